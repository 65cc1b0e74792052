/*
 * Requests the contact-us data when the base class calls initData, logs the raw reply, and shows
 * its detail text in a toast when status is "1". The title bar's back arrow closes the page.
 */
package clean360.nongye;

import android.view.View;

import clean360.nongye.base.BaseTempleActivity;
import clean360.nongye.constant.SystemPrint;
import clean360.nongye.net.HRApi;
import clean360.nongye.net.OnGetBinListener;
import clean360.nongye.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 联系我们页面
 */

public class ContactUsActivity extends BaseTempleActivity {

	@Override
	public void setContentView() {
		setContentView(R.layout.layout_contact_us);
		initTitleView();
		top_back.setVisibility(View.VISIBLE);
		top_title.setText("联系我们");
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		contactUsData();
	}

	private void contactUsData(){
		// Both request arguments are null. A parse failure or a missing status or detail key only
		// prints a stack trace, and errors and progress are ignored, so in those cases the page
		// shows nothing.
		HRApi.contactUs(this, null, null, new OnGetBinListener() {
			
			@Override
			public void onGetFinish(String result) {
				SystemPrint.println("联系我们", result);
				JSONObject resultObject;
				try {
					resultObject = new JSONObject(result);
					String status = resultObject.getString("status");
					resultObject.optJSONObject("data");
					if ("1".equals(status)) {
						ToastUtils.shows(resultObject.getString("detail"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onGetBinError(String error) {
				
			}
			
			@Override
			public void onGet(int progress) {
				
			}
		});
	}
	
	@Override
	public void initListener() {
		
	}
	
	@Override
	public void initIntent() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	
	
}

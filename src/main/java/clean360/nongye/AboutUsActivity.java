/*
 * Shows either the about-us or the contact-us text fetched from the server, chosen by the intent's
 * "type" extra: 1 picks contact-us and any other value picks about-us. BaseTempleActivity's
 * onCreate runs setContentView, initView, initIntent and initData in that order. So the title and
 * type are already set when initData picks the endpoint, and the reply's data.content fills the
 * single text view.
 */
package clean360.nongye;

import android.view.View;
import android.widget.TextView;

import clean360.nongye.base.BaseTempleActivity;
import clean360.nongye.constant.SystemPrint;
import clean360.nongye.net.HRApi;
import clean360.nongye.net.OnGetBinListener;
import clean360.nongye.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 关于我们、联系我们页面
 */

public class AboutUsActivity extends BaseTempleActivity {

	private TextView tv_content; // 内容
	private int type = 0; // 0：关于我们 1：联系我们

	@Override
	public void setContentView() {
		setContentView(R.layout.layout_contact_us);
		initTitleView();
		// initTitleView hides the back button, so it is made visible again here; its clicks reach
		// onClick below.
		top_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void initView() {
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	public void initIntent() {
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			top_title.setText("联系我们");
		} else {
			top_title.setText("关于我们");
		}
	}

	@Override
	public void initData() {
		OnGetBinListener listener = new OnGetBinListener() {

			@Override
			public void onGetFinish(String result) {
				SystemPrint.println("关于我们", result);
				try {
					JSONObject resultObject = new JSONObject(result);
					String status = resultObject.getString("status");
					// Status "0" fills the text and "1" toasts the server's detail. Any other
					// status, or a reply missing these keys (JSONException), leaves the view
					// unchanged.
					if ("0".equals(status)) {
						JSONObject data = resultObject.getJSONObject("data");
						tv_content.setText(data.getString("content"));
					} else if ("1".equals(status)) {
						ToastUtils.shows(resultObject.getString("detail"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetBinError(String error) {
				ToastUtils.getInstance(AboutUsActivity.this).show(error);
			}

			@Override
			public void onGet(int progress) {

			}
		};
		if (type == 1) {
			HRApi.contactUs(this, null, null, listener);
		} else {
			HRApi.aboutUs(this, null, null, listener);
		}
	}

	@Override
	public void initListener() {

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

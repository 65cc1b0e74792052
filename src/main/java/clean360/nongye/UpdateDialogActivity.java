/*
 * Shows an update prompt as its own activity, filled from intent extras: an UpdateResponse
 * "updateInfo", a forced-update flag, and optional description and version strings. A non-empty
 * description takes priority over the response's updateLog. When the update is forced, the cancel
 * view is hidden and neither an outside tap (API 11 and up) nor the back key closes the screen.
 * The update button then starts the download but leaves the screen open. Otherwise both update and
 * cancel finish the activity.
 */
package clean360.nongye;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import clean360.nongye.util.ToastUtils;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public class UpdateDialogActivity extends Activity {

	private TextView title;
	private TextView content;
	private TextView cancle;
	private TextView ok;
	private UpdateResponse updateInfo;
	private boolean isForcedUpdate = false;
	private TextView text_version; //版本号
	private String description = "";//更新描述
	private String version = ""; //版本
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		title = (TextView) findViewById(R.id.text_title);
		text_version = (TextView) findViewById(R.id.text_version);
		title.setText("发现新版本");
		content = (TextView) findViewById(R.id.dialog_version_content);
		cancle = (TextView) findViewById(R.id.text_igoner);
		ok = (TextView) findViewById(R.id.text_update);

		updateInfo = (UpdateResponse) getIntent().getSerializableExtra(
				"updateInfo");
		isForcedUpdate = getIntent().getBooleanExtra("isForcedUpdate", false);
		description = getIntent().getStringExtra("description");
		version = getIntent().getStringExtra("version");
		
		// If both description and updateLog are empty, content keeps its layout text.
		if(!TextUtils.isEmpty(description)){
			content.setText(description);
		}else if (updateInfo != null && !TextUtils.isEmpty(updateInfo.updateLog)) {
			content.setText(updateInfo.updateLog);
		}
		if(!TextUtils.isEmpty(version)){
			text_version.setText("最新版本: "+version);
		}
		
		if (isForcedUpdate) {
			// API 11 及以上才支持设置点击外部是否关闭
			if (Build.VERSION.SDK_INT > 10) {
				this.setFinishOnTouchOutside(false);
			}
			cancle.setVisibility(View.GONE);
		} else {
			cancle.setVisibility(View.VISIBLE);
		}
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.shows("开始下载...");
				// The "starting download" toast appears even when updateInfo is null and no
				// download starts.
				if (updateInfo != null) {
					UmengUpdateAgent.startDownload(UpdateDialogActivity.this
							.getApplication().getApplicationContext(),
							updateInfo);
				}
				// In forced mode the dialog stays on screen after the download starts, so the user
				// cannot go past it.
				if (!isForcedUpdate) {
					finish();
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key only in forced mode; otherwise normal back handling
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && isForcedUpdate) {
			// 强制更新时屏蔽返回键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

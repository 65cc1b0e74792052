/*
 * Shows the signed-in user's name and phone, shows or hides the exit button by login state, and
 * routes taps to the about page, a confirm dialog or the login flow. initView binds the views and
 * listeners, and it must run before initData or onResume because both of them write to the fields
 * it sets. initData fills the labels from shared preferences. onResume checks login state again
 * each time the fragment comes back, so the labels and the exit button follow a sign-in or
 * sign-out done in another screen.
 */
package clean360.nongye.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clean360.nongye.AboutUsActivity;
import clean360.nongye.R;
import clean360.nongye.base.BaseFragmentV4;
import clean360.nongye.cache.util.DialogUtil;
import clean360.nongye.util.SharePreferenceUtil;
import clean360.nongye.util.UserInfoUtil;

public class MyFragment extends BaseFragmentV4 implements View.OnClickListener {

	/**
	 * These two labels are rewritten on every resume: with the stored values when logged in, or
	 * with a placeholder and an empty phone when logged out.
	 */
	private TextView tv_user_phone, tv_user_name;
	private RelativeLayout rl_contact_us, rl_about_us;
	private Button btn_exit;
	private ImageView iv_head;

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's root layout_* attributes are not
		// resolved against the container.
		return inflater.inflate(R.layout.fragment_about, null);
	}

	@Override
	public void initView(View currentView) {
		btn_exit = (Button) currentView.findViewById(R.id.btn_exit);

		tv_user_phone = (TextView) currentView
				.findViewById(R.id.tv_user_phone);
		tv_user_name = (TextView) currentView.findViewById(R.id.tv_user_name);

		rl_contact_us = (RelativeLayout) currentView
				.findViewById(R.id.rl_contact_us);
		rl_about_us = (RelativeLayout) currentView
				.findViewById(R.id.rl_about_us);
		iv_head = (ImageView) currentView.findViewById(R.id.iv_head);

		btn_exit.setOnClickListener(this);

		rl_about_us.setOnClickListener(this);
		rl_contact_us.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		tv_user_name.setOnClickListener(this);
		tv_user_phone.setOnClickListener(this);

		// When logged out, the exit button is removed from layout entirely (GONE), not just
		// hidden, and the labels get placeholder text that initData keeps unless preferences hold
		// values.
		if (UserInfoUtil.isLogin(fatherActivity)) {
			btn_exit.setVisibility(View.VISIBLE);
			btn_exit.setOnClickListener(this);
		} else {
			btn_exit.setVisibility(View.GONE);
			tv_user_name.setText("未登陆");
			tv_user_phone.setText("");
		}
	}

	@Override
	public void initData() {
		// Both reads default to an empty string. An empty value skips its setText, so the label
		// keeps its current text, such as the placeholder set in initView.
		String phone = SharePreferenceUtil.getInstance().getString("phone", "");
		String userName = SharePreferenceUtil.getInstance().getString("username", "");
		if (!TextUtils.isEmpty(phone)) {
			tv_user_phone.setText(phone);
		}
		if (!TextUtils.isEmpty(userName)) {
			tv_user_name.setText(userName);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This repeats the check on every resume, because the login state may have changed while
		// another activity was in front.
		if (UserInfoUtil.isLogin(fatherActivity)) {
			String phone = SharePreferenceUtil.getInstance().getString("phone",
					"");
			String userName = SharePreferenceUtil.getInstance().getString("username", "");
			if (!TextUtils.isEmpty(phone)) {
				tv_user_phone.setText(phone);
			}
			if (!TextUtils.isEmpty(userName)) {
				tv_user_name.setText(userName);
			}

			btn_exit.setVisibility(View.VISIBLE);
			btn_exit.setOnClickListener(this);
		} else {
			btn_exit.setVisibility(View.GONE);
			tv_user_name.setText("未登录");
			tv_user_phone.setText("");
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_about_us:
			// About and contact open the same activity and differ only in the "type" extra, 0 for
			// about and 1 for contact.
			Intent about_us = new Intent(fatherActivity, AboutUsActivity.class);
			about_us.putExtra("type", 0);
			startActivity(about_us);
			break;
		case R.id.rl_contact_us:
			Intent contact_us = new Intent(fatherActivity,
					AboutUsActivity.class);
			contact_us.putExtra("type", 1);
			startActivity(contact_us);
			break;
		case R.id.btn_exit:
			// Exit does not sign out here. Only the dialog callback's right button calls
			// exiteUser.
			DialogUtil.getInstance(fatherActivity).showDialog("退出", "是否立即退出?",
					"取消", "确定", new MyExiteDialog());
			break;
		case R.id.iv_head:
		case R.id.tv_user_name:
		case R.id.tv_user_phone:
			// Taps on the avatar, name or phone only act when logged out. When logged in they do
			// nothing.
			if (!UserInfoUtil.isLogin(fatherActivity)) {
				goToLogin();
			}
			break;
		default:
			break;
		}

	}

	private void exiteUser() {
		UserInfoUtil.quiteAccount(fatherActivity);
	}

	/**
	 * Callback for the exit dialog. The left button has an empty body, so it only dismisses.
	 */
	class MyExiteDialog implements DialogUtil.DialogButtonCallBack {

		@Override
		public void onLeftButtonClick() {

		}

		@Override
		public void onRigthButtonClick() {
			exiteUser();
		}

	}

}

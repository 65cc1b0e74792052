/*
 * Signs a user in with phone and password. The fields are prefilled from stored preferences, and
 * the login button checks that both are non-empty before sending them through HRApi.login. On
 * status "0", the typed credentials and the returned user fields are saved as the logged-in user,
 * a security refresh flag is set, the sign-in is reported to analytics, and IndexActivity replaces
 * this page. Any other status shows the server's detail message. The register and forgot-password
 * links open RegisterActivity with type 1 or 2.
 */
package clean360.nongye;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import clean360.nongye.base.BaseTempleActivity;
import clean360.nongye.entity.LoginUserEntity;
import clean360.nongye.net.HRApi;
import clean360.nongye.net.OnGetBinListener;
import clean360.nongye.util.SharePreferenceUtil;
import clean360.nongye.util.StringUtils;
import clean360.nongye.util.ToastUtils;
import clean360.nongye.util.UserInfoUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 描述:用户登录页面
 * 
 */

public class LoginActivity extends BaseTempleActivity {

	private EditText edt_user_phone; // 手机号
	private EditText edt_password; // 密码
	private Button btn_login; // 登陆按钮
	private TextView tv_register; // 注册元素
	private TextView tv_forget_password; // 忘记密码元素
	/**
	 * Read from the "nofinish" extra. Only the value 1 shows the back arrow.
	 */
	private int nofinish = 0; // 为1时显示返回按钮

	@Override
	public void setContentView() {
		setContentView(R.layout.layout_login);
	}

	@Override
	public void initView() {
		edt_user_phone = (EditText) findViewById(R.id.edt_user_phone);
		edt_password = (EditText) findViewById(R.id.edt_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
		btn_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_forget_password.setOnClickListener(this);
		initTitleView();
		if (getIntent() != null) {
			nofinish = getIntent().getIntExtra("nofinish", 0);
			if (nofinish == 1) {
				top_back.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void initData() {
		// Prefills from the "phone" and "password" preference keys. onResume fills the phone in
		// again, so a phone saved while this page was in the background appears on return.
		String phone = SharePreferenceUtil.getInstance().getString("phone", "");
		String password = SharePreferenceUtil.getInstance().getString("password", "");
		if (!TextUtils.isEmpty(phone)) {
			edt_user_phone.setText(phone);
		}
		if (!TextUtils.isEmpty(password)) {
			edt_password.setText(password);
		}
	}

	public boolean isMobileNO(String mobiles) {
		// Matches 11 digits starting with 13x, 18x, or 15x other than 154. For example,
		// "15012345678" passes while "15412345678" and "14512345678" fail.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	} 

	@Override
	public void initListener() {
	}

	private void loginData() {
		// Both fields are trimmed before the empty check and again when sent, so input made only
		// of spaces counts as empty.
		if (StringUtils.StringIsEmpty(edt_user_phone.getText().toString().trim())) {
			ToastUtils.shows("用户名不能为空");
		} else if (StringUtils.StringIsEmpty(edt_password.getText().toString().trim())) {
			ToastUtils.shows("密码不能为空");
		} else {
			HRApi.login(this, edt_user_phone.getText().toString().trim(),
					edt_password.getText().toString().trim(), new OnGetBinListener() {

				@Override
				public void onGetFinish(String result) {
					// 解析登陆返回信息
					JSONObject resultObject;
					try {
						resultObject = new JSONObject(result);
						// getString throws if status or detail is missing. The catch then shows
						// the generic defultshowerror text.
						String status = resultObject.getString("status");
						String message = resultObject.getString("detail");
						if ("0".equals(status)) {
							JSONObject data = resultObject
									.getJSONObject("data");
							if (data != null) {
								// 存储信息在本地
								LoginUserEntity loginInfo = new LoginUserEntity();
								// Stores the typed phone and password rather than values from the
								// response. If username, id, key or utype is missing, a throw
								// happens before saveLoginUserInfo, so nothing is saved.
								loginInfo.setPhone(edt_user_phone.getText().toString().trim());
								loginInfo.setPassword(edt_password.getText().toString().trim());
								loginInfo.setUsername(data.getString("username"));
								loginInfo.setId(data.getInt("id"));
								loginInfo.setKey(data.getString("key"));
								loginInfo.setUtype(data.getInt("utype"));
								UserInfoUtil.saveLoginUserInfo(LoginActivity.this, loginInfo);
								UserInfoUtil.loginSuccess(LoginActivity.this);
								// Writes 1 under "security_reflash" before moving to the index
								// page.
								SharePreferenceUtil.getInstance(LoginActivity.this).setInt("security_reflash", 1);
								MobclickAgent.onProfileSignIn(edt_user_phone.getText().toString());
								// 结束登陆到首页
								Intent index = new Intent(LoginActivity.this,
										IndexActivity.class);
								startActivity(index);
								// Finishing removes the login page from the back stack.
								finish();
							}
						} else {
							ToastUtils.getInstance(LoginActivity.this).show(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.getInstance(LoginActivity.this).show(getString(R.string.defultshowerror));
					}
				}

				@Override
				public void onGetBinError(String error) {
					// Network errors are shown as the raw error text.
					ToastUtils.getInstance(LoginActivity.this).show(error);
				}

				@Override
				public void onGet(int progress) {

				}
			});
		}
	}

	@Override
	public void initIntent() {
	}

	@Override
	public void onResume() {
		super.onResume();
		String phone = SharePreferenceUtil.getInstance().getString("phone", "");
		if (!TextUtils.isEmpty(phone)) {
			edt_user_phone.setText(phone);
		}
	}

	private void saveLoginInfo(JSONObject data) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_login:
			loginData();
			break;
		case R.id.tv_register:
			Intent register = new Intent(LoginActivity.this, RegisterActivity.class);
			// type 1 is registration, and type 2 below is password recovery, both handled by
			// RegisterActivity.
			register.putExtra("type", 1);
			startActivity(register);
			break;
		case R.id.tv_forget_password:
			Intent findPassword = new Intent(LoginActivity.this, RegisterActivity.class);
			findPassword.putExtra("type", 2);
			startActivity(findPassword);
			break;
		default:
			break;
		}
	}

}

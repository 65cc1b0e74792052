/*
 * Runs one screen for either account sign-up or password reset by SMS code, picked by the int
 * "type" extra read in initView (1 sign-up, 2 reset). Tapping the code button checks the phone
 * number and sends a GET to one of two SMS endpoints. On status "0" it clears reSend and posts
 * message 1 to handlerNum, which starts a CustomCountDownTimer; that timer rewrites the button
 * text on each tick and sets reSend again when it finishes. The main button runs registerData or
 * findPassword, which check all three fields and POST them. Request tags are kept in fields so
 * onStop can cancel pending requests on the shared Volley queue.
 */
package clean360.nongye;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import clean360.nongye.app.MyApplication;
import clean360.nongye.base.BaseTempleActivity;
import clean360.nongye.constant.Constant;
import clean360.nongye.constant.SystemPrint;
import clean360.nongye.entity.LoginUserEntity;
import clean360.nongye.entity.PhoneCodeEntity;
import clean360.nongye.network.volley.VolleyInterface;
import clean360.nongye.network.volley.VolleyRequest;
import clean360.nongye.util.CustomCountDownTimer;
import clean360.nongye.util.StringUtils;
import clean360.nongye.util.ToastUtils;
import clean360.nongye.util.UserInfoUtil;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class RegisterActivity extends BaseTempleActivity {
    /**
     * 手机号码
     */
    private EditText edt_user_phone;
    /**
     * 手机验证码
     */
    private EditText edt_phone_code;

    /**
     * 密码
     */
    private EditText edt_password;
    /**
     * 获取验证码按钮
     */
    private Button btn_getcode;
    /**
     * 注册按钮
     */
    private Button btn_register;
    /**
     * Top-bar container made visible in initView; tapping it opens LoginActivity.
     */
    private LinearLayout bt_right;
    /**
     * 是否可以重发验证码
     */
    public boolean reSend = true;

    /**
     * 倒计时秒数
     */
    private int count = Constant.CODETIME; //60秒
    /**
     * 计数器对象
     */
    private CustomCountDownTimer timer = null;

    /**
     * Flipped on each tick whose full flag is true; both branches that read it build the same
     * string.
     */
    private boolean colorFlag = false;
    /**
     * Stays empty until volley_getCode sets it, and onStop cancels by this tag only when it is
     * non-empty.
     */
    private String requestTag = "";
    /**
     * registerData and findPassword both store the same tag, so one cancelAll in onStop covers
     * whichever POST was sent.
     */
    private String requestRegisterTag = "";
    /**
     * 重新发送验证码文本
     */
    private String reSendVerCodeDes = "";
    /**
     * 不同状态不同名称
     * 1：注册 2：忘记密码
     */
    private int mfromType; //区分是注册还是找回密码

    /**
     * 描述：发送消息类.
     */
    final Handler handlerNum = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled. volley_getCode posts it with zero delay, so count drops
            // by one before the timer starts; if CODETIME were 60, the first timer would run for
            // 59000 ms.
            switch (msg.what) {
                case 1:
                    count--;
                    startTimer(); //重复执行计数器
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Cancels any earlier timer first, so only one timer writes to btn_getcode at a time.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Total time is count seconds in milliseconds, with a tick every 1000 ms.
        timer = new CustomCountDownTimer(count * 1000, 1000L,
                "秒") {
            @Override
            public void onTickCallBackTo(String value, String min, String sec,
                                         boolean full, String strShow) {
                // The HTML text is rebuilt only when full is true; on other ticks the string built
                // last time is set again.
                if (full) {
                    colorFlag = !colorFlag;
                    if (colorFlag) {
                        reSendVerCodeDes = "<font color=\"#ae2d0b\">" + value
                                + "</font>" + "<font color=\"#ffffff\">后重发</font>";
                    } else {
                        reSendVerCodeDes = "<font color=\"#ae2d0b\">" + value
                                + "</font>" + "<font color=\"#ffffff\">后重发</font>";
                    }
                }
                // Html.fromHtml turns the font tags into styled text for the button label.
                btn_getcode.setText(Html.fromHtml(reSendVerCodeDes));

            }

            @Override
            public void onFinish() {
                btn_getcode.setTextColor(getResources().getColor(
                        R.color.white));
                btn_getcode.setText("重新获取校验码");
                // Resetting count means the next successful code request counts down from the full
                // CODETIME, and reSend lets onClick call volley_getCode again.
                count = Constant.CODETIME;
                reSend = true;
            }
        };
        timer.start();
    }


    @Override
    public void setContentView() {
        setContentView(R.layout.layout_register);
    }

    /**
     * top_title, top_back and bt_right_text are used only after initTitleView has run.
     */
    @Override
    public void initView() {
        btn_register = (Button) findViewById(R.id.btn_register);

        bt_right = (LinearLayout) findViewById(R.id.bt_right);
        bt_right.setVisibility(View.VISIBLE);

        edt_user_phone = (EditText) findViewById(R.id.edt_user_phone);
        edt_phone_code = (EditText) findViewById(R.id.edt_phone_code);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_getcode = (Button) findViewById(R.id.btn_getcode);

        btn_register.setOnClickListener(this);
        bt_right.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);

        initTitleView();

        // Defaults to 0 when the extra is missing. Neither branch below runs, the titles stay
        // unset, the main button does nothing in onClick, and volley_getCode keeps an empty URL.
        mfromType = getIntent().getIntExtra("type", 0); //1：注册2：忘记密码

        bt_right_text.setText("登录");

        if (mfromType == 1) {
            top_title.setText("注册");
            btn_register.setText("注册");
            edt_password.setHint("请输入您的密码");
            top_back.setVisibility(View.VISIBLE);
        } else if (mfromType == 2) {//忘记密码

            top_title.setText("找回密码");
            btn_register.setText("完成");
            edt_password.setHint("输入新密码");
            top_back.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling by tag stops Volley from delivering responses whose callbacks would touch
        // views and dialogs after the screen has stopped.
        if (!"".equals(requestTag)) {
            MyApplication.getHttpQueues().cancelAll(requestTag);
        }
        if (!"".equals(requestRegisterTag)) {
            MyApplication.getHttpQueues().cancelAll(requestRegisterTag);
        }
    }

    public void volley_getCode() {

        // Checks run in order: empty, shorter than 11 characters, then the pattern in isMobileNO.
        // For example, "1381234" fails the length check, and "23812345678" passes it but fails the
        // pattern.
        if (StringUtils.StringIsEmpty(edt_user_phone.getText().toString()
                .trim())) {
            ToastUtils.shows("手机号码不能为空");
            return;
        }

        if (edt_user_phone.getText().toString().trim().length() < 11) {
            ToastUtils.shows("手机号码必须是11位");
            return;
        }

        if (!isMobileNO(edt_user_phone.getText().toString().trim())) {
            ToastUtils.shows("请输入正确的手机号码");
            return;
        }

        requestTag = "volley_get_code";
        // Stays empty when mfromType is neither 1 nor 2.
        String getCodeUrl = "";
        if (1 == mfromType) {
            getCodeUrl = "http://app.service.example/nbwebapi/sys/webapi/user/getRegisterSmsCode.do?";
        } else if (2 == mfromType) {
            getCodeUrl = "http://app.service.example/nbwebapi/sys/webapi/user/getModifySmsCode.do?";
        }
        // The dialog is dismissed in both callbacks, on success before parsing.
        showDialog("");
        VolleyRequest.RequestGet(this, getCodeUrl, requestTag,
                new String[]{"phone"},
                new String[]{edt_user_phone.getText().toString()},
                new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                        dimissDialog();
                        try {
                            PhoneCodeEntity baseEntity = new Gson().fromJson(result, PhoneCodeEntity.class);
                            // Status "0" starts the countdown, and "1" shows the server's detail
                            // text. Any other status does nothing further, and a parse failure is
                            // caught and only printed.
                            if ("0".equals(baseEntity.getStatus())) {
                                ToastUtils.getInstance(RegisterActivity.this).show("手机验证码已发送");
                                reSend = false; //不可重发

                                Message message = handlerNum.obtainMessage(1);
                                handlerNum.sendMessageDelayed(message, 0);
                            } else if ("1".equals(baseEntity.getStatus())) {
                                ToastUtils.shows(baseEntity.getDetail());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        SystemPrint.println("获取验证码:", error.toString());
                        // reSend is still true here, so the user can tap again to retry.
                        dimissDialog();
                    }
                });
    }

    @Override
    public void initData() {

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
            case R.id.bt_right:
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
                break;
            case R.id.btn_getcode:
                // While a countdown runs reSend is false, so taps on the code button are ignored.
                if (reSend) {
                    volley_getCode();
                }
                break;
            case R.id.btn_register:
                if (mfromType == 1) {
                    registerData();
                } else if (mfromType == 2) {
                    findPassword();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 描述：验证手机号
     *
     * @param mobiles
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() tests the whole string: an 11-digit number starting with 1 and then 3, 5 or 8.
        // "13812345678" matches, "14712345678" does not.
        String telRegex = "[1][358]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    /**
     * 注册
     */
    public void registerData() {
        // Same checks as volley_getCode, plus a non-empty code and password, all before the
        // pattern check. The first failure shows a toast and returns.
        if (StringUtils.StringIsEmpty(edt_user_phone.getText().toString()
                .trim())) {
            ToastUtils.shows("手机号码不能为空");
            return;
        }

        if (edt_user_phone.getText().toString().trim().length() < 11) {
            ToastUtils.shows("手机号码必须是11位");
            return;
        }

        if (StringUtils.StringIsEmpty(edt_phone_code.getText().toString()
                .trim())) {
            ToastUtils.shows("验证码不能为空");
            return;
        }

        if (StringUtils.StringIsEmpty(edt_password.getText().toString().trim())) {
            ToastUtils.shows("密码不能为空");
            return;
        }

        if (!isMobileNO(edt_user_phone.getText().toString().trim())) {
            ToastUtils.shows("请输入正确的手机号码");
            return;
        }

        requestRegisterTag = "volley_get_regeister";
        // The password is sent trimmed, and the phone and code exactly as typed.
        VolleyRequest.RequestPost(this, "http://app.service.example/nbwebapi/sys/webapi/user/register.do?",
                requestRegisterTag,
                new String[]{"phone", "code", "pass"},
                new String[]{edt_user_phone.getText().toString(),
                        edt_phone_code.getText().toString(),
                        edt_password.getText().toString().trim()},
                new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("登陆结果", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            // On "0", when mfromType is not 1, it saves the phone and password,
                            // marks the user as logged in, reports the sign-in to analytics and
                            // opens IndexActivity. When mfromType is 1 it only shows a toast.
                            // Either way the screen finishes.
                            if ("0".equals(status)) {
                                if (mfromType != 1) { //不等于注册的时候登录
                                    ToastUtils.getInstance(RegisterActivity.this).show("注册成功");
                                    LoginUserEntity loginInfo = new LoginUserEntity();
                                    loginInfo.setPhone(edt_user_phone.getText().toString().trim());
                                    loginInfo.setPassword(edt_password.getText().toString().trim());
                                    UserInfoUtil.saveLoginUserInfo(RegisterActivity.this, loginInfo);
                                    UserInfoUtil.loginSuccess(RegisterActivity.this);
                                    MobclickAgent.onProfileSignIn(edt_user_phone
                                            .getText().toString());
                                    Intent index = new Intent(RegisterActivity.this, IndexActivity.class);
                                    startActivity(index);
                                } else {
                                    ToastUtils.getInstance(RegisterActivity.this).show("注册成功");
                                }
                                finish();
                            } else if ("1"
                                    .equals(status)) {
                                ToastUtils.shows(json.getString("detail"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // No progress dialog is shown on this path, so there is none to dismiss.
                        ToastUtils.shows("登陆失败");
                    }
                });
    }

    /**
     * 找回密码
     */
    public void findPassword() {
        // Uses the same checks as registerData, but the POST sends the new password under
        // "newPass".
        if (StringUtils.StringIsEmpty(edt_user_phone.getText().toString()
                .trim())) {
            ToastUtils.shows("手机号码不能为空");
            return;
        }

        if (edt_user_phone.getText().toString().trim().length() < 11) {
            ToastUtils.shows("手机号码必须是11位");
            return;
        }

        if (StringUtils.StringIsEmpty(edt_phone_code.getText().toString()
                .trim())) {
            ToastUtils.shows("验证码不能为空");
            return;
        }

        if (StringUtils.StringIsEmpty(edt_password.getText().toString().trim())) {
            ToastUtils.shows("新的密码不能为空");
            return;
        }

        if (!isMobileNO(edt_user_phone.getText().toString().trim())) {
            ToastUtils.shows("请输入正确的手机号码");
            return;
        }

        requestRegisterTag = "volley_get_regeister";
        VolleyRequest.RequestPost(this, "http://app.service.example/nbwebapi/sys/webapi/user/modifyPassBySmsCode.do?",
                requestRegisterTag,
                new String[]{"phone", "code", "newPass"},
                new String[]{edt_user_phone.getText().toString(),
                        edt_phone_code.getText().toString(),
                        edt_password.getText().toString().trim()},
                new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("修改密码结果", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            // On success the screen closes right away. Status "1" shows the
                            // server's detail text, and other statuses do nothing.
                            if ("0".equals(status)) {
                                ToastUtils.getInstance(RegisterActivity.this).show("密码修改成功");
                                finish();
                            } else if ("1"
                                    .equals(status)) {
                                ToastUtils.shows(json.getString("detail"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtils.shows("修改密码失败");
                    }
                });
    }
}

/*
 * Drives the account screens end to end under Robolectric, using the server helper inherited from
 * AppHost, and checks what each screen shows and stores. Several flows reach the login screen from
 * the home screen as a user does. Taps are read back through the toast they produce and through
 * the nongye preferences the app writes. Each flow checks that the password stays out of the
 * recorded request query, and later logins confirm what a registration or password change stored.
 */
package clean360.nongye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, register and find password, and the form rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppHost {

    /**
     * INST is an account the server already knows, with password INST_PASS; NEW_PHONE starts
     * unregistered.
     */
    private static final String INST = "13900000000";
    private static final String INST_PASS = "jg123456";
    private static final String NEW_PHONE = "15800001111";

    @Test
    public void loginStoresUserAndOpensHome() throws Exception {
        Activity login = openLogin();
        assertNull(logIn(login, INST, INST_PASS));
        assertFalse(server.lastQuery("user/login.do").contains(INST_PASS)); // in the body, not the URL
        assertTrue(login.isFinishing());
        assertEquals(IndexActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login stores the login flag, the phone, user type 2 for this account, a
        // non-empty name and a positive id.
        SharedPreferences prefs = prefs();
        assertEquals("true", prefs.getString("islogin", ""));
        assertEquals(INST, prefs.getString("phone", ""));
        assertEquals(2, prefs.getInt("utype", 0));
        assertFalse(prefs.getString("username", "").isEmpty());
        assertTrue(prefs.getInt("id", 0) > 0);
        // The stored key is then sent with a paged call to nbapply/getApplyByUser.do.
        call("nbapply/getApplyByUser.do", "pageSize", "10", "pageNumber", "1", "key", prefs.getString("key", ""));

        // A fresh login screen comes up filled with the last phone and password.
        Activity again = newLogin();
        assertEquals(INST, text(again, R.id.edt_user_phone));
        assertEquals(INST_PASS, text(again, R.id.edt_password));
    }

    @Test
    public void registerCreatesAccountThatLogsIn() throws Exception {
        Activity register = open(openLogin(), R.id.tv_register);
        type(register, R.id.edt_user_phone, NEW_PHONE);
        assertEquals("手机验证码已发送", click(register, R.id.btn_getcode));
        // The code is taken from what the server recorded for this phone.
        type(register, R.id.edt_phone_code, server.lastCode(NEW_PHONE));
        type(register, R.id.edt_password, "abc123");
        assertEquals("注册成功", click(register, R.id.btn_register));
        assertTrue(register.isFinishing());
        assertFalse(server.lastQuery("user/register.do").contains("abc123"));

        assertNull(logIn(newLogin(), NEW_PHONE, "abc123"));
        // A newly registered account logs in with user type 1, unlike the existing account's 2.
        assertEquals(1, prefs().getInt("utype", 0));
    }

    @Test
    public void findPasswordReplacesOldOne() throws Exception {
        Activity find = open(openLogin(), R.id.tv_forget_password);
        type(find, R.id.edt_user_phone, INST);
        assertEquals("手机验证码已发送", click(find, R.id.btn_getcode));
        type(find, R.id.edt_phone_code, server.lastCode(INST));
        type(find, R.id.edt_password, "new654321");
        assertEquals("密码修改成功", click(find, R.id.btn_register));
        assertTrue(find.isFinishing());
        assertFalse(server.lastQuery("user/modifyPassBySmsCode.do").contains("new654321"));

        // The old password is refused and the new one logs in.
        assertEquals("用户名或密码错误", logIn(newLogin(), INST, INST_PASS));
        assertNull(logIn(newLogin(), INST, "new654321"));
        assertEquals("true", prefs().getString("islogin", ""));
    }

    @Test
    public void loginFormRefusals() throws Exception {
        Activity login = newLogin();
        assertEquals("用户名不能为空", logIn(login, "", INST_PASS));
        // A single space counts as an empty password.
        assertEquals("密码不能为空", logIn(login, INST, " "));
        assertEquals("用户名或密码错误", logIn(login, INST, "wrong"));
        assertFalse(login.isFinishing());
        // Refused logins store nothing, so islogin stays at the default.
        assertEquals("", prefs().getString("islogin", ""));
    }

    @Test
    public void registerFormRefusalsInOrder() throws Exception {
        Activity reg = registerScreen();
        // The code button's checks come in a fixed order, each shown only once the earlier ones
        // pass: empty, not 11 digits, a number rejected as invalid, already registered.
        assertEquals("手机号码不能为空", click(reg, R.id.btn_getcode));
        type(reg, R.id.edt_user_phone, "1580000");
        assertEquals("手机号码必须是11位", click(reg, R.id.btn_getcode));
        type(reg, R.id.edt_user_phone, "12800001111");
        assertEquals("请输入正确的手机号码", click(reg, R.id.btn_getcode));
        type(reg, R.id.edt_user_phone, INST);
        assertEquals("该手机号已注册", click(reg, R.id.btn_getcode));

        // The register button repeats the empty-phone check, then requires the code and the
        // password before the wrong code is refused.
        type(reg, R.id.edt_user_phone, "");
        assertEquals("手机号码不能为空", click(reg, R.id.btn_register));
        type(reg, R.id.edt_user_phone, NEW_PHONE);
        assertEquals("验证码不能为空", click(reg, R.id.btn_register));
        type(reg, R.id.edt_phone_code, "000000");
        assertEquals("密码不能为空", click(reg, R.id.btn_register));
        type(reg, R.id.edt_password, "abc123");
        assertEquals("验证码错误", click(reg, R.id.btn_register));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void codeButtonCountsDownThenOffersResend() throws Exception {
        Activity reg = registerScreen();
        type(reg, R.id.edt_user_phone, NEW_PHONE);
        assertEquals("手机验证码已发送", click(reg, R.id.btn_getcode));
        String code = server.lastCode(NEW_PHONE);
        // After one second the button shows a two-digit countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(reg, R.id.btn_getcode), text(reg, R.id.btn_getcode).matches("\\d\\d秒后重发"));
        // A tap during the countdown must not send a new code, so the last recorded code stays the
        // same.
        reg.findViewById(R.id.btn_getcode).performClick();
        idleUntil(() -> true);
        assertEquals(code, server.lastCode(NEW_PHONE));

        // Sixty-one more seconds outlast the countdown. The button then offers a resend, which
        // produces a different code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取校验码", text(reg, R.id.btn_getcode));
        assertEquals("手机验证码已发送", click(reg, R.id.btn_getcode));
        assertNotEquals(code, server.lastCode(NEW_PHONE));
    }

    /** Home screen, 我的 tab, tap the head while logged out: the login screen. */
    private Activity openLogin() throws Exception {
        IndexActivity home = (IndexActivity) launch().get();
        // the user taps 我的 once the news and banner have shown
        idleUntil(() -> ((AdapterView<?>) home.findViewById(R.id.discount_products)).getCount() > 0
                && ((ViewPager) home.findViewById(R.id.index_view_flow)).getAdapter() != null);
        // Index 2 is the third tab built by TabWidget, in TAB_NAMES order.
        home.mTabWidget.getChildAt(2).performClick();
        idleUntil(() -> home.findViewById(R.id.iv_head) != null);
        return open(home, R.id.iv_head);
    }

    private Activity newLogin() {
        // Built directly, without going through the home screen.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Activity registerScreen() {
        // Opens the register screen directly, with the extra type set to 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", 1);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private Activity open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        // Builds whichever Activity the tap started, using the same Intent so its extras reach the
        // new screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    /** Fills the login form and taps 登录; the toast shown, or null when it closed without one. */
    private String logIn(Activity login, String phone, String pass) throws Exception {
        type(login, R.id.edt_user_phone, phone);
        type(login, R.id.edt_password, pass);
        return click(login, R.id.btn_login);
    }

    /** Taps a view and waits for a toast or the screen closing; returns the toast's text. */
    private String click(Activity activity, int viewId) throws Exception {
        // Clearing earlier toasts keeps one from a previous tap from being returned for this one.
        ShadowToast.reset();
        activity.findViewById(viewId).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || activity.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        // Same file name that SharePreferenceUtil writes; mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("nongye", 0);
    }
}

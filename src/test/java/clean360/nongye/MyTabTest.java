/*
 * Checks the 我的 tab for a logged-in and a logged-out user, the about and contact pages it opens,
 * and the update dialog offered on wifi. Login state lives in shared preferences: logIn writes the
 * keys the tab reads, and openMyTab launches the home screen, taps the third tab and waits for its
 * exit button. Robolectric only records started activities, so each test builds the next screen
 * from the recorded intent before checking it. The offered version and log travel through system
 * properties that are cleared after every test, and the download the dialog asks for is read back
 * from a static field of the update agent.
 */
package clean360.nongye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clean360.nongye.util.SharePreferenceUtil;

import com.umeng.update.UpdateResponse;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The My tab, about / contact us and the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends AppHost {

    @After
    public void clearUpdate() {
        // These properties feed the update dialog's version and log texts; clearing them keeps an
        // update offer from leaking into later tests.
        System.clearProperty("update.version");
        System.clearProperty("update.log");
    }

    private static SharePreferenceUtil prefs() {
        // The preference store is reached through the application context, the same store the
        // screens under test read and write.
        return SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Launches the home screen and taps the 我的 tab. */
    private static Activity openMyTab() throws Exception {
        Activity home = (Activity) launch().get();
        ((ViewGroup) home.findViewById(R.id.tab_widget)).getChildAt(2).performClick();
        // btn_exit exists only once the tab's fragment has been inflated, so its presence shows
        // the tap took effect.
        idleUntil(() -> home.findViewById(R.id.btn_exit) != null);
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void logIn() {
        // islogin is stored as the string true; logging out turns it into the string false.
        prefs().setString("islogin", "true");
        prefs().setString("phone", "13900000000");
        prefs().setString("username", "担保机构");
    }

    @Test
    public void loggedInShowsUserAndExitAsksThenLogsOut() throws Exception {
        logIn();
        Activity home = openMyTab();
        assertEquals("13900000000", text(home, R.id.tv_user_phone));
        assertEquals("担保机构", text(home, R.id.tv_user_name));
        home.findViewById(R.id.btn_exit).performClick();
        assertEquals("true", prefs().getString("islogin", "")); // only asked so far
        // The logout confirmation is the latest dialog, and its text_rigth view confirms.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.text_rigth).performClick();
        assertEquals("false", prefs().getString("islogin", ""));
        // Confirming does two things: it clears the login flag and sends the user to the login
        // screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutShowsNotLoggedInAndTapOpensLogin() throws Exception {
        Activity home = openMyTab();
        assertEquals("未登录", text(home, R.id.tv_user_name));
        // Without a login the exit button is GONE, and tapping the name field leads to login
        // instead.
        assertEquals(View.GONE, home.findViewById(R.id.btn_exit).getVisibility());
        home.findViewById(R.id.tv_user_name).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutAndContactRowsShowTheServersTexts() throws Exception {
        Activity home = openMyTab();
        home.findViewById(R.id.rl_about_us).performClick();
        // About and contact both open AboutUsActivity; the intent decides which title it shows and
        // which text it fetches.
        Activity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The content comes from the server, so the test waits for its known opening text.
        idleUntil(() -> text(about, R.id.tv_content).startsWith("本平台为农业经营主体"));
        assertEquals("关于我们", text(about, R.id.top_title));
        home.findViewById(R.id.rl_contact_us).performClick();
        Activity contact = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idleUntil(() -> text(contact, R.id.tv_content).startsWith("服务电话：400-000-0000"));
        assertEquals("联系我们", text(contact, R.id.top_title));
    }

    @Test
    public void contactUsStartedDirectlyLoadsContact() throws Exception {
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Started directly with no extras, ContactUsActivity still titles itself 联系我们 and fetches
        // the contact text.
        assertEquals("联系我们", text(contact, R.id.top_title));
        Dialog loading = ShadowDialog.getLatestDialog(); // the request's loading dialog
        assertTrue(loading instanceof android.app.ProgressDialog);
        idleUntil(() -> !loading.isShowing()); // closed when the answer arrives
        // No toast means the request reported no error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOnWifiOpensUpdateDialogAndUpdateNowDownloads() throws Exception {
        // The default network is not wifi, so an active wifi connection is set before launch to
        // let the update check go ahead.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The check offers 1.0.1 as a newer version; the log text becomes the dialog's content.
        System.setProperty("update.version", "1.0.1");
        System.setProperty("update.log", "修复若干问题");
        Activity home = (Activity) launch().get();
        // peek leaves the intent queued, so the get on the next line can take it.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), offer.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, offer).setup().get();
        assertEquals("最新版本: 1.0.1", text(dialog, R.id.text_version));
        assertEquals("修复若干问题", text(dialog, R.id.dialog_version_content));
        // download is a static of the update agent, so it is cleared first to make sure the value
        // read after the click comes from this click.
        Field download = UmengUpdateAgent.class.getDeclaredField("download");
        download.setAccessible(true);
        download.set(null, null); // statics outlive a test
        dialog.findViewById(R.id.text_update).performClick();
        // Update now hands the agent an UpdateResponse carrying the offered version and then
        // closes the dialog.
        assertEquals("1.0.1", ((UpdateResponse) download.get(null)).version);
        assertTrue(dialog.isFinishing());
        // 忽略 just closes
        Activity again = Robolectric.buildActivity(UpdateDialogActivity.class, offer).setup().get();
        again.findViewById(R.id.text_igoner).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void forcedUpdateHidesIgnoreAndKeepsBackKey() {
        // The forced-update intent is built by hand, so neither the server nor wifi is involved.
        Intent forced = new Intent(RuntimeEnvironment.getApplication(), UpdateDialogActivity.class)
                .putExtra("updateInfo", new UpdateResponse("2.0.0", "必须更新"))
                .putExtra("isForcedUpdate", true).putExtra("version", "2.0.0");
        Activity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, forced).setup().get();
        // A forced update hides the ignore button.
        assertEquals(View.GONE, dialog.findViewById(R.id.text_igoner).getVisibility());
        // onKeyDown returns true for back, consuming it, and the dialog stays open, so back can't
        // dismiss a forced update.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(dialog.isFinishing());
    }
}

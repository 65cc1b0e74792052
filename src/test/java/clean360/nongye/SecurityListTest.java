/*
 * Tests the 担保申请 tab's list of guarantee applications for an enterprise user, an institution user
 * and no user, along with paging, the offline fallback and an institution accepting an
 * application. Data is set up through the server's own endpoints: enterprise registers and logs in
 * a phone and returns its key, and apply creates applications under that key. use then writes the
 * key, phone and user type into the nongye preferences the app reads. openTab launches the home
 * screen, taps the second tab and waits for the fragment, and row renders one adapter position as
 * its list of texts.
 */
package clean360.nongye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import clean360.nongye.fragment.SecurityFragment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The 担保申请 tab (SecurityFragment) and an institution accepting. */
@RunWith(RobolectricTestRunner.class)
public class SecurityListTest extends AppHost {

    /**
     * The institution account already exists on the server, so it only logs in with jg123456 and
     * is never registered.
     */
    static final String INSTITUTION = "13900000000";

    @Test
    public void enterpriseSeesItsOwnApplicationsAndTheAddButton() throws Exception {
        // An application from another company is created first, so the test can show that an
        // enterprise sees only its own.
        apply(enterprise(server, "13700000002"), "别家公司");
        String key = enterprise(server, "13700000001");
        // utype 1 marks an enterprise; the institution below uses 2.
        use("13700000001", key, 1);
        apply(key, "绿野农业");
        ActivityController<?> index = openTab();
        idleUntil(() -> listView(index).getCount() == 1);
        // The date column shows the day the application was made in yyyy.MM.dd form, which is
        // today.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        // For an enterprise a row reads status, company, then date.
        assertEquals(List.of("未受理", "绿野农业", today), row(index, 0));
        View add = index.get().findViewById(R.id.btn_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(AddSecurityActivity.class.getName(), nextStarted(index).getComponent().getClassName());

        // an institution logs in meanwhile: back on the tab, the list's own rows show the phones
        index.pause();
        // The login changes while the fragment is paused, and security_reflash is set to 1 before
        // resume so the list reloads under the new user.
        use(INSTITUTION, login(INSTITUTION, "jg123456"), 2);
        RuntimeEnvironment.getApplication().getSharedPreferences("nongye", 0).edit().putInt("security_reflash", 1).commit();
        index.resume();
        // The test waits for two laid-out children as well as two adapter items, so getChildAt(0)
        // has a row view to read.
        idleUntil(() -> listView(index).getCount() == 2 && listView(index).getChildCount() == 2);
        // For an institution the third text is the applicant's phone instead of the date.
        assertEquals(List.of("未受理", "绿野农业", "13700000001"), texts(listView(index).getChildAt(0)).subList(0, 3));
    }

    @Test
    public void institutionSeesAllApplicationsWithPhonesAndNoAddButton() throws Exception {
        apply(enterprise(server, "13700000001"), "绿野农业");
        apply(enterprise(server, "13700000002"), "丰收合作社");
        use(INSTITUTION, login(INSTITUTION, "jg123456"), 2);
        ActivityController<?> index = openTab();
        idleUntil(() -> listView(index).getCount() == 2);
        // Rows come newest first: the application created second is row 0.
        assertEquals(List.of("未受理", "丰收合作社", "13700000002"), row(index, 0).subList(0, 3));
        assertEquals(List.of("未受理", "绿野农业", "13700000001"), row(index, 1).subList(0, 3));
        // An institution gets no add button.
        assertEquals(View.GONE, index.get().findViewById(R.id.btn_add).getVisibility());
    }

    @Test
    public void loggedOutTabAndPullGoToLogin() throws Exception {
        ActivityController<?> index = openTab();
        // With no login the tab sends the user to login as soon as it opens, and a pull-down does
        // so again.
        assertEquals(LoginActivity.class.getName(), nextStarted(index).getComponent().getClassName());
        fragment(index).onPullDownToRefresh(null);
        assertEquals(LoginActivity.class.getName(), nextStarted(index).getComponent().getClassName());
        assertEquals(View.VISIBLE, index.get().findViewById(R.id.ll_or_nodata).getVisibility());
    }

    @Test
    public void pullPagesThroughAndFallsBackToTheCachedFirstPage() throws Exception {
        String key = enterprise(server, "13700000001");
        use("13700000001", key, 1);
        // Twelve applications make a first page of 10 and a second page of 2.
        for (int i = 1; i <= 12; i++) {
            apply(key, "公司" + i);
        }
        ActivityController<?> index = openTab();
        idleUntil(() -> listView(index).getCount() == 10);
        // Newest first, so 公司12 heads page 1 and 公司1 ends page 2 at position 11.
        assertEquals("公司12", row(index, 0).get(1));
        fragment(index).onPullUpToRefresh(null);
        idleUntil(() -> listView(index).getCount() == 12);
        assertEquals("公司1", row(index, 11).get(1));
        fragment(index).onPullUpToRefresh(null);
        // A third pull-up finds nothing more, and the count stays at 12.
        idleUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, listView(index).getCount());
        server.stop();
        fragment(index).onPullDownToRefresh(null);
        // With the server stopped, the pull-down falls back to the cached first page, so 10 rows
        // come back, headed again by 公司12.
        idleUntil(() -> listView(index).getCount() == 10);
        assertEquals("公司12", row(index, 0).get(1));
        // a pull-up that fails leaves its page to the next one
        idleUntilFinished("getApplyByUser", () -> fragment(index).onPullUpToRefresh(null));
        server = startServer();
        // After the restart, the pull-up asks for page 2 again.
        idleUntilFinished("getApplyByUser", () -> fragment(index).onPullUpToRefresh(null));
        // pageNumber is still 2 after the reset by the pull-down and the failed attempt, which
        // shows the failure neither lost the page count nor advanced it.
        assertEquals("2", server.lastParams("nbapply/getApplyByUser.do").get("pageNumber"));
    }

    @Test
    public void institutionAcceptsAPendingApplication() throws Exception {
        apply(enterprise(server, "13700000001"), "绿野农业");
        use(INSTITUTION, login(INSTITUTION, "jg123456"), 2);
        ActivityController<?> index = openTab();
        idleUntil(() -> listView(index).getCount() == 1);
        // openRow builds the form from the recorded intent and waits until the form shows the
        // company.
        Activity form = openRow(index, 0);
        View sure = form.findViewById(R.id.btn_sure);
        // For an institution viewing a pending application, the form's button reads 确认受理.
        assertEquals("确认受理", ((android.widget.TextView) sure).getText().toString());
        sure.performClick();
        // The form closes itself once accepting is done.
        idleUntil(form::isFinishing);
        // Pausing and resuming the tab makes it reload, after which row 0's status reads 已受理.
        index.pause().resume();
        idleUntil(() -> row(index, 0).get(0).equals("已受理"));
    }

    // ---- shared with ApplicationFormTest ----

    /** Starts the home screen and taps the 担保申请 tab. */
    static ActivityController<?> openTab() throws Exception {
        ActivityController<?> index = launch();
        ((ViewGroup) index.get().findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        // The fragment can be found only after the tab switch takes effect.
        idleUntil(() -> fragment(index) != null);
        return index;
    }

    static SecurityFragment fragment(ActivityController<?> index) {
        return (SecurityFragment) ((FragmentActivity) index.get()).getSupportFragmentManager()
                .findFragmentById(R.id.center_layout);
    }

    static ListView listView(ActivityController<?> index) {
        return (ListView) index.get().findViewById(R.id.mlv_security);
    }

    /** The texts a row of the list shows. */
    static List<String> row(ActivityController<?> index, int position) {
        ListView list = listView(index);
        // A fresh view is built for the position through the adapter, so this also works for rows
        // that are not laid out on screen.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Taps a row and starts the form it asks for. */
    static Activity openRow(ActivityController<?> index, int position) throws Exception {
        // The row is clicked by position alone, with no view.
        listView(index).performItemClick(null, position, 0);
        Intent intent = nextStarted(index);
        Activity form = org.robolectric.Robolectric.buildActivity(AddSecurityActivity.class, intent).setup().get();
        // The form loads the application from the server; a non-empty company field shows the
        // answer has arrived.
        idleUntil(() -> ((android.widget.TextView) form.findViewById(R.id.edt_commpany)).length() > 0);
        return form;
    }

    static Intent nextStarted(ActivityController<?> index) {
        return shadowOf(index.get()).getNextStartedActivity();
    }

    /** Registers an enterprise (utype 1) and logs it in; returns its key. */
    static String enterprise(StandInServer server, String phone) throws Exception {
        // Registration needs an SMS code; the server's lastCode for the phone supplies the code it
        // would have sent.
        call("user/getRegisterSmsCode.do", "phone", phone);
        call("user/register.do", "phone", phone, "code", server.lastCode(phone), "pass", "pw123456");
        return login(phone, "pw123456");
    }

    static String login(String phone, String pass) throws Exception {
        // The key in the login answer is what later requests pass to identify the user.
        return call("user/login.do", "phone", phone, "pass", pass).getJSONObject("data").getString("key");
    }

    /** Stores the login the way LoginActivity does. */
    static void use(String phone, String key, int utype) {
        // commit writes synchronously, so the app sees the login as soon as the next step runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("nongye", 0).edit()
                .putString("islogin", "true").putString("key", key).putString("phone", phone)
                .putInt("utype", utype).commit();
    }

    /** Creates an application (quota 50 万, industry 01, one file in each grid); returns its id. */
    static int apply(String key, String company) throws Exception {
        return apply(key, company, "01");
    }

    static int apply(String key, String company, String industry) throws Exception {
        // Each file grid takes a JSON array of file entries; the same one-entry array is sent for
        // records and for certificates.
        String file = "[{\"fileId\":\"1\",\"fileUrl\":\"\",\"fileName\":\"a.jpg\"}]";
        // The new application's id is read from the answer's data object.
        return call("nbapply/create.do", "key", key, "companyName", company, "industry", industry, "quota", "50",
                "introduce", "简介", "management", "良好", "loan", "收购", "records", file, "certificates", file)
                .getJSONObject("data").getInt("id");
    }
}

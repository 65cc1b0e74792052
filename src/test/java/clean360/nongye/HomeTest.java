/*
 * Drives the home screen through Robolectric against the server the base class starts. It checks
 * the three tabs, the news grid's paging and offline fallbacks, the advert banner, the news detail
 * page's back handling and the double-back exit. Each test launches the home activity afresh, then
 * reaches the news fragment in the center layout and calls its pull-to-refresh callbacks directly
 * instead of dragging. State that outlives a test is reset by hand before, after or inside the
 * tests: IndexActivity's static exit flag, the push class's static alias and the update system
 * property.
 */
package clean360.nongye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import clean360.nongye.entity.NewsEntity;
import clean360.nongye.fragment.DynamicFragment;
import clean360.nongye.util.SharePreferenceUtil;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The home screen, its news list and banner, news detail and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHost {

    @Before
    public void resetExit() throws Exception {
        // The flag is static, so one test's activity would otherwise leave it set for the next;
        // forcing it back to false through reflection makes each test's first back press count as
        // a first press.
        Field exit = IndexActivity.class.getDeclaredField("isExit");
        exit.setAccessible(true);
        exit.set(null, false); // a real 2 s Timer resets it; earlier tests may have left it set
    }

    @After
    public void clearUpdate() {
        // The update check reads this property, so clearing it after every test keeps one test's
        // newer version from bringing up an update offer in another.
        System.clearProperty("update.version");
    }

    private static Activity home() throws Exception {
        // launch() hands back a controller; get() unwraps the activity it built, which the first
        // test checks is an IndexActivity.
        return (Activity) launch().get();
    }

    private static GridView grid(Activity home) {
        // The news list is this GridView; its getCount() is what the tests poll to see how many
        // news rows have loaded.
        return (GridView) home.findViewById(R.id.discount_products);
    }

    private static DynamicFragment news(Activity home) {
        // Looks the fragment up by its container id, so it returns whatever fills the center
        // layout; these tests never switch tabs, so that is the news fragment.
        return (DynamicFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.center_layout);
    }

    private static PullToRefreshBase pull(Activity home) {
        // The pull view is passed to the fragment's callbacks only as the argument they take;
        // nothing here drags it.
        return (PullToRefreshBase) home.findViewById(R.id.sv_pull);
    }

    @Test
    public void startShowsTabsAndNewsAndRegistersPushAndUpdate() throws Exception {
        // The stored phone is the value the push alias is expected to take once the home screen
        // starts.
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication())
                .setString("phone", "13900000000");
        // A high version makes the update check find something newer, so only the wifi rule
        // checked below keeps the update dialog from opening.
        System.setProperty("update.version", "9.9.9");
        // The alias is a private static of the push class, so reflection is the only way to read
        // back what the app passed to setAliasAndTags.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        alias.set(null, null); // statics outlive a test
        Activity home = home();
        assertTrue(home instanceof IndexActivity);
        // The tab widget's child texts in order; MyTabTest and SecurityListTest tap children 2 and
        // 1 by these positions.
        assertEquals("[动态, 担保申请, 我的]",
                texts(home.findViewById(R.id.tab_widget)).toString());
        assertTrue(news(home) != null);
        assertEquals("13900000000", alias.get(null));
        // Not on wifi: the update check answers, but updates are taken on wifi only.
        idleUntil(() -> !ShadowLog.getLogsForTag("MainFragment").isEmpty());
        assertEquals("没有wifi连接， 只在wifi下更新", ShadowLog.getLogsForTag("MainFragment").get(0).msg);
        // No activity was started, so the update dialog did not open.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void newsListShowsFirstPageAndPullDownReloadsIt() throws Exception {
        Activity home = home();
        // A page holds 10 rows. A pull-up appends the next 10, and a pull-down replaces everything
        // with the first page, so the count goes 10, 20, 10 rather than 30.
        idleUntil(() -> grid(home).getCount() == 10);
        assertEquals("夏粮收购贷款担保专项启动",
                ((NewsEntity) grid(home).getItemAtPosition(0)).getTitle());
        news(home).onPullUpToRefresh(pull(home));
        idleUntil(() -> grid(home).getCount() == 20);
        news(home).onPullDownToRefresh(pull(home));
        idleUntil(() -> grid(home).getCount() == 10);
        // Once a page has loaded, the no-data view stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ll_or_nodata).getVisibility());
    }

    @Test
    public void pagingPastTheEndSaysNoMoreData() throws Exception {
        Activity home = home();
        idleUntil(() -> grid(home).getCount() == 10);
        news(home).onPullUpToRefresh(pull(home));
        idleUntil(() -> grid(home).getCount() == 20);
        // a pull-up that fails leaves its page to the next one
        server.stop();
        // The failing pull-up goes through idleUntilFinished with the request name, so the server
        // restarts only after that request is over.
        idleUntilFinished("getNewsByPage", () -> news(home).onPullUpToRefresh(pull(home)));
        // The new server is stored back in the shared field in place of the stopped one.
        server = startServer();
        news(home).onPullUpToRefresh(pull(home));
        // Reaching 23 rather than 30 shows the failed pull-up did not advance the page: the retry
        // fetches page 3, which holds the last 3 items, so 10 + 10 + 3 = 23.
        idleUntil(() -> grid(home).getCount() == 23);
        news(home).onPullUpToRefresh(pull(home));
        // One more pull-up finds nothing further and says so in a toast; the count stays at 23.
        idleUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(23, grid(home).getCount());
    }

    @Test
    public void offlineShowsNoDataViewOrTheCachedPagesAndAdvert() throws Exception {
        // The advert list is seeded under the key getAdvertList, in the same JSON shape the server
        // answers with, so it can show while the server is down.
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication())
                .setString("getAdvertList", "{\"status\":\"0\",\"data\":[{\"id\":\"7\",\"title\":\"缓存广告\"}]}");
        // The server is stopped before launch, so every first request fails and only cached data
        // can appear.
        server.stop();
        Activity home = home();
        View noData = home.findViewById(R.id.ll_or_nodata);
        idleUntil(() -> noData.getVisibility() == View.VISIBLE);
        // With no cached news, the grid stays empty and the no-data view shows instead.
        assertEquals(0, grid(home).getCount());
        // The cached advert shows; one advert gets no dots.
        ViewPager banner = (ViewPager) home.findViewById(R.id.index_view_flow);
        assertEquals(1, banner.getAdapter().getCount());
        // INVISIBLE rather than GONE keeps the indicator's space in the layout.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.index_viewflowindic).getVisibility());
        // A first page cached earlier shows when the server can't be reached.
        SharePreferenceUtil.getInstance(home).setString("news_get",
                "[{\"id\":\"5\",\"title\":\"缓存新闻\"},{\"id\":\"4\",\"title\":\"旧闻\"}]");
        // news_get is seeded after launch and then a pull-down runs, which shows the fallback is
        // read at refresh time and not only at start; the two cached rows replace the empty grid.
        news(home).onPullDownToRefresh(pull(home));
        idleUntil(() -> grid(home).getCount() == 2);
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void bannerShowsAdvertsWithDotsAndOpensOne() throws Exception {
        Activity home = home();
        ViewPager banner = (ViewPager) home.findViewById(R.id.index_view_flow);
        // The test also waits for a child view, so the pager has laid out a page that can be
        // clicked.
        idleUntil(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        // The server answers with 3 adverts; more than one makes the dot indicator visible.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.index_viewflowindic).getVisibility());
        banner.getChildAt(0).performClick();
        // An advert opens WebViewActivity with type 1, the advert's id as newsId and the advert's
        // title.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("type", -1));
        assertEquals("1", open.getStringExtra("newsId"));
        assertEquals("农业贷款担保 在线申请", open.getStringExtra("title"));
    }

    @Test
    public void newsRowOpensDetailPageAndBackStepsThenCloses() throws Exception {
        Activity home = home();
        idleUntil(() -> grid(home).getCount() == 10);
        GridView grid = grid(home);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        // A news row opens the same page with type 0, where an advert uses 1.
        assertEquals(0, open.getIntExtra("type", -1));
        // Robolectric only records started activities, so the detail activity is built here from
        // the recorded intent.
        Activity detail = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView page = (WebView) detail.findViewById(R.id.wv_news);
        // Only the URL's ending is checked, so the assertion does not depend on the server's host
        // and port.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("news/getNewsById.do?newsId=23"));
        shadowOf(page).setCanGoBack(true); // a link was followed inside the page
        // While the page has history, back steps the WebView back one page and leaves the activity
        // open.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(detail.isFinishing());
        shadowOf(page).setCanGoBack(false);
        // With no history left, back finishes the detail activity.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    private static void back(Activity home) {
        // Calls onKeyDown directly with a back press, as the activity would receive it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void secondBackWithinTwoSecondsFinishesEveryActivity() throws Exception {
        Activity home = home();
        // A second activity is created to check that the exit finishes it too, not only the home
        // screen.
        Activity other = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        back(home);
        // The first back press only warns and sets the exit flag.
        assertEquals("再按一次退出当前应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home);
        // A second press while the flag is still set finishes home and the other activity
        // together.
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyWarnsAgain() throws Exception {
        Activity home = home();
        back(home);
        // Sleeping 2.3 s, past the 2 s Timer that clears the flag, makes the next press a first
        // press again; it has to be a real sleep because a java.util.Timer runs on its own thread.
        Thread.sleep(2300);
        // Clearing the toasts lets the assertion below see only the toast from the second press.
        ShadowToast.reset();
        back(home);
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出当前应用", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests of the app's home screens and the routing they depend on, driven against the
 * in-process game server. Each test signs in a server user, opens a home activity and waits until
 * its websocket is connected and its toy list has rows. The tests then check the tabs, banners,
 * notices and category pages, where ActivityInfo codes lead, which home the server's layout number
 * selects, and the two-press back exit. The static helpers openHome, toys, texts, awaitStarted and
 * showsToys are also used by the other test classes.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanlaro.ct.activity.LoginActivity;
import com.lanlaro.ct.activity.MainActivity2;
import com.lanlaro.ct.activity.MainActivityOld;
import com.lanlaro.ct.activity.PlayActivity;
import com.lanlaro.ct.activity.PlayerShowActivity;
import com.lanlaro.ct.activity.ShareActivity;
import com.lanlaro.ct.activity.TabMainActivity;
import com.lanlaro.ct.activity.WebActivity;
import com.lanlaro.ct.activity.contest.MatchesActivity;
import com.lanlaro.ct.bean.ActivityInfo;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.server.GameServer;
import com.lanlaro.ct.server.ToyApi;
import com.lanlaro.ct.server.UserApi;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.widget.HomePagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;

/** J4 the home with its tabs, J5 browsing toys, and the routing and exit rules they rest on. */
public class HomeTest extends AppTestBase {

    /**
     * Connects the shared websocket and waits for it before building the activity, so the home
     * sees a live link from its first frame. It then returns only once the visible category page
     * has toy rows.
     */
    static <T extends Activity> T openHome(Class<T> type) {
        WSManager.getInstance().connect();
        idleUntil("websocket", WSManager.getInstance()::isConnected);
        return showsToys(Robolectric.buildActivity(type).setup().visible().get());
    }

    static <T extends Activity> T showsToys(T home) {
        // toys may return null while the pager has no adapter or the fragment has no view yet, so
        // both the null case and the empty case keep the wait going.
        idleUntil("toys", () -> toys(home) != null && toys(home).getChildCount() > 0);
        return home;
    }

    /** The toy list of the category page in view. */
    static RecyclerView toys(Activity home) {
        // Returns null when the category pager has no adapter yet or the current fragment has no
        // view. Callers treat that as "not loaded" rather than as an error.
        ViewPager pages = home.findViewById(R.id.viewpager_home_page);
        View page = pages.getAdapter() == null ? null
                : ((HomePagerAdapter) pages.getAdapter()).getFragment(pages.getCurrentItem()).getView();
        return page == null ? null : page.findViewById(R.id.toys_list);
    }

    /**
     * Joins the given TextView of every attached row with commas, for example "Teddy Bear,Bunny".
     * Only rows that are laid out count, not every adapter item, and each row must hold a TextView
     * with that id or the cast fails.
     */
    static String texts(RecyclerView list, int id) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return text.toString();
    }

    /** What a pull does (Robolectric never ends its animation): spinner on, listener told. */
    static void pull(View refresh) throws Exception {
        // Reads the private listener field by reflection. If the library renames it this throws
        // NoSuchFieldException, and refresh must be a SwipeRefreshLayout or the casts below fail.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) refresh).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** Ends the websocket link as the process end would, so that the next test starts afresh. */
    @Test
    public void homeTabsPopupAndDoubleBack() throws Exception {
        GameServer.User ann = login(server.addUser("Ann", 50));
        TabMainActivity home = openHome(TabMainActivity.class);
        idleUntil("joined index", () -> server.usersIn("index").contains(ann.id));
        idleUntil("trtc token", () -> AppPrefs.getInstance().getTrtcToken().equals("sig" + ann.id));

        // The activity popup that the home shows on start is looked up by its tag "pop". A click
        // on its image must open ShareActivity.
        DialogFragment popup = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("pop");
        assertTrue(popup.getDialog().isShowing());
        popup.getDialog().findViewById(R.id.activity_img).performClick();
        assertEquals(ShareActivity.class.getName(), awaitStarted());

        TabLayout tabs = home.findViewById(R.id.tab_home_bottom);
        ViewPager pager = home.findViewById(R.id.viewpager_home_bottom_page);
        // Tab clicks go through the tab views so the pager follows the bottom tabs: index 2, then
        // back to 0.
        tabs.getTabAt(2).view.performClick();
        assertEquals(2, pager.getCurrentItem());
        tabs.getTabAt(0).view.performClick();
        assertEquals(0, pager.getCurrentItem());

        // The first back press only shows the exit toast and leaves the activity running.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press within two seconds sets the come-back reminder, closes the link and ends the process.
        SecurityManager system = System.getSecurityManager();
        // The replacement manager allows every permission, so the app keeps working, but turns
        // System.exit into a SecurityException that carries the status. The original manager is
        // restored in finally even if the assertion fails.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
            // Reaching this line means the second press did not try to exit.
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(system);
        }
        // These checks run after the intercepted exit, so they see what the app did before calling
        // System.exit.
        assertTrue(home.isFinishing());
        assertFalse(WSManager.getInstance().isConnected());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void homeListsBannersNoticesCategoriesAndToys() throws Exception {
        ToyApi toys = server.area(ToyApi.class);
        login(server.addUser("Ann", 50));
        TabMainActivity home = openHome(TabMainActivity.class);
        XTabLayout categories = home.findViewById(R.id.tablayout_home_page);
        // Three categories are expected, with "Plush" first. Its page lists the two toys with the
        // statuses "Free" and "Playing" in the same row order.
        assertEquals(3, categories.getTabCount());
        assertEquals("Plush", categories.getTabAt(0).getText());
        assertEquals("Teddy Bear,Bunny", texts(toys(home), R.id.item_name));
        assertEquals("Free,Playing", texts(toys(home), R.id.item_status));

        ViewPager banner = home.findViewById(R.id.banner);
        assertEquals(toys.banners.size(), banner.getAdapter().getCount());
        // Two seconds of idle time let the notice view show the server's first notice.
        idleFor(2000);
        assertEquals(toys.notices.get(0), ((TextView) home.findViewById(R.id.tv_notification)).getText().toString());

        categories.getTabAt(1).select();
        // Selecting the second category loads another page, whose list must come to include
        // "Robot".
        idleUntil("robot", () -> texts(toys(home), R.id.item_name).contains("Robot"));

        // Pull-to-refresh lists what the server has now.
        categories.getTabAt(0).select();
        // The server's second toy is removed before the pull, so a reload has to shrink the first
        // page to "Teddy Bear" alone.
        toys.toys.remove(1);
        // The list's parent is the SwipeRefreshLayout that pull expects.
        pull((View) toys(home).getParent());
        idleUntil("reloaded", () -> texts(toys(home), R.id.item_name).equals("Teddy Bear"));

        banner.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Banner 0 opens WebActivity with that banner's toData as the URL extra.
        assertEquals(toys.banners.get(0).get("toData"), web.getStringExtra(WebActivity.EXTRA_URL));
    }

    /** The next screen the app starts within two seconds, or null. */
    static String awaitStarted() {
        Intent started = null;
        // Each round advances the main looper 20 ms and sleeps 20 ms of real time, so that work on
        // background threads can post its result. After 50 rounds with nothing started, the helper
        // returns null.
        for (int i = 0; started == null && i < 50; i++) {
            idleFor(20);
            sleep(20);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void activityInfoRoutesToItsScreen() {
        login(server.addUser("Ann", 50));
        String room = server.area(ToyApi.class).toys.get(0).rooms.get(0).id;
        // A push opens the home with its target, in place of the popup.
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class,
                new Intent().putExtra("push_data", "{\"toCode\":2,\"toData\":\"" + room + "\"}")).setup().get();
        assertEquals(PlayActivity.class.getName(), awaitStarted());
        assertTrue(server.received("appv1/task/popup").isEmpty());
        // Each row holds a toCode, its toData and the screen expected. For example, code 1 with a
        // server URL opens WebActivity, and code 99 opens nothing, so awaitStarted returns null.
        Object[][] routes = {{1, server.url("/page/x"), WebActivity.class}, {3, "", WebActivity.class},
                {4, "", ShareActivity.class}, {5, "", PlayerShowActivity.class}, {6, "", MatchesActivity.class}, {99, "", null}};
        for (Object[] route : routes) {
            ActivityInfo info = new ActivityInfo();
            info.setToCode((Integer) route[0]);
            info.setToData((String) route[1]);
            AppUtils.handleActivityInfo(home, info);
            assertEquals(route[2] == null ? null : ((Class<?>) route[2]).getName(), awaitStarted());
        }
    }

    @Test
    public void theServerLayoutPicksTheHome() {
        login(server.addUser("Ann", 50));
        // homes is indexed by layout-1: layout 1 gives TabMainActivity, 2 gives MainActivity2 and
        // 3 gives MainActivityOld.
        Class<?>[] homes = {TabMainActivity.class, MainActivity2.class, MainActivityOld.class};
        // Layouts run from 3 down to 1. Each round sets the server value, syncs the user and waits
        // until the preference holds the new number before the login screen reads it.
        for (int layout = 3; layout >= 1; layout--) {
            server.area(UserApi.class).layout = layout;
            final int expected = layout;
            SessionManager.getInstance().syncUserInfo();
            idleUntil("layout", () -> AppPrefs.getInstance().getLayoutItem() == expected);
            // A signed-in user on the login screen goes on to the home.
            Robolectric.buildActivity(LoginActivity.class).setup();
            // startNext is expected to build the activity the login screen started, cast to the
            // home class for this layout.
            Activity home = showsToys(startNext(homes[layout - 1].asSubclass(Activity.class)));
            assertEquals("Teddy Bear,Bunny", texts(toys(home), R.id.item_name));
        }
    }
}

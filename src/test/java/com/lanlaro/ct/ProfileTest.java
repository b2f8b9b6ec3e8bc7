/*
 * Exercises the profile area under Robolectric against the in-process test server: the profile
 * screen with nickname and avatar changes and its navigation rows, the settings screen, coin and
 * game history lists, the invite share screen and invite-code binding. Each test logs in a server
 * user, builds an activity, acts on its views, waits for background requests with idleUntil or
 * idleFor, and checks both the views and the state the server keeps for that user. Next-screen
 * checks pop the application's queue of started activities, so a test first drains any entry it
 * does not want checked.
 */
package com.lanlaro.ct;

import com.lanlaro.ct.api.ApiRequests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

import com.lanlaro.ct.activity.BindInviteCodeActivity;
import com.lanlaro.ct.activity.CoinHistoryActivity;
import com.lanlaro.ct.activity.GameHistoryActivity;
import com.lanlaro.ct.activity.LoginActivity;
import com.lanlaro.ct.activity.MyOrderActivity;
import com.lanlaro.ct.activity.MyToysActivity;
import com.lanlaro.ct.activity.ProfileActivity;
import com.lanlaro.ct.activity.SettingActivity;
import com.lanlaro.ct.activity.ShareActivity;
import com.lanlaro.ct.activity.TabMainActivity;
import com.lanlaro.ct.activity.WebActivity;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.server.GameServer;
import com.lanlaro.ct.server.ProfileApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import me.iwf.photopicker.PhotoPickerActivity;

/** J10 profile, J11 settings, J12/J13 coin and game history, J19 invite and share, J20 bind invite code. */
public class ProfileTest extends AppTestBase {
    /**
     * Gives the avatar test a folder for its picture file, removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started-activity intent from the application's queue, so each call consumes
     * one entry; it is null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The class name of the next started screen, or null when nothing was started.
     */
    private static String nextScreen() {
        Intent intent = next();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The profile shows the user and balance, a rename needs a non-empty name, a picked avatar is
     * compressed and uploaded, and each row opens its screen.
     */
    @Test
    public void profileShowsTheUserChangesNicknameAndAvatarAndOpensEachRow() throws Exception {
        GameServer.User ann = login(server.addUser("Ann", 50));
        ann.nickname = "Ann Lee";
        // The start screen's sync has brought the pay menu (custom menu rows) before the profile opens.
        ApiRequests.syncPayMenu();
        // The wait ends once the session's custom menu list is set; the server's menu has two
        // rows, as checked below.
        idleUntil("pay menu", () -> SessionManager.getInstance().getCustomMenus() != null);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().visible().get();
        // The profile syncs the user from the server, so a nickname changed on the server side
        // shows once that reply lands.
        idleUntil("synced", () -> text(profile, R.id.nick_name).equals("Ann Lee"));
        assertEquals("50 coins", text(profile, R.id.balance));
        // The invite code shown is the user's own id.
        assertEquals(ann.id, text(profile, R.id.mine_invite));
        RecyclerView menu = profile.findViewById(R.id.rv_custom_menu);
        idleUntil("custom menu", () -> menu.getAdapter().getItemCount() == 2);

        // An empty nickname gets its toast and sends nothing; a new one is saved and shows after the sync.
        profile.findViewById(R.id.nick_name_change).performClick();
        // Showing a DialogFragment commits a fragment transaction that runs later, so a short idle
        // lets it be found by tag.
        idleFor(100);
        DialogFragment dialog = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("changeNick");
        // Confirming the empty field only toasts; the single update call counted later shows
        // nothing was sent.
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        assertEquals("Nickname cannot be empty", ShadowToast.getTextOfLatestToast());
        idleFor(100);
        // The nickname text also opens the dialog, and the test keeps using the fragment found
        // earlier.
        profile.findViewById(R.id.nick_name).performClick();
        idleFor(100);
        ((EditText) dialog.getDialog().findViewById(R.id.et_name)).setText("Bob");
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        idleUntil("renamed", () -> text(profile, R.id.nick_name).equals("Bob"));
        assertEquals(1, server.received("appv2/user/update").size());

        // The avatar: pick a photo, which is compressed, uploaded, and shows after the sync.
        File dir = tmp.newFolder();
        // A 40 x 40 PNG is written to the folder the picker is pointed at through the
        // photopicker.dir property, so the picker lists it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("photopicker.dir", dir.getPath());
        profile.findViewById(R.id.user_icon).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The picker is built from the intent the profile sent and driven by child index: the grid
        // is the page's second child, and the confirm button is the second child of its first
        // child.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) page.getChildAt(1)).performItemClick(null, 1, 1);
        ((ViewGroup) page.getChildAt(0)).getChildAt(1).performClick();
        // The picker's result code and intent are handed back to the profile as its activity
        // result.
        shadowOf(profile).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idleUntil("avatar uploaded", () -> !ann.avatar.isEmpty());
        // The second update call carries the image as a multipart file named "image".
        assertTrue(server.received("appv2/user/update").get(1).files.containsKey("image"));
        // The avatar URL is cut to its path from "avatar/", the key the server records fetches
        // under, so the wait below ends once the profile has downloaded it.
        String avatar = ann.avatar.substring(ann.avatar.indexOf("avatar/"));
        idleUntil("avatar shown", () -> !server.received(avatar).isEmpty()
                && ((ImageView) profile.findViewById(R.id.user_icon)).getDrawable() != null);
        assertEquals("Bob", ann.nickname);

        // Each row's expected screen sits at the same index; the balance row and the VIP image
        // both open WebActivity.
        int[] rows = {R.id.my_balance, R.id.item_coin_record, R.id.item_invite, R.id.item_bind_invite_code,
                R.id.item_my_toys, R.id.item_order, R.id.item_setting, R.id.vip_iv};
        Class<?>[] screens = {WebActivity.class, CoinHistoryActivity.class, ShareActivity.class, BindInviteCodeActivity.class,
                MyToysActivity.class, MyOrderActivity.class, SettingActivity.class, WebActivity.class};
        // Drops the queued picker start so the loop reads only the screens its taps open.
        next();
        for (int i = 0; i < rows.length; i++) {
            profile.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen());
        }
    }

    /**
     * A later pay-menu reply holding only a pay URL and a layout stores the layout, and the
     * profile then shows no custom rows.
     */
    @Test
    public void aPayMenuWithoutMenuRowsKeepsItsOtherValuesAndShowsNoRows() {
        login(server.addUser("Ann", 50));
        ApiRequests.syncPayMenu();
        idleUntil("pay menu", () -> SessionManager.getInstance().getCustomMenus() != null);
        server.route("appv2/user/get-url", call -> GameServer.map("old_pay1", server.url("/pay-tab/index"), "layout", 2));
        ApiRequests.syncPayMenu();
        idleUntil("layout saved", () -> AppPrefs.getInstance().getLayoutItem() == 2);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().visible().get();
        // A fixed wait, since the check is that the rows stay hidden.
        idleFor(500);
        assertEquals(View.GONE, profile.findViewById(R.id.rv_custom_menu).getVisibility());
    }

    /**
     * Switches persist across screen instances, clearing the cache toasts, choosing a language
     * relaunches the home in that locale, and logout ends the session.
     */
    @Test
    public void settingsSwitchesPersistCacheClearsLanguageRelaunchesHomeAndLogoutEndsTheSession() {
        login(server.addUser("Ann", 50));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        // The starting states are read first so the test works whatever the saved preferences are.
        boolean music = AppPrefs.getInstance().isGameMusicOn(), effect = AppPrefs.getInstance().isGameEffectOn();
        settings.findViewById(R.id.game_music).performClick();
        settings.findViewById(R.id.game_effect).performClick();
        assertEquals(!music, ((Switch) settings.findViewById(R.id.bg_music_switch)).isChecked());
        // A second instance reads the preferences again, so matching states show the toggles were
        // saved.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(!music, ((Switch) again.findViewById(R.id.bg_music_switch)).isChecked());
        assertEquals(!effect, ((Switch) again.findViewById(R.id.game_effect_switch)).isChecked());

        settings.findViewById(R.id.item_cache).performClick();
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.item_change_language).performClick();
        AlertDialog languages = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the language list gives French, as the relaunched home's locale shows.
        shadowOf(languages).clickOnItem(1);
        Intent home = next();
        assertEquals(TabMainActivity.class.getName(), home.getComponent().getClassName());
        // The clear-task flag starts the home afresh and drops the old stack, which is why
        // settings finishes.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        TabMainActivity french = Robolectric.buildActivity(TabMainActivity.class, home).create().get();
        assertEquals(Locale.FRENCH, french.getResources().getConfiguration().getLocales().get(0));
        TabLayout tabs = french.findViewById(R.id.tab_home_bottom);
        assertEquals("Accueil", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_main_text)).getText().toString());
        assertTrue(settings.isFinishing());

        // Logout is run from the second instance: it opens login, ends the session and finishes
        // that screen.
        again.findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertTrue(again.isFinishing());
    }
    /**
     * Coin history shows the balance and pages to the end, asking for the slow second page only
     * once.
     */
    @Test
    public void coinHistoryShowsTheBalanceAndPagesToTheEnd() {
        // The balance starts at 0; adding 300 then 24 records of -10 gives 300 - 240 = 60, the
        // value shown.
        GameServer.User ann = login(server.addUser("Ann", 0));
        ProfileApi profiles = server.area(ProfileApi.class);
        profiles.addCoinRecord(ann, 300, "Recharge");
        for (int i = 0; i < 24; i++) {
            profiles.addCoinRecord(ann, -10, "Game " + i);
        }
        CoinHistoryActivity history = Robolectric.buildActivity(CoinHistoryActivity.class).setup().visible().get();
        RecyclerView list = history.findViewById(R.id.coin_list);
        // The first page holds 20 of the 25 records, newest first, so "Game 23" is on it.
        idleUntil("first page", () -> list.getAdapter().getItemCount() == 20);
        assertEquals("60", text(history, R.id.balance));
        assertTrue(shows(list, "Game 23") && shows(list, "-10"));

        // The end is reached twice before the slow second page comes: it is asked for once.
        server.delay("appv1/coin/list", 500);
        scrollToEnd(list);
        scrollToEnd(list);
        idleUntil("second page", () -> list.getAdapter().getItemCount() == 25);
        // The second request sent page "2" as a form field.
        assertEquals("2", server.received("appv1/coin/list").get(1).fields.get("page"));
        idleUntil("end shown", () -> shows(history.getWindow().getDecorView(), "No more"));
        scrollToEnd(list);
        idleFor(500);
        // Once "No more" shows, reaching the end again sends nothing: two requests in all.
        assertEquals(2, server.received("appv1/coin/list").size());
        // The oldest record, the recharge, closes the list.
        assertTrue(shows(list, "Recharge") && shows(list, "300"));
    }

    /**
     * A profile tab whose view was destroyed and made again still renames, and its waiting dialog
     * is gone afterwards.
     */
    @Test
    public void theProfileTabStillTakesANewNicknameAfterItsPageWasLetGo() {
        login(server.addUser("Ann", 50));
        TabMainActivity home = HomeTest.openHome(TabMainActivity.class);
        TabLayout tabs = home.findViewById(R.id.tab_home_bottom);
        // Tab 2 is the profile, whose nickname shows once its sync lands.
        tabs.getTabAt(2).view.performClick();
        idleUntil("profile", () -> text(home, R.id.nick_name).equals("Ann"));
        // The home tab is two pages away, so the pager lets the profile's view go and makes it again.
        tabs.getTabAt(0).view.performClick();
        tabs.getTabAt(2).view.performClick();
        home.findViewById(R.id.nick_name_change).performClick();
        idleFor(100);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("changeNick");
        ((EditText) dialog.getDialog().findViewById(R.id.et_name)).setText("Bob");
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        idleUntil("renamed", () -> text(home, R.id.nick_name).equals("Bob"));
        // No fragment tagged "waiting" remains once the rename is done.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("waiting"));
    }

    /**
     * Two records come back newest first: the missed Bunny above the caught Teddy.
     */
    @Test
    public void gameHistoryShowsThePlayedGames() {
        GameServer.User ann = login(server.addUser("Ann", 0));
        server.area(ProfileApi.class).addGrabRecord(ann, "Teddy", server.url("/img/teddy.png"), true);
        server.area(ProfileApi.class).addGrabRecord(ann, "Bunny", server.url("/img/bunny.png"), false);
        GameHistoryActivity history = Robolectric.buildActivity(GameHistoryActivity.class).setup().visible().get();
        RecyclerView list = history.findViewById(R.id.bill_list);
        // Waiting on both the adapter count and the child count makes sure the rows are laid out
        // before their text is read.
        idleUntil("games", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertTrue(shows(list.getChildAt(0), "Bunny") && shows(list.getChildAt(0), "Missed"));
        assertTrue(shows(list.getChildAt(1), "Teddy") && shows(list.getChildAt(1), "Caught"));
    }

    /**
     * The picture poster is shared as a JPEG through a content URI; a link invite reports
     * uninstalled apps and gives the system sheet the invite link.
     */
    @Test
    public void invitePosterLoadsAndSharesToTheSystemSheetOrFacebookApps() throws Exception {
        GameServer.User ann = login(server.addUser("Ann", 0));
        // Robolectric keeps the public folders apart from the storage root; a device has Download under it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().visible().get();
        idleUntil("poster", () -> share.findViewById(R.id.share_layout).getVisibility() == View.VISIBLE
                && ((ImageView) share.findViewById(R.id.share_img)).getDrawable() != null);
        share.findViewById(R.id.share_system).performClick();
        // The system share is a chooser, and its wrapped intent under EXTRA_INTENT carries the
        // image.
        idleUntil("share sheet", () -> shadowOf(share).peekNextStartedActivity() != null);
        Intent sheet = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", sheet.getType());
        Uri image = sheet.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // The content URI can be opened for reading through the app's resolver.
        assertNotNull(share.getContentResolver().openFileDescriptor(image, "r"));

        // A link invite: Messenger and Facebook are not installed; the system sheet gets the link with the token.
        server.area(ProfileApi.class).inviteType = 2;
        ShareActivity link = Robolectric.buildActivity(ShareActivity.class).setup().visible().get();
        idleUntil("link poster", () -> link.findViewById(R.id.share_layout).getVisibility() == View.VISIBLE);
        link.findViewById(R.id.share_to_fbmessager).performClick();
        assertEquals("The app to share with is not installed", ShadowToast.getTextOfLatestToast());
        link.findViewById(R.id.share_to_facebook).performClick();
        // The second app tap starts nothing.
        assertNull(next());
        link.findViewById(R.id.share_system).performClick();
        // The shared text is the invite URL carrying the user's id as code and the user's token.
        assertEquals(server.url("/invite?code=" + ann.id + "&t=" + ann.token),
                next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Empty, unknown and own codes are refused; a valid code switches to the bound view, is saved
     * on the server and survives a new screen.
     */
    @Test
    public void bindInviteCodeRejectsEmptyUnknownOrOwnCodesAndSwitchesToTheBoundView() {
        GameServer.User ann = login(server.addUser("Ann", 0));
        GameServer.User bob = server.addUser("Bob", 0);
        BindInviteCodeActivity bind = Robolectric.buildActivity(BindInviteCodeActivity.class).setup().visible().get();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_layout).getVisibility());
        EditText code = bind.findViewById(R.id.invite_code);
        bind.findViewById(R.id.confirm).performClick();
        assertEquals("Please enter an invite code", ShadowToast.getTextOfLatestToast());
        // An unknown code and the user's own id both get "Unknown invite code"; the toast is reset
        // after each, so the next wait sees a new toast.
        for (String wrong : new String[]{"99999", ann.id}) {
            code.setText(wrong);
            bind.findViewById(R.id.confirm).performClick();
            idleUntil("rejected", () -> "Unknown invite code".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_layout).getVisibility());

        code.setText(bob.id);
        bind.findViewById(R.id.confirm).performClick();
        idleUntil("bound", () -> bind.findViewById(R.id.bond_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bind.findViewById(R.id.bind_layout).getVisibility());
        assertEquals("Bound invite code: " + bob.id, text(bind, R.id.bond_invite_code));
        // The server records the binding as the user's inviteId.
        assertEquals(bob.id, ann.inviteId);
        // The session's copy of the user picks up the binding after the following sync.
        idleUntil("synced", () -> bob.id.equals(SessionManager.getInstance().getUserInfo().invite_id));
        // A new screen reads the bound state and opens on the bound view.
        BindInviteCodeActivity again = Robolectric.buildActivity(BindInviteCodeActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.bind_layout).getVisibility());
        assertEquals("Bound invite code: " + bob.id, text(again, R.id.bond_invite_code));
    }
}

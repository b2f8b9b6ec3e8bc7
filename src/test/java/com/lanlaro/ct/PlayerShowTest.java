/*
 * Drives the player-show screens under Robolectric against the in-process test server: the post
 * feed with its paging, likes, comments, replies and photo preview, and the flow that posts a new
 * show about a won order. Each test logs in a server user, opens an activity, acts on its views,
 * waits with idleUntil or idleFor for background requests to reach the main thread, then checks
 * both the views and what the server's ShowApi or OrderApi area recorded. Reading a row takes
 * three steps in order: openFeed waits for data, laidOut creates the rows, and row fetches a view
 * by adapter position.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.activity.MainActivity2;
import com.lanlaro.ct.activity.PandaChoosePackageActivity;
import com.lanlaro.ct.activity.PandaSendPlayerShowActvitiy;
import com.lanlaro.ct.activity.PandaSendPlayerShowSucActivity;
import com.lanlaro.ct.activity.PlayerShowActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.server.GameServer;
import com.lanlaro.ct.server.OrderApi;
import com.lanlaro.ct.server.ShowApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPagerActivity;

/** J21: the player-show feed (paging, like, comment, reply, photo preview); J22: posting a show about an order. */
public class PlayerShowTest extends AppTestBase {

    /**
     * Builds and shows the feed activity, then blocks until the adapter holds at least one post,
     * so callers never see the list before the first page request has answered.
     */
    private RecyclerView openFeed() {
        PlayerShowActivity activity = Robolectric.buildActivity(PlayerShowActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.rv_player_list);
        idleUntil("feed", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Lays a list out at 480 x height, so that its rows exist. */
    private static <T extends View> T laidOut(T view, int height) {
        // Exact measure specs fix the size whatever the parent; without a measure and layout pass
        // the RecyclerView binds no view holders, and positions below the given height stay
        // unbound, so callers pick a height that covers the rows they read.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
        return view;
    }

    /**
     * Goes through the holder bound at an adapter position, so the list must be laid out first; an
     * unbound position gives a null holder and this throws.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * One user likes the first post, comments on the second, replies to a comment there and opens
     * a photo, and each step is checked against the server's records as well as the views.
     */
    @Test
    public void feedShowsPostsAndLetsTheUserLikeCommentReplyAndPreview() {
        GameServer.User ann = login(server.addUser("Ann", 50));
        ShowApi.Post top = server.area(ShowApi.class).posts.get(0);
        RecyclerView list = laidOut(openFeed(), 4000);
        // The first request returns exactly one page, so the adapter count equals
        // ShowApi.PAGE_SIZE.
        assertEquals(ShowApi.PAGE_SIZE, list.getAdapter().getItemCount());
        assertEquals(top.content, ((TextView) row(list, 0, R.id.tv_playershow_content)).getText().toString());
        assertEquals(top.user.nickname, ((TextView) row(list, 0, R.id.tv_playershow_name)).getText().toString());
        RecyclerView photos = (RecyclerView) row(list, 0, R.id.rv_player_show_photo);
        assertEquals(top.photos.size(), photos.getAdapter().getItemCount());

        row(list, 0, R.id.iv_player_show_like).performClick();
        // The count text becomes "1" only after the server has answered, and by then the post's
        // likers on the server hold the user's id.
        idleUntil("liked", () -> "1".equals(((TextView) row(list, 0, R.id.tv_player_show_like_num)).getText().toString()));
        assertTrue(top.likers.contains(ann.id));

        row(list, 1, R.id.iv_player_show_commit).performClick();
        // The comment bar belongs to the activity layout, not to a row, so it is found from the
        // list's root view.
        View bar = list.getRootView().findViewById(R.id.rl_comment_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) bar.findViewById(R.id.et_player_show_comment)).setText("Nice one");
        bar.findViewById(R.id.tv_player_show_btn).performClick();
        // The bar hides once the request has finished; the new comment is then the last entry in
        // the second post's comments.
        idleUntil("commented", () -> bar.getVisibility() == View.GONE);
        assertEquals("Comment posted", ShadowToast.getTextOfLatestToast());
        ShowApi.Post second = server.area(ShowApi.class).posts.get(1);
        assertEquals("Nice one", second.comments.get(second.comments.size() - 1).get("content"));

        // A tap on a comment replies to its writer.
        laidOut((RecyclerView) row(list, 1, R.id.rv_player_show_commit), 400).getChildAt(0).performClick();
        // The hint names the writer of the tapped comment, the first comment of the second post.
        assertEquals("Reply to Mia:", ((EditText) bar.findViewById(R.id.et_player_show_comment)).getHint().toString());
        ((EditText) bar.findViewById(R.id.et_player_show_comment)).setText("Thanks");
        bar.findViewById(R.id.tv_player_show_btn).performClick();
        idleUntil("replied", () -> bar.getVisibility() == View.GONE);
        // Index 1, because the earlier comment was the first call to this endpoint; the reply
        // carries the post's id and, as uid, the id of the first comment's writer.
        GameServer.Call reply = server.received("appv2/show/comment").get(1);
        assertEquals(second.id, reply.get("show_id"));
        assertEquals(second.comments.get(0).get("user_id"), reply.get("uid"));

        // Tapping a cell in the first post's photo grid is expected to open the photo pager next.
        laidOut(photos, 400).getChildAt(0).performClick();
        startNext(PhotoPagerActivity.class);
    }

    /**
     * Scrolling to the end of the first page loads page 2, which with page 1 holds every post on
     * the server; a second scroll to the end toasts "No more" and sends no third request. Repeated
     * taps on the like count and the like icon send a single praise request.
     */
    @Test
    public void loadMoreStopsAtTheLastPageAndALikeCountsOnce() {
        login(server.addUser("Ann", 50));
        RecyclerView list = openFeed();
        int total = server.area(ShowApi.class).posts.size();
        // The last row of the first page triggers load-more; idleFor gives the smooth scroll time
        // to run before the count is awaited.
        list.smoothScrollToPosition(ShowApi.PAGE_SIZE - 1);
        idleFor(1000);
        idleUntil("page 2", () -> list.getAdapter().getItemCount() == total);
        assertEquals("2", server.received("appv2/show/index").get(1).get("page"));
        list.smoothScrollToPosition(total - 1);
        idleFor(1000);
        assertEquals("No more", ShadowToast.getTextOfLatestToast());
        // Two index calls in all: page 2 was the last, so reaching the end again sends nothing.
        assertEquals(2, server.received("appv2/show/index").size());

        // Both the count text and the icon act as like buttons; after the first like lands,
        // further taps on either send no new praise request and leave the count at 1.
        row(list, total - 1, R.id.tv_player_show_like_num).performClick();
        idleUntil("liked", () -> "1".equals(((TextView) row(list, total - 1, R.id.tv_player_show_like_num)).getText().toString()));
        row(list, total - 1, R.id.iv_player_show_like).performClick();
        row(list, total - 1, R.id.tv_player_show_like_num).performClick();
        idleFor(500);
        assertEquals(1, server.received("appv2/show/praise").size());
        assertEquals("1", ((TextView) row(list, total - 1, R.id.tv_player_show_like_num)).getText().toString());
    }

    /**
     * A like whose reply arrives after a pull-to-refresh has replaced the list must neither throw
     * on the main thread nor leave the new feed's count wrong.
     */
    @Test
    public void aLikeAnsweredAfterARefreshLeavesTheNewFeedRight() throws Exception {
        login(server.addUser("Ann", 50));
        RecyclerView list = laidOut(openFeed(), 4000);
        // What the main thread throws and nothing catches (on a device, the app stops).
        List<Throwable> thrown = new ArrayList<>();
        // The previous handler is kept so the finally block can restore it for later tests.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Uncaught throwables are collected instead of ending the run, so the assertion after the
        // block can list them.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            row(list, 0, R.id.iv_player_show_like).performClick();
            // The like reaches the server; its reply waits on the main thread while the user pulls.
            for (int i = 0; i < 500 && server.received("appv2/show/praise").isEmpty(); i++) {
                sleep(20);
            }
            // The loop polls up to 500 times at 20 ms, about 10 seconds, until the server has the
            // praise call; the extra 200 ms lets the reply come back before the refresh is pulled,
            // while the main looper has not yet run it.
            sleep(200);
            // Pulling the swipe-refresh widget refetches the feed, and the wait ends when a full
            // page is shown again.
            RechargeTest.pull(list.getRootView().findViewById(R.id.swipe_refresh_widget));
            idleUntil("feed again", () -> list.getAdapter().getItemCount() == ShowApi.PAGE_SIZE);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // Comparing with an empty list makes any caught throwable appear in the failure message.
        assertEquals(new ArrayList<>(), thrown);
        // The refreshed first post shows the server's count of 1.
        assertEquals("1", ((TextView) row(laidOut(list, 4000), 0, R.id.tv_player_show_like_num)).getText().toString());
    }

    /**
     * The praise route is replaced by one that returns null, so the reply carries no data; the
     * like count must still reach 1.
     */
    @Test
    public void aLikeWhoseReplyCarriesNoDataStillCounts() {
        login(server.addUser("Ann", 50));
        server.route("appv2/show/praise", call -> {
            call.user();
            return null;
        });
        RecyclerView list = laidOut(openFeed(), 4000);
        row(list, 0, R.id.iv_player_show_like).performClick();
        idleUntil("liked", () -> "1".equals(((TextView) row(list, 0, R.id.tv_player_show_like_num)).getText().toString()));
    }

    /**
     * After a page request fails with a toast, the next scroll to the end asks for page 2 again
     * instead of skipping ahead or stopping.
     */
    @Test
    public void aPageThatFailedIsAskedForAgain() {
        login(server.addUser("Ann", 50));
        RecyclerView list = openFeed();
        // The returned route is put back after the failure, so the retry is answered normally.
        GameServer.Route index = server.route("appv2/show/index", call -> {
            throw new GameServer.Fail(1, "Server busy");
        });
        list.smoothScrollToPosition(ShowApi.PAGE_SIZE - 1);
        idleFor(1000);
        idleUntil("failed", () -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        server.route("appv2/show/index", index);
        scrollToEnd(list);
        idleUntil("page 2", () -> list.getAdapter().getItemCount() == server.area(ShowApi.class).posts.size());
        // The third index call, after the first page and the failed one, again asks for page "2".
        assertEquals("2", server.received("appv2/show/index").get(2).get("page"));
    }

    /**
     * Lays the grid out so its cells exist and returns child i, which for an unscrolled grid is
     * the cell at adapter position i.
     */
    private static View cell(RecyclerView grid, int i) {
        return laidOut(grid, 2000).getChildAt(i);
    }

    /** The picker was opened for up to max photos; it returns the given ones. */
    private static void pick(Activity send, int max, List<String> paths) {
        // The send screen started the picker for a result, and that request is read from the
        // screen's shadow.
        ShadowActivity.IntentForResult picker = shadowOf(send).getNextStartedActivityForResult();
        // Robolectric keeps it on the application's list too, where the next screen is looked for.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // MAX_COUNT is nine less the photos already chosen: 9 with none, 5 after four were picked.
        assertEquals(233, picker.requestCode);
        assertEquals(max, picker.intent.getIntExtra("MAX_COUNT", 0));
        // The chosen paths come back under SELECTED_PHOTOS with RESULT_OK, as the picker returns
        // them.
        shadowOf(send).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(paths)));
    }

    /**
     * The submit button is the action view of a toolbar menu item, so it is reached through the
     * menu.
     */
    private static View submit(Activity send) {
        return ((Toolbar) send.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_matches_list).getActionView();
    }

    /**
     * A user posts a show about an order: chooses the order, writes text, picks two photos and
     * submits; the post lands first on the server, linked to the order, with uploaded photos, and
     * leads the reopened feed.
     */
    @Test
    public void userPostsAShowAboutAnOrderAndItLeadsTheFeed() throws Exception {
        GameServer.User ann = login(server.addUser("Ann", 50));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderApi orderApi = server.area(OrderApi.class);
        // Placing a won toy into an order leaves the user exactly one order to choose; its id is
        // kept to check the post's expressId.
        String orderId = orderApi.placeOrder(ann, "0", "USD",
                Arrays.asList(orderApi.addWonToy(ann, "1", "Bunny", server.url("/img/bunny.png"), 10))).id;
        // The menu sync is awaited until the session's show-success value is set, so the posting
        // flow starts with it loaded.
        ApiRequests.syncPayMenu();
        idleUntil("pay menu", () -> !TextUtils.isEmpty(SessionManager.getInstance().getShowSuccess()));
        List<String> photos = new ArrayList<>();
        // Two real 200 x 150 PNG files are written so the upload has image bytes to send.
        for (int i = 0; i < 2; i++) {
            File file = File.createTempFile("toy", ".png");
            ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", file);
            photos.add(file.getPath());
        }

        PlayerShowActivity feed = Robolectric.buildActivity(PlayerShowActivity.class).setup().visible().get();
        feed.findViewById(R.id.btn_add_playershow).performClick();
        PandaChoosePackageActivity choose = startNext(PandaChoosePackageActivity.class);
        RecyclerView orders = choose.findViewById(R.id.rv_choose);
        idleUntil("orders", () -> orders.getAdapter().getItemCount() == 1);
        cell(orders, 0).findViewById(R.id.order_item_btn).performClick();
        PandaSendPlayerShowActvitiy send = startNext(PandaSendPlayerShowActvitiy.class);
        ((EditText) send.findViewById(R.id.tv_player_show_content)).setText("Bunny came home");
        // Typing the 15 characters of "Bunny came home" leaves 125, so the limit is 140.
        assertEquals("125 characters left", ((TextView) send.findViewById(R.id.tv_player_show_content_length)).getText().toString());
        RecyclerView grid = send.findViewById(R.id.rv_send_playershow);
        // With no photos, the first grid cell is the add cell, and it opens the picker for nine.
        cell(grid, 0).performClick();
        pick(send, 9, photos);
        idleFor(100);
        submit(send).performClick();
        // Posting ends with the next activity started, which is expected to be the success screen.
        idleUntil("posted", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PandaSendPlayerShowSucActivity done = startNext(PandaSendPlayerShowSucActivity.class);
        assertEquals("Your show is posted.", ((TextView) done.findViewById(R.id.tv_send_suc)).getText().toString());

        ShowApi.Post post = server.area(ShowApi.class).posts.get(0);
        assertEquals(ann, post.user);
        // The post is tied to the order through its expressId.
        assertEquals(orderId, post.expressId);
        assertEquals(2, post.photos.size());
        // The stored photo URL is served and readable, so the image bytes were uploaded, not just
        // a path.
        assertTrue(new URL(post.photos.get(0)).openStream().read() >= 0);
        RecyclerView list = laidOut(openFeed(), 4000);
        assertEquals("Bunny came home", ((TextView) row(list, 0, R.id.tv_playershow_content)).getText().toString());
        assertEquals(2, ((RecyclerView) row(list, 0, R.id.rv_player_show_photo)).getAdapter().getItemCount());
    }

    /**
     * Submit is refused first without photos, then without text; the grid holds at most nine
     * cells, hides the add cell when full and shows it again when the preview removes a photo, and
     * no submit request is ever sent.
     */
    @Test
    public void aShowNeedsPhotosAndTextAndTakesAtMostNinePhotos() {
        login(server.addUser("Ann", 50));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Started straight from an intent with an order id instead of through the order chooser.
        PandaSendPlayerShowActvitiy send = Robolectric.buildActivity(PandaSendPlayerShowActvitiy.class,
                new Intent().putExtra("id", "77")).setup().visible().get();
        RecyclerView grid = send.findViewById(R.id.rv_send_playershow);
        submit(send).performClick();
        assertEquals("Please add at least one photo", ShadowToast.getTextOfLatestToast());
        cell(grid, 0).performClick();
        pick(send, 9, Arrays.asList("/p/1.png", "/p/2.png", "/p/3.png", "/p/4.png"));
        submit(send).performClick();
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast());

        // After four photos the add cell sits at position 4, and the picker is limited to five
        // more.
        cell(grid, 4).performClick();
        pick(send, 5, Arrays.asList("/p/5.png", "/p/6.png", "/p/7.png", "/p/8.png", "/p/9.png"));
        // Nine photos fill all nine cells, so the last one shows no add marker.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, cell(grid, 8).findViewById(R.id.send_photo_add).getVisibility());
        // The preview can delete a photo; the add cell comes back.
        cell(grid, 0).performClick();
        // Tapping a photo opens the preview with request code 200 and the current paths under
        // "photos".
        ShadowActivity.IntentForResult preview = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(200, preview.requestCode);
        // Returning photos 2 to 9 leaves eight photo cells plus the add cell, still nine in all,
        // with the add cell at position 8.
        ArrayList<String> rest = new ArrayList<>(preview.intent.getStringArrayListExtra("photos").subList(1, 9));
        shadowOf(send).receiveResult(preview.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", rest));
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cell(grid, 8).findViewById(R.id.send_photo_add).getVisibility());
        assertTrue(server.received("appv2/show/submit").isEmpty());
    }

    /**
     * With no orders to choose, the empty view's button opens the home chosen by the saved layout
     * and finishes the chooser.
     */
    @Test
    public void noOrderLeadsBackToTheHomeInUse() {
        login(server.addUser("Ann", 50));
        // The saved layout item 2 is what makes the button lead to MainActivity2.
        AppPrefs.getInstance().saveLayoutItem(2);
        PandaChoosePackageActivity choose = Robolectric.buildActivity(PandaChoosePackageActivity.class).setup().visible().get();
        View empty = choose.findViewById(R.id.empty_layout);
        idleUntil("empty", () -> empty.getVisibility() == View.VISIBLE);
        choose.findViewById(R.id.empty_btn).performClick();
        startNext(MainActivity2.class);
        assertTrue(choose.isFinishing());
    }
}

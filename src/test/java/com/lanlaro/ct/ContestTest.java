/*
 * Each test signs a player in, opens contest screens in Robolectric against GameServer and its
 * ContestApi and GameApi areas, and checks what rows and headers show and what the server
 * recorded. The helpers find contests and users by name and lay a list out large enough that every
 * row has a view holder. They also build whichever activity the app started last. Game pages are
 * kept in played so that leave() can pause them after the test. A websocket connection is opened
 * before each test because the tests rely on pushes such as turn notices.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lanlaro.ct.activity.contest.MatchDetailActivity;
import com.lanlaro.ct.activity.contest.MatchPlayActivity;
import com.lanlaro.ct.activity.contest.MatchRoomsActivity;
import com.lanlaro.ct.activity.contest.MatchesActivity;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.ActivityInfo;
import com.lanlaro.ct.bean.contest.MatchesData;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.server.ContestApi;
import com.lanlaro.ct.server.GameApi;
import com.lanlaro.ct.server.GameServer;
import com.lanlaro.ct.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** J23: contests (list, detail, ticket, rooms, contest play) and the rules they rest on. */
public class ContestTest extends AppTestBase {
    private ContestApi api;
    private GameApi game;
    private final List<ActivityController<MatchPlayActivity>> played = new ArrayList<>();

    @Before
    public void connect() {
        api = server.area(ContestApi.class);
        game = server.area(GameApi.class);
        WSManager.getInstance().connect();
        // Waiting here means pushes sent early in a test find an open link.
        idleUntil("connected", WSManager.getInstance()::isConnected);
    }

    /** Leaves no game page listening and no websocket or room to rejoin for later tests. */
    @After
    public void leave() {
        played.forEach(ActivityController::pause);
    }

    private ContestApi.Contest contest(String name) {
        for (ContestApi.Contest c : api.contests.values()) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        // A missing name fails the test with the name as the message.
        throw new AssertionError(name);
    }

    private static RecyclerView list(Activity page, int id, int count) {
        RecyclerView list = page.findViewById(id);
        idleUntil(count + " rows", () -> list.getAdapter().getItemCount() == count);
        // 480 by 4000 px is tall enough for every row the tests use to get a view holder. A row
        // left out would make findViewHolderForAdapterPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private MatchPlayActivity play() {
        // peekNextStartedActivity leaves the intent queued, so the test waits until the app has
        // started something and then consumes that intent below.
        idleUntil("room opened", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        played.add(Robolectric.buildActivity(MatchPlayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible());
        return played.get(played.size() - 1).get();
    }

    /** Signs in a seeded player. */
    private GameServer.User user(String name) {
        for (GameServer.User u : server.users.values()) {
            if (u.nickname.equals(name)) {
                return login(u);
            }
        }
        throw new AssertionError(name);
    }

    /** The contest list, or the next started contest screen, once loaded. */
    private static RecyclerView open(Class<? extends Activity> type, int id) {
        // The list is built directly with EXTRA_TO 0; any other type must be the activity the app
        // started last.
        Activity page = type == MatchesActivity.class ? Robolectric.buildActivity(MatchesActivity.class,
                new Intent().putExtra(MatchesActivity.EXTRA_TO, 0)).setup().visible().get() : startNext(type);
        idleUntil("loaded", () -> !((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        // The row count is whatever the screen holds once refreshing stops, so list() waits for no
        // particular number.
        return list(page, id, ((RecyclerView) page.findViewById(id)).getAdapter().getItemCount());
    }

    private MatchRoomsActivity rooms(ContestApi.Contest c, GameServer.User u) {
        // The server's contest info is serialised with the server's Gson and read back as the
        // app's bean, giving the intent extra the rooms screen reads.
        return Robolectric.buildActivity(MatchRoomsActivity.class, new Intent().putExtra("match_machine_list_info",
                new Gson().fromJson(server.gson.toJson(api.info(c, u)), MatchesData.ContestListBean.class))).setup().visible().get();
    }

    @Test
    public void listDetailTicketRoomsAndPlay() throws Exception {
        GameServer.User ann = login(server.addUser("Ann", 0));
        for (int i = 0; i < 5; i++) {
            // Each contest starts five days from now, in epoch seconds. Together with the seeded
            // contests they fill more than the first page of 10.
            api.add("Cup " + i, System.currentTimeMillis() / 1000 + 5 * 86400, "Toy");
        }
        // The home banner's contests entry (toCode 6) opens the list; it pages 10 at a time.
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppUtils.handleActivityInfo(home, new Gson().fromJson("{\"toCode\":6}", ActivityInfo.class));
        MatchesActivity matches = startNext(MatchesActivity.class);
        RecyclerView rows = list(matches, R.id.matches_list, 10);
        // Shortening the list to 800 px lets it scroll. After the smooth scroll, the 3 s idle lets
        // it reach the end and load the second page.
        rows.layout(0, 0, 480, 800);
        rows.smoothScrollToPosition(9);
        idleFor(3000);
        list(matches, R.id.matches_list, 11);
        assertEquals("报名中  ", text(rows, 1, R.id.status_title));
        assertEquals("立即报名", text(rows, 1, R.id.action_content));

        // Sign up for the Evening Match by WeChat Pay; once the order is paid and the games begin, its rooms open.
        row(rows, 1, R.id.item_layout).performClick();
        MatchDetailActivity detail = startNext(MatchDetailActivity.class);
        RecyclerView users = list(detail, R.id.users_list, 3);
        assertEquals(View.VISIBLE, row(users, 0, R.id.check_in_layout).getVisibility());
        // Tapping the pay button places an order on the server, which the test then settles
        // directly with api.pay.
        row(users, 0, R.id.wechat_pay).performClick();
        idleUntil("ticket ordered", () -> api.orders.size() == 1);
        ContestApi.Contest evening = contest("Evening Match");
        api.pay(api.orders.keySet().iterator().next());
        // Moving the start to a minute ago puts the contest into play, and the pulled refresh
        // reloads the detail, which then has a fourth row.
        evening.at(System.currentTimeMillis() / 1000 - 60);
        RechargeTest.pull(detail.findViewById(R.id.swipe_refresh_layout));
        users = list(detail, R.id.users_list, 4);
        assertEquals("开始游戏", text(users, 0, R.id.playing_content));
        row(users, 0, R.id.playing_image).performClick();
        MatchRoomsActivity rooms = startNext(MatchRoomsActivity.class);
        assertEquals("已报名", text(rooms, R.id.machines_count));
        RecyclerView machines = list(rooms, R.id.machines_list, 2);
        // This is the machine behind the contest's first room. winEvery is set before the room
        // opens so the game below uses it.
        GameApi.Machine m = game.machine(evening.rooms.get(0));
        m.winEvery = 1;
        row(machines, 0, R.id.item_layout).performClick();

        // A game in the contest room; the catch shows the player's rank.
        MatchPlayActivity page = play();
        page.findViewById(R.id.to_play).performClick();
        idleUntil("game started", () -> page.findViewById(R.id.playing).getVisibility() == View.VISIBLE && m.game != null);
        View go = page.findViewById(R.id.go);
        // Only a down event is sent on the go button; the rank dialog then follows from the
        // server.
        go.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idleUntil("rank", () -> page.getSupportFragmentManager().findFragmentByTag("rankDialog") != null);
        DialogFragment rank = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("rankDialog");
        assertEquals("哇！棒棒嗒！", ((TextView) rank.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("当前排名:第1名", ((TextView) rank.getView().findViewById(R.id.rank)).getText().toString());
        assertEquals("已使用:1/3次", ((TextView) rank.getView().findViewById(R.id.used_count)).getText().toString());
        // The newest server game belongs to Ann, so the contest game ran under her login.
        assertEquals(ann.id, game.games.get(game.games.size() - 1).userId);
    }

    @Test
    public void statusSetsTheRowAndTheDetailHeader() {
        login(server.addUser("Ann", 0));
        // This is the seventh and last row. The 61 s idle further down carries it past its extra
        // pre-sale minute.
        api.add("Soon", System.currentTimeMillis() / 1000 + 2 * 86400 + 60, "Toy");
        // Per seeded contest (playing, sign-up, pre-sale, waiting, ended, cancelled, pre-sale for a minute more):
        // row title and action, then the detail header's view and text.
        String[][] cases = {{"游戏中  ", "观看比赛", "观看比赛"}, {"报名中  ", "立即报名", ""}, {"预热中  ", "预热中", "报名即将开始"},
                {"待开始  ", "待开始", "游戏即将开始"}, {"已结束  ", "查看榜单", "已结束"}, {"已取消  ", "查看榜单", "已取消"},
                {"预热中  ", "预热中", "报名即将开始\n00:00:"}};
        int[] shown = {R.id.playing_content, R.id.check_in_layout, R.id.time_count_down, R.id.time_count_down, R.id.end_content,
                R.id.end_content, R.id.time_count_down};
        // The list's title: the rank list while playing or ended, else the signed-up players (a cancelled contest has no games).
        int[] title = {R.id.prize_user_list_header, R.id.check_in_user_list_header, R.id.check_in_user_list_header,
                R.id.check_in_user_list_header, R.id.prize_user_list_header, R.id.check_in_user_list_header, R.id.check_in_user_list_header};
        // header stays null until the loop opens a detail. After the loop it holds the last row's
        // detail, the one-minute contest.
        RecyclerView rows = open(MatchesActivity.class, R.id.matches_list), header = null;
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][0], text(rows, i, R.id.status_title));
            assertEquals(cases[i][1], text(rows, i, R.id.action_content));
            // Each tap starts a detail screen, which open() then takes as the next started
            // activity.
            row(rows, i, R.id.item_layout).performClick();
            header = open(MatchDetailActivity.class, R.id.users_list);
            assertTrue(row(header, 0, shown[i]).isShown());
            // An empty expected text means only the view's visibility is checked for that status.
            assertTrue(cases[i][2].isEmpty() || text(header, 0, shown[i]).startsWith(cases[i][2]));
            assertTrue(row(header, 0, title[i]).isShown());
        }
        // When the sale opens, the pay buttons show.
        assertTrue(!row(header, 0, R.id.check_in_layout).isShown());
        // 61 s of looper time carries the countdown past the sale opening, after which the header
        // redraws.
        idleFor(61000);
        assertTrue(row(header, 0, R.id.check_in_layout).isShown());

        // A ticket holder starts the game, or waits for it.
        user("Zoe");
        rows = open(MatchesActivity.class, R.id.matches_list);
        assertEquals("开始游戏", text(rows, 0, R.id.action_content));
        assertEquals("已报名", text(rows, 1, R.id.action_content));
        row(rows, 0, R.id.item_layout).performClick();
        assertEquals("开始游戏", text(open(MatchDetailActivity.class, R.id.users_list), 0, R.id.playing_content));
        row(rows, 1, R.id.item_layout).performClick();
        // Only the countdown's first digits are checked because it keeps ticking during the test.
        assertTrue(text(open(MatchDetailActivity.class, R.id.users_list), 0, R.id.checked_content).startsWith("游戏即将开始\n05:5"));
    }

    @Test
    public void ticketDecidesTheSignUpLabelAndThePlayButton() {
        ContestApi.Contest cup = contest("Weekend Cup");
        // Ann is new and holds no ticket, while Zoe has one; the loop logs each of them in again
        // before opening the rooms.
        GameServer.User ann = server.addUser("Ann", 0), zoe = user("Zoe");
        MatchPlayActivity page = null;
        for (GameServer.User u : Arrays.asList(ann, zoe)) {
            login(u);
            MatchRoomsActivity rooms = rooms(cup, u);
            assertEquals(u == zoe ? "已报名" : "报名费:30元", text(rooms, R.id.machines_count));
            row(list(rooms, R.id.machines_list, 2), 0, R.id.item_layout).performClick();
            page = play();
            assertEquals(u == zoe ? "Weekend Cup\n状态:已报名" : "Weekend Cup\n门票:30元(未报名)", text(page, R.id.price));
            // For Zoe the play button's click listener is the page itself; for Ann none is set, so
            // the button does nothing.
            assertEquals(u == zoe ? page : null, shadowOf((View) page.findViewById(R.id.to_play)).getOnClickListener());
        }
        // Zoe has played 2 games: with 2 games a ticket, the server turns her away.
        cup.gameNum = 2;
        page.findViewById(R.id.to_play).performClick();
        // The refusal shows as a toast carrying the server's message text.
        idleUntil("refused", () -> "You have played all your games".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushOpensTheDetailWithRankOrCheckInRows() {
        login(server.addUser("Ann", 0));
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        for (String name : new String[]{"Spring Final", "Evening Match"}) {
            // toCode 7 carries the contest id in toData, unlike the list entry with toCode 6.
            AppUtils.handleActivityInfo(home, new Gson().fromJson("{\"toCode\":7,\"toData\":\"" + contest(name).id + "\"}", ActivityInfo.class));
            idleUntil("pushed", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            // The push starts the contest list first and the detail after it, in that order.
            startNext(MatchesActivity.class);
            RecyclerView rows = open(MatchDetailActivity.class, R.id.users_list);
            if (name.startsWith("Spring")) {
                // Most catches first, a tie to the least time: medals for the first three, then numbers.
                assertEquals(5, rows.getAdapter().getItemCount());
                assertEquals("Zoe", text(rows, 1, R.id.nick_name));
                assertTrue(row(rows, 1, R.id.rank_img).isShown() && !row(rows, 1, R.id.rank_text).isShown());
                assertEquals("2/3 500 00分48秒", text(rows, 1, R.id.catch_count) + " " + text(rows, 1, R.id.prize) + " " + text(rows, 1, R.id.used_time));
                assertEquals("Ivy 4 0/3 100", text(rows, 4, R.id.nick_name) + " " + text(rows, 4, R.id.rank_text) + " "
                        + text(rows, 4, R.id.catch_count) + " " + text(rows, 4, R.id.prize));
                assertTrue(!row(rows, 4, R.id.rank_img).isShown());
            } else {
                // Sign-up: the players in the order they bought, with the time.
                ContestApi.Ticket first = api.tickets.stream().filter(t -> t.contestId.equals(contest(name).id)).findFirst().get();
                assertEquals("1 Zoe " + new SimpleDateFormat("HH:mm").format(new Date(first.created * 1000)),
                        text(rows, 1, R.id.rank_text) + " " + text(rows, 1, R.id.nick_name) + " " + text(rows, 1, R.id.check_in_time));
                assertEquals("2 Max", text(rows, 2, R.id.rank_text) + " " + text(rows, 2, R.id.nick_name));
            }
        }
    }

    @Test
    public void turnNoticeOpensTheContestRoomAndStartsTheGame() {
        GameServer.User zoe = user("Zoe"), bob = server.addUser("Bob", 0);
        ContestApi.Contest cup = contest("Weekend Cup");
        GameApi.Machine m = game.machine(cup.rooms.get(0));
        // Both joins are made while holding the server's lock, Bob first, so Zoe is second in the
        // machine's queue.
        synchronized (server) {
            game.join(m, bob.id);
            game.join(m, zoe.id);
        }
        MatchRoomsActivity rooms = rooms(cup, zoe);
        // The test waits until Zoe's session is in the contest's channel before Bob cancels, so
        // the notice sent on his cancel can reach her.
        idleUntil("joined", () -> server.usersIn("goods:" + cup.id).contains(zoe.id));
        synchronized (server) {
            // Bob's cancel makes Zoe next in the queue, and her notice shows as the "queue"
            // dialog.
            game.cancel(m, bob.id);
        }
        idleUntil("turn notice", () -> rooms.getSupportFragmentManager().findFragmentByTag("queue") != null);
        ((DialogFragment) rooms.getSupportFragmentManager().findFragmentByTag("queue")).getView().findViewById(R.id.to_play).performClick();
        MatchPlayActivity page = play();
        idleUntil("game started", () -> page.findViewById(R.id.playing).getVisibility() == View.VISIBLE && m.game != null);
        assertEquals(zoe.id, m.game.userId);
    }

    @Test
    public void aReturnDropsTheEarlierPageReplyAndTurnNoticesDoNotStack() {
        login(server.addUser("Ann", 0));
        // Nine added contests take the list past one page of 10, so scrolling to the end asks for
        // a second page.
        for (int i = 0; i < 9; i++) {
            api.add("Cup " + i, System.currentTimeMillis() / 1000 + 5 * 86400, "Toy");
        }
        ActivityController<MatchesActivity> controller = Robolectric.buildActivity(MatchesActivity.class,
                new Intent().putExtra(MatchesActivity.EXTRA_TO, 0)).setup().visible();
        RecyclerView rows = list(controller.get(), R.id.matches_list, 10);
        // The next page is slow, and the user leaves the list and comes back meanwhile.
        server.delay("appv1/contest/contest-list", 500);
        scrollToEnd(rows);
        // There are two requests: the first page on opening and the next page from the scroll.
        idleUntil("next page asked", () -> server.received("appv1/contest/contest-list").size() == 2);
        server.delay("appv1/contest/contest-list", 1500);
        // Pausing and resuming reloads the first page while the slower next-page reply is still
        // pending.
        controller.pause().resume();
        idleUntil("first page again", () -> rows.getAdapter().getItemCount() >= 10);
        // The extra 500 ms lets the earlier next-page reply arrive; the count staying at 10 shows
        // it was not appended.
        idleFor(500);
        assertEquals(10, rows.getAdapter().getItemCount());

        // The turn notice comes twice while the list is open: one dialog shows.
        for (int i = 0; i < 2; i++) {
            // The same userWait push goes to every open session, twice, with 100 ms of idling
            // after each.
            server.sessions.forEach(s -> server.push(s, "userWait", GameServer.map("roomId", "1", "contestId", "1", "waitUser", 10)));
            idleUntil("turn notice", () -> controller.get().getSupportFragmentManager().findFragmentByTag("queue") != null);
            idleFor(100);
        }
        // Counting the fragments tagged "queue" proves the second notice did not add a second
        // dialog.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> "queue".equals(f.getTag())).count());
    }
}

/*
 * Tests the play screen against the fake game server's machine "7". Before each test, Ann logs in
 * with 100 coins and the websocket connects. open() builds the room JSON the rooms list would
 * pass, routes appv1/room/machine to that same JSON, and waits until the room's user count
 * arrives. Helpers press controls with raw touch events, find dialogs by their fragment tag, and
 * wait on the server's m.game, which is set while a game runs and cleared when a catch ends. Every
 * opened controller is kept so that @After can pause it.
 */
package com.lanlaro.ct;

import static com.lanlaro.ct.server.GameServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanlaro.ct.activity.PlayActivity;
import com.lanlaro.ct.activity.WebActivity;
import com.lanlaro.ct.activity.WinActivity;
import com.lanlaro.ct.bean.RoomInfo;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.server.GameApi;
import com.lanlaro.ct.server.GameServer;
import com.lanlaro.ct.server.ShowApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J7 play a game, J8 the turn notice, J9 the win lottery, and the rules the game rests on. */
public class PlayTest extends AppTestBase {
    private GameServer.User ann;
    private GameApi game;
    private GameApi.Machine m;
    private PlayActivity page;
    /**
     * Every controller open() built, including a second one when a test opens the room again.
     */
    private final List<ActivityController<PlayActivity>> opened = new ArrayList<>();

    @Before
    public void connect() {
        ann = login(server.addUser("Ann", 100));
        game = server.area(GameApi.class);
        m = game.machine("7");
        WSManager.getInstance().connect();
        idleUntil("connected", WSManager.getInstance()::isConnected);
    }

    /** Leaves no page listening and no websocket or room to rejoin for later tests. */
    @After
    public void leave() {
        opened.forEach(ActivityController::pause);
    }

    /** Opens room 7 as the rooms list does, with these cameras; appv1/room/machine (the turn notice) answers the same room. */
    private void open(String... cams) {
        List<Object> cameras = new ArrayList<>();
        for (String cam : cams) {
            cameras.add(map("location", cam, "live", server.url("/live/" + cam + ".flv")));
        }
        // Built once and used twice, for the route and for the intent extra, so the page and any
        // later machine request see the same room. wait_user 10 is where the turn notice's
        // countdown starts.
        String json = server.gson.toJson(map("vip", 0,
                "roomInfo", map("id", m.roomId, "roomStat", game.roomStat(m, ann.id)),
                "goodsInfo", map("id", m.goodsId, "name", m.goodsName, "coin", m.price, "poster", "", "preview", "",
                        "images", Arrays.asList(server.url("/img/d1.png")), "video", new ArrayList<>()),
                "gameInfo", map("game_end", 30, "wait_user", 10),
                "machineInfo", map("code", m.code, "camera", cameras)));
        server.route("appv1/room/machine", call -> new Gson().fromJson(json, Object.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("from", 1).putExtra("room_info", new Gson().fromJson(json, RoomInfo.class));
        opened.add(Robolectric.buildActivity(PlayActivity.class, intent).setup().visible());
        page = opened.get(opened.size() - 1).get();
        // "1 " means the room's user list, with Ann in it, has arrived over the websocket.
        idleUntil("room users", () -> text(page, R.id.member_count).startsWith("1 "));
    }

    private static String text(Object host, int id) {
        // A dialog's root is its own view. An activity's root is its window's decor view.
        View root = host instanceof DialogFragment ? ((DialogFragment) host).getView() : ((FragmentActivity) host).getWindow().getDecorView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        idleFor(10);
    }

    private DialogFragment dialog(FragmentActivity host, String tag) {
        idleUntil(tag, () -> host.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void press(int id) {
        View v = page.findViewById(id);
        // Controls act on touch rather than click: the down sends a move and the up sends "stop".
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idleFor(10);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idleFor(10);
    }

    private Object playListener() {
        // While not queued the page itself is the play button's listener, and while queued another
        // listener takes its place, so the tests compare this with page.
        return shadowOf((View) page.findViewById(R.id.to_play)).getOnClickListener();
    }

    private void startGame() {
        // Waits for both the playing UI and a game the server has started.
        idleUntil("game started", () -> page.findViewById(R.id.playing).getVisibility() == View.VISIBLE && m.game != null);
    }

    private DialogFragment catchResult() {
        press(R.id.go);
        idleUntil("result", () -> m.game == null);
        return dialog(page, "result");
    }

    @Test
    public void queueInitMoveCatchAndResult() {
        open("front");
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
        page.findViewById(R.id.to_play).performClick();
        startGame();
        // The machine's price is taken from Ann's 100 coins when the game starts, leaving 90.
        assertEquals(90, ann.coins);
        press(R.id.control_left);
        idleUntil("moved", () -> m.game.moves.equals(Arrays.asList("left", "stop")));

        // Every second catch wins: a miss, then retry queues again and wins.
        DialogFragment result = catchResult();
        assertEquals(page.getString(R.string.fail_title), text(result, R.id.title));
        click(result, R.id.retry);
        startGame();
        // Read before the catch, since m.game is cleared once the catch ends.
        String token = m.game.token;
        result = catchResult();
        assertEquals(page.getString(R.string.win_title), text(result, R.id.title));
        assertEquals(1, game.won.get(ann.id).size());
        click(result, R.id.cancel);
        startNext(WinActivity.class);
        // The winning game's token is saved as the last successful one.
        assertEquals(token, AppPrefs.getInstance().getLastSuccessGameToken());
        // The room's winners tab lists the win.
        open("front");
        idleUntil("winners", () -> page.findViewById(R.id.record_recycler_view) != null
                && ((RecyclerView) page.findViewById(R.id.record_recycler_view)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void turnNoticeCountsDownCancelsOrEntersTheRoom() {
        GameServer.User bob = server.addUser("Bob", 100);
        open("front");
        for (int round = 0; round < 2; round++) {
            // Each round starts with the machine free, so Bob can take it and Ann has to queue.
            idleUntil("machine free", () -> m.player.isEmpty());
            // Changes the machine under the server's monitor, so the change is not interleaved
            // with other code that synchronizes on the server.
            synchronized (server) {
                game.join(m, bob.id);
            }
            page.findViewById(R.id.to_play).performClick();
            idleUntil("queued", () -> m.queue.contains(ann.id) && playListener() != page);
            assertEquals("You are No. 1 in queue", text(page, R.id.queue_info));
            if (round == 0) {
                // The play button (now cancel) leaves the queue, then queues again.
                page.findViewById(R.id.to_play).performClick();
                idleUntil("left the queue", () -> m.queue.isEmpty() && playListener() == page);
                page.findViewById(R.id.to_play).performClick();
                idleUntil("queued again", () -> m.queue.contains(ann.id) && playListener() != page);
            }
            synchronized (server) {
                // Bob leaving gives Ann the turn, and the notice dialog tagged "queue" opens.
                game.cancel(m, bob.id);
            }
            DialogFragment notice = dialog(page, "queue");
            assertEquals("10", text(notice, R.id.count_down));
            idleFor(3000);
            // Three seconds later the countdown has gone from 10 to 7.
            assertEquals("7", text(notice, R.id.count_down));
            // Round 0 turns the notice down; round 1 accepts it.
            click(notice, round == 0 ? R.id.cancel : R.id.to_play);
            idleUntil("dialog closed", () -> page.getSupportFragmentManager().findFragmentByTag("queue") == null);
        }
        // Cancel gave the turn back; play entered the room and started the game.
        assertEquals(2, server.received("appv1/room/game-cancel").size());
        startGame();
        assertEquals(ann.id, m.game.userId);
    }

    @Test
    public void aResumeReleasesTheMusicPlayerItReplaces() throws Exception {
        // Gives every media source default info so ShadowMediaPlayer can prepare and start it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        open("front");
        // Reads the private player field by reflection to compare it before and after the resume.
        Field music = PlayActivity.class.getDeclaredField("bgMusicPlayer");
        music.setAccessible(true);
        MediaPlayer first = (MediaPlayer) music.get(page);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        // The resume creates a new player, and the old one must end up released (END).
        opened.get(0).pause().resume();
        assertNotSame(first, music.get(page));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void theToysPlayerShowsTabAndDialogAskAgainForAPageThatFailed() {
        // PAGE_SIZE + 1 posts, so the second page holds one post.
        for (int i = 0; i <= ShowApi.PAGE_SIZE; i++) {
            server.area(ShowApi.class).addPost(ann, "Show " + i, m.goodsId);
        }
        open("front");
        idleUntil("tab", () -> page.findViewById(R.id.rv_player_list) != null);
        page.findViewById(R.id.show_btn).performClick();
        List<RecyclerView> lists = Arrays.asList(page.findViewById(R.id.rv_player_list),
                dialog(page, "show").getView().findViewById(R.id.rv_player_list));
        idleUntil("page 1", () -> lists.stream().allMatch(l -> l.getAdapter().getItemCount() == ShowApi.PAGE_SIZE));
        // route returns the handler it replaces, which is kept so it can be put back below.
        GameServer.Route index = server.route("appv2/show/index", call -> {
            throw new GameServer.Fail(1, "Server busy");
        });
        for (RecyclerView list : lists) {
            // The toast count is taken before each list scrolls, so each list's failed page must
            // add its own toast.
            int toasts = ShadowToast.shownToastCount();
            scrollToEnd(list);
            idleUntil("failed", () -> ShadowToast.shownToastCount() > toasts);
        }
        server.route("appv2/show/index", index);
        // With the working handler back, each list must ask for the page again and add the one
        // remaining post.
        lists.forEach(AppTestBase::scrollToEnd);
        idleUntil("page 2", () -> lists.stream().allMatch(l -> l.getAdapter().getItemCount() == ShowApi.PAGE_SIZE + 1));
    }

    @Test
    public void lotteryDrawsThePrizeShown() {
        // One won game gives Ann one free draw.
        game.won.put(ann.id, new ArrayList<>(Arrays.asList(new GameApi.Game())));
        WinActivity win = Robolectric.buildActivity(WinActivity.class).setup().visible().get();
        idleUntil("prizes", () -> ((GridView) win.findViewById(R.id.grid_win)).getCount() == 9);
        assertEquals("Draws left: 1", text(win, R.id.win_free_times));
        // nextPrize fixes the prize index before the draw, so the expected amount is known; for
        // example a prize of 5 expects "You won 5 coins!" and 105 coins.
        int prize = GameApi.PRIZES[game.nextPrize.get(ann.id)];
        win.findViewById(R.id.go).performClick();
        // Gives the draw time to finish before the result dialog is looked for.
        idleFor(7000);
        DialogFragment shown = dialog(win, "win");
        assertEquals(prize > 0 ? "You won " + prize + " coins!" : "No prize this time", text(shown, R.id.title));
        idleUntil("drawn", () -> ann.coins == 100 + prize && game.draws.getOrDefault(ann.id, 0) == 1);
        click(shown, R.id.win_btn);
        // Closing the dialog reloads the page, and no draws are left.
        idleUntil("reloaded", () -> text(win, R.id.win_free_times).equals("Draws left: 0"));
    }

    @Test
    public void controlRateCameraRemapDuplicateGoAndCoinCheck() {
        // Exactly one game's price, so the balance is 0 after this game and the later retry fails
        // the coin check.
        ann.coins = m.price;
        open("front", "right");
        page.findViewById(R.id.to_play).performClick();
        startGame();
        // Within 350 ms of the last command a press is dropped.
        press(R.id.control_right);
        press(R.id.control_right);
        sleep(400);
        press(R.id.control_right);
        // The right camera turns down, left, right, up into right, down, up, left.
        page.findViewById(R.id.change_cam).performClick();
        // After the switch to the right camera these press as right, down, up, left. Each press is
        // 400 ms after the one before, so none is dropped. That adds up to six moves, each
        // followed by "stop", which is 12 in all.
        for (int id : new int[]{R.id.control_down, R.id.control_left, R.id.control_right, R.id.control_up}) {
            sleep(400);
            press(id);
        }
        idleUntil("moves", () -> m.game.moves.size() == 12);
        List<String> moves = new ArrayList<>(m.game.moves);
        moves.removeIf("stop"::equals);
        assertEquals(Arrays.asList("right", "right", "right", "down", "up", "left"), moves);

        // A second go, or any control, with a caught game's token is not sent.
        DialogFragment result = catchResult();
        // The go command that catchResult just sent, holding the finished game's token.
        String go = WSManager.lastSentMessage;
        int sent = server.wsReceived.size();
        WSManager.getInstance().sendMessage(go);
        WSManager.getInstance().sendMessage(go.replace("\"go\"", "\"left\""));
        // A message the server will accept, sent last so its arrival shows that the two messages
        // before it were never sent.
        WSManager.getInstance().sendMessage("{\"action\":\"mark\"}");
        idleUntil("mark", () -> server.wsReceived.size() > sent);
        assertEquals("mark", server.wsReceived.get(sent).get("action").getAsString());

        // Too few coins: no queueing, the recharge page opens.
        idleUntil("balance synced", () -> SessionManager.getInstance().getUserInfo().total_coin.equals("0"));
        click(result, R.id.retry);
        assertEquals(page.getString(R.string.need_charge), ShadowToast.getTextOfLatestToast());
        assertEquals(WebActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Only the first game was queued; the retry sent no queue request.
        assertEquals(1, server.received("appv1/room/game-queue").size());
    }
}

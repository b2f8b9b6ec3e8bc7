/*
 * Checks a toy's rooms in both home layouts: the tabbed home shows them inside itself, while the
 * single-page home starts a separate screen. Each test logs a user in, taps the first toy, and
 * waits for three room rows whose statuses read Free, Playing, Closed. It then waits until the
 * server sees the user in the toy's goods channel. Room taps are checked through the intent the
 * app starts, which openedRoom polls for. Both tests rely on the server's default toys: the first
 * has three rooms and the second has one.
 */
package com.lanlaro.ct;

import static com.lanlaro.ct.HomeTest.texts;
import static com.lanlaro.ct.HomeTest.toys;
import static com.lanlaro.ct.server.GameServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.activity.MachinesActivity;
import com.lanlaro.ct.activity.MainActivity2;
import com.lanlaro.ct.activity.PlayActivity;
import com.lanlaro.ct.activity.TabMainActivity;
import com.lanlaro.ct.bean.RoomInfo;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.server.GameServer;
import com.lanlaro.ct.server.ToyApi;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** J6: a toy's rooms with their state, in the home or in their own screen; a room tap opens the game. */
@Config(qualifiers = "w360dp-h800dp")
public class RoomsTest extends AppTestBase {

    /**
     * Polls up to 100 times, each pass idling 20 ms and sleeping 20 ms, so it gives the game about
     * 4 seconds to start. It asserts that the started activity is PlayActivity and returns the
     * RoomInfo passed under room_info.
     */
    private static RoomInfo openedRoom() {
        Intent play = null;
        for (int i = 0; play == null && i < 100; i++) {
            idleFor(20);
            sleep(20);
            play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        return play.getParcelableExtra("room_info");
    }

    private static RecyclerView rooms(Activity screen, int count) {
        idleUntil("rooms", () -> screen.findViewById(R.id.machines_list) != null
                && ((RecyclerView) screen.findViewById(R.id.machines_list)).getChildCount() == count);
        return screen.findViewById(R.id.machines_list);
    }

    @Test
    public void toyTapListsItsRoomsAndARoomTapOpensTheGame() {
        GameServer.User ann = login(server.addUser("Ann", 50));
        ToyApi.Toy teddy = server.area(ToyApi.class).toys.get(0);
        TabMainActivity home = HomeTest.openHome(TabMainActivity.class);
        toys(home).getChildAt(0).performClick();
        RecyclerView rooms = rooms(home, 3);
        assertEquals("Free,Playing,Closed", texts(rooms, R.id.item_status));
        idleUntil("joined goods", () -> server.usersIn("goods:" + teddy.id).contains(ann.id));

        // Another player's catch shows in the strip.
        server.pushToRoom("goods:" + teddy.id, "broadcast", map("type", 1, "message",
                Arrays.asList(map("type", 0, "content", "Bob caught a Teddy Bear"))));
        // findViewsWithText adds any matching views to found, and the wait ends once one view
        // shows the pushed text.
        ArrayList<View> found = new ArrayList<>();
        idleUntil("strip", () -> {
            home.findViewById(R.id.content).findViewsWithText(found, "Bob caught a Teddy Bear", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });

        // The third room is closed, so a tap only shows the stop toast and opens nothing.
        rooms.getChildAt(2).performClick();
        assertEquals(home.getString(R.string.stop), ShadowToast.getTextOfLatestToast());
        rooms.getChildAt(0).performClick();
        RoomInfo room = openedRoom();
        assertEquals(teddy.rooms.get(0).id, room.getRoomInfo().getId());
        assertEquals(-1, room.getRoomInfo().getRoomStat().getMyQueuingIndex());
        assertEquals(2, room.getMachineInfo().getCamera().size());

        // Back closes the rooms and stays in the home; the closed list takes no more catches.
        View strips = home.findViewById(R.id.content);
        home.onBackPressed();
        idleFor(500);
        assertFalse(home.isFinishing());
        assertNull(home.findViewById(R.id.machines_list));
        // A catch pushed after Back must not show, because the closed list should stop taking the
        // channel's messages. The sleep and idle let the push arrive and be handled before the
        // check.
        server.pushToRoom("goods:" + teddy.id, "broadcast", map("type", 1, "message",
                Arrays.asList(map("type", 0, "content", "Cid caught a Teddy Bear"))));
        sleep(300);
        idleFor(100);
        assertFalse(shows(strips, "Cid caught a Teddy Bear"));

        // A toy with one room opens it at once.
        toys(home).getChildAt(1).performClick();
        // The second toy has one room, so its tap opens that room directly with no list.
        assertEquals(server.area(ToyApi.class).toys.get(1).rooms.get(0).id, openedRoom().getRoomInfo().getId());
    }

    @Test
    public void theSinglePageHomeOpensTheRoomsScreen() throws Exception {
        GameServer.User ann = login(server.addUser("Ann", 50));
        // The saved layout item is set to 2 before the single-page home opens.
        AppPrefs.getInstance().saveLayoutItem(2);
        ToyApi.Toy teddy = server.area(ToyApi.class).toys.get(0);
        MainActivity2 home = HomeTest.openHome(MainActivity2.class);
        toys(home).getChildAt(0).performClick();
        MachinesActivity screen = startNext(MachinesActivity.class);
        RecyclerView rooms = rooms(screen, 3);
        assertEquals("Free,Playing,Closed", texts(rooms, R.id.item_status));
        idleUntil("joined goods", () -> server.usersIn("goods:" + teddy.id).contains(ann.id));

        // The third room turns IDLE on the server, and a pull must then show it as Free. This
        // proves the screen reloads from the server rather than reusing the earlier list.
        teddy.rooms.get(2).status = ToyApi.IDLE;
        HomeTest.pull(screen.findViewById(R.id.swipe_refresh_layout));
        idleUntil("reloaded", () -> texts(rooms, R.id.item_status).equals("Free,Playing,Free"));
        rooms.getChildAt(2).performClick();
        assertEquals(teddy.rooms.get(2).id, openedRoom().getRoomInfo().getId());
    }
}

/*
 * Tests the rules shared by every ApiRequests call and by the WSManager websocket, run against the
 * fake game server. One listener turns each request reply into a string in results, so each test
 * waits on the list's size to know a reply came and checks replies by index in call order. The
 * websocket tests connect the singleton WSManager and watch what the server records or sends.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanlaro.ct.activity.LoginActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.server.GameServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules every request and the websocket rest on. */
public class NetworkRulesTest extends AppTestBase {
    /**
     * Filled in arrival order, as "ok code data" or "error code info".
     */
    private final List<String> results = new ArrayList<>();

    private final RequestListener listener = new RequestListener() {
        @Override
        public void onSuccess(int code, String info, String data) {
            // data is passed on as the JSON text of the reply's data part.
            results.add("ok " + code + " " + data);
        }

        @Override
        public void onError(int code, String info) {
            results.add("error " + code + " " + info);
        }
    };

    @Test
    public void envelopeGivesDataAsJsonOrTheServersErrorAndA403LogsOut() {
        login(server.addUser("Ann", 50));
        // call.user() makes the route need a known session. Page 2 is refused with the server's
        // own code and message.
        server.route("appv1/coin/list", call -> {
            call.user();
            if (call.get("page").equals("2")) {
                throw new GameServer.Fail(7, "no page 2");
            }
            return GameServer.map("count", 3);
        });
        ApiRequests.getCoinRecords(1, 20, listener);
        idleUntil("reply", () -> results.size() == 1);
        // Sent only after the first reply has arrived, so each reply's index in results is fixed.
        ApiRequests.getCoinRecords(2, 20, listener);
        idleUntil("reply", () -> results.size() == 2);
        assertEquals("ok 0 {\"count\":\"3\"}", results.get(0));
        assertEquals("error 7 no page 2", results.get(1));

        // With no users left, the session token is unknown to the server. The reply must be an
        // error whose code starts with 4, and it logs the user out and starts LoginActivity from
        // the application.
        server.users.clear();
        ApiRequests.getCoinRecords(1, 20, listener);
        idleUntil("reply", () -> results.size() == 3);
        assertTrue(results.get(2), results.get(2).startsWith("error 4"));
        assertTrue(!SessionManager.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void websocketReconnectsAndJoinsItsRoomAgain() {
        WSManager ws = WSManager.getInstance();
        ws.connect();
        idleUntil("connected", ws::isConnected);
        ws.sendMessage("{\"action\":\"appClientRoom\",\"data\":{\"userId\":\"7\",\"roomCode\":\"index\"},\"code\":0}");
        idleUntil("joined", () -> server.usersIn("index").contains("7"));
        // The number of websocket messages so far. The first message after the reconnect will be
        // found at this index.
        int joins = server.wsReceived.size();

        // Closing every server-side session with code 1001 makes the client see a dropped
        // connection.
        for (GameServer.Session session : server.sessions) {
            session.socket.close(1001, "restart");
        }
        // The app waits a second before it reconnects.
        for (int i = 0; i < 200 && server.wsReceived.size() <= joins; i++) {
            idleFor(100);
            sleep(20);
        }
        assertTrue(ws.isConnected());
        // The first message after the reconnect is the room join again, with the same user id.
        assertEquals("7", server.wsReceived.get(joins).getAsJsonObject("data").get("userId").getAsString());
        ws.disconnect();
    }

    @Test
    public void websocketMessageWithAnErrorCodeShowsItsToast() {
        WSManager.getInstance().connect();
        idleUntil("connected", () -> !server.sessions.isEmpty());
        // A websocket message with a non-zero code is shown as the network_exception_data toast,
        // whatever its action.
        server.sessions.get(0).socket.send("{\"code\":1,\"action\":\"userList\",\"data\":{}}");
        idleUntil("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_exception_data), ShadowToast.getTextOfLatestToast());
    }
}

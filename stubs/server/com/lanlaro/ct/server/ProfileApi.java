// Part of the stand-in game server: profile edits (nickname, avatar), the coin and game logs, invite poster and binding.
package com.lanlaro.ct.server;

import static com.lanlaro.ct.server.GameServer.map;

import com.lanlaro.ct.server.GameServer.Fail;
import com.lanlaro.ct.server.GameServer.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public class ProfileApi {
    /** How the invite poster is shared: 1 the poster image, any other value the invite link. */
    public int inviteType = 1;
    private final Map<String, List<Object>> coinLogs = new HashMap<>();
    private final Map<String, List<Object>> grabLogs = new HashMap<>();

    ProfileApi(final GameServer server) {
        server.route("appv2/user/update", call -> {
            User user = call.user();
            String name = call.fields.get("name");
            if (name != null && !name.isEmpty()) {
                user.nickname = name;
            }
            byte[] image = call.files.get("image");
            if (image != null) {
                String path = "avatar/" + user.id + "-" + server.newId() + ".jpg";
                server.route(path, c -> new MockResponse().setHeader("Content-Type", "image/jpeg")
                        .setBody(new okio.Buffer().write(image)));
                user.avatar = server.url("/" + path);
            }
            return null;
        });
        server.route("appv1/coin/list", call -> map("total_coin", call.user().coins,
                "coninList", page(coinLogs, call.user(), call)));
        server.route("appv1/grab/list", call -> map("grabList", page(grabLogs, call.user(), call)));
        server.route("appv1/invite/poster", call -> {
            User user = call.user();
            String poster = server.url("/img/invite_" + user.id + ".png");
            return map("img", poster, "invite", map("type", inviteType, "img", poster, "url", server.url("/invite?code=" + user.id),
                    "title", "Join me on the claw machines", "describe", "Use my invite code " + user.id));
        });
        server.route("invite", call -> GameServer.html("<h1>Invite code " + call.get("code") + "</h1>"));
        server.route("appv1/invite/bind", call -> {
            User user = call.user();
            User inviter = server.userById(call.get("inviteId"));
            if (!"0".equals(user.inviteId)) {
                throw new Fail(1, "An invite code is already bound");
            }
            if (inviter == null || inviter == user) {
                throw new Fail(1, "Unknown invite code");
            }
            user.inviteId = inviter.id;
            return null;
        });
    }

    /** Changes the user's coins by delta and logs it (a game spent, a recharge ...). */
    public synchronized void addCoinRecord(User user, int delta, String info) {
        user.coins += delta;
        log(coinLogs, user, map("coin", delta, "info", info));
    }

    /** Logs a game the user played: the toy and whether it was caught. */
    public synchronized void addGrabRecord(User user, String goodsName, String goodsImage, boolean caught) {
        log(grabLogs, user, map("goodsName", goodsName, "goodsImage", goodsImage, "status", caught ? 1 : 0,
                "statusText", caught ? "Caught" : "Missed"));
    }

    private static void log(Map<String, List<Object>> logs, User user, Map<String, Object> entry) {
        entry.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        logs.computeIfAbsent(user.id, k -> new ArrayList<>()).add(0, entry);
    }

    /** One page (page, per-page) of a user's log, newest first. */
    private synchronized List<Object> page(Map<String, List<Object>> logs, User user, GameServer.Call call) {
        return call.page(logs.getOrDefault(user.id, new ArrayList<>()));
    }
}

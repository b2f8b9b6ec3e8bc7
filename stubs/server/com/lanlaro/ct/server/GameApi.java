// Part of the stand-in game server: the claw game (queue, room users, websocket play, catch history) and the win lottery.
package com.lanlaro.ct.server;

import static com.lanlaro.ct.server.GameServer.map;

import com.google.gson.JsonObject;
import com.lanlaro.ct.server.GameServer.Session;
import com.lanlaro.ct.server.GameServer.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameApi {
    /** Seconds the user whose turn has come gets to answer userWait. */
    public static final int WAIT_USER = 10;
    /** The coins each lottery cell gives (0: nothing). */
    public static final int[] PRIZES = {5, 0, 10, 20, 0, 50, 8, 0, 100};

    /** The claw machine of one room (any room id, contest rooms too); ToyApi's rooms may set its fields. */
    public static class Machine {
        public String roomId, code, goodsId, goodsName, goodsImage, contestId = "0";
        public int price = 10;
        /** The rule: every winEvery-th catch on this machine wins. */
        public int winEvery = 2;
        public int catches;
        /** The user whose turn it is (reserved or playing), "" when free. */
        public String player = "";
        public long turnUntil;
        public Game game;
        public final List<String> queue = new ArrayList<>();
    }

    /** One paid game: its moves, and its result once caught (won is null before). */
    public static class Game {
        public String token, userId, roomId, goodsId, goodsName, goodsImage;
        public int coin;
        public long created = System.currentTimeMillis() / 1000, ended;
        public Boolean won;
        public final List<String> moves = new ArrayList<>();
    }

    public final Map<String, Machine> machines = new LinkedHashMap<>();
    public final List<Game> games = new ArrayList<>();
    /** Each user's won toys, oldest first. */
    public final Map<String, List<Game>> won = new HashMap<>();
    /** Lottery: draws used, and the cell each user's next draw gives. */
    public final Map<String, Integer> draws = new HashMap<>(), nextPrize = new HashMap<>();
    private final GameServer server;

    GameApi(final GameServer server) {
        this.server = server;
        server.route("appv1/room/game-queue", call -> map("myQueuingIndex", join(machine(call.get("roomId")), call.user().id)));
        server.route("appv1/room/game-cancel", call -> cancel(machine(call.get("roomId")), call.user().id));
        server.route("appv1/room/user-list", call -> users(machine(call.get("roomId")), call.user == null ? "" : call.user.id));
        server.route("appv1/room/grab-list", call -> {
            List<Object> list = new ArrayList<>();
            for (Game g : games) {
                if (g.roomId.equals(call.get("roomId")) && Boolean.TRUE.equals(g.won)) {
                    User u = server.userById(g.userId);
                    list.add(0, map("nickname", u.nickname, "avatar", u.avatar, "created_at", g.created));
                }
            }
            return map("grabList", list);
        });
        server.onWs("appClientRoom", (s, msg) -> {
            if (s.roomCode.startsWith("room:")) {
                userList(machine(s.roomCode.substring(5)));
            }
        });
        server.onWs("gameInit", (s, msg) -> {
            JsonObject d = msg.getAsJsonObject("data");
            Machine m = machine(d.get("roomId").getAsString());
            User u = server.userById(d.get("userId").getAsString());
            Map<String, Object> data = map("roomId", m.roomId, "userId", d.get("userId").getAsString(), "deviceCode", m.code);
            String error = u == null || !m.player.equals(u.id) || m.game != null ? "Not your turn"
                    : u.freeGrab <= 0 && u.coins < m.price ? "Not enough coins" : null;
            if (error != null) {
                s.socket.send(server.gson.toJson(map("code", 0, "action", "gameInitError", "info", error, "data", data)));
                return;
            }
            Game g = new Game();
            g.coin = u.freeGrab > 0 ? 0 : m.price;
            u.freeGrab -= u.freeGrab > 0 ? 1 : 0;
            server.area(ProfileApi.class).addCoinRecord(u, -g.coin, "Game: " + m.goodsName);
            g.token = "g" + server.newId();
            g.userId = u.id;
            g.roomId = m.roomId;
            g.goodsId = m.goodsId;
            g.goodsName = m.goodsName;
            g.goodsImage = m.goodsImage;
            m.game = g;
            games.add(g);
            data.put("token", g.token);
            server.push(s, "gameInitOK", data);
            userList(m);
        });
        server.onWs("gameControl", (s, msg) -> {
            JsonObject d = msg.getAsJsonObject("data");
            Machine m = machine(d.get("roomId").getAsString());
            Game g = m.game;
            String control = d.get("control").getAsString();
            if (g == null || !g.token.equals(d.get("token").getAsString())) {
                return;
            }
            g.moves.add(control);
            // The catch: go/go2 on an ordinary machine, the last stop (stop2) on a dual-claw ("Z") one.
            if (m.code.toUpperCase().startsWith("Z") ? control.equals("stop2") : control.startsWith("go")) {
                g.won = ++m.catches % m.winEvery == 0;
                g.ended = System.currentTimeMillis() / 1000;
                User u = server.userById(g.userId);
                server.area(ProfileApi.class).addGrabRecord(u, g.goodsName, g.goodsImage, g.won);
                if (g.won) {
                    won.computeIfAbsent(g.userId, k -> new ArrayList<>()).add(g);
                    server.area(OrderApi.class).addWonToy(u, g.goodsId, g.goodsName, g.goodsImage, m.price);
                }
                server.push(s, g.won ? "prizeYes" : "prizeNo", map("roomId", m.roomId, "userId", g.userId, "token", g.token));
                nextTurn(m);
                userList(m);
            }
        });

        server.route("appv1/lottery/lottery-list", call -> {
            User u = call.user();
            int prize = nextPrize.computeIfAbsent(u.id, k -> new Random().nextInt(PRIZES.length));
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < PRIZES.length; i++) {
                list.add(map("image", server.url("/img/prize" + i + ".png"), "selected", i == prize ? 1 : 0));
            }
            return map("list", list, "dis", PRIZES[prize] > 0 ? "You won " + PRIZES[prize] + " coins!" : "No prize this time",
                    "string", map("title", "Lucky draw", "subtitle", "One draw for each toy you win", "ruleTitle", "Rules",
                            "rule", "Press GO to draw. Coins go straight to your balance.", "start", "GO",
                            "numberStr", "Draws left: " + drawsLeft(u)));
        });
        server.route("appv1/lottery/lottery-draw", call -> {
            User u = call.user();
            if (drawsLeft(u) <= 0) {
                throw new GameServer.Fail(1, "No draws left");
            }
            Integer prize = nextPrize.remove(u.id);
            draws.merge(u.id, 1, Integer::sum);
            server.area(ProfileApi.class).addCoinRecord(u, PRIZES[prize == null ? 0 : prize], "Lucky draw");
            return map("coin", PRIZES[prize == null ? 0 : prize]);
        });
    }

    /** The machine of a room, made with defaults on first use. */
    public Machine machine(String roomId) {
        return machines.computeIfAbsent(roomId, id -> {
            Machine m = new Machine();
            m.roomId = m.goodsId = id;
            m.code = "M" + id;
            m.goodsName = "Toy " + id;
            m.goodsImage = server.url("/img/toy" + id + ".png");
            ToyApi.Room room = server.area(ToyApi.class).rooms.get(id);
            if (room != null) {
                m.code = room.code;
                m.goodsId = room.toy.id;
                m.goodsName = room.toy.name;
                m.goodsImage = room.toy.image;
                m.price = room.toy.coin;
            }
            return m;
        });
    }

    /** The room state as one user sees it (myQueuingIndex -1 when not queued). */
    public Map<String, Object> roomStat(Machine m, String userId) {
        return map("status", m.player.isEmpty() ? 0 : 1, "queuingNumber", m.queue.size(),
                "myQueuingIndex", m.queue.contains(userId) ? m.queue.indexOf(userId) + 1 : -1);
    }

    /** A user queues: 0 when the turn is theirs (the machine was free), else the place in the queue. */
    public int join(Machine m, String userId) {
        if (m.game == null && !m.player.isEmpty() && System.currentTimeMillis() > m.turnUntil) {
            nextTurn(m);
        }
        if (m.player.isEmpty() && m.queue.isEmpty()) {
            turn(m, userId);
        }
        if (!m.player.equals(userId) && !m.queue.contains(userId)) {
            m.queue.add(userId);
        }
        userList(m);
        return m.queue.indexOf(userId) + 1;
    }

    /** A user leaves the queue, or gives back a turn not yet played. */
    public Map<String, Object> cancel(Machine m, String userId) {
        m.queue.remove(userId);
        if (m.player.equals(userId) && m.game == null) {
            nextTurn(m);
        }
        userList(m);
        return roomStat(m, userId);
    }

    private int drawsLeft(User u) {
        return won.getOrDefault(u.id, new ArrayList<>()).size() - draws.getOrDefault(u.id, 0);
    }

    /** Frees the machine and gives the turn to the first in the queue (userWait). */
    private void nextTurn(Machine m) {
        m.player = "";
        m.game = null;
        if (!m.queue.isEmpty()) {
            turn(m, m.queue.remove(0));
            server.pushToUser(m.player, "userWait", map("roomId", m.roomId, "contestId", m.contestId, "waitUser", WAIT_USER));
        }
    }

    /** The turn is the user's until it is played, given back or (unplayed) runs out. */
    private void turn(Machine m, String userId) {
        m.player = userId;
        m.turnUntil = System.currentTimeMillis() + (WAIT_USER + 5) * 1000;
    }

    private Map<String, Object> users(Machine m, String userId) {
        List<Object> list = new ArrayList<>();
        List<String> ids = new ArrayList<>(server.usersIn("room:" + m.roomId));
        if (!userId.isEmpty() && !ids.contains(userId)) {
            ids.add(userId); // the one asking is in the room, even before their websocket join arrives
        }
        for (String id : ids) {
            User u = server.userById(id);
            if (u != null) {
                list.add(map("avatar", u.avatar));
            }
        }
        User p = server.userById(m.player);
        return map("roomId", m.roomId, "userCount", list.size(), "userList", list, "roomStat", roomStat(m, userId),
                "inuseUser", p == null ? map("id", 0, "nickname", "", "avatar", "") : map("id", p.id, "nickname", p.nickname, "avatar", p.avatar));
    }

    private void userList(Machine m) {
        ToyApi.Room room = server.area(ToyApi.class).rooms.get(m.roomId);
        if (room != null && room.status != ToyApi.STOPPED) {
            room.status = m.player.isEmpty() ? ToyApi.IDLE : ToyApi.PLAYING;
            room.queue.clear();
            room.queue.addAll(m.queue);
        }
        for (Session s : server.sessions) {
            if (s.roomCode.equals("room:" + m.roomId)) {
                server.push(s, "userList", users(m, s.userId));
            }
        }
    }
}

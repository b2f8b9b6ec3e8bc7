// Part of the stand-in game server: contests (list, detail, tickets, rooms, ranks); contest games run on GameApi's machines.
package com.lanlaro.ct.server;

import static com.lanlaro.ct.server.GameServer.map;

import com.lanlaro.ct.server.GameServer.Call;
import com.lanlaro.ct.server.GameServer.Fail;
import com.lanlaro.ct.server.GameServer.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContestApi {
    /** A contest: tickets sell for two days until an hour before its games, which run for two hours. */
    public static class Contest {
        public String id, name;
        public long ticketStart, ticketEnd, gameStart, gameEnd;
        public int fee = 30, gameNum = 3, gameTime = 30, ticketMax = 50, ticketMin = 2;
        public String[] bonus = {"500", "300", "200", "100", "50"};
        public final List<String> rooms = new ArrayList<>();

        /** Sets the contest's times from the start of its games (epoch seconds). */
        public Contest at(long gameStart) {
            this.gameStart = gameStart;
            ticketStart = gameStart - 2 * 86400;
            ticketEnd = gameStart - 3600;
            gameEnd = gameStart + 7200;
            return this;
        }
    }

    public static class Ticket {
        public String id, contestId, userId;
        public long created = now();
    }

    public final Map<String, Contest> contests = new LinkedHashMap<>();
    /** Paid tickets, in the order they were bought. */
    public final List<Ticket> tickets = new ArrayList<>();
    /** Ticket orders waiting for payment, by order number. */
    public final Map<String, Ticket> orders = new LinkedHashMap<>();
    private final GameServer server;
    private final GameApi game;

    ContestApi(final GameServer server) {
        this.server = server;
        game = server.area(GameApi.class);
        User zoe = server.addUser("Zoe", 0), max = server.addUser("Max", 0), ivy = server.addUser("Ivy", 0), sam = server.addUser("Sam", 0);
        for (User u : Arrays.asList(zoe, max, ivy, sam)) {
            u.avatar = server.url("/img/avatar_" + u.nickname.toLowerCase() + ".png");
        }
        long now = now();
        Contest cup = add("Weekend Cup", now - 1800, "Bunny", "Bear");
        Contest evening = add("Evening Match", now + 6 * 3600, "Duck", "Cat");
        add("Night Owl Cup", now + 3 * 86400, "Owl", "Fox");
        Contest lunch = add("Lunch Break Cup", now + 1800, "Frog", "Panda");
        Contest spring = add("Spring Final", now - 86400, "Lamb", "Tiger");
        Contest rainy = add("Rainy Day Cup", now - 600, "Seal", "Koala");
        sell(cup, zoe, max, ivy);
        sell(evening, zoe, max);
        sell(lunch, zoe, max);
        sell(spring, zoe, max, ivy, sam);
        sell(rainy, ivy);
        played(cup, zoe, false, true);
        played(cup, max, true);
        played(spring, zoe, true, false, true);
        played(spring, max, false, true, false);
        played(spring, ivy, false, false, false);
        played(spring, sam, false);

        server.route("appv1/contest/contest-list", call -> {
            List<Object> list = new ArrayList<>();
            for (Contest c : contests.values()) {
                list.add(info(c, call.user()));
            }
            return page(call, "contestList", list);
        });
        server.route("appv1/contest/contest-info", call -> info(contest(call), call.user()));
        server.route("appv1/contest/rank-list", call -> page(call, "rankList", ranks(contest(call))));
        server.route("appv1/contest/ticket-list", call -> {
            Contest c = contest(call);
            List<Object> list = new ArrayList<>();
            for (Ticket t : paid(c)) {
                list.add(entry(c, t));
            }
            return page(call, "ticketList", list);
        });
        server.route("appv1/contest/user-rank", call -> {
            for (Map<String, Object> rank : ranks(contest(call))) {
                if (rank.get("user_id").equals(call.user().id)) {
                    return rank;
                }
            }
            throw new Fail(1, "You have no ticket for this contest");
        });
        server.route("appv1/contest/room-list", call -> {
            Contest c = contest(call);
            List<Object> rooms = new ArrayList<>();
            for (String id : c.rooms) {
                GameApi.Machine m = game.machine(id);
                rooms.add(map("id", id, "name", m.goodsName, "pic", m.goodsImage, "roomStat", game.roomStat(m, call.user().id)));
            }
            return map("roomList", rooms, "contestArr", info(c, call.user()));
        });
        server.route("appv1/contest/room-info", call -> room(contest(call), call.get("roomId"), call.user()));
        server.route("appv1/contest/alipay-ticket", call -> map("orderString", "out_trade_no=" + order(call)));
        server.route("appv1/contest/wechat-ticket", call -> {
            PayApi.Order o = new PayApi.Order();
            o.no = order(call);
            return server.area(PayApi.class).wechat(o);
        });
        // Contest rooms queue only ticket holders with games left while the contest is on; other rooms as GameApi does.
        server.route("appv1/room/game-queue", call -> {
            GameApi.Machine m = game.machine(call.get("roomId"));
            Contest c = contests.get(m.contestId);
            if (c != null) {
                if (!status(c).equals("10")) {
                    throw new Fail(1, "The contest is not on");
                }
                if (mine(c, call.user().id) == null) {
                    throw new Fail(1, "You have no ticket for this contest");
                }
                if (games(c, call.user().id, false).size() >= c.gameNum) {
                    throw new Fail(1, "You have played all your games");
                }
            }
            return map("myQueuingIndex", game.join(m, call.user().id));
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A contest whose games start at gameStart, with a room (a free claw machine) for each toy. */
    public Contest add(String name, long gameStart, String... toys) {
        Contest c = new Contest().at(gameStart);
        c.id = server.newId();
        c.name = name;
        for (String toy : toys) {
            GameApi.Machine m = game.machine(server.newId());
            m.contestId = c.id;
            m.price = 0;
            m.code = "C" + m.roomId;
            m.goodsName = toy;
            m.goodsImage = server.url("/img/contest_" + toy.toLowerCase() + ".png");
            c.rooms.add(m.roomId);
        }
        contests.put(c.id, c);
        return c;
    }

    /** Pre-sale, sign-up, too few tickets (cancelled), waiting, playing, ended. */
    public String status(Contest c) {
        long now = now();
        return now < c.ticketStart ? "7" : now < c.ticketEnd ? "8" : paid(c).size() < c.ticketMin ? "5"
                : now < c.gameStart ? "9" : now < c.gameEnd ? "10" : "4";
    }

    /** Settles a ticket order as the pay service's notice does: the ticket is now the buyer's. */
    public Ticket pay(String orderNo) {
        Ticket t = orders.remove(orderNo);
        t.created = now();
        tickets.add(t);
        return t;
    }

    private Ticket ticket(Contest c, User u) {
        Ticket t = new Ticket();
        t.id = server.newId();
        t.contestId = c.id;
        t.userId = u.id;
        return t;
    }

    private String order(Call call) {
        Contest c = contest(call);
        if (!status(c).equals("8")) {
            throw new Fail(1, "Tickets are not on sale");
        }
        if (mine(c, call.user().id) != null) {
            throw new Fail(1, "You already have a ticket");
        }
        if (paid(c).size() >= c.ticketMax) {
            throw new Fail(1, "Sold out");
        }
        Ticket t = ticket(c, call.user());
        orders.put(t.id, t);
        return t.id;
    }

    private Contest contest(Call call) {
        Contest c = contests.get(call.get("contestId"));
        if (c == null) {
            throw new Fail(1, "No such contest");
        }
        return c;
    }

    private List<Ticket> paid(Contest c) {
        List<Ticket> list = new ArrayList<>();
        for (Ticket t : tickets) {
            if (t.contestId.equals(c.id)) {
                list.add(t);
            }
        }
        return list;
    }

    private Ticket mine(Contest c, String userId) {
        for (Ticket t : paid(c)) {
            if (t.userId.equals(userId)) {
                return t;
            }
        }
        return null;
    }

    /** The user's games in the contest's rooms (only the caught ones if finished). */
    private List<GameApi.Game> games(Contest c, String userId, boolean finished) {
        List<GameApi.Game> list = new ArrayList<>();
        for (GameApi.Game g : game.games) {
            if (g.userId.equals(userId) && c.rooms.contains(g.roomId) && (!finished || g.won != null)) {
                list.add(g);
            }
        }
        return list;
    }

    private void sell(Contest c, User... users) {
        for (User u : users) {
            tickets.add(ticket(c, u));
        }
    }

    private void played(Contest c, User u, boolean... results) {
        for (boolean won : results) {
            GameApi.Game g = new GameApi.Game();
            g.token = "g" + server.newId();
            g.userId = u.id;
            g.roomId = c.rooms.get(0);
            g.won = won;
            g.created = c.gameStart + 60 * game.games.size();
            g.ended = g.created + 12 + game.games.size() % 7;
            game.games.add(g);
        }
    }

    /** The ticket holders, best first: most catches, then least time played. */
    private List<Map<String, Object>> ranks(Contest c) {
        Map<Ticket, long[]> stats = new HashMap<>();
        List<Ticket> order = paid(c);
        for (Ticket t : order) {
            long[] s = new long[3];
            for (GameApi.Game g : games(c, t.userId, true)) {
                s[0]++;
                s[1] += g.won ? 1 : 0;
                s[2] += g.ended - g.created;
            }
            stats.put(t, s);
        }
        order.sort(Comparator.comparingLong((Ticket t) -> -stats.get(t)[1]).thenComparingLong(t -> stats.get(t)[2]));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Ticket t : order) {
            long[] s = stats.get(t);
            int rank = list.size() + 1;
            Map<String, Object> e = entry(c, t);
            e.putAll(map("game_use", s[0], "prize_yes", s[1], "time_total", s[2], "contest_rank", rank, "rank_bonus", rank <= 5 ? c.bonus[rank - 1] : "0"));
            list.add(e);
        }
        return list;
    }

    private Map<String, Object> entry(Contest c, Ticket t) {
        User u = server.userById(t.userId);
        return map("id", t.id, "created_at", t.created, "user_id", t.userId, "contest_id", c.id, "ticket_fee", c.fee, "status", 1,
                "game_num", c.gameNum, "avatar", u.avatar, "nickname", u.nickname);
    }

    /** A contest as one user sees it (their ticket). */
    public Map<String, Object> info(Contest c, User u) {
        Ticket t = mine(c, u.id);
        return map("id", c.id, "name", c.name, "ticket_start_at", c.ticketStart, "ticket_end_at", c.ticketEnd,
                "game_start_at", c.gameStart, "game_end_at", c.gameEnd, "game_time", c.gameTime, "ticket_fee", c.fee,
                "game_num", c.gameNum, "ticket_max", c.ticketMax, "ticket_min", c.ticketMin, "ticketCount", paid(c).size(),
                "status", status(c), "hint", "Each ticket gives " + c.gameNum + " games of " + c.gameTime
                        + " s. Most catches wins; a tie goes to the least time.",
                "userTicket", t == null ? map("id", 0, "status", 0, "user_id", 0) : map("id", t.id, "status", 1, "user_id", t.userId),
                "rankBonus", map("1", c.bonus[0], "2", c.bonus[1], "3", c.bonus[2], "4", c.bonus[3], "5", c.bonus[4]));
    }

    /** A contest room as one user sees it (room-info). */
    public Map<String, Object> room(Contest c, String roomId, User u) {
        if (!c.rooms.contains(roomId)) {
            throw new Fail(1, "No such room");
        }
        GameApi.Machine m = game.machine(roomId);
        return map("vip", u.vip, "roomInfo", map("id", roomId, "name", m.goodsName, "pic", m.goodsImage, "roomStat", game.roomStat(m, u.id)),
                "goodsInfo", map("id", m.goodsId, "name", m.goodsName, "image", m.goodsImage, "coin", m.price, "poster", m.goodsImage,
                        "preview", m.goodsImage, "images", Arrays.asList(m.goodsImage), "video", new ArrayList<>()),
                "gameInfo", map("id", roomId, "game_end", c.gameTime, "wait_user", GameApi.WAIT_USER),
                "machineInfo", map("id", roomId, "code", m.code, "name", m.goodsName, "pic", m.goodsImage, "camera", Arrays.asList(
                        map("location", "front", "live", server.url("/live/" + roomId + "/front.flv")),
                        map("location", "top", "live", server.url("/live/" + roomId + "/top.flv")))));
    }

    private static Map<String, Object> page(Call call, String key, List<?> all) {
        int per = call.getInt("per-page");
        return map(key, call.page(all), "pages", map("currentPage", call.getInt("page"), "pageSize", per,
                "totalCount", all.size(), "PageCount", (all.size() + per - 1) / per));
    }
}

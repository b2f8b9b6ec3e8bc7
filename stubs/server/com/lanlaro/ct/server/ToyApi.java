// Part of the stand-in game server: toy categories, toys and their rooms, home banners, notices and the popup.
package com.lanlaro.ct.server;

import static com.lanlaro.ct.server.GameServer.map;

import com.lanlaro.ct.server.GameServer.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ToyApi {
    public static final int IDLE = 0, PLAYING = 1, STOPPED = -1;

    public static class Toy {
        public final String id, name;
        public final int cid, coin;
        public final List<Room> rooms = new ArrayList<>();
        final String image;

        Toy(String id, int cid, String name, int coin, String image) {
            this.id = id;
            this.cid = cid;
            this.name = name;
            this.coin = coin;
            this.image = image;
        }

        int count(int status) {
            int n = 0;
            for (Room room : rooms) {
                n += room.status == status ? 1 : 0;
            }
            return n;
        }

        Map<String, Object> toMap() {
            return map("id", id, "name", name, "image", image, "coin", coin, "inuseRoomNumber", count(PLAYING),
                    "totalRoomNumber", rooms.size(), "freeRoomNumber", count(IDLE), "sort", cid);
        }

        Map<String, Object> goods() {
            return map("id", id, "name", name, "image", image, "coin", coin, "sort", cid,
                    "images", Arrays.asList(image), "poster", image, "preview", image, "video", new ArrayList<>());
        }
    }

    /** A machine room: status IDLE, PLAYING or STOPPED, queue the waiting user ids (the game area updates both). */
    public static class Room {
        public final String id, code;
        public final Toy toy;
        public int status, vip;
        public final List<String> queue = new ArrayList<>();

        Room(String id, Toy toy, String code, int status) {
            this.id = id;
            this.toy = toy;
            this.code = code;
            this.status = status;
        }

        /** roomStat as the app reads it: myQueuingIndex is the user's place from 1, or -1. */
        public Map<String, Object> stat(User user) {
            int at = user == null ? -1 : queue.indexOf(user.id);
            return map("status", status, "queuingNumber", queue.size(), "myQueuingIndex", at < 0 ? -1 : at + 1);
        }
    }

    public final Map<String, String> categories = new LinkedHashMap<>();
    public final List<Toy> toys = new ArrayList<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final List<Map<String, Object>> banners = new ArrayList<>();
    public final List<String> notices = new ArrayList<>();
    /** The home popup (an ActivityInfo); null when there is none. */
    public Map<String, Object> popup;
    private final GameServer server;

    ToyApi(final GameServer server) {
        this.server = server;
        categories.put("1", "Plush");
        categories.put("2", "Figures");
        categories.put("3", "Gadgets");
        addToy(1, "Teddy Bear", 20, IDLE, PLAYING, STOPPED);
        addToy(1, "Bunny", 15, PLAYING);
        addToy(2, "Robot", 30, IDLE, IDLE);
        addToy(3, "Mini Fan", 25, STOPPED);
        banners.add(map("toCode", 1, "toData", server.url("/page/events"), "image", server.url("/img/banner_events.png"), "title", "Events"));
        banners.add(map("toCode", 2, "toData", toys.get(2).rooms.get(0).id, "image", server.url("/img/banner_robot.png"), "title", "Robot"));
        banners.add(map("toCode", 3, "toData", "", "image", server.url("/img/banner_coins.png"), "title", "Coins"));
        notices.add("New toys arrive every week!");
        notices.add("Invite friends and win free games.");
        popup = map("toCode", 4, "toData", "", "image", server.url("/img/popup_invite.png"), "title", "Invite");

        server.route("appv2/category/index", call -> {
            List<Object> list = new ArrayList<>();
            categories.forEach((id, name) -> list.add(map("id", id, "name", name)));
            return list;
        });
        server.route("appv2/goods/index", call -> {
            List<Object> list = new ArrayList<>();
            for (Toy toy : toys) {
                if (String.valueOf(toy.cid).equals(call.get("cid"))) {
                    list.add(toy.toMap());
                }
            }
            return list;
        });
        server.route("appv1/room/index", call -> {
            List<Object> list = new ArrayList<>();
            for (Toy toy : toys) {
                if (toy.id.equals(call.get("goodsId"))) {
                    for (Room room : toy.rooms) {
                        list.add(map("id", room.id, "name", room.code, "pic", "", "roomStat", room.stat(call.user),
                                "gameInfo", game(room), "machineInfo", machine(room, call.user)));
                    }
                    return map("goodsArr", toy.goods(), "roomList", list);
                }
            }
            throw new GameServer.Fail(1, "no such toy");
        });
        server.route("appv1/room/machine", call -> {
            User user = call.user();
            Room room = room(call.get("roomId"));
            return map("vip", room.vip, "userInfo", map("id", user.id, "nickname", user.nickname, "avatar", user.avatar,
                    "total_coin", user.coins), "roomInfo", map("id", room.id, "name", room.code, "pic", "", "roomStat", room.stat(user)),
                    "goodsInfo", room.toy.goods(), "gameInfo", game(room), "machineInfo", machine(room, user));
        });
        server.route("appv1/room/fast-start", call -> {
            for (Room room : rooms.values()) {
                if (room.status == IDLE && room.queue.isEmpty()) {
                    return map("roomId", room.id);
                }
            }
            throw new GameServer.Fail(1, "All machines are busy");
        });
        server.route("appv1/task/banner", call -> banners);
        server.route("appv2/message/list-tips", call -> {
            List<Object> list = new ArrayList<>();
            notices.forEach(text -> list.add(map("content", text)));
            return list;
        });
        server.route("appv1/task/popup", call -> {
            if (popup == null) {
                throw new GameServer.Fail(1, "no popup");
            }
            return popup;
        });
    }

    private void addToy(int cid, String name, int coin, int... statuses) {
        Toy toy = new Toy(server.newId(), cid, name, coin, server.url("/img/toy_" + name.replace(' ', '_') + ".png"));
        for (int status : statuses) {
            Room room = new Room(server.newId(), toy, String.format("A%02d", rooms.size() + 1), status);
            toy.rooms.add(room);
            rooms.put(room.id, room);
        }
        toys.add(toy);
    }

    public Room room(String id) {
        Room room = rooms.get(id);
        if (room == null) {
            throw new GameServer.Fail(1, "no such room");
        }
        return room;
    }

    private Map<String, Object> game(Room room) {
        return map("id", room.id, "game_start", 0, "game_end", 30, "wait_user", 10, "wait_connect", 10);
    }

    private Map<String, Object> machine(Room room, User user) {
        List<Object> cameras = new ArrayList<>();
        for (String at : new String[]{"front", "right"}) {
            cameras.add(map("location", at, "live", server.url("/live/" + room.code + "-" + at + ".flv"),
                    "cameraId", "", "tencentRtmp", "", "tencentRoom", ""));
        }
        return map("id", room.id, "code", room.code, "name", room.code, "pic", "", "snapshot", room.toy.image,
                "machineStat", room.stat(user), "camera", cameras);
    }
}

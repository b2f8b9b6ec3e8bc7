// Stand-in for the game's server (HTTP API and websocket), run on 127.0.0.1 by the tests and the start command.
// It keeps its state in memory and computes its replies from the requests. Each area of the API is one class
// (UserApi, ...) that registers its routes and websocket actions here.
package com.lanlaro.ct.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class GameServer {
    private static GameServer instance;

    /** Answers a request: returns the reply's data (or a MockResponse to send as it is). */
    public interface Route {
        Object handle(Call call);
    }

    /** Answers a websocket message of one action. */
    public interface WsAction {
        void handle(Session session, JsonObject message);
    }

    /** A failed call: the reply carries this code and info. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** One HTTP request: its path, its form fields (query, url-encoded body or multipart) and uploaded files. */
    public static class Call {
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final String token;
        User user;

        Call(String path, String token) {
            this.path = path;
            this.token = token;
        }

        public String get(String field) {
            String value = fields.get(field);
            if (value == null) {
                throw new Fail(1, "missing " + field);
            }
            return value;
        }

        public int getInt(String field) {
            return Integer.parseInt(get(field));
        }

        /** The page of the list that the fields page and per-page ask for. */
        public <T> List<T> page(List<T> all) {
            int per = getInt("per-page"), from = Math.min(all.size(), (getInt("page") - 1) * per);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
        }

        /** The signed-in user; an unknown token ends the session (HTTP 403). */
        public User user() {
            if (user == null) {
                throw new Fail(403, "login expired");
            }
            return user;
        }
    }

    /** A websocket connection and what it joined. */
    public static class Session {
        public final WebSocket socket;
        public volatile String userId = "";
        public volatile String roomCode = "";

        Session(WebSocket socket) {
            this.socket = socket;
        }
    }

    public static class User {
        public String id;
        public String token;
        public String nickname;
        public String avatar = "";
        public String email = "";
        public String loginType = "";
        public String thirdId = "";
        public int coins;
        public int vip;
        public int freeGrab;
        public String inviteId = "0";

        public Map<String, Object> toMap() {
            return map("id", id, "nickname", nickname, "avatar", avatar, "total_coin", coins,
                    "invite_id", inviteId, "vip", vip, "free_grab", freeGrab);
        }
    }

    private final MockWebServer web = new MockWebServer();
    public final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, WsAction> wsActions = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private final Map<String, Long> delays = new HashMap<>();
    public final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** Every request received since the last reset: path and fields. */
    public final List<Call> received = new CopyOnWriteArrayList<>();
    /** Every websocket message received since the last reset. */
    public final List<JsonObject> wsReceived = new CopyOnWriteArrayList<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    private int nextId = 1000;

    private GameServer() throws IOException {
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return GameServer.this.dispatch(request);
            }
        });
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        reset();
    }

    /** The running server; its address is set as the app's server (system property ct.server). */
    public static synchronized GameServer get() {
        if (instance == null) {
            try {
                instance = new GameServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ct.server", instance.url(""));
        }
        return instance;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + web.getPort() + path;
    }

    /** Forgets all state and builds the areas afresh. */
    public synchronized void reset() {
        routes.clear();
        delays.clear();
        wsActions.clear();
        areas.clear();
        received.clear();
        wsReceived.clear();
        users.clear();
        for (Session session : sessions) {
            session.socket.close(1001, "reset");
        }
        sessions.clear();
        areas.put(UserApi.class, new UserApi(this));
        areas.put(ToyApi.class, new ToyApi(this));
        areas.put(ProfileApi.class, new ProfileApi(this));
        areas.put(OrderApi.class, new OrderApi(this));
        areas.put(PayApi.class, new PayApi(this));
        areas.put(ShowApi.class, new ShowApi(this));
        areas.put(GameApi.class, new GameApi(this));
        areas.put(ContestApi.class, new ContestApi(this));
    }

    @SuppressWarnings("unchecked")
    public <T> T area(Class<T> type) {
        return (T) areas.get(type);
    }

    /** Answers path with route; returns the route it had, so that a test can put it back. */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    /** Holds the replies to the next requests on a path back this long (a slow network). */
    public synchronized void delay(String path, long millis) {
        delays.put(path, millis);
    }

    public void onWs(String action, WsAction handler) {
        wsActions.put(action, handler);
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    public User addUser(String nickname, int coins) {
        User user = new User();
        user.id = newId();
        user.token = "tk" + user.id;
        user.nickname = nickname;
        user.coins = coins;
        users.put(user.token, user);
        return user;
    }

    public User userById(String id) {
        for (User user : users.values()) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** The requests received on one path, oldest first. */
    public List<Call> received(String path) {
        List<Call> calls = new ArrayList<>();
        for (Call call : received) {
            if (call.path.equals(path)) {
                calls.add(call);
            }
        }
        return calls;
    }

    private MockResponse dispatch(RecordedRequest request) {
        String target = request.getPath();
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/", "");
        if (path.equals("ws")) {
            return new MockResponse().withWebSocketUpgrade(new SocketHandler());
        }
        if (path.startsWith("img/")) {
            return image(path);
        }
        Call call = new Call(path, request.getHeader("t"));
        if (q >= 0) {
            parseForm(target.substring(q + 1), call.fields);
        }
        String type = request.getHeader("Content-Type");
        byte[] body = request.getBody().readByteArray();
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.fields);
        }
        String token = call.token != null && !call.token.isEmpty() ? call.token : call.fields.get("t");
        synchronized (this) {
            call.user = token == null ? null : users.get(token);
            received.add(call);
            Route route = routes.get(path);
            if (route == null) {
                return new MockResponse().setResponseCode(404).setBody("no such page: " + path);
            }
            try {
                Object data = route.handle(call);
                MockResponse response = data instanceof MockResponse ? (MockResponse) data : reply(0, "", data);
                return response.setHeadersDelay(delays.getOrDefault(path, 0L), TimeUnit.MILLISECONDS);
            } catch (Fail fail) {
                if (fail.code == 403) {
                    return new MockResponse().setResponseCode(403).setBody(fail.getMessage());
                }
                return reply(fail.code, fail.getMessage(), null);
            }
        }
    }

    private MockResponse reply(int code, String info, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("info", info);
        body.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }

    /** A page of HTML, for the app's web views. */
    public static MockResponse html(String html) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    /** img/<name>.png: a plain square in a colour taken from the name. */
    private MockResponse image(String path) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() | 0x404040;
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(out.toByteArray()));
    }

    private static void parseForm(String form, Map<String, String> fields) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = between(headers, "name=\"", "\"");
            String filename = between(headers, "filename=\"", "\"");
            if (filename != null) {
                call.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                call.fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int i = text.indexOf(start);
        return i < 0 ? null : text.substring(i + start.length(), text.indexOf(end, i + start.length()));
    }

    /** Builds a JSON object from key, value pairs; numbers go out as strings, as the app reads them. */
    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            m.put((String) pairs[i], value instanceof Number ? String.valueOf(value) : value);
        }
        return m;
    }

    /** Sends a message ({"code":0,"action":..,"data":..}) to one connection. */
    public void push(Session session, String action, Object data) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("code", 0);
        message.put("action", action);
        message.put("data", data);
        session.socket.send(gson.toJson(message));
    }

    public void pushToUser(String userId, String action, Object data) {
        for (Session session : sessions) {
            if (session.userId.equals(userId)) {
                push(session, action, data);
            }
        }
    }

    public void pushToRoom(String roomCode, String action, Object data) {
        for (Session session : sessions) {
            if (session.roomCode.equals(roomCode)) {
                push(session, action, data);
            }
        }
    }

    /** The user ids of the connections that joined a room. */
    public List<String> usersIn(String roomCode) {
        List<String> ids = new ArrayList<>();
        for (Session session : sessions) {
            if (session.roomCode.equals(roomCode) && !ids.contains(session.userId)) {
                ids.add(session.userId);
            }
        }
        return Collections.unmodifiableList(ids);
    }

    private class SocketHandler extends WebSocketListener {
        private Session session;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            session = new Session(webSocket);
            sessions.add(session);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message = new JsonParser().parse(text).getAsJsonObject();
            synchronized (GameServer.this) {
                wsReceived.add(message);
                String action = message.get("action").getAsString();
                if (action.equals("appClientRoom")) {
                    JsonObject data = message.getAsJsonObject("data");
                    session.userId = data.get("userId").getAsString();
                    session.roomCode = data.get("roomCode").getAsString();
                }
                WsAction handler = wsActions.get(action);
                if (handler != null) {
                    handler.handle(session, message);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            sessions.remove(session);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sessions.remove(session);
        }
    }
}

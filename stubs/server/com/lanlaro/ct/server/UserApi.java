// Stand-in game server, users and app settings: sign-in, user info, the pay menu, theme, config, version check.
package com.lanlaro.ct.server;

import static com.lanlaro.ct.server.GameServer.map;

import com.lanlaro.ct.server.GameServer.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class UserApi {
    /** Coins a new account starts with. */
    public static final int START_COINS = 100;
    /** The release the version check offers; a test may set a newer one. */
    public int releaseCode = 1;
    public int releaseMust = 0;
    public int webCacheVersion = 1;
    /** The countries the app can mail to, with their freight formulas. */
    static final Map<String, String> FORMULAS = new java.util.LinkedHashMap<>();
    static {
        FORMULAS.put("United States", "WEIGHT*2+5");
        FORMULAS.put("France", "WEIGHT*3+COSTMONEY*0.1");
        FORMULAS.put("Japan", "WEIGHT*2.5+8");
    }
    /** The home layout that the pay menu hands out (1 tabs, 2 single page, 3 banner home). */
    public int layout = 1;

    UserApi(final GameServer server) {
        User guest = server.addUser("Guest", START_COINS);
        server.users.remove(guest.token);
        guest.token = System.getProperty("ct.guest.token", "guest");
        server.users.put(guest.token, guest);

        server.route("appv1/login/login", call -> {
            String type = call.get("login_mode");
            String thirdId = call.get("openid");
            User user = null;
            for (User u : server.users.values()) {
                if (u.loginType.equals(type) && u.thirdId.equals(thirdId)) {
                    user = u;
                }
            }
            if (user == null) {
                user = server.addUser(call.get("nickname"), START_COINS);
                user.loginType = type;
                user.thirdId = thirdId;
                user.avatar = call.get("headimgurl");
                user.email = call.get("email");
            }
            return map("appToken", user.token);
        });
        server.route("appv1/user/info", call -> map("userArr", call.user().toMap()));
        server.route("appv1/tencent/trtc-token", call -> map("token", "sig" + call.user().id));
        server.route("appv2/user/get-url", call -> {
            call.user();
            List<Object> menu = new ArrayList<>();
            menu.add(map("title", "Help", "type", 0, "url", server.url("/page/help")));
            menu.add(map("title", "Events", "type", 1, "url", server.url("/page/events")));
            return map("old_pay1", server.url("/pay-tab/index"), "menu", menu,
                    "show_describe", "Show off the toy you won!", "show_success", "Your show is posted.",
                    "show_images", server.gson.toJson(Arrays.asList(server.url("/img/show1.png"), server.url("/img/show2.png"))),
                    "layout", layout);
        });
        server.route("appv1/app/cache", call -> map("version", webCacheVersion));
        server.route("appv2/source/source-img", call -> map("version", 1,
                "color_list", map("start", "#FF4F7B", "status", "#E91E63", "category_change", "#FF4F7B", "login", "#FFFFFF"),
                "img_list", images(server, "label", "login", "login_button_default", "login_button_down", "quit", "show",
                        "start", "user_center", "user_head")));
        server.route("appv1/app/version", call -> {
            if (!"android".equals(call.get("type"))) {
                throw new GameServer.Fail(1, "unknown platform");
            }
            server.route("apk/" + releaseCode + ".apk", apk -> new okhttp3.mockwebserver.MockResponse().setBody("apk " + releaseCode));
            return map("code", releaseCode, "name", "1." + releaseCode, "url", server.url("/apk/" + releaseCode + ".apk"),
                    "content", "Faster games and new toys.", "must", releaseMust);
        });
        server.route("appv1/app/device", call -> null);
        server.route("appv1/country/list", call -> {
            List<Object> countries = new ArrayList<>();
            FORMULAS.forEach((name, formula) -> countries.add(map("name", name, "formula", formula)));
            return countries;
        });
        server.route("appv1/pay/option", call -> {
            List<Object> options = new ArrayList<>();
            for (int money : new int[]{1, 3, 6, 12, 30, 68}) {
                options.add(map("text", "<b>" + money * 100 + "</b> coins", "money", money));
            }
            return options;
        });
    }

    private static Map<String, Object> images(GameServer server, String... names) {
        Map<String, Object> m = map();
        for (String name : names) {
            m.put(name, server.url("/img/theme_" + name + ".png"));
        }
        return m;
    }
}

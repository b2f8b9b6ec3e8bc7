// Part of the stand-in game server: recharge orders (WeChat Pay, Alipay, Google Play, PayPal), bills, and the web pages
// the app opens (recharge page, menu pages), which talk to the app through android.callAndroid(type, message).
package com.lanlaro.ct.server;

import static com.lanlaro.ct.server.GameServer.map;

import com.lanlaro.ct.server.GameServer.Call;
import com.lanlaro.ct.server.GameServer.Fail;
import com.lanlaro.ct.server.GameServer.User;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;

public class PayApi {
    /** The recharge page's products: sku, price in USD, coins. */
    static final Object[][] OFFERS = {{"coins_100", "0.99", 100}, {"coins_550", "4.99", 550}, {"coins_1200", "9.99", 1200}};
    /** Coins per unit of money for a WeChat Pay or Alipay recharge (the pay options offer 100 coins per unit). */
    static final int COINS_PER_UNIT = 100;
    static final String WX_APP_ID = "wxct00000000000001", WX_PARTNER = "1900000109", WX_KEY = "ct-wechat-pay-key";

    public static class Order {
        public String no, userId, channel, currency, money, sku;
        /** Null while the order is only a number handed to a store; then Unpaid, Paid, Cancelled, Failed or Pending. */
        public String state;
        public int coins;
        final long time = System.currentTimeMillis() / 1000;
    }

    public final Map<String, Order> orders = new LinkedHashMap<>();
    private final GameServer server;

    PayApi(final GameServer server) {
        this.server = server;
        server.route("appv1/pay/alipay", call -> map("orderString", "out_trade_no=" + recharge(call, "Alipay").no));
        server.route("appv1/pay/wechat", call -> wechat(recharge(call, "WeChat Pay")));
        server.route("appv1/pay/list", call -> {
            List<Object> bills = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.userId.equals(call.user().id) && o.state != null) {
                    bills.add(0, map("moneyText", o.money + " " + o.currency, "coin", o.state.equals("Paid") ? o.coins : 0,
                            "typeText", o.state, "channelText", o.channel, "created_at", o.time));
                }
            }
            return map("payList", call.page(bills));
        });
        server.route("appv2/pay/iap", call -> order(call.user(), "Google Play", offer(call.get("iap"))).no);
        server.route("appv2/pay/payiap-notify", call -> {
            // The app hands back the order number as it got it, a JSON string with its quotes.
            Order o = own(call, call.get("out_trade_no").replace("\"", ""));
            int status = call.getInt("status");
            if (status == 3 && (o.sku == null || !call.get("notify_result").contains(o.sku))) {
                throw new Fail(1, "The purchase is not this order's product");
            }
            settle(o, status == 3, status == 4 ? "Cancelled" : status == 5 ? "Pending" : "Failed");
            return null;
        });
        server.route("appv2/pay/success", call -> {
            Order o = own(call, call.get("exp_id"));
            settle(o, call.getInt("status") == 10, call.getInt("status") == 1 ? "Cancelled" : "Failed");
            return map("url", server.url("/pay-tab/result?no=" + o.no + "&t=" + call.user().token));
        });

        server.route("pay-tab/index", call -> {
            User user = call.user();
            StringBuilder body = new StringBuilder("<p>Balance: " + user.coins + " coins</p>");
            for (Object[] offer : OFFERS) {
                body.append("<p>").append(offer[2]).append(" coins, $").append(offer[1]).append("<br>");
                for (String[] way : new String[][]{{"WeChat Pay", "10011", "wechat"}, {"Google Play", "11002", "google"}, {"PayPal", "11001", "paypal"}}) {
                    body.append("<button onclick=\"pay(").append(way[1]).append(",'").append(way[2]).append("','")
                            .append(offer[0]).append("')\">").append(way[0]).append("</button> ");
                }
            }
            return page("Recharge", body + "<script>function pay(type, kind, sku) { fetch('order?t=" + user.token
                    + "&kind=' + kind + '&sku=' + sku).then(function (r) { return r.text(); })"
                    + ".then(function (text) { android.callAndroid(type, text); }); }</script>");
        });
        // What the recharge page's buttons fetch and hand to the app: the pay envelope, or code 403 for a lost session.
        server.route("pay-tab/order", call -> {
            if (call.user == null) {
                return new MockResponse().setBody("{\"code\":403,\"info\":\"Login expired\"}");
            }
            String kind = call.get("kind");
            Order o = order(call.user, kind.equals("wechat") ? "WeChat Pay" : kind.equals("paypal") ? "PayPal" : "Google Play", offer(call.get("sku")));
            if (kind.equals("wechat")) {
                o.state = "Unpaid";
                return wechat(o);
            }
            if (kind.equals("paypal")) {
                return map("orderParam", server.gson.toJson(map("total_amount", o.money, "currency_code", o.currency, "body", o.coins + " coins",
                        "custom", o.userId, "out_trade_no", o.no, "client_id", "ct-sandbox-client", "type", 2, "exp_id", o.no)));
            }
            return map("id", o.sku, "number", o.no, "money", o.money);
        });
        server.route("pay-tab/result", call -> {
            Order o = own(call, call.get("no"));
            return page("Order " + o.no, "<p>" + o.coins + " coins by " + o.channel + ": " + o.state + "</p>" + (!o.state.equals("Paid") ? ""
                    : "<script>android.callAndroid(12000, " + server.gson.toJson(server.gson.toJson(map("order_id", o.no,
                    "currency_code", o.currency, "money", o.money, "pay_type", o.channel))) + ");</script>"));
        });
        server.route("page/help", call -> page("Help", button("Email us", 10017, "help@ct.example")
                + button("Add us on WeChat (copies our id)", 10001, "ct_service") + button("QQ group", 10002, "ctgroup01")
                + button("Chat on QQ", 10004, "800001234") + button("Copy your user id", 10003, call.user().id)
                + button("Rate the app", 10014, "")));
        server.route("page/events", call -> page("Events", "<p>Invite friends and both of you win coins.</p>"
                + button("Share on Facebook", 10015, server.gson.toJson(map("title", "Claw game", "desc", "Catch real toys online!",
                        "to", 108, "url", server.url("/page/events"), "thumb", server.url("/img/share.png"), "show", 1)))
                + button("Invite friends", 10010, "4;") + button("Event news on", 10018, server.gson.toJson(map("a", "add", "b", "events", "c", call.user().id)))
                + button("Open in the browser", 10013, server.url("/page/events")) + button("Done", 10019, "")));
        server.route("bonus-cash/cash-list", call -> page("Bonus cash", "<p>" + call.user().nickname + ", no bonus cash yet.</p>"
                + button("How to win some", 10016, "Win a contest to earn bonus cash.")));
    }

    private Object[] offer(String sku) {
        for (Object[] offer : OFFERS) {
            if (offer[0].equals(sku)) {
                return offer;
            }
        }
        throw new Fail(1, "No such product");
    }

    private Order order(User user, String channel, Object[] offer) {
        Order o = new Order();
        o.no = server.newId();
        o.userId = user.id;
        o.channel = channel;
        o.currency = channel.matches("WeChat Pay|Alipay") ? "CNY" : "USD";
        o.sku = (String) offer[0];
        o.money = (String) offer[1];
        o.coins = (Integer) offer[2];
        orders.put(o.no, o);
        return o;
    }

    private Order recharge(Call call, String channel) {
        String amount = call.get("recharge");
        if (!amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) <= 0) {
            throw new Fail(1, "Choose an amount");
        }
        Order o = order(call.user(), channel, new Object[]{null, amount, (int) Math.round(Double.parseDouble(amount) * COINS_PER_UNIT)});
        o.state = "Unpaid";
        return o;
    }

    private Order own(Call call, String no) {
        Order o = orders.get(no);
        if (o == null || !o.userId.equals(call.user().id)) {
            throw new Fail(1, "No such order");
        }
        return o;
    }

    /** A paid order credits its coins once; otherwise it takes the given state. */
    private void settle(Order o, boolean paid, String otherwise) {
        if (!"Paid".equals(o.state)) {
            o.state = paid ? "Paid" : otherwise;
            if (paid) {
                server.area(ProfileApi.class).addCoinRecord(server.userById(o.userId), o.coins, "Recharge " + o.no);
            }
        }
    }

    /** The WeChat Pay request for an order, signed as WeChat Pay signs: MD5 of the sorted fields and the key. */
    Map<String, Object> wechat(Order o) {
        Map<String, Object> req = map("appid", WX_APP_ID, "partnerid", WX_PARTNER, "prepayid", "wx" + o.no, "package", "Sign=WXPay",
                "noncestr", Long.toHexString(new Random().nextLong()), "timestamp", o.time);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(req).entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "key=" + WX_KEY).getBytes(StandardCharsets.UTF_8));
            req.put("sign", String.format("%032X", new BigInteger(1, md5)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return req;
    }

    private MockResponse page(String title, String body) {
        return GameServer.html("<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    private String button(String label, int type, String message) {
        return "<p><button onclick='android.callAndroid(" + type + ", " + server.gson.toJson(message) + ")'>" + label + "</button></p>";
    }
}

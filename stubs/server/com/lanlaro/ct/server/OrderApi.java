// Part of the stand-in game server: the user's won toys, the mail list, shipping orders made from it, postage and cancel.
package com.lanlaro.ct.server;

import static com.lanlaro.ct.server.GameServer.map;

import com.lanlaro.ct.server.GameServer.Fail;
import com.lanlaro.ct.server.GameServer.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public class OrderApi {
    /** Toy states (expressStatus): kept and mailable, in an order waiting to ship, shipped. */
    public static final int KEPT = 0, WAITING = 1, SHIPPED = 3;
    static final Map<Integer, String> STATUS = Map.of(KEPT, "In storage", WAITING, "Awaiting shipment", SHIPPED, "Shipped");
    /** Postage formulas of the countries that the country list (UserApi) offers. */
    /** A toy the user won. sf 1 = a shipping coupon; attribute = the options (id, title, image, stock) to choose from. */
    public static class Toy {
        public String id, goodsId, name, image, weight = "0.5", costMoney, option = "";
        public int coin, sf, status;
        public List<Map<String, Object>> attribute = new ArrayList<>();
        public Order order;
        final long createdAt = System.currentTimeMillis() / 1000;
    }

    public static class Order {
        public String id, postage = "0", currency = "", expressName = "", expressCode = "";
        public final List<Toy> toys = new ArrayList<>();
        final String createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** 1: a single toy may be mailed for postage (paid with PayPal); otherwise two or more ship free. */
    public int oneExpress = 1;
    private final GameServer server;
    private final Map<String, List<Toy>> toys = new HashMap<>();
    private final Map<String, List<Order>> orders = new HashMap<>();
    private final Map<String, Map<String, Object>> addresses = new HashMap<>();

    OrderApi(final GameServer server) {
        this.server = server;
        server.route("appv2/wawa/list", call -> {
            List<Toy> all = toysOf(call.user());
            List<Object> page = new ArrayList<>();
            for (Toy toy : call.page(all)) {
                long days = 30 - (System.currentTimeMillis() / 1000 - toy.createdAt) / 86400;
                page.add(map("id", toy.id, "goodsName", toy.name, "goodsImage", toy.image, "createdAt", toy.createdAt,
                        "expressStatus", toy.status, "expressStatusText", STATUS.get(toy.status), "sf", toy.sf,
                        "validDays", toy.status == KEPT ? "Kept for <font color=\"#FF4F7B\">" + days + "</font> more days" : ""));
            }
            return map("tips", "Toys are kept for 30 days. Two or more toys ship free; a single toy ships for postage.",
                    "shippingRule", "Orders ship within 3 working days.", "pages", map("totalCount", all.size()), "wawaList", page);
        });
        server.route("appv1/wawa/detail", call -> {
            Toy toy = toy(call.user(), call.get("grabId"));
            Order order = toy.order;
            return map("grabArr", map("id", toy.id, "goodsName", toy.name, "goodsImage", toy.image, "created_at", toy.createdAt),
                    "expressArr", map("status", toy.status, "statusText", STATUS.get(toy.status), "attribute", toy.option,
                            "express_name", order == null ? "" : order.expressName, "express_code", order == null ? "" : order.expressCode));
        });
        server.route("appv2/wawa/express", call -> {
            List<Object> list = new ArrayList<>();
            for (Toy toy : toysOf(call.user())) {
                if (toy.status == KEPT) {
                    list.add(map("id", toy.id, "goods_id", toy.goodsId, "goodsName", toy.name, "goodsImage", toy.image,
                            "coin", toy.coin, "sf", toy.sf, "attribute", toy.attribute, "weight", toy.weight, "costMoney", toy.costMoney));
                }
            }
            Map<String, Object> address = addresses.getOrDefault(call.user().id, map());
            return map("listArr", list, "expressArr", address, "one_express", oneExpress,
                    "formula", UserApi.FORMULAS.getOrDefault(String.valueOf(address.get("country")), ""),
                    "currencyList", Arrays.asList(map("id", "USD", "name", "US Dollar"), map("id", "EUR", "name", "Euro")));
        });
        server.route("appv2/wawa/save-express", call -> {
            User user = call.user();
            List<Toy> chosen = new ArrayList<>(), normal = new ArrayList<>();
            for (String id : (opt(call, "grabId") + "," + opt(call, "couponId")).split(",")) {
                if (!id.isEmpty()) {
                    Toy toy = toy(user, id);
                    if (toy.status != KEPT) {
                        throw new Fail(1, toy.name + " is already being mailed");
                    }
                    chosen.add(toy);
                    if (toy.sf == 0) {
                        normal.add(toy);
                    }
                }
            }
            if (normal.isEmpty()) {
                throw new Fail(1, "Please select the toys to ship");
            }
            if (opt(call, "tel").isEmpty()) {
                throw new Fail(1, "Please add a shipping address first");
            }
            Map<String, String> options = new HashMap<>();
            for (String pair : opt(call, "attributeId").split(",")) {
                options.put(pair.split(";")[0], pair.substring(pair.indexOf(';') + 1));
            }
            String postage = "0";
            double weight = 0, cost = 0;
            for (Toy toy : chosen) {
                toy.option = "";
                for (Map<String, Object> option : toy.attribute) {
                    if (option.get("id").equals(options.get(toy.id))) {
                        toy.option = (String) option.get("title");
                    }
                }
                if (!toy.attribute.isEmpty() && toy.option.isEmpty()) {
                    throw new Fail(1, "Please choose an option for " + toy.name);
                }
                weight += Double.parseDouble(toy.weight);
                cost += Double.parseDouble(toy.costMoney);
            }
            if (normal.size() == 1) {
                String formula = UserApi.FORMULAS.get(opt(call, "country"));
                if (oneExpress != 1 || opt(call, "currencyId").isEmpty() || formula == null) {
                    throw new Fail(1, "Select at least two toys to ship");
                }
                postage = String.format(java.util.Locale.US, "%.2f", postage(formula, weight, cost));
            }
            Order order = placeOrder(user, postage, opt(call, "currencyId"), chosen);
            addresses.put(user.id, map("contact_person", opt(call, "contactPerson"), "tel", opt(call, "tel"),
                    "firstName", opt(call, "firstName"), "lastName", opt(call, "lastName"), "city_code", opt(call, "cityCode"),
                    "province", opt(call, "province"), "city", opt(call, "city"), "country", opt(call, "country"),
                    "email", opt(call, "email"), "address", opt(call, "address"), "remark", ""));
            return map("jumpUrl", "", "orderParam", order.postage.equals("0") ? "" : payParam(user, order));
        });
        server.route("appv2/wawa/order", call -> {
            List<Object> list = new ArrayList<>();
            for (Order order : orders.getOrDefault(call.user().id, new ArrayList<>())) {
                Map<String, Map<String, Object>> goods = new LinkedHashMap<>();
                for (Toy toy : order.toys) {
                    Map<String, Object> g = goods.computeIfAbsent(toy.goodsId, k -> map("name", toy.name, "image", toy.image, "num", 0));
                    g.put("num", String.valueOf(Integer.parseInt((String) g.get("num")) + 1));
                }
                boolean shipped = !order.expressCode.isEmpty(), unpaid = !shipped && !order.postage.equals("0");
                list.add(map("express_id", order.id, "status", shipped ? "Shipped" : unpaid ? "Awaiting postage" : "Awaiting shipment",
                        "express_name", order.expressName, "express_code", order.expressCode,
                        "express_url", shipped ? server.url("/track/" + order.expressCode) : "", "created_at", order.createdAt,
                        "postage", order.postage, "cancel", shipped ? 0 : 1, "pay", unpaid ? 1 : 0,
                        "goods_list", new ArrayList<>(goods.values())));
            }
            return list;
        });
        server.route("appv2/pay/paypal-express", call -> {
            Order order = order(call.user(), call.get("express_id"));
            if (order.postage.equals("0") || !order.expressCode.isEmpty()) {
                throw new Fail(1, "This order has no postage to pay");
            }
            return map("orderParam", payParam(call.user(), order));
        });
        server.route("appv2/wawa/refund", call -> {
            Order order = order(call.user(), call.get("express_id"));
            if (!order.expressCode.isEmpty()) {
                throw new Fail(1, "This order has shipped and cannot be cancelled");
            }
            orders.get(call.user().id).remove(order);
            for (Toy toy : order.toys) {
                toy.status = KEPT;
                toy.order = null;
            }
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(server.gson.toJson(Map.of("code", 0, "info", "Order cancelled, the toys are back in your list")));
        });
    }

    /** Gives a user a toy won in a game (the game area calls this on a catch); newest toys list first. */
    public Toy addWonToy(User user, String goodsId, String name, String image, int coin) {
        Toy toy = new Toy();
        toy.id = server.newId();
        toy.goodsId = goodsId;
        toy.name = name;
        toy.image = image;
        toy.coin = coin;
        toy.costMoney = String.valueOf(coin / 10.0);
        toysOf(user).add(0, toy);
        return toy;
    }

    /** Makes an order of the user's toys (a mail request does this); postage "0" ships free. */
    public Order placeOrder(User user, String postage, String currency, List<Toy> chosen) {
        Order order = new Order();
        order.id = server.newId();
        order.postage = postage;
        order.currency = currency;
        for (Toy toy : chosen) {
            toy.status = WAITING;
            toy.order = order;
            order.toys.add(toy);
        }
        ordersOf(user).add(0, order);
        return order;
    }

    /** Hands an order to a courier: it gets a tracking number and page, and can no longer be cancelled. */
    public void ship(Order order, String expressName, String code) {
        order.expressName = expressName;
        order.expressCode = code;
        order.toys.forEach(toy -> toy.status = SHIPPED);
        server.route("track/" + code, call -> GameServer.html("<h1>" + expressName + " " + code + ": on its way</h1>"));
    }

    public List<Toy> toysOf(User user) {
        return toys.computeIfAbsent(user.id, k -> new ArrayList<>());
    }

    public List<Order> ordersOf(User user) {
        return orders.computeIfAbsent(user.id, k -> new ArrayList<>());
    }

    private Toy toy(User user, String id) {
        return toysOf(user).stream().filter(t -> t.id.equals(id)).findFirst().orElseThrow(() -> new Fail(1, "No such toy"));
    }

    private Order order(User user, String id) {
        return ordersOf(user).stream().filter(o -> o.id.equals(id)).findFirst().orElseThrow(() -> new Fail(1, "No such order"));
    }

    private String payParam(User user, Order order) {
        return server.gson.toJson(map("type", 0, "client_id", "sandbox-" + user.id, "total_amount", order.postage,
                "currency_code", order.currency, "body", "Postage for order " + order.id, "custom", user.id,
                "out_trade_no", "EXP" + order.id, "exp_id", order.id));
    }

    /** A form field the app may leave out (it sends no field for a null value). */
    private static String opt(GameServer.Call call, String field) {
        return call.fields.getOrDefault(field, "");
    }

    /** A formula of sums of products, e.g. WEIGHT*3+COSTMONEY*0.1. */
    static double postage(String formula, double weight, double cost) {
        double sum = 0;
        for (String term : formula.replace("WEIGHT", "" + weight).replace("COSTMONEY", "" + cost).split("\\+")) {
            double product = 1;
            for (String factor : term.split("\\*")) {
                product *= Double.parseDouble(factor);
            }
            sum += product;
        }
        return sum;
    }
}

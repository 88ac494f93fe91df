/*
 * Part of the backend stand-in (see BackendStandIn): the VIP shop. Goods, pre-orders and their
 * query, Play Billing purchase submission and SN redemption, with the membership each grants kept
 * per install id. An order or a store purchase counts as paid only when a payment stand-in has
 * reported it (BackendState.reportedPayments); an SN code is good only when this server issued it
 * (BackendState.issueSn) and only once.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class VipRoutes implements BackendStandIn.Routes {
    private static final long DAY_SECONDS = 86400L;
    /** Lifetime goods (days 0) run 100 years, which the VIP screen shows as lifetime. */
    private static final long LIFETIME_SECONDS = 100L * 365 * DAY_SECONDS;

    private final AtomicLong nextOrder = new AtomicLong(1000);

    @Override
    public void register(BackendStandIn server) {
        BackendState state = server.state;
        server.on("GET", "api/goods/", request -> Reply.ok(InitDataRoutes.map("goods", goods(server))));
        server.on("POST", "api/orders/", request -> {
            String device = request.deviceId();
            long goodId = field(request, "good_id").getAsLong();
            Map<String, Object> good = null;
            for (Map<String, Object> each : goods(server)) {
                if (((Number) each.get("id")).longValue() == goodId) good = each;
            }
            if (good == null) return Reply.error(404, "Good not found.");
            String orderId = "K2" + nextOrder.incrementAndGet();
            state.orders.put(orderId, InitDataRoutes.map("order_id", orderId, "good", good, "device", device,
                    "paid", false));
            Map<String, Object> reply = InitDataRoutes.map("order_id", orderId, "good", good);
            switch ((String) good.get("app_action")) {
                case "wechat":
                    reply.putAll(InitDataRoutes.map("prepay_id", "wx" + orderId, "nonce_str", "n" + orderId,
                            "sign", "standin-sign", "timestamp", String.valueOf(now()), "partner_id", "1900000109",
                            "package", "Sign=WXPay"));
                    break;
                case "alipay":
                    reply.put("order_string", "app_id=2021000000000000&out_trade_no=" + orderId + "&total_amount="
                            + good.get("real_price"));
                    break;
                default:
                    reply.put("invoice_url", server.baseUrl() + "invoices/" + orderId);
            }
            return Reply.ok(reply);
        });
        server.on("POST", "api/orders/query/", request -> {
            String device = request.deviceId();
            Map<String, Object> order = state.orders.get(field(request, "order_id").getAsString());
            if (order == null || !device.equals(order.get("device"))) return Reply.error(404, "Order not found.");
            synchronized (order) {
                if (!(Boolean) order.get("paid") && state.reportedPayments.contains((String) order.get("order_id"))) {
                    order.put("paid", true);
                    order.put("finish_at", now());
                    grant(state, device, ((Number) ((Map<?, ?>) order.get("good")).get("days")).intValue());
                }
            }
            boolean paid = (Boolean) order.get("paid");
            return Reply.ok(InitDataRoutes.map("order_id", order.get("order_id"), "status", paid ? 1 : 0,
                    "trade_state", paid ? "SUCCESS" : "NOTPAY", "trade_no", paid ? "T" + order.get("order_id") : null,
                    "finish_at", order.get("finish_at"), "membership", membership(state, device)));
        });
        server.on("POST", "api/orders/billing/", request -> {
            String device = request.deviceId();
            String token = field(request, "purchase_token").getAsString();
            String productId = field(request, "product_id").getAsString();
            Integer days = null;
            for (Map<String, Object> good : goods(server)) {
                if (productId.equals(good.get("product_id"))) days = ((Number) good.get("days")).intValue();
            }
            // The store's token must have been reported paid, and it buys once.
            if (days == null || !state.reportedPayments.contains(token)
                    || state.orders.putIfAbsent("gp:" + token, InitDataRoutes.map("device", device)) != null) {
                return Reply.error(400, "Purchase not verified.");
            }
            grant(state, device, days);
            return Reply.ok(membership(state, device));
        });
        server.on("POST", "api/sn/", request -> {
            String device = request.deviceId();
            String sn = field(request, "sn").getAsString().trim();
            if (state.usedSnCodes.contains(sn)) return Reply.error(400, "SN already used.");
            Integer days = state.snCodes.remove(sn);
            if (days == null) return Reply.error(400, "Invalid SN.");
            state.usedSnCodes.add(sn);
            grant(state, device, days);
            return Reply.ok(membership(state, device));
        });
    }

    /** The goods on sale: day, month and lifetime, each by WeChat Pay and by Alipay. */
    private static List<Map<String, Object>> goods(BackendStandIn server) {
        List<Map<String, Object>> goods = new ArrayList<>();
        String[][] products = {{"day", "1", "0.99"}, {"month", "30", "4.99"}, {"lifetime", "0", "19.99"}};
        String[] payments = {"wechat", "alipay"};
        long id = 1;
        for (String[] product : products) {
            for (String payment : payments) {
                goods.add(InitDataRoutes.map("id", id++, "name", product[0] + "-" + payment, "show_name",
                        "VIP " + product[0], "desc", "", "product_id", "com.daldevan.master.product." + product[0],
                        "pay_name", payment.equals("wechat") ? "WeChat Pay" : "Alipay", "pay_type", payment,
                        "app_action", payment, "currency", "CNY", "currency_symbol", "\u00a5", "icon_label", payment,
                        "days", Integer.parseInt(product[1]), "link", "", "original_price", product[2],
                        "discounted_price", product[2], "real_price", product[2]));
            }
        }
        return goods;
    }

    /** Adds [days] (0: lifetime) to the device's membership, from its expiry or from now if lapsed. */
    private static void grant(BackendState state, String device, int days) {
        long expire = Math.max(now(), expireOf(state, device));
        long until = days == 0 ? now() + LIFETIME_SECONDS : expire + days * DAY_SECONDS;
        state.memberships.put(device, InitDataRoutes.map("vip_expire_date", until, "vip_level", 1));
    }

    private static long expireOf(BackendState state, String device) {
        Map<String, Object> granted = state.memberships.get(device);
        return granted == null ? 0L : ((Number) granted.get("vip_expire_date")).longValue();
    }

    /** The device's membership: VIP while its granted time runs; free when none or lapsed. */
    static Map<String, Object> membership(BackendState state, String device) {
        long expire = expireOf(state, device);
        if (expire <= now()) return AccountRoutes.freeMembership();
        return InitDataRoutes.map("is_vip", true, "vip_expire_date", expire, "vip_level", 1, "max_login_num", 1,
                "is_beta", false);
    }

    /**
     * The entitlement ticket of a VIP device: "v1.", the Base64url JSON of account, device, every
     * feature (16 bits), issue time and the membership's expiry, then "."; null when not VIP. The
     * stand-in has no signing key, so the third part is left empty.
     */
    static String ticket(BackendState state, int account, String device) {
        long expire = expireOf(state, device);
        if (expire <= now()) return null;
        String payload = BackendStandIn.GSON.toJson(InitDataRoutes.map("uid", account, "dev", device, "feat", 0xFFFF,
                "check", true, "iat", now(), "exp", expire));
        return "v1." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private static com.google.gson.JsonElement field(Request request, String name) {
        JsonObject body = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : null;
        if (body == null || !body.has(name) || body.get(name).isJsonNull()) {
            throw new Reply.Failure(Reply.error(400, name + ": This field is required."));
        }
        return body.get(name);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}

/* Part of the backend stand-in (see BackendStandIn): what one server knows, kept in memory. */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendState {
    /** The ads switch of the remote config (init data ad_config.isEnable). */
    public volatile boolean adsEnabled = true;

    /** The device descriptions seen, by install id (DeviceInfo.uuid), the latest one kept. */
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

    /** Memberships granted by purchases and SN codes, by install id; a device not here is free. */
    public final Map<String, Map<String, Object>> memberships = new ConcurrentHashMap<>();

    /** Orders made by pre-orders, by order id (VipRoutes). */
    public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();

    /** SN codes this server issued and their days; a redeemed code moves to usedSnCodes. */
    public final Map<String, Integer> snCodes = new ConcurrentHashMap<>();
    public final Set<String> usedSnCodes = ConcurrentHashMap.newKeySet();

    /**
     * What the payment services reported paid: order ids (WeChat Pay, Alipay) and purchase tokens
     * (Play Billing). Only a payment stand-in set to paid reports here; nothing else marks a payment.
     */
    public final Set<String> reportedPayments = ConcurrentHashMap.newKeySet();

    /** Issues an SN code worth [days] days of VIP (0: lifetime), as the seller's back office does. */
    public String issueSn(int days) {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase();
        snCodes.put(code, days);
        return code;
    }
}

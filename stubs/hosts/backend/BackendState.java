/* Part of the backend stand-in (see BackendStandIn): what one server knows, kept in memory. */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendState {
    /** The ads switch of the remote config (init data ad_config.isEnable). */
    public volatile boolean adsEnabled = true;

    /** The device descriptions seen, by install id (DeviceInfo.uuid), the latest one kept. */
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
}

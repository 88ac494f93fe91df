/*
 * Part of the backend stand-in (see BackendStandIn): the remote config the app loads at start
 * (InitData): feature switches, the ad config with its enable flag, the FAQ, community group and
 * video tutorial settings.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class InitDataRoutes implements BackendStandIn.Routes {
    @Override
    public void register(BackendStandIn server) {
        server.on("GET", "api/init_data/", request -> {
            server.state.devices.put(request.deviceId(), request.device());
            return Reply.ok(initData(server));
        });
    }

    private static Map<String, Object> initData(BackendStandIn server) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("enable_google_login", true);
        data.put("enable_force_update", false);
        data.put("ad_config", adConfig(server.state.adsEnabled));
        data.put("newest_version", "0.4.136");
        data.put("qg_config", map("key", "standin-group-key", "id", "100000"));
        data.put("video_tutorial", map("cnUpdateTime", 1725870032L, "cnLink", server.baseUrl() + "videos/cn",
                "gbUpdateTime", 1725870032L, "gbLink", server.baseUrl() + "videos/gb"));
        data.put("faq", map("baseUrl", server.baseUrl() + "docs/", "show", List.of("mappings/moba", "mappings/fps")));
        data.put("externals", List.of());
        data.put("show_discord_group", true);
        data.put("show_telegram_group", true);
        data.put("show_whatsapp_group", false);
        data.put("show_qq_group", false);
        data.put("free_scene_key_limit", 10);
        data.put("enable_notification_pairing", true);
        data.put("check", true);
        return data;
    }

    /** The GlobalAdConfig: spots, which network serves each ad type first, and the networks' ids. */
    private static Map<String, Object> adConfig(boolean enabled) {
        Map<String, Object> spots = new LinkedHashMap<>();
        spots.put("app_open_spot", map("id", "app_open_spot", "type", "APP_OPEN", "coolDownTime", 180000L));
        spots.put("default_spot", map("id", "default_spot", "type", "INTERSTITIAL", "coolDownTime", 180000L));
        spots.put("default_rewarded_spot", map("id", "default_rewarded_spot", "type", "REWARDED", "coolDownTime", 60000L));
        List<String> order = List.of("Admob", "Pangle");
        Map<String, Object> networks = new LinkedHashMap<>();
        networks.put("Admob", sdk("standin-admob-app", "admob"));
        networks.put("Pangle", sdk("standin-pangle-app", "pangle"));
        return map("isEnable", enabled, "honeyTime", 600000L, "globalCoolDownTime", 60000L, "adSpots", spots,
                "adTypePriority", map("APP_OPEN", order, "INTERSTITIAL", order, "REWARDED", order, "BANNER", order),
                "adSdkConfigs", networks);
    }

    private static Map<String, Object> sdk(String appId, String prefix) {
        Map<String, Object> units = map("APP_OPEN", prefix + "-app-open", "INTERSTITIAL", prefix + "-interstitial",
                "REWARDED", prefix + "-rewarded", "BANNER", prefix + "-banner");
        return map("appId", appId, "adUnitIds", units, "landscapeAdUnitIds", Map.of(), "additionalConfig", Map.of(),
                "sdkCoolDownTime", Map.of());
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}

/* Part of the backend stand-in (see BackendStandIn): what one server knows, kept in memory. */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendState {
    /** The ads switch of the remote config (init data ad_config.isEnable). */
    public volatile boolean adsEnabled = true;

    /** The device descriptions seen, by install id (DeviceInfo.uuid), the latest one kept. */
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

    /** Preset mapping configs offered per package (PresetMappingConfigResponse fields). */
    public final Map<String, List<Map<String, Object>>> presets = new ConcurrentHashMap<>();

    /** Cloud mapping files by id, each with its owner's token. */
    public final Map<Integer, Map<String, Object>> mappingFiles = java.util.Collections.synchronizedMap(new java.util.TreeMap<>());
    public int lastMappingFileId;

    /** Share codes: the file each shares and who used it (a code is used once). */
    public final Map<String, Map<String, Object>> shareCodes = new ConcurrentHashMap<>();

    /** The uses of share codes, newest first. */
    public final List<Map<String, Object>> shareCodeUsages = new ArrayList<>();
}

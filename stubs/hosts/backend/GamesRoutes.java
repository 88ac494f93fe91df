/*
 * Part of the backend stand-in (see BackendStandIn): the games screens' area. Preset mapping
 * configs per app, the signed-in user's cloud mapping files (paged, per app, created, changed,
 * deleted), share codes made from a file (each usable once) and the list of codes used.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

final class GamesRoutes implements BackendStandIn.Routes {
    @Override
    public void register(BackendStandIn server) {
        BackendState state = server.state;
        server.on("POST", "api/presets/", request -> {
            JsonObject body = object(request);
            String appName = string(body, "appName"), packageName = string(body, "packageName");
            if (packageName == null) return Reply.error(400, "packageName is required.");
            List<Map<String, Object>> configs = new ArrayList<>();
            for (Map<String, Object> preset : state.presets.getOrDefault(packageName, List.of())) {
                if (Boolean.TRUE.equals(preset.get("isShow"))) configs.add(preset);
            }
            return Reply.ok(map("appName", appName, "packageName", packageName, "configs", configs));
        });
        server.on("GET", "api/presets/{uuid}/", request -> {
            for (List<Map<String, Object>> presets : state.presets.values()) {
                for (Map<String, Object> preset : presets) {
                    if (preset.get("uuid").equals(request.pathParams.get("uuid"))) return Reply.ok(preset);
                }
            }
            return Reply.error(404, "Not found.");
        });

        server.on("GET", "api/mapping_configs/", request -> {
            String owner = owner(request);
            Map<String, String> query = request.query();
            List<Object> files = new ArrayList<>();
            synchronized (state.mappingFiles) {
                for (Map<String, Object> file : state.mappingFiles.values()) {
                    if (!owner.equals(file.get("owner"))) continue;
                    if (query.get("package_name") != null && !query.get("package_name").equals(file.get("package_name"))) continue;
                    files.add(0, publicFile(file));
                }
            }
            return page(request, files);
        });
        server.on("POST", "api/mapping_configs/", request -> {
            String owner = owner(request);
            Map<String, Object> file = new LinkedHashMap<>();
            synchronized (state.mappingFiles) {
                int id = ++state.lastMappingFileId;
                file.put("id", id);
                file.put("owner", owner);
                file.put("created_at", now());
                fill(file, object(request), true);
                state.mappingFiles.put(id, file);
            }
            return Reply.ok(publicFile(file));
        });
        server.on("PUT", "api/mapping_configs/{id}/", request -> {
            Map<String, Object> file = ownFile(state, request);
            fill(file, object(request), true);
            return Reply.ok(publicFile(file));
        });
        server.on("PATCH", "api/mapping_configs/{id}/", request -> {
            Map<String, Object> file = ownFile(state, request);
            fill(file, object(request), false);
            return Reply.ok(publicFile(file));
        });
        server.on("DELETE", "api/mapping_configs/{id}/", request -> {
            Map<String, Object> file = ownFile(state, request);
            state.mappingFiles.remove((Integer) file.get("id"));
            return Reply.ok(map("detail", "Deleted."));
        });
        server.on("POST", "api/mapping_configs/{id}/share_code/", request ->
                Reply.ok(map("share_code", newShareCode(state, ownFile(state, request)))));
        server.on("POST", "api/mapping_configs/{id}/share_codes/", request -> {
            Map<String, Object> file = ownFile(state, request);
            List<String> codes = new ArrayList<>();
            for (int i = 0; i < 5; i++) codes.add(newShareCode(state, file));
            return Reply.ok(map("share_codes", codes));
        });

        server.on("POST", "api/share_codes/{code}/use/", request -> {
            String code = request.pathParams.get("code");
            String user = request.token() != null ? request.token() : request.deviceId();
            Map<String, Object> file;
            synchronized (state.shareCodes) {
                Map<String, Object> share = state.shareCodes.get(code);
                file = share == null ? null : state.mappingFiles.get((Integer) share.get("file"));
                if (file == null) return Reply.error(404, "Share code not found.");
                if (share.get("used_by") != null) return Reply.error(400, "Share code already used.");
                share.put("used_by", user);
                JsonObject body = object(request);
                Map<String, Object> usage = new LinkedHashMap<>();
                usage.put("id", state.shareCodeUsages.size() + 1);
                usage.put("user", user);
                usage.put("share_code_code", code);
                usage.put("used_at", now());
                usage.put("package_name", string(body, "packageName"));
                usage.put("app_name", string(body, "appName"));
                usage.put("config_name", file.get("name"));
                usage.put("config_app_name", file.get("app_name"));
                usage.put("config_package_name", file.get("package_name"));
                usage.put("config_updated_at", file.get("updated_at"));
                state.shareCodeUsages.add(0, usage);
            }
            return Reply.ok(publicFile(file));
        });
        server.on("GET", "api/share_codes/usages/", request -> {
            String user = request.token() != null ? request.token() : request.deviceId();
            List<Object> usages = new ArrayList<>();
            synchronized (state.shareCodes) {
                for (Map<String, Object> usage : state.shareCodeUsages) {
                    if (!user.equals(usage.get("user"))) continue;
                    Map<String, Object> shown = new LinkedHashMap<>(usage);
                    shown.remove("user");
                    usages.add(shown);
                }
            }
            return page(request, usages);
        });
    }

    /** The signed-in user; the files are theirs alone. */
    private static String owner(Request request) {
        String token = request.token();
        if (token == null) throw new Reply.Failure(Reply.error(401, "Authentication credentials were not provided."));
        return token;
    }

    private static Map<String, Object> ownFile(BackendState state, Request request) {
        String owner = owner(request);
        Map<String, Object> file;
        try {
            file = state.mappingFiles.get(Integer.parseInt(request.pathParams.get("id")));
        } catch (NumberFormatException e) {
            file = null;
        }
        if (file == null || !owner.equals(file.get("owner"))) throw new Reply.Failure(Reply.error(404, "Not found."));
        return file;
    }

    /** Copies the MappingConfigRequest fields (camel case) into the stored file (snake case). */
    private static void fill(Map<String, Object> file, JsonObject body, boolean whole) {
        String[][] fields = {{"name", "name"}, {"remarks", "remarks"}, {"appName", "app_name"},
                {"packageName", "package_name"}, {"minVersion", "min_version"}, {"inputType", "input_type"}};
        for (String[] field : fields) {
            if (body.has(field[0]) || body.has(field[1])) {
                file.put(field[1], string(body, body.has(field[0]) ? field[0] : field[1]));
            } else if (whole) {
                throw new Reply.Failure(Reply.error(400, field[0] + " is required."));
            }
        }
        if (body.has("configData")) file.put("config_data", body.get("configData"));
        else if (whole) throw new Reply.Failure(Reply.error(400, "configData is required."));
        if (body.has("sharable")) file.put("sharable", body.get("sharable").getAsBoolean());
        file.putIfAbsent("sharable", true);
        file.putIfAbsent("resolution", "");
        file.put("updated_at", now());
    }

    private static String newShareCode(BackendState state, Map<String, Object> file) {
        if (!Boolean.TRUE.equals(file.get("sharable"))) throw new Reply.Failure(Reply.error(400, "This file is not sharable."));
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        state.shareCodes.put(code, map("file", file.get("id")));
        return code;
    }

    /** One page of [items] in the {count, next, previous, results} form; a page past the end is refused. */
    private static Reply page(Request request, List<Object> items) {
        int page, size;
        try {
            page = Integer.parseInt(request.query().getOrDefault("page", "1"));
            size = Integer.parseInt(request.query().getOrDefault("page_size", "20"));
        } catch (NumberFormatException e) {
            return Reply.error(404, "Invalid page.");
        }
        int from = (page - 1) * size;
        if (page < 1 || size < 1 || (from >= items.size() && page > 1)) return Reply.error(404, "Invalid page.");
        int to = Math.min(items.size(), from + size);
        String path = request.exchange.getRequestURI().getPath() + "?page_size=" + size + "&page=";
        return Reply.ok(map("count", items.size(), "next", to < items.size() ? path + (page + 1) : null,
                "previous", page > 1 ? path + (page - 1) : null, "results", items.subList(from, to)));
    }

    private static Map<String, Object> publicFile(Map<String, Object> file) {
        Map<String, Object> shown = new LinkedHashMap<>(file);
        shown.remove("owner");
        return shown;
    }

    private static JsonObject object(Request request) {
        return request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}

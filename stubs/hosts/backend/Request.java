/* Part of the backend stand-in (see BackendStandIn): one request as a route handler reads it. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

public final class Request {
    public final HttpExchange exchange;
    public final Map<String, String> pathParams;
    /** The JSON body, or null when the request has none. */
    public final JsonElement body;

    Request(HttpExchange exchange, Map<String, String> pathParams, JsonElement body) {
        this.exchange = exchange;
        this.pathParams = pathParams;
        this.body = body;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public Map<String, String> query() {
        return BackendStandIn.query(exchange.getRequestURI().getRawQuery());
    }

    /** The token of "Authorization: Token <token>", or null. */
    public String token() {
        String auth = header("Authorization");
        return auth != null && auth.startsWith("Token ") ? auth.substring(6).trim() : null;
    }

    /** The device description the app sends with every call (DeviceInfo as JSON), or null. */
    public JsonObject device() {
        String device = header("device");
        if (device == null) return null;
        try {
            JsonElement parsed = JsonParser.parseString(device);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The id the app made for this install (DeviceInfo.uuid); a call without one is refused. */
    public String deviceId() {
        JsonObject device = device();
        if (device == null || !device.has("uuid")) throw new Reply.Failure(Reply.error(400, "Missing device."));
        return device.get("uuid").getAsString();
    }
}

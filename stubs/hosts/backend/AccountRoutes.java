/*
 * Part of the backend stand-in (see BackendStandIn): the user and membership calls. A device that
 * is not signed in has no user (401) and a free membership.
 */
package backend;

import java.util.Map;

final class AccountRoutes implements BackendStandIn.Routes {
    @Override
    public void register(BackendStandIn server) {
        server.on("GET", "api/users/me/", request -> {
            if (request.token() == null) return Reply.error(401, "Authentication credentials were not provided.");
            return Reply.error(401, "Invalid token.");
        });
        server.on("GET", "api/membership/", request -> {
            server.state.devices.put(request.deviceId(), request.device());
            return Reply.ok(freeMembership());
        });
    }

    /** The membership of a device without a purchase: no VIP, one login. */
    static Map<String, Object> freeMembership() {
        return InitDataRoutes.map("is_vip", false, "vip_expire_date", 0L, "vip_level", 0, "max_login_num", 1,
                "is_beta", false);
    }
}

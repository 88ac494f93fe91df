/* Part of the backend stand-in (see BackendStandIn): a status and a JSON body. */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    public final int status;
    public final Object body;

    public Reply(int status, Object body) {
        this.status = status;
        this.body = body;
    }

    public static Reply ok(Object body) {
        return new Reply(200, body);
    }

    /** {"detail": message}, which ErrorResponse.detail reads. */
    public static Reply error(int status, String detail) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("detail", detail);
        return new Reply(status, body);
    }

    /** Thrown by a handler's helpers to answer an error at once. */
    public static final class Failure extends RuntimeException {
        public final Reply reply;

        public Failure(Reply reply) {
            super(String.valueOf(reply.body), null, false, false);
            this.reply = reply;
        }
    }
}

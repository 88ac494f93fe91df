/*
 * Part of the backend stand-in (see BackendStandIn): the log upload area. api/logs/ takes a
 * multipart form (tag, title, description and an optional file part, as ApiService.uploadLog
 * sends it) from a known device and keeps it in BackendState.uploadedLogs; the hybrid-mode test
 * sends its pass record there without a file.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LogsRoutes implements BackendStandIn.Routes {
    @Override
    public void register(BackendStandIn server) {
        server.on("POST", "api/logs/", request -> {
            String deviceId = request.deviceId();
            Map<String, Part> parts = parts(request);
            for (String name : new String[]{"tag", "title", "description"}) {
                Part part = parts.get(name);
                if (part == null || part.text().isBlank()) return Reply.error(400, name + " is required.");
            }
            Part file = parts.get("file");
            server.state.uploadedLogs.add(new BackendState.UploadedLog(deviceId, parts.get("tag").text(), parts.get("title").text(),
                    parts.get("description").text(), file == null ? null : file.fileName, file == null ? null : file.body));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("detail", "Log uploaded.");
            return Reply.ok(reply);
        });
    }

    private static final class Part {
        final String fileName;
        final byte[] body;

        Part(String fileName, byte[] body) {
            this.fileName = fileName;
            this.body = body;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    /** The form's parts by name; a body that is no multipart form is refused. */
    private static Map<String, Part> parts(Request request) {
        String type = request.header("Content-Type");
        Matcher boundaryMatch = type == null ? null : BOUNDARY.matcher(type);
        byte[] raw = (byte[]) request.exchange.getAttribute("rawBody");
        if (type == null || !type.startsWith("multipart/form-data") || !boundaryMatch.find() || raw == null) {
            throw new Reply.Failure(Reply.error(415, "Unsupported media type \"" + type + "\" in request."));
        }
        byte[] delimiter = ("--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int start = indexOf(raw, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            // "--" after the delimiter closes the form.
            if (headersStart + 1 < raw.length && raw[headersStart] == '-' && raw[headersStart + 1] == '-') break;
            int headersEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(raw, ("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0) {
                throw new Reply.Failure(Reply.error(400, "Multipart form parse error."));
            }
            String headers = new String(raw, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                Matcher fileName = FILE_NAME.matcher(headers);
                parts.put(name.group(1), new Part(fileName.find() ? fileName.group(1) : null,
                        Arrays.copyOfRange(raw, headersEnd + 4, next)));
            }
            start = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}

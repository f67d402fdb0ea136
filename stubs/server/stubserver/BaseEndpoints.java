package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in server endpoints of the shared layer com.evterio.base, over the "base" seed
 * (stubs/data/base.json): the action logs (ILog), the channel stays (IChannelReport) and the
 * uploaded files (IUpload). Each write is kept in the store and answered with what was stored.
 */
final class BaseEndpoints {
    private BaseEndpoints() {
    }

    static void register(StubServer server) {
        server.on("/api/xy/log/v1/addActionLog", request -> keep(server, "actionLogs", request));
        server.on("/api/xy/log/v1/addChannelLog", request -> keep(server, "channelLogs", request));
        server.on("/api/xy/upload/v1/uploadFile", request -> upload(server, request));
    }

    private static JSONObject base(StubServer server) {
        return server.data("base");
    }

    private static Object keep(StubServer server, String list, StubServer.Request request) {
        JSONObject record = request.json();
        if (record.isEmpty()) {
            return reply(1, "empty log", null);
        }
        base(server).getJSONArray(list).add(record);
        return reply(0, "ok", record);
    }

    /** Takes the "file" part of a multipart/form-data body and keeps it under a new name. */
    private static Object upload(StubServer server, StubServer.Request request) {
        String type = request.contentType == null ? "" : request.contentType;
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            return reply(1, "not a multipart upload", null);
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "").trim();
        byte[] body = request.body;
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int headStart = pos + delimiter.length() + 2;
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int next = text.indexOf("\r\n" + delimiter, headEnd < 0 ? headStart : headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = text.substring(headStart, headEnd);
            String fileName = headerValue(head, "filename");
            if ("file".equals(headerValue(head, "name")) && fileName != null) {
                byte[] content = new byte[next - headEnd - 4];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                JSONArray uploads = base(server).getJSONArray("uploads");
                String name = (uploads.size() + 1) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                JSONObject stored = new JSONObject(true);
                stored.put("name", name);
                stored.put("size", content.length);
                stored.put("content", Base64.getEncoder().encodeToString(content));
                stored.put("url", "http://img.example/upload/" + name);
                uploads.add(stored);
                JSONObject data = new JSONObject(true);
                data.put("url", stored.getString("url"));
                data.put("size", content.length);
                return reply(0, "ok", data);
            }
            pos = next + 2;
        }
        return reply(1, "no file part", null);
    }

    private static String headerValue(String head, String key) {
        String marker = key + "=\"";
        int at = head.indexOf(marker);
        while (at > 0 && Character.isLetter(head.charAt(at - 1))) {
            at = head.indexOf(marker, at + 1);
        }
        if (at < 0) {
            return null;
        }
        int end = head.indexOf('"', at + marker.length());
        return end < 0 ? null : head.substring(at + marker.length(), end);
    }

    private static JSONObject reply(int code, String message, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }
}

package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in server endpoints of the user centre (usercenter network.Api and the agreement pages),
 * over the seed stubs/data/user.json: "fans" (the fan records with their passwords), "history"
 * (browsing records per fansId) and "agreements" (page number -> title and text).
 */
final class UserEndpoints {
    private UserEndpoints() {
    }

    static void register(StubServer server) {
        server.on("/api/xy/fans/v3/fanLoginByApp", request -> login(server, request));
        server.on("/api/xy/fans/v4/updateFansById", request -> updateFans(server, request));
        server.on("/api/xy/toc/v1/queryContentView4Page", request -> history(server, request));
        server.on("/api/xy/app/v1/agreementPage", request -> agreement(server, request));
    }

    private static JSONObject answer(int code, String message, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    private static JSONArray fans(StubServer server) {
        return server.data("user").getJSONArray("fans");
    }

    private static JSONObject publicRecord(JSONObject fan) {
        JSONObject record = new JSONObject(true);
        record.putAll(fan);
        record.remove("password");
        return record;
    }

    /** Form fields phone and password; answers the fan record (without the password). */
    private static Object login(StubServer server, StubServer.Request request) {
        String phone = request.param("phone", "");
        String password = request.param("password", "");
        for (int i = 0; i < fans(server).size(); i++) {
            JSONObject fan = fans(server).getJSONObject(i);
            if (phone.equals(fan.getString("phone")) && password.equals(fan.getString("password"))) {
                return answer(0, "登录成功", publicRecord(fan));
            }
        }
        return answer(1, "手机号或密码错误", null);
    }

    /** JSON body {id, field: value, ...}: stores each given field on that fan. */
    private static Object updateFans(StubServer server, StubServer.Request request) {
        JSONObject body = request.json();
        String id = body.getString("id");
        for (int i = 0; i < fans(server).size(); i++) {
            JSONObject fan = fans(server).getJSONObject(i);
            if (fan.getString("id").equals(id)) {
                for (String key : body.keySet()) {
                    if (!"id".equals(key) && !"password".equals(key)) {
                        fan.put(key, body.get(key));
                    }
                }
                return answer(0, "修改成功", publicRecord(fan));
            }
        }
        return answer(1, "用户不存在", null);
    }

    /** Parameters fansId, type (empty: all types), page (from 1) and pageSize. */
    private static Object history(StubServer server, StubServer.Request request) {
        String fansId = request.param("fansId", "");
        String type = request.param("type", "");
        int page = Math.max(1, request.intParam("page", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 10));
        JSONArray matching = new JSONArray();
        JSONArray history = server.data("user").getJSONArray("history");
        for (int i = 0; i < history.size(); i++) {
            JSONObject record = history.getJSONObject(i);
            if (fansId.equals(record.getString("fansId")) && (type.isEmpty() || type.equals(record.getString("type")))) {
                matching.add(record);
            }
        }
        JSONArray pageRecords = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
            pageRecords.add(matching.get(i));
        }
        return answer(0, "", pageRecords);
    }

    /** Parameter page: 1 the user agreement, 2 the privacy policy, as an HTML page. */
    private static Object agreement(StubServer server, StubServer.Request request) {
        JSONObject page = server.data("user").getJSONObject("agreements").getJSONObject(request.param("page", "1"));
        if (page == null) {
            return "<html><body><p>页面不存在</p></body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title") + "</title></head><body><h3>"
                + page.getString("title") + "</h3><p>" + page.getString("body") + "</p></body></html>";
    }
}

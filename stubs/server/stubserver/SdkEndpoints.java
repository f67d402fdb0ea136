package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in server endpoints of the live SDK's entry (seed: stubs/data/sdk.json): the SDK login, the
 * room entry check, the company live list, the TV/radio channel lists, the program guide, the debug
 * log upload and the room's sso address / user info.
 */
final class SdkEndpoints {
    private static final int PAGE_SIZE = 2;

    private SdkEndpoints() {
    }

    static void register(StubServer server) {
        // https://login.example/live/console/v1/userLogin/sdkLoginToC, JSON body
        server.on("/live/console/v1/userLogin/sdkLoginToC", request -> login(server.data("sdk"), request.json()));
        server.on("/api/is_open.php", request -> isOpen(server.data("sdk"), request));
        server.on("/api/sso_address.php", request -> ssoAddress(server.data("sdk"), request));
        server.on("/api/userinfo.php", request -> userInfo(server.data("sdk"), request));
        server.on("/list_web.php", request -> liveList(server.data("sdk"), request));
        server.on("/television/list_1_0.shtml", request -> channels(server.data("sdk"), "television"));
        server.on("/a/b/radio/list_1_0.shtml", request -> channels(server.data("sdk"), "radio"));
        server.on("/apiv3.7/epg_list.php", request -> epg(server.data("sdk"), request.param("globalid", "")));
        server.on("/sdk.html", request -> {
            JSONObject log = new JSONObject(true);
            log.putAll(request.params);
            server.data("sdk").getJSONArray("debugLogs").add(log);
            return "<html><body>ok</body></html>";
        });
    }

    /** Logs the posted third-party user in to the company of the app and hands out a new token. */
    private static Object login(JSONObject sdk, JSONObject body) {
        String appCode = body.getString("appCode");
        String packageCode = body.getString("packageCode");
        JSONObject app = null;
        for (Object o : sdk.getJSONArray("apps")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("appCode").equals(appCode) && a.getString("packageCode").equals(packageCode)) {
                app = a;
            }
        }
        if (app == null) {
            return reply("code", 401, "msg", "应用未注册: " + appCode);
        }
        int companyId = app.getIntValue("companyId");
        String thirdUserId = body.getString("userID");
        JSONObject user = null;
        if (thirdUserId != null && !thirdUserId.isEmpty()) {
            JSONArray users = sdk.getJSONArray("users");
            int maxId = 0;
            for (Object o : users) {
                JSONObject u = (JSONObject) o;
                maxId = Math.max(maxId, u.getIntValue("userId"));
                if (u.getIntValue("companyId") == companyId && thirdUserId.equals(u.getString("thirdUserId"))) {
                    user = u;
                }
            }
            if (user == null) {
                user = new JSONObject(true);
                user.put("userId", maxId + 1);
                user.put("companyId", companyId);
                user.put("thirdUserId", thirdUserId);
                user.put("name", "用户" + thirdUserId);
                user.put("photo", "");
                users.add(user);
            }
        }
        String token = "tk-" + UUID.randomUUID();
        JSONObject record = new JSONObject(true);
        record.put("token", token);
        record.put("userId", user == null ? 0 : user.getIntValue("userId"));
        record.put("companyId", companyId);
        sdk.getJSONArray("tokens").add(record);

        JSONObject data = new JSONObject(true);
        data.put("companyId", companyId);
        data.put("name", user == null ? "" : user.getString("name"));
        data.put("photo", user == null ? "" : user.getString("photo"));
        data.put("userId", record.getIntValue("userId"));
        data.put("token", token);
        JSONObject answer = reply("code", 200, "msg", "登录成功");
        answer.put("data", data);
        return answer;
    }

    private static Object isOpen(JSONObject sdk, StubServer.Request request) {
        if (findToken(sdk, request.param("token", "")) == null) {
            return reply("status", 401, "message", "token已失效，请重新登录");
        }
        JSONObject live = findLive(sdk, request.param("live_id", ""));
        if (live == null) {
            return reply("status", 404, "message", "直播不存在");
        }
        JSONObject result = new JSONObject(true);
        result.put("id", String.valueOf(live.getIntValue("companyId")));
        result.put("title", live.getString("title"));
        JSONObject answer = reply("status", 200, "message", "success");
        answer.put("result", result);
        answer.put("direction", live.getIntValue("direction"));
        return answer;
    }

    private static Object ssoAddress(JSONObject sdk, StubServer.Request request) {
        JSONObject live = findLive(sdk, request.param("live_id", ""));
        if (live == null) {
            return reply("status", 404, "message", "直播不存在");
        }
        JSONObject result = new JSONObject(true);
        result.put("sso_address", live.getString("sso_address"));
        JSONObject answer = reply("status", 200, "message", "success");
        answer.put("result", result);
        return answer;
    }

    private static Object userInfo(JSONObject sdk, StubServer.Request request) {
        JSONObject token = findToken(sdk, request.param("token", ""));
        if (token == null) {
            return reply("status", 401, "message", "token已失效，请重新登录");
        }
        JSONObject result = new JSONObject(true);
        result.put("userId", token.getIntValue("userId"));
        result.put("companyId", token.getIntValue("companyId"));
        for (Object o : sdk.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getIntValue("userId") == token.getIntValue("userId")) {
                result.put("name", u.getString("name"));
                result.put("photo", u.getString("photo"));
            }
        }
        JSONObject answer = reply("status", 200, "message", "success");
        answer.put("result", result);
        return answer;
    }

    /** The company's live events, PAGE_SIZE a page. */
    private static Object liveList(JSONObject sdk, StubServer.Request request) {
        int company = request.intParam("id", 0);
        if (!sdk.getJSONArray("companies").contains(company)) {
            return reply("status", 404, "message", "企业不存在");
        }
        int page = Math.max(1, request.intParam("page", 1));
        JSONArray all = new JSONArray();
        for (Object o : sdk.getJSONArray("lives")) {
            if (((JSONObject) o).getIntValue("companyId") == company) {
                all.add(o);
            }
        }
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            result.add(all.get(i));
        }
        JSONObject answer = reply("status", 200, "message", "success");
        answer.put("result", result);
        return answer;
    }

    private static Object channels(JSONObject sdk, String kind) {
        JSONArray list = sdk.getJSONArray(kind);
        JSONObject answer = new JSONObject(true);
        answer.put("pagecount", String.valueOf(list.size()));
        answer.put("list", list);
        return answer;
    }

    /** The channel's guide for the last seven days, today last, from its stored daily schedule. */
    private static Object epg(JSONObject sdk, String globalid) {
        JSONArray schedule = sdk.getJSONObject("schedules").getJSONArray(globalid);
        JSONArray days = new JSONArray();
        if (schedule != null) {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            SimpleDateFormat title = new SimpleDateFormat("MM-dd", Locale.CHINA);
            for (int back = 6; back >= 0; back--) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, -back);
                String d = date.format(day.getTime());
                JSONArray epg = new JSONArray();
                for (Object o : schedule) {
                    JSONObject slot = (JSONObject) o;
                    JSONObject program = new JSONObject(true);
                    program.put("title", slot.getString("title"));
                    program.put("starttime", d + " " + slot.getString("start"));
                    program.put("endtime", d + " " + slot.getString("end"));
                    epg.add(program);
                }
                JSONObject bean = new JSONObject(true);
                bean.put("title", back == 0 ? "今天" : title.format(day.getTime()));
                bean.put("epg", epg);
                days.add(bean);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("list", days);
        return answer;
    }

    private static JSONObject findToken(JSONObject sdk, String token) {
        for (Object o : sdk.getJSONArray("tokens")) {
            if (((JSONObject) o).getString("token").equals(token)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject findLive(JSONObject sdk, String id) {
        for (Object o : sdk.getJSONArray("lives")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject reply(String codeKey, int code, String msgKey, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put(codeKey, code);
        answer.put(msgKey, msg);
        return answer;
    }
}

package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Stand-in server endpoints of the app shell (see StubServer): the app config the splash reads and the
 * bottom menus of the home screen, both from stubs/data/shell.json. A record answers a request when
 * each request parameter that the record also names has the record's value.
 */
final class ShellEndpoints {
    private ShellEndpoints() {
    }

    static void register(StubServer server) {
        server.on("/api/xy/toc/v1/queryConfig", request -> {
            JSONArray configs = matching(server.data("shell").getJSONArray("configs"), request);
            if (configs.isEmpty()) {
                return answer(1, "no config", null);
            }
            return answer(0, "success", configs.getJSONObject(0));
        });
        server.on("/api/xy/toc/v1/queryMenus", request -> {
            JSONArray menus = matching(server.data("shell").getJSONArray("menus"), request);
            menus.sort((a, b) -> ((JSONObject) a).getIntValue("sort") - ((JSONObject) b).getIntValue("sort"));
            return answer(0, "success", menus);
        });
    }

    static JSONArray matching(JSONArray records, StubServer.Request request) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            boolean matches = true;
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                if (record.containsKey(param.getKey()) && !String.valueOf(record.get(param.getKey())).equals(param.getValue())) {
                    matches = false;
                }
            }
            if (matches) {
                found.add(record);
            }
        }
        return found;
    }

    private static JSONObject answer(int code, String msg, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }
}

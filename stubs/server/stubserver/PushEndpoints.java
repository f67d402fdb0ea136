package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in server endpoints of the push, circle and post area (see StubServer): the push address
 * looked up by authorisation code, circle membership and the circle's posts, and releasing posts.
 * State: stubs/data/push.json (pushCodes, circleMembers, contents).
 */
final class PushEndpoints {
    private PushEndpoints() {
    }

    static void register(StubServer server) {
        server.on("/api/xy/live/v1/queryPushUrlByCode", request -> {
            String code = request.param("code", "");
            for (JSONObject pushCode : list(server, "pushCodes")) {
                if (code.equals(pushCode.getString("code"))) {
                    JSONObject data = new JSONObject();
                    data.put("virtualUrl", pushCode.getString("virtualUrl"));
                    return reply(0, "成功", data);
                }
            }
            return reply(1, "授权码无效", null);
        });

        server.on("/api/xy/circleMember/v1/getDetailByMemberIdAndCircleId", request -> {
            JSONObject body = request.json();
            for (JSONObject member : list(server, "circleMembers")) {
                if (same(member, body, "circleId") && same(member, body, "memberId")) {
                    return reply(0, "成功", member);
                }
            }
            return reply(0, "成功", null);
        });

        server.on("/api/xy/circleMember/v1/listCircleMember", request -> {
            JSONObject body = request.json();
            JSONArray members = new JSONArray();
            for (JSONObject member : list(server, "circleMembers")) {
                if (same(member, body, "circleId") && member.getIntValue("status") == 1) {
                    members.add(member);
                }
            }
            return reply(0, "成功", members);
        });

        server.on("/api/xy/circle/v1/getDynamicsByCircleId", request -> {
            JSONObject body = request.json();
            JSONArray contents = new JSONArray();
            for (JSONObject content : list(server, "contents")) {
                if (same(content, body, "circleId")) {
                    contents.add(0, content);
                }
            }
            return reply(0, "成功", contents);
        });

        server.on("/api/xy/content/v1/releaseContent", request -> {
            JSONObject content = request.json();
            if (content.getString("content") == null || content.getString("content").trim().isEmpty()) {
                return reply(1, "内容不能为空", null);
            }
            JSONArray contents = server.data("push").getJSONArray("contents");
            content.put("id", "c" + (contents.size() + 1));
            content.put("createTime", System.currentTimeMillis());
            contents.add(content);
            JSONObject data = new JSONObject();
            data.put("id", content.getString("id"));
            data.put("publishStatus", "no");
            return reply(0, "成功", data);
        });
    }

    private static boolean same(JSONObject record, JSONObject request, String key) {
        String wanted = request.getString(key);
        return wanted != null && wanted.equals(record.getString(key));
    }

    private static java.util.List<JSONObject> list(StubServer server, String name) {
        return server.data("push").getJSONArray(name).toJavaList(JSONObject.class);
    }

    private static JSONObject reply(int code, String message, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }
}

package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server endpoints of the live room (juxian SDK): room info, activity info, chat messages
 * (min_id paging, top messages), sending, dynamics, clips, goods, ads, likes, view and statistics
 * records, the signed m3u8 address and the media number info/follow. State: stubs/data/room.json.
 */
final class RoomEndpoints {
    private static final int CHAT_PAGE = 10;
    private static final int DYNAMIC_PAGE = 5;

    private RoomEndpoints() {
    }

    static void register(StubServer server) {
        server.on("/api/info.php", r -> {
            JSONObject room = room(server, r);
            if (room == null) {
                return fail("直播不存在");
            }
            JSONObject info = new JSONObject(true);
            for (String key : new String[]{"id", "title", "name", "photo", "type", "is_show", "summary",
                    "coverpicture", "stream", "show_video", "online", "list", "menu"}) {
                info.put(key, room.get(key));
            }
            return ok("result", info);
        });
        server.on("/api/live_info.php", r -> {
            JSONObject room = room(server, r);
            if (room == null) {
                return fail("直播不存在");
            }
            JSONObject answer = ok(null, null);
            for (String key : new String[]{"online", "live_state", "isChat", "goods"}) {
                answer.put(key, room.get(key));
            }
            answer.put("message", messagesOf(server, room.getIntValue("id")).size());
            return answer;
        });
        server.on("/api/api_list_message.php", r -> chatPage(server, r));
        server.on("/api/sxymt_send_message.php", r -> send(server, r));
        server.on("/api/list_admin_message.php", r -> dynamicPage(server, r));
        server.on("/api/video_clips.php", r -> {
            JSONObject room = room(server, r);
            return room == null ? fail("直播不存在") : ok("result", room.getJSONArray("clips"));
        });
        server.on("/api/v2.0/goods_list.php", r -> {
            JSONObject room = room(server, r);
            if (room == null) {
                return fail("直播不存在");
            }
            // 每页 10 个商品
            JSONArray goods = room.getJSONArray("goods");
            int from = (Math.max(1, r.intParam("page", 1)) - 1) * 10;
            return ok("result", new JSONArray(new ArrayList<>(goods.subList(Math.min(from, goods.size()),
                    Math.min(from + 10, goods.size())))));
        });
        server.on("/api/init.php", r -> {
            JSONObject room = room(server, r);
            return room == null ? fail("直播不存在") : ok("result", room.getJSONObject("ad"));
        });
        server.on("/api/good.php", r -> {
            JSONObject room = room(server, r);
            if (room == null) {
                return fail("直播不存在");
            }
            room.put("good", room.getIntValue("good") + 1);
            JSONObject result = new JSONObject();
            result.put("good", room.getIntValue("good"));
            return ok("result", result);
        });
        server.on("/api/view.php", r -> count(server, r, "views"));
        server.on("/api/tongji.php", r -> count(server, r, "tongji"));
        server.on("/api/apiv3.7/m3u8.php", r -> {
            JSONObject room = room(server, r);
            if (room == null || !room.getString("stream").equals(r.param("url", ""))) {
                return fail("流地址不存在");
            }
            if (r.param("token", "").isEmpty()) {
                return fail("缺少签名");
            }
            JSONObject result = new JSONObject();
            result.put("url", room.getString("stream") + "?auth_key=" + r.param("token", ""));
            return ok("result", result);
        });
        server.on("/api/media_info.php", r -> media(server, r, false));
        server.on("/api/media_follow.php", r -> media(server, r, true));
    }

    private static JSONObject data(StubServer server) {
        return server.data("room");
    }

    private static JSONObject room(StubServer server, StubServer.Request r) {
        int id = r.intParam("id", 0);
        for (Object item : data(server).getJSONArray("rooms")) {
            if (((JSONObject) item).getIntValue("id") == id) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static JSONObject ok(String key, Object value) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", 200);
        answer.put("message", "ok");
        if (key != null) {
            answer.put(key, value);
        }
        return answer;
    }

    private static JSONObject fail(String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", 400);
        answer.put("message", message);
        return answer;
    }

    private static JSONObject count(StubServer server, StubServer.Request r, String field) {
        JSONObject room = room(server, r);
        if (room == null) {
            return fail("直播不存在");
        }
        room.put(field, room.getIntValue(field) + 1);
        JSONObject result = new JSONObject();
        result.put(field, room.getIntValue(field));
        return ok("result", result);
    }

    /** The room's records of one list, newest (highest id) first. */
    private static List<JSONObject> newestFirst(JSONArray all, int liveId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object item : all) {
            JSONObject record = (JSONObject) item;
            if (record.getIntValue("live_id") == liveId) {
                list.add(record);
            }
        }
        list.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        return list;
    }

    private static List<JSONObject> messagesOf(StubServer server, int liveId) {
        return newestFirst(data(server).getJSONArray("messages"), liveId);
    }

    /**
     * One page of a list: min_id 0 is the newest page, else the records older than min_id; top
     * records come apart in list.top. min_id of the answer is the oldest id of the page; num1 is the
     * number of pages still older than it.
     */
    private static JSONObject page(List<JSONObject> records, int minId, int size) {
        JSONArray top = new JSONArray();
        List<JSONObject> normal = new ArrayList<>();
        for (JSONObject record : records) {
            if (record.getIntValue("is_top") == 1) {
                top.add(record);
            } else if (minId == 0 || record.getIntValue("id") < minId) {
                normal.add(record);
            }
        }
        List<JSONObject> result = normal.subList(0, Math.min(size, normal.size()));
        int rest = normal.size() - result.size();
        JSONObject list = new JSONObject(true);
        list.put("result", new JSONArray(new ArrayList<>(result)));
        list.put("top", top);
        JSONObject answer = ok("list", list);
        answer.put("num1", (rest + size - 1) / size);
        answer.put("min_id", result.isEmpty() ? minId : result.get(result.size() - 1).getIntValue("id"));
        return answer;
    }

    private static JSONObject chatPage(StubServer server, StubServer.Request r) {
        if (room(server, r) == null) {
            return fail("直播不存在");
        }
        return page(messagesOf(server, r.intParam("id", 0)), r.intParam("min_id", 0), CHAT_PAGE);
    }

    private static JSONObject dynamicPage(StubServer server, StubServer.Request r) {
        if (room(server, r) == null) {
            return fail("直播不存在");
        }
        return page(newestFirst(data(server).getJSONArray("dynamics"), r.intParam("id", 0)),
                r.intParam("min_id", 0), DYNAMIC_PAGE);
    }

    private static JSONObject send(StubServer server, StubServer.Request r) {
        JSONObject room = room(server, r);
        if (room == null) {
            return fail("直播不存在");
        }
        if (r.param("token", "").isEmpty() || r.param("user_id", "").isEmpty()) {
            return fail("请先登录");
        }
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return fail("内容不能为空");
        }
        JSONArray messages = data(server).getJSONArray("messages");
        int nextId = 1;
        JSONObject replied = null;
        for (Object item : messages) {
            JSONObject record = (JSONObject) item;
            nextId = Math.max(nextId, record.getIntValue("id") + 1);
            if (record.getIntValue("id") == r.intParam("reply_id", 0)) {
                replied = record;
            }
        }
        JSONObject message = new JSONObject(true);
        message.put("id", nextId);
        message.put("live_id", room.getIntValue("id"));
        message.put("user_id", r.param("user_id", ""));
        message.put("user_name", r.param("user_name", ""));
        message.put("user_logo", r.param("user_logo", ""));
        message.put("date", new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
        message.put("msg_content", content);
        message.put("is_reply", replied != null);
        if (replied != null) {
            message.put("reply_msg", replied.getString("msg_content"));
            message.put("reply_user_name", replied.getString("user_name"));
        }
        message.put("is_top", 0);
        messages.add(message);
        JSONObject answer = ok("result", message);
        answer.put("message", "发送成功");
        return answer;
    }

    private static JSONObject media(StubServer server, StubServer.Request r, boolean toggleFollow) {
        int mediaId = r.intParam("bewatchuserid", 0);
        String session = r.param("session", "");
        JSONObject media = null;
        for (Object item : data(server).getJSONArray("media")) {
            if (((JSONObject) item).getIntValue("id") == mediaId) {
                media = (JSONObject) item;
            }
        }
        if (media == null) {
            return fail("媒体号不存在");
        }
        JSONArray follows = data(server).getJSONArray("follows");
        JSONObject follow = null;
        for (Object item : follows) {
            JSONObject record = (JSONObject) item;
            if (record.getIntValue("media_id") == mediaId && session.equals(record.getString("session"))) {
                follow = record;
            }
        }
        String message = "ok";
        if (toggleFollow) {
            if (session.isEmpty() || "null".equals(session)) {
                return fail("请先登录");
            }
            if (follow == null) {
                follow = new JSONObject();
                follow.put("media_id", mediaId);
                follow.put("session", session);
                follows.add(follow);
                message = "关注成功";
            } else {
                follows.remove(follow);
                follow = null;
                message = "已取消关注";
            }
        }
        JSONObject result = new JSONObject(true);
        result.putAll(media);
        result.put("isWatch", follow == null ? 0 : 1);
        JSONObject answer = ok("result", result);
        answer.put("message", message);
        return answer;
    }
}

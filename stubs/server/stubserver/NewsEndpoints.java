package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in server endpoints of the news area (news Api and the comment paths of CommonApi), over the
 * "news" seed (stubs/data/news.json): pages per menu, contents (news, video, live), read counts and
 * the posted comments.
 */
final class NewsEndpoints {
    private NewsEndpoints() {
    }

    static void register(StubServer server) {
        server.on("/api/xy/toc/v1/queryPageByMenuId", request -> {
            String menuId = request.param("menuId", "");
            JSONArray pages = new JSONArray();
            for (Object page : news(server).getJSONArray("pages")) {
                if (menuId.equals(((JSONObject) page).getString("menuId"))) {
                    pages.add(page);
                }
            }
            return ok(pages);
        });
        server.on("/api/xy/toc/v1/queryContentGlobal", request -> {
            String keyword = request.param("keyword", "");
            JSONArray found = new JSONArray();
            for (Object content : news(server).getJSONArray("contents")) {
                if (!keyword.isEmpty() && ((JSONObject) content).getString("title").contains(keyword)) {
                    found.add(content);
                }
            }
            return ok(found);
        });
        server.on("/api/xy/content/v1/queryContentByDocId",
                request -> content(server, request.param("docId", ""), false));
        server.on("/api/xy/live/v1/getLiveById",
                request -> content(server, request.param("liveId", ""), true));
        server.on("/api/statistic/v1/addCount", request -> {
            String docId = request.param("docId", "");
            JSONObject counts = news(server).getJSONObject("counts");
            counts.put(docId, counts.getIntValue(docId) + 1);
            return ok(new JSONObject());
        });
        // comments: stored as posted; new ones are published at once unless the seed audits them
        server.on("/api/xy/toCComment/v1/createComment", request -> {
            JSONObject comment = comment(server, request.json());
            comment.put("publishStatus", news(server).getBooleanValue("commentAudit") ? "no" : "yes");
            return ok(comment);
        });
        server.on("/api/comment/v1/addComment", request -> ok(comment(server, request.json())));
    }

    private static JSONObject comment(StubServer server, JSONObject body) {
        JSONArray comments = news(server).getJSONArray("comments");
        body.put("id", "c" + (comments.size() + 1));
        comments.add(body);
        return body;
    }

    static JSONObject news(StubServer server) {
        return server.data("news");
    }

    /** The content with the id (a live one when live is set), with its read count. */
    private static JSONObject content(StubServer server, String id, boolean live) {
        for (Object item : news(server).getJSONArray("contents")) {
            JSONObject content = (JSONObject) item;
            if (id.equals(content.getString("docId")) && live == "live".equals(content.getString("type"))) {
                JSONObject data = new JSONObject(new java.util.LinkedHashMap<>(content));
                data.put("readCount", news(server).getJSONObject("counts").getIntValue(id));
                return ok(data);
            }
        }
        return error(1, "内容不存在");
    }

    static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }

    static JSONObject error(int code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }
}

/*
 * Stand-in server, live part: the stream list (all / started / not yet, start-date range, a
 * ground's streams, the user's followed streams; paged), a stream's detail with its questions,
 * asking a question, and follow / unfollow. Seeded streams carry "start_in" (minutes from server
 * start), turned into a start time when the server starts; times go out in unix seconds.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LiveApi {

    static final int PAGE_SIZE = 6;
    static final long DAY = 24 * 60 * 60;

    public void register(final ShopServer server) {
        long now = System.currentTimeMillis() / 1000;
        JSONArray lives = server.list("lives");
        for (int i = 0; i < lives.size(); i++) {
            JSONObject live = lives.getJSONObject(i);
            if (live.getString("start_time") == null) {
                live.put("start_time", String.valueOf(now + live.getLongValue("start_in") * 60));
            }
        }
        server.on("live/index", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                String userId = server.tokens.get(call.param("token"));
                if ("1".equals(call.param("my"))) {
                    userId = call.user().getString("user_id");
                }
                long now = System.currentTimeMillis() / 1000;
                String sellerId = call.param("seller_id").trim();
                boolean anySeller = sellerId.isEmpty() || "null".equals(sellerId);
                long from = seconds(call.param("start_time"), Long.MIN_VALUE);
                long to = seconds(call.param("end_time"), Long.MAX_VALUE - DAY);
                List<JSONObject> rows = new ArrayList<>();
                JSONArray lives = server.list("lives");
                for (int i = 0; i < lives.size(); i++) {
                    JSONObject live = lives.getJSONObject(i);
                    long start = live.getLongValue("start_time");
                    if ((!anySeller && !sellerId.equals(live.getString("seller_id")))
                            || ("1".equals(call.param("start")) && start > now)
                            || ("-1".equals(call.param("start")) && start <= now)
                            || start < from || start >= to + DAY
                            || ("1".equals(call.param("my")) && follow(server, userId, live.getString("vid")) == null)) {
                        continue;
                    }
                    JSONObject row = new JSONObject();
                    row.put("vid", live.getString("vid"));
                    row.put("title", live.getString("title"));
                    row.put("start_time", live.getString("start_time"));
                    row.put("img", live.getString("img"));
                    row.put("appname", live.getString("appname"));
                    row.put("collect", follow(server, userId, live.getString("vid")) == null ? -1 : 1);
                    rows.add(row);
                }
                Collections.sort(rows, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(b.getLongValue("start_time"), a.getLongValue("start_time"));
                    }
                });
                return ShopServer.page(rows, call.intParam("page", 1), PAGE_SIZE);
            }
        });
        server.on("live/detail", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject live = live(server, call.param("vid"));
                String userId = server.tokens.get(call.param("token"));
                JSONObject data = new JSONObject();
                data.put("vid", live.getString("vid"));
                data.put("title", live.getString("title"));
                data.put("owner_name", live.getString("owner_name"));
                data.put("url", live.getString("url"));
                data.put("content", live.getString("content"));
                data.put("start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(live.getLongValue("start_time") * 1000)));
                data.put("collect", follow(server, userId, live.getString("vid")) == null ? -1 : 1);
                JSONArray questions = new JSONArray();
                List<JSONObject> asked = ShopServer.filter(server.list("live_questions"), "vid", live.getString("vid"));
                for (int i = asked.size() - 1; i >= 0; i--) {
                    JSONObject question = new JSONObject();
                    question.put("type", asked.get(i).getString("type"));
                    question.put("name", asked.get(i).getString("name"));
                    question.put("content", asked.get(i).getString("content"));
                    questions.add(question);
                }
                data.put("questions", questions);
                return data;
            }
        });
        server.on("live/question", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject live = live(server, call.param("vid"));
                String content = call.need("question", "请填写内容");
                JSONObject question = new JSONObject();
                question.put("vid", live.getString("vid"));
                question.put("user_id", user.getString("user_id"));
                question.put("type", "1".equals(call.param("type")) ? "1" : "2");
                question.put("name", user.getString("name"));
                question.put("content", content);
                question.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                server.list("live_questions").add(question);
                return null;
            }
        });
        server.on("live/collect", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                String userId = call.user().getString("user_id");
                JSONObject live = live(server, call.param("vid"));
                JSONObject follow = follow(server, userId, live.getString("vid"));
                if ("1".equals(call.param("type"))) {
                    if (follow != null) {
                        throw ShopServer.refuse("已关注该直播");
                    }
                    follow = new JSONObject();
                    follow.put("user_id", userId);
                    follow.put("vid", live.getString("vid"));
                    server.list("live_follows").add(follow);
                } else if ("2".equals(call.param("type"))) {
                    if (follow == null) {
                        throw ShopServer.refuse("未关注该直播");
                    }
                    server.list("live_follows").remove(follow);
                } else {
                    throw ShopServer.refuse("参数错误");
                }
                return null;
            }
        });
    }

    static JSONObject live(ShopServer server, String vid) {
        JSONObject live = ShopServer.find(server.list("lives"), "vid", vid);
        if (live == null) {
            throw ShopServer.refuse("直播不存在");
        }
        return live;
    }

    static JSONObject follow(ShopServer server, String userId, String vid) {
        if (userId == null) {
            return null;
        }
        for (JSONObject follow : ShopServer.filter(server.list("live_follows"), "user_id", userId)) {
            if (vid.equals(follow.getString("vid"))) {
                return follow;
            }
        }
        return null;
    }

    /** A unix-seconds filter value; empty means no bound. */
    private static long seconds(String value, long otherwise) {
        try {
            return value.trim().isEmpty() ? otherwise : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw ShopServer.refuse("时间格式错误");
        }
    }
}

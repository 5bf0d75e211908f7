/*
 * Stand-in server, shops and fishing grounds part: the seller list ("sellers", user_type "4" shops,
 * "5" fishing grounds; filtered by words and by the picked province, paged), a ground's page, its
 * fish tickets ("tickets"), the ticket order priced here from the ticket's price and kept in
 * "ticket_orders" for the cashier (PayApi), and a ground's news ("news_categories", "news").
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SellerApi {

    static final int PAGE_SIZE = 5;

    public void register(final ShopServer server) {
        server.on("seller/getSellerList", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                String words = call.param("keywords").trim();
                String area = call.param("address").trim();
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject seller : ShopServer.filter(server.list("sellers"), "user_type", call.param("user_type"))) {
                    if (!words.isEmpty() && !seller.getString("user_nicename").contains(words) && !seller.getString("address").contains(words)) {
                        continue;
                    }
                    if (!area.isEmpty() && !area.startsWith(seller.getString("province"))) {
                        continue;
                    }
                    JSONObject row = new JSONObject();
                    for (String key : new String[]{"id", "user_nicename", "address", "mobile", "avatar"}) {
                        row.put(key, seller.getString(key));
                    }
                    rows.add(row);
                }
                return ShopServer.page(rows, call.intParam("p", 1), PAGE_SIZE);
            }
        });
        server.on("seller/fishPondStore", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject seller = seller(server, call.param("seller_id"));
                JSONObject data = new JSONObject();
                for (String key : new String[]{"id", "user_nicename", "banner", "introduction"}) {
                    data.put(key, seller.getString(key));
                }
                return data;
            }
        });
        server.on("seller/fishlist", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject ticket : ShopServer.filter(server.list("tickets"), "seller_id", seller(server, call.param("seller_id")).getString("id"))) {
                    JSONObject row = new JSONObject();
                    for (String key : new String[]{"id", "title", "price", "image"}) {
                        row.put(key, ticket.getString(key));
                    }
                    rows.add(row);
                }
                return rows.isEmpty() ? null : rows;
            }
        });
        server.on("seller/fishinfo", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                return ticket(server, call.param("id"));
            }
        });
        server.on("seller/checkorder", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject ticket = ticket(server, call.param("id"));
                int number = call.intParam("number", 0);
                if (number < 1) {
                    throw ShopServer.refuse("请选择购买数量");
                }
                String day = useDay(call.param("yong_time"));
                String money = PayApi.money(PayApi.amount(ticket.getString("price")).multiply(new BigDecimal(number)));
                JSONObject order = new JSONObject();
                order.put("id", server.nextId());
                order.put("sn", PayApi.sn(order.getString("id")));
                order.put("user_id", user.getString("user_id"));
                order.put("ticket_id", ticket.getString("id"));
                order.put("seller_id", ticket.getString("seller_id"));
                order.put("name", seller(server, ticket.getString("seller_id")).getString("user_nicename"));
                order.put("title", ticket.getString("title"));
                order.put("image", ticket.getString("image"));
                order.put("price", ticket.getString("price"));
                order.put("number", String.valueOf(number));
                order.put("yong_time", day);
                order.put("money", money);
                order.put("addtime", PayApi.now());
                order.put("status", "1");
                server.list("ticket_orders").add(order);
                JSONObject data = new JSONObject();
                for (String key : new String[]{"id", "name", "title", "image", "price", "number", "yong_time", "money"}) {
                    data.put(key, order.getString(key));
                }
                return data;
            }
        });
        server.on("article/category", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject category : ShopServer.filter(server.list("news_categories"), "seller_id", call.param("seller_id"))) {
                    JSONObject row = new JSONObject();
                    row.put("term_id", category.getString("term_id"));
                    row.put("name", category.getString("name"));
                    rows.add(row);
                }
                return rows.isEmpty() ? null : rows;
            }
        });
        server.on("article/index", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject news : ShopServer.filter(server.list("news"), "term_id", call.param("term_id"))) {
                    if (!news.getString("seller_id").equals(call.param("seller_id"))) {
                        continue;
                    }
                    JSONObject row = new JSONObject();
                    row.put("obj_id", news.getString("id"));
                    row.put("post_title", news.getString("title"));
                    row.put("post_modified", news.getString("date"));
                    row.put("image", news.getString("image"));
                    row.put("type", news.getString("type"));
                    rows.add(row);
                }
                return ShopServer.page(rows, call.intParam("page", 1), PAGE_SIZE);
            }
        });
        server.on("article/detail", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject news = ShopServer.find(server.list("news"), "id", call.param("obj_id"));
                if (news == null) {
                    throw ShopServer.refuse("资讯不存在");
                }
                JSONObject data = new JSONObject();
                for (String key : new String[]{"title", "date", "content"}) {
                    data.put(key, news.getString(key));
                }
                return data;
            }
        });
    }

    static JSONObject seller(ShopServer server, String id) {
        JSONObject seller = ShopServer.find(server.list("sellers"), "id", id);
        if (seller == null) {
            throw ShopServer.refuse("商家不存在");
        }
        return seller;
    }

    private static JSONObject ticket(ShopServer server, String id) {
        JSONObject ticket = ShopServer.find(server.list("tickets"), "id", id);
        if (ticket == null) {
            throw ShopServer.refuse("鱼票不存在");
        }
        return ticket;
    }

    /** The day of use as "yyyy-M-d", today or later, given back as "yyyy-MM-dd". */
    private static String useDay(String text) {
        Date day;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
            format.setLenient(false);
            day = format.parse(text);
        } catch (ParseException e) {
            throw ShopServer.refuse("请选择使用日期");
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (day.before(today.getTime())) {
            throw ShopServer.refuse("使用日期不能早于今天");
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(day);
    }
}

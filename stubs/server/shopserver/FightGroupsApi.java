/*
 * Stand-in server, home page and group buying: home/index (built from the goods, categories and
 * group-buy goods), the group-buy list and detail, teams, preparing, opening and joining a team, and
 * the user's group orders (list by status, detail, confirm receipt, delete). Times are in seconds;
 * answers carry "start" as the server's time, so end - start is the time left.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FightGroupsApi {

    static final int PAGE_SIZE = 10;
    static final int ORDER_PAGE_SIZE = 5;
    /** group order status: 1 waiting for the team to fill, 2 team full (to ship), 3 shipped, 4 done, 5/6 failed */
    static final int WAITING = 1;
    static final int FILLED = 2;
    static final int SHIPPED = 3;
    static final int DONE = 4;

    public void register(final ShopServer server) {
        server.on("home/index", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject home = server.db.getJSONObject("home");
                JSONObject data = new JSONObject();
                data.put("title", home.getString("title"));
                for (String key : new String[]{"adimage1", "adimage2", "adimage3", "hotimage"}) {
                    if (home.containsKey(key)) {
                        data.put(key, image(home.getString(key)));
                    }
                }
                JSONArray images = new JSONArray();
                for (Object path : home.getJSONArray("images")) {
                    images.add(image((String) path));
                }
                data.put("images", images);
                JSONArray news = new JSONArray();
                JSONArray hot = new JSONArray();
                JSONArray goods = server.list("goods");
                for (int i = 0; i < goods.size(); i++) {
                    JSONObject good = goods.getJSONObject(i);
                    JSONObject item = new JSONObject();
                    item.put("title", good.getString("title"));
                    item.put("price", good.getString("price"));
                    item.put("marketPrice", good.getString("market_price"));
                    if ("1".equals(good.getString("new"))) {
                        JSONObject newItem = (JSONObject) item.clone();
                        newItem.put("pic", good.getString("image"));
                        news.add(newItem);
                    }
                    if ("1".equals(good.getString("hot"))) {
                        hot.add(item);
                    }
                }
                data.put("news", news);
                data.put("hot", hot);
                data.put("spell", ShopServer.page(spellRows(server), 1, PAGE_SIZE));
                JSONArray pro = new JSONArray();
                for (JSONObject category : ShopServer.filter(server.list("goods_categories"), "pid", "0")) {
                    JSONArray list = new JSONArray();
                    for (JSONObject good : ShopServer.filter(goods, "cate_id", category.getString("id"))) {
                        JSONObject item = new JSONObject();
                        item.put("url", good.getString("image"));
                        item.put("title", good.getString("title"));
                        item.put("price", good.getString("price"));
                        item.put("marketPrice", good.getString("market_price"));
                        item.put("sellNum", good.getString("sales"));
                        list.add(item);
                    }
                    if (!list.isEmpty()) {
                        JSONObject item = new JSONObject();
                        item.put("name", category.getString("title"));
                        item.put("list", list);
                        pro.add(item);
                    }
                }
                data.put("pro", pro);
                return data;
            }
        });
        server.on("spell/list", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                return ShopServer.page(spellRows(server), call.intParam("page", 1), PAGE_SIZE);
            }
        });
        server.on("spell/detail", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject spell = ShopServer.find(server.list("spells"), "sid", call.param("sid"));
                if (spell == null) {
                    return null;
                }
                JSONObject data = spellRow(spell);
                data.put("freight", spell.getString("freight"));
                data.put("content", spell.getString("content"));
                data.put("imgList", spell.getJSONArray("imgList"));
                settle(server);
                data.put("sellNum", String.valueOf(sold(server, spell)));
                JSONArray team = new JSONArray();
                for (JSONObject each : ShopServer.filter(server.list("spell_teams"), "sid", spell.getString("sid"))) {
                    int left = placesLeft(each, spell);
                    if (left > 0 && each.getLongValue("end") > now()) {
                        JSONObject leader = each.getJSONArray("members").getJSONObject(0);
                        JSONObject item = new JSONObject();
                        item.put("stid", each.getString("stid"));
                        item.put("name", leader.getString("name"));
                        item.put("image", leader.getString("image"));
                        item.put("num", left);
                        team.add(item);
                    }
                }
                data.put("team", team);
                return data;
            }
        });
        server.on("spell/team", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject team = ShopServer.find(server.list("spell_teams"), "stid", call.param("stid"));
                if (team == null) {
                    return null;
                }
                JSONObject spell = spellOf(server, team);
                JSONObject data = new JSONObject();
                data.put("sid", team.getString("stid"));
                data.put("img", spell.getString("image"));
                data.put("title", spell.getString("title"));
                data.put("price", "￥" + spell.getString("price"));
                data.put("marketPrice", "￥" + spell.getString("marketPrice"));
                data.put("num", placesLeft(team, spell));
                data.put("maxNum", spell.getString("num"));
                JSONArray memberImg = new JSONArray();
                JSONArray members = team.getJSONArray("members");
                for (int i = 0; i < members.size(); i++) {
                    memberImg.add(members.getJSONObject(i).getString("image"));
                }
                data.put("memberImg", memberImg);
                data.put("start", now());
                data.put("end", team.getLongValue("end"));
                return data;
            }
        });
        server.on("spell/prepare", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                // a join buys one piece: the num it sends is the team's size
                int num = "1".equals(call.param("type")) ? 1 : call.intParam("num", 0);
                if (num < 1) {
                    throw ShopServer.refuse("请选择购买数量");
                }
                JSONObject spell = "1".equals(call.param("type"))
                        ? spellOf(server, joinableTeam(server, call.param("sid"), user))
                        : openableSpell(server, call.param("sid"));
                JSONObject order = new JSONObject();
                JSONObject address = defaultAddress(server, user.getString("user_id"));
                if (address != null) {
                    JSONObject item = new JSONObject();
                    item.put("aid", address.getString("id"));
                    item.put("name", address.getString("name"));
                    item.put("phone", address.getString("mobile"));
                    item.put("detail", address.getString("area") + address.getString("address"));
                    order.put("address", item);
                }
                JSONObject product = new JSONObject();
                product.put("image", spell.getString("image"));
                product.put("title", spell.getString("title"));
                product.put("price", spell.getString("price"));
                product.put("num", String.valueOf(num));
                product.put("attr", new JSONArray());
                order.put("product", product);
                putMoney(order, spell, num);
                return order;
            }
        });
        server.on("spell/startNowTeam", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject spell = openableSpell(server, call.param("sid"));
                JSONObject address = orderAddress(server, call, user);
                int num = buyNum(call);
                JSONObject team = new JSONObject();
                team.put("stid", server.nextId());
                team.put("sid", spell.getString("sid"));
                team.put("start", now());
                team.put("end", Math.min(now() + 24 * 3600, spell.getLongValue("end")));
                team.put("members", new JSONArray());
                server.list("spell_teams").add(0, team);
                return join(server, team, spell, user, address, num, call.param("note"));
            }
        });
        server.on("spell/postJoin", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject team = joinableTeam(server, call.param("sid"), user);
                JSONObject address = orderAddress(server, call, user);
                return join(server, team, spellOf(server, team), user, address, buyNum(call), call.param("note"));
            }
        });
        server.on("spell/order", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                String userId = call.user().getString("user_id");
                String spellStatus = call.param("spellStatus");
                settle(server);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject order : ShopServer.filter(server.list("spell_orders"), "user_id", userId)) {
                    int status = order.getIntValue("status");
                    if (spellStatus.isEmpty()
                            || "0".equals(spellStatus) && status == WAITING
                            || "1".equals(spellStatus) && status >= FILLED && status <= DONE
                            || "2".equals(spellStatus) && status > DONE) {
                        JSONObject item = new JSONObject();
                        for (String key : new String[]{"oid", "sn", "status", "image", "title", "price", "marketPrice", "spellNum", "money", "express"}) {
                            item.put(key, order.get(key));
                        }
                        rows.add(item);
                    }
                }
                return ShopServer.page(rows, call.intParam("page", 1), ORDER_PAGE_SIZE);
            }
        });
        server.on("spell/getOrderDetail", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                settle(server);
                JSONObject order = myOrder(server, call);
                JSONObject data = new JSONObject();
                for (String key : new String[]{"sn", "time", "payMethod", "express", "proMoney"}) {
                    data.put(key, order.getString(key));
                }
                data.put("totalMoney", order.getString("money"));
                data.put("delivery", "0");
                int status = order.getIntValue("status");
                data.put("status", !order.getBooleanValue("paid") ? "0"
                        : status <= FILLED ? "1" : status == SHIPPED ? "2" : status == DONE ? "3" : "");
                data.put("address", order.getJSONObject("address"));
                JSONObject product = new JSONObject();
                product.put("id", order.getString("sid"));
                product.put("pd_title", order.getString("title"));
                product.put("pd_price", "￥" + order.getString("price"));
                data.put("product", product);
                return data;
            }
        });
        server.on("spell/confirmOrder", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject order = myOrder(server, call);
                if (order.getIntValue("status") != SHIPPED) {
                    throw ShopServer.refuse("该订单还未发货");
                }
                order.put("status", DONE);
                return order.getString("oid");
            }
        });
        server.on("spell/delOrder", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject order = myOrder(server, call);
                if (order.getIntValue("status") < DONE) {
                    throw ShopServer.refuse("该订单不能删除");
                }
                server.list("spell_orders").remove(order);
                return order.getString("oid");
            }
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JSONObject image(String path) {
        JSONObject image = new JSONObject();
        image.put("image", path);
        return image;
    }

    private static List<JSONObject> spellRows(ShopServer server) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray spells = server.list("spells");
        for (int i = 0; i < spells.size(); i++) {
            rows.add(spellRow(spells.getJSONObject(i)));
        }
        return rows;
    }

    /** A group-buy good as a list row; state 1 while it can still be opened. */
    private static JSONObject spellRow(JSONObject spell) {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"sid", "image", "title", "price", "marketPrice", "num", "end"}) {
            row.put(key, spell.get(key));
        }
        long now = now();
        row.put("start", now);
        row.put("state", spell.getLongValue("start") <= now && now < spell.getLongValue("end") ? 1 : 0);
        return row;
    }

    private static JSONObject spellOf(ShopServer server, JSONObject team) {
        return ShopServer.find(server.list("spells"), "sid", team.getString("sid"));
    }

    /** Pieces of this group-buy good in paid orders that have not failed. */
    private static int sold(ShopServer server, JSONObject spell) {
        int sold = 0;
        for (JSONObject order : ShopServer.filter(server.list("spell_orders"), "sid", spell.getString("sid"))) {
            if (order.getBooleanValue("paid") && order.getIntValue("status") <= DONE) {
                sold += order.getIntValue("spellNum");
            }
        }
        return sold;
    }

    private static int placesLeft(JSONObject team, JSONObject spell) {
        return spell.getIntValue("num") - team.getJSONArray("members").size();
    }

    private static JSONObject openableSpell(ShopServer server, String sid) {
        JSONObject spell = ShopServer.find(server.list("spells"), "sid", sid);
        if (spell == null) {
            JSONObject team = ShopServer.find(server.list("spell_teams"), "stid", sid);
            spell = team == null ? null : spellOf(server, team);
        }
        if (spell == null) {
            throw ShopServer.refuse("拼团商品不存在");
        }
        if (spellRow(spell).getIntValue("state") != 1) {
            throw ShopServer.refuse("拼团已结束");
        }
        return spell;
    }

    private static JSONObject joinableTeam(ShopServer server, String stid, JSONObject user) {
        JSONObject team = ShopServer.find(server.list("spell_teams"), "stid", stid);
        if (team == null) {
            throw ShopServer.refuse("该团不存在");
        }
        if (team.getLongValue("end") <= now()) {
            throw ShopServer.refuse("该团已结束");
        }
        if (ShopServer.find(team.getJSONArray("members"), "user_id", user.getString("user_id")) != null) {
            throw ShopServer.refuse("您已在该团中");
        }
        if (placesLeft(team, spellOf(server, team)) <= 0) {
            throw ShopServer.refuse("该团已满");
        }
        return team;
    }

    private static JSONObject defaultAddress(ShopServer server, String userId) {
        List<JSONObject> mine = ShopServer.filter(server.list("addresses"), "user_id", userId);
        for (JSONObject address : mine) {
            if ("1".equals(address.getString("is_default"))) {
                return address;
            }
        }
        return mine.isEmpty() ? null : mine.get(0);
    }

    private static JSONObject orderAddress(ShopServer server, ShopServer.Call call, JSONObject user) {
        JSONObject address = ShopServer.find(server.list("addresses"), "id", call.need("addressID", "请选择收货地址"));
        if (address == null || !user.getString("user_id").equals(address.getString("user_id"))) {
            throw ShopServer.refuse("请选择收货地址");
        }
        return address;
    }

    private static int buyNum(ShopServer.Call call) {
        int num = call.intParam("buyNum", 0);
        if (num < 1) {
            throw ShopServer.refuse("请选择购买数量");
        }
        return num;
    }

    private static void putMoney(JSONObject order, JSONObject spell, int num) {
        BigDecimal proMoney = new BigDecimal(spell.getString("price")).multiply(new BigDecimal(num));
        BigDecimal express = new BigDecimal(spell.getString("freight"));
        order.put("proMoney", proMoney.setScale(2).toPlainString());
        order.put("express", express.setScale(2).toPlainString());
        order.put("totalMoney", proMoney.add(express).setScale(2).toPlainString());
    }

    /** Puts the user in the team with an order (not paid: no payment comes with the call); a full team's orders go to shipping. */
    private static JSONObject join(ShopServer server, JSONObject team, JSONObject spell, JSONObject user,
                                   JSONObject address, int num, String note) {
        JSONObject member = new JSONObject();
        member.put("user_id", user.getString("user_id"));
        member.put("name", user.getString("name"));
        member.put("image", user.getString("image") == null ? "/upload/avatar/default.png" : user.getString("image"));
        team.getJSONArray("members").add(member);

        JSONObject order = new JSONObject();
        String oid = server.nextId();
        order.put("oid", oid);
        order.put("sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + oid);
        order.put("user_id", user.getString("user_id"));
        order.put("stid", team.getString("stid"));
        order.put("sid", spell.getString("sid"));
        order.put("status", WAITING);
        order.put("paid", false);
        order.put("payMethod", "");
        order.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        order.put("image", spell.getString("image"));
        order.put("title", spell.getString("title"));
        order.put("price", spell.getString("price"));
        order.put("marketPrice", spell.getString("marketPrice"));
        order.put("spellNum", String.valueOf(num));
        order.put("note", note);
        JSONObject money = new JSONObject();
        putMoney(money, spell, num);
        order.put("proMoney", money.getString("proMoney"));
        order.put("express", money.getString("express"));
        order.put("money", money.getString("totalMoney"));
        JSONObject snapshot = new JSONObject();
        snapshot.put("name", address.getString("name"));
        snapshot.put("mobile", address.getString("mobile"));
        snapshot.put("address", address.getString("area") + address.getString("address"));
        order.put("address", snapshot);
        server.list("spell_orders").add(0, order);

        if (placesLeft(team, spell) == 0) {
            for (JSONObject each : ShopServer.filter(server.list("spell_orders"), "stid", team.getString("stid"))) {
                if (each.getIntValue("status") == WAITING) {
                    each.put("status", FILLED);
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("stid", team.getString("stid"));
        return data;
    }

    /** Orders of teams that ended before filling fail: 5 when paid (refunded), else 6. */
    private static void settle(ShopServer server) {
        JSONArray orders = server.list("spell_orders");
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = orders.getJSONObject(i);
            JSONObject team = ShopServer.find(server.list("spell_teams"), "stid", order.getString("stid"));
            if (order.getIntValue("status") == WAITING && team != null && team.getLongValue("end") <= now()) {
                order.put("status", order.getBooleanValue("paid") ? 5 : 6);
            }
        }
    }

    private static JSONObject myOrder(ShopServer server, ShopServer.Call call) {
        JSONObject order = ShopServer.find(server.list("spell_orders"), "oid", call.need("oid", "订单不存在"));
        if (order == null || !call.user().getString("user_id").equals(order.getString("user_id"))) {
            throw ShopServer.refuse("订单不存在");
        }
        return order;
    }
}

/*
 * Stand-in server, order part: the user's orders by status (paged), one order's detail, cancel,
 * confirm receipt, delete, the products still to evaluate, evaluating one product (kept in
 * "evaluations", which the product's evaluation list reads) and the refund request, on the
 * "orders" that CartApi makes (newest last, listed first). Status codes:
 * 1 to pay, 2 to ship, 3 to receive, 4 to evaluate, 5 cancelled, 6 finished, 7 refund asked.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OrderApi {

    static final int PAGE_SIZE = 5;

    public void register(final ShopServer server) {
        server.on("order/order", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                String status = call.param("status").trim();
                boolean all = status.isEmpty() || "0".equals(status);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject order : ShopServer.filter(server.list("orders"), "user_id", call.user().getString("user_id"))) {
                    if (!all && !status.equals(order.getString("status"))) {
                        continue;
                    }
                    JSONObject seller = seller(server, order);
                    JSONObject row = new JSONObject();
                    row.put("id", order.getString("id"));
                    row.put("sn", order.getString("sn"));
                    row.put("status", order.getString("status"));
                    row.put("money", order.getString("money"));
                    row.put("user_nicename", seller == null ? order.getString("shop_name") : seller.getString("user_nicename"));
                    row.put("image", seller == null ? order.getString("shop_image") : seller.getString("avatar"));
                    JSONArray product = new JSONArray();
                    JSONArray goods = order.getJSONArray("goods");
                    for (int i = 0; i < goods.size(); i++) {
                        JSONObject good = goods.getJSONObject(i);
                        JSONObject line = new JSONObject();
                        line.put("image", good.getString("image"));
                        line.put("title", good.getString("title"));
                        line.put("pc", good.getJSONArray("pc_id"));
                        line.put("product_price", good.getString("price"));
                        line.put("product_num", good.getString("product_num"));
                        product.add(line);
                    }
                    row.put("product", product);
                    rows.add(row);
                }
                Collections.reverse(rows);
                return ShopServer.page(rows, call.intParam("page", 1), PAGE_SIZE);
            }
        });
        server.on("order/orlist", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject order = order(server, call);
                JSONObject data = new JSONObject();
                for (String key : new String[]{"id", "sn", "addtime", "status", "money", "express_money", "price"}) {
                    data.put(key, order.getString(key));
                }
                data.put("address", order.getJSONObject("address"));
                data.put("goods", order.getJSONArray("goods"));
                return data;
            }
        });
        server.on("order/cancel", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                return move(order(server, call), "5", "该订单不能取消", "1");
            }
        });
        server.on("order/confirm", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                move(order(server, call), "4", "该订单不能确认收货", "3");
                return null;
            }
        });
        server.on("order/del", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject order = order(server, call);
                if (!Arrays.asList("4", "5", "6").contains(order.getString("status"))) {
                    throw ShopServer.refuse("该订单不能删除");
                }
                server.list("orders").remove(order);
                JSONObject data = new JSONObject();
                data.put("id", order.getString("id"));
                return data;
            }
        });
        server.on("order/asseaa", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject order = order(server, call);
                if (!"4".equals(order.getString("status"))) {
                    throw ShopServer.refuse("该订单不能评价");
                }
                JSONArray rows = new JSONArray();
                JSONArray goods = order.getJSONArray("goods");
                for (int i = 0; i < goods.size(); i++) {
                    JSONObject good = goods.getJSONObject(i);
                    if (!"1".equals(good.getString("assessed"))) {
                        JSONObject row = new JSONObject();
                        row.put("product_id", good.getString("product_id"));
                        row.put("order_detail_id", good.getString("order_detail_id"));
                        row.put("image", good.getString("image"));
                        rows.add(row);
                    }
                }
                return rows.isEmpty() ? null : rows;
            }
        });
        server.on("order/assess", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject order = order(server, call);
                if (!"4".equals(order.getString("status"))) {
                    throw ShopServer.refuse("该订单不能评价");
                }
                JSONObject good = ShopServer.find(order.getJSONArray("goods"), "order_detail_id", call.param("orderdetailid"));
                if (good == null || !good.getString("product_id").equals(call.param("pro_id"))) {
                    throw ShopServer.refuse("订单中没有该商品");
                }
                if ("1".equals(good.getString("assessed"))) {
                    throw ShopServer.refuse("该商品已评价");
                }
                int score = call.intParam("sco", 0);
                if (score < 1 || score > 5) {
                    throw ShopServer.refuse("请为商品评分");
                }
                String desc = call.need("desc", "请填写评价内容");
                JSONObject evaluation = new JSONObject();
                evaluation.put("id", server.nextId());
                evaluation.put("product_id", good.getString("product_id"));
                evaluation.put("order_id", order.getString("id"));
                evaluation.put("user_id", user.getString("user_id"));
                evaluation.put("name", user.getString("name"));
                evaluation.put("headimg", user.getString("headimg"));
                evaluation.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                evaluation.put("desc", desc);
                evaluation.put("score", String.valueOf(score));
                evaluation.put("anonymous", "1".equals(call.param("anony")) ? "1" : "-1");
                server.list("evaluations").add(0, evaluation);
                good.put("assessed", "1");
                JSONArray goods = order.getJSONArray("goods");
                boolean done = true;
                for (int i = 0; i < goods.size(); i++) {
                    done &= "1".equals(goods.getJSONObject(i).getString("assessed"));
                }
                if (done) {
                    order.put("status", "6");
                }
                return null;
            }
        });
        server.on("order/refund", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject order = order(server, call);
                if (!Arrays.asList("2", "3", "4", "6").contains(order.getString("status"))) {
                    throw ShopServer.refuse("该订单不能申请退款");
                }
                String phone = call.need("phone", "请填写您的手机号");
                if (!phone.matches("1\\d{10}")) {
                    throw ShopServer.refuse("您的手机号不是标准手机号");
                }
                JSONObject refund = new JSONObject();
                refund.put("name", call.need("name", "请填写您的姓名"));
                refund.put("phone", phone);
                refund.put("reason", call.need("reason", "请填写您的退款理由"));
                refund.put("from_status", order.getString("status"));
                refund.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                order.put("refund", refund);
                order.put("status", "7");
                JSONObject data = new JSONObject();
                data.put("id", order.getString("id"));
                data.put("status", "7");
                return data;
            }
        });
    }

    /** The caller's own order named by order_id. */
    static JSONObject order(ShopServer server, ShopServer.Call call) {
        String userId = call.user().getString("user_id");
        JSONObject order = ShopServer.find(server.list("orders"), "id", call.param("order_id"));
        if (order == null || !userId.equals(order.getString("user_id"))) {
            throw ShopServer.refuse("订单不存在");
        }
        return order;
    }

    private static JSONObject move(JSONObject order, String to, String refusal, String from) {
        if (!from.equals(order.getString("status"))) {
            throw ShopServer.refuse(refusal);
        }
        order.put("status", to);
        JSONObject data = new JSONObject();
        data.put("id", order.getString("id"));
        data.put("status", to);
        return data;
    }

    private static JSONObject seller(ShopServer server, JSONObject order) {
        return order.getString("seller_id") == null ? null : ShopServer.find(server.list("sellers"), "id", order.getString("seller_id"));
    }
}

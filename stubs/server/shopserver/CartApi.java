/*
 * Stand-in server, cart and order confirm part: the user's cart ("carts", filled by cart/add in
 * GoodsApi) grouped by shop and paged by shop, quantity change, delete, the priced checkout of the
 * ticked goods, and the order made from the cart or from one product ("orders", status "1" to
 * pay; see OrderApi). Freight is "cart_rule".freight unless the goods reach its minMoney; a
 * product bought at once pays its own freight. Also the user's usable coupons.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CartApi {

    static final int PAGE_SIZE = 5;

    public void register(final ShopServer server) {
        server.on("cart/select", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> shops = byShop(server, ShopServer.filter(server.list("carts"), "user_id", call.user().getString("user_id")));
                JSONArray page = ShopServer.page(shops, call.intParam("page", 1), PAGE_SIZE);
                if (page == null) {
                    return null;
                }
                JSONObject rule = server.db.getJSONObject("cart_rule");
                JSONObject data = new JSONObject();
                data.put("freight", rule.getString("freight"));
                data.put("minMoney", rule.getString("minMoney"));
                data.put("list", page);
                return data;
            }
        });
        server.on("cart/update", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject row = cartRow(server, call, call.param("cart_id"));
                int num = call.intParam("pro_num", 0);
                if (num < 1) {
                    throw ShopServer.refuse("数量最小为1");
                }
                row.put("pro_num", String.valueOf(num));
                return row;
            }
        });
        server.on("cart/delete", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> rows = cartRows(server, call);
                server.list("carts").removeAll(rows);
                JSONObject data = new JSONObject();
                data.put("deleted", rows.size());
                return data;
            }
        });
        server.on("member/order_cart", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> rows = cartRows(server, call);
                JSONObject data = new JSONObject();
                data.put("address", defaultAddress(server, call.user()));
                JSONArray list = new JSONArray();
                for (JSONObject shop : byShop(server, rows)) {
                    JSONObject group = new JSONObject();
                    group.put("user_nicename", shop.getString("user_nicename"));
                    JSONArray pro = new JSONArray();
                    int count = 0;
                    for (JSONObject row : shop.getJSONArray("pro").toJavaList(JSONObject.class)) {
                        JSONObject line = new JSONObject();
                        line.put("title", row.getString("tt"));
                        line.put("price", row.getString("pri"));
                        line.put("product_num", row.getString("pro_num"));
                        line.put("image", row.getString("image"));
                        line.put("pc_id", row.getJSONArray("pc_id"));
                        pro.add(line);
                        count += row.getIntValue("pro_num");
                    }
                    group.put("pro", pro);
                    group.put("product_num", String.valueOf(count));
                    group.put("total_money", PayApi.money(goodsMoney(shop.getJSONArray("pro").toJavaList(JSONObject.class))));
                    list.add(group);
                }
                data.put("list", list);
                BigDecimal goods = goodsMoney(rows);
                data.put("total_money", goods.add(freight(server, goods)));
                return data;
            }
        });
        server.on("order/submitOrderFromCart", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject address = address(server, user, call.param("addressID"));
                List<JSONObject> rows = cartRows(server, call.param("cids"), user);
                JSONArray goods = new JSONArray();
                for (JSONObject row : rows) {
                    goods.add(orderLine(server, row.getString("pro_id"), row.getString("image"), row.getString("tt"),
                            row.getJSONArray("pc_id"), row.getString("pri"), row.getString("pro_num")));
                }
                BigDecimal money = goodsMoney(rows);
                JSONObject order = order(server, call, address, goods, money, freight(server, money));
                if (byShop(server, rows).size() == 1) {
                    order.put("seller_id", rows.get(0).getString("seller_id"));
                }
                server.list("carts").removeAll(rows);
                return orderId(order);
            }
        });
        server.on("order/submitOrderFromPro", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject address = address(server, user, call.param("addressID"));
                JSONObject good = GoodsApi.good(server, call.need("pid", "商品不存在"));
                int num = call.intParam("num", 0);
                if (num < 1) {
                    throw ShopServer.refuse("请选择购买数量");
                }
                JSONArray goods = new JSONArray();
                goods.add(orderLine(server, good.getString("id"), good.getString("image"), good.getString("title"),
                        GoodsApi.specNames(good, call.param("attr")), good.getString("price"), String.valueOf(num)));
                BigDecimal money = PayApi.amount(good.getString("price")).multiply(new BigDecimal(num));
                JSONObject order = order(server, call, address, goods, money, PayApi.amount(good.getString("freight")));
                order.put("seller_id", good.getString("seller_id"));
                return orderId(order);
            }
        });
        server.on("user/getCouponOn", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject coupon : ShopServer.filter(server.list("user_coupons"), "user_id", call.user().getString("user_id"))) {
                    if ("1".equals(coupon.getString("status"))) {
                        rows.add(coupon);
                    }
                }
                return ShopServer.page(rows, call.intParam("page", 1), PAGE_SIZE);
            }
        });
    }

    /** Cart rows grouped by shop, in the order of their first row: {user_nicename, pro}. */
    private static List<JSONObject> byShop(ShopServer server, List<JSONObject> rows) {
        Map<String, JSONObject> shops = new LinkedHashMap<>();
        for (JSONObject row : rows) {
            String sellerId = row.getString("seller_id");
            JSONObject shop = shops.get(sellerId);
            if (shop == null) {
                JSONObject seller = ShopServer.find(server.list("sellers"), "id", String.valueOf(sellerId));
                shop = new JSONObject();
                shop.put("user_nicename", seller == null ? "渔乐购自营" : seller.getString("user_nicename"));
                shop.put("pro", new JSONArray());
                shops.put(sellerId, shop);
            }
            JSONObject line = new JSONObject();
            for (String key : new String[]{"cart_id", "pro_id", "tt", "image", "pri", "pro_num", "pc_id"}) {
                line.put(key, row.get(key));
            }
            shop.getJSONArray("pro").add(line);
        }
        return new ArrayList<>(shops.values());
    }

    private static JSONObject cartRow(ShopServer server, ShopServer.Call call, String cartId) {
        JSONObject row = ShopServer.find(server.list("carts"), "cart_id", cartId);
        if (row == null || !call.user().getString("user_id").equals(row.getString("user_id"))) {
            throw ShopServer.refuse("购物车中没有该商品");
        }
        return row;
    }

    /** The caller's cart rows named by cart_id ("id,id,..."). */
    private static List<JSONObject> cartRows(ShopServer server, ShopServer.Call call) {
        return cartRows(server, call.param("cart_id"), call.user());
    }

    private static List<JSONObject> cartRows(ShopServer server, String ids, JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        for (String id : Arrays.asList(ids.split(","))) {
            JSONObject row = ShopServer.find(server.list("carts"), "cart_id", id.trim());
            if (row != null && user.getString("user_id").equals(row.getString("user_id")) && !rows.contains(row)) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            throw ShopServer.refuse("请选择商品");
        }
        return rows;
    }

    private static BigDecimal goodsMoney(List<JSONObject> rows) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject row : rows) {
            sum = sum.add(PayApi.amount(row.getString("pri")).multiply(new BigDecimal(row.getIntValue("pro_num"))));
        }
        return sum;
    }

    private static BigDecimal freight(ShopServer server, BigDecimal goods) {
        JSONObject rule = server.db.getJSONObject("cart_rule");
        return goods.compareTo(PayApi.amount(rule.getString("minMoney"))) >= 0 ? BigDecimal.ZERO : PayApi.amount(rule.getString("freight"));
    }

    private static JSONObject defaultAddress(ShopServer server, JSONObject user) {
        for (JSONObject address : ShopServer.filter(server.list("addresses"), "user_id", user.getString("user_id"))) {
            if ("1".equals(address.getString("is_default"))) {
                return addressOf(address);
            }
        }
        return null;
    }

    private static JSONObject address(ShopServer server, JSONObject user, String id) {
        JSONObject address = ShopServer.find(server.list("addresses"), "id", id);
        if (address == null || !user.getString("user_id").equals(address.getString("user_id"))) {
            throw ShopServer.refuse("请选择收货地址");
        }
        return addressOf(address);
    }

    private static JSONObject addressOf(JSONObject address) {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"id", "name", "mobile", "area", "address"}) {
            data.put(key, address.getString(key));
        }
        return data;
    }

    private static JSONObject orderLine(ShopServer server, String productId, String image, String title, JSONArray specs, String price, String num) {
        JSONObject line = new JSONObject();
        line.put("order_detail_id", server.nextId());
        line.put("product_id", productId);
        line.put("image", image);
        line.put("title", title);
        line.put("pc_id", specs);
        line.put("price", price);
        line.put("product_num", num);
        return line;
    }

    /**
     * The order of the caller, less the coupon (couponID) and cash coupon (cashCouponID) chosen, which
     * are marked used; deliver "1" is pickup at the store storeID, anything else home delivery.
     */
    private static JSONObject order(ShopServer server, ShopServer.Call call, JSONObject address, JSONArray goods, BigDecimal money,
                                    BigDecimal freight) {
        JSONObject user = call.user();
        boolean pickup = "1".equals(call.param("deliver"));
        JSONObject store = ShopServer.find(server.list("stores"), "said", call.param("storeID"));
        if (pickup && store == null) {
            throw ShopServer.refuse("请选择自提门店");
        }
        List<JSONObject> coupons = new ArrayList<>();
        String[][] chosen = {{"user_coupons", call.param("couponID")}, {"cash_coupons", call.param("cashCouponID")}};
        for (String[] pick : chosen) {
            if (!pick[1].isEmpty()) {
                JSONObject coupon = ShopServer.find(server.list(pick[0]), "id", pick[1]);
                if (coupon == null || !user.getString("user_id").equals(coupon.getString("user_id")) || !"1".equals(coupon.getString("status"))) {
                    throw ShopServer.refuse("优惠券不可用");
                }
                coupons.add(coupon);
            }
        }
        BigDecimal due = money.add(freight);
        for (JSONObject coupon : coupons) {
            coupon.put("status", "2");
            due = due.subtract(PayApi.amount(coupon.getString("price")));
        }
        JSONObject order = new JSONObject();
        order.put("id", server.nextId());
        order.put("sn", PayApi.sn(order.getString("id")));
        order.put("user_id", user.getString("user_id"));
        order.put("status", "1");
        order.put("addtime", PayApi.now());
        order.put("price", PayApi.money(money));
        order.put("express_money", PayApi.money(freight));
        order.put("money", PayApi.money(due.max(BigDecimal.ZERO)));
        order.put("deliver", pickup ? "1" : "0");
        order.put("store", pickup ? store : null);
        order.put("address", address);
        order.put("goods", goods);
        order.put("note", call.param("note"));
        order.put("shop_name", "渔乐购自营");
        order.put("shop_image", goods.getJSONObject(0).getString("image"));
        server.list("orders").add(order);
        return order;
    }

    private static JSONObject orderId(JSONObject order) {
        JSONObject data = new JSONObject();
        data.put("orderID", order.getString("id"));
        return data;
    }
}

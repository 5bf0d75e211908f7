/*
 * Stand-in server, cashier part: an unpaid goods order ("orders") or ticket order
 * ("ticket_orders") as the cashier shows it, and its payment. Paying from the balance is the
 * shop's own: it lowers the user's balance (no data when it is short), marks the order paid and
 * writes a balance record; a paid ticket order gives the user its tickets ("fish_tickets").
 * An Alipay or WeChat request only prepares the payment (kept as "pay_request"): no answer of
 * theirs ever reaches this server, so they never mark an order paid.
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PayApi {

    public void register(final ShopServer server) {
        server.on("order/checkOrder", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject order = own(server, call, "orders", call.param("orderID"));
                JSONObject data = new JSONObject();
                data.put("orderID", order.getString("id"));
                data.put("sn", order.getString("sn"));
                data.put("time", order.getString("addtime"));
                data.put("proMoney", order.getString("price"));
                data.put("payMoney", order.getString("money"));
                return data;
            }
        });
        server.on("order/aliPay", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                return alipayOrder(unpaid(own(server, call, "orders", call.param("oid"))), "渔乐购订单");
            }
        });
        server.on("order/wxPay", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                return wxPay(unpaid(own(server, call, "orders", call.param("oid"))));
            }
        });
        server.on("order/rest", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject order = unpaid(own(server, call, "orders", call.param("oid")));
                if (!payFromBalance(server, call.user(), order, "订单支付")) {
                    return null;
                }
                order.put("status", "2");
                return paid(order);
            }
        });
        server.on("seller/secondcheck", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject order = own(server, call, "ticket_orders", call.param("orderID"));
                JSONObject data = new JSONObject();
                data.put("sn", order.getString("sn"));
                data.put("money", order.getString("money"));
                data.put("addtime", order.getString("addtime"));
                return data;
            }
        });
        server.on("seller/payfish", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject order = unpaid(own(server, call, "ticket_orders", call.param("oid")));
                String type = call.param("type");
                if ("1".equals(type)) {
                    return alipayOrder(order, order.getString("title"));
                }
                if ("2".equals(type)) {
                    return wxPay(order);
                }
                if (!"3".equals(type)) {
                    throw ShopServer.refuse("请选择支付方式");
                }
                if (!payFromBalance(server, user, order, "购买鱼票")) {
                    return null;
                }
                order.put("status", "2");
                for (int i = 0; i < Integer.parseInt(order.getString("number")); i++) {
                    JSONObject ticket = new JSONObject();
                    ticket.put("id", server.nextId());
                    ticket.put("user_id", user.getString("user_id"));
                    ticket.put("title", order.getString("title"));
                    ticket.put("price", order.getString("price"));
                    ticket.put("status", "1");
                    ticket.put("yong_time", order.getString("yong_time"));
                    ticket.put("img", "/upload/qr/" + ticket.getString("id") + ".png");
                    ticket.put("order_id", order.getString("id"));
                    server.list("fish_tickets").add(ticket);
                }
                return paid(order);
            }
        });
    }

    /** The caller's own order of this list, by id. */
    private static JSONObject own(ShopServer server, ShopServer.Call call, String key, String id) {
        String userId = call.user().getString("user_id");
        JSONObject order = ShopServer.find(server.list(key), "id", id);
        if (order == null || !userId.equals(order.getString("user_id"))) {
            throw ShopServer.refuse("订单不存在");
        }
        return order;
    }

    private static JSONObject unpaid(JSONObject order) {
        if (!"1".equals(order.getString("status"))) {
            throw ShopServer.refuse("该订单已支付或已关闭");
        }
        return order;
    }

    /** Takes the order's money from the user's balance; false when the balance is short. */
    private static boolean payFromBalance(ShopServer server, JSONObject user, JSONObject order, String title) {
        BigDecimal balance = amount(user.getString("balance"));
        BigDecimal due = amount(order.getString("money"));
        if (balance.compareTo(due) < 0) {
            return false;
        }
        user.put("balance", money(balance.subtract(due)));
        order.put("pay_type", "3");
        order.put("paytime", now());
        JSONObject record = new JSONObject();
        record.put("user_id", user.getString("user_id"));
        record.put("type", "pay");
        record.put("title", title);
        record.put("time", now().substring(0, 16));
        record.put("money", "-" + money(due));
        server.list("balance_records").add(0, record);
        return true;
    }

    private static JSONObject paid(JSONObject order) {
        JSONObject data = new JSONObject();
        data.put("orderID", order.getString("id"));
        data.put("sn", order.getString("sn"));
        data.put("status", order.getString("status"));
        return data;
    }

    /** The Alipay order string for an order or recharge (by its sn); it only marks the request. */
    static String alipayOrder(JSONObject order, String subject) {
        order.put("pay_request", "alipay");
        String text = "app_id=fishshop&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                + "{\"out_trade_no\":\"" + order.getString("sn") + "\",\"total_amount\":\"" + order.getString("money")
                + "\",\"subject\":\"" + subject + "\"}";
        // Signs with a lowercase MD5 of the text itself and leaves out sign_type, timestamp and
        // version, whereas a real Alipay app payment order string carries those fields and is
        // signed with RSA2 by the merchant's private key, so the Alipay client would not accept
        // this string.
        return text + "&sign=" + md5(text);
    }

    static JSONObject wxPay(JSONObject order) {
        order.put("pay_request", "wechat");
        JSONObject pay = new JSONObject(true);
        pay.put("appid", "YOUR_WX_APP_ID");
        pay.put("partnerid", "fishshop");
        pay.put("prepayid", "wx" + order.getString("sn"));
        pay.put("noncestr", md5(order.getString("sn")).substring(0, 16));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("package", "Sign=WXPay");
        // Both the sign and the prepayid differ from WeChat Pay's. Here the sign is an MD5 of the
        // JSON text with the amount appended. A real WeChat app payment sign is an uppercase MD5
        // (or HMAC-SHA256) over the fields, sorted as key=value pairs joined by & with the
        // merchant key appended. WeChat's prepayid comes from its unified order call, not from the
        // order number.
        pay.put("sign", md5(pay.toJSONString() + order.getString("money")));
        return pay;
    }

    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** An order number: the day and the order id. */
    static String sn(String id) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

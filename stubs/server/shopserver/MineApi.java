/*
 * Stand-in server, account screens of the user centre (mine/ui): balance records, bank cards, cash
 * coupons, coupons to claim, points, pickup stores and the pay password, on the user of the token.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MineApi {

    private static final int PAGE_SIZE = 10;

    public void register(final ShopServer server) {
        server.on("user/recordIncomeList", records(server, "income"));
        server.on("user/recordPayList", records(server, "pay"));
        server.on("user/bankList", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                call.user();
                JSONArray banks = server.list("banks");
                return banks.isEmpty() ? null : banks;
            }
        });
        server.on("user/bankCardList", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                return ShopServer.page(mine(server, "bank_cards", call), call.intParam("page", 1), PAGE_SIZE);
            }
        });
        server.on("user/addBankCard", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> cards = mine(server, "bank_cards", call);
                String holder = call.need("name", "请输入持卡人姓名");
                String cardNum = call.need("cardNum", "请输入银行卡号");
                String phone = call.need("phone", "请输入手机号");
                JSONObject bank = ShopServer.find(server.list("banks"), "bankId", call.param("bankId"));
                if (bank == null) {
                    throw ShopServer.refuse("请选择银行");
                }
                if (!cardNum.matches("\\d{12,19}")) {
                    throw ShopServer.refuse("银行卡号格式错误");
                }
                if (!phone.matches("1\\d{10}")) {
                    throw ShopServer.refuse("手机号码格式错误");
                }
                for (JSONObject card : cards) {
                    if (cardNum.equals(card.getString("card_num"))) {
                        throw ShopServer.refuse("该银行卡已添加");
                    }
                }
                JSONObject card = new JSONObject();
                card.put("bid", server.nextId());
                card.put("user_id", call.user().getString("user_id"));
                card.put("bankId", bank.getString("bankId"));
                card.put("name", bank.getString("title"));
                card.put("image", bank.getString("image"));
                card.put("endnum", cardNum.substring(cardNum.length() - 4));
                card.put("card_num", cardNum);
                card.put("holder", holder);
                card.put("phone", phone);
                server.list("bank_cards").add(card);
                return card;
            }
        });
        // bids come as the app joins them: "12, 15"
        server.on("user/delBankCard", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> cards = mine(server, "bank_cards", call);
                List<JSONObject> chosen = new ArrayList<>();
                for (String bid : call.param("bids").split(",")) {
                    if (bid.trim().isEmpty()) {
                        continue;
                    }
                    JSONObject card = null;
                    for (JSONObject one : cards) {
                        if (bid.trim().equals(one.getString("bid"))) {
                            card = one;
                        }
                    }
                    if (card == null) {
                        throw ShopServer.refuse("银行卡不存在");
                    }
                    chosen.add(card);
                }
                if (chosen.isEmpty()) {
                    throw ShopServer.refuse("请选择要删除的银行卡");
                }
                server.list("bank_cards").removeAll(chosen);
                JSONObject data = new JSONObject();
                data.put("count", chosen.size());
                return data;
            }
        });
        server.on("user/cashCouponList", cashCoupons(server, "1"));
        server.on("user/cashCouponListAlready", cashCoupons(server, "2"));
        server.on("user/cashCoupon", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                String userId = call.user().getString("user_id");
                JSONObject code = ShopServer.find(server.list("cash_coupon_codes"), "code", call.need("code", "请输入兑换码"));
                if (code == null) {
                    throw ShopServer.refuse("兑换码无效");
                }
                if (code.getString("user_id") != null) {
                    throw ShopServer.refuse("兑换码已被使用");
                }
                code.put("user_id", userId);
                JSONObject coupon = coupon(server, userId, code);
                server.list("cash_coupons").add(0, coupon);
                return coupon;
            }
        });
        server.on("user/obtainableCoupon", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> open = new ArrayList<>();
                for (int i = 0; i < server.list("shop_coupons").size(); i++) {
                    JSONObject coupon = server.list("shop_coupons").getJSONObject(i);
                    if (claimed(server, call, coupon.getString("id")) == null) {
                        open.add(coupon);
                    }
                }
                return ShopServer.page(open, call.intParam("page", 1), PAGE_SIZE);
            }
        });
        server.on("user/receiveCoupon", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject offer = ShopServer.find(server.list("shop_coupons"), "id", call.param("cid"));
                if (offer == null) {
                    throw ShopServer.refuse("优惠券不存在");
                }
                if (claimed(server, call, offer.getString("id")) != null) {
                    throw ShopServer.refuse("您已领取过该优惠券");
                }
                JSONObject coupon = coupon(server, call.user().getString("user_id"), offer);
                coupon.put("cid", offer.getString("id"));
                server.list("user_coupons").add(coupon);
                return coupon;
            }
        });
        server.on("user/integralList", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> records = mine(server, "score_records", call);
                JSONArray page = ShopServer.page(records, call.intParam("page", 1), PAGE_SIZE);
                if (page == null) {
                    return null;
                }
                int integral = 0;
                for (JSONObject record : records) {
                    integral += Integer.parseInt(record.getString("num"));
                }
                JSONObject data = new JSONObject();
                data.put("integral", String.valueOf(integral));
                data.put("list", page);
                return data;
            }
        });
        server.on("user/storeAddress", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                call.user();
                return ShopServer.page(server.list("stores"), call.intParam("page", 1), PAGE_SIZE);
            }
        });
        server.on("user/setPayPwd", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                String password = call.need("password", "请输入登录密码");
                String payPwd = call.need("payPwd", "请输入支付密码");
                if (!password.equals(user.getString("password"))) {
                    throw ShopServer.refuse("登录密码错误");
                }
                if (payPwd.length() < 6 || payPwd.length() > 20) {
                    throw ShopServer.refuse("支付密码长度为6-20位");
                }
                user.put("pay_password", payPwd);
                JSONObject data = new JSONObject();
                data.put("user_id", user.getString("user_id"));
                return data;
            }
        });
    }

    /** Balance records of one type ("income" or "pay"), newest first as stored. */
    private static ShopServer.Action records(final ShopServer server, final String type) {
        return new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject record : mine(server, "balance_records", call)) {
                    if (type.equals(record.getString("type"))) {
                        rows.add(record);
                    }
                }
                return ShopServer.page(rows, call.intParam("page", 1), PAGE_SIZE);
            }
        };
    }

    /** Cash coupons of the user with this status: "1" unused, "2" used. */
    private static ShopServer.Action cashCoupons(final ShopServer server, final String status) {
        return new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject coupon : mine(server, "cash_coupons", call)) {
                    if (status.equals(coupon.getString("status"))) {
                        rows.add(coupon);
                    }
                }
                return ShopServer.page(rows, call.intParam("page", 1), PAGE_SIZE);
            }
        };
    }

    /** The rows of key that belong to the user of the call's token. */
    private static List<JSONObject> mine(ShopServer server, String key, ShopServer.Call call) {
        return ShopServer.filter(server.list(key), "user_id", call.user().getString("user_id"));
    }

    private static JSONObject claimed(ShopServer server, ShopServer.Call call, String cid) {
        for (JSONObject coupon : mine(server, "user_coupons", call)) {
            if (cid.equals(coupon.getString("cid"))) {
                return coupon;
            }
        }
        return null;
    }

    private static JSONObject coupon(ShopServer server, String userId, JSONObject from) {
        JSONObject coupon = new JSONObject();
        coupon.put("id", server.nextId());
        coupon.put("user_id", userId);
        coupon.put("price", from.getString("price"));
        coupon.put("title", from.getString("title"));
        coupon.put("yong_time", from.getString("yong_time"));
        coupon.put("status", "1");
        return coupon;
    }
}

/*
 * Stand-in server, user centre part: the user's summary and profile (avatar upload, gender, name,
 * age, hobby), addresses, favourites, fish tickets, messages, "about us", the shop's phone, the
 * password change and balance top-up requests (nothing reports a top-up paid, so the balance
 * stays).
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class MemberApi {

    static final int PAGE_SIZE = 6;

    public void register(final ShopServer server) {
        server.on("member/index", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject data = new JSONObject();
                data.put("uesrname", user.getString("name"));
                data.put("headimg", user.getString("headimg"));
                data.put("balance", user.getString("balance"));
                return data;
            }
        });
        server.on("member/phone", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                call.user();
                String phone = server.db.getString("service_phone");
                if (phone == null) {
                    return null;
                }
                JSONObject data = new JSONObject();
                data.put("phone", phone);
                return data;
            }
        });
        server.on("member/info", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject data = new JSONObject();
                for (String key : new String[]{"name", "age", "hobby", "sex", "headimg"}) {
                    data.put(key, user.getString(key) == null ? "" : user.getString(key));
                }
                return data;
            }
        });
        server.on("member/head", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                if (call.file == null || call.file.length == 0) {
                    throw ShopServer.refuse("请选择图片");
                }
                String path = "/upload/head/" + server.nextId() + ".jpg";
                JSONObject upload = new JSONObject();
                upload.put("path", path);
                upload.put("user_id", user.getString("user_id"));
                upload.put("name", call.fileName);
                upload.put("size", call.file.length);
                upload.put("data", Base64.getEncoder().encodeToString(call.file));
                server.list("uploads").add(upload);
                user.put("headimg", path);
                JSONObject data = new JSONObject();
                data.put("img", path);
                return data;
            }
        });
        server.on("member/sex", sex("sex"));
        // the account screens' gender page sends the same codes under another name
        server.on("user/modifyUserInfo", sex("gender"));
        server.on("member/name", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                String name = call.need("name", "昵称不能为空");
                if (name.length() > 16) {
                    throw ShopServer.refuse("昵称不能超过16个字");
                }
                user.put("name", name);
                return profile(user);
            }
        });
        server.on("member/age", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                String age = call.need("age", "年龄不能为空");
                if (!age.matches("\\d{1,3}") || Integer.parseInt(age) < 1 || Integer.parseInt(age) > 120) {
                    throw ShopServer.refuse("请输入正确的年龄");
                }
                user.put("age", String.valueOf(Integer.parseInt(age)));
                return profile(user);
            }
        });
        server.on("member/hobby", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                String hobby = call.param("hobby").trim();
                if (hobby.length() > 30) {
                    throw ShopServer.refuse("爱好不能超过30个字");
                }
                user.put("hobby", hobby);
                return profile(user);
            }
        });
        server.on("auth/about", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                return server.db.getJSONObject("about");
            }
        });
        server.on("member/modify_password", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                String phone = call.need("phone", "请输入手机号");
                if (!phone.equals(user.getString("user_phone"))) {
                    throw ShopServer.refuse("手机号与当前账号不符");
                }
                String password = call.need("password", "请输入新密码");
                if (password.length() < 6 || password.length() > 20) {
                    throw ShopServer.refuse("密码长度为6-20位");
                }
                AuthApi.checkCode(server, phone, "2", call.param("code"));
                user.put("password", password);
                return null;
            }
        });
        server.on("member/change_phone", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                String phone = call.need("phone", "请输入手机号");
                AuthApi.checkCode(server, phone, "4", call.param("code"));
                if (ShopServer.find(server.list("users"), "user_phone", phone) != null) {
                    throw ShopServer.refuse("该手机号已注册");
                }
                user.put("user_phone", phone);
                JSONObject data = new JSONObject();
                data.put("user_phone", phone);
                return data;
            }
        });
        server.on("member/recharge", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                String type = call.param("type");
                if (!"1".equals(type) && !"2".equals(type)) {
                    throw ShopServer.refuse("请选择支付方式");
                }
                String money = call.need("money", "请填写充值金额");
                double amount;
                try {
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    throw ShopServer.refuse("请输入正确的充值金额");
                }
                if (!(amount >= 0.01) || amount > 50000) {
                    throw ShopServer.refuse("请输入正确的充值金额");
                }
                JSONObject recharge = new JSONObject();
                recharge.put("id", server.nextId());
                recharge.put("sn", "R" + recharge.getString("id"));
                recharge.put("user_id", user.getString("user_id"));
                recharge.put("type", type);
                recharge.put("money", String.format("%.2f", amount));
                recharge.put("status", "0");
                server.list("recharges").add(recharge);
                return "1".equals(type) ? PayApi.alipayOrder(recharge, "余额充值") : PayApi.wxPay(recharge);
            }
        });

        server.on("member/address", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> rows = ShopServer.filter(server.list("addresses"), "user_id", call.user().getString("user_id"));
                List<JSONObject> sorted = new ArrayList<>();
                for (JSONObject row : rows) {
                    if ("1".equals(row.getString("is_default"))) {
                        sorted.add(0, row);
                    } else {
                        sorted.add(row);
                    }
                }
                return sorted.isEmpty() ? null : sorted;
            }
        });
        server.on("member/addressinfo", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                return address(server, call, call.param("id"));
            }
        });
        server.on("member/addressadd", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject row = new JSONObject();
                row.put("id", server.nextId());
                row.put("user_id", user.getString("user_id"));
                fillAddress(call, row);
                row.put("is_default", ShopServer.filter(server.list("addresses"), "user_id", user.getString("user_id")).isEmpty() ? "1" : "0");
                server.list("addresses").add(row);
                return idOf(row);
            }
        });
        server.on("member/addressupdate", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject row = address(server, call, call.param("address_id"));
                fillAddress(call, row);
                return idOf(row);
            }
        });
        server.on("member/logadd", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject row = address(server, call, call.param("address_id"));
                for (JSONObject other : ShopServer.filter(server.list("addresses"), "user_id", row.getString("user_id"))) {
                    other.put("is_default", "0");
                }
                row.put("is_default", "1");
                return idOf(row);
            }
        });
        server.on("member/addressdel", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject row = address(server, call, call.param("address_id"));
                server.list("addresses").remove(row);
                List<JSONObject> rest = ShopServer.filter(server.list("addresses"), "user_id", row.getString("user_id"));
                if ("1".equals(row.getString("is_default")) && !rest.isEmpty()) {
                    rest.get(0).put("is_default", "1");
                }
                return idOf(row);
            }
        });

        server.on("member/collection", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> rows = ShopServer.filter(server.list("collects"), "user_id", call.user().getString("user_id"));
                return ShopServer.page(rows, call.intParam("page", 1), PAGE_SIZE);
            }
        });
        server.on("member/del", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                return removeOwn(server, call, "collects", call.param("del_id"), "请选择要取消的收藏");
            }
        });

        server.on("member/fish", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                String status = call.param("status");
                List<JSONObject> shown = new ArrayList<>();
                for (JSONObject row : newestFirst(ShopServer.filter(server.list("fish_tickets"), "user_id", call.user().getString("user_id")))) {
                    if ("".equals(status) || "0".equals(status) || status.equals(row.getString("status"))) {
                        JSONObject ticket = (JSONObject) row.clone();
                        ticket.remove("img");
                        shown.add(ticket);
                    }
                }
                return ShopServer.page(shown, call.intParam("page", 1), PAGE_SIZE);
            }
        });
        server.on("member/img", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject ticket = ShopServer.find(server.list("fish_tickets"), "id", call.param("ticket_id"));
                if (ticket == null || !ticket.getString("user_id").equals(call.user().getString("user_id"))) {
                    throw ShopServer.refuse("鱼票不存在");
                }
                JSONObject data = new JSONObject();
                data.put("img", ticket.getString("img"));
                return data;
            }
        });

        server.on("member/message", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> rows = newestFirst(ShopServer.filter(server.list("messages"), "user_id", call.user().getString("user_id")));
                return ShopServer.page(rows, call.intParam("page", 1), PAGE_SIZE);
            }
        });
        server.on("member/delete", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                return removeOwn(server, call, "messages", call.param("id"), "请选择要删除的消息");
            }
        });
    }

    /** Stores the gender code ("1" male, "2" female) sent under this parameter. */
    private static ShopServer.Action sex(final String param) {
        return new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                String sex = call.param(param);
                if (!"1".equals(sex) && !"2".equals(sex)) {
                    throw ShopServer.refuse("请选择性别");
                }
                user.put("sex", sex);
                return profile(user);
            }
        };
    }

    private static JSONObject profile(JSONObject user) {
        JSONObject data = new JSONObject();
        data.put("user_id", user.getString("user_id"));
        return data;
    }

    private static JSONObject idOf(JSONObject row) {
        JSONObject data = new JSONObject();
        data.put("id", row.getString("id"));
        return data;
    }

    /** The rows in the order they were added, newest first. */
    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            sorted.add(rows.get(i));
        }
        return sorted;
    }

    /** The user's own address with that id, else refused. */
    private static JSONObject address(ShopServer server, ShopServer.Call call, String id) {
        JSONObject row = ShopServer.find(server.list("addresses"), "id", id);
        if (row == null || !row.getString("user_id").equals(call.user().getString("user_id"))) {
            throw ShopServer.refuse("地址不存在");
        }
        return row;
    }

    private static void fillAddress(ShopServer.Call call, JSONObject row) {
        String name = call.need("name", "请填写收货人");
        String mobile = call.need("mobile", "请填写手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw ShopServer.refuse("手机号码格式错误");
        }
        String area = call.need("area", "请选择所在地区");
        String address = call.need("address", "请填写详细地址");
        row.put("name", name);
        row.put("mobile", mobile);
        row.put("area", area);
        row.put("address", address);
    }

    /** Removes the user's rows of that list whose ids are in the comma-separated ids. */
    private static Object removeOwn(ShopServer server, ShopServer.Call call, String key, String ids, String none) {
        String userId = call.user().getString("user_id");
        List<String> wanted = new ArrayList<>();
        for (String id : Arrays.asList(ids.split(","))) {
            if (!id.trim().isEmpty()) {
                wanted.add(id.trim());
            }
        }
        JSONArray rows = server.list(key);
        int removed = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            JSONObject row = rows.getJSONObject(i);
            if (userId.equals(row.getString("user_id")) && wanted.contains(row.getString("id"))) {
                rows.remove(i);
                removed++;
            }
        }
        if (removed == 0) {
            throw ShopServer.refuse(none);
        }
        JSONObject data = new JSONObject();
        data.put("count", removed);
        return data;
    }
}

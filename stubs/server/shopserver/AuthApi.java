/*
 * Stand-in server, login part: start page picture, phone login for users (type 1) and merchants
 * (type 2), SMS codes (kept here and printed, none is sent), registration and password reset.
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

public class AuthApi {

    private final Random random = new Random();

    public void register(final ShopServer server) {
        server.on("auth/indeximg", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject data = new JSONObject();
                data.put("img", server.db.getString("indeximg"));
                return data;
            }
        });
        server.on("auth/login", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                String account = call.need("phone", "请输入账号");
                String password = call.need("password", "请输入密码");
                JSONObject data = new JSONObject();
                if ("2".equals(call.param("type"))) {
                    JSONObject merchant = ShopServer.find(server.list("merchants"), "account", account);
                    if (merchant == null || !password.equals(merchant.getString("password"))) {
                        throw ShopServer.refuse("账号或密码错误");
                    }
                    data.put("seller_id", merchant.getString("seller_id"));
                    data.put("token", server.newToken("merchant:" + account));
                    return data;
                }
                if (!account.matches("1\\d{10}")) {
                    throw ShopServer.refuse("手机号码格式错误");
                }
                JSONObject user = ShopServer.find(server.list("users"), "user_phone", account);
                if (user == null || !password.equals(user.getString("password"))) {
                    throw ShopServer.refuse("账号或密码错误");
                }
                data.put("user_id", user.getString("user_id"));
                data.put("user_phone", account);
                data.put("token", server.newToken(user.getString("user_id")));
                return data;
            }
        });
        server.on("auth/sendsms", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                String phone = call.need("phone", "请输入手机号");
                String type = call.param("type");
                boolean known = ShopServer.find(server.list("users"), "user_phone", phone) != null;
                if (("1".equals(type) || "4".equals(type)) && known) {
                    throw ShopServer.refuse("该手机号已注册");
                }
                if ("2".equals(type) && !known) {
                    throw ShopServer.refuse("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                server.smsCodes.put(phone + "/" + type, code);
                System.out.println("shop server: SMS code for " + phone + " (type " + type + "): " + code);
                JSONObject data = new JSONObject();
                data.put("phone", phone);
                return data;
            }
        });
        server.on("auth/register", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                String phone = call.need("phone", "请输入手机号");
                String password = call.need("password", "请输入密码");
                checkCode(server, phone, "1", call.param("code"));
                if (ShopServer.find(server.list("users"), "user_phone", phone) != null) {
                    throw ShopServer.refuse("该手机号已注册");
                }
                JSONObject user = new JSONObject();
                user.put("user_id", server.nextId());
                user.put("user_phone", phone);
                user.put("password", password);
                user.put("name", phone);
                user.put("balance", "0.00");
                server.list("users").add(user);
                JSONObject data = new JSONObject();
                data.put("user_id", user.getString("user_id"));
                return data;
            }
        });
        // Success answers no data: the app takes code "0" as done.
        server.on("auth/find_password", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                String phone = call.need("phone", "请输入手机号");
                String password = call.need("newpw", "请输入新密码");
                checkCode(server, phone, "2", call.param("code"));
                JSONObject user = ShopServer.find(server.list("users"), "user_phone", phone);
                if (user == null) {
                    throw ShopServer.refuse("该手机号未注册");
                }
                user.put("password", password);
                return null;
            }
        });
        server.on("auth/welogin", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                throw ShopServer.refuse("微信授权无法验证");
            }
        });
    }

    /** Accepts the code last issued to the phone for that type, once. */
    static void checkCode(ShopServer server, String phone, String type, String code) {
        String issued = server.smsCodes.get(phone + "/" + type);
        if (issued == null || !issued.equals(code)) {
            throw ShopServer.refuse("验证码错误");
        }
        server.smsCodes.remove(phone + "/" + type);
    }
}

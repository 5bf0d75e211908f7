/*
 * Stand-in server, goods part: a shop's goods list (filter by shop, tab category, second-level
 * category, price range, words; sort by sales or price; paged), banners, categories, product
 * detail with specs, add to cart, the priced buy-now preview, collect, evaluations and the
 * promotion rule.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class GoodsApi {

    static final int PAGE_SIZE = 10;

    public void register(final ShopServer server) {
        server.on("product/index", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> rows = new ArrayList<>();
                String words = call.param("title").trim().isEmpty() ? call.param("keyword").trim() : call.param("title").trim();
                Float low = price(call.param("lowPrice"));
                Float high = price(call.param("highPrice"));
                JSONArray goods = server.list("goods");
                for (int i = 0; i < goods.size(); i++) {
                    JSONObject good = goods.getJSONObject(i);
                    if (!matches(call, good, "seller_id", "seller_id") || !matches(call, good, "cate_id", "cate_id")
                            || !matches(call, good, "cid", "cid")) {
                        continue;
                    }
                    if ("1".equals(call.param("hot")) && !"1".equals(good.getString("hot"))
                            || "1".equals(call.param("new")) && !"1".equals(good.getString("new"))) {
                        continue;
                    }
                    float goodPrice = good.getFloatValue("price");
                    if (low != null && goodPrice < low || high != null && goodPrice > high) {
                        continue;
                    }
                    if (!words.isEmpty() && !good.getString("title").contains(words)) {
                        continue;
                    }
                    rows.add(good);
                }
                sort(rows, call.param("sales"), call.param("price"));
                JSONArray page = ShopServer.page(rows, call.intParam("page", 1), PAGE_SIZE);
                if (page == null) {
                    return null;
                }
                JSONArray result = new JSONArray();
                for (int i = 0; i < page.size(); i++) {
                    JSONObject good = page.getJSONObject(i);
                    JSONObject item = new JSONObject();
                    item.put("pid", good.getString("id"));
                    item.put("title", good.getString("title"));
                    item.put("url", good.getString("image"));
                    item.put("price", good.getString("price"));
                    item.put("marketPrice", good.getString("market_price"));
                    item.put("sales", good.getString("sales"));
                    result.add(item);
                }
                return result;
            }
        });
        server.on("product/adList", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONArray result = new JSONArray();
                for (JSONObject ad : ShopServer.filter(server.list("goods_ads"), "seller_id", call.param("seller_id"))) {
                    JSONObject item = new JSONObject();
                    item.put("pid", ad.getString("pid"));
                    item.put("url", ad.getString("url"));
                    result.add(item);
                }
                return result.isEmpty() ? null : result;
            }
        });
        server.on("product/tabcate", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONArray result = new JSONArray();
                for (JSONObject category : firstLevel(server, call.param("seller_id"))) {
                    JSONObject item = new JSONObject();
                    item.put("id", category.getString("id"));
                    item.put("cname", category.getString("title"));
                    result.add(item);
                }
                return result.isEmpty() ? null : result;
            }
        });
        server.on("product/category", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONArray result = new JSONArray();
                for (JSONObject category : firstLevel(server, call.param("seller_id"))) {
                    JSONObject item = new JSONObject();
                    item.put("cid", category.getString("id"));
                    item.put("title", category.getString("title"));
                    result.add(item);
                }
                return result.isEmpty() ? null : result;
            }
        });
        server.on("product/ccate", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                String pid = call.need("pid", "请选择分类");
                JSONArray result = new JSONArray();
                for (JSONObject category : ShopServer.filter(server.list("goods_categories"), "pid", pid)) {
                    JSONObject item = new JSONObject();
                    item.put("id", category.getString("id"));
                    item.put("title", category.getString("title"));
                    result.add(item);
                }
                return result.isEmpty() ? null : result;
            }
        });
        server.on("product/productDetail", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject good = good(server, call.need("product_id", "商品不存在"));
                JSONObject data = new JSONObject();
                data.put("id", good.getString("id"));
                data.put("seller_id", good.getString("seller_id"));
                data.put("pd_title", good.getString("title"));
                data.put("pd_price", good.getString("price"));
                data.put("pd_mk", good.getString("market_price"));
                data.put("image", good.getString("image"));
                JSONObject seller = ShopServer.find(server.list("sellers"), "id", good.getString("seller_id"));
                data.put("phone", seller == null ? "" : seller.getString("mobile"));
                data.put("freight", good.getString("freight"));
                data.put("total", good.getString("total"));
                data.put("sellNum", good.getString("sales"));
                data.put("content", good.getString("content"));
                data.put("evaluate", ShopServer.filter(server.list("evaluations"), "product_id", good.getString("id")).size());
                JSONArray imgList = new JSONArray();
                JSONArray images = good.getJSONArray("images");
                for (int i = 0; images != null && i < images.size(); i++) {
                    JSONObject img = new JSONObject();
                    img.put("path", images.getString(i));
                    imgList.add(img);
                }
                data.put("imgList", imgList);
                JSONArray category = new JSONArray();
                JSONArray specs = good.getJSONArray("specs");
                for (int i = 0; specs != null && i < specs.size(); i++) {
                    JSONObject spec = specs.getJSONObject(i);
                    JSONObject group = new JSONObject();
                    group.put("id", spec.getString("id"));
                    group.put("cate_name", spec.getString("name"));
                    JSONArray pc = new JSONArray();
                    JSONArray options = spec.getJSONArray("options");
                    for (int j = 0; j < options.size(); j++) {
                        JSONObject option = new JSONObject();
                        option.put("id", options.getJSONObject(j).getString("id"));
                        option.put("p_id", spec.getString("id"));
                        option.put("cate_name", options.getJSONObject(j).getString("name"));
                        pc.add(option);
                    }
                    group.put("pc", pc);
                    category.add(group);
                }
                data.put("category", category);
                JSONObject collect = collectOf(server, server.tokens.get(call.param("token")), good.getString("id"));
                data.put("collect", collect == null ? 0 : 1);
                data.put("collect_id", collect == null ? "" : collect.getString("id"));
                return data;
            }
        });
        server.on("cart/add", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject good = good(server, call.need("pro_id", "商品不存在"));
                int num = call.intParam("pro_num", 0);
                if (num < 1) {
                    throw ShopServer.refuse("请选择购买数量");
                }
                JSONArray names = specNames(good, call.param("c_id"));
                String specIds = joinIds(call.param("c_id"));
                JSONArray carts = server.list("carts");
                for (int i = 0; i < carts.size(); i++) {
                    JSONObject row = carts.getJSONObject(i);
                    if (user.getString("user_id").equals(row.getString("user_id")) && good.getString("id").equals(row.getString("pro_id"))
                            && specIds.equals(row.getString("c_id"))) {
                        row.put("pro_num", String.valueOf(row.getIntValue("pro_num") + num));
                        return row;
                    }
                }
                JSONObject row = new JSONObject();
                row.put("cart_id", server.nextId());
                row.put("user_id", user.getString("user_id"));
                row.put("seller_id", good.getString("seller_id"));
                row.put("pro_id", good.getString("id"));
                row.put("pro_num", String.valueOf(num));
                row.put("c_id", specIds);
                row.put("tt", good.getString("title"));
                row.put("image", good.getString("image"));
                row.put("pri", good.getString("price"));
                row.put("pc_id", names);
                carts.add(row);
                return row;
            }
        });
        server.on("member/order", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject good = good(server, call.need("product_id", "商品不存在"));
                int num = call.intParam("product_num", 0);
                if (num < 1) {
                    throw ShopServer.refuse("请选择购买数量");
                }
                JSONObject product = new JSONObject();
                product.put("image", good.getString("image"));
                product.put("title", good.getString("title"));
                product.put("price", good.getString("price"));
                product.put("num", String.valueOf(num));
                product.put("attr", specNames(good, call.param("cate_id")));
                JSONArray products = new JSONArray();
                products.add(product);
                JSONObject data = new JSONObject();
                for (JSONObject address : ShopServer.filter(server.list("addresses"), "user_id", user.getString("user_id"))) {
                    if ("1".equals(address.getString("is_default"))) {
                        JSONObject shown = new JSONObject();
                        for (String key : new String[]{"id", "name", "mobile", "area", "address"}) {
                            shown.put(key, address.getString(key));
                        }
                        data.put("address", shown);
                    }
                }
                data.put("product", products);
                data.put("totalNum", num);
                data.put("totalMoney", PayApi.money(PayApi.amount(good.getString("price")).multiply(new BigDecimal(num))
                        .add(PayApi.amount(good.getString("freight")))));
                return data;
            }
        });
        server.on("member/collect_shop", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject user = call.user();
                JSONObject good = good(server, call.need("product_id", "商品不存在"));
                JSONObject collect = collectOf(server, user.getString("user_id"), good.getString("id"));
                if (collect != null) {
                    throw ShopServer.refuse("已收藏该商品");
                }
                collect = new JSONObject();
                collect.put("id", server.nextId());
                collect.put("user_id", user.getString("user_id"));
                collect.put("proid", good.getString("id"));
                collect.put("title", good.getString("title"));
                collect.put("image", good.getString("image"));
                collect.put("price", good.getString("price"));
                collect.put("market_price", good.getString("market_price"));
                collect.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                server.list("collects").add(0, collect);
                return collect;
            }
        });
        server.on("member/evaluate", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                List<JSONObject> all = ShopServer.filter(server.list("evaluations"), "product_id", call.need("product_id", "商品不存在"));
                if (all.isEmpty()) {
                    return null;
                }
                List<JSONObject> rows = new ArrayList<>();
                int good = 0;
                int bad = 0;
                float sum = 0;
                for (JSONObject evaluation : all) {
                    int score = evaluation.getIntValue("score");
                    sum += score;
                    String kind = score >= 4 ? "1" : score <= 2 ? "-1" : "0";
                    good += "1".equals(kind) ? 1 : 0;
                    bad += "-1".equals(kind) ? 1 : 0;
                    if (call.param("type").isEmpty() || call.param("type").equals(kind)) {
                        JSONObject row = (JSONObject) evaluation.clone();
                        if ("1".equals(row.getString("anonymous"))) {
                            row.put("name", "匿名用户");
                        }
                        rows.add(row);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("count", all.size());
                data.put("goodnem", good);
                data.put("badnem", bad);
                data.put("avg", String.format("%.1f", sum / all.size()));
                JSONArray list = ShopServer.page(rows, call.intParam("page", 1), PAGE_SIZE);
                if (list == null && call.intParam("page", 1) > 1) {
                    return null;
                }
                data.put("list", list == null ? new JSONArray() : list);
                return data;
            }
        });
        server.on("product/promotion", new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                JSONObject rule = server.db.getJSONObject("promotion");
                return rule == null ? null : rule;
            }
        });
    }

    static JSONObject good(ShopServer server, String id) {
        JSONObject good = ShopServer.find(server.list("goods"), "id", id);
        if (good == null) {
            throw ShopServer.refuse("商品不存在");
        }
        return good;
    }

    /** The shop's first-level categories. */
    static List<JSONObject> firstLevel(ShopServer server, String sellerId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject category : ShopServer.filter(server.list("goods_categories"), "seller_id", sellerId)) {
            if ("0".equals(category.getString("pid"))) {
                found.add(category);
            }
        }
        return found;
    }

    static JSONObject collectOf(ShopServer server, String userId, String productId) {
        if (userId == null) {
            return null;
        }
        for (JSONObject collect : ShopServer.filter(server.list("collects"), "user_id", userId)) {
            if (productId.equals(collect.getString("proid"))) {
                return collect;
            }
        }
        return null;
    }

    /** An empty filter value matches every row. */
    private static boolean matches(ShopServer.Call call, JSONObject good, String param, String key) {
        return call.param(param).trim().isEmpty() || call.param(param).trim().equals(good.getString(key));
    }

    private static Float price(String text) {
        try {
            return text.trim().isEmpty() ? null : Float.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw ShopServer.refuse("价格格式错误");
        }
    }

    /** sales "1": best-selling first; price "1": cheapest first, "-1": dearest first. */
    private static void sort(List<JSONObject> rows, final String sales, final String price) {
        if ("1".equals(sales)) {
            Collections.sort(rows, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.getIntValue("sales") - a.getIntValue("sales");
                }
            });
        } else if ("1".equals(price) || "-1".equals(price)) {
            final int sign = "1".equals(price) ? 1 : -1;
            Collections.sort(rows, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return sign * Float.compare(a.getFloatValue("price"), b.getFloatValue("price"));
                }
            });
        }
    }

    private static String joinIds(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        Collections.sort(list);
        StringBuilder joined = new StringBuilder();
        for (String id : list) {
            joined.append(joined.length() == 0 ? "" : ",").append(id);
        }
        return joined.toString();
    }

    /** The "spec=option" names of the chosen option ids; every spec of the good needs one. */
    static JSONArray specNames(JSONObject good, String ids) {
        List<String> chosen = new ArrayList<>();
        for (String id : ids.split(",")) {
            chosen.add(id.trim());
        }
        JSONArray names = new JSONArray();
        JSONArray specs = good.getJSONArray("specs");
        for (int i = 0; specs != null && i < specs.size(); i++) {
            JSONObject spec = specs.getJSONObject(i);
            JSONObject picked = null;
            JSONArray options = spec.getJSONArray("options");
            for (int j = 0; j < options.size(); j++) {
                if (chosen.contains(options.getJSONObject(j).getString("id"))) {
                    picked = options.getJSONObject(j);
                }
            }
            if (picked == null) {
                throw ShopServer.refuse("请选择" + spec.getString("name"));
            }
            JSONObject name = new JSONObject();
            name.put("id", picked.getString("id"));
            name.put("name", spec.getString("name") + "=" + picked.getString("name"));
            names.add(name);
        }
        return names;
    }
}

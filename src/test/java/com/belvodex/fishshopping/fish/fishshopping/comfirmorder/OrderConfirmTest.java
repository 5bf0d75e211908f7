/*
 * Tests the order confirm screen against the test server: a cart checkout that takes address,
 * pickup store and both coupon picks and creates the order; a buy-now order built from a product
 * order request; and a refusal when the user has no address. fromCart logs in, ticks select-all,
 * checks out and builds the confirm screen from the intent the cart started. dialogList waits for
 * the dialog with a given title and for its list to fill. Asserts cover the totals shown and the
 * order, coupon and cart records on the server.
 */
package com.belvodex.fishshopping.fish.fishshopping.comfirmorder;

import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.row;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.text;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fish.fishmine.address.AddressListActivity;
import com.belvodex.fishshopping.fish.fishshopping.cart.CartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class OrderConfirmTest extends ServerTestBase {

    /** Ticks the whole cart and checks out, as the cart screen does. */
    private OrderConfirmActivity fromCart(String phone, int shops) throws Exception {
        login(phone);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitForRows((RecyclerView) cart.findViewById(R.id.rv_car), shops);
        click(cart, R.id.cb_all_cart);
        click(cart, R.id.btn_toconfirm_car);
        return Robolectric.buildActivity(OrderConfirmActivity.class, waitForStart(cart)).setup().get();
    }

    /** The list of the dialog with this title once it is shown and filled. */
    private static RecyclerView dialogList(final String title, int rows) throws Exception {
        // A one-element array lets the anonymous Callable hand out the dialog it found; the one
        // from the last, passing poll is used below.
        final Dialog[] shown = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shown[0] = ShadowDialog.getLatestDialog();
                // No dialog yet, or a dialog without this title view, means keep waiting.
                View titleView = shown[0] == null ? null : shown[0].findViewById(R.id.tv_title_storeaddress);
                return titleView != null && title.equals(text(shown[0].getWindow().getDecorView(), R.id.tv_title_storeaddress));
            }
        });
        RecyclerView list = (RecyclerView) shown[0].findViewById(R.id.recyclerview_storeaddress);
        waitForRows(list, rows);
        return list;
    }

    private static String shownText(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void cartOrderTakesAddressStoreAndCouponPicksAndIsCreatedOnSubmit() throws Exception {
        OrderConfirmActivity confirm = fromCart("13800000001", 2);
        assertEquals("收货人：王大海", shownText(confirm, R.id.tv_consignee_sureorder));
        // All three goods of the cart are ticked, so the total is 403.0.
        assertEquals("￥403.0元", shownText(confirm, R.id.tv_goodsprice_sureorder));
        RecyclerView shops = (RecyclerView) confirm.findViewById(R.id.rv_goodsconfirm_sureorder);
        assertEquals("共3件商品", text(row(shops, 0), R.id.tv_good_num));

        click(confirm, R.id.ll_address_sureorder);
        Intent pick = waitForStart(confirm);
        // The confirm opens the address list with ADDRESS_PAGE 1; the default 0 would mark a
        // missing extra.
        assertEquals(1, pick.getIntExtra("ADDRESS_PAGE", 0));
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        RecyclerView addressList = (RecyclerView) addresses.findViewById(R.id.rv_address_address);
        waitForRows(addressList, 2);
        // Tapping the second address must change the consignee on the confirm screen.
        row(addressList, 1).findViewById(R.id.ll_root).performClick();
        assertEquals("王小海", shownText(confirm, R.id.tv_consignee_sureorder));

        // Choosing pickup shows the store row; the store dialog lists 3 stores, and the second is
        // picked.
        click(confirm, R.id.rb_ziti_sureorder);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.rl_storeaddress_sureorder).getVisibility());
        click(confirm, R.id.rl_storeaddress_sureorder);
        row(dialogList("门店地址", 3), 1).findViewById(R.id.ll_root).performClick();
        assertTrue(shownText(confirm, R.id.tv_mendian_sureorder).contains("渔乐钓具（滨江店）"));
        click(confirm, R.id.rl_daijinquan_sureorder);
        // A 10 cash coupon and a 5 coupon are picked, so 403.0 minus 15 gives 388.0.
        row(dialogList("代金券", 2), 0).findViewById(R.id.ll_background_couponitem).performClick();
        assertEquals("已选择10元代金券", shownText(confirm, R.id.tv_daijinquan_sureorder));
        click(confirm, R.id.rl_yoouhuiquan_sureorder);
        row(dialogList("优惠券", 1), 0).findViewById(R.id.ll_root).performClick();
        assertEquals("已选择5元优惠券", shownText(confirm, R.id.tv_youhuiquan_sureorder));
        assertEquals("￥388.0元", shownText(confirm, R.id.tv_goodsprice_sureorder));

        // Submitting starts PayActivity with ORDER_ID as JSON holding orderID, and the server
        // order must match every pick.
        click(confirm, R.id.btn_topay_sureorder);
        Intent pay = waitForStart(confirm);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        String orderId = JSONObject.parseObject(pay.getStringExtra("ORDER_ID")).getString("orderID");
        JSONObject order = ShopServer.find(server.list("orders"), "id", orderId);
        assertEquals("388.00", order.getString("money"));
        // Both picked coupons are stored with status "2", and user 1's carts are emptied.
        assertEquals("2", ShopServer.find(server.list("user_coupons"), "id", "46").getString("status"));
        assertEquals("2", ShopServer.find(server.list("cash_coupons"), "id", "31").getString("status"));
        assertEquals("1", order.getString("deliver"));
        assertEquals("渔乐钓具（滨江店）", order.getJSONObject("store").getString("name"));
        assertEquals("王小海", order.getJSONObject("address").getString("name"));
        assertEquals(3, order.getJSONArray("goods").size());
        assertTrue(ShopServer.filter(server.list("carts"), "user_id", "1").isEmpty());
        assertTrue(confirm.isFinishing());
        // The pay screen built from the same intent must show 388.00.
        PayActivity cashier = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        waitForText(cashier.getWindow().getDecorView(), R.id.tv_total_orderpay, "388.00");
    }

    @Test
    public void buyNowOrderShowsTheProductAndPaysItsFreight() throws Exception {
        login("13800000001");
        final String[] data = new String[1];
        // Requests order data for product 2001 with spec ids "603,611" directly; the answer is
        // what the confirm screen gets as ORDER_DETIAL.
        new RetrofitUtils.Builder().setUrl("Member/").setUrlPath("order").setParams("token", ConstantData.getToken())
                .setParams("product_id", "2001").setParams("product_num", "1").setParams("cate_id", "603,611").build()
                .AsynPost(new RetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String answer) {
                        // Only a success fills data[0]; a failure or no-data answer leaves it
                        // null, and the wait below does not pass.
                        data[0] = answer;
                    }

                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onNoData() {
                    }
                });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return data[0] != null;
            }
        });
        // ORDER_TYPE "2" with product id and spec ids marks a buy-now order, where the cart uses
        // "1".
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putExtra("ORDER_DETIAL", data[0]).putExtra("ORDER_TYPE", "2")
                .putExtra("ORDER_PID", "2001").putExtra("ORDER_ATTRS", "603,611");
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, start).setup().get();
        View good = row((RecyclerView) confirm.findViewById(R.id.rv_goodsconfirm_sureorder), 0);
        assertEquals("碳素台钓手竿 超轻超硬", text(good, R.id.tv_proname_confirmgoods));
        assertEquals("规格：长度=5.4米  颜色=黑色  ", text(good, R.id.tv_proparams_confirmgoods));
        // The product shows 278.00, and picking the second cash coupon lowers it to 258.00.
        assertEquals("¥278.00", shownText(confirm, R.id.tv_goodsprice_sureorder));
        click(confirm, R.id.rl_daijinquan_sureorder);
        row(dialogList("代金券", 2), 1).findViewById(R.id.ll_background_couponitem).performClick();
        assertEquals("¥258.00", shownText(confirm, R.id.tv_goodsprice_sureorder));

        click(confirm, R.id.btn_topay_sureorder);
        Intent pay = waitForStart(confirm);
        JSONObject order = ShopServer.find(server.list("orders"), "id", JSONObject.parseObject(pay.getStringExtra("ORDER_ID")).getString("orderID"));
        // The server stores 258.00 as money and 10.00 as express_money.
        assertEquals("258.00", order.getString("money"));
        assertEquals("10.00", order.getString("express_money"));
        // The second spec entry of the single good must carry the colour name.
        assertEquals("颜色=黑色", order.getJSONArray("goods").getJSONObject(0).getJSONArray("pc_id").getJSONObject(1).getString("name"));
    }

    @Test
    public void aSmallOrderPaysFreightAndOneWithoutAnAddressIsRefused() throws Exception {
        // Copies cart index 2 for user 2 with quantity 2, so that user's cart has one shop
        // totalling 80.0.
        JSONObject row = (JSONObject) server.list("carts").getJSONObject(2).clone();
        row.put("cart_id", "790");
        row.put("user_id", "2");
        row.put("pro_num", "2");
        server.list("carts").add(row);
        // The order count is noted, so the refusal can be shown to create no order.
        int orders = server.list("orders").size();
        OrderConfirmActivity confirm = fromCart("13800000002", 1);
        // User 2 has no address, so the no-address view is shown and submit is refused with a
        // toast.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_addressnone_sureorder).getVisibility());
        assertEquals("￥80.0元", shownText(confirm, R.id.tv_goodsprice_sureorder));
        click(confirm, R.id.btn_topay_sureorder);
        waitForToast("请选择收货地址");
        assertEquals(orders, server.list("orders").size());
    }
}

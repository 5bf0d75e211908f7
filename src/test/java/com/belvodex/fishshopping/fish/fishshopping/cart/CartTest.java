/*
 * Tests user 1's cart screen against the server's seeded carts: ticks drive the total and the
 * select-all box, quantity changes reach the server, checkout starts the order confirm, and edit
 * mode deletes ticked goods. openCart logs in, builds the cart and waits for the number of shop
 * rows. It also sets the cart and shops fields, which good, total and the tests use. Rows are
 * nested: each shop row holds its own list of goods. Totals are read from the screen, while
 * quantities and deletions are checked in the server's "carts" list.
 */
package com.belvodex.fishshopping.fish.fishshopping.cart;

import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.loadMore;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.row;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.text;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishshopping.comfirmorder.OrderConfirmActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class CartTest extends ServerTestBase {

    /**
     * Set by openCart; good, total and waitForTotal need it to have run first.
     */
    private CartActivity cart;
    private RecyclerView shops;

    private void openCart(int shopCount) throws Exception {
        login("13800000001");
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        shops = (RecyclerView) cart.findViewById(R.id.rv_car);
        waitForRows(shops, shopCount);
    }

    /** A good's row in the cart: shop row, then good row within it. */
    private View good(int shop, int good) {
        // Finds the shop row, then the goods list inside it, then the good at that position.
        return row((RecyclerView) row(shops, shop).findViewById(R.id.xrv_car_products), good);
    }

    private String total() {
        // The shop helper reads from a view, so the window's decor view is passed.
        return text(cart.getWindow().getDecorView(), R.id.tv_total_car);
    }

    private void waitForTotal(final String money) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return money.equals(total());
            }
        });
    }

    private String quantity(String cartId) {
        // The quantity the server stores for one cart entry, read fresh on each call.
        return ShopServer.find(server.list("carts"), "cart_id", cartId).getString("pro_num");
    }

    @Test
    public void ticksFollowTheTotalQuantitiesGoToTheServerAndCheckoutOpensTheConfirm() throws Exception {
        openCart(2);
        assertEquals("渔乐钓具旗舰店", text(row(shops, 0), R.id.tv_shop_name));
        assertEquals("已选择：长度:5.4米 颜色:黑色 ", text(good(0, 0), R.id.tv_attrs_cargoods));
        assertNotNull(good(0, 0).findViewById(R.id.iv_pic_cargoods).getBackground());
        click(cart, R.id.btn_toconfirm_car);
        waitForToast("请选择商品");

        // Ticking good (0,1) gives 30.00; ticking shop 1 adds 105.00 for 135.00, and unticking it
        // returns to 30.00.
        good(0, 1).findViewById(R.id.cb_choose_cargoods).performClick();
        assertEquals("30.00", total());
        row(shops, 1).findViewById(R.id.cb_choose_shop).performClick();
        assertEquals("135.00", total());
        row(shops, 1).findViewById(R.id.cb_choose_shop).performClick();
        assertEquals("30.00", total());
        row(shops, 1).findViewById(R.id.cb_choose_shop).performClick();
        // Shop 1 is ticked again, but good (0,0) is still unticked, so select-all stays off.
        assertFalse(((CheckBox) cart.findViewById(R.id.cb_all_cart)).isChecked());
        // Ticking good (0,0) adds 268.00 (403.00 minus 135.00); with every good ticked, select-all
        // turns on.
        good(0, 0).findViewById(R.id.cb_choose_cargoods).performClick();
        assertEquals("403.00", total());
        assertTrue(((CheckBox) cart.findViewById(R.id.cb_all_cart)).isChecked());

        // Plus on cart 703 adds 35.00, so 438.00; the server quantity becomes 4, which fits 3 x
        // 35.00 = 105.00 before.
        good(1, 0).findViewById(R.id.ib_plus_cargoods).performClick();
        waitForTotal("438.00");
        assertEquals("4", quantity("703"));
        // Good (0,0) has one unit (268.00 each), so minus is refused with a toast and nothing
        // changes.
        good(0, 0).findViewById(R.id.ib_minus_cargoods).performClick();
        waitForToast("数量最小为1");
        // Typing 5 for cart 702 adds 45.00, for 483.00: 15.00 each, up from 2 units (30.00).
        good(0, 1).findViewById(R.id.tv_num_cargoods).performClick();
        AlertDialog typed = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) typed.findViewById(R.id.et_num_numchange)).setText("5");
        typed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForTotal("483.00");
        assertEquals("5", quantity("702"));
        good(0, 1).findViewById(R.id.tv_num_cargoods).performClick();
        typed = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) typed.findViewById(R.id.et_num_numchange)).setText("");
        typed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("483.00", total());

        // Checkout passes ORDER_TYPE "1", the ticked total in ORDER_DETIAL and three
        // comma-separated ids in ORDER_CSID, one per ticked good.
        click(cart, R.id.btn_toconfirm_car);
        Intent confirm = waitForStart(cart);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("1", confirm.getStringExtra("ORDER_TYPE"));
        assertEquals(483.0, JSONObject.parseObject(confirm.getStringExtra("ORDER_DETIAL")).getDoubleValue("total_money"), 0.001);
        assertEquals(3, confirm.getStringExtra("ORDER_CSID").split(",").length);
    }

    @Test
    public void aRecreatedCartShowsOneCart() throws Exception {
        login("13800000001");
        ActivityController<CartActivity> screen = Robolectric.buildActivity(CartActivity.class).setup();
        // After recreate, the cart container must hold exactly one child view.
        screen.recreate();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.fg_cart_cart)).getChildCount());
    }

    @Test
    public void editModeDeletesTheTickedGoodsAfterAConfirmAndTheListFollows() throws Exception {
        openCart(2);
        // tv_right_top switches to edit mode, where the bottom button reads "删除" and asks before
        // deleting.
        click(cart, R.id.tv_right_top);
        assertEquals("删除", text(cart.getWindow().getDecorView(), R.id.btn_toconfirm_car));
        row(shops, 0).findViewById(R.id.cb_choose_shop).performClick();
        click(cart, R.id.btn_toconfirm_car);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, so the server keeps all 3 carts.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, server.list("carts").size());
        click(cart, R.id.btn_toconfirm_car);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletes shop 0's two goods, leaving one shop row and 1 server cart; nothing
        // is ticked in what remains, so the total is 0.00.
        waitForRows(shops, 1);
        assertEquals(1, server.list("carts").size());
        assertEquals("老王渔具店", text(row(shops, 0), R.id.tv_shop_name));
        assertEquals("纳米浮漂 高灵敏", text(good(0, 0), R.id.iv_title_cargoods));
        assertEquals("0.00", total());
    }

    @Test
    public void deletingAfterLoadingMoreReloadsTheFirstPage() throws Exception {
        // Copies cart index 2 four times as carts "800" to "803" under sellers 3, 11, 12 and 13,
        // so user 1 has six shops in the server's list.
        JSONArray carts = server.list("carts");
        String[] sellers = {"3", "11", "12", "13"};
        for (int i = 0; i < sellers.length; i++) {
            JSONObject row = (JSONObject) carts.getJSONObject(2).clone();
            row.put("cart_id", "80" + i);
            row.put("seller_id", sellers[i]);
            carts.add(row);
        }
        // The first page shows five shop rows, and loading more brings the sixth.
        openCart(5);
        loadMore(shops);
        waitForRows(shops, 6);
        // Shop 0 is ticked, then edit mode is entered and the delete confirmed.
        row(shops, 0).findViewById(R.id.cb_choose_shop).performClick();
        click(cart, R.id.tv_right_top);
        click(cart, R.id.btn_toconfirm_car);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Five rows remain, with 老王渔具店 first.
        waitForRows(shops, 5);
        assertEquals("老王渔具店", text(row(shops, 0), R.id.tv_shop_name));
    }
}

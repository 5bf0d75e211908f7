/*
 * Drives the order detail screen against the test server as the user with phone 13800000001, using
 * one order per state. It checks both the text the screen shows and what its buttons change on the
 * server. open builds the activity for an order id and returns only once the shown order number
 * matches, so later reads see loaded data. waitForStatus polls the server's order list until an
 * order's status field reaches a value. Each action that asks for confirmation is followed by
 * Screen.confirm, and its result is then awaited both on the server and on screen.
 */
package com.belvodex.fishshopping.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishorder.detial.OrderDetialActivity;
import com.belvodex.fishshopping.fish.fishorder.evaluate.EvaluateWriteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class OrderDetailTest extends ServerTestBase {

    /**
     * Waiting for the order number to equal sn keeps reads from racing the load: setup can return
     * while the fields are still empty, as the empty number in anotherUsersOrderIsNotShown shows.
     */
    private Activity open(String orderId, final String sn) throws Exception {
        login("13800000001");
        final Activity activity = Robolectric.buildActivity(OrderDetialActivity.class,
                new Intent().putExtra("ORDER_ID", orderId)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.text(activity, R.id.tv_ordernum_orderdetial).equals(sn);
            }
        });
        return activity;
    }

    private void waitForStatus(final String orderId, final String status) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the record afresh from the server on every poll; status values are
                // compared as strings.
                return status.equals(ShopServer.find(server.list("orders"), "id", orderId).getString("status"));
            }
        });
    }

    @Test
    public void detailShowsTheOrderAndItsEvaluateAndDeleteButtonsAct() throws Exception {
        final Activity activity = open("8003", "202612018003");
        assertEquals("收货人：王大海", Screen.text(activity, R.id.tv_receiver_orderdetial));
        assertEquals("联系方式：13800000001", Screen.text(activity, R.id.tv_contactinfo_orderdetial));
        assertEquals("收货地址：天津市天津市和平区南京路100号", Screen.text(activity, R.id.tv_address_orderdetial));
        assertEquals("2026-12-01 11:05:00", Screen.text(activity, R.id.tv_ordertime_orderdetial));
        assertEquals("待评价", Screen.text(activity, R.id.tv_orderstatus_orderdetial));
        assertEquals("￥178.0", Screen.text(activity, R.id.tv_goodsprice_orderdetial));
        assertEquals("¥0.00", Screen.text(activity, R.id.tv_payprice_orderdetial));
        assertEquals("合计：￥178.00", Screen.text(activity, R.id.tv_acount_orderdetial));
        View root = activity.getWindow().getDecorView();
        // Index 1 is the second of the order's two goods rows; its spec text ends in two spaces,
        // which the assertion keeps.
        assertEquals(2, Screen.rows(root, R.id.rv_goodslist_orderdetial));
        View good = Screen.row(root, R.id.rv_goodslist_orderdetial, 1);
        assertEquals("尼龙主线 100米", Screen.text(good, R.id.tv_proname_orderdetialpro));
        assertEquals("规格1.0号  ", Screen.text(good, R.id.tv_guige_orderdetialpro));
        assertEquals("x2", Screen.text(good, R.id.tv_pronum_orderdetialpro));
        // This order shows the evaluate and delete block and hides the payment block.
        assertTrue(Screen.shown(root, R.id.rl_evaluate_orderitem));
        assertFalse(Screen.shown(root, R.id.ll_paying_orderitem));

        // Evaluate must start EvaluateWriteActivity carrying the same order id; the delete step
        // below then acts on this same activity.
        click(activity, R.id.tv_evaluate_orderitem);
        Intent evaluate = waitForStart(activity);
        assertEquals(EvaluateWriteActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("8003", evaluate.getStringExtra("ORDER_ID"));

        click(activity, R.id.tv_delete_orderitem);
        Screen.confirm();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes only when the server lookup for 8003 gives null and the detail screen has
                // begun to finish.
                return ShopServer.find(server.list("orders"), "id", "8003") == null && activity.isFinishing();
            }
        });
    }

    @Test
    public void confirmReceiptAndCancelFromTheDetail() throws Exception {
        Activity shipped = open("8004", "202612058004");
        assertEquals("已发货，待收货", Screen.text(shipped, R.id.tv_orderstatus_orderdetial));
        click(shipped, R.id.tv_confirm_orderitem);
        Screen.confirm();
        // Order 8004 must reach status "4" on the server, and the open screen must then relabel it
        // 待评价 without being rebuilt.
        waitForStatus("8004", "4");
        waitForText(shipped.getWindow().getDecorView(), R.id.tv_orderstatus_orderdetial, "待评价");

        Activity unpaid = open("8006", "202612108006");
        assertEquals("￥32.0", Screen.text(unpaid, R.id.tv_goodsprice_orderdetial));
        // For unpaid order 8006 the total is 32.0 + 10.00 = 42.00, and the pay dialog below must
        // show the same 42.00.
        assertEquals("¥10.00", Screen.text(unpaid, R.id.tv_payprice_orderdetial));
        assertEquals("合计：￥42.00", Screen.text(unpaid, R.id.tv_acount_orderdetial));
        assertTrue(Screen.shown(unpaid.getWindow().getDecorView(), R.id.ll_paying_orderitem));
        click(unpaid, R.id.tv_pay_orderitem);
        Dialog pay = ShadowDialog.getLatestDialog();
        waitForText(pay.getWindow().getDecorView(), R.id.tv_money_paydialog, "￥42.00");
        // The pay dialog is dismissed without paying; the order is then cancelled, which must give
        // status "5" and the label 已取消.
        pay.findViewById(R.id.tv_cancel_paydialog).performClick();
        click(unpaid, R.id.tv_cancel_orderitem);
        Screen.confirm();
        waitForStatus("8006", "5");
        waitForText(unpaid.getWindow().getDecorView(), R.id.tv_orderstatus_orderdetial, "已取消");
    }

    @Test
    public void anotherUsersOrderIsNotShown() throws Exception {
        // Order 8009 belongs to another user, so the screen must show the 订单不存在 toast and leave
        // the order number empty.
        login("13800000001");
        Activity activity = Robolectric.buildActivity(OrderDetialActivity.class,
                new Intent().putExtra("ORDER_ID", "8009")).setup().get();
        waitForToast("订单不存在");
        assertEquals("", Screen.text(activity, R.id.tv_ordernum_orderdetial));
        // The record is dereferenced, so the order must still exist on the server, and it must
        // have no refund object.
        assertNull(ShopServer.find(server.list("orders"), "id", "8009").getJSONObject("refund"));
    }
}

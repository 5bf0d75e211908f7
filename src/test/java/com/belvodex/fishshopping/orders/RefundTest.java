/*
 * Fills and submits the refund form for an order given by number and id, checking each field's
 * validation toast in turn and then the refund the server stores. fill types all three fields and
 * presses submit, so each call is one complete attempt. The first test reuses one activity for
 * three invalid attempts and a final valid one.
 */
package com.belvodex.fishshopping.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishorder.list.OrderSigleActivity;
import com.belvodex.fishshopping.fish.fishorder.payback.RefundActivtiy;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class RefundTest extends ServerTestBase {

    /**
     * The screen reads both values from its ORDER_NUM and ORDER_ID extras, and shows the number in
     * tv_order_num.
     */
    private Activity open(String sn, String orderId) {
        login("13800000001");
        return Robolectric.buildActivity(RefundActivtiy.class,
                new Intent().putExtra(RefundActivtiy.ORDER_NUM, sn).putExtra(RefundActivtiy.ORDER_ID, orderId)).setup().get();
    }

    private void fill(Activity activity, String name, String phone, String reason) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_reason)).setText(reason);
        click(activity, R.id.btn_commit);
    }

    @Test
    public void theFormIsCheckedThenSentAndTheOrderShowsTheRefund() throws Exception {
        final Activity activity = open("202611208001", "8001");
        assertEquals("订单号：202611208001", Screen.text(activity, R.id.tv_order_num));
        fill(activity, "", "13800000001", "鱼饵受潮");
        waitForToast("请填写您的姓名");
        // Each invalid attempt breaks one rule in turn: an empty name, a seven-digit phone, then
        // an empty reason.
        fill(activity, "王大海", "1380000", "鱼饵受潮");
        waitForToast("您的手机号不是标准手机号");
        fill(activity, "王大海", "13800000001", "");
        waitForToast("请填写您的退款理由");
        fill(activity, "王大海", "13800000001", "鱼饵受潮");
        waitForToast("提交成功");
        assertTrue(activity.isFinishing());
        JSONObject order = ShopServer.find(server.list("orders"), "id", "8001");
        // On success the screen finishes, and order 8001 gets status "7" and a refund object
        // holding the three fields as typed.
        assertEquals("7", order.getString("status"));
        assertEquals("王大海", order.getJSONObject("refund").getString("name"));
        assertEquals("13800000001", order.getJSONObject("refund").getString("phone"));
        assertEquals("鱼饵受潮", order.getJSONObject("refund").getString("reason"));

        View refunds = Robolectric.buildActivity(OrderSigleActivity.class, new Intent().putExtra("ORDER_STATUS", "7"))
                .setup().get().getWindow().getDecorView();
        // The status "7" list then has two rows, with 8001 as row 0.
        Screen.waitForRows(refunds, R.id.xrecyclerview_order, 2);
        assertEquals("订单号：202611208001", Screen.text(Screen.row(refunds, R.id.xrecyclerview_order, 0), R.id.tv_ordernum_orderitem));
    }

    @Test
    public void anUnpaidOrderCannotBeRefunded() throws Exception {
        Activity activity = open("202612108006", "8006");
        fill(activity, "王大海", "13800000001", "不想要了");
        waitForToast("该订单不能申请退款");
        // Unpaid order 8006 is refused with a toast and keeps status "1" on the server.
        assertEquals("1", ShopServer.find(server.list("orders"), "id", "8006").getString("status"));
    }
}

/*
 * Pays an unpaid order from the order list's pay dialog as user 13800000001. The test opens the
 * list, waits for 5 rows and checks that row 0 awaits payment. payDialog then taps the row's pay
 * button, takes the newest dialog and waits for its amount. Alipay leads to the fail page and
 * WeChat to a toast, and both leave order 8008 at status "1". Balance moves the order to "2",
 * takes 55.00 and turns the row to 待发货.
 */
package com.belvodex.fishshopping.fish.fishshopping.comfirmorder;

import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.row;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.text;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.waitForRows;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishorder.list.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class PayDialogTest extends ServerTestBase {

    /**
     * Set by the test before payDialog reads list; both stay null until then.
     */
    private OrderListActivity orders;
    private RecyclerView list;

    /** Taps 付款 on the order list row and waits for the dialog to show the amount. */
    private Dialog payDialog(int position, final String money) throws Exception {
        row(list, position).findViewById(R.id.tv_pay_orderitem).performClick();
        // getLatestDialog gives the last dialog created, so it has to be read right after the
        // click that opened it.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The amount is filled in some time after the click, so the wait compares the text
                // again and again instead of reading it once.
                return money.equals(text(dialog.getWindow().getDecorView(), R.id.tv_money_paydialog));
            }
        });
        return dialog;
    }

    private String status(String orderId) {
        // Reads the status from the server's stored orders, not from what the row shows.
        return ShopServer.find(server.list("orders"), "id", orderId).getString("status");
    }

    @Test
    public void anUnpaidOrderIsPaidFromTheListByBalanceButNotByAlipayOrWeChat() throws Exception {
        login("13800000001");
        orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        list = (RecyclerView) orders.findViewById(R.id.xrecyclerview_order);
        waitForRows(list, 5);
        assertEquals("等待买家付款", text(row(list, 0), R.id.tv_dqr_orderitem));

        // Each pay method needs a fresh dialog, so the row's pay button is tapped again before
        // each choice.
        payDialog(0, "￥55.00").findViewById(R.id.ll_alipay_paydialog).performClick();
        assertEquals(PayFailActivity.class.getName(), waitForStart(orders).getComponent().getClassName());
        payDialog(0, "￥55.00").findViewById(R.id.ll_wechat_paydialog).performClick();
        waitForToast("请先安装微信客户端");
        // Neither failed attempt moved the status off "1".
        assertEquals("1", status("8008"));

        payDialog(0, "￥55.00").findViewById(R.id.ll_balance_paydialog).performClick();
        assertEquals(PaySuccessActivity.class.getName(), waitForStart(orders).getComponent().getClassName());
        assertEquals("2", status("8008"));
        // The starting balance of 500.00 less the 55.00 shown in the dialog gives 445.00.
        assertEquals("445.00", ShopServer.find(server.list("users"), "user_id", "1").getString("balance"));
        // The row's label changes some time after the payment, so it is awaited rather than
        // asserted at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "待发货".equals(text(row(list, 0), R.id.tv_dqr_orderitem));
            }
        });
    }
}

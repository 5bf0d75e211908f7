/*
 * Exercises the order list screen against the test server: paging, the status tabs, and the
 * cancel, confirm, delete, pay, evaluate and after-sale buttons on rows. It also covers the
 * single-status list opened from the user tab. open logs in, stores the activity in the activity
 * field that waitForStart later reads, and waits for the five rows of the first page. tab switches
 * tabs and waits out the loading dialog, while status and waitForStatus read an order's record
 * from the server. Steps inside a test chain, so later row counts depend on earlier actions; for
 * example, confirming 8004 moves it from tab 3 to tab 4.
 */
package com.belvodex.fishshopping.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishmain.MainActivity;
import com.belvodex.fishshopping.fish.fishorder.detial.OrderDetialActivity;
import com.belvodex.fishshopping.fish.fishorder.evaluate.EvaluateWriteActivity;
import com.belvodex.fishshopping.fish.fishorder.list.OrderListActivity;
import com.belvodex.fishshopping.fish.fishorder.list.OrderSigleActivity;
import com.belvodex.fishshopping.fish.fishorder.payback.RefundActivtiy;
import com.belvodex.fishshopping.fish.fishshopping.comfirmorder.PaySuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class OrderListTest extends ServerTestBase {

    /**
     * Every order list here uses this view id, OrderSigleActivity's included.
     */
    private static final int LIST = R.id.xrecyclerview_order;

    /**
     * Set by open; tests hand it to waitForStart to catch the screens its rows start.
     */
    private Activity activity;

    private View open() throws Exception {
        login("13800000001");
        activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The first page holds five orders, and loadMore later brings the list to eight.
        Screen.waitForRows(root, LIST, 5);
        return root;
    }

    /** Picks a tab and waits until its list, loaded behind the progress dialog, has this many rows. */
    private void tab(final View root, int index, final int rows) throws Exception {
        ((TabLayout) root.findViewById(R.id.tablayout_order)).getTabAt(index).select();
        // The dialog is taken right after selecting, so the wait watches the dialog this selection
        // showed. Without the isShowing check, the previous tab's rows could already match the
        // count and end the wait early. A rows value of 0 waits only for the dialog to close,
        // since an empty tab hides the list.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing() && (rows == 0 || Screen.rows(root, LIST) == rows);
            }
        });
    }

    private String status(String orderId) {
        // Status is a string field of the server's order record, such as "5" after cancelling.
        return ShopServer.find(server.list("orders"), "id", orderId).getString("status");
    }

    private void waitForStatus(final String orderId, final String status) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.equals(status(orderId));
            }
        });
    }

    @Test
    public void ordersAreListedNewestFirstByTabAndPage() throws Exception {
        View root = open();
        // Newest first: row 0 is order 8008, which is unpaid, so its payment buttons show.
        View first = Screen.row(root, LIST, 0);
        assertEquals("老王渔具店", Screen.text(first, R.id.tv_shop_name));
        assertEquals("等待买家付款", Screen.text(first, R.id.tv_dqr_orderitem));
        assertEquals("订单号：202612118008", Screen.text(first, R.id.tv_ordernum_orderitem));
        assertEquals("合计：￥55.00", Screen.text(first, R.id.tv_numprice_orderitem));
        assertTrue(Screen.shown(first, R.id.ll_paying_orderitem));
        View product = Screen.row(first, R.id.rv_show_orderitem, 0);
        assertEquals("夜光浮漂 电子漂", Screen.text(product, R.id.tv_productname_orderproduct));
        assertEquals("x1", Screen.text(product, R.id.tv_productnum_orderproduct));

        // Tab row counts on a fresh server: index 1 has two orders, index 2 has one awaiting
        // shipment, and index 4 has one showing the evaluate block.
        Screen.loadMore(root, LIST);
        Screen.waitForRows(root, LIST, 8);
        tab(root, 1, 2);
        tab(root, 2, 1);
        assertEquals("待发货", Screen.text(Screen.row(root, LIST, 0), R.id.tv_dqr_orderitem));
        tab(root, 4, 1);
        assertTrue(Screen.shown(Screen.row(root, LIST, 0), R.id.rl_evaluate_orderitem));
    }

    @Test
    public void cancelConfirmAndDeleteChangeTheOrderAndTheListFollows() throws Exception {
        final View root = open();
        tab(root, 1, 2);
        // Row 0 of tab 1 is 8008; cancelling it sets "5", and the tab drops to the one unpaid
        // order left.
        Screen.row(root, LIST, 0).findViewById(R.id.tv_cancel_orderitem).performClick();
        Screen.confirm();
        waitForStatus("8008", "5");
        Screen.waitForRows(root, LIST, 1);

        tab(root, 3, 1);
        // 8004 is the only order in tab 3; confirming receipt sets it to "4" and empties the tab,
        // so the no-data view must appear.
        Screen.row(root, LIST, 0).findViewById(R.id.tv_confirm_orderitem).performClick();
        Screen.confirm();
        waitForToast("确认成功");
        assertEquals("4", status("8004"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.shown(root, R.id.ll_root_nodata);
            }
        });

        // Tab 4 now has two orders, since 8004 joined 8003. Deleting row 0, the newer 8004, leaves
        // one row and removes the record from the server.
        tab(root, 4, 2);
        Screen.row(root, LIST, 0).findViewById(R.id.tv_delete_orderitem).performClick();
        Screen.confirm();
        Screen.waitForRows(root, LIST, 1);
        assertNull(ShopServer.find(server.list("orders"), "id", "8004"));
    }

    @Test
    public void payFromTheListTakesTheBalance() throws Exception {
        final View root = open();
        tab(root, 1, 2);
        // The dialog fills in its amount after opening, hence the wait before choosing the balance
        // option.
        Screen.row(root, LIST, 0).findViewById(R.id.tv_pay_orderitem).performClick();
        final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.text(dialog, R.id.tv_money_paydialog).equals("￥55.00");
            }
        });
        dialog.findViewById(R.id.ll_balance_paydialog).performClick();
        assertEquals(PaySuccessActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        assertEquals("2", status("8008"));
        // The balance check holds only if user 1 had 500.00 before the 55.00 order was taken; 8008
        // becomes status "2" and leaves the unpaid tab, which shrinks to one row.
        assertEquals("445.00", ShopServer.find(server.list("users"), "user_id", "1").getString("balance"));
        Screen.waitForRows(root, LIST, 1);
    }

    @Test
    public void rowsOpenTheDetailTheEvaluationAndTheAfterSale() throws Exception {
        View root = open();
        // Tapping a row's root opens the detail with that order id; row 4 of the first page is
        // 8003, whose evaluate button opens the evaluation screen.
        Screen.row(root, LIST, 0).findViewById(R.id.ll_root).performClick();
        Intent detail = waitForStart(activity);
        assertEquals(OrderDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8008", detail.getStringExtra("ORDER_ID"));

        Screen.row(root, LIST, 4).findViewById(R.id.tv_evaluate_orderitem).performClick();
        Intent evaluate = waitForStart(activity);
        assertEquals(EvaluateWriteActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("8003", evaluate.getStringExtra("ORDER_ID"));

        Screen.loadMore(root, LIST);
        Screen.waitForRows(root, LIST, 8);
        // After the second page loads, row 6 is the finished order 8001, and its after-sale button
        // must pass both the order id and the order number.
        View finished = Screen.row(root, LIST, 6);
        assertEquals("已完成", Screen.text(finished, R.id.tv_dqr_orderitem));
        finished.findViewById(R.id.tv_customer_service_finish).performClick();
        Intent refund = waitForStart(activity);
        assertEquals(RefundActivtiy.class.getName(), refund.getComponent().getClassName());
        assertEquals("8001", refund.getStringExtra("ORDER_ID"));
        assertEquals("202611208001", refund.getStringExtra("ORDER_NUM"));
    }

    @Test
    public void refundEntryOfTheUserTabListsTheRefundsAndOneStatusListFollowsActions() throws Exception {
        login("13800000001");
        // MAIN_INTENT "4" opens the main screen on the tab with the refund entry. The intent that
        // entry starts is then used to build OrderSigleActivity, which must list one refund order,
        // 8007.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("MAIN_INTENT", "4")).setup().get();
        click(main, R.id.tv_ordertuikuan_mine);
        Intent refunds = waitForStart(main);
        assertEquals(OrderSigleActivity.class.getName(), refunds.getComponent().getClassName());
        View root = Robolectric.buildActivity(OrderSigleActivity.class, refunds).setup().get().getWindow().getDecorView();
        Screen.waitForRows(root, LIST, 1);
        assertEquals("订单号：202611158007", Screen.text(Screen.row(root, LIST, 0), R.id.tv_ordernum_orderitem));

        // A single-status list for status "1" shows the two unpaid orders; cancelling row 1, the
        // older 8006, must leave one row.
        View toPay = Robolectric.buildActivity(OrderSigleActivity.class, new Intent().putExtra("ORDER_STATUS", "1"))
                .setup().get().getWindow().getDecorView();
        Screen.waitForRows(toPay, LIST, 2);
        Screen.row(toPay, LIST, 1).findViewById(R.id.tv_cancel_orderitem).performClick();
        Screen.confirm();
        waitForStatus("8006", "5");
        Screen.waitForRows(toPay, LIST, 1);
    }

    @Test
    public void aUserWithoutOrdersOfATabSeesTheEmptyState() throws Exception {
        login("13800000002");
        final View root = Robolectric.buildActivity(OrderListActivity.class).setup().get().getWindow().getDecorView();
        // User 13800000002 has one order in the default list. Tab 2 must show the no-data view
        // with the list hidden, which waitForRows cannot wait for because it requires a visible
        // list.
        Screen.waitForRows(root, LIST, 1);
        ((TabLayout) root.findViewById(R.id.tablayout_order)).getTabAt(2).select();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.shown(root, R.id.ll_root_nodata);
            }
        });
        assertFalse(Screen.shown(root, LIST));
    }
}

/*
 * Checks the user's group-buy order list and single-order detail against the test server's
 * spell_orders list. The list is opened from the user tab, waited on by row count, and read by
 * binding rows into fresh holders. Taps on row buttons, followed by the dialog's positive button,
 * change orders on the server, and the tests wait for both the server record and the screen to
 * show the change. Rows 1 to 4 of the first page hold orders 3002 to 3005, and a sixth order,
 * 3006, comes after them.
 */
package com.belvodex.fishshopping.fightgroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fightgroups.activity.GroupOrderActivity;
import com.belvodex.fishshopping.fightgroups.activity.GroupOrderDetailActivity;
import com.belvodex.fishshopping.fish.fishorder.evaluate.EvaluateWriteActivity;
import com.belvodex.fishshopping.fish.fishshopping.evaluate.EvaluteActivity;
import com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class GroupOrderTest extends ServerTestBase {

    /**
     * Waits for an exact count, so a larger count never satisfies the wait.
     */
    private static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /** Binds row position of the list into a fresh row view. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Every row uses view type 0. The holder is never attached to the list, so each call shows
        // the data as it stands at that moment, and tests call again after a change.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AppCompat AlertDialog or
     * the cast fails.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Waits until the order-number line ends with the requested id, which shows that the detail
     * answer has been drawn.
     */
    private GroupOrderDetailActivity openDetail(final String oid) throws Exception {
        final GroupOrderDetailActivity activity = Robolectric.buildActivity(GroupOrderDetailActivity.class,
                new Intent().putExtra("GROUP_ORDER", oid)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity.getWindow().getDecorView(), R.id.tv_ordernum_grouporderdetial).endsWith(oid);
            }
        });
        return activity;
    }

    @Test
    public void myGroupOrdersPageAndFilterByStatus() throws Exception {
        login("13800000001");
        // Reaches the orders screen the way a user does: through the user tab, then its group-buy
        // entry.
        GroupOrderActivity activity = open(openUserTab(), R.id.at_group_mine, GroupOrderActivity.class);
        XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.xrv_grouporder);
        waitForRows(list, 5);
        assertEquals("等待成团", text(row(list, 0), R.id.tv_status_grouporder));
        list.scrollToPosition(4);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        // Reporting the idle scroll state at the last of five rows makes the list load its next
        // page, taking it from 5 to 6 rows.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitForRows(list, 6);

        // Tapping row 1 opens the detail of order 3002, passed in as GROUP_ORDER.
        row(list, 1).findViewById(R.id.ll_root).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3002", detail.getStringExtra("GROUP_ORDER"));

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_grouporder);
        // Tab 3 filters down to two failed orders, and the first of them shows that it was
        // refunded.
        tabs.getTabAt(3).select();
        waitForRows(list, 2);
        assertEquals("拼团失败", text(row(list, 0), R.id.tv_status_grouporder));
        assertEquals("已退款", text(ShopScreen.row(list, 0), R.id.tv_payback_grouporder));
        Button delete = (Button) ShopScreen.row(list, 0).findViewById(R.id.btn_delete_grouporder);
        // The delete button must be at least as tall as its text layout plus its top and bottom
        // compound padding, so its label is not cut off.
        assertTrue(delete.getHeight() >= delete.getCompoundPaddingTop() + delete.getLayout().getHeight() + delete.getCompoundPaddingBottom());
        // Tab 2 holds three orders and tab 1 holds one. An order outside the failed tab shows no
        // refund text.
        tabs.getTabAt(2).select();
        waitForRows(list, 3);
        tabs.getTabAt(1).select();
        waitForRows(list, 1);
        assertEquals("", text(ShopScreen.row(list, 0), R.id.tv_payback_grouporder));
    }

    @Test
    public void confirmReceiptAndDeleteChangeTheOrdersOnTheServer() throws Exception {
        login("13800000001");
        GroupOrderActivity activity = open(openUserTab(), R.id.at_group_mine, GroupOrderActivity.class);
        final XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.xrv_grouporder);
        waitForRows(list, 5);

        // Row 2 is order 3003, shipped but not yet received, so its confirm-receipt bar is shown.
        View shipped = row(list, 2);
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.rl_sure_grouporder).getVisibility());
        shipped.findViewById(R.id.btn_sure_grouporder).performClick();
        confirmDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Status 4 is what the server stores once receipt is confirmed, and the row then
                // reads as complete.
                return ShopServer.find(server.list("spell_orders"), "oid", "3003").getIntValue("status") == 4;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(row(list, 2), R.id.tv_status_grouporder).equals("交易完成");
            }
        });

        // Row 3 is order 3004, already complete. Its review button opens the write-review screen
        // for that order id.
        View done = row(list, 3);
        done.findViewById(R.id.btn_evalute_grouporder).performClick();
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateWriteActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("3004", evaluate.getStringExtra("ORDER_ID"));

        // Deleting row 4, order 3005, removes it from the server and leaves 5 of the 6 orders.
        row(list, 4).findViewById(R.id.btn_delete_grouporder).performClick();
        confirmDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShopServer.find(server.list("spell_orders"), "oid", "3005") == null;
            }
        });
        assertEquals(5, server.list("spell_orders").size());
        // The list reloads after the delete, and order 3006 moves up into row 4.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(row(list, 4), R.id.tv_ordernum_grouporder).endsWith("3006");
            }
        });
    }

    @Test
    public void orderDetailShowsPayMethodStatusAndOpensTheProductsReviews() throws Exception {
        login("13800000001");
        // Order 3002 was paid from the balance and is waiting to be shipped. Its total is ￥158.00.
        View balance = openDetail("3002").getWindow().getDecorView();
        assertEquals("余额支付", text(balance, R.id.tv_paymethod_grouporderdetial));
        assertEquals("待发货", text(balance, R.id.tv_orderstatus_grouporderdetial));
        assertEquals("收货人：王大海", text(balance, R.id.tv_receiver_grouporderdetial));
        assertEquals("合计：￥158.00", text(balance, R.id.tv_acount_grouporderdetial));

        final GroupOrderDetailActivity shipped = openDetail("3003");
        View alipay = shipped.getWindow().getDecorView();
        assertEquals("支付宝支付", text(alipay, R.id.tv_paymethod_grouporderdetial));
        assertEquals(View.VISIBLE, alipay.findViewById(R.id.btn_confirm_grouporderdetial).getVisibility());
        // Confirming receipt on the shipped order 3003 marks it complete, hides the confirm button
        // and shows the delete button.
        click(shipped, R.id.btn_confirm_grouporderdetial);
        confirmDialog();
        waitForText(alipay, R.id.tv_orderstatus_grouporderdetial, "已完成");
        assertEquals(View.GONE, alipay.findViewById(R.id.btn_confirm_grouporderdetial).getVisibility());
        assertEquals(View.VISIBLE, alipay.findViewById(R.id.btn_delete_grouporderdetial).getVisibility());
        // Deleting from the detail screen removes the order on the server and closes the screen.
        click(shipped, R.id.btn_delete_grouporderdetial);
        confirmDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shipped.isFinishing();
            }
        });
        assertNull(ShopServer.find(server.list("spell_orders"), "oid", "3003"));

        GroupOrderDetailActivity done = openDetail("3004");
        assertEquals("已完成", text(done.getWindow().getDecorView(), R.id.tv_orderstatus_grouporderdetial));
        // For a completed order, the detail's review button opens the product's reviews keyed by
        // product id "1", not a review form for the order.
        click(done, R.id.btn_evaluate_grouporderdetial);
        Intent reviews = shadowOf(done).getNextStartedActivity();
        assertEquals(EvaluteActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("1", reviews.getStringExtra("PRODUCT_ID"));
    }

    @Test
    public void anotherUsersOrderIsNotShown() throws Exception {
        // The second test user owns none of these orders, so the list shows its no-data layout.
        login("13800000002");
        GroupOrderActivity activity = open(openUserTab(), R.id.at_group_mine, GroupOrderActivity.class);
        final View empty = activity.findViewById(R.id.ll_root_nodata);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // Opening another user's order by its id is refused: a toast appears, no order number is
        // drawn and no screen is started.
        GroupOrderDetailActivity detail = Robolectric.buildActivity(GroupOrderDetailActivity.class,
                new Intent().putExtra("GROUP_ORDER", "3002")).setup().get();
        waitForToast("订单不存在");
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.tv_ordernum_grouporderdetial));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}

/*
 * Tests the balance screen reached from the user tab for a logged-in user: the records list pages
 * and switches between two tabs, the recharge and withdraw buttons start their screens, and a user
 * with no records sees the empty text. Row checks go through MineScreen helpers and are polled
 * with waitFor.
 */
package com.belvodex.fishshopping.mine;

import static com.belvodex.fishshopping.mine.MineScreen.loadMore;
import static com.belvodex.fishshopping.mine.MineScreen.rows;
import static com.belvodex.fishshopping.mine.MineScreen.shown;
import static com.belvodex.fishshopping.mine.MineScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.mine.ui.BalanceActivity;
import com.belvodex.fishshopping.mine.ui.RechargeActivity;
import com.belvodex.fishshopping.mine.ui.WithdrawCashActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

public class BalanceTest extends ServerTestBase {

    /**
     * Builds the condition for waitFor: true when the balance list holds exactly this many rows.
     */
    private Callable<Boolean> rowsAre(final BalanceActivity activity, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(activity, R.id.recyclerview_balance) == count;
            }
        };
    }

    @Test
    public void incomeAndExpenseTabsPageTheUsersRecords() throws Exception {
        login("13800000001");
        BalanceActivity activity = open(openUserTab(), R.id.tv_balabce, BalanceActivity.class);
        // The first page holds 10 records; load-more adds the last 2 for 12 in all.
        waitFor(rowsAre(activity, 10));
        assertTrue(texts(activity).contains("+100.00"));
        loadMore(activity, R.id.recyclerview_balance);
        waitFor(rowsAre(activity, 12));

        ((TabLayout) activity.findViewById(R.id.tablayout_balance)).getTabAt(1).select();
        waitFor(rowsAre(activity, 3));
        assertTrue(texts(activity).contains("购买鱼竿"));
        assertTrue(texts(activity).contains("-128.00"));
        waitForText(activity.getWindow().getDecorView(), R.id.tv_balabce_balance, "可用余额500.00元");
    }

    @Test
    public void rechargeAndWithdrawOpenTheirScreens() throws Exception {
        login("13800000001");
        BalanceActivity activity = open(openUserTab(), R.id.tv_balabce, BalanceActivity.class);
        // Both buttons are clicked on the same activity, and each waitForStart is checked right
        // after its own click.
        click(activity, R.id.tv_recharge_balance);
        assertEquals(RechargeActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        click(activity, R.id.tv_withdrawals_balance);
        assertEquals(WithdrawCashActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
    }

    @Test
    public void aUserWithoutRecordsSeesTheEmptyText() throws Exception {
        // The second account has no records, so the empty text is shown and the list has no rows.
        login("13800000002");
        final BalanceActivity activity = open(openUserTab(), R.id.tv_balabce, BalanceActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, R.id.tv_nodata_balance);
            }
        });
        assertEquals(0, rows(activity, R.id.recyclerview_balance));
    }
}

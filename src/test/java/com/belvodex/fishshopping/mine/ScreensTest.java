/*
 * Opens the smaller screens of the mine section, mostly from the user tab, and checks what each
 * shows after loading from the test server. Some tests also check which requests were made,
 * through server.calls. Some also check what the server stored after a save. The gender screen is
 * built directly with a MINE_GENDER extra, so its starting choice comes from the intent, not from
 * the server.
 */
package com.belvodex.fishshopping.mine;

import static com.belvodex.fishshopping.mine.MineScreen.rows;
import static com.belvodex.fishshopping.mine.MineScreen.shown;
import static com.belvodex.fishshopping.mine.MineScreen.text;
import static com.belvodex.fishshopping.mine.MineScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.mine.ui.BalanceActivity;
import com.belvodex.fishshopping.mine.ui.BankCardActivity;
import com.belvodex.fishshopping.mine.ui.ChangeGenderActivity;
import com.belvodex.fishshopping.mine.ui.QRCodeActivity;
import com.belvodex.fishshopping.mine.ui.RechargeActivity;
import com.belvodex.fishshopping.mine.ui.RecommendActivity;
import com.belvodex.fishshopping.mine.ui.ScoreActivity;
import com.belvodex.fishshopping.mine.ui.SettingActivity;
import com.belvodex.fishshopping.mine.ui.ShareMoneyActivity;
import com.belvodex.fishshopping.mine.ui.StoreAddressActivity;
import com.belvodex.fishshopping.mine.ui.WithdrawCashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class ScreensTest extends ServerTestBase {

    /**
     * Condition that re-reads the list's row count on each call; a list without an adapter counts
     * as zero rows.
     */
    private static Callable<Boolean> rowsAre(final Activity activity, final int list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(activity, list) == count;
            }
        };
    }

    /**
     * Every screen opened through this shorthand starts from a fresh trip to the user tab.
     */
    private static <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
        return open(openUserTab(), entry, screen);
    }

    @Test
    public void pointsShowTheComputedTotalAndTheRecords() throws Exception {
        login("13800000001");
        ScoreActivity activity = open(R.id.at_score_mine, ScoreActivity.class);
        // Four point records are expected; the total is then shown as a label and a value on two
        // lines of one text view.
        waitFor(rowsAre(activity, R.id.rv_score, 4));
        assertEquals("当前积分\n45", text(activity, R.id.tv_score_score));
        assertTrue(texts(activity).contains("积分抵扣"));
    }

    @Test
    public void aUserWithoutPointsSeesTheEmptyText() throws Exception {
        // The second seeded account has no point records, so the screen must end up showing its
        // no-data view instead of rows.
        login("13800000002");
        final ScoreActivity activity = open(R.id.at_score_mine, ScoreActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, R.id.tv_nodata_score);
            }
        });
    }

    @Test
    public void storeAddressesListTheStores() throws Exception {
        login("13800000001");
        StoreAddressActivity activity = open(R.id.at_store_mine, StoreAddressActivity.class);
        waitFor(rowsAre(activity, R.id.xrecyclerview_storeaddress, 3));
        assertTrue(texts(activity).contains("门店电话：0571-88880001"));
        // server.calls records request paths, which shows the store screen asked only for store
        // addresses and not for the pay-record list.
        assertTrue(server.calls.contains("user/storeaddress"));
        assertFalse(server.calls.contains("user/recordpaylist"));
    }

    @Test
    public void myGroupShowsTheTestList() throws Exception {
        login("13800000001");
        RecommendActivity activity = open(R.id.at_recommend_mine, RecommendActivity.class);
        // Read without waiting, so the ten rows must already be there when open returns.
        assertEquals(10, rows(activity, R.id.recyclerview_recommend));
        assertEquals("我的小组", text(activity, R.id.tv_title_top));
    }

    @Test
    public void screensThatOnlyShowThemselves() throws Exception {
        login("13800000001");
        // The balance screen stays open, so recharge and, later, withdraw are both opened from
        // this same instance.
        BalanceActivity balance = open(R.id.tv_balabce, BalanceActivity.class);
        RechargeActivity recharge = open(balance, R.id.tv_recharge_balance, RechargeActivity.class);
        assertEquals("充值", text(recharge, R.id.tv_title_top));
        click(recharge, R.id.btn_confirm_recharge);
        // Confirming with an empty amount must be refused before anything is sent.
        waitForToast("请填写充值金额");
        assertEquals("我的二维码", text(open(R.id.at_qrcode_mine, QRCodeActivity.class), R.id.tv_title_top));
        assertTrue(texts(open(R.id.at_setting_mine, SettingActivity.class)).contains("关于我们"));
        assertEquals("我的分享金", text(open(R.id.at_sharemoney_mine, ShareMoneyActivity.class), R.id.tv_title_top));

        WithdrawCashActivity withdraw = open(balance, R.id.tv_withdrawals_balance, WithdrawCashActivity.class);
        click(withdraw, R.id.ll_bankcard_cash);
        // Tapping the bank-card row must start BankCardActivity, read from the next started
        // intent.
        assertEquals(BankCardActivity.class.getName(), waitForStart(withdraw).getComponent().getClassName());

        Intent it = new Intent(RuntimeEnvironment.getApplication(), ChangeGenderActivity.class).putExtra("MINE_GENDER", "男");
        ChangeGenderActivity gender = Robolectric.buildActivity(ChangeGenderActivity.class, it).setup().get();
        // The extra selects the iv_nan mark at start; tapping the rl_nv row must swap the marks so
        // only iv_nv is shown.
        assertTrue(shown(gender, R.id.iv_nan_changegender));
        click(gender, R.id.rl_nv_changegender);
        assertTrue(shown(gender, R.id.iv_nv_changegender));
        assertFalse(shown(gender, R.id.iv_nan_changegender));
    }

    @Test
    public void genderSaveSendsTheChosenGender() throws Exception {
        login("13800000001");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ChangeGenderActivity.class).putExtra("MINE_GENDER", "男");
        ChangeGenderActivity gender = Robolectric.buildActivity(ChangeGenderActivity.class, it).setup().get();
        click(gender, R.id.rl_nv_changegender);
        click(gender, R.id.tv_right_top);
        waitForToast("性别修改成功");
        // Sex "2" is what the server stores after saving the rl_nv choice, read from the first
        // record of users.
        assertEquals("2", server.list("users").getJSONObject(0).getString("sex"));
    }
}

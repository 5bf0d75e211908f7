/*
 * Drives the cash-coupon and claim-coupon screens against the test shop server and checks both
 * what the lists show and what the server's tables hold afterwards. Each test logs in with the
 * first seeded phone number, whose records carry user_id "1", and opens a screen from the user
 * tab. It then waits on row counts through rowsAre. The last test stops the server mid-session to
 * check that a failed later page leaves the first page in place.
 */
package com.belvodex.fishshopping.mine;

import static com.belvodex.fishshopping.mine.MineScreen.loadMore;
import static com.belvodex.fishshopping.mine.MineScreen.row;
import static com.belvodex.fishshopping.mine.MineScreen.rows;
import static com.belvodex.fishshopping.mine.MineScreen.shown;
import static com.belvodex.fishshopping.mine.MineScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.mine.ui.CashcouponActivity;
import com.belvodex.fishshopping.mine.ui.GetCouponActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class CouponTest extends ServerTestBase {

    /**
     * Builds a condition that re-reads the adapter's item count on every call, so waiting on it
     * sees rows that arrive later; a list with no adapter yet counts as zero rows.
     */
    private static Callable<Boolean> rowsAre(final android.app.Activity activity, final int list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(activity, list) == count;
            }
        };
    }

    private CashcouponActivity openCashCoupons() throws Exception {
        login("13800000001");
        CashcouponActivity activity = open(openUserTab(), R.id.at_cashcoupon_mine, CashcouponActivity.class);
        // This account's first tab holds one cash coupon, so the screen is handed back only once
        // it has loaded.
        waitFor(rowsAre(activity, R.id.rv_crashcoupon, 1));
        return activity;
    }

    private static void redeem(CashcouponActivity activity, String code) {
        click(activity, R.id.tv_right_top);
        // The code field and the OK button are in the alert dialog, so they are reached through
        // the most recently shown AlertDialog rather than through the activity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_crashcouponcode_carshcoupon)).setText(code);
        dialog.findViewById(R.id.tv_ok_carshcoupon).performClick();
    }

    @Test
    public void usedAndUnusedTabsAndRedeemingACode() throws Exception {
        CashcouponActivity activity = openCashCoupons();
        assertTrue(texts(activity).contains("￥5"));
        ((TabLayout) activity.findViewById(R.id.tab_crashcoupon)).getTabAt(1).select();
        waitFor(rowsAre(activity, R.id.rv_crashcoupon, 2));

        redeem(activity, "FISH2026");
        waitForToast("领取成功");
        waitFor(rowsAre(activity, R.id.rv_crashcoupon, 3));
        // On the server, the first coupon with status "1" must be priced 50, and the code's record
        // must now name user 1.
        List<JSONObject> unused = ShopServer.filter(server.list("cash_coupons"), "status", "1");
        assertEquals("50", unused.get(0).getString("price"));
        assertEquals("1", ShopServer.find(server.list("cash_coupon_codes"), "code", "FISH2026").getString("user_id"));
    }

    @Test
    public void emptyUnknownOrTakenCodesAreRefused() throws Exception {
        CashcouponActivity activity = openCashCoupons();
        // Three refusals in a row, each awaited on its own toast before the next attempt: an empty
        // code, a code the server does not know, and a code already used.
        redeem(activity, "");
        waitForToast("兑换码不能为空");
        redeem(activity, "NOSUCH");
        waitForToast("兑换码无效");
        redeem(activity, "DIAOYU88");
        waitForToast("兑换码已被使用");
        // User 1 still has exactly three cash coupons, so none of the refused codes created one.
        assertEquals(3, ShopServer.filter(server.list("cash_coupons"), "user_id", "1").size());
    }

    @Test
    public void claimingACouponTakesItOffTheList() throws Exception {
        login("13800000001");
        // Coupons still open to claim are all shop coupons minus those user 1 already holds; with
        // 6 shop coupons and 2 held, the list must show 4 rows, then 3 after the claim.
        int claimed = ShopServer.filter(server.list("user_coupons"), "user_id", "1").size();
        int open = server.list("shop_coupons").size() - claimed;
        GetCouponActivity activity = open(openUserTab(), R.id.at_getcoupon_mine, GetCouponActivity.class);
        waitFor(rowsAre(activity, R.id.xrecyclerview_getcoupon, open));
        row(activity, R.id.xrecyclerview_getcoupon, 0).findViewById(R.id.tv_get_getcoupon).performClick();
        waitForToast("领取成功");
        waitFor(rowsAre(activity, R.id.xrecyclerview_getcoupon, open - 1));
        assertEquals(claimed + 1, ShopServer.filter(server.list("user_coupons"), "user_id", "1").size());
    }

    @Test
    public void aFailedLaterPageKeepsTheCouponsShown() throws Exception {
        // Ten copies of the first shop coupon, with ids "90" to "99", fill a first page of ten
        // rows, so scrolling to the end asks for another page.
        for (int i = 0; i < 10; i++) {
            JSONObject coupon = (JSONObject) server.list("shop_coupons").getJSONObject(0).clone();
            coupon.put("id", "9" + i);
            server.list("shop_coupons").add(coupon);
        }
        login("13800000001");
        final GetCouponActivity activity = open(openUserTab(), R.id.at_getcoupon_mine, GetCouponActivity.class);
        waitFor(rowsAre(activity, R.id.xrecyclerview_getcoupon, 10));
        // With the server stopped, the next-page request fails; the wait ends once the latest
        // dialog is no longer showing.
        server.stop();
        loadMore(activity, R.id.xrecyclerview_getcoupon);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // After the failure the list stays visible with its ten rows, and the wrong-data layout
        // stays hidden.
        assertTrue(shown(activity, R.id.xrecyclerview_getcoupon));
        assertFalse(shown(activity, R.id.ll_root_wrongdata));
        assertEquals(10, rows(activity, R.id.xrecyclerview_getcoupon));
    }
}

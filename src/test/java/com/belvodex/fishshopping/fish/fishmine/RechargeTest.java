/*
 * Checks the recharge screen as the first seeded user. A confirmed amount reaches the server's
 * "recharges" list with the pay type and a two-decimal amount, while the stored balance of 500.00
 * never changes. Empty or zero amounts are refused before any request is sent.
 */
package com.belvodex.fishshopping.fish.fishmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class RechargeTest extends ServerTestBase {

    private RechargeActivity open() {
        login("13800000001");
        return Robolectric.buildActivity(RechargeActivity.class).setup().get();
    }

    /**
     * Types the amount and presses confirm; without a prior pay-type click, the request goes out
     * with type 1.
     */
    private void confirm(RechargeActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.et_pricenum_recharge)).setText(amount);
        click(activity, R.id.btn_confirm_recharge);
    }

    private String balance() {
        return ShopServer.find(server.list("users"), "user_id", "1").getString("balance");
    }

    /**
     * Polls until the server holds exactly count recharge records.
     */
    private void waitForRecharges(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.list("recharges").size() == count;
            }
        });
    }

    @Test
    public void alipayRequestReachesTheServerAndTheBalanceStays() throws Exception {
        RechargeActivity activity = open();
        confirm(activity, "50");
        // The payment ends in 支付失败, yet the server keeps the order with status 0, with 50 stored
        // as 50.00.
        waitForToast("支付失败");
        JSONObject recharge = server.list("recharges").getJSONObject(0);
        assertEquals("1/1/50.00/0", recharge.getString("user_id") + "/" + recharge.getString("type") + "/"
                + recharge.getString("money") + "/" + recharge.getString("status"));
        assertEquals("500.00", balance());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wechatRequestReachesTheServerAndTheBalanceStays() throws Exception {
        RechargeActivity activity = open();
        click(activity, R.id.tv_wx_recharge);
        // The WeChat option gives type 2, and 20.5 is stored as 20.50.
        confirm(activity, "20.5");
        waitForRecharges(1);
        assertEquals("2/20.50", server.list("recharges").getJSONObject(0).getString("type") + "/"
                + server.list("recharges").getJSONObject(0).getString("money"));
        assertEquals("500.00", balance());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyOrWrongAmountsAreRefused() throws Exception {
        RechargeActivity activity = open();
        confirm(activity, "");
        waitForToast("请填写充值金额");
        // 0 fills the field but gets its own toast, separate from the empty case; neither attempt
        // reaches the server.
        confirm(activity, "0");
        waitForToast("请输入正确的充值金额");
        assertEquals(0, server.list("recharges").size());
    }
}

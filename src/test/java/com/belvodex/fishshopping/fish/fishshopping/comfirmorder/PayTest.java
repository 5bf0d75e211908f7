/*
 * Drives the cashier screen for goods and ticket orders against the test server. Each test logs
 * in, opens PayActivity through a helper that waits for the total, and picks a pay method by
 * clicking. It then presses pay and checks the started page or toast, along with the order and
 * user rows stored on the server. Balance payments change status and balance. Alipay and WeChat
 * record pay_request, leave status and balance as they were where checked, and reach the success
 * page only after the PayTask result or the WeChat entry activity reports success. viewOrderFrom
 * follows a result page's "view order" to the order detail.
 */
package com.belvodex.fishshopping.fish.fishshopping.comfirmorder;

import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishorder.detial.OrderDetialActivity;
import com.belvodex.fishshopping.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class PayTest extends ServerTestBase {

    /**
     * Builds the cashier from the given start intent and waits until the total is shown, because
     * the amounts arrive from the server after setup.
     */
    private PayActivity cashier(Intent start) throws Exception {
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, start).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown(pay, R.id.tv_total_orderpay).isEmpty();
            }
        });
        return pay;
    }

    private PayActivity goodsCashier(String orderId) throws Exception {
        // Goods orders pass their id wrapped in a JSON string under ORDER_ID, with ORDER_TYPE "1";
        // ticket orders pass the bare id as "oid".
        return cashier(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("ORDER_ID", "{\"orderID\":\"" + orderId + "\"}").putExtra("ORDER_TYPE", "1"));
    }

    private PayActivity ticketCashier(String orderId) throws Exception {
        return cashier(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("oid", orderId));
    }

    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private JSONObject order(String id) {
        return ShopServer.find(server.list("orders"), "id", id);
    }

    private String balance(String userId) {
        return ShopServer.find(server.list("users"), "user_id", userId).getString("balance");
    }

    /** Opens the result page the cashier started and follows its "view order". */
    private static void viewOrderFrom(Intent result, String orderId) throws Exception {
        // The result page's class is taken from the intent the cashier started, so the same helper
        // serves both the success page and the fail page.
        Activity page = Robolectric.buildActivity(resultClass(result), result).setup().get();
        click(page, R.id.tv_look_order);
        Intent detail = waitForStart(page);
        assertEquals(OrderDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("ORDER_ID"));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resultClass(Intent result) throws ClassNotFoundException {
        // Unchecked cast, because Class.forName only yields a Class<?>; the started component is
        // expected to be an Activity.
        return (Class<? extends Activity>) Class.forName(result.getComponent().getClassName());
    }

    @Test
    public void goodsOrderShowsItsAmountsAndIsPaidFromTheBalance() throws Exception {
        login("13800000001");
        PayActivity pay = goodsCashier("8006");
        assertEquals("202612108006", shown(pay, R.id.tv_ordersn_orderpay));
        assertEquals("2026-12-10 20:30:00", shown(pay, R.id.tv_time_orderpay));
        // The money is 32.00 and the total is 42.00. The total is what gets charged: 500.00 −
        // 42.00 = 458.00, and the first balance record holds −42.00.
        assertEquals("32.00", shown(pay, R.id.tv_money_orderpay));
        assertEquals("42.00", shown(pay, R.id.tv_total_orderpay));
        // Balance has to be picked before pressing pay; with no choice the cashier goes the alipay
        // way, as the third test shows.
        click(pay, R.id.ll_balance_orderpay);
        click(pay, R.id.btn_pay_orderpay);
        Intent success = waitForStart(pay);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success page gets the order number inside the "info" bundle.
        assertEquals("202612108006", success.getBundleExtra("info").getString("orderSn"));
        assertEquals("2", order("8006").getString("status"));
        assertEquals("458.00", balance("1"));
        assertEquals("-42.00", server.list("balance_records").getJSONObject(0).getString("money"));
        viewOrderFrom(success, "8006");
    }

    @Test
    public void aShortBalanceIsRefused() throws Exception {
        login("13800000001");
        // Lowering the stored balance to 40.00, below the 42.00 total, makes the balance payment
        // fail.
        ShopServer.find(server.list("users"), "user_id", "1").put("balance", "40.00");
        PayActivity pay = goodsCashier("8006");
        click(pay, R.id.ll_balance_orderpay);
        click(pay, R.id.btn_pay_orderpay);
        waitForToast("您的余额不足");
        // After the refusal neither the status nor the balance has moved.
        assertEquals("1", order("8006").getString("status"));
        assertEquals("40.00", balance("1"));
    }

    @Test
    public void alipayAndWeChatNeverMarkTheOrderPaid() throws Exception {
        login("13800000001");
        PayActivity pay = goodsCashier("8008");
        // No method is chosen, so the request goes out as alipay, which the order's pay_request
        // records.
        click(pay, R.id.btn_pay_orderpay);
        Intent fail = waitForStart(pay);
        assertEquals(PayFailActivity.class.getName(), fail.getComponent().getClassName());
        assertEquals("alipay", order("8008").getString("pay_request"));
        viewOrderFrom(fail, "8008");
        pay = goodsCashier("8008");
        // Sets the next PayTask result to "9000", after which pressing pay opens the success page;
        // only the started page is checked on this path.
        PayTask.setNextResultStatus("9000");
        click(pay, R.id.btn_pay_orderpay);
        assertEquals(PaySuccessActivity.class.getName(), waitForStart(pay).getComponent().getClassName());

        pay = goodsCashier("8008");
        click(pay, R.id.ll_wechat_orderpay);
        click(pay, R.id.btn_pay_orderpay);
        waitForToast("请先安装微信客户端");
        assertEquals("wechat", order("8008").getString("pay_request"));
        assertEquals("1", order("8008").getString("status"));
        assertEquals("500.00", balance("1"));
        // Opens the WeChat entry activity the way its callback would, with type pay and error code
        // "0". Only after this does a PaySuccessActivity start.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_TYPE, "pay").putExtra(WXAPIFactory.EXTRA_ERR_CODE, "0")).setup();
        assertEquals(PaySuccessActivity.class.getName(), waitForStart(pay).getComponent().getClassName());
    }

    @Test
    public void ticketOrderIsBoughtFromTheBalanceButNotByAlipay() throws Exception {
        login("13800000001");
        // The ticket order is added straight to the server's list. Price 60 × number 2 gives the
        // money 120.00, which the cashier shows as the total, with tv_distfee_orderpay at 0.
        JSONObject ticketOrder = JSONObject.parseObject("{\"id\":\"7001\",\"sn\":\"202612127001\",\"user_id\":\"1\",\"ticket_id\":\"81\","
                + "\"seller_id\":\"11\",\"name\":\"清水湾钓场\",\"title\":\"清水湾钓场门票\",\"image\":\"/upload/ticket/81.jpg\",\"price\":\"60\","
                + "\"number\":\"2\",\"yong_time\":\"2026-12-20\",\"money\":\"120.00\",\"addtime\":\"2026-12-12 08:00:00\",\"status\":\"1\"}");
        server.list("ticket_orders").add(ticketOrder);
        PayActivity pay = ticketCashier("7001");
        assertEquals("202612127001", shown(pay, R.id.tv_ordersn_orderpay));
        assertEquals("0", shown(pay, R.id.tv_distfee_orderpay));
        assertEquals("120.00", shown(pay, R.id.tv_total_orderpay));
        // Without balance chosen, the ticket purchase fails with a toast, the cashier finishes and
        // the status stays "1".
        click(pay, R.id.btn_pay_orderpay);
        waitForToast("购买失败");
        assertTrue(pay.isFinishing());
        // These asserts read ticketOrder itself, so they rely on the server changing the stored
        // object in place.
        assertEquals("1", ticketOrder.getString("status"));

        pay = ticketCashier("7001");
        click(pay, R.id.ll_balance_orderpay);
        click(pay, R.id.btn_pay_orderpay);
        waitForToast("购买成功");
        assertEquals("2", ticketOrder.getString("status"));
        // 500.00 − 120.00 = 380.00. One fish_tickets row is made per ticket bought, two here.
        assertEquals("380.00", balance("1"));
        assertEquals(2, ShopServer.filter(server.list("fish_tickets"), "order_id", "7001").size());
    }
}

/*
 * Walks a fishing ground's tickets from the grid to the detail page, the buy dialog, the confirm
 * page and the cashier. The first test logs in, opens seller 11's grid and follows a card to
 * ticket 81. It buys two through the dialog's counter and checks the stored ticket order, then
 * follows the confirm page to PayActivity. The second test buys without a login and expects the
 * login page and no stored order.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop;

import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.row;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.text;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.waitForRows;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishlogin.LoginActivity;
import com.belvodex.fishshopping.fish.fishshopping.comfirmorder.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class FishTicketTest extends ServerTestBase {

    /**
     * Opens the detail page for the given fishId and waits for the price, which is loaded after
     * setup.
     */
    private TicketDetailActivity detail(String fishId) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity.class).putExtra("fishId", fishId);
        final TicketDetailActivity detail = Robolectric.buildActivity(TicketDetailActivity.class, start).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(detail.getWindow().getDecorView(), R.id.tv_ticket_price).isEmpty();
            }
        });
        return detail;
    }

    /** Buys count tickets for today in the buy dialog. */
    private static void buy(TicketDetailActivity detail, int count) {
        click(detail, R.id.tv_buy);
        // Has to be read right after tv_buy, since it returns the latest alert dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup counter = (ViewGroup) dialog.getWindow().findViewById(R.id.numbutton_ticket);
        // The counter starts at one, so its third child is clicked count − 1 times; a count of 1
        // clicks nothing.
        for (int i = 1; i < count; i++) {
            counter.getChildAt(2).performClick();
        }
        dialog.getWindow().findViewById(R.id.tv_confirm_buy).performClick();
    }

    @Test
    public void ticketGridDetailBuyAndConfirmLeadToTheCashier() throws Exception {
        login("13800000001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FishTicketActivity.class).putExtra("seller_id", "11");
        FishTicketActivity grid = Robolectric.buildActivity(FishTicketActivity.class, start).setup().get();
        RecyclerView list = (RecyclerView) grid.findViewById(R.id.xrv_fish_ticket);
        waitForRows(list, 2);
        assertEquals("清水湾夜钓票", text(row(list, 1), R.id.tv_ticket_name));
        // The first card opens ticket 81, the one detail() loads next.
        row(list, 0).findViewById(R.id.card_ticket).performClick();
        Intent opened = waitForStart(grid);
        assertEquals(TicketDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("81", opened.getStringExtra("fishId"));

        TicketDetailActivity detail = detail("81");
        assertEquals("清水湾钓场门票", text(detail.getWindow().getDecorView(), R.id.tv_ticket_name));
        // The price is raised to 70 after the page has shown its price. The 140.00 below, 70 × 2,
        // therefore shows that the order takes the server's price at buying time.
        ShopServer.find(server.list("tickets"), "id", "81").put("price", "70");
        buy(detail, 2);
        Intent confirm = waitForStart(detail);
        assertEquals(ConfirmTicketActivity.class.getName(), confirm.getComponent().getClassName());
        JSONObject order = server.list("ticket_orders").getJSONObject(0);
        assertEquals("140.00", order.getString("money"));
        assertEquals("2", order.getString("number"));
        // yong_time is today's date as yyyy-MM-dd, since buy() never changes the date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), order.getString("yong_time"));

        // The confirm page is built from the very intent the detail page started.
        ConfirmTicketActivity confirmed = Robolectric.buildActivity(ConfirmTicketActivity.class, confirm).setup().get();
        assertEquals("￥ 140.00", text(confirmed.getWindow().getDecorView(), R.id.tv_confirm_price));
        RecyclerView goods = (RecyclerView) confirmed.findViewById(R.id.xrv_confirm_goods);
        assertEquals("清水湾钓场", text(row(goods, 0), R.id.tv_shop_name));
        assertEquals("共2件商品", text(row(goods, 0), R.id.tv_good_num));
        click(confirmed, R.id.btn_topay_sureorder);
        Intent pay = waitForStart(confirmed);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The cashier gets the new order's id as oid, the same extra that PayTest's ticketCashier
        // uses.
        assertEquals(order.getString("id"), pay.getStringExtra("oid"));
    }

    @Test
    public void buyingWithoutALoginOpensTheLogin() throws Exception {
        // There is no login() call here, so buying goes to the login page and no ticket order is
        // stored.
        TicketDetailActivity detail = detail("84");
        buy(detail, 1);
        assertEquals(LoginActivity.class.getName(), waitForStart(detail).getComponent().getClassName());
        assertEquals(0, server.list("ticket_orders").size());
    }
}

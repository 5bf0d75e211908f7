/*
 * Tests the bank card list and the add-card form for the logged-in user, checking the server's
 * bank_cards list as well as the screens. The list is reached through the balance and withdraw
 * screens; deletion needs edit mode, ticked rows and a confirmed dialog, after which the list
 * reloads. The add form takes its bank from a picker screen, reports each refused input by toast,
 * and on success the list grows by one.
 */
package com.belvodex.fishshopping.mine;

import static com.belvodex.fishshopping.mine.MineScreen.loadMore;
import static com.belvodex.fishshopping.mine.MineScreen.row;
import static com.belvodex.fishshopping.mine.MineScreen.rows;
import static com.belvodex.fishshopping.mine.MineScreen.shown;
import static com.belvodex.fishshopping.mine.MineScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.mine.ui.BalanceActivity;
import com.belvodex.fishshopping.mine.ui.BankAddListActivity;
import com.belvodex.fishshopping.mine.ui.BankCardActivity;
import com.belvodex.fishshopping.mine.ui.BankCardAddActivity;
import com.belvodex.fishshopping.mine.ui.WithdrawCashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import shopserver.ShopServer;

public class BankCardTest extends ServerTestBase {

    /**
     * Reads user 1's cards straight from the server store, so deletes and adds are checked where
     * they were written.
     */
    private List<JSONObject> cards() {
        return ShopServer.filter(server.list("bank_cards"), "user_id", "1");
    }

    /**
     * Logs in and walks the balance, withdraw and bank card screens in that order, then waits
     * until the list holds the expected count.
     */
    private BankCardActivity openList(final int count) throws Exception {
        login("13800000001");
        BalanceActivity balance = open(openUserTab(), R.id.tv_balabce, BalanceActivity.class);
        WithdrawCashActivity withdraw = open(balance, R.id.tv_withdrawals_balance, WithdrawCashActivity.class);
        final BankCardActivity activity = open(withdraw, R.id.ll_bankcard_cash, BankCardActivity.class);
        waitFor(rowsAre(activity, count));
        return activity;
    }

    private static Callable<Boolean> rowsAre(final BankCardActivity activity, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(activity, R.id.rv_order_bankcard) == count;
            }
        };
    }

    /**
     * Pressing delete raises a dialog that must be showing; its positive button confirms the
     * deletion.
     */
    private static void deleteAfterConfirm(BankCardActivity activity) {
        click(activity, R.id.tv_cancel_bankcard);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void editModeDeletesTheChosenCardAfterAConfirm() throws Exception {
        BankCardActivity activity = openList(2);
        // The top-right action enters edit mode, which shows the bottom bar.
        click(activity, R.id.tv_right_top);
        assertTrue(shown(activity, R.id.rl_bottombar_bankcard));
        row(activity, R.id.rv_order_bankcard, 0).performClick();
        deleteAfterConfirm(activity);
        waitFor(rowsAre(activity, 1));
        assertEquals(1, cards().size());
        // Deleting the first of two cards leaves only the card with bid 12.
        assertEquals("12", cards().get(0).getString("bid"));
    }

    @Test
    public void selectAllAfterUntickingTheLastCardChoosesAll() throws Exception {
        final BankCardActivity activity = openList(2);
        click(activity, R.id.tv_right_top);
        // Two taps tick and untick the same row, so nothing is selected when select-all is
        // pressed; select-all must then choose both cards, leaving the list and the server empty.
        row(activity, R.id.rv_order_bankcard, 0).performClick();
        row(activity, R.id.rv_order_bankcard, 0).performClick();
        click(activity, R.id.tv_allchoose_bankcard);
        deleteAfterConfirm(activity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, R.id.tv_null_bankcard);
            }
        });
        assertTrue(cards().isEmpty());
    }

    @Test
    public void deleteAfterLoadMoreReloadsFromTheFirstPage() throws Exception {
        // Ten clones of the first card with bids 90 to 99 bring the user to 12 cards, so the list
        // shows a first page of 10 and load-more adds 2.
        for (int i = 0; i < 10; i++) {
            JSONObject card = (JSONObject) cards().get(0).clone();
            card.put("bid", "9" + i);
            server.list("bank_cards").add(card);
        }
        BankCardActivity activity = openList(10);
        loadMore(activity, R.id.rv_order_bankcard);
        waitFor(rowsAre(activity, 12));
        click(activity, R.id.tv_right_top);
        row(activity, R.id.rv_order_bankcard, 0).performClick();
        deleteAfterConfirm(activity);
        // After deleting one of 12 the list reloads from its first page, showing 10 rows while the
        // server keeps 11.
        waitFor(rowsAre(activity, 10));
        assertEquals(11, cards().size());
    }

    @Test
    public void addsACardWithTheBankPickedFromTheList() throws Exception {
        BankCardActivity list = openList(2);
        final BankCardAddActivity add = open(list, R.id.tv_addcard_bankcard, BankCardAddActivity.class);
        click(add, R.id.tv_banklist_bankcardadd);
        Intent pick = waitForStart(add);
        // The picker is built from the intent the add form started and lists 4 banks; choosing the
        // third closes it and fills the bank name on the form.
        final BankAddListActivity banks = Robolectric.buildActivity(BankAddListActivity.class, pick).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(banks, R.id.recyclerview_bankaddlist) == 4;
            }
        });
        row(banks, R.id.recyclerview_bankaddlist, 2).performClick();
        assertTrue(banks.isFinishing());
        assertEquals("中国农业银行", text(add, R.id.tv_banklist_bankcardadd));

        ((EditText) add.findViewById(R.id.et_name_bankcardadd)).setText("王大海");
        ((EditText) add.findViewById(R.id.et_cardcode_bankcardadd)).setText("6228480400009876");
        ((EditText) add.findViewById(R.id.et_phone_bankcardadd)).setText("13800000001");
        click(add, R.id.btn_add_bankcardadd);
        waitForToast("添加成功");
        // A successful add shows the toast, closes the form and grows the list opened earlier to
        // 3; the stored card has bank id 3 and keeps the last four digits, 9876, as endnum.
        waitFor(rowsAre(list, 3));
        assertTrue(add.isFinishing());
        JSONObject card = cards().get(2);
        assertEquals("3", card.getString("bankId"));
        assertEquals("9876", card.getString("endnum"));
    }

    @Test
    public void emptyOrMalformedFieldsAndOtherEventsAreRefused() throws Exception {
        login("13800000001");
        // The form is built on its own, without the picker, so bank selection arrives only as
        // EventBus posts.
        BankCardAddActivity add = Robolectric.buildActivity(BankCardAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_name_bankcardadd)).setText("王大海");
        ((EditText) add.findViewById(R.id.et_cardcode_bankcardadd)).setText("62284");
        ((EditText) add.findViewById(R.id.et_phone_bankcardadd)).setText("13800000001");
        // An event with another tag leaves the bank name empty, so submitting reports that a field
        // is unfilled.
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_USERINFO", ""));
        assertEquals("", text(add, R.id.tv_banklist_bankcardadd));
        click(add, R.id.btn_add_bankcardadd);
        waitForToast("有内容没有填写");

        // Once a bank is set by the INTENT_BANKID event, the 5-digit card number is refused as
        // malformed, and a number the user already has is refused as a duplicate; the server still
        // holds the user's 2 cards.
        EventBus.getDefault().post(new EventBusBundle("INTENT_BANKID", "1", "中国工商银行"));
        click(add, R.id.btn_add_bankcardadd);
        waitForToast("银行卡号格式错误");
        ((EditText) add.findViewById(R.id.et_cardcode_bankcardadd)).setText("6222020200001234");
        click(add, R.id.btn_add_bankcardadd);
        waitForToast("该银行卡已添加");
        assertEquals(2, cards().size());
    }
}

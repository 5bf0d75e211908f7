/*
 * Covers writing evaluations for order 8003, whose two products are listed one per row with a star
 * bar and a text field. The tests fill rows, submit, and check both the server's evaluations and
 * the order's status. They also check refusals: a submit tap before the rows have loaded, an empty
 * text, and a product without stars. After a successful submit, the product's own evaluation list
 * must show the new text.
 */
package com.belvodex.fishshopping.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishorder.evaluate.EvaluateWriteActivity;
import com.belvodex.fishshopping.fish.fishshopping.evaluate.EvaluteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class EvaluateWriteTest extends ServerTestBase {

    /**
     * The list of products to evaluate on EvaluateWriteActivity.
     */
    private static final int LIST = R.id.recyclerview_evaluatewrite;

    /** Opens the screen for order 8003 and waits for the products still to evaluate. */
    private Activity open(int rows) throws Exception {
        login("13800000001");
        Activity activity = Robolectric.buildActivity(EvaluateWriteActivity.class,
                new Intent().putExtra("ORDER_ID", "8003")).setup().get();
        // The row count asked for differs by test: two products before any evaluation, one after a
        // partial success.
        Screen.waitForRows(activity.getWindow().getDecorView(), LIST, rows);
        return activity;
    }

    /** Taps the given star of a row and types its text. */
    private void write(Activity activity, int row, int stars, String text) {
        View item = Screen.row(activity.getWindow().getDecorView(), LIST, row);
        // Taps the child at index stars - 1, so 5 taps the fifth child and 3 the third; 0 taps
        // nothing and leaves the row without a score.
        if (stars > 0) {
            ((ViewGroup) item.findViewById(R.id.customratingbar_evaluateitem)).getChildAt(stars - 1).performClick();
        }
        ((EditText) item.findViewById(R.id.et_evaluate_evaluateitem)).setText(text);
    }

    private List<JSONObject> evaluations() {
        return ShopServer.filter(server.list("evaluations"), "order_id", "8003");
    }

    @Test
    public void eachProductGetsItsScoreAndTextAndThenShowsIt() throws Exception {
        final Activity activity = open(2);
        write(activity, 0, 5, "竿子很轻，做工不错");
        write(activity, 1, 3, "线一般");
        ((CheckBox) activity.findViewById(R.id.cb_niming_evaluatewrite)).setChecked(true);
        RecyclerView list = activity.findViewById(LIST);
        // The adapter is told its data changed and row 1 is laid out again before submitting, so
        // what gets sent is what remains after the rows are rebound.
        list.getAdapter().notifyDataSetChanged();
        Screen.row(activity.getWindow().getDecorView(), LIST, 1);
        click(activity, R.id.tv_fabiao_evaluatewrite);
        waitForToast("评论已提交");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Success means two evaluations for the order on the server and the order's status
                // moved to "6".
                return evaluations().size() == 2 && "6".equals(ShopServer.find(server.list("orders"), "id", "8003").getString("status"));
            }
        });
        JSONObject rod = ShopServer.filter(server.list("evaluations"), "product_id", "2002").get(0);
        assertEquals("竿子很轻，做工不错", rod.getString("desc"));
        assertEquals("5", rod.getString("score"));
        // Anonymous "1" comes from the checkbox ticked before submitting.
        assertEquals("1", rod.getString("anonymous"));
        assertEquals("3", ShopServer.filter(server.list("evaluations"), "product_id", "2005").get(0).getString("score"));

        final Activity product = Robolectric.buildActivity(EvaluteActivity.class,
                new Intent().putExtra("PRODUCT_ID", "2002")).setup().get();
        // The product's evaluation list must show as many rows as the server holds for product
        // 2002, with the new text in row 0.
        Screen.waitForRows(product.getWindow().getDecorView(), R.id.xrecycler_evaluate,
                ShopServer.filter(server.list("evaluations"), "product_id", "2002").size());
        assertEquals("竿子很轻，做工不错", Screen.text(Screen.row(product.getWindow().getDecorView(), R.id.xrecycler_evaluate, 0),
                R.id.tv_content_evaluateitem));
    }

    @Test
    public void aTapBeforeTheProductsHaveLoadedSendsNothing() throws Exception {
        login("13800000001");
        // The activity is only created, not started, so the tap lands before the products can be
        // listed.
        ActivityController<EvaluateWriteActivity> screen = Robolectric.buildActivity(EvaluateWriteActivity.class,
                new Intent().putExtra("ORDER_ID", "8003")).create();
        click(screen.get(), R.id.tv_fabiao_evaluatewrite);
        screen.start().resume().visible();
        Screen.waitForRows(screen.get().getWindow().getDecorView(), LIST, 2);
        // After the screen comes up and lists both products, still no evaluation was stored.
        assertEquals(0, evaluations().size());
    }

    @Test
    public void anEmptyTextIsRefusedBeforeAnythingIsSent() throws Exception {
        Activity activity = open(2);
        write(activity, 0, 4, "很好");
        write(activity, 1, 4, "");
        click(activity, R.id.tv_fabiao_evaluatewrite);
        waitForToast("您有评价没有填写");
        // A fresh screen still lists both products, so nothing was stored.
        open(2);
        assertFalse(activity.isFinishing());
        assertEquals(0, evaluations().size());
        // The order stays at status "4".
        assertEquals("4", ShopServer.find(server.list("orders"), "id", "8003").getString("status"));
    }

    @Test
    public void aProductWithoutStarsIsRefusedByTheShopAndTheScreenStaysOpen() throws Exception {
        Activity activity = open(2);
        write(activity, 0, 4, "还行");
        write(activity, 1, 0, "还行");
        click(activity, R.id.tv_fabiao_evaluatewrite);
        waitForToast("请为商品评分");
        // A fresh screen lists one product still to evaluate, so the starred product was accepted
        // and only the unstarred one was refused.
        open(1);
        assertFalse(activity.isFinishing());
    }
}

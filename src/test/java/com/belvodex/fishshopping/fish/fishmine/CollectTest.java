/*
 * Checks the collected-products screen against the test server as the first seeded user. It covers
 * paging, with six rows and then one more, and opening a product from a row. It also covers
 * removing entries in edit mode, first a selection and then all. After each removal, the rows on
 * screen are compared with the "collects" records left for user_id 1.
 */
package com.belvodex.fishshopping.fish.fishmine;

import static com.belvodex.fishshopping.fish.fishmine.UserScreen.confirm;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.loadMore;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.loadMoreAndWait;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.row;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.shown;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishmine.collect.CollectActivity;
import com.belvodex.fishshopping.fish.fishshopping.prodetial.ProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class CollectTest extends ServerTestBase {

    private static final int LIST = R.id.rv_order_collect;

    /**
     * Logs in, opens the screen and waits for the first page of six rows.
     */
    private CollectActivity open() throws Exception {
        login("13800000001");
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        waitForRows(activity, LIST, 6);
        return activity;
    }

    private String title(CollectActivity activity, int position) {
        return ((TextView) row(activity, LIST, position).findViewById(R.id.tv_title_collect)).getText().toString();
    }

    /**
     * Counts the collects still stored for user_id 1, the logged-in user.
     */
    private int left() {
        return ShopServer.filter(server.list("collects"), "user_id", "1").size();
    }

    @Test
    public void pagedListAndARowOpensTheProduct() throws Exception {
        CollectActivity activity = open();
        assertEquals("远投海竿 抛竿", title(activity, 0));
        assertEquals("¥188.00", ((TextView) row(activity, LIST, 0).findViewById(R.id.tv_price_collect)).getText().toString());
        // The next page adds one row, the seventh and last entry.
        loadMore(activity, LIST);
        waitForRows(activity, LIST, 7);
        assertEquals("发酵窝料 浓香", title(activity, 6));

        row(activity, LIST, 0).performClick();
        Intent it = waitForStart(activity);
        assertEquals(ProductActivity.class.getName(), it.getComponent().getClassName());
        // Row 0 opens the product screen with the product id 2003 under PRO_PID.
        assertEquals("2003", it.getStringExtra("PRO_PID"));
    }

    @Test
    public void editModeRemovesTheSelectedThenAll() throws Exception {
        final CollectActivity activity = open();
        loadMore(activity, LIST);
        waitForRows(activity, LIST, 7);
        // The top-right button turns on edit mode, which shows the bottom bar; loading another
        // page must leave it shown.
        click(activity, R.id.tv_right_top);
        assertTrue(shown(activity, R.id.rl_bottombar_collect));
        loadMoreAndWait(activity, LIST);
        assertTrue(shown(activity, R.id.rl_bottombar_collect));
        // In edit mode a row click selects the row; rows 0 and 6 are removed after the
        // confirmation, leaving 5 of 7.
        row(activity, LIST, 0).performClick();
        row(activity, LIST, 6).performClick();
        click(activity, R.id.tv_cancel_collect);
        confirm();
        waitForRows(activity, LIST, 5);
        assertEquals(5, left());
        assertEquals("纳米浮漂 高灵敏", title(activity, 0));
        assertEquals("伊势尼鱼钩 50枚", title(activity, 4));

        // Select all, then remove, empties the server's records and the list, after which the
        // empty view shows.
        click(activity, R.id.tv_allchoose_collect);
        click(activity, R.id.tv_cancel_collect);
        confirm();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, R.id.tv_null_collect);
            }
        });
        assertEquals(0, left());
    }
}

/*
 * Exercises the evaluation list screen against the test server: each test opens the screen for a
 * product id, polls until the list adapter holds an expected number of rows, then reads rows bound
 * through Goods.item or the header texts. The tests cover the score and per-tab counts, paging,
 * switching between tabs, a record missing one field, and the empty state.
 */
package com.belvodex.fishshopping.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishshopping.evaluate.EvaluteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.ShopServer;

public class EvaluateTest extends ServerTestBase {

    /**
     * setup() takes the activity through create, start and resume before it is returned, so the
     * caller only has to wait for the data.
     */
    private EvaluteActivity open(String productId) {
        return Robolectric.buildActivity(EvaluteActivity.class, new Intent().putExtra("PRODUCT_ID", productId)).setup().get();
    }

    @Test
    public void showsAverageCountsTabsAndPages() throws Exception {
        EvaluteActivity activity = open("2001");
        RecyclerView list = activity.findViewById(R.id.xrecycler_evaluate);
        // The first page stops at 10 of the 11 evaluations counted in the all tab; load-more below
        // must bring in the eleventh.
        Goods.waitForCount(list, 10);
        assertEquals("3.9", text(activity, R.id.tv_score));
        assertEquals("全部(11)", text(activity, R.id.tv_all_evalute));
        assertEquals("好评(8)", text(activity, R.id.tv_good_evalute));
        assertEquals("差评(2)", text(activity, R.id.tv_bad_evalute));
        // Row 6 is expected to show the anonymous placeholder name rather than a username.
        assertEquals("钓鱼老王", text(Goods.item(list, 0), R.id.tv_username_evaluateitem));
        assertEquals("匿名用户", text(Goods.item(list, 6), R.id.tv_username_evaluateitem));

        Goods.loadMore(list);
        Goods.waitForCount(list, 11);

        // Good (8) plus bad (2) make 10, so one of the 11 evaluations falls in neither tab.
        click(activity, R.id.tv_bad_evalute);
        Goods.waitForCount(list, 2);
        assertEquals("收到有裂纹，差评", text(Goods.item(list, 0), R.id.tv_content_evaluateitem));
        click(activity, R.id.tv_good_evalute);
        Goods.waitForCount(list, 8);
    }

    @Test
    public void anEvaluationWithoutTheAnonymousFieldIsListed() throws Exception {
        // The server record is edited before open so that the screen's first load already sees the
        // missing field.
        ShopServer.find(server.list("evaluations"), "id", "3012").remove("anonymous");
        EvaluteActivity activity = open("2005");
        RecyclerView list = activity.findViewById(R.id.xrecycler_evaluate);
        Goods.waitForCount(list, 1);
        assertEquals("线很顺滑", text(Goods.item(list, 0), R.id.tv_content_evaluateitem));
    }

    @Test
    public void aProductWithoutEvaluationsShowsTheEmptyView() throws Exception {
        EvaluteActivity activity = open("2002");
        Goods.waitForVisible(activity.findViewById(R.id.ll_root_nodata));
        assertEquals(View.GONE, activity.findViewById(R.id.xrecycler_evaluate).getVisibility());
    }
}

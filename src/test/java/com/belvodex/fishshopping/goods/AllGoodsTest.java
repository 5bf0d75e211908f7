/*
 * Covers a shop's goods list: banner, category tabs, sorting, paging, the filter drawer and the
 * empty case. open() builds AllGoodsActivity for a seller and keeps the activity and list in
 * fields that the helpers read. Item 0 is the banner header, so goods start at item 1. Each step
 * clicks or selects, then waits for a count or a first title, because results come from the server
 * after the click.
 */
package com.belvodex.fishshopping.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishshopping.prodetial.ProductActivity;
import com.belvodex.fishshopping.fish.fishshopping.prolist.AllGoodsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class AllGoodsTest extends ServerTestBase {

    /**
     * Set by open() and read by the helpers and tests below.
     */
    private AllGoodsActivity activity;
    private RecyclerView list;

    private void open(String sellerId) throws Exception {
        activity = Robolectric.buildActivity(AllGoodsActivity.class, new Intent().putExtra("seller_id", sellerId)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is looked up inside the wait, so it is found once the layout has it.
                // More than one item means at least one good besides the banner.
                list = activity.findViewById(R.id.rv_order_allgoods);
                return list != null && Goods.count(list) > 1;
            }
        });
    }

    /** The title of the n-th good; the banner header comes first in the list. */
    private String title(int n) {
        return text(Goods.item(list, n + 1), R.id.tv_proname_goodslist);
    }

    private void waitForFirst(final String title) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checking the count first makes sure title(0) has an item 1 to read.
                return Goods.count(list) > 1 && title(0).equals(title);
            }
        });
    }

    @Test
    public void showsBannerTabsSortsPagesAndOpensAGood() throws Exception {
        open("1");
        // 11 items: the banner plus a first page of 10 goods.
        assertEquals(11, Goods.count(list));
        Goods.waitForVisible(Goods.item(list, 0).findViewById(R.id.bga_banner));
        final TabLayout tabs = activity.findViewById(R.id.tablayout_allgoods);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 6;
            }
        });
        assertEquals("鱼线", tabs.getTabAt(4).getText().toString());

        // Sorting by sales volume puts 鲫鱼专用饵料 first. The first price click puts 打窝颗粒 玉米 first, and
        // the second reverses the order to 矶钓竿 进口碳布.
        click(activity, R.id.tv_salesvolume_allgoods);
        waitForFirst("鲫鱼专用饵料");
        click(activity, R.id.tv_price_allgoods);
        waitForFirst("打窝颗粒 玉米");
        click(activity, R.id.tv_price_allgoods);
        waitForFirst("矶钓竿 进口碳布");

        // Tab 4 leaves 4 items, the banner plus 3 goods; tab 0 goes back to 11.
        tabs.getTabAt(4).select();
        Goods.waitForCount(list, 4);
        assertEquals("PE大力马线 编织线", title(0));
        tabs.getTabAt(0).select();
        Goods.waitForCount(list, 11);
        // The next page adds 2 items; title(11) reads item 12, the last one.
        Goods.loadMore(list);
        Goods.waitForCount(list, 13);
        assertEquals("打窝颗粒 玉米", title(11));

        // Item 1 is the first good, product 2004.
        Goods.item(list, 1).performClick();
        Intent started = waitForStart(activity);
        assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2004", started.getStringExtra("PRO_PID"));
    }

    @Test
    public void theFilterDrawerAppliesCategoryAndPriceAndResetClearsThem() throws Exception {
        open("1");
        click(activity, R.id.tv_filter_allgoods);
        final RecyclerView first = activity.findViewById(R.id.recyclerview_filter);
        // The drawer's first list has 3 categories, and choosing the first one shows a second list
        // of 2.
        Goods.waitForCount(first, 3);
        Goods.item(first, 0).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView second = activity.findViewById(R.id.recycler_filtersecond);
                return second != null && Goods.count(second) == 2;
            }
        });
        RecyclerView second = activity.findViewById(R.id.recycler_filtersecond);
        assertEquals("海竿", text(Goods.item(second, 1), R.id.tv_filterstatus_filterstatusitem));
        Goods.item(second, 1).performClick();
        final ViewGroup drawer = activity.findViewById(R.id.fragment_filter);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After picking 海竿, the second list is gone and the drawer holds one child again.
                return drawer.getChildCount() == 1 && activity.findViewById(R.id.recycler_filtersecond) == null;
            }
        });
        assertEquals("海竿", text(activity, R.id.tv_secondclass_filter));

        ((TextView) activity.findViewById(R.id.et_lowestprice_filter)).setText("200");
        click(activity, R.id.btn_confirm_filter);
        Goods.waitForCount(list, 2);
        assertEquals("矶钓竿 进口碳布", title(0));

        // Reset empties the price field, and confirming again brings back all 11.
        click(activity, R.id.btn_reset_filter);
        assertEquals("", text(activity, R.id.et_lowestprice_filter));
        click(activity, R.id.btn_confirm_filter);
        Goods.waitForCount(list, 11);
    }

    @Test
    public void aShopWithoutGoodsShowsTheEmptyText() throws Exception {
        // Seller 3 has no goods, so the test only waits for the empty text to become visible.
        final AllGoodsActivity empty = Robolectric.buildActivity(AllGoodsActivity.class, new Intent().putExtra("seller_id", "3")).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View text = empty.findViewById(R.id.tv_null_orderlist);
                return text != null && text.getVisibility() == View.VISIBLE;
            }
        });
    }
}

/*
 * Tests the in-shop search screen, which is opened with a seller id and keeps typed words as a
 * history list. Tests search through the text field and icon, then open fresh screen instances to
 * check that the history carries over between instances and even between sellers, and that tapping
 * a history row searches again.
 */
package com.belvodex.fishshopping.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.common.utils.SearchHistoryUtils;
import com.belvodex.fishshopping.fish.fishshopping.search.SearchActivityz;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class SearchTest extends ServerTestBase {

    /**
     * Returns only once the history list can be found in the activity's views.
     */
    private SearchActivityz open(String sellerId) throws Exception {
        final SearchActivityz activity = Robolectric.buildActivity(SearchActivityz.class,
                new Intent().putExtra("sellerId", sellerId)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.recyclerview_searchhistory) != null;
            }
        });
        return activity;
    }

    /**
     * The result list may not exist before a search, so the check tolerates null and waits for an
     * exact adapter count.
     */
    private RecyclerView waitForResults(final SearchActivityz activity, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView results = activity.findViewById(R.id.recyclerview_searchresult);
                return results != null && Goods.count(results) == count;
            }
        });
        return activity.findViewById(R.id.recyclerview_searchresult);
    }

    private void search(SearchActivityz activity, String words) {
        ((EditText) activity.findViewById(R.id.et_search_search)).setText(words);
        click(activity, R.id.iv_search_search);
    }

    @Test
    public void wordsAreSearchedInTheShopAndKeptAsHistoryThatSearchesAgain() throws Exception {
        // Searching seller 1 for this word yields 3 results.
        SearchActivityz activity = open("1");
        search(activity, "饵料");
        RecyclerView results = waitForResults(activity, 3);
        assertEquals("鲫鱼专用饵料", text(Goods.item(results, 0), R.id.tv_proname_goodslist));

        // A new instance for the same seller shows the one word searched above, and tapping that
        // row repeats the search with the same 3 results.
        SearchActivityz again = open("1");
        RecyclerView history = again.findViewById(R.id.recyclerview_searchhistory);
        assertEquals(1, Goods.count(history));
        View row = Goods.item(history, 0);
        assertEquals("饵料", text(row, R.id.tv_text_searchhistory));
        row.performClick();
        waitForResults(again, 3);
    }

    @Test
    public void noResultShowsTheEmptyStateAndClearEmptiesTheHistory() throws Exception {
        final SearchActivityz activity = open("1");
        search(activity, "浮漂");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.ll_root_nodata) != null
                        && activity.findViewById(R.id.ll_root_nodata).getVisibility() == View.VISIBLE;
            }
        });

        // History is not per seller: the screen for seller 2 shows the word searched in seller 1,
        // and tapping it searches seller 2, which yields 2 results.
        SearchActivityz again = open("2");
        RecyclerView history = again.findViewById(R.id.recyclerview_searchhistory);
        assertEquals(1, Goods.count(history));
        Goods.item(history, 0).performClick();
        waitForResults(again, 2);

        SearchActivityz third = open("2");
        // Clearing empties both the shown list and the history stored under the SEARCH_HISTORY
        // key.
        click(third, R.id.tv_clear_searchhistory);
        assertEquals(0, Goods.count((RecyclerView) third.findViewById(R.id.recyclerview_searchhistory)));
        assertEquals(0, SearchHistoryUtils.getHistory("SEARCH_HISTORY").size());
    }
}

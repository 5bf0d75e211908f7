/*
 * Checks three shared UI pieces inside a plain Robolectric activity: the NumButtom quantity
 * stepper, the search history kept by SearchHistoryUtils, and LoadingAndRetryManager, which swaps
 * retry, empty and content views in one spot. Each test drives the real view through clicks or
 * calls and reads back the visible state, with no server involved.
 */
package com.belvodex.fishshopping.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.customview.NumButtom;
import com.belvodex.fishshopping.common.customview.loadlayout.LoadingAndRetryManager;
import com.belvodex.fishshopping.common.customview.loadlayout.OnLoadingAndRetryListener;
import com.belvodex.fishshopping.common.utils.SearchHistoryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Rules of the shared views and helpers that the shop's lists, carts and search rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonViewsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own set-up activity to use
     * as the view context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void numButtomNeverGoesBelowOne() {
        NumButtom numButtom = new NumButtom(activity, null);
        // A one-element array lets the anonymous listener record its last call, as the callback's
        // sign followed by the number it reported.
        final String[] last = new String[1];
        numButtom.setNumChangeListener(new NumButtom.onNumChangeListener() {
            @Override
            public void add(String num) {
                last[0] = "+" + num;
            }

            @Override
            public void mine(String num) {
                last[0] = "-" + num;
            }
        });
        // Child 0 is the minus button. Pressing it at 1 leaves the count at 1 but still calls mine
        // with "1", so the listener sees "-1".
        numButtom.getChildAt(0).performClick();
        assertEquals(1, numButtom.getNum());
        assertEquals("-1", last[0]);
        // Child 2 is the plus button. Two presses take the count from 1 to 2 to 3, and the last
        // add reports "3".
        numButtom.getChildAt(2).performClick();
        numButtom.getChildAt(2).performClick();
        assertEquals("+3", last[0]);
        numButtom.getChildAt(0).performClick();
        assertEquals(2, numButtom.getNum());
        // Child 1 is the text between the buttons, and it must follow the count when the count
        // drops from 3 to 2.
        assertEquals("2", ((TextView) numButtom.getChildAt(1)).getText().toString());
    }

    @Test
    public void searchHistoryIsNewestFirstWithoutDuplicates() {
        // Every call uses the same key. Storing an entry that is already present moves it to the
        // front instead of adding it a second time.
        SearchHistoryUtils.storeHistory("鱼竿", "SEARCH_HISTORY");
        SearchHistoryUtils.storeHistory("鱼线, 鱼钩", "SEARCH_HISTORY");
        SearchHistoryUtils.storeHistory("鱼竿", "SEARCH_HISTORY");
        // The entry that holds a comma comes back as one item, so entries are not split on commas
        // when they are read back.
        assertEquals(Arrays.asList("鱼竿", "鱼线, 鱼钩"), SearchHistoryUtils.getHistory("SEARCH_HISTORY"));
        SearchHistoryUtils.clearHistory("SEARCH_HISTORY");
        assertEquals(0, SearchHistoryUtils.getHistory("SEARCH_HISTORY").size());
    }

    @Test
    public void loadingAndRetryManagerShowsOneStateInTheContentsPlace() {
        LinearLayout parent = new LinearLayout(activity);
        View before = new View(activity);
        View content = new View(activity);
        parent.addView(before);
        parent.addView(content);
        final int[] retries = new int[1];
        // The listener's only job is to hook a click counter onto the retry layout's ll_retry view
        // when the manager hands that layout over.
        final LoadingAndRetryManager manager = LoadingAndRetryManager.generate(content, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                retryView.findViewById(R.id.ll_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retries[0]++;
                    }
                });
            }
        });
        // generate puts a wrapper frame at the content's old index 1 in the parent and moves the
        // content into it, where it stays visible.
        ViewGroup frame = (ViewGroup) parent.getChildAt(1);
        assertSame(frame, content.getParent());
        assertEquals(View.VISIBLE, content.getVisibility());

        manager.showRetry();
        // Exactly one child of the frame is visible in each state. Here it is the retry layout,
        // which holds ll_retry.
        assertEquals(1, visibleChildren(frame));
        View ll_retry = frame.findViewById(R.id.ll_retry);
        assertEquals(View.VISIBLE, ((View) ll_retry.getParent()).getVisibility());
        ll_retry.performClick();
        assertEquals(1, retries[0]);

        manager.showEmpty();
        assertEquals(1, visibleChildren(frame));
        // Switching to the empty state hides the retry layout again instead of showing both.
        assertEquals(View.GONE, ((View) ll_retry.getParent()).getVisibility());
        manager.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(1, visibleChildren(frame));
    }

    /**
     * Counts only children that are VISIBLE. Children that are GONE or INVISIBLE are both left
     * out.
     */
    private static int visibleChildren(ViewGroup group) {
        int visible = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible++;
            }
        }
        return visible;
    }
}

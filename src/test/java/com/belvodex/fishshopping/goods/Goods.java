package com.belvodex.fishshopping.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvodex.fishshopping.ServerTestBase;

import java.util.concurrent.Callable;

/** Shared steps of the goods tests: list rows bound from the adapter, load-more. */
final class Goods {

    private Goods() {
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at this adapter position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static View item(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static void waitForCount(final RecyclerView list, final int count) throws Exception {
        ServerTestBase.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) == count;
            }
        });
    }

    static void waitForVisible(final View view) throws Exception {
        ServerTestBase.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Lays the list out on a small screen, scrolls to its end and lets it come to rest. */
    static void loadMore(RecyclerView list) {
        // A sized list is needed before the scroll can apply; the second layout carries the scroll
        // out. The 400 px height keeps only a few rows on screen, so the end is really reached.
        layout(list);
        list.scrollToPosition(count(list) - 1);
        layout(list);
        // Reporting the idle state is what lets the list's scroll listener load the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
    }
}

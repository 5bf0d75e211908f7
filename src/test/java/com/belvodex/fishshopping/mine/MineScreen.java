package com.belvodex.fishshopping.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Reads what a mine screen shows: the rows of its list and the texts on screen.
 */
final class MineScreen {

    private MineScreen() {
    }

    static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    static int rows(Activity activity, int id) {
        RecyclerView.Adapter adapter = list(activity, id).getAdapter();
        // An adapter not yet set counts as 0 rows, so waits keep polling instead of throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The laid-out view of one list row. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = list(activity, listId);
        // Runs pending main-looper tasks first so adapter updates have landed before the row is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        if (list.findViewHolderForAdapterPosition(position) != null) {
            return list.findViewHolderForAdapterPosition(position).itemView;
        }
        // A row not yet laid out gets a forced 480x800 layout; a row that still falls outside it
        // yields null and throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the last row and lets the list come to rest there, as a user's fling does. */
    static void loadMore(Activity activity, int id) {
        RecyclerView list = list(activity, id);
        // Needs an adapter; with zero items this scrolls to position -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Delivers the idle state by hand, the state a fling ends in, so the list reacts as if the
        // user's scroll had stopped.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    static boolean shown(Activity activity, int id) {
        // Throws if the id is not in the screen's layout.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of every shown TextView of the screen, one per line. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view is skipped with all its children, so hidden text never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // One line per TextView, so contains() checks match only within a single text.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

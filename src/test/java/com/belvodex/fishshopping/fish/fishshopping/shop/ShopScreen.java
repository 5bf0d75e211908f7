package com.belvodex.fishshopping.fish.fishshopping.shop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.ServerTestBase;

import java.util.concurrent.Callable;

/**
 * Reads and works the lists and dialogs of the shop, cart and payment screens as a user would.
 */
public final class ShopScreen {

    /**
     * Only static helpers; there are no instances.
     */
    private ShopScreen() {
    }

    /**
     * A list with no adapter yet counts as zero rows, so waits can poll before the adapter is
     * attached.
     */
    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static void waitForRows(final RecyclerView list, final int count) throws Exception {
        ServerTestBase.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == count;
            }
        });
    }

    /** The laid-out view of one list row. */
    public static View row(RecyclerView list, int position) {
        // Runs pending main-looper work first, so posted adapter changes are applied before the
        // row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Lays out only when the row has no holder yet; the exact 480x2400 size gives a tall
        // window, so many rows get holders at once.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2400);
        }
        // Throws NullPointerException if the position still has no holder after layout, such as
        // one past the last row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row and lets the list come to rest there, as a user's fling does. */
    public static void loadMore(RecyclerView list) {
        list.scrollToPosition(rows(list) - 1);
        // Lets the scroll settle before the idle state is reported, so an idle listener sees the
        // last row on screen.
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Drags the list down from its top and lets go. */
    public static void pull(View list) {
        // All events share down time t and their event times only increase: moves at t+100 to
        // t+500, release at t+600.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Nine moves from y=100 to y=500 in steps of 50, so the drag covers 450 px from the
        // touch-down at y=50.
        for (int y = 100; y <= 500; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /** The shown view under root whose text is this, or null. */
    public static View withText(View root, String text) {
        // A hidden view and all views under it never match. The search is depth first, and the
        // first match in child order wins.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

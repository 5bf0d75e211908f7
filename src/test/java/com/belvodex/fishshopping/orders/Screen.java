/*
 * Static helpers that read views by id and drive RecyclerView lists and confirm dialogs under
 * Robolectric. Each action idles the main looper so posted work has run before the caller looks.
 */
package com.belvodex.fishshopping.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvodex.fishshopping.ServerTestBase;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Reads and works the lists of the order and live screens the way a user does.
 */
final class Screen {

    private Screen() {
    }

    /**
     * Returns 0 while the list has no adapter, so waits can begin before the screen has set one.
     */
    static int rows(View root, int listId) {
        RecyclerView.Adapter adapter = ((RecyclerView) root.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Waits until the list shows this many rows. */
    static void waitForRows(final View root, final int listId, final int count) throws Exception {
        ServerTestBase.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also requires the list to be visible, so a count met while the list is hidden
                // behind an empty state does not end the wait.
                return root.findViewById(listId).getVisibility() == View.VISIBLE && rows(root, listId) == count;
            }
        });
    }

    /** The laid-out view of one row. */
    static View row(View root, int listId, int position) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        list.scrollToPosition(position);
        // Idling runs the layout the scroll posted. If the list has never been laid out, for
        // instance because it has no size in the test window, the holder is still missing, and a
        // fixed 480x800 layout then binds the rows in view.
        shadowOf(Looper.getMainLooper()).idle();
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Scrolls to the last row and lets the list come to rest there. */
    static void loadMore(View root, int listId) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // scrollToPosition jumps without any scroll state change, so the idle state is reported by
        // calling the list's handler directly; in OrderListTest this takes the list from five rows
        // to eight.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Presses "确定" on the confirm dialog that is showing. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's click handler, and anything it posts, run before the caller
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

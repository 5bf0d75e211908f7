/*
 * Static helpers that read and drive the user-centre screens in tests. Texts are read from a
 * TextView, or from an ArrorText's green title. List rows are found through their view holders,
 * with a layout forced when a holder is not bound yet. loadMore lays the list out short, scrolls
 * to the end and reports an idle scroll. Each wait helper wraps one condition in
 * ServerTestBase.waitFor, which polls it.
 */
package com.belvodex.fishshopping.fish.fishmine;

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
import com.belvodex.fishshopping.common.customview.ArrorText;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Reads and works the user centre screens in tests: list rows, texts, load-more and the confirm
 * dialogs.
 */
final class UserScreen {

    private UserScreen() {
    }

    /**
     * Gives 0 while no adapter is set, so a screen whose list has not been filled reads as empty
     * rather than failing.
     */
    static int rows(Activity activity, int listId) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The laid-out view of one row of the list. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Runs pending main-looper work first, so posted adapter updates are applied before the
        // holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // An unbound position gets a 480x1600 measure and layout so holders exist; a position
        // still unbound after that has no holder, and reading its itemView fails.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickInRow(Activity activity, int listId, int position, int viewId) {
        row(activity, listId, position).findViewById(viewId).performClick();
    }

    /** Scrolls to the last row and lets the list come to rest there. */
    static void loadMore(Activity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // A 480x400 frame, shorter than the one row uses, so the list is laid out before it is
        // scrolled to its last item.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        // The last index is the item count minus one, for example 9 for ten rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // scrollToPosition reports no scroll state, so IDLE is passed on by hand to the list's
        // scroll listeners, where a page load can start.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Loads the next page as loadMore does and waits until its loading dialog has closed again. */
    static void loadMoreAndWait(Activity activity, int listId) throws Exception {
        // The dialog shown before is remembered, so the wait needs a newer dialog, the loading
        // one, that has closed again; if the page shows no new dialog the condition stays false.
        final Dialog before = ShadowDialog.getLatestDialog();
        loadMore(activity, listId);
        ServerTestBase.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest != before && !latest.isShowing();
            }
        });
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The view must be an ArrorText; its green title is the value text, as in the masked phone
     * "138****0001".
     */
    static String green(Activity activity, int id) {
        return ((ArrorText) activity.findViewById(id)).getGreenTitle();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The latest dialog must be a support AlertDialog; its positive button is clicked.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void waitForRows(final Activity activity, final int listId, final int count) throws Exception {
        ServerTestBase.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(activity, listId) == count;
            }
        });
    }

    static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        ServerTestBase.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                // ArrorText views compare their green title; any other view must be a TextView and
                // compares its text.
                String shown = view instanceof ArrorText ? ((ArrorText) view).getGreenTitle() : ((TextView) view).getText().toString();
                return text.equals(shown);
            }
        });
    }

    /**
     * Polls until the screen calls finish, which the edit and change screens do after a successful
     * save.
     */
    static void waitForFinish(final Activity activity) throws Exception {
        ServerTestBase.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}

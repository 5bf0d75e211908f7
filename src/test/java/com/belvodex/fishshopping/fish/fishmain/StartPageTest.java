/*
 * Checks the start page, the main tab screen with its bottom bar, and whether a screen closed
 * while its request is still waiting can be freed. Start-page entries open MainActivity with the
 * tab number in MAIN_INTENT, and the bottom bar swaps the fragment shown in fl_main. For a
 * logged-out user, both the user entry and the user tab lead to login. The release test holds the
 * server's answers with a latch and uses a weak reference to check that the closed screen can be
 * garbage-collected.
 */
package com.belvodex.fishshopping.fish.fishmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishlive.list.LiveListFragment;
import com.belvodex.fishshopping.fish.fishlogin.LoginActivity;
import com.belvodex.fishshopping.fish.fishshopping.shop.ShopFragment;
import com.belvodex.fishshopping.main.fragment.FirstFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import shopserver.ShopServer;

public class StartPageTest extends ServerTestBase {

    @Test
    public void startPageAsksForItsBackgroundAndEachEntryOpensItsTab() throws Exception {
        // Order matters: entry i must open tab i + 1, so the news entry sends "1" and the user
        // entry sends "4".
        int[] entries = {R.id.tv_news_mine, R.id.tv_liveroom_mine, R.id.tv_shopping_mine, R.id.tv_user_mine};
        for (int i = 0; i < entries.length; i++) {
            // Builds a fresh start page each round, because each tap finishes the page it was made
            // on.
            MainPageActivity activity = Robolectric.buildActivity(MainPageActivity.class).setup().get();
            assertTrue(((TextView) activity.findViewById(entries[i])).getText().length() > 0);
            click(activity, entries[i]);
            Intent it = waitForStart(activity);
            assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), it.getStringExtra("MAIN_INTENT"));
            assertTrue(activity.isFinishing());
        }
        // At least one of the pages built above must have asked the server for auth/indeximg.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.calls.contains("auth/indeximg");
            }
        });
    }

    @Test
    public void aPageClosedBeforeItsAnswerArrivesIsReleased() throws Exception {
        final CountDownLatch answer = new CountDownLatch(1);
        // Blocks the handling of a call until the latch is released or 60 seconds pass, so the
        // request stays unanswered while the page is closed.
        ShopServer.Action held = new ShopServer.Action() {
            @Override
            public Object handle(ShopServer.Call call) {
                try {
                    answer.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        };
        // Holds both the start page's auth/indeximg request and the main screen's home/index
        // request.
        server.on("auth/indeximg", held);
        server.on("home/index", held);
        try {
            assertReleasedOnceClosed(MainPageActivity.class, page -> click(page, R.id.tv_news_mine));
            assertReleasedOnceClosed(MainActivity.class,
                    page -> ((ViewGroup) page.findViewById(R.id.main_bottombar)).getChildAt(0).performClick());
        } finally {
            // Releasing the latch in finally frees the held calls even when an assertion fails.
            answer.countDown();
        }
    }

    /** Opens the screen, closes it by the tap, and checks that its unanswered request no longer holds it. */
    private static <T extends Activity> void assertReleasedOnceClosed(Class<T> screen, Consumer<T> tap) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        WeakReference<T> page = new WeakReference<>(controller.get());
        tap.accept(controller.get());
        controller.pause().stop().destroy();
        // Once the controller is dropped, only the weak reference here points at the page.
        // Anything that still keeps it alive comes from the app itself.
        controller = null;
        // Sooner than OkHttp's ten-second read timeout, which would end the request anyway.
        for (int i = 0; i < 50 && page.get() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            System.gc();
            Thread.sleep(20);
        }
        assertNull(page.get());
    }

    private static Fragment shown(MainActivity activity) {
        // Returns the first fragment placed in fl_main that is not hidden, or null if there is
        // none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_main && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void bottomBarSwitchesTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.main_bottombar);
        assertTrue(shown(activity) instanceof FirstFragment);
        bar.getChildAt(1).performClick();
        // The tab switch can finish later, so the test waits for it.
        waitFor(() -> shown(activity) instanceof ShopFragment);
        // Bar items 1 and 3 both show ShopFragment. The "from" argument tells them apart: 3 for
        // item 1 and 2 for item 3.
        assertEquals(3, shown(activity).getArguments().getInt("from"));
        bar.getChildAt(2).performClick();
        waitFor(() -> shown(activity) instanceof LiveListFragment);
        bar.getChildAt(3).performClick();
        waitFor(() -> shown(activity) instanceof ShopFragment);
        assertEquals(2, shown(activity).getArguments().getInt("from"));
        // Item 0 leaves for the start page instead of switching fragments.
        bar.getChildAt(0).performClick();
        assertEquals(MainPageActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
    }

    @Test
    public void startPageUserEntrySendsALoggedOutUserToLogin() throws Exception {
        // Without a login, the user entry starts the login screen and the main screen stays on its
        // first tab.
        MainActivity activity = open(Robolectric.buildActivity(MainPageActivity.class).setup().get(), R.id.tv_user_mine, MainActivity.class);
        assertEquals(LoginActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        assertTrue(shown(activity) instanceof FirstFragment);
    }

    @Test
    public void userTabSendsALoggedOutUserToLogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.main_bottombar)).getChildAt(4).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
    }
}

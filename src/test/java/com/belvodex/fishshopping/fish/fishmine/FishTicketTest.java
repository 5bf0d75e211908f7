/*
 * Checks the fish ticket list and its QR detail screen against the test server. The list's tabs
 * each reload it with a filter, and the first tab pages six rows and then two more. A row opens
 * the detail screen with the ticket's id, and the detail screen asks the server for "member/img",
 * which the tests detect through server.calls. One test holds the server's monitor, so the QR
 * answer can only come after the detail screen is destroyed.
 */
package com.belvodex.fishshopping.fish.fishmine;

import static com.belvodex.fishshopping.fish.fishmine.UserScreen.loadMore;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.row;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.shown;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishmine.fishticket.FishTicketActivity;
import com.belvodex.fishshopping.fish.fishmine.fishticket.FishTicketDetialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class FishTicketTest extends ServerTestBase {

    private static final int LIST = R.id.rv_coupon;

    private String title(FishTicketActivity activity, int position) {
        return ((TextView) row(activity, LIST, position).findViewById(R.id.tv_title_fishticket)).getText().toString();
    }

    /**
     * Selects the tab through TabLayout, so the tab's listener fires as on a user's tap.
     */
    private void tab(FishTicketActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tab_coupon)).getTabAt(index).select();
    }

    @Test
    public void tabsFilterTheTicketsAndPage() throws Exception {
        login("13800000001");
        FishTicketActivity activity = Robolectric.buildActivity(FishTicketActivity.class).setup().get();
        waitForRows(activity, LIST, 6);
        assertEquals("龙潭湖夜钓票", title(activity, 0));
        loadMore(activity, LIST);
        waitForRows(activity, LIST, 8);
        // Tab 1 narrows the list to four tickets and tab 2 to two; each is waited for before its
        // first row is read.
        tab(activity, 1);
        waitForRows(activity, LIST, 4);
        assertEquals("使用时间: 2026-12-31", ((TextView) row(activity, LIST, 0).findViewById(R.id.tv_time_fishticket)).getText().toString());
        tab(activity, 2);
        waitForRows(activity, LIST, 2);
        assertEquals("￥80", ((TextView) row(activity, LIST, 0).findViewById(R.id.tv_price_fishticket)).getText().toString());
    }

    @Test
    public void aTicketOpensItsQrImage() throws Exception {
        login("13800000001");
        FishTicketActivity activity = Robolectric.buildActivity(FishTicketActivity.class).setup().get();
        waitForRows(activity, LIST, 6);
        row(activity, LIST, 0).performClick();
        Intent it = waitForStart(activity);
        assertEquals(FishTicketDetialActivity.class.getName(), it.getComponent().getClassName());
        // Row 0 is ticket 68, passed under FISHI_ID.
        assertEquals("68", it.getStringExtra("FISHI_ID"));
        Robolectric.buildActivity(FishTicketDetialActivity.class, it).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The detail screen has loaded once the server has seen its image request.
                return server.calls.contains("member/img");
            }
        });

        // Id 69 has no ticket, so the detail screen shows 鱼票不存在.
        it = new Intent(RuntimeEnvironment.getApplication(), FishTicketDetialActivity.class).putExtra("FISHI_ID", "69");
        Robolectric.buildActivity(FishTicketDetialActivity.class, it).setup();
        waitForToast("鱼票不存在");
    }

    @Test
    public void leavingBeforeTheQrArrives() throws Exception {
        login("13800000001");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), FishTicketDetialActivity.class).putExtra("FISHI_ID", "68");
        // the server's lock holds its answer until the screen is closed
        synchronized (server) {
            // Create through destroy all run inside the block, so the request made in setup only
            // gets answered after the screen is gone.
            Robolectric.buildActivity(FishTicketDetialActivity.class, it).setup().pause().stop().destroy();
        }
        // Once the lock is released, the request shows up in server.calls.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.calls.contains("member/img");
            }
        });
        // lets the answer reach the closed screen
        for (int i = 0; i < 100; i++) {
            // Each pass runs queued main-looper tasks and sleeps, so the answer posted back from
            // another thread reaches the destroyed screen; the test fails only if that throws.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void anEmptyTabShowsTheNoDataView() throws Exception {
        login("13800000002");
        final FishTicketActivity activity = Robolectric.buildActivity(FishTicketActivity.class).setup().get();
        // The second user has one ticket on the first tab and none on tab 2, where the no-data
        // view shows.
        waitForRows(activity, LIST, 1);
        tab(activity, 2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, R.id.ll_root_nodata);
            }
        });
    }
}

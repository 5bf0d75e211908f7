/*
 * Exercises the fishing grounds list inside the main screen, plus a ground's own page. groundsTab
 * finds the tab's view among the main screen's fragments, and search types words and fires the
 * search action. Rows are counted through the shared ShopScreen helpers while the list pages,
 * filters, searches and refreshes. The last test checks a ground's title and WebView text, and the
 * three screens it opens with its seller_id.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop;

import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.loadMore;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.pull;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.row;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.text;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.waitForRows;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishlive.list.LiveListActivity;
import com.belvodex.fishshopping.fish.fishmain.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class GroundsTest extends ServerTestBase {

    /**
     * Picks the ShopFragment whose "from" argument is 3 from the main screen's fragments; finding
     * none fails the test.
     */
    private static View groundsTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShopFragment && fragment.getArguments().getInt("from") == 3) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no fishing grounds tab");
    }

    private static void search(View tab, String words) {
        EditText field = (EditText) tab.findViewById(R.id.et_search_allgoods);
        field.setText(words);
        // The search runs on the keyboard's search action, not while typing.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void groundsTabPagesFiltersSearchesRefreshesAndOpensAGround() throws Exception {
        // MAIN_INTENT "1" is passed to the main screen, whose grounds tab the test then looks up.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("MAIN_INTENT", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        View tab = groundsTab(main);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.xrv_shop);
        waitForRows(list, 5);
        assertEquals("清水湾钓场", text(row(list, 0), R.id.tv_shop_name));
        // The first page holds 5 rows; scrolling to the end loads 2 more, for 7.
        loadMore(list);
        waitForRows(list, 7);

        tab.findViewById(R.id.tv_filter_allgoods).performClick();
        // Confirms the filter dialog with whatever it preselects, which narrows the list to 3.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitForRows(list, 3);
        assertEquals("天津市天津市和平区清水湾路1号", text(row(list, 0), R.id.tv_shop_address));
        // The search works on top of the filter and leaves one match.
        search(tab, "黑坑");
        waitForRows(list, 1);
        assertEquals("黑坑竞技钓场", text(row(list, 0), R.id.tv_shop_name));

        // Pulling down reloads the first page of 5 and also clears the search field.
        pull(list);
        waitForRows(list, 5);
        assertEquals("", ((EditText) tab.findViewById(R.id.et_search_allgoods)).getText().toString());
        // After the refresh, row 1 is seller 12.
        row(list, 1).findViewById(R.id.tv_enter).performClick();
        Intent opened = waitForStart(main);
        assertEquals(ShopDetialActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("12", opened.getStringExtra("seller_id"));
    }

    @Test
    public void searchWithoutMatchShowsNothingAndAnEmptySearchIsRefused() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("MAIN_INTENT", "1");
        View tab = groundsTab(Robolectric.buildActivity(MainActivity.class, start).setup().get());
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.xrv_shop);
        waitForRows(list, 5);
        // An empty search is refused with a toast.
        search(tab, "");
        waitForToast("请输入搜索内容");
        search(tab, "海钓");
        final RecyclerView shown = list;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A search with no match hides the list instead of leaving the old rows on screen.
                return shown.getVisibility() == View.GONE;
            }
        });
        // server.calls records request paths; the seller list request must be among them.
        assertTrue(server.calls.contains("seller/getsellerlist"));
    }

    @Test
    public void groundPageShowsItselfAndOpensItsNewsLiveAndTickets() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShopDetialActivity.class).putExtra("seller_id", "11");
        final ShopDetialActivity ground = Robolectric.buildActivity(ShopDetialActivity.class, start).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "清水湾钓场".equals(text(ground.getWindow().getDecorView(), R.id.tv_title_top));
            }
        });
        // The ground's description is loaded into the WebView as data and read back from its
        // shadow.
        String html = shadowOf((WebView) ground.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("水面三十亩"));
        // entries and screens are paired by index. Each entry must open its screen and pass on the
        // ground's seller_id 11.
        int[] entries = {R.id.tv_news, R.id.tv_live, R.id.tv_fishticket};
        Class<?>[] screens = {FishNewsActivity.class, LiveListActivity.class, FishTicketActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(ground, entries[i]);
            Intent opened = waitForStart(ground);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals("11", opened.getStringExtra("seller_id"));
        }
    }
}

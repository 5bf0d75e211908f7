/*
 * Checks a ground's news screen: category tabs, paging, opening an article and its detail page,
 * and the empty and retry views. The tests build FishNewsActivity with a seller_id, wait for rows
 * or shown text, and read the server's content back from the views and the WebView's loaded data.
 * The second test stops the shared server and starts a fresh one partway through, so the code
 * after that uses the new server.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop;

import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.loadMore;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.row;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.text;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.waitForRows;
import static com.belvodex.fishshopping.fish.fishshopping.shop.ShopScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishnews.NoticeAndReportDetialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

public class NewsTest extends ServerTestBase {

    @Test
    public void groundNewsHasCategoryTabsPagesAndOpensAnArticle() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FishNewsActivity.class).putExtra("seller_id", "11");
        FishNewsActivity news = Robolectric.buildActivity(FishNewsActivity.class, start).setup().get();
        RecyclerView list = (RecyclerView) news.findViewById(R.id.xrecycler_news);
        waitForRows(list, 5);
        TabLayout tabs = (TabLayout) news.findViewById(R.id.tab_news);
        // Seller 11 has two categories, and tab 1's label is 鱼情播报.
        assertEquals(2, tabs.getTabCount());
        assertEquals("鱼情播报", tabs.getTabAt(1).getText().toString());
        assertEquals("冬季营业时间调整", text(row(list, 0), R.id.tv_title_newreport));
        // 5 rows, then 2 more from the next page.
        loadMore(list);
        waitForRows(list, 7);
        click(news, R.id.iv_up);

        // Switching to tab 1 shows its 2 articles.
        tabs.getTabAt(1).select();
        waitForRows(list, 2);
        assertEquals("大鲤鱼上岸视频", text(row(list, 1), R.id.tv_title_newreport));
        row(list, 1).performClick();
        tabs.getTabAt(0).select();
        waitForRows(list, 5);
        // The click's start only appears after the main looper idles 400 ms. The tab switch in
        // between does not change it: the intent still carries 912, the row clicked on tab 1.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        Intent opened = waitForStart(news);
        assertEquals(NoticeAndReportDetialActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("912", opened.getStringExtra("NEWS_ID"));

        // The article page is built from that intent and waits for its title to arrive.
        final NoticeAndReportDetialActivity article = Robolectric.buildActivity(NoticeAndReportDetialActivity.class, opened).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "大鲤鱼上岸视频".equals(text(article.getWindow().getDecorView(), R.id.tv_title_newreportdetial));
            }
        });
        assertEquals("2026-12-08", text(article.getWindow().getDecorView(), R.id.tv_time_newreportdetial));
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webview_newreportdetial)).getLastLoadDataWithBaseURL().data.contains("二十斤大鲤鱼"));
    }

    /**
     * Waits until a visible view with exactly this text appears anywhere in the window.
     */
    private static void waitForShown(final FishNewsActivity news, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(news.getWindow().getDecorView(), text) != null;
            }
        });
    }

    @Test
    public void groundWithoutNewsCategoriesShowsTheEmptyViewAndAFailedLoadTheRetryView() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FishNewsActivity.class).putExtra("seller_id", "13");
        FishNewsActivity empty = Robolectric.buildActivity(FishNewsActivity.class, start).setup().get();
        // Seller 13 has no news categories, so the empty text shows.
        waitForShown(empty, "暂无数据");

        // With the server stopped, the same intent, now carrying seller 11, ends in the retry
        // text.
        server.stop();
        FishNewsActivity offline = Robolectric.buildActivity(FishNewsActivity.class, start.putExtra("seller_id", "11")).setup().get();
        waitForShown(offline, "加载失败，点击重试");
        // A new server is started and shop.server is set to its url before retrying. The retry
        // then loads 5 rows and 2 tabs.
        server = new ShopServer().start(0);
        System.setProperty("shop.server", server.url());
        click(offline, R.id.ll_retry);
        waitForRows((RecyclerView) offline.findViewById(R.id.xrecycler_news), 5);
        assertEquals(2, ((TabLayout) offline.findViewById(R.id.tab_news)).getTabCount());
    }
}

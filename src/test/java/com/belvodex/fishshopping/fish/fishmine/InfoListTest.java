/*
 * Checks the message list and message detail screens against the test server as the first seeded
 * user, who has eight messages across two pages. Messages can be deleted one at a time from a
 * row's button, or several at once in edit mode. Each delete is behind a confirmation, and the
 * tests compare the rows on screen with the "messages" records for user_id 1. The last test shows
 * that a reload after a single delete drops the checks made in edit mode.
 */
package com.belvodex.fishshopping.fish.fishmine;

import static com.belvodex.fishshopping.fish.fishmine.UserScreen.clickInRow;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.confirm;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.loadMore;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.loadMoreAndWait;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.row;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.shown;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.text;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishmine.info.InfoDetialActivity;
import com.belvodex.fishshopping.fish.fishmine.info.InfoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.ShopServer;

public class InfoListTest extends ServerTestBase {

    private static final int LIST = R.id.rv_order_infolist;

    /**
     * Loads both pages, six rows then two, so all eight messages are on screen.
     */
    private InfoListActivity open() throws Exception {
        login("13800000001");
        InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class).setup().get();
        waitForRows(activity, LIST, 6);
        loadMore(activity, LIST);
        waitForRows(activity, LIST, 8);
        return activity;
    }

    private String title(InfoListActivity activity, int position) {
        return ((TextView) row(activity, LIST, position).findViewById(R.id.tv_title_infoexpenditem)).getText().toString();
    }

    private int left() {
        return ShopServer.filter(server.list("messages"), "user_id", "1").size();
    }

    @Test
    public void pagedListAndARowOpensItsDetail() throws Exception {
        InfoListActivity activity = open();
        assertEquals("冬季钓鱼活动", title(activity, 0));
        assertEquals("注册成功", title(activity, 7));

        // Row 1's content area opens the detail screen; title and time show on that screen, while
        // the body travels in the intent as HTML under INFO_CONTENT.
        clickInRow(activity, LIST, 1, R.id.ll_content_infoexpenditem);
        Intent it = waitForStart(activity);
        assertEquals(InfoDetialActivity.class.getName(), it.getComponent().getClassName());
        InfoDetialActivity detail = Robolectric.buildActivity(InfoDetialActivity.class, it).setup().get();
        assertEquals("直播预告", text(detail, R.id.tv_title_infodetial));
        assertEquals("2026-12-10 10:00", text(detail, R.id.tv_time_infodetial));
        assertEquals("<p>本周六晚八点，路亚高手直播教学。</p>", it.getStringExtra("INFO_CONTENT"));
    }

    @Test
    public void deleteOneThenTheSelected() throws Exception {
        InfoListActivity activity = open();
        // Deleting row 0 leaves seven messages on the server; the list reloads its first page of
        // six, with the former second row on top.
        clickInRow(activity, LIST, 0, R.id.tv_delete_infoexpenditem);
        confirm();
        waitForRows(activity, LIST, 6);
        assertEquals(7, left());
        assertEquals("直播预告", title(activity, 0));

        click(activity, R.id.tv_right_top);
        // Two more page loads in edit mode must keep the edit button and the bottom bar showing.
        loadMoreAndWait(activity, LIST);
        loadMoreAndWait(activity, LIST);
        assertTrue(shown(activity, R.id.tv_right_top) && shown(activity, R.id.rl_bottombar_infolist));
        // Rows 0 and 2, 直播预告 and 拼团成功, are checked and removed together, leaving five, with the
        // former row 1 now on top.
        clickInRow(activity, LIST, 0, R.id.iv_choose_infoexpenditem);
        clickInRow(activity, LIST, 2, R.id.iv_choose_infoexpenditem);
        click(activity, R.id.tv_cancel_infolist);
        confirm();
        waitForRows(activity, LIST, 5);
        assertEquals(5, left());
        assertEquals("退款完成", title(activity, 0));
        assertNull(ShopServer.find(server.list("messages"), "title", "拼团成功"));
    }

    @Test
    public void aReloadClearsTheCheckedRows() throws Exception {
        InfoListActivity activity = open();
        click(activity, R.id.tv_right_top);
        // Row 2 is checked, then a single delete reloads the list. The check does not survive the
        // reload, so the bulk delete finds nothing chosen, shows its prompt, and the server keeps
        // seven messages.
        clickInRow(activity, LIST, 2, R.id.iv_choose_infoexpenditem);
        clickInRow(activity, LIST, 0, R.id.tv_delete_infoexpenditem);
        confirm();
        waitForRows(activity, LIST, 6);
        click(activity, R.id.tv_cancel_infolist);
        confirm();
        waitForToast("请选择要删除的消息");
        assertEquals(7, left());
    }
}

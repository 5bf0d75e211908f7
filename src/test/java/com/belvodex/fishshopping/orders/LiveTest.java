/*
 * Exercises the live-stream screens on the test server: a seller's list split by tabs, paging and
 * a start-date filter popup on the main live tab, and the followed list. It also covers a stream's
 * detail, with its questions, intro, follow toggle and question sending. Screen helpers find lists
 * and rows from a root view. Follow records are read straight from the server's live_follows
 * table, so each follow or unfollow is checked on the server as well as on screen.
 */
package com.belvodex.fishshopping.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishlive.detial.LiveLikeDetialActivity;
import com.belvodex.fishshopping.fish.fishlive.like.LiveLikeActivity;
import com.belvodex.fishshopping.fish.fishlive.list.LiveListActivity;
import com.belvodex.fishshopping.fish.fishmain.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class LiveTest extends ServerTestBase {

    private static final int LIST = R.id.xrecyclerview_livelist;

    private View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Selecting a tab starts a fresh load; the helper returns only once that tab shows the
     * expected row count.
     */
    private void tab(View root, int index, int rows) throws Exception {
        ((TabLayout) root.findViewById(R.id.tablyout_livelist)).getTabAt(index).select();
        Screen.waitForRows(root, LIST, rows);
    }

    private String title(View root, int row) {
        return Screen.text(Screen.row(root, LIST, row), R.id.tv_title_livelike);
    }

    /**
     * Opens the field's DatePickerDialog, sets the day and confirms. Calendar.MONTH and the dialog
     * both count months from zero, so the value passes through unchanged. Idling the main looper
     * lets the dialog's callback update the popup before the caller goes on.
     */
    private void pickDate(View popup, int id, Calendar day) {
        popup.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null means the user does not follow that stream.
     */
    private JSONObject follow(String userId, String vid) {
        for (JSONObject follow : ShopServer.filter(server.list("live_follows"), "user_id", userId)) {
            if (vid.equals(follow.getString("vid"))) {
                return follow;
            }
        }
        return null;
    }

    /** The icon left of a text is at most 24dp square. */
    private void assertSmallIcon(View view, int id) {
        // The left compound drawable is index 0 of getCompoundDrawables; its bounds are in pixels.
        Rect icon = ((TextView) view.findViewById(id)).getCompoundDrawables()[0].getBounds();
        // Converts 24dp to pixels for the screen; at density 2.0 an icon may be at most 48 by 48
        // pixels.
        float most = 24 * view.getResources().getDisplayMetrics().density;
        assertTrue(icon.width() <= most && icon.height() <= most);
    }

    private View filter(View root) {
        root.findViewById(R.id.tv_filter_livelist).performClick();
        // The filter opens a popup window, and its content view holds the date fields and buttons.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aGroundsStreamsByTabOpenTheirDetail() throws Exception {
        Activity activity = Robolectric.buildActivity(LiveListActivity.class,
                new Intent().putExtra("seller_id", "11")).setup().get();
        View root = root(activity);
        // Seller 11 has three streams on the first tab: row 0 shows the not-yet-started time block
        // and row 2 the live block.
        Screen.waitForRows(root, LIST, 3);
        assertEquals("周末钓鱼大赛直播", title(root, 0));
        assertTrue(Screen.shown(Screen.row(root, LIST, 0), R.id.rl_time_livelike));
        assertEquals("清水湾黑坑鲫鱼实战", title(root, 2));
        assertTrue(Screen.shown(Screen.row(root, LIST, 2), R.id.rl_liveing_livelike));
        tab(root, 1, 1);
        assertEquals("清水湾黑坑鲫鱼实战", title(root, 0));
        tab(root, 2, 2);
        assertEquals("夜钓鲢鳙技巧分享", title(root, 1));

        Screen.row(root, LIST, 1).performClick();
        Intent detail = waitForStart(activity);
        assertEquals(LiveLikeDetialActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 of tab 2 is the stream with vid "2", passed to the detail screen as the VID extra.
        assertEquals("2", detail.getStringExtra("VID"));
    }

    @Test
    public void theLiveTabPagesAndFiltersByStartDate() throws Exception {
        // MAIN_INTENT "2" makes MainActivity open on its live tab.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("MAIN_INTENT", "2");
        View root = root(Robolectric.buildActivity(MainActivity.class, start).setup().get());
        Screen.waitForRows(root, LIST, 6);
        // The first page holds six rows, and scrolling to the end adds the second page for eight
        // in all.
        Screen.loadMore(root, LIST);
        Screen.waitForRows(root, LIST, 8);

        // With start and end both set two days ahead, only the stream starting that day remains.
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DAY_OF_MONTH, 2);
        View popup = filter(root);
        pickDate(popup, R.id.tv_start, inTwoDays);
        pickDate(popup, R.id.tv_end, inTwoDays);
        popup.findViewById(R.id.tv_sure).performClick();
        Screen.waitForRows(root, LIST, 1);
        assertEquals("钓场新鱼投放现场", title(root, 0));

        popup = filter(root);
        pickDate(popup, R.id.tv_start, Calendar.getInstance());
        // Clearing resets the start field to its placeholder, and confirming brings back the
        // unfiltered first page of six rows.
        popup.findViewById(R.id.tv_clear).performClick();
        assertEquals("开始时间", Screen.text(popup, R.id.tv_start));
        popup.findViewById(R.id.tv_sure).performClick();
        Screen.waitForRows(root, LIST, 6);

        // page 2 of 全部 arrives after the user picked 已开播: the first answer shown is 已开播's
        Screen.loadMore(root, LIST);
        // The pause lets the page-2 request go out before the tab changes.
        Thread.sleep(500);
        ((TabLayout) root.findViewById(R.id.tablyout_livelist)).getTabAt(1).select();
        // Drives the main looper by hand for up to 500 rounds while the list still shows six rows.
        // Each round runs one queued task, or sleeps 20 ms when nothing is queued, so answers
        // arriving from background threads are handled one at a time.
        for (int i = 0; i < 500 && Screen.rows(root, LIST) == 6; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The list holds tab 1's four rows, not six plus an appended page.
        assertEquals(4, Screen.rows(root, LIST));
        assertEquals("龙潭湖翘嘴路亚教学", title(root, 0));
    }

    @Test
    public void followedStreamsAreListedByTab() throws Exception {
        login("13800000001");
        // The logged-in user follows two streams on the first tab and one on tab 1.
        View root = root(Robolectric.buildActivity(LiveLikeActivity.class).setup().get());
        Screen.waitForRows(root, LIST, 2);
        assertEquals("钓场新鱼投放现场", title(root, 0));
        tab(root, 1, 1);
        assertEquals("清水湾黑坑鲫鱼实战", title(root, 0));
    }

    @Test
    public void detailShowsTheStreamAndFollowsAndAsks() throws Exception {
        login("13800000001");
        final Activity activity = Robolectric.buildActivity(LiveLikeDetialActivity.class,
                new Intent().putExtra("VID", "1")).setup().get();
        final View root = root(activity);
        // Stream 1 is live and has three questions; the title, host, live block and hidden start
        // time all come from the same load.
        Screen.waitForRows(root, R.id.rv_question_livedetial, 3);
        assertEquals("清水湾黑坑鲫鱼实战", Screen.text(activity, R.id.tv_title_livedetialtitle));
        assertEquals("主持人：钓鱼老张", Screen.text(activity, R.id.tv_host_livelike));
        assertTrue(Screen.shown(root, R.id.ll_living_livedetial));
        assertFalse(Screen.shown(root, R.id.tv_time_livedetialtitle));
        assertEquals("腥香饵加一点拉丝粉", Screen.text(Screen.row(root, R.id.rv_question_livedetial, 0), R.id.tv_content_liveitem));
        assertSmallIcon(Screen.row(root, R.id.rv_question_livedetial, 0), R.id.tv_name_liveitem);
        WebView intro = activity.findViewById(R.id.tv_content_livelikedetial);
        // The intro is loaded into the WebView through loadDataWithBaseURL, and Robolectric's
        // shadow keeps the data it was given.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("欢迎在互动区提问"));
        click(activity, R.id.tv_jianjie_livedetial);
        assertTrue(Screen.shown(root, R.id.tv_content_livelikedetial));
        assertSmallIcon(root, R.id.tv_question_livedetial);
        click(activity, R.id.tv_question_livedetial);

        // This user already follows stream 1, so the button starts in its unfollow state; tapping
        // it must flip the label and delete the follow record.
        assertEquals("取消关注", Screen.text(activity, R.id.tv_like_livedetialtitle));
        click(activity, R.id.tv_like_livedetialtitle);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.text(activity, R.id.tv_like_livedetialtitle).equals("关注直播");
            }
        });
        assertNull(follow("1", "1"));
        // A freshly opened followed list now shows one stream instead of two.
        View followed = root(Robolectric.buildActivity(LiveLikeActivity.class).setup().get());
        Screen.waitForRows(followed, LIST, 1);

        click(activity, R.id.btn_send_livedetial);
        // An empty question is refused before sending.
        waitForToast("请填写内容");
        ((EditText) activity.findViewById(R.id.et_question_livedetial)).setText("鱼口怎么样？");
        click(activity, R.id.btn_send_livedetial);
        waitForToast("发送成功");
        // The sent question becomes row 0, under the logged-in user's name, and the input field is
        // emptied.
        Screen.waitForRows(root, R.id.rv_question_livedetial, 4);
        View mine = Screen.row(root, R.id.rv_question_livedetial, 0);
        assertEquals("钓鱼老王", Screen.text(mine, R.id.tv_name_liveitem));
        assertEquals("鱼口怎么样？", Screen.text(mine, R.id.tv_content_liveitem));
        assertEquals("", Screen.text(activity, R.id.et_question_livedetial));
        // After the intro and question tabs were both tapped, exactly one fragment is attached.
        assertEquals(1, ((FragmentActivity) activity).getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aStreamNotStartedShowsItsTimeAndCanBeFollowed() throws Exception {
        login("13800000001");
        final Activity activity = Robolectric.buildActivity(LiveLikeDetialActivity.class,
                new Intent().putExtra("VID", "2")).setup().get();
        final View root = root(activity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title view is checked for null before its text is read, because the wait may
                // begin before the view is found.
                return activity.findViewById(R.id.tv_title_livedetialtitle) != null
                        && Screen.text(activity, R.id.tv_title_livedetialtitle).equals("夜钓鲢鳙技巧分享");
            }
        });
        assertFalse(Screen.shown(root, R.id.ll_living_livedetial));
        // start_time is kept in seconds and multiplied by 1000 for Date; for example, 60 becomes
        // 60000 ms. It is formatted in the default time zone to match the screen's text.
        long start = ShopServer.find(server.list("lives"), "vid", "2").getLongValue("start_time") * 1000;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start)),
                Screen.text(activity, R.id.tv_time_livedetialtitle));
        click(activity, R.id.tv_like_livedetialtitle);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.text(activity, R.id.tv_like_livedetialtitle).equals("取消关注");
            }
        });
        // Following a stream that has not started yet stores a follow record for user 1 and vid 2.
        assertTrue(follow("1", "2") != null);
    }
}

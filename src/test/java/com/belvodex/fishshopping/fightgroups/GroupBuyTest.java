/*
 * Drives the group-buy flow against the test server through the group-buy detail, a team's page,
 * the order confirm screen, the address picker and the pay-success page. The helpers build each
 * screen from the extras the app itself would send, then wait until the server's answer shows in a
 * chosen text view before asserting. Started intents are read back to check which screen comes
 * next and what it receives, and the server's spell_teams and spell_orders lists are read to check
 * what an action stored. In FIGHT_GROUP_INTNET_TYPE, type 1 goes with joining an existing team and
 * type 2 with opening a new one.
 */
package com.belvodex.fishshopping.fightgroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.fightgroups.activity.GroupDetailActivity;
import com.belvodex.fishshopping.fightgroups.activity.GroupOrderConfirmActivity;
import com.belvodex.fishshopping.fightgroups.activity.JoinGroupActivity;
import com.belvodex.fishshopping.fightgroups.activity.PaySuccessActivity;
import com.belvodex.fishshopping.fish.fishmine.address.AddressListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import shopserver.ShopServer;

public class GroupBuyTest extends ServerTestBase {

    /**
     * Returns the content of the most recently shown popup window in the application. Tests call
     * it right after the tap that brings up the purchase popup.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Waits on the product name because it is only filled once the detail request has been
     * answered. Asserting any earlier would read empty views.
     */
    private GroupDetailActivity openDetail(String sid) throws Exception {
        final GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("FIGHTGROUP_ID", sid)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity.getWindow().getDecorView(), R.id.tv_productname_fightgroup).length() > 0;
            }
        });
        return activity;
    }

    /**
     * Same pattern for a team page keyed by GROUP_ID, waiting on the team-size text instead.
     */
    private JoinGroupActivity openTeam(String stid) throws Exception {
        final JoinGroupActivity activity = Robolectric.buildActivity(JoinGroupActivity.class,
                new Intent().putExtra("GROUP_ID", stid)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity.getWindow().getDecorView(), R.id.tv_tuannum_joingroup).length() > 0;
            }
        });
        return activity;
    }

    /**
     * Builds the confirm screen without waiting, from an intent caught from an earlier start or
     * made by hand.
     */
    private GroupOrderConfirmActivity openConfirm(Intent started) {
        return Robolectric.buildActivity(GroupOrderConfirmActivity.class, started).setup().get();
    }

    @Test
    public void detailShowsTheGroupBuyAndOpeningAGroupLeadsToTheServersOrder() throws Exception {
        // Logs in as the first test user, the one that later appears on the server as user_id "1".
        login("13800000001");
        GroupDetailActivity activity = openDetail("1");
        View root = activity.getWindow().getDecorView();
        assertEquals("路亚竿套装 2.1米", text(root, R.id.tv_productname_fightgroup));
        assertEquals("￥99.00", text(root, R.id.tv_fightgroupprice_fightgroup));
        assertEquals("运费￥8.00", text(root, R.id.tv_yunfei_fightgroup));
        assertEquals("已售1", text(root, R.id.tv_productnum_fightgroup));
        assertEquals("正在拼团", text(root, R.id.tv_tag_fightgroup));
        assertEquals("3人团 | 去开团", text(root, R.id.tv_toopen_groupdetail));
        GridView team = (GridView) root.findViewById(R.id.ngv_group_groupdetail);
        // Group-buy "1" has one open team. Its cell shows how many people are still missing: a
        // three-person team with one member is short by 3 − 1 = 2.
        assertEquals(1, team.getAdapter().getCount());
        View member = team.getAdapter().getView(0, null, team);
        assertEquals("还差2人", text(member, R.id.tv_num_groupperson));

        // Tapping the team opens that team's page under the team's own id "2001", not under the
        // group-buy id.
        team.performItemClick(member, 0, 0);
        Intent join = waitForStart(activity);
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("2001", join.getStringExtra("GROUP_ID"));

        // The open-group entry shows a purchase popup instead of starting a screen directly.
        click(activity, R.id.tv_toopen_groupdetail);
        View popup = popup();
        assertEquals("路亚竿套装 2.1米", text(popup, R.id.tv_proname_fightgroup));
        popup.findViewById(R.id.tv_buynow_fightgroup).performClick();
        Intent confirm = waitForStart(activity);
        assertEquals(GroupOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // Type 2 marks opening a new team, and in that case GROUP_ID carries the group-buy id "1".
        assertEquals(2, confirm.getIntExtra("FIGHT_GROUP_INTNET_TYPE", 0));
        assertEquals("1", confirm.getStringExtra("GROUP_ID"));
        JSONObject order = JSON.parseObject(confirm.getStringExtra("GROUP_DETIAL"));
        assertEquals("1", order.getJSONObject("product").getString("num"));
        // totalMoney is one item at ￥99.00 plus ￥8.00 freight: 1 × 99.00 + 8.00 = 107.00.
        assertEquals("107.00", order.getString("totalMoney"));
        // The order already has an address filled in, id "51", without the user picking one.
        assertEquals("51", order.getJSONObject("address").getString("aid"));
    }

    @Test
    public void openingAnEndedGroupBuyIsRefused() throws Exception {
        login("13800000001");
        // Group-buy "4" has ended. Its tag says so, and the popup's buy button is refused with a
        // toast instead of starting a screen.
        GroupDetailActivity activity = openDetail("4");
        assertEquals("拼团结束", text(activity.getWindow().getDecorView(), R.id.tv_tag_fightgroup));
        click(activity, R.id.tv_toopen_groupdetail);
        popup()
                .findViewById(R.id.tv_buynow_fightgroup).performClick();
        waitForToast("拼团已结束");
    }

    @Test
    public void teamScreenShowsTheTeamAndJoiningWithAlipayPutsTheBuyerInIt() throws Exception {
        login("13800000001");
        JoinGroupActivity team = openTeam("2001");
        final View root = team.getWindow().getDecorView();
        // Team "2001" is a three-person team with one member, so 3 − 1 = 2 places remain.
        assertEquals("3人团", text(root, R.id.tv_tuannum_joingroup));
        assertEquals("仅剩2个名额", text(root, R.id.tv_personnum_joingroup));
        assertEquals(1, ((GridView) root.findViewById(R.id.nsg_pic_joingroup)).getAdapter().getCount());
        // The list under the team loads separately from the header, so the test waits for its
        // adapter before counting rows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) root.findViewById(R.id.nsl_joingroup)).getAdapter() != null;
            }
        });
        assertEquals(4, ((ListView) root.findViewById(R.id.nsl_joingroup)).getAdapter().getCount());

        click(team, R.id.tv_join_joingroup);
        Intent started = waitForStart(team);
        // Joining from a team page starts the confirm screen with type 1 and the team's id.
        assertEquals(1, started.getIntExtra("FIGHT_GROUP_INTNET_TYPE", 0));
        assertEquals("2001", started.getStringExtra("GROUP_ID"));

        GroupOrderConfirmActivity confirm = openConfirm(started);
        View page = confirm.getWindow().getDecorView();
        assertEquals("收件人：王大海", text(page, R.id.tv_addressperson_grouppay));
        // The total is the same 107.00 as when opening a team, and it appears in
        // tv_distfee_orderpay.
        assertEquals("￥107.00", text(page, R.id.tv_distfee_orderpay));
        click(confirm, R.id.btn_topay_grouppay);
        // With no payment method chosen, the pay button only warns and submits nothing.
        waitForToast("请选择支付方式");

        click(confirm, R.id.ll_address_sureorder);
        Intent pick = waitForStart(confirm);
        // ADDRESS_PAGE 1 opens the address list in picking mode.
        assertEquals(1, pick.getIntExtra("ADDRESS_PAGE", 0));
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        final RecyclerView rows = (RecyclerView) addresses.findViewById(R.id.rv_address_address);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2;
            }
        });
        // Binds the second of the user's two addresses into a fresh holder. Tapping its root hands
        // the choice to the still-open confirm screen, whose recipient line changes at once.
        RecyclerView.ViewHolder second = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(second, 1);
        second.itemView.findViewById(R.id.ll_root).performClick();
        assertEquals("收件人：王小海", text(page, R.id.tv_addressperson_grouppay));
        // Posts an address-change event after the pick. The order saved below still names the
        // picked recipient, so this event does not undo the choice.
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_ADDRESS", ""));

        click(confirm, R.id.ll_alipay_grouppay);
        click(confirm, R.id.btn_topay_grouppay);
        // Paying with Alipay joins the team, shows a success toast and then starts the pay-success
        // screen.
        waitForToast("参团成功");
        Intent success = waitForStart(confirm);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The joined team's id is kept in ConstantData.stid for the screens that follow.
        assertEquals("2001", ConstantData.stid);
        JSONObject joined = ShopServer.find(server.list("spell_teams"), "stid", "2001");
        assertEquals(2, joined.getJSONArray("members").size());
        // The test expects the new order at index 0 of the server's list, carrying the picked
        // address and a quantity of one.
        JSONObject order = server.list("spell_orders").getJSONObject(0);
        assertEquals("王小海", order.getJSONObject("address").getString("name"));
        assertEquals("1", order.getString("spellNum"));

        PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        // After joining, 3 − 2 = 1 place remains, and the member grid shows both members.
        waitForText(paid.getWindow().getDecorView(), R.id.tv_personnum_paysuccess, "仅剩1个名额，点击下方送给朋友");
        assertEquals(2, ((GridView) paid.findViewById(R.id.ngv_paysuccess)).getAdapter().getCount());
    }

    @Test
    public void openingAGroupCreatesATeamWithTheBuyer() throws Exception {
        login("13800000001");
        // Opens a new team from an existing team's page, through its purchase popup, and pays with
        // WeChat Pay.
        JoinGroupActivity team = openTeam("2001");
        click(team, R.id.btn_opengroup_joingroup);
        popup()
                .findViewById(R.id.tv_buynow_fightgroup).performClick();
        GroupOrderConfirmActivity confirm = openConfirm(waitForStart(team));
        click(confirm, R.id.ll_wechat_grouppay);
        click(confirm, R.id.btn_topay_grouppay);
        waitForToast("订单提交成功");
        // The created team sits at index 0 of spell_teams. Its stid matches the one the app
        // stored, it belongs to group-buy "1", and its only member is the logged-in user.
        JSONObject opened = server.list("spell_teams").getJSONObject(0);
        assertEquals(ConstantData.stid, opened.getString("stid"));
        assertEquals("1", opened.getString("sid"));
        assertEquals("1", opened.getJSONArray("members").getJSONObject(0).getString("user_id"));
        // Team "2001" keeps its single member, so opening a new team does not join the team being
        // viewed.
        assertEquals(1, ShopServer.find(server.list("spell_teams"), "stid", "2001").getJSONArray("members").size());

        // with the team not loaded (no connection) 开团's 立即购买 and 参团 do nothing
        server.stop();
        // Builds the page without waiting, so with the server stopped its team data never arrives.
        JoinGroupActivity notLoaded = Robolectric.buildActivity(JoinGroupActivity.class,
                new Intent().putExtra("GROUP_ID", "2001")).setup().get();
        // Drops the intents started earlier in this test, so the null check below only sees starts
        // caused by these taps.
        shadowOf(notLoaded).clearNextStartedActivities();
        click(notLoaded, R.id.btn_opengroup_joingroup);
        popup().findViewById(R.id.tv_buynow_fightgroup).performClick();
        click(notLoaded, R.id.tv_join_joingroup);
        assertNull(shadowOf(notLoaded).getNextStartedActivity());
    }

    @Test
    public void fullOwnOrMissingTeamsAndAMissingAddressAreRefused() throws Exception {
        login("13800000001");
        // Team "2002" is full, so the join is refused with a toast.
        JoinGroupActivity full = openTeam("2002");
        click(full, R.id.tv_join_joingroup);
        waitForToast("该团已满");
        // The logged-in user is already a member of team "2003".
        JoinGroupActivity own = openTeam("2003");
        click(own, R.id.tv_join_joingroup);
        waitForToast("您已在该团中");

        // Builds an order by hand with no address object, so the confirm screen asks for an
        // address.
        GroupOrderConfirmActivity confirm = openConfirm(new Intent()
                .putExtra("GROUP_DETIAL", "{\"product\":{\"num\":\"1\",\"title\":\"x\"}}")
                .putExtra("FIGHT_GROUP_INTNET_TYPE", 2).putExtra("GROUP_ID", "1"));
        assertEquals("请选择收货地址", text(confirm.getWindow().getDecorView(), R.id.tv_address_grouppay));
        click(confirm, R.id.ll_alipay_grouppay);
        click(confirm, R.id.btn_topay_grouppay);
        waitForToast("请选择地址");
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // The server's order list still has 6 entries, so no order was added.
        assertEquals(6, server.list("spell_orders").size());
    }
}

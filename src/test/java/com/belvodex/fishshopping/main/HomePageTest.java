/*
 * Checks the home tab against the server data it is built from. The test reaches the main screen
 * from the start page, waits for the home title, then compares each section's row count with a
 * count computed from the server's lists rather than a fixed number, so changes to the seed data
 * keep the assertions valid. It also follows a group-buy row and the search icon to the screens
 * they start, and a second test removes one home field to show the page still loads.
 */
package com.belvodex.fishshopping.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fightgroups.activity.GroupDetailActivity;
import com.belvodex.fishshopping.fish.fishmain.MainActivity;
import com.belvodex.fishshopping.fish.fishmain.MainPageActivity;
import com.belvodex.fishshopping.fish.fishshopping.search.SearchActivityz;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class HomePageTest extends ServerTestBase {

    /**
     * Reads a ListView section's adapter count; the sections checked here are ListViews except the
     * new-goods RecyclerView.
     */
    private static int count(View root, int id) {
        return ((ListView) root.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void homeTabShowsTheServersSectionsAndOpensSearchAndGroupBuys() throws Exception {
        MainActivity host = open(Robolectric.buildActivity(MainPageActivity.class).setup().get(), R.id.tv_home_mine, MainActivity.class);
        assertNull(host.getIntent().getStringExtra("MAIN_INTENT"));
        // Using the root view lets lookups reach every section of the home tab, not only views
        // inside the scroll view.
        final View root = host.findViewById(R.id.sv_home).getRootView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "渔乐精选".equals(((TextView) root.findViewById(R.id.tv_title_top)).getText().toString());
            }
        });
        JSONArray goods = server.list("goods");
        // New and hot sections must show exactly the goods flagged 1 in those fields, and the
        // group-buy section one row per spell record.
        assertEquals(ShopServer.filter(goods, "new", "1").size(),
                ((RecyclerView) root.findViewById(R.id.rv_newgoods_home)).getAdapter().getItemCount());
        assertEquals(ShopServer.filter(goods, "hot", "1").size(), count(root, R.id.nlv_hotgoods_home));
        assertEquals(server.list("spells").size(), count(root, R.id.nlv_fightgroups_home));

        ListView classes = (ListView) root.findViewById(R.id.nsl_goods_home);
        // The first category row is built through its adapter; its title is mapped back to a
        // category id so its nested goods list can be compared with the goods of that id.
        View firstClass = classes.getAdapter().getView(0, null, classes);
        String name = ((TextView) firstClass.findViewById(R.id.tv_name_goodsclass)).getText().toString();
        String cateId = ShopServer.find(server.list("goods_categories"), "title", name).getString("id");
        assertEquals(ShopServer.filter(goods, "cate_id", cateId).size(), count(firstClass, R.id.nlv_goods_goodsclass));

        ListView groups = (ListView) root.findViewById(R.id.nlv_fightgroups_home);
        View row = groups.getAdapter().getView(0, null, groups);
        assertEquals("路亚竿套装 2.1米", ((TextView) row.findViewById(R.id.iv_proname_fightgroup)).getText().toString());
        assertEquals("3人团 去开团", ((TextView) row.findViewById(R.id.iv_tentuan_fightgroup)).getText().toString());
        // The group-buy row shows its product, the team size label and a second tag; clicking it
        // must start the group detail for id 1.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_tag2_fightgroup).getVisibility());
        row.findViewById(R.id.ll_root).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("FIGHTGROUP_ID"));

        root.findViewById(R.id.iv_search_home).performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchActivityz.class.getName(), search.getComponent().getClassName());
        assertEquals("", search.getStringExtra("sellerId"));
    }

    @Test
    public void homeWithoutOneAdImageStillShowsItsTitle() throws Exception {
        // The field is removed before the screen is opened, so the page's load already lacks the
        // second ad image.
        server.db.getJSONObject("home").remove("adimage2");
        MainActivity host = open(Robolectric.buildActivity(MainPageActivity.class).setup().get(), R.id.tv_home_mine, MainActivity.class);
        waitForText(host.findViewById(R.id.sv_home).getRootView(), R.id.tv_title_top, "渔乐精选");
    }
}

/*
 * Drives the address list and address edit screens under Robolectric against the `server` from
 * ServerTestBase. Each test logs in as a seeded user, then checks both what the screens show and
 * what the server's "addresses" list holds afterwards. Edit screens are built from the intent the
 * list launched, so list and edit activities run side by side. After an edit screen finishes, the
 * list has to refresh by itself. Helpers read row names, type into fields, walk the area picker
 * dialog's view tree, and wait for the default address to reach the top row.
 */
package com.belvodex.fishshopping.fish.fishmine;

import static com.belvodex.fishshopping.fish.fishmine.UserScreen.clickInRow;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.confirm;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.row;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.shown;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.waitForFinish;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.fish.fishmine.address.AddressEditActivity;
import com.belvodex.fishshopping.fish.fishmine.address.AddressListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import shopserver.ShopServer;

public class AddressTest extends ServerTestBase {

    /**
     * Id of the address list view; every row lookup and row wait in these tests goes through it.
     */
    private static final int LIST = R.id.rv_address_address;

    /**
     * Builds and starts the list with the given intent, then blocks until two rows show, the two
     * addresses the first seeded user starts with.
     */
    private AddressListActivity openList(Intent it) throws Exception {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, it).setup().get();
        waitForRows(list, LIST, 2);
        return list;
    }

    /**
     * Reads the receiver name in the row at that position, where position 0 is the top row.
     */
    private String name(AddressListActivity list, int position) {
        return ((TextView) row(list, LIST, position).findViewById(R.id.tv_name_addressitem)).getText().toString();
    }

    /** Waits until the list shows this receiver first, where the default address stands. */
    private void waitForFirst(final AddressListActivity list, final String receiver) throws Exception {
        // The callable is rechecked by waitFor, so a list whose reload after a save or default
        // change has not landed yet just fails the check until it does.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return receiver.equals(name(list, 0));
            }
        });
    }

    /**
     * Sets the text directly, where a user's typing would end up; no key events are sent.
     */
    private void type(AddressEditActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    /** Picks the county at that place of 天津市天津市 in the area picker and confirms. */
    private void pickCounty(AddressEditActivity edit, int county) {
        // Clicking the location text opens the area picker as a dialog, which is then taken as the
        // latest dialog shown.
        click(edit, R.id.tv_location_addressedit);
        List<View> views = new ArrayList<>();
        // Gathers every view in the dialog window, so the picker's lists and its confirm button
        // can be found without knowing their ids.
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<ListView> lists = new ArrayList<>();
        for (View view : views) {
            if (view instanceof ListView) {
                lists.add((ListView) view);
            }
        }
        // The third ListView in tree order is used as the county column. The same value goes in as
        // position and id, like a real row click. For example, county 1 yields 天津市天津市河东区, as the
        // first test asserts.
        lists.get(2).performItemClick(null, county, county);
        for (View view : views) {
            // Clicks each TextView that reads 确定, which confirms the chosen area.
            if (view instanceof TextView && "确定".equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
    }

    /**
     * Adds the view and then, depth first, all its descendants, so parents come before children in
     * out.
     */
    private static void all(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void addAndEditWithTheAreaPicker() throws Exception {
        // Logs in as the seeded user the server stores as user_id 1, as the assertion on the new
        // record below shows.
        login("13800000001");
        AddressListActivity list = openList(new Intent());
        // The current default address, 王大海, stands in the first row before anything changes.
        assertEquals("王大海", name(list, 0));

        click(list, R.id.tv_addaddress_address);
        // waitForStart returns the intent the list launched, so the edit screen is built with the
        // same extras the app would pass.
        AddressEditActivity add = Robolectric.buildActivity(AddressEditActivity.class, waitForStart(list)).setup().get();
        type(add, R.id.et_receiver_addressedit, "李四");
        type(add, R.id.et_phonenum_addressedit, "13700000007");
        type(add, R.id.et_addressdetial_addressedit, "滨江道8号");
        pickCounty(add, 1);
        assertEquals("天津市天津市河东区", UserScreen.text(add, R.id.tv_location_addressedit));
        // Turning the switch on makes the new address the default, which is why it must move to
        // row 0 and be stored with is_default 1.
        click(add, R.id.switch_addressedit);
        click(add, R.id.tv_ok_addressedit);
        // The edit screen finishes after saving; the still-open list then has to show three rows
        // with 李四 on top.
        waitForFinish(add);
        waitForRows(list, LIST, 3);
        waitForFirst(list, "李四");
        // The stored record is checked field by field, joined with slashes so one assertion shows
        // all five values.
        JSONObject added = ShopServer.find(server.list("addresses"), "name", "李四");
        assertEquals("1/13700000007/天津市天津市河东区/滨江道8号/1", added.getString("user_id") + "/" + added.getString("mobile")
                + "/" + added.getString("area") + "/" + added.getString("address") + "/" + added.getString("is_default"));

        clickInRow(list, LIST, 0, R.id.tv_edit_addressitem);
        Intent it = waitForStart(list);
        // The edit button passes the address's server id under ADDRESS_ID, and the edit screen
        // loads its fields from it, as the receiver check below shows.
        assertEquals(added.getString("id"), it.getStringExtra("ADDRESS_ID"));
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, it).setup().get();
        UserScreen.waitForText(edit, R.id.et_receiver_addressedit, "李四");
        assertTrue(((SwitchCompat) edit.findViewById(R.id.switch_addressedit)).isChecked());
        type(edit, R.id.et_addressdetial_addressedit, "滨江道10号");
        click(edit, R.id.tv_ok_addressedit);
        waitForFinish(edit);
        // added is the server's own record object, so the update shows in it without fetching it
        // again; the area stays as picked before.
        assertEquals("滨江道10号", added.getString("address"));
        assertEquals("天津市天津市河东区", added.getString("area"));

        // Row 1 now holds the former default, 王大海; switching it on and saving must bring it back
        // to the top row.
        clickInRow(list, LIST, 1, R.id.tv_edit_addressitem);
        AddressEditActivity other = Robolectric.buildActivity(AddressEditActivity.class, waitForStart(list)).setup().get();
        UserScreen.waitForText(other, R.id.et_receiver_addressedit, "王大海");
        click(other, R.id.switch_addressedit);
        click(other, R.id.tv_ok_addressedit);
        waitForFirst(list, "王大海");
    }

    @Test
    public void setDefaultAndDeleteAfterAConfirm() throws Exception {
        login("13800000001");
        AddressListActivity list = openList(new Intent());
        TextView marker = (TextView) row(list, LIST, 0).findViewById(R.id.tv_default_addressitem);
        // The top row's default marker draws a left compound drawable, and that icon must be no
        // taller than the marker view.
        assertTrue(marker.getCompoundDrawables()[0].getBounds().height() <= marker.getHeight());
        // Clicking the marker in row 1 makes that address the default: on the server, id 52 gains
        // is_default 1 and id 51 loses it.
        clickInRow(list, LIST, 1, R.id.tv_default_addressitem);
        waitForToast("设置成功");
        assertEquals("1", ShopServer.find(server.list("addresses"), "id", "52").getString("is_default"));
        assertEquals("0", ShopServer.find(server.list("addresses"), "id", "51").getString("is_default"));
        // The anonymous callable needs a final reference to the activity.
        final AddressListActivity shown = list;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "王小海".equals(name(shown, 0));
            }
        });

        // Row 1 is now 王大海; its delete goes through a confirmation dialog that confirm() accepts,
        // leaving only 王小海 on screen and for user_id 1 on the server.
        clickInRow(list, LIST, 1, R.id.tv_delete_addressitem);
        confirm();
        waitForRows(list, LIST, 1);
        assertEquals(1, ShopServer.filter(server.list("addresses"), "user_id", "1").size());
        assertEquals("王小海", name(list, 0));
    }

    @Test
    public void emptyOrMalformedFieldsAreRefused() throws Exception {
        login("13800000001");
        // Starts the edit screen on its own, with ADDRESSEDIT_PAGE 2 and no ADDRESS_ID, so no list
        // screen stands behind it.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class).putExtra("ADDRESSEDIT_PAGE", 2);
        AddressEditActivity add = Robolectric.buildActivity(AddressEditActivity.class, it).setup().get();
        type(add, R.id.et_receiver_addressedit, "李四");
        // With only the receiver filled in, saving is refused with the missing-content toast.
        click(add, R.id.tv_ok_addressedit);
        waitForToast("您有未填写的内容需要填写");
        // A seven-digit phone number gets past the empty check but fails the phone format check.
        // The second toast therefore appears and the screen stays open.
        type(add, R.id.et_phonenum_addressedit, "1370000");
        type(add, R.id.et_addressdetial_addressedit, "滨江道8号");
        pickCounty(add, 0);
        click(add, R.id.tv_ok_addressedit);
        waitForToast("您填写的手机号不是标准手机号");
        assertFalse(add.isFinishing());
        // The server still holds only its two seeded addresses, so neither refused save reached
        // it.
        assertEquals(2, server.list("addresses").size());
    }

    @Test
    public void aUserWithoutAddressesSeesTheEmptyText() throws Exception {
        // The second seeded user has no addresses, so the no-data text shows and the list stays
        // hidden.
        login("13800000002");
        final AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(list, R.id.tv_nonedata_addresslist);
            }
        });
        assertFalse(shown(list, LIST));
    }

    /**
     * EventBus subscriber that keeps the bundle of the last NOTIFY_ADDRESS_ORDER event and ignores
     * every other key; bundle stays null until such an event arrives.
     */
    public static class Picked {
        Bundle bundle;

        @Subscribe
        public void picked(EventBusBundle event) {
            if ("NOTIFY_ADDRESS_ORDER".equals(event.getKey())) {
                bundle = event.getBundle();
            }
        }
    }

    @Test
    public void pickingModeHandsTheAddressBackAndCloses() throws Exception {
        login("13800000001");
        Picked picked = new Picked();
        // Registered before the list opens, so the event posted on the row click is caught. It is
        // unregistered in finally so it cannot leak into later tests on the default bus.
        EventBus.getDefault().register(picked);
        try {
            // ADDRESS_PAGE 1 opens the list in picking mode, where a row click sends the address
            // out and finishes the list.
            Intent it = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("ADDRESS_PAGE", 1);
            AddressListActivity list = openList(it);
            row(list, LIST, 1).performClick();
            assertTrue(list.isFinishing());
            // The bundle is read right after the click with no wait, so the event must be
            // delivered during performClick.
            assertEquals("52", picked.bundle.getString("ADDRESS_ID"));
            assertEquals("王小海", picked.bundle.getString("ADDRESS_NAME"));
            assertEquals("北京市北京市朝阳区建国路8号", picked.bundle.getString("ADDRESS_DETIAL"));
            assertEquals("13900000009", picked.bundle.getString("ADDRESS_TEL"));
        } finally {
            EventBus.getDefault().unregister(picked);
        }
    }
}

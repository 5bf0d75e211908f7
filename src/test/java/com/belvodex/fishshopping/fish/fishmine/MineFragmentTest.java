/*
 * Checks the user tab of the main screen as a logged-in user. It covers the nickname and balance
 * shown, the screen each entry opens, calling the shop after the CALL_PHONE permission is granted,
 * and logout. After logout, the fifth bottom-bar button of a fresh main screen must lead to the
 * login screen.
 */
package com.belvodex.fishshopping.fish.fishmine;

import static com.belvodex.fishshopping.fish.fishmine.UserScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.utils.PrefersUtils;
import com.belvodex.fishshopping.fish.fishlive.like.LiveLikeActivity;
import com.belvodex.fishshopping.fish.fishlogin.LoginActivity;
import com.belvodex.fishshopping.fish.fishmain.MainActivity;
import com.belvodex.fishshopping.fish.fishmain.MainPageActivity;
import com.belvodex.fishshopping.fish.fishmine.address.AddressListActivity;
import com.belvodex.fishshopping.fish.fishmine.collect.CollectActivity;
import com.belvodex.fishshopping.fish.fishmine.fishticket.FishTicketActivity;
import com.belvodex.fishshopping.fish.fishmine.info.InfoListActivity;
import com.belvodex.fishshopping.fish.fishmine.safe.SafeActivity;
import com.belvodex.fishshopping.fish.fishmine.userinfo.UserInfoActivity;
import com.belvodex.fishshopping.fish.fishorder.list.OrderListActivity;
import com.belvodex.fishshopping.fish.fishshopping.cart.CartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

public class MineFragmentTest extends ServerTestBase {

    /** The user tab as the start page's user button opens it, once it shows the user. */
    static MainActivity userTabShowingTheUser() throws Exception {
        // Returns the tab only once the seeded user's nickname shows, so callers can read the
        // other user fields at once.
        MainActivity activity = openUserTab();
        UserScreen.waitForText(activity, R.id.tv_name_mine, "钓鱼老王");
        return activity;
    }

    @Test
    public void userTabShowsTheUserAndOpensEachEntry() throws Exception {
        login("13800000001");
        MainActivity activity = userTabShowingTheUser();
        assertEquals("￥ 500.00", text(activity, R.id.tv_balabce));
        // entries and screens are parallel arrays, so they must stay the same length: clicking
        // entries[i] must start screens[i], checked one pair at a time.
        int[] entries = {R.id.tv_order_mine, R.id.tv_like_mine, R.id.tv_shoping_mine, R.id.tv_info_mine,
                R.id.at_userinfo_mine, R.id.at_fishticket_mine, R.id.at_address_mine, R.id.at_collect_mine,
                R.id.at_safe_mine, R.id.tv_recharge};
        Class<?>[] screens = {OrderListActivity.class, LiveLikeActivity.class, CartActivity.class, InfoListActivity.class,
                UserInfoActivity.class, FishTicketActivity.class, AddressListActivity.class, CollectActivity.class,
                SafeActivity.class, RechargeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(activity, entries[i]);
            assertEquals(screens[i].getName(), waitForStart(activity).getComponent().getClassName());
        }
    }

    @Test
    public void callServiceDialsTheShopsPhone() throws Exception {
        login("13800000001");
        final MainActivity activity = userTabShowingTheUser();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Clicks again on each poll until Robolectric has recorded a permission request
                // from the activity.
                click(activity, R.id.at_phone);
                return shadowOf(activity).getLastRequestedPermission() != null;
            }
        });
        // The user answers 允许: the system grants the permission and hands the answer to the activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Grants the permission to the application before the callback, so a permission check made
        // inside the callback succeeds and the activity goes on to dial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the shop's number as an ACTION_CALL intent.
        assertEquals("tel:4008001234", call.getDataString());
    }

    @Test
    public void logoutClearsTheLoginAndTheTabAsksForItAgain() throws Exception {
        login("13800000001");
        MainActivity activity = userTabShowingTheUser();
        // Logging out starts the start page, finishes the main screen, clears IS_LOGIN and empties
        // the stored token.
        click(activity, R.id.btn_unlogin_mine);
        assertEquals(MainPageActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(PrefersUtils.getBoolean("IS_LOGIN"));
        assertEquals("", ConstantData.getToken());

        // A fresh main screen after logout: its fifth bottom-bar child, index 4, now starts the
        // login screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) again.findViewById(R.id.main_bottombar)).getChildAt(4).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStart(again).getComponent().getClassName());
    }
}

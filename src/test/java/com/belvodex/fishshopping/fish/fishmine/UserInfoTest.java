/*
 * Tests the profile screen of user 1 against the test server: editing name, age and hobby on their
 * edit screens, picking the gender in a popup, refusing bad input, and uploading an avatar taken
 * with the camera. open builds the profile and waits for the seeded nickname, so later reads see
 * loaded data. edit clicks a profile row, builds the edit screen from the intent that click
 * started, fills the value and saves. Results are checked on the profile, on the user tab and in
 * the server's user record read by user.
 */
package com.belvodex.fishshopping.fish.fishmine;

import static com.belvodex.fishshopping.fish.fishmine.UserScreen.green;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.waitForFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishmain.MainActivity;
import com.belvodex.fishshopping.fish.fishmine.userinfo.ChangeAgeActivity;
import com.belvodex.fishshopping.fish.fishmine.userinfo.ChangeLikeActivity;
import com.belvodex.fishshopping.fish.fishmine.userinfo.ChangeNameActivity;
import com.belvodex.fishshopping.fish.fishmine.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class UserInfoTest extends ServerTestBase {

    /**
     * Looks the record up again on every call, so a read after a save sees the server's latest
     * values.
     */
    private JSONObject user() {
        return ShopServer.find(server.list("users"), "user_id", "1");
    }

    private UserInfoActivity open() throws Exception {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Waiting for the seeded nickname shows the profile has loaded from the server before
        // callers read its other rows.
        UserScreen.waitForText(activity, R.id.at_nike_userinfo, "钓鱼老王");
        return activity;
    }

    /** Opens the edit screen the profile row starts, types the value and saves it. */
    private <T extends Activity> T edit(Activity profile, int row, Class<T> screen, String value) throws Exception {
        // All three edit screen types use the same field id R.id.et_name_changezipcode, so one
        // helper serves name, age and hobby.
        click(profile, row);
        // The started intent is passed on, so the edit screen gets the extras the profile put in
        // it, such as MINE_NAME.
        T activity = Robolectric.buildActivity(screen, waitForStart(profile)).setup().get();
        ((EditText) activity.findViewById(R.id.et_name_changezipcode)).setText(value);
        click(activity, R.id.tv_right_top);
        return activity;
    }

    @Test
    public void editsShowOnTheProfileAndTheUserTab() throws Exception {
        login("13800000001");
        // A main screen whose user tab already shows the user; it is kept open to check that a
        // name change reaches it too.
        MainActivity userTab = MineFragmentTest.userTabShowingTheUser();
        UserInfoActivity profile = open();
        assertEquals("男", green(profile, R.id.at_gender_userinfo));
        assertEquals("42", green(profile, R.id.at_age_userinfo));
        assertEquals("台钓", green(profile, R.id.at_favourite_userinfo));

        // The first click only checks that the current nickname travels as the MINE_NAME extra;
        // edit then clicks the row again.
        click(profile, R.id.at_nike_userinfo);
        assertEquals("钓鱼老王", waitForStart(profile).getStringExtra("MINE_NAME"));
        waitForFinish(edit(profile, R.id.at_nike_userinfo, ChangeNameActivity.class, "老王爱钓鱼"));
        UserScreen.waitForText(profile, R.id.at_nike_userinfo, "老王爱钓鱼");
        UserScreen.waitForText(userTab, R.id.tv_name_mine, "老王爱钓鱼");

        // Age is only awaited by its screen finishing; its new value is read after the hobby wait
        // below.
        waitForFinish(edit(profile, R.id.at_age_userinfo, ChangeAgeActivity.class, "30"));
        waitForFinish(edit(profile, R.id.at_favourite_userinfo, ChangeLikeActivity.class, "路亚"));
        UserScreen.waitForText(profile, R.id.at_favourite_userinfo, "路亚");
        assertEquals("30", green(profile, R.id.at_age_userinfo));

        // Gender has no edit screen: the row opens a popup window, taken from the application
        // shadow, and tv_gender_women is clicked in it.
        click(profile, R.id.at_gender_userinfo);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_gender_women).performClick();
        UserScreen.waitForText(profile, R.id.at_gender_userinfo, "女");
        // The server record must hold all four edits, with sex stored as "2" after the women
        // choice.
        assertEquals("老王爱钓鱼/30/路亚/2", user().getString("name") + "/" + user().getString("age") + "/"
                + user().getString("hobby") + "/" + user().getString("sex"));
    }

    @Test
    public void editsTheServerRefusesStayOpen() throws Exception {
        login("13800000001");
        UserInfoActivity profile = open();
        // A non-numeric age and an empty name are each expected to be refused with a toast.
        Activity age = edit(profile, R.id.at_age_userinfo, ChangeAgeActivity.class, "两百");
        waitForToast("请输入正确的年龄");
        Activity name = edit(profile, R.id.at_nike_userinfo, ChangeNameActivity.class, "");
        waitForToast("姓名不能为空");
        // Refused edits keep both edit screens open, and the server keeps the age "42" and the
        // seeded nickname.
        assertTrue(!age.isFinishing() && !name.isFinishing());
        assertEquals("42/钓鱼老王", user().getString("age") + "/" + user().getString("name"));
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndACancelledPickChangesNothing() throws Exception {
        login("13800000001");
        // Camera and storage permissions are granted first, so the camera choice in the popup can
        // go on to start an activity for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final UserInfoActivity profile = open();
        ShadowActivity shadow = shadowOf(profile);

        click(profile, R.id.rl_image_userinfo);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_carme_popuwindow).performClick();
        // The camera request is pulled from the shadow and answered with a cancel; the server must
        // then have no uploads.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertTrue(server.list("uploads").isEmpty());

        click(profile, R.id.rl_image_userinfo);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_carme_popuwindow).performClick();
        camera = shadow.getNextStartedActivityForResult().intent;
        // A 1200x900 bitmap returned as the "data" extra; the wait needs exactly one upload and
        // the profile still open.
        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.list("uploads").size() == 1 && !profile.isFinishing();
            }
        });
        JSONObject upload = server.list("uploads").getJSONObject(0);
        assertTrue(upload.getIntValue("size") > 0);
        // The uploaded file must have a size, and its server path becomes the user's headimg.
        assertEquals(upload.getString("path"), user().getString("headimg"));

        // With the server's token store emptied, the third upload is expected to end in the
        // failure toast.
        server.tokens.clear();
        click(profile, R.id.rl_image_userinfo);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_carme_popuwindow).performClick();
        camera = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitForToast("图片上传失败，请重新尝试");
    }
}

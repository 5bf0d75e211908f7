/*
 * Fills the pay-password form reached from the safety screen and checks its local rules. These
 * rules cover length and a repeated entry, and they refuse input without any request reaching
 * user/setpaypwd. A valid form then sends the password, and the server checks the login password
 * before storing it. Results are read back from user 1's record on the server.
 */
package com.belvodex.fishshopping.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishmine.safe.SafeActivity;
import com.belvodex.fishshopping.mine.ui.SetPayPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class SetPayPasswordTest extends ServerTestBase {

    private static void submit(SetPayPasswordActivity activity, String login, String pay, String repeat) {
        ((EditText) activity.findViewById(R.id.et_login_setpaypassword)).setText(login);
        ((EditText) activity.findViewById(R.id.et_pay_setpaypassword)).setText(pay);
        ((EditText) activity.findViewById(R.id.et_payconfirm_setpaypassword)).setText(repeat);
        // Each call overwrites all three fields, so earlier input never carries over between
        // submissions.
        click(activity, R.id.iv_commit_setpaypassword);
    }

    private JSONObject user() {
        return ShopServer.find(server.list("users"), "user_id", "1");
    }

    @Test
    public void lengthsAndRepeatAreCheckedThenThePasswordIsSent() throws Exception {
        login("13800000001");
        SetPayPasswordActivity activity = open(open(openUserTab(), R.id.at_safe_mine, SafeActivity.class), R.id.at_paypassword, SetPayPasswordActivity.class);
        submit(activity, "123456", "12345", "12345");
        // A five-character pay password breaks the 6 to 20 character rule; the toast is read at
        // once because the check runs before any request.
        assertEquals("密码长度不能小于6位或大于20位", ShadowToast.getTextOfLatestToast());
        submit(activity, "123456", "888888", "888889");
        assertEquals("两次新密码长度不一致", ShadowToast.getTextOfLatestToast());
        // Neither refused form reached the server.
        assertFalse(server.calls.contains("user/setpaypwd"));

        submit(activity, "123456", "888888", "888888");
        waitForToast("密码修改成功");
        assertEquals("888888", user().getString("pay_password"));
        // Success stores the new pay password on user 1 and closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongLoginPasswordIsRefused() throws Exception {
        login("13800000001");
        SetPayPasswordActivity activity = open(open(openUserTab(), R.id.at_safe_mine, SafeActivity.class), R.id.at_paypassword, SetPayPasswordActivity.class);
        submit(activity, "654321", "888888", "888888");
        waitForToast("登录密码错误");
        // With the wrong login password the server keeps no pay password, and the screen stays
        // open for another try.
        assertNull(user().getString("pay_password"));
        assertFalse(activity.isFinishing());
    }
}

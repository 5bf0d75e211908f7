/*
 * Drives the login screen against the test server by typing an account and password and pressing
 * commit. Each test then checks which screen starts and what is kept in preferences and in the
 * server's token map. The map ties each issued token to a user id, or to "merchant:" plus the
 * account name for a merchant login.
 */
package com.belvodex.fishshopping.fish.fishlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.utils.PrefersUtils;
import com.belvodex.fishshopping.fish.fishmain.MainPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends ServerTestBase {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_phone_login)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd_login)).setText(password);
        // Fills both fields and submits at once. Each call overwrites whatever an earlier call
        // typed.
        click(activity, R.id.btn_commit_login);
    }

    @Test
    public void rightPasswordStoresTheTokenAndOpensTheStartPage() throws Exception {
        LoginActivity activity = open();
        type(activity, "13800000001", "123456");
        Intent next = waitForStart(activity);
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        // A successful login sets IS_LOGIN and stores the token under TOKEN, and the server maps
        // that same token to user id "1".
        assertTrue(PrefersUtils.getBoolean("IS_LOGIN"));
        assertEquals("1", server.tokens.get(ConstantData.getToken()));
        assertEquals(ConstantData.getToken(), PrefersUtils.getString("TOKEN"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedLoginsShowTheServersMessage() throws Exception {
        LoginActivity activity = open();
        // Tries three refusals in a row on one screen: a wrong password, an empty account, and a
        // phone number too short to be valid. None of them stores a login or gets a token.
        type(activity, "13800000001", "wrong");
        waitForToast("账号或密码错误");
        type(activity, "", "123456");
        waitForToast("请输入账号");
        type(activity, "1380000", "123456");
        waitForToast("手机号码格式错误");
        assertFalse(PrefersUtils.getBoolean("IS_LOGIN"));
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void merchantLoginOpensTheMerchantScreen() throws Exception {
        LoginActivity activity = open();
        // This link switches the screen to merchant login, where the account is a name such as
        // shop001 rather than a phone number.
        click(activity, R.id.tv_employee_login);
        type(activity, "shop001", "888888");
        Intent next = waitForStart(activity);
        assertEquals(WorkerLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("merchant:shop001", server.tokens.get(ConstantData.getToken()));
    }
}

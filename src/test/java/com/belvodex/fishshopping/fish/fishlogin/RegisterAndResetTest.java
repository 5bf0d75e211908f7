/*
 * Runs registration and password reset against the test server, which keeps each SMS code it sends
 * in smsCodes. Each flow reads the code from there, first submits a wrong entry to see the refusal
 * toast, then submits correctly. It proves the result by logging in with the new password.
 */
package com.belvodex.fishshopping.fish.fishlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishmain.MainPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class RegisterAndResetTest extends ServerTestBase {

    /**
     * Waits until the server has sent a code for the key, then returns it. The key is the phone
     * number plus a slash and a number, 1 in the register flow and 2 in the reset flow.
     */
    private String waitForCode(final String key) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.smsCodes.containsKey(key);
            }
        });
        return server.smsCodes.get(key);
    }

    /**
     * Uses a fresh login screen. The password counts as working when the login leads to the start
     * page.
     */
    private void loginWorks(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone_login, phone);
        type(login, R.id.et_pwd_login, password);
        click(login, R.id.btn_commit_login);
        assertEquals(MainPageActivity.class.getName(), waitForStart(login).getComponent().getClassName());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_toreg_login);
        Intent it = waitForStart(login);
        // Builds the register screen from the intent the login screen started.
        RegActivity activity = Robolectric.buildActivity(RegActivity.class, it).setup().get();
        type(activity, R.id.et_phone_reg, "13900000009");
        click(activity, R.id.btn_sendcode_reg);
        String code = waitForCode("13900000009/1");
        // Prefixing "x" gives a code that is sure to differ from the one that was sent.
        type(activity, R.id.et_code_reg, "x" + code);
        type(activity, R.id.et_pwd_reg, "abc123");
        type(activity, R.id.et_repwd_reg, "abc123");
        click(activity, R.id.btn_commit_reg);
        waitForToast("验证码错误");
        type(activity, R.id.et_code_reg, code);
        click(activity, R.id.btn_commit_reg);
        waitForToast("注册成功，请登录");
        // Registration closes its screen after the success toast.
        assertTrue(activity.isFinishing());
        loginWorks("13900000009", "abc123");
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(activity, R.id.et_phone_forget, "13800000002");
        click(activity, R.id.btn_sendcode_forget);
        String code = waitForCode("13800000002/2");
        // After a code is sent, the button shows a countdown ending in "秒后重发" instead of its
        // normal label.
        assertTrue(((Button) activity.findViewById(R.id.btn_sendcode_forget)).getText().toString().endsWith("秒后重发"));
        type(activity, R.id.et_code_forget, code);
        type(activity, R.id.et_pwd_forget, "newpass");
        // A confirmation that does not match is refused with a toast. The second field is then
        // corrected and the form resubmitted.
        type(activity, R.id.et_repwd_forget, "other");
        click(activity, R.id.btn_commit_forget);
        waitForToast("两个密码不一致");
        type(activity, R.id.et_repwd_forget, "newpass");
        click(activity, R.id.btn_commit_forget);
        waitForToast("找回成功");
        loginWorks("13800000002", "newpass");
    }
}

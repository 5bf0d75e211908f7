/*
 * Tests the account-safety screens against the in-test shop server: the masked phone and where
 * each row leads, changing the password with an SMS code, and binding a new phone with an SMS
 * code. Each test logs in with user 1's phone, builds a screen with Robolectric and drives its
 * views. It then checks the screen's texts, toasts and started intents together with the user
 * record the server holds. Waits poll the server's recorded SMS codes and calls, so a code is read
 * only after the app's request has reached the server.
 */
package com.belvodex.fishshopping.fish.fishmine;

import static com.belvodex.fishshopping.fish.fishmine.UserScreen.green;
import static com.belvodex.fishshopping.fish.fishmine.UserScreen.waitForFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.common.utils.PrefersUtils;
import com.belvodex.fishshopping.fish.fishlogin.LoginActivity;
import com.belvodex.fishshopping.fish.fishmain.MainPageActivity;
import com.belvodex.fishshopping.fish.fishmine.safe.AboutActivity;
import com.belvodex.fishshopping.fish.fishmine.safe.SafeActivity;
import com.belvodex.fishshopping.mine.ui.ChangePasswordActivity;
import com.belvodex.fishshopping.mine.ui.ChangePhoneNumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

public class SafeTest extends ServerTestBase {

    /**
     * Reads the password the server currently stores for user_id "1", so asserts see what the app
     * sent rather than what a screen shows.
     */
    private String password() {
        return ShopServer.find(server.list("users"), "user_id", "1").getString("password");
    }

    @Test
    public void showsTheMaskedPhoneAndOpensEachRow() throws Exception {
        login("13800000001");
        // Set before the screen is built; the next check expects the middle four digits hidden, so
        // 13800000001 shows as 138****0001.
        PrefersUtils.putString("USER_PHONE", "13800000001");
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        assertEquals("138****0001", green(safe, R.id.at_band_phone));
        // Parallel arrays: clicking rows[i] must start screens[i], and each started intent is
        // checked before the next row is clicked.
        int[] rows = {R.id.at_band_phone, R.id.at_password, R.id.at_about_setting};
        Class<?>[] screens = {ChangePhoneNumActivity.class, ChangePasswordActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(safe, rows[i]);
            assertEquals(screens[i].getName(), waitForStart(safe).getComponent().getClassName());
        }
        // Under Robolectric a click only records the started intent, so the about screen is built
        // on its own to check its content.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        UserScreen.waitForText(about, R.id.tv_title, "关于渔乐购");
        assertTrue(UserScreen.text(about, R.id.tv_content).startsWith("渔乐购是为钓鱼爱好者"));
    }

    @Test
    public void changePasswordWithTheSmsCodeThenLogInWithIt() throws Exception {
        login("13800000001");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.et_oldphonenum_changephone, "13800000001");
        click(change, R.id.tv_getvercode_changephone);
        // Polls until the server holds a code under the key "13800000001/2"; the code must exist
        // before it can be typed below.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.smsCodes.containsKey("13800000001/2");
            }
        });
        String code = server.smsCodes.get("13800000001/2");
        type(change, R.id.et_verificationcode_changephone, code);
        type(change, R.id.et_newpassword_changephone, "fish2026");
        // The second entry differs from the first, so the first submit must be refused with the
        // mismatch toast.
        type(change, R.id.et_newpassword2_changephone, "fish2027");
        click(change, R.id.iv_commit_changepassword);
        waitForToast("两次新密码长度不一致");
        // Types a code certain to be wrong: "111111" when the real code is "000000", otherwise
        // "000000".
        type(change, R.id.et_verificationcode_changephone, "000000".equals(code) ? "111111" : "000000");
        type(change, R.id.et_newpassword2_changephone, "fish2026");
        click(change, R.id.iv_commit_changepassword);
        waitForToast("验证码错误");
        // Both refused submits leave the seeded password "123456" on the server.
        assertEquals("123456", password());

        // With the real code and matching passwords the screen finishes; the server then holds
        // "fish2026" and IS_LOGIN is cleared, so the user is logged out.
        type(change, R.id.et_verificationcode_changephone, code);
        click(change, R.id.iv_commit_changepassword);
        waitForFinish(change);
        assertEquals("fish2026", password());
        assertFalse(PrefersUtils.getBoolean("IS_LOGIN"));

        // Logging in again with the new password proves the server accepts it: the login starts
        // MainPageActivity and sets IS_LOGIN back to true.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone_login, "13800000001");
        type(login, R.id.et_pwd_login, "fish2026");
        click(login, R.id.btn_commit_login);
        assertEquals(MainPageActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertTrue(PrefersUtils.getBoolean("IS_LOGIN"));
    }

    @Test
    public void changePhoneWithTheSmsCodeOfTheNewNumber() throws Exception {
        login("13800000001");
        ChangePhoneNumActivity change = Robolectric.buildActivity(ChangePhoneNumActivity.class).setup().get();
        // 13800000002 belongs to a registered user; waiting for the "auth/sendsms" call makes sure
        // the request reached the server before the refusal toast is checked.
        type(change, R.id.et_oldphonenum_bindphone, "13800000002");
        click(change, R.id.tv_getvercode_bindphone);
        waitFor(() -> server.calls.contains("auth/sendsms"));
        waitForToast("该手机号已注册");
        type(change, R.id.et_oldphonenum_bindphone, "13700000007");
        click(change, R.id.tv_getvercode_bindphone);
        // An unused number gets a code, stored under the key "13700000007/4".
        waitFor(() -> server.smsCodes.containsKey("13700000007/4"));
        // "x" is a wrong code, so the first commit must be refused and nothing changes yet.
        type(change, R.id.et_verificationcode_bindphone, "x");
        click(change, R.id.tv_commit_bindphone);
        waitForToast("验证码错误");
        type(change, R.id.et_verificationcode_bindphone, server.smsCodes.get("13700000007/4"));
        click(change, R.id.tv_commit_bindphone);
        waitForFinish(change);
        // After the screen finishes, both the server's user_phone and the USER_PHONE preference
        // must hold the new number.
        assertEquals("13700000007", ShopServer.find(server.list("users"), "user_id", "1").getString("user_phone"));
        assertEquals("13700000007", PrefersUtils.getString("USER_PHONE"));
    }
}

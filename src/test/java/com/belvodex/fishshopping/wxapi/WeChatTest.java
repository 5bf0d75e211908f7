/*
 * Checks the WeChat entry points with no WeChat app present: the login icon, and the auth, share
 * and pay result screens built from intents that carry the result extras. Only the pay test
 * registers this instance on the default EventBus. While registered, each posted EventBusBundle
 * key is collected in events so the latest one can be compared.
 */
package com.belvodex.fishshopping.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.utils.PrefersUtils;
import com.belvodex.fishshopping.fish.fishlogin.LoginActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class WeChatTest extends ServerTestBase {

    /**
     * Keys of posted bundles in arrival order; the pay test reads only the last one.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusBundle bundle) {
        events.add(bundle.getKey());
    }

    /**
     * The auth code is fixed. The type picks auth, share or pay handling, and errCode the outcome,
     * with "0" for success and "-2" for cancel in these tests.
     */
    private static Intent result(Class<?> screen, String type, String errCode) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(WXAPIFactory.EXTRA_TYPE, type)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
                .putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "wx-code");
    }

    @Test
    public void loginIconSendsNothingWithoutTheWeChatApp() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.iv_wechat_login);
        waitForToast("请先安装微信客户端");
        // Nothing may be sent to the server when the app is missing.
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void authResultIsCheckedByTheServerAndShown() throws Exception {
        WXEntryActivity ok = Robolectric.buildActivity(WXEntryActivity.class, result(WXEntryActivity.class, "auth", "0")).setup().get();
        // A success code still makes auth/welogin the first server call, yet login fails here, so
        // the toast reports failure and IS_LOGIN stays false.
        waitForToast("登录失败");
        assertEquals("auth/welogin", server.calls.get(0));
        assertFalse(PrefersUtils.getBoolean("IS_LOGIN"));
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class, result(WXEntryActivity.class, "auth", "-2")).setup().get();
        assertEquals("取消微信登录", ((TextView) cancelled.findViewById(R.id.tv_wait_wx)).getText().toString());
        WXEntryActivity shared = Robolectric.buildActivity(WXEntryActivity.class, result(WXEntryActivity.class, "share", "0")).setup().get();
        assertEquals("分享成功", ((TextView) shared.findViewById(R.id.tv_wait_wx)).getText().toString());
    }

    @Test
    public void payResultIsPostedAndTheScreenCloses() {
        // Registration sits in try/finally so a failing assertion cannot leave this instance
        // subscribed to the shared default bus.
        EventBus.getDefault().register(this);
        try {
            String[][] cases = {{"0", "wxpay_success"}, {"-1", "wxpay_fail"}, {"-2", "wxpay_cancel"}};
            for (String[] c : cases) {
                WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, result(WXPayEntryActivity.class, "pay", c[0])).setup().get();
                assertTrue(activity.isFinishing());
                // Every pay code must close the screen and post its own key: "0", "-1" and "-2"
                // map to success, fail and cancel.
                assertEquals(c[1], events.get(events.size() - 1));
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}

package com.belvodex.fishshopping.fish.fishmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishlogin.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class StartPageTest extends ServerTestBase {

    @Test
    public void startPageAsksForItsBackgroundAndEachEntryOpensItsTab() throws Exception {
        int[] entries = {R.id.tv_news_mine, R.id.tv_liveroom_mine, R.id.tv_shopping_mine, R.id.tv_user_mine};
        for (int i = 0; i < entries.length; i++) {
            MainPageActivity activity = Robolectric.buildActivity(MainPageActivity.class).setup().get();
            assertTrue(((TextView) activity.findViewById(entries[i])).getText().length() > 0);
            click(activity, entries[i]);
            Intent it = waitForStart(activity);
            assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), it.getStringExtra("MAIN_INTENT"));
            assertTrue(activity.isFinishing());
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.calls.contains("auth/indeximg");
            }
        });
    }

    @Test
    public void userTabSendsALoggedOutUserToLogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) activity.findViewById(R.id.main_bottombar)).getChildAt(4).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
    }
}

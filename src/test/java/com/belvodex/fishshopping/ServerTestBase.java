package com.belvodex.fishshopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.utils.PrefersUtils;
import com.belvodex.fishshopping.fish.fishmain.MainActivity;
import com.belvodex.fishshopping.fish.fishmain.MainPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Starts a fresh stand-in server for each test, points the app at it, and waits for the answers
 * that Retrofit hands to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, so every test gets its own server with
        // freshly seeded data, and url() carries the port it actually got.
        server = new ShopServer().start(0);
        // The address is set before any screen is built in the test, so every request goes to this
        // test's server.
        System.setProperty("shop.server", server.url());
        // Clears any token and user that ConstantData kept from an earlier test, so each test
        // starts logged out unless it calls login.
        ConstantData.unToken();
        ConstantData.unUser();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 20 ms sleep give the ten-second limit; the condition is checked right
        // after each idle, so an answer already queued is seen without sleeping.
        for (int i = 0; i < 500; i++) {
            // Runs the callbacks posted to the main looper so far, which is where the server's
            // answers are handled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Waits until a toast with this text is shown. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits until the activity starts another one, and returns its Intent. */
    public static Intent waitForStart(final Activity activity) throws Exception {
        // A one-element array lets the anonymous Callable hand the Intent back, since captured
        // locals must be final.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the Intent it returns, so a later wait only sees
                // activities started after this one.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Taps the view with this id and opens the screen that it starts, with the Intent the app built. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> screen) throws Exception {
        click(from, id);
        Intent it = waitForStart(from);
        // Fails at once if the tap started a different screen than the caller asked for.
        assertEquals(screen.getName(), it.getComponent().getClassName());
        // Builds the screen from the app's own Intent, so the extras it put there reach onCreate.
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    /** The user tab, opened by the start page's 个人中心 entry. */
    public static MainActivity openUserTab() throws Exception {
        return open(Robolectric.buildActivity(MainPageActivity.class).setup().get(), R.id.tv_user_mine, MainActivity.class);
    }

    /** Logs the seeded user in as LoginActivity does, and returns the token. */
    protected String login(String phone) {
        return login(server, phone);
    }

    public static String login(ShopServer server, String phone) {
        // Issues a token on the server for the user with this phone without sending a login
        // request; if no seeded user has the phone, find gives null and this throws.
        String token = server.newToken(ShopServer.find(server.list("users"), "user_phone", phone).getString("user_id"));
        // These are the same keys LoginTest checks after a real login.
        PrefersUtils.putBoolean("IS_LOGIN", true);
        PrefersUtils.putString("TOKEN", token);
        return token;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Throws if the id is missing under root or is not a TextView.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the TextView with this id under root shows the text. */
    public static void waitForText(final View root, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(root, id).equals(text);
            }
        });
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}

/*
 * main stores the screen name, and the extras one per line, in system properties, then runs the
 * show test through JUnitCore; show reads them back. Those properties are the only link between
 * main and show. show starts the server, optionally logs in, builds the activity, and lets the
 * main looper run for about two seconds. It then prints the visible texts and any activity the
 * screen started, and renders the window at 720 by 1280. The process exits with 0 only if the test
 * passed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.ServerTestBase;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * Runs the app here: starts the stand-in server, points the app at it, opens the launcher activity
 * (or the activity named as first argument, under com.belvodex.fishshopping, with string extras
 * KEY=value as further arguments, KEY:int=value for an int) in Robolectric, prints the texts on screen and writes screen.png.
 * -Dlogin=phone logs that seeded user in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) throws Exception {
        // Set before JUnitCore starts the Robolectric runner, which reads the property when it
        // starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            System.setProperty("screen", args[0]);
        }
        StringBuilder extras = new StringBuilder();
        // Extras begin at the second argument. Because they are joined with newlines, no single
        // extra can contain a newline.
        for (int i = 1; i < args.length; i++) {
            extras.append(args[i]).append('\n');
        }
        System.setProperty("extras", extras.toString());
        Result result = JUnitCore.runClasses(Launcher.class);
        if (!result.wasSuccessful()) {
            // Only the first failure's trace is printed.
            System.out.println(result.getFailures().get(0).getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        ShopServer server = new ShopServer().start(0);
        // Set before the activity is built, so its first requests already go to this server.
        System.setProperty("shop.server", server.url());
        String phone = System.getProperty("login", "");
        if (!phone.isEmpty()) {
            // This only writes IS_LOGIN and a new token into preferences, so it has to happen
            // before the activity reads them.
            ServerTestBase.login(server, phone);
        }
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.belvodex.fishshopping." + System.getProperty("screen", "fish.fishmain.MainPageActivity")));
        for (String extra : System.getProperty("extras", "").split("\n")) {
            // Only the first = splits key from value: name=a=b stores the string a=b under name,
            // and count:int=3 stores the int 3 under count. An argument with no = has an empty key
            // and is skipped, as is the single empty entry left when there are no extras. A
            // non-numeric :int value makes parseInt throw and fails the run.
            String key = extra.contains("=") ? extra.substring(0, extra.indexOf('=')) : "";
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(extra.substring(extra.indexOf('=') + 1)));
            } else if (!key.isEmpty()) {
                intent.putExtra(key, extra.substring(extra.indexOf('=') + 1));
            }
        }
        // The named class must exist and extend Activity; otherwise forName or asSubclass throws
        // and the run fails.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 100 idle passes with 20 ms sleeps, about two seconds in all, give server replies time to
        // reach the main looper; anything slower is not on screen when the texts are printed.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // peekNextStartedActivity leaves the Intent queued and only reports it.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        if (next != null) {
            System.out.println("== started " + next.getComponent().getClassName() + " " + next.getExtras());
        }
        // Measured and laid out by hand so the decor view has a size before it is drawn; the
        // bitmap uses the same 720 by 1280.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The png property can choose a different output path.
        FileOutputStream out = new FileOutputStream(System.getProperty("png", "screen.png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree. The rest is visited
        // depth-first, so texts print in view-tree order and empty ones are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

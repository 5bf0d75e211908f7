/*
 * Checks three things about PushService: its static notification helper, its polling thread and
 * its manifest entry. The thread check counts live threads whose stacks run PushService's nested
 * classes. This lets the test see how many polling loops run after repeated starts, and that none
 * is left once the service is destroyed.
 */
package com.belvodex.fishshopping.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.common.service.PushService;
import com.belvodex.fishshopping.fish.fishmain.MainPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class PushNoticeTest extends ServerTestBase {

    @Test
    public void showNotificationPostsItsNotice() {
        Application app = RuntimeEnvironment.getApplication();
        // The same int is later used to look the notification up, so it serves as the notification
        // id here; 3 is the message count that must appear in the text.
        PushService.showNotification(app, R.drawable.placehold, 3);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notice = shadowOf(manager).getNotification(R.drawable.placehold);
        // The channel named by the notice must exist in the manager, not just be set on the
        // notice.
        assertNotNull(manager.getNotificationChannel(notice.getChannelId()));
        assertEquals("您有新消息", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您有3个新消息", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notice must lead to MainPageActivity, read from the intent saved in its
        // PendingIntent.
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The threads running the service's polling loop. */
    private static int pollers() {
        int count = 0;
        // A thread counts once, thanks to the break, if any frame belongs to a nested or anonymous
        // class of PushService (name prefix ending in "$").
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(PushService.class.getName() + "$")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Test
    public void repeatedStartsPollOnOneThreadThatEndsWithTheService() throws Exception {
        // One create followed by two start commands (start ids 1 and 2) tests that a second start
        // does not begin a second loop.
        ServiceController<PushService> service = Robolectric.buildService(PushService.class).create()
                .startCommand(0, 1).startCommand(0, 2);
        waitFor(() -> pollers() > 0);
        // The pause gives a second poller time to appear before the count is taken.
        Thread.sleep(200);
        assertEquals(1, pollers());
        service.destroy();
        waitFor(() -> pollers() == 0);
    }

    @Test
    public void theServiceIsDeclared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getServiceInfo throws NameNotFoundException for an undeclared component, so a missing
        // entry fails the test.
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0));
    }
}

/*
 * Tests that notifications appear from push messages handed to PushAgent and from the
 * ComeInReceiver reminder. A notification's content intent is followed by hand: StartActivity is
 * built with it, and the app's next started activities are then checked to see that the push data
 * reaches the home screen and is routed. The reminder test makes the home screen exit, stops
 * System.exit with a temporary SecurityManager, then reads the alarm it scheduled and runs its
 * receiver directly.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanlaro.ct.activity.ShareActivity;
import com.lanlaro.ct.activity.StartActivity;
import com.lanlaro.ct.activity.TabMainActivity;
import com.lanlaro.ct.helper.ComeInReceiver;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** J24: a push message and the come-in reminder show notifications that open the app. */
public class NotificationTest extends AppTestBase {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void pushShowsANotificationThatOpensTheAppAndRoutesItsData() throws Exception {
        login(server.addUser("Ann", 50));
        // The custom JSON carries toCode 4 with empty toData; the test expects this to route to
        // ShareActivity.
        PushAgent.getInstance(app).deliverMessage(new UMessage(new JSONObject()
                .put("title", "Invite friends").put("text", "Win coins").put("custom", "{\"toCode\":4,\"toData\":\"\"}")));
        idleUntil("notification", () -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getNotification(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());

        Robolectric.buildActivity(StartActivity.class, open).setup();
        // StartActivity waits before it starts the home screen, so the clock is moved past that
        // wait.
        idleFor(1500);
        // The home gets the push data (and takes it off its intent once it acts on it).
        assertEquals(open.getStringExtra("push_data"), shadowOf(app).peekNextStartedActivity().getStringExtra("push_data"));
        startNext(TabMainActivity.class);
        idleUntil("routed", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushWithAGifImageShowsItsNotification() throws Exception {
        login(server.addUser("Ann", 50));
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // A 16x16 GIF written in memory, served with an image/gif content type as the push image.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "gif", gif);
        server.route("anim/wave.gif", call -> new MockResponse().setHeader("Content-Type", "image/gif").setBody(new Buffer().write(gif.toByteArray())));
        PushAgent.getInstance(app).deliverMessage(new UMessage(new JSONObject()
                .put("title", "New toys").put("text", "Come and see").put("img", server.url("/anim/wave.gif"))));
        // The test only checks that a notification still appears when its image is a GIF.
        idleUntil("notification", () -> shadowOf(notifications).size() == 1);
    }

    @Test
    public void leavingTheHomeSchedulesTheReminderWhichShowsIt() {
        login(server.addUser("Ann", 50));
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into an exception. The empty checkPermission lets the manager be
        // installed and later removed without being refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            // The home screen is expected to call System.exit(0) by the second back press. If it
            // does not exit, the catch is skipped and the alarm checks below still run.
            home.onBackPressed();
            home.onBackPressed();
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally so that later tests run without this manager.
            System.setSecurityManager(before);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The reminder must be set at least 47 hours ahead.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 47 * 3600 * 1000L);
        Intent wake = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ComeInReceiver.class.getName(), wake.getComponent().getClassName());

        // The receiver is called directly with the saved intent instead of waiting for the alarm
        // to fire.
        new ComeInReceiver().onReceive(app, wake);
        assertEquals(1, shadowOf(notifications).size());
    }
}

/*
 * Checks the splash screen's first start. It must save a theme, connect its websocket, request the
 * app cache and start the version check service, then start the login screen after a delay and
 * finish. A further 5 seconds with no started activity proves login opens only once. A second
 * splash built afterwards must take its background colour from the saved theme.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lanlaro.ct.activity.LoginActivity;
import com.lanlaro.ct.activity.StartActivity;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.update.CheckNewVersionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J1: the splash connects, loads config and theme, checks for updates and opens the login screen once. */
public class StartTest extends AppTestBase {

    @Test
    public void splashLoadsConfigAndOpensLoginOnce() {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        idleUntil("theme saved", () -> AppPrefs.getInstance().getAppTheme() != null);
        idleUntil("websocket connected", () -> !server.sessions.isEmpty());
        assertFalse(server.received("appv1/app/cache").isEmpty());
        assertEquals(CheckNewVersionService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // Login starts only after a delay, and 1.5 s of idling lets that delay pass before the
        // check.
        idleFor(1500);
        startNext(LoginActivity.class);
        assertTrue(splash.get().isFinishing());
        idleFor(5000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The next start shows the saved theme.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The colour must come from the theme saved by the first start, not from the layout's
        // default.
        assertEquals(Color.parseColor("#FF4F7B"),
                ((ColorDrawable) again.findViewById(R.id.start_rl).getBackground()).getColor());
    }
}

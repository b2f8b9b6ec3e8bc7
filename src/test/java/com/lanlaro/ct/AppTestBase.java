/*
 * Base class for the Robolectric app tests. Before each test it takes the shared GameServer and
 * resets it, and after each test it drops the websocket singleton, so tests share no server or
 * socket state. The static helpers drive the main looper by hand, because server replies arrive on
 * other threads and reach the app only when the test idles the looper. startNext and shows read
 * what the app started or displayed.
 */
package com.lanlaro.ct;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the stand-in server, which starts afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        // The same server object serves every test; reset is what separates one test's data from
        // the next.
        server = GameServer.get();
        server.reset();
        // FileProvider keeps its roots statically, past the previous test's data folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The websocket manager is a process singleton: a test leaves it closed and forgotten. */
    @After
    public void endLink() throws Exception {
        // Replies still on their way land in this test, not in the next one's set-up.
        sleep(100);
        // After the pause, idling delivers whatever replies were posted in the meantime.
        shadowOf(Looper.getMainLooper()).idle();
        WSManager.getInstance().disconnect();
        Field instance = WSManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static makes the next getInstance build a fresh manager.
        instance.set(null, null);
        WSManager.lastSentMessage = null;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // The deadline is ten seconds of wall time, and the 20 ms sleep between checks lets
        // network threads post their replies.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /** Lets the main looper's clock run on, e.g. past the app's postDelayed steps. */
    public static void idleFor(long millis) {
        // Moves Robolectric's looper clock without real waiting, running every task that falls due
        // within the period.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The exception is rethrown unchecked, so callers, including lambdas, need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /** Signs a server user in, as a finished login leaves the app. */
    protected GameServer.User login(GameServer.User user) {
        AppPrefs.getInstance().saveAppToken(user.token);
        SessionManager.getInstance().saveUserData(server.gson.toJson(user.toMap()));
        return user;
    }

    /** The next activity the app started, built and shown as the system would. */
    protected static <T extends Activity> T startNext(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the
        // following start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null intent is checked before getComponent so the failure message reports it.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Whether a view showing this text is on the screen (a snackbar, a row ...). */
    protected static boolean shows(View view, String text) {
        // The match is on the whole text, exact and case-sensitive, and the search walks the view
        // tree depth first.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Drags the list slowly upwards from its last row and lets go, as a user reaching the end. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(100);
        long t = SystemClock.uptimeMillis();
        // A down at y 200 and a move to y 100 a second later drag the content up slowly. The
        // release then leaves little fling, and the list settles idle at its last row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 100, 0));
        idleFor(100);
    }
}

/*
 * Checks the update flow in two cases prepared by release, each setting a release code and a must
 * flag on the server. With must 0, the home shows the update dialog with the version name; install
 * opens a package view intent and the dialog goes away. With must 1, the splash opens the
 * installer at once and starts nothing after it. The home's dialog then has no later button and
 * cannot be cancelled.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.lanlaro.ct.activity.StartActivity;
import com.lanlaro.ct.activity.TabMainActivity;
import com.lanlaro.ct.server.UserApi;
import com.lanlaro.ct.update.CheckNewVersionService;
import com.lanlaro.ct.update.UpdateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** J25: the version check downloads a newer release; the home offers it, a forced one installs before anything else. */
public class UpdateTest extends AppTestBase {

    private void release(int code, int must) {
        server.area(UserApi.class).releaseCode = code;
        server.area(UserApi.class).releaseMust = must;
        // Runs the version service once with start id 1, then waits until UpdateUtil reports the
        // package downloaded.
        Robolectric.buildService(CheckNewVersionService.class).create().startCommand(0, 1);
        idleUntil("downloaded", UpdateUtil::isUpdateReady);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theHomeOffersANewerVersion() {
        login(server.addUser("Ann", 50));
        release(2, 0);
        assertFalse(UpdateUtil.isMustUpdate());
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // Three seconds let the home show its dialog. While the dialog is up, no task popup
        // request may reach the server.
        idleFor(3000);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("update");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("1.2", ((TextView) dialog.getDialog().findViewById(R.id.update_name)).getText().toString());
        assertTrue(server.received("appv1/task/popup").isEmpty());
        dialog.getDialog().findViewById(R.id.update_install).performClick();
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        idleFor(100);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aForcedUpdateInstallsBeforeAnythingElse() {
        login(server.addUser("Ann", 50));
        release(3, 1);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The first started activity is dropped; the one after a second of idling must be the
        // installer view.
        next();
        idleFor(1000);
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        assertTrue(start.isFinishing());
        // Five more seconds with no started activity show that the splash does not go on to login
        // after a forced update.
        idleFor(5000);
        assertNull(next());

        // The offer can be neither put off nor cancelled.
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        idleFor(3000);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("update");
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.update_later).getVisibility());
        assertFalse(dialog.isCancelable());
    }
}

/*
 * Runs the app for a set time and records each screen a user would see. It optionally delivers a
 * push message first, then starts the launcher activity. It keeps idling and polling for newly
 * started activities, building each one in turn. show prints the visible view tree and saves a PNG
 * of the decor view. The first screen gets index 0 and each later screen the next one; the last
 * screen is shown once more at the end under the following index.
 */
package com.lanlaro.ct;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): runs the stand-in server and the launcher activity, follows the screens the app
 * opens for start.seconds (default 6), prints each screen's view tree and writes its screenshot to
 * target/screens/. -Dstart.push='{"title":..,"text":..,"custom":..}' hands the app a push message first.
 * Not a test of its own: run it with mvn -B test -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String push = System.getProperty("start.push");
        // The push JSON is parsed with org.json, so a malformed value throws before the launcher
        // starts.
        if (push != null) {
            com.umeng.message.PushAgent.getInstance(RuntimeEnvironment.getApplication())
                    .deliverMessage(new com.umeng.message.entity.UMessage(new org.json.JSONObject(push)));
            idleFor(100);
            System.out.println("== push notification: " + push);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().visible().get();
        // The run length is start.seconds, 6 by default, which puts the end 6000 ms from now.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 6);
        int shown = 0;
        show(screen, shown++);
        while (System.currentTimeMillis() < end) {
            idleFor(100);
            sleep(50);
            // Each pass takes at most one started intent, and an intent without a component is
            // skipped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().visible().get();
                idleFor(500);
                show(screen, shown++);
            }
        }
        // Records the current screen again after time runs out, so its state after the last idle
        // is kept too; with only the launcher shown, this writes index 1.
        show(screen, shown);
    }

    private static void show(Activity activity, int index) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + index + ": " + activity.getClass().getSimpleName());
        print(root, "  ");
        // The decor view must be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + index + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens if it is missing; a file with the same index and name from an
        // earlier run is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = "";
        try {
            // Only positive ids are looked up, since View.NO_ID is -1. A positive id with no
            // resource entry throws NotFoundException, and the view is then printed without an id.
            id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (android.content.res.Resources.NotFoundException e) {
            // a generated id
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

/*
 * Robolectric tests of the sign-in screens. LoginActivity is tested with the Google and Facebook
 * buttons, whose sign-in pages are built from the intents they start and whose results are handed
 * back. LoginTestActivity is tested with its mobile-and-code login and register. Each path is
 * checked through the login request the server received, the synced nickname, the token in
 * SessionManager, and the home the app starts next. Between steps, clearUserData logs out, so each
 * new screen begins signed out.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanlaro.ct.activity.LoginActivity;
import com.lanlaro.ct.activity.LoginTestActivity;
import com.lanlaro.ct.activity.MainActivity2;
import com.lanlaro.ct.activity.TabMainActivity;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.server.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J2 sign-in with Google or Facebook, J3 the test login and register. */
public class LoginTest extends AppTestBase {

    /** Taps a sign-in button and hands the sign-in page's answer back to the login screen. */
    private static void signIn(LoginActivity login, int button) throws Exception {
        // The started intent names the sign-in page class. The page is only created, so it must
        // set its result in onCreate for receiveResult to see a result code and intent.
        login.findViewById(button).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName())
                .asSubclass(Activity.class), request).create().get();
        shadowOf(login).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private static String nick() {
        // String.valueOf turns a null nickname into "null", so the waits that call this can poll
        // before the user info is synced.
        return String.valueOf(SessionManager.getInstance().getUserInfo().nickname);
    }

    @Test
    public void googleAndFacebookSignInOpenTheHome() throws Exception {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        signIn(first.get(), R.id.google_signIn_bt);
        idleUntil("user synced", () -> nick().equals("Google User"));
        GameServer.Call call = server.received("appv1/login/login").get(0);
        // The Google login request must carry login_mode 2 together with the page's nickname and
        // email.
        assertEquals("2 Google User google.user@example.com", call.get("login_mode") + " " + call.get("nickname") + " " + call.get("email"));
        // The token stored in SessionManager must map on the server to the same user id that the
        // app synced.
        assertEquals(server.users.get(SessionManager.getInstance().getToken()).id, SessionManager.getInstance().getUserInfo().id);
        assertEquals(TabMainActivity.class.getName(), HomeTest.awaitStarted());

        // The finished screen goes away, and with it its Facebook profile tracker.
        first.destroy();
        SessionManager.getInstance().clearUserData();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, R.id.login_facebook);
        idleUntil("user synced", () -> nick().equals("Facebook User"));
        // logins counts every login call so far. The Facebook call is the last one and carries
        // mode "1", and the count lets the cancel case prove that no call was added.
        int logins = server.received("appv1/login/login").size();
        assertEquals("1", server.received("appv1/login/login").get(logins - 1).get("login_mode"));
        assertEquals(TabMainActivity.class.getName(), HomeTest.awaitStarted());

        // A cancelled sign-in stays on the login screen with its message.
        SessionManager.getInstance().clearUserData();
        // The property is set only around this attempt and cleared in finally so it cannot leak
        // into later tests.
        System.setProperty("google.login.result", "cancel");
        try {
            login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            signIn(login, R.id.google_signIn_bt);
        } finally {
            System.clearProperty("google.login.result");
        }
        assertEquals(login.getString(R.string.login_fail2), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A cancelled sign-in sends no login request.
        assertEquals(logins, server.received("appv1/login/login").size());
    }

    private static void type(Activity screen, String mobile, String code, int button) {
        ((EditText) screen.findViewById(R.id.user_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.verify_code)).setText(code);
        screen.findViewById(button).performClick();
        // The 600 ms idle lets the click's request and its answer reach the screen before the
        // caller asserts.
        idleFor(600);
    }

    @Test
    public void testLoginAcceptsTheKnownPairAndRegisterLogsInWithWhatWasTyped() {
        LoginTestActivity screen = Robolectric.buildActivity(LoginTestActivity.class).setup().get();
        // A wrong code gives the test-login failure toast and leaves the session signed out.
        type(screen, "13000000000", "000000", R.id.confirm);
        assertEquals(screen.getString(R.string.login_fail_test), ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().isLoggedIn());

        // The known mobile and code pair opens MainActivity2. The session then holds the loginTest
        // guest token, the nickname becomes the mobile number, and the pay menu URL is fetched.
        type(screen, "13000000000", "123456", R.id.confirm);
        assertEquals(MainActivity2.class.getName(), HomeTest.awaitStarted());
        assertEquals(AppContext.getInstance().loginTest.getGuestToken(), SessionManager.getInstance().getToken());
        idleUntil("nickname", () -> nick().equals("13000000000"));
        idleUntil("pay menu", () -> !server.received("appv2/user/get-url").isEmpty());

        SessionManager.getInstance().clearUserData();
        screen = Robolectric.buildActivity(LoginTestActivity.class).setup().get();
        // Register takes any mobile and code, here "Zoe" and "777", and logs in with them at once.
        // The nickname becomes what was typed.
        type(screen, "Zoe", "777", R.id.register);
        assertEquals(MainActivity2.class.getName(), HomeTest.awaitStarted());
        idleUntil("nickname", () -> nick().equals("Zoe"));
        // What was registered now logs in.
        SessionManager.getInstance().clearUserData();
        screen = Robolectric.buildActivity(LoginTestActivity.class).setup().get();
        type(screen, "Zoe", "777", R.id.confirm);
        assertEquals(MainActivity2.class.getName(), HomeTest.awaitStarted());
    }
}

// Stand-in for the Facebook Android SDK (not served by a registry here): login. logInWithReadPermissions opens FacebookActivity for a result;
// CallbackManager.onActivityResult hands that result back here to finish the login.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static LoginManager instance;
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();
    private Set<String> pendingPermissions;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("LoginManager", "logInWithReadPermissions " + permissions);
        pendingPermissions = new HashSet<>(permissions);
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), REQUEST_CODE);
    }

    /**
     * Finishes the pending login: the callback hears it first, then the current profile is set,
     * which tells the ProfileTrackers if the user changed.
     */
    public boolean onActivityResult(CallbackManager callbackManager, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        if (callback == null || pendingPermissions == null) {
            return false;
        }
        Set<String> granted = pendingPermissions;
        pendingPermissions = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data == null || data.getStringExtra("id") == null) {
            callback.onError(new FacebookException(data == null ? "No login result" : data.getStringExtra("error")));
        } else {
            // Every requested permission is reported as granted, whereas in the SDK the user may
            // decline some.
            callback.onSuccess(new LoginResult(granted));
            Profile.setCurrentProfile(new Profile(data.getStringExtra("id"), data.getStringExtra("name")));
        }
        return true;
    }
}

/*
 * OkHttp interceptor that checks every response for status 403. When it sees one, it clears the
 * stored user data and token, posts an expiry toast to the main thread and starts the login
 * activity. It then returns the response unchanged, so the caller still gets the 403. It runs on
 * the thread that made the call, so the toast has to be posted to the main looper and not shown
 * directly.
 */
package com.lanlaro.ct.net.response;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.LoginActivity;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.AppPrefs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class LoginRedirectInterceptor implements Interceptor {
    private static final String TAG = "LoginRedirectInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request goes on unmodified; only the response is inspected.
        Response response = chain.proceed(chain.request());
        // A 403 means the session has expired: clear the login state and return to the login screen.
        if (response.code() == 403) {
            SessionManager.getInstance().clearUserData();
            AppPrefs.getInstance().clearAppToken();
            final Context context = AppContext.getInstance();
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK is required because the launch comes from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Toasts must be shown from a looper thread, and this interceptor usually runs on a
            // network thread.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.login_expired, Toast.LENGTH_SHORT).show();
                }
            });
            context.startActivity(intent);
        }
        // The same response object is returned on both paths, with no retry or replacement.
        return response;
    }
}

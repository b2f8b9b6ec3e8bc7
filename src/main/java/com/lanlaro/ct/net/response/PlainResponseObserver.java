/*
 * RxJava observer that turns each BaseResponse into RequestListener callbacks and hands the
 * payload over as its plain text form, not as JSON. On code 0 it calls onSuccess with the code and
 * info. Other codes go to onError with the server's code and info, unless the device is offline,
 * in which case only a network toast appears and the callback is skipped. Thrown errors reach the
 * callback with code 4. An HTTP 403 first clears the stored session, shows an expiry toast on the
 * main thread and opens the login screen.
 */
package com.lanlaro.ct.net.response;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.LoginActivity;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.util.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public class PlainResponseObserver implements Observer<BaseResponse> {
    private static final String TAG = "BaseObserver";
    /**
     * The application context is captured when the observer is built and is used only for the
     * offline toast.
     */
    private Context context = AppContext.getInstance();
    private RequestListener callback;

    public PlainResponseObserver(RequestListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse responseBody) {
        if (responseBody.isSuccess()) {
            // String.valueOf uses toString, so a string payload passes through unchanged, while an
            // object parsed by Gson arrives in its toString form, such as {a=1}, rather than as
            // JSON.
            if (callback != null) {
                // Null data becomes the string "null", as in GsonResponseObserver.
                callback.onSuccess(responseBody.getCode(), responseBody.getInfo(), String.valueOf(responseBody.getData()));
            }
        } else {
            // When offline, the user sees a toast and the callback receives neither onSuccess nor
            // onError.
            if (!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
            } else if (callback != null) {
                callback.onError(responseBody.getCode(), responseBody.getInfo());
            }

        }
    }

    @Override
    public void onError(Throwable e) {
        // When the status is 403, the session is cleared before the callback runs, and the
        // callback still gets code 4 afterwards.
        // A 403 means the session has expired: clear the login state and return to the login screen.
        if (e instanceof HttpException && ((HttpException) e).code() == 403) {
            SessionManager.getInstance().clearUserData();
            AppPrefs.getInstance().clearAppToken();
            final Context context = AppContext.getInstance();
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK is required because the login screen is started from the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Posting to the main looper lets the toast appear even when onError runs on a
            // background thread.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.login_expired, Toast.LENGTH_SHORT).show();
                }
            });
            context.startActivity(intent);
        }
        if (callback != null) {
            // The code is 4 for every thrown error, whatever its HTTP status; e.getMessage() may
            // be null.
            callback.onError(4, e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }


}

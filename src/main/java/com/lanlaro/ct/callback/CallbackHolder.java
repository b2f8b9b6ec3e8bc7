/*
 * Base for result callbacks tied to a BaseActivity that is held only weakly, so a pending callback
 * does not keep it alive; getCallback().get() may return null.
 */
package com.lanlaro.ct.callback;

import com.lanlaro.ct.base.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class CallbackHolder {
    protected final WeakReference<BaseActivity> callback;

    public CallbackHolder(BaseActivity activity) {
        this.callback = new WeakReference<BaseActivity>(activity);
    }

    public WeakReference<BaseActivity> getCallback() {
        return callback;
    }

    public abstract void onResult(int code, String message, String result);

    public abstract void onFailure(int code, String message);
}

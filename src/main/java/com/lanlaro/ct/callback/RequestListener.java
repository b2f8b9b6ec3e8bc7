/*
 * Callback reporting success with code, message and result, or an error.
 */
package com.lanlaro.ct.callback;

public interface RequestListener {
    void onSuccess(int code, String message, String result);

    void onError(int code, String error);
}

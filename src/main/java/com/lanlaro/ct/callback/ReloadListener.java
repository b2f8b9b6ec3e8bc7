/*
 * Callback with a single onReload method for requesting a reload.
 */
package com.lanlaro.ct.callback;

public interface ReloadListener {
    void onReload();
}

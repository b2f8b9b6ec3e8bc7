/*
 * Callback for a view's refresh action and its click events.
 */
package com.lanlaro.ct.callback;

import android.view.View;

public interface ViewCallback {
    void onRefresh();

    void onClick(View v);
}

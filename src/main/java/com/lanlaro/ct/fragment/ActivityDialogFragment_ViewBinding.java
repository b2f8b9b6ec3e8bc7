/*
 * Fills the two ImageView fields of ActivityDialogFragment with the views found by id in the
 * inflated layout, and nulls them again on unbind. findRequiredViewAsType throws if a view is
 * missing or has a different type, and the description string names the field in that error.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class ActivityDialogFragment_ViewBinding implements Unbinder {
    private ActivityDialogFragment target;

    @UiThread
    public ActivityDialogFragment_ViewBinding(ActivityDialogFragment target, View source) {
        this.target = target;

        target.mActivityImg = Utils.findRequiredViewAsType(source, R.id.activity_img, "field 'mActivityImg'", ImageView.class);
        target.mCloseActivity = Utils.findRequiredViewAsType(source, R.id.close_activity, "field 'mCloseActivity'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityDialogFragment target = this.target;
        // Bindings can be cleared only once, because target is nulled here and a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActivityImg = null;
        target.mCloseActivity = null;
    }
}

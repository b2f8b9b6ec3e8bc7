/*
 * Connects BindInviteCodeActivity's view fields to the views with matching ids and clears them
 * again. The one-argument constructor looks the views up from the window's decor view, so
 * setContentView must already have run. findRequiredViewAsType fails when a view is missing or has
 * another type, and it names the field in its message. unbind may run only once: it drops the
 * target and nulls each field, and a second call throws IllegalStateException.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class BindInviteCodeActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. It becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private BindInviteCodeActivity target;

    @UiThread
    public BindInviteCodeActivity_ViewBinding(BindInviteCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindInviteCodeActivity_ViewBinding(BindInviteCodeActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBondLayout = Utils.findRequiredViewAsType(source, R.id.bond_layout, "field 'mBondLayout'", RelativeLayout.class);
        target.mBondTextView = Utils.findRequiredViewAsType(source, R.id.bond_invite_code, "field 'mBondTextView'", TextView.class);
        target.mBindLayout = Utils.findRequiredViewAsType(source, R.id.bind_layout, "field 'mBindLayout'", RelativeLayout.class);
        target.mInviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'mInviteCode'", EditText.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindInviteCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mBondLayout = null;
        target.mBondTextView = null;
        target.mBindLayout = null;
        target.mInviteCode = null;
        target.mConfirm = null;
    }
}

/*
 * Butter Knife binding for MailToysActivity. The constructor looks up each view id in a root view
 * and stores it as its declared type in the matching activity field. unbind clears those fields
 * again and may run only once.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class MailToysActivity_ViewBinding implements Unbinder {
  private MailToysActivity target;

  @UiThread
  public MailToysActivity_ViewBinding(MailToysActivity target) {
    // The window decor view is used as the root, so it must be called after setContentView has
    // filled the window, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MailToysActivity_ViewBinding(MailToysActivity target, View source) {
    this.target = target;

    // Butter Knife throws when a required view is missing or has another type. The quoted field
    // name appears in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToysRecyclerView = Utils.findRequiredViewAsType(source, R.id.toys_list, "field 'mToysRecyclerView'", RecyclerView.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mHasAddressLayout = Utils.findRequiredViewAsType(source, R.id.has_address, "field 'mHasAddressLayout'", RelativeLayout.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mNameAndPhone = Utils.findRequiredViewAsType(source, R.id.name_and_phone, "field 'mNameAndPhone'", TextView.class);
    target.mModifyAddress = Utils.findRequiredViewAsType(source, R.id.modify_address, "field 'mModifyAddress'", Button.class);
    target.mNoAddressLayout = Utils.findRequiredViewAsType(source, R.id.no_address, "field 'mNoAddressLayout'", RelativeLayout.class);
    target.mSetAddress = Utils.findRequiredViewAsType(source, R.id.set_address, "field 'mSetAddress'", TextView.class);
    target.mOneToyLayout = Utils.findRequiredViewAsType(source, R.id.onetoylayout, "field 'mOneToyLayout'", RelativeLayout.class);
    target.mTwoToyLayout = Utils.findRequiredViewAsType(source, R.id.twotoylayout, "field 'mTwoToyLayout'", RelativeLayout.class);
    target.OneToyMainLayout = Utils.findRequiredViewAsType(source, R.id.onetoyMaillayout, "field 'OneToyMainLayout'", LinearLayout.class);
    target.tvOnetoyFeight = Utils.findRequiredViewAsType(source, R.id.onetoy_ship, "field 'tvOnetoyFeight'", TextView.class);
    target.btnGetMore = Utils.findRequiredViewAsType(source, R.id.btn_getmore_toys, "field 'btnGetMore'", TextView.class);
    target.mAllCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mAllCheckBox'", CheckBox.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mSelectAllLayout = Utils.findRequiredViewAsType(source, R.id.select_all_layout, "field 'mSelectAllLayout'", RelativeLayout.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailToysActivity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a later call fails even if clearing the fields were
    // interrupted.
    this.target = null;

    // Nulling each view field drops the activity's references to its views once unbinding has run.
    target.mToolbar = null;
    target.mToysRecyclerView = null;
    target.mNetworkException = null;
    target.mHasAddressLayout = null;
    target.mAddress = null;
    target.mNameAndPhone = null;
    target.mModifyAddress = null;
    target.mNoAddressLayout = null;
    target.mSetAddress = null;
    target.mOneToyLayout = null;
    target.mTwoToyLayout = null;
    target.OneToyMainLayout = null;
    target.tvOnetoyFeight = null;
    target.btnGetMore = null;
    target.mAllCheckBox = null;
    target.mCount = null;
    target.mSelectAllLayout = null;
    target.mConfirmButton = null;
  }
}

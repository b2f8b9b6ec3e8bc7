/*
 * Attaches ProfileFragment's view fields to the views of an inflated profile layout and clears
 * them again. The constructor looks up each id in source with findRequiredViewAsType, which throws
 * an exception naming the field if a view is missing or has another type, so the layout must
 * contain every id listed. unbind sets every field back to null and can run only once per binding.
 */
package com.lanlaro.ct.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind, which is how a second
   * unbind is detected.
   */
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.mMyBalance = Utils.findRequiredViewAsType(source, R.id.my_balance, "field 'mMyBalance'", RelativeLayout.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mId = Utils.findRequiredViewAsType(source, R.id.id, "field 'mId'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mIcon'", ImageView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mMyInviteCode = Utils.findRequiredViewAsType(source, R.id.mine_invite, "field 'mMyInviteCode'", TextView.class);
    target.mInviteLayout = Utils.findRequiredViewAsType(source, R.id.item_invite, "field 'mInviteLayout'", RelativeLayout.class);
    target.mCoinRecord = Utils.findRequiredViewAsType(source, R.id.item_coin_record, "field 'mCoinRecord'", RelativeLayout.class);
    target.mBindInviteCode = Utils.findRequiredViewAsType(source, R.id.item_bind_invite_code, "field 'mBindInviteCode'", RelativeLayout.class);
    target.mMyToys = Utils.findRequiredViewAsType(source, R.id.item_my_toys, "field 'mMyToys'", RelativeLayout.class);
    target.mSetting = Utils.findRequiredViewAsType(source, R.id.item_setting, "field 'mSetting'", RelativeLayout.class);
    target.mOrder = Utils.findRequiredViewAsType(source, R.id.item_order, "field 'mOrder'", RelativeLayout.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.mine_head_layout, "field 'headLayout'", RelativeLayout.class);
    target.ivBorder = Utils.findRequiredViewAsType(source, R.id.user_icon_border, "field 'ivBorder'", ImageView.class);
    // Field names and ids need not match: mRefreshLayout takes the view with id rv_profile, and
    // rvMenu the one with rv_custom_menu.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_profile, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_custom_menu, "field 'rvMenu'", RecyclerView.class);
    target.ivChangeName = Utils.findRequiredViewAsType(source, R.id.nick_name_change, "field 'ivChangeName'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.vip_iv, "field 'ivVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and clears the field first, so any later unbind throws
    // IllegalStateException instead of clearing the fragment again.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the old views. The fields then stay
    // null until a new binding is made.
    target.mMyBalance = null;
    target.mNickName = null;
    target.mId = null;
    target.mIcon = null;
    target.mBalance = null;
    target.mMyInviteCode = null;
    target.mInviteLayout = null;
    target.mCoinRecord = null;
    target.mBindInviteCode = null;
    target.mMyToys = null;
    target.mSetting = null;
    target.mOrder = null;
    target.headLayout = null;
    target.ivBorder = null;
    target.mRefreshLayout = null;
    target.rvMenu = null;
    target.ivChangeName = null;
    target.ivVip = null;
  }
}

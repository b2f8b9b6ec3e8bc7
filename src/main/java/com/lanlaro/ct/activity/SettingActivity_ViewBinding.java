/*
 * Binds SettingActivity's toolbar, its music and effect rows with their switches, and its cache,
 * language and logout views by id, then clears them in unbind. Lookups use
 * Utils.findRequiredViewAsType, so a view that is missing or of the wrong type fails at bind time.
 * The one-argument form binds against the window's decor view.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then refuses a second call by throwing.
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // The quoted field names only label the error when a lookup fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBgMusic = Utils.findRequiredViewAsType(source, R.id.game_music, "field 'mBgMusic'", RelativeLayout.class);
    target.mBgMusicSwitch = Utils.findRequiredViewAsType(source, R.id.bg_music_switch, "field 'mBgMusicSwitch'", Switch.class);
    target.mGameEffect = Utils.findRequiredViewAsType(source, R.id.game_effect, "field 'mGameEffect'", RelativeLayout.class);
    target.mGameEffectSwitch = Utils.findRequiredViewAsType(source, R.id.game_effect_switch, "field 'mGameEffectSwitch'", Switch.class);
    target.mBtnCache = Utils.findRequiredViewAsType(source, R.id.item_cache, "field 'mBtnCache'", RelativeLayout.class);
    target.mLanguage = Utils.findRequiredViewAsType(source, R.id.item_change_language, "field 'mLanguage'", RelativeLayout.class);
    target.mLogout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'mLogout'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A repeated unbind is treated as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBgMusic = null;
    target.mBgMusicSwitch = null;
    target.mGameEffect = null;
    target.mGameEffectSwitch = null;
    target.mBtnCache = null;
    target.mLanguage = null;
    target.mLogout = null;
  }
}

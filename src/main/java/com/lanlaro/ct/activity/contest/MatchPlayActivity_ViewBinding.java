/*
 * Binds the views MatchPlayActivity uses: each is looked up by id under a root view, checked for
 * its expected type and written straight into the activity's field. unbind drops the activity
 * reference and nulls each of those fields. The fields are assigned directly, so MatchPlayActivity
 * must keep them visible within this package.
 */
package com.lanlaro.ct.activity.contest;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;
import com.google.android.material.tabs.TabLayout;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MatchPlayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind; null means unbind has already run.
   */
  private MatchPlayActivity target;

  @UiThread
  public MatchPlayActivity_ViewBinding(MatchPlayActivity target) {
    // Roots the lookups at the window's decor view, which only holds these views once the
    // activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchPlayActivity_ViewBinding(MatchPlayActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view is not of the named
    // class, so a layout edit that drops or retypes one of these ids fails here when the activity
    // binds, not later at first use.
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'mBackButton'", ImageButton.class);
    target.mPlayerViewContainer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayerViewContainer'", RelativeLayout.class);
    target.mPlaying = Utils.findRequiredViewAsType(source, R.id.playing, "field 'mPlaying'", LinearLayout.class);
    target.mAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.additional_info, "field 'mAdditionalInfo'", RelativeLayout.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mAdditionalViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mAdditionalViewPager'", ViewPager.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.to_play, "field 'mPlayButton'", ImageView.class);
    target.mGoButton = Utils.findRequiredViewAsType(source, R.id.go, "field 'mGoButton'", ImageView.class);
    target.mWaiting = Utils.findRequiredViewAsType(source, R.id.waiting, "field 'mWaiting'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mPlayerMaskLayout = Utils.findRequiredViewAsType(source, R.id.player_mask_layout, "field 'mPlayerMaskLayout'", RelativeLayout.class);
    target.mPlayingContent = Utils.findRequiredViewAsType(source, R.id.playing_content, "field 'mPlayingContent'", TextView.class);
    // The video view's class comes from the streaming SDK imported above, so the layout must
    // declare that same class under video_view.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", TXCloudVideoView.class);
    // The four direction controls and the camera switch are plain ImageViews; the binding sets no
    // listeners, so their clicks must be wired by the activity itself.
    target.mLeftButton = Utils.findRequiredViewAsType(source, R.id.control_left, "field 'mLeftButton'", ImageView.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.control_right, "field 'mRightButton'", ImageView.class);
    target.mUpButton = Utils.findRequiredViewAsType(source, R.id.control_up, "field 'mUpButton'", ImageView.class);
    target.mDownButton = Utils.findRequiredViewAsType(source, R.id.control_down, "field 'mDownButton'", ImageView.class);
    target.mChangeButton = Utils.findRequiredViewAsType(source, R.id.change_cam, "field 'mChangeButton'", ImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", RelativeLayout.class);
    target.mPlayingMemberIcon = Utils.findRequiredViewAsType(source, R.id.playing_member, "field 'mPlayingMemberIcon'", ImageView.class);
    target.mPlayingMemberNickName = Utils.findRequiredViewAsType(source, R.id.playing_member_nick_name, "field 'mPlayingMemberNickName'", TextView.class);
    target.mPlayingLayout = Utils.findRequiredViewAsType(source, R.id.playing_member_layout, "field 'mPlayingLayout'", RelativeLayout.class);
    // Text views for the counter and queue lines; the binding only stores them and sets no text on
    // them.
    target.mPlayCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'mPlayCounter'", TextView.class);
    target.mQueueInfo = Utils.findRequiredViewAsType(source, R.id.queue_info, "field 'mQueueInfo'", TextView.class);
    target.mMoneyInfoLayout = Utils.findRequiredViewAsType(source, R.id.money_info, "field 'mMoneyInfoLayout'", RelativeLayout.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mToCharge = Utils.findRequiredViewAsType(source, R.id.to_charge, "field 'mToCharge'", ImageView.class);
    target.mMemberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'mMemberCount'", TextView.class);
    // Three fixed slots for room member avatars, each bound under its own id.
    target.mMember1 = Utils.findRequiredViewAsType(source, R.id.room_member_1, "field 'mMember1'", ImageView.class);
    target.mMember2 = Utils.findRequiredViewAsType(source, R.id.room_member_2, "field 'mMember2'", ImageView.class);
    target.mMember3 = Utils.findRequiredViewAsType(source, R.id.room_member_3, "field 'mMember3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchPlayActivity target = this.target;
    // Throws on a second call instead of nulling the fields of an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call hits the check above.
    this.target = null;

    // Nulling every field lets the views be freed along with the activity's window even while the
    // activity object itself may still be referenced.
    target.mBackButton = null;
    target.mPlayerViewContainer = null;
    target.mPlaying = null;
    target.mAdditionalInfo = null;
    target.mTabs = null;
    target.mAdditionalViewPager = null;
    target.mPlayButton = null;
    target.mGoButton = null;
    target.mWaiting = null;
    target.mScrollView = null;
    target.mPlayerMaskLayout = null;
    target.mPlayingContent = null;
    target.mVideoView = null;
    target.mLeftButton = null;
    target.mRightButton = null;
    target.mUpButton = null;
    target.mDownButton = null;
    target.mChangeButton = null;
    target.mLoading = null;
    target.mPlayingMemberIcon = null;
    target.mPlayingMemberNickName = null;
    target.mPlayingLayout = null;
    target.mPlayCounter = null;
    target.mQueueInfo = null;
    target.mMoneyInfoLayout = null;
    target.mPrice = null;
    target.mBalance = null;
    target.mToCharge = null;
    target.mMemberCount = null;
    target.mMember1 = null;
    target.mMember2 = null;
    target.mMember3 = null;
  }
}

/*
 * Connects PlayActivity's view fields to the views of its inflated layout and later disconnects
 * them. The constructors look up each view by id under a root view, cast it to the field's widget
 * type and store it straight into the activity's field. unbind then sets every one of those fields
 * back to null and drops the reference to the activity. The lookups run at construction, so an
 * instance must be made after the activity's content view is set, and unbind may be called only
 * once.
 */
package com.lanlaro.ct.activity;

import android.view.View;
import android.widget.FrameLayout;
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

public class PlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; it becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  private PlayActivity target;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window,
   * including the framework's content frame bound further down.
   */
  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    // The target is stored before any lookup, so if a lookup throws, the fields assigned above the
    // failing line stay set.
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class; a missing id or
    // a view of another type throws IllegalStateException whose message carries the field string,
    // so these strings only serve error reporting.
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'mBackButton'", ImageButton.class);
    target.mPlayerViewContainer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayerViewContainer'", RelativeLayout.class);
    target.mPlaying = Utils.findRequiredViewAsType(source, R.id.playing, "field 'mPlaying'", LinearLayout.class);
    target.mAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.additional_info, "field 'mAdditionalInfo'", RelativeLayout.class);
    // Binding only fetches references: nothing in this class connects the tabs to the pager, sets
    // adapters or attaches listeners.
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mAdditionalViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mAdditionalViewPager'", ViewPager.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.to_play, "field 'mPlayButton'", ImageView.class);
    target.mGoButton = Utils.findRequiredViewAsType(source, R.id.go, "field 'mGoButton'", ImageView.class);
    target.mWaiting = Utils.findRequiredViewAsType(source, R.id.waiting, "field 'mWaiting'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mPlayerMaskLayout = Utils.findRequiredViewAsType(source, R.id.player_mask_layout, "field 'mPlayerMaskLayout'", RelativeLayout.class);
    target.mPlayingContent = Utils.findRequiredViewAsType(source, R.id.playing_content, "field 'mPlayingContent'", TextView.class);
    target.mGoodsImg = Utils.findRequiredViewAsType(source, R.id.room_goods, "field 'mGoodsImg'", ImageView.class);
    target.mPreviewBg = Utils.findRequiredViewAsType(source, R.id.preview_layout_bg, "field 'mPreviewBg'", RelativeLayout.class);
    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'mPreviewLayout'", LinearLayout.class);
    target.mPreviewText = Utils.findRequiredViewAsType(source, R.id.preview_tv, "field 'mPreviewText'", TextView.class);
    // Every lookup here is required, so all the preview views down to room_twocatch_close must
    // exist in the layout even when the screen keeps some of them hidden.
    target.mPreviewTwocatchLayout = Utils.findRequiredViewAsType(source, R.id.preview_twocatch_layout, "field 'mPreviewTwocatchLayout'", RelativeLayout.class);
    target.mGoodsGif = Utils.findRequiredViewAsType(source, R.id.room_twocatch_gif, "field 'mGoodsGif'", ImageView.class);
    target.mGoodsGifClose = Utils.findRequiredViewAsType(source, R.id.room_twocatch_close, "field 'mGoodsGifClose'", ImageView.class);
    // playing2 and the controltwo_* views are bound alongside the control_* views further down;
    // both groups are looked up on every bind, so neither can be dropped from the layout alone.
    target.mPlaying2 = Utils.findRequiredViewAsType(source, R.id.playing2, "field 'mPlaying2'", RelativeLayout.class);
    target.mTwoControlRightButton = Utils.findRequiredViewAsType(source, R.id.controltwo_right, "field 'mTwoControlRightButton'", ImageView.class);
    target.mTwoControlUpButton = Utils.findRequiredViewAsType(source, R.id.controltwo_up, "field 'mTwoControlUpButton'", ImageView.class);
    target.mTwoControlLoadingLayout = Utils.findRequiredViewAsType(source, R.id.controltwo_loading, "field 'mTwoControlLoadingLayout'", LinearLayout.class);
    target.mTwoControlLoading = Utils.findRequiredViewAsType(source, R.id.controltwo_loading_iv, "field 'mTwoControlLoading'", ImageView.class);
    // Both video fields are typed TXCloudVideoView from the Tencent RTMP SDK, so video_view and
    // video_view2 must be declared with that class in the layout or the cast fails.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", TXCloudVideoView.class);
    target.mVideoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'mVideoView2'", TXCloudVideoView.class);
    target.mLeftButton = Utils.findRequiredViewAsType(source, R.id.control_left, "field 'mLeftButton'", ImageView.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.control_right, "field 'mRightButton'", ImageView.class);
    target.mUpButton = Utils.findRequiredViewAsType(source, R.id.control_up, "field 'mUpButton'", ImageView.class);
    target.mDownButton = Utils.findRequiredViewAsType(source, R.id.control_down, "field 'mDownButton'", ImageView.class);
    target.mChangeButton = Utils.findRequiredViewAsType(source, R.id.change_cam, "field 'mChangeButton'", ImageView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mToCharge = Utils.findRequiredViewAsType(source, R.id.to_charge, "field 'mToCharge'", ImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", RelativeLayout.class);
    target.mPlayingMemberIcon = Utils.findRequiredViewAsType(source, R.id.playing_member, "field 'mPlayingMemberIcon'", ImageView.class);
    target.mPlayingMemberNickName = Utils.findRequiredViewAsType(source, R.id.playing_member_nick_name, "field 'mPlayingMemberNickName'", TextView.class);
    target.mPlayingLayout = Utils.findRequiredViewAsType(source, R.id.playing_member_layout, "field 'mPlayingLayout'", RelativeLayout.class);
    target.mPlayCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'mPlayCounter'", TextView.class);
    target.mQueueInfo = Utils.findRequiredViewAsType(source, R.id.queue_info, "field 'mQueueInfo'", TextView.class);
    target.mMoneyInfoLayout = Utils.findRequiredViewAsType(source, R.id.money_info, "field 'mMoneyInfoLayout'", RelativeLayout.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", RelativeLayout.class);
    target.mShowBtn = Utils.findRequiredViewAsType(source, R.id.show_btn, "field 'mShowBtn'", ImageView.class);
    target.mFreePlaysLayout = Utils.findRequiredViewAsType(source, R.id.freeplays_layout, "field 'mFreePlaysLayout'", RelativeLayout.class);
    target.mFreePlaysNumber = Utils.findRequiredViewAsType(source, R.id.freeplays_number, "field 'mFreePlaysNumber'", TextView.class);
    target.tvMachineTime = Utils.findRequiredViewAsType(source, R.id.tv_machine_time, "field 'tvMachineTime'", TextView.class);
    target.mMemberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'mMemberCount'", TextView.class);
    // The three member images are fixed fields, one per id from room_member_1 to room_member_3;
    // showing more would need new ids, new fields and matching lines in unbind.
    target.mMember1 = Utils.findRequiredViewAsType(source, R.id.room_member_1, "field 'mMember1'", ImageView.class);
    target.mMember2 = Utils.findRequiredViewAsType(source, R.id.room_member_2, "field 'mMember2'", ImageView.class);
    target.mMember3 = Utils.findRequiredViewAsType(source, R.id.room_member_3, "field 'mMember3'", ImageView.class);
    // Unlike the rest, this id comes from android.R: the frame the framework places around the
    // layout given to setContentView. The decor-view root contains it, but a root passed to the
    // two-argument constructor that lacks it makes this lookup throw.
    target.mContent = Utils.findRequiredViewAsType(source, android.R.id.content, "field 'mContent'", FrameLayout.class);
    target.mWaitingVip = Utils.findRequiredViewAsType(source, R.id.waiting_vip, "field 'mWaitingVip'", RelativeLayout.class);
    target.mVipGif = Utils.findRequiredViewAsType(source, R.id.vip_layout_gif, "field 'mVipGif'", ImageView.class);
    target.mVipLogo = Utils.findRequiredViewAsType(source, R.id.vip_logo, "field 'mVipLogo'", ImageView.class);
    target.vipLayout = Utils.findRequiredViewAsType(source, R.id.vip_layout_btn, "field 'vipLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the activity can still be reached after this.target is cleared.
    PlayActivity target = this.target;
    // A repeated unbind throws rather than doing nothing, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here in the same order, so the activity keeps no
    // view references after unbind and any of its code that runs later sees null fields.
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
    target.mGoodsImg = null;
    target.mPreviewBg = null;
    target.mPreviewLayout = null;
    target.mPreviewText = null;
    target.mPreviewTwocatchLayout = null;
    target.mGoodsGif = null;
    target.mGoodsGifClose = null;
    target.mPlaying2 = null;
    target.mTwoControlRightButton = null;
    target.mTwoControlUpButton = null;
    target.mTwoControlLoadingLayout = null;
    target.mTwoControlLoading = null;
    target.mVideoView = null;
    target.mVideoView2 = null;
    target.mLeftButton = null;
    target.mRightButton = null;
    target.mUpButton = null;
    target.mDownButton = null;
    target.mChangeButton = null;
    target.mPrice = null;
    target.mBalance = null;
    target.mToCharge = null;
    target.mLoading = null;
    target.mPlayingMemberIcon = null;
    target.mPlayingMemberNickName = null;
    target.mPlayingLayout = null;
    target.mPlayCounter = null;
    target.mQueueInfo = null;
    target.mMoneyInfoLayout = null;
    target.mVideoLayout = null;
    target.mShowBtn = null;
    target.mFreePlaysLayout = null;
    target.mFreePlaysNumber = null;
    target.tvMachineTime = null;
    target.mMemberCount = null;
    target.mMember1 = null;
    target.mMember2 = null;
    target.mMember3 = null;
    target.mContent = null;
    target.mWaitingVip = null;
    target.mVipGif = null;
    target.mVipLogo = null;
    target.vipLayout = null;
  }
}

/*
 * Connects the twenty header views of MatchDetailAdapter.HeaderViewHolder to their fields when
 * ButterKnife.bind runs in the holder's constructor. The constructor looks up each id under the
 * inflated header view and checks it against the declared type. unbind() clears its own target
 * first and then every field, and a second call throws. The adapter's status logic shows and hides
 * these panels, so every id here must exist in the header layout or building the header fails.
 */
package com.lanlaro.ct.widget.contest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class MatchDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private MatchDetailAdapter.HeaderViewHolder target;

    @UiThread
    public MatchDetailAdapter$HeaderViewHolder_ViewBinding(MatchDetailAdapter.HeaderViewHolder target, View source) {
        // The target is saved before any lookup so unbind can reach it later; if a lookup throws,
        // the fields already assigned stay set on the holder.
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.match_name, "field 'name'", TextView.class);
        target.baseInfo = Utils.findRequiredViewAsType(source, R.id.base_info, "field 'baseInfo'", TextView.class);
        target.prizeInfo = Utils.findRequiredViewAsType(source, R.id.prize_info, "field 'prizeInfo'", TextView.class);
        target.rules = Utils.findRequiredViewAsType(source, R.id.rules, "field 'rules'", TextView.class);
        // The view found for check_in_layout must be a LinearLayout and the panels below must be
        // RelativeLayouts, otherwise the type check throws while the header is being created.
        target.checkInLayout = Utils.findRequiredViewAsType(source, R.id.check_in_layout, "field 'checkInLayout'", LinearLayout.class);
        target.alipay = Utils.findRequiredViewAsType(source, R.id.ali_pay, "field 'alipay'", ImageView.class);
        target.wechatPay = Utils.findRequiredViewAsType(source, R.id.wechat_pay, "field 'wechatPay'", ImageView.class);
        target.checkedLayout = Utils.findRequiredViewAsType(source, R.id.checked_in_layout, "field 'checkedLayout'", RelativeLayout.class);
        target.checkedContent = Utils.findRequiredViewAsType(source, R.id.checked_content, "field 'checkedContent'", TextView.class);
        target.prepareLayout = Utils.findRequiredViewAsType(source, R.id.prepare_layout, "field 'prepareLayout'", RelativeLayout.class);
        target.prepareImage = Utils.findRequiredViewAsType(source, R.id.prepare_image, "field 'prepareImage'", ImageView.class);
        target.timeCountDownTv = Utils.findRequiredViewAsType(source, R.id.time_count_down, "field 'timeCountDownTv'", TextView.class);
        target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
        target.playingContent = Utils.findRequiredViewAsType(source, R.id.playing_content, "field 'playingContent'", TextView.class);
        // actionButton receives the view with id playing_image; the adapter attaches the click
        // listener that opens the match rooms to it.
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.playing_image, "field 'actionButton'", ImageView.class);
        target.endImage = Utils.findRequiredViewAsType(source, R.id.end_image, "field 'endImage'", ImageView.class);
        target.endContent = Utils.findRequiredViewAsType(source, R.id.end_content, "field 'endContent'", TextView.class);
        target.endAndCancelLayout = Utils.findRequiredViewAsType(source, R.id.end_and_cancel_layout, "field 'endAndCancelLayout'", RelativeLayout.class);
        target.checkInListHeader = Utils.findRequiredViewAsType(source, R.id.check_in_user_list_header, "field 'checkInListHeader'", RelativeLayout.class);
        target.prizeUserListHeader = Utils.findRequiredViewAsType(source, R.id.prize_user_list_header, "field 'prizeUserListHeader'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // this.target is read into a local and then cleared before the fields, so the binding
        // keeps no reference to the holder and any later call stops at the null check.
        MatchDetailAdapter.HeaderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After these assignments every view field of the holder is null, so the adapter must not
        // bind this holder again; each setText or setVisibility would then fail.
        target.name = null;
        target.baseInfo = null;
        target.prizeInfo = null;
        target.rules = null;
        target.checkInLayout = null;
        target.alipay = null;
        target.wechatPay = null;
        target.checkedLayout = null;
        target.checkedContent = null;
        target.prepareLayout = null;
        target.prepareImage = null;
        target.timeCountDownTv = null;
        target.playingLayout = null;
        target.playingContent = null;
        target.actionButton = null;
        target.endImage = null;
        target.endContent = null;
        target.endAndCancelLayout = null;
        target.checkInListHeader = null;
        target.prizeUserListHeader = null;
    }
}

/*
 * Binds a MatchItemViewHolder's widget fields to views in one inflated match row and later
 * releases them. The constructor looks up each id in the source view and assigns it to the
 * matching holder field; unbind nulls the same fields. The constructor has to run before the
 * holder's fields are read. Unbind works only once per instance.
 */
package com.lanlaro.ct.widget.contest;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

/**
 * ButterKnife finds this class by name from ButterKnife.bind(this, view) in MatchItemViewHolder's
 * constructor, so the name has to stay as it is for binding to work.
 */
public class MatchesAdapter$MatchItemViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields this binding fills. It is nulled on unbind so that a second unbind
     * can be detected.
     */
    private MatchesAdapter.MatchItemViewHolder target;

    @UiThread
    public MatchesAdapter$MatchItemViewHolder_ViewBinding(MatchesAdapter.MatchItemViewHolder target, View source) {
        this.target = target;

        // Each lookup is a required one. If the id is missing from the row layout, or the view is
        // not of the given class, binding fails with an exception whose message names the field in
        // the quoted text.
        target.statusTitle = Utils.findRequiredViewAsType(source, R.id.status_title, "field 'statusTitle'", TextView.class);
        target.countInfo = Utils.findRequiredViewAsType(source, R.id.count_info, "field 'countInfo'", TextView.class);
        target.firstPrize = Utils.findRequiredViewAsType(source, R.id.first, "field 'firstPrize'", TextView.class);
        target.secondPrize = Utils.findRequiredViewAsType(source, R.id.second, "field 'secondPrize'", TextView.class);
        target.thirdPrize = Utils.findRequiredViewAsType(source, R.id.third, "field 'thirdPrize'", TextView.class);
        target.fourthPrize = Utils.findRequiredViewAsType(source, R.id.fourth, "field 'fourthPrize'", TextView.class);
        target.fifthPrize = Utils.findRequiredViewAsType(source, R.id.fifth, "field 'fifthPrize'", TextView.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
        target.startDateAndPrice = Utils.findRequiredViewAsType(source, R.id.start_date_and_price, "field 'startDateAndPrice'", TextView.class);
        target.actionContent = Utils.findRequiredViewAsType(source, R.id.action_content, "field 'actionContent'", TextView.class);
        target.checkInInfo = Utils.findRequiredViewAsType(source, R.id.check_in_info, "field 'checkInInfo'", RelativeLayout.class);
        target.bgPart = Utils.findRequiredViewAsType(source, R.id.match_bg_part, "field 'bgPart'", ImageView.class);
        target.prizeTitle = Utils.findRequiredViewAsType(source, R.id.prize_title, "field 'prizeTitle'", TextView.class);
        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchesAdapter.MatchItemViewHolder target = this.target;
        // A repeated unbind fails fast here, because the first call cleared target just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the holder's references to the row views. Any field added to
        // the constructor also needs a matching line here.
        target.statusTitle = null;
        target.countInfo = null;
        target.firstPrize = null;
        target.secondPrize = null;
        target.thirdPrize = null;
        target.fourthPrize = null;
        target.fifthPrize = null;
        target.startTime = null;
        target.startDateAndPrice = null;
        target.actionContent = null;
        target.checkInInfo = null;
        target.bgPart = null;
        target.prizeTitle = null;
        target.itemLayout = null;
    }
}

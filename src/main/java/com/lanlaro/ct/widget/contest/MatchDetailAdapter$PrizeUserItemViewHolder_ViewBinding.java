/*
 * Connects the seven views of one ranking row to MatchDetailAdapter.PrizeUserItemViewHolder when
 * ButterKnife.bind runs in its constructor, and unbind() releases them again, at most once per
 * binding.
 */
package com.lanlaro.ct.widget.contest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class MatchDetailAdapter$PrizeUserItemViewHolder_ViewBinding implements Unbinder {
    private MatchDetailAdapter.PrizeUserItemViewHolder target;

    @UiThread
    public MatchDetailAdapter$PrizeUserItemViewHolder_ViewBinding(MatchDetailAdapter.PrizeUserItemViewHolder target, View source) {
        this.target = target;

        // rank_img and rank_text are both required even though the adapter shows the image only
        // for the first three positions and the text for the rest. Each lookup throws if its id is
        // missing or the view has another type.
        target.rankImage = Utils.findRequiredViewAsType(source, R.id.rank_img, "field 'rankImage'", ImageView.class);
        target.rankText = Utils.findRequiredViewAsType(source, R.id.rank_text, "field 'rankText'", TextView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'userIcon'", ImageView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
        target.catchCount = Utils.findRequiredViewAsType(source, R.id.catch_count, "field 'catchCount'", TextView.class);
        target.usedTime = Utils.findRequiredViewAsType(source, R.id.used_time, "field 'usedTime'", TextView.class);
        target.prize = Utils.findRequiredViewAsType(source, R.id.prize, "field 'prize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchDetailAdapter.PrizeUserItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first means a second unbind throws at the null check before any
        // field is touched.
        this.target = null;

        target.rankImage = null;
        target.rankText = null;
        target.userIcon = null;
        target.nickName = null;
        target.catchCount = null;
        target.usedTime = null;
        target.prize = null;
    }
}

/*
 * Connects the four views of one check-in row to the fields of
 * MatchDetailAdapter.CheckInUserItemViewHolder; ButterKnife.bind in that holder's constructor
 * finds this class by name and calls its constructor. unbind() may run only once: it drops the
 * holder and nulls every field, so the row's views are no longer referenced through it.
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

public class MatchDetailAdapter$CheckInUserItemViewHolder_ViewBinding implements Unbinder {
    private MatchDetailAdapter.CheckInUserItemViewHolder target;

    @UiThread
    public MatchDetailAdapter$CheckInUserItemViewHolder_ViewBinding(MatchDetailAdapter.CheckInUserItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given type, and the quoted text names the field in that error.
        target.rank = Utils.findRequiredViewAsType(source, R.id.rank_text, "field 'rank'", TextView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'userIcon'", ImageView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
        target.checkInTime = Utils.findRequiredViewAsType(source, R.id.check_in_time, "field 'checkInTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchDetailAdapter.CheckInUserItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rank = null;
        target.userIcon = null;
        target.nickName = null;
        target.checkInTime = null;
    }
}

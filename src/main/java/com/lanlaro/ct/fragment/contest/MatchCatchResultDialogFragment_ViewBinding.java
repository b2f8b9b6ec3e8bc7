/*
 * Binds the six view fields of a MatchCatchResultDialogFragment from its inflated root by id, and
 * each lookup throws if the view is missing or not of the expected type, so the layout must
 * contain all six. unbind reverses this by nulling every bound field and the target reference.
 */
package com.lanlaro.ct.fragment.contest;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlaro.ct.R;

public class MatchCatchResultDialogFragment_ViewBinding implements Unbinder {
  private MatchCatchResultDialogFragment target;

  @UiThread
  public MatchCatchResultDialogFragment_ViewBinding(MatchCatchResultDialogFragment target,
      View source) {
    this.target = target;

    target.mCurrentRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mCurrentRank'", TextView.class);
    target.mPrizeCount = Utils.findRequiredViewAsType(source, R.id.prize_count, "field 'mPrizeCount'", TextView.class);
    target.mUsedCount = Utils.findRequiredViewAsType(source, R.id.used_count, "field 'mUsedCount'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTime'", TextView.class);
    target.mOk = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", Button.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchCatchResultDialogFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here rather than touch the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurrentRank = null;
    target.mPrizeCount = null;
    target.mUsedCount = null;
    target.mTotalTime = null;
    target.mOk = null;
    target.mTitle = null;
  }
}

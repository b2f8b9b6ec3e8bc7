/*
 * A default LinearLayoutManager, vertical as its one-argument constructor makes it. Its only
 * change is that a layout pass that throws IndexOutOfBoundsException is logged instead of crashing
 * the app.
 */
package com.lanlaro.ct.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.util.DebugLog;

/**
 * A vertical list that survives the "Inconsistency detected" IndexOutOfBoundsException RecyclerView
 * throws while laying out after its data changed; the next layout shows the new data.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Any other exception still propagates; this one's message goes to DebugLog under this
            // class's name.
            DebugLog.logError("WrapContentLinearLayoutManager", e.toString());
        }
    }
}

/*
 * Serves as both the list's scroll listener and the SwipeRefreshLayout's refresh listener,
 * forwarding both to one LoadMoreListener. The loadingData flag changes only through
 * setLoadingData. The host must raise it when a load starts and clear it when the load ends, or
 * each idle at the bottom asks again.
 */
package com.lanlaro.ct.widget.playershow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh goes to onRefresh. When the list stops scrolling with its last item in view and
 * no load is running, onLoadMore asks for the next page; the listener decides whether there is one.
 */
public class LoadDataScrollController extends RecyclerView.OnScrollListener implements SwipeRefreshLayout.OnRefreshListener {
    private LoadMoreListener listener;
    private boolean loadingData;

    public LoadDataScrollController(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Grid layouts are LinearLayoutManagers too.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With 10 items and the last visible one at 9, 9 + 1 >= 10 fires; an empty list gives -1 +
        // 1 >= 0 and fires too. The cast requires a LinearLayoutManager or a subclass.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingData
                && layoutManager.findLastVisibleItemPosition() + 1 >= layoutManager.getItemCount()) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        listener.onRefresh();
    }

    public interface LoadMoreListener {
        void onLoadMore();

        void onRefresh();
    }
}

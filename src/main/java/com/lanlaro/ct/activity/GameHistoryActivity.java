/*
 * Shows the user's game records page by page and opens a queue dialog on a userWait socket
 * message. onCreate binds the views, initViews sets up the list and its end-of-list scroll check,
 * and then loadGrabRecords fetches the first page. Pull-to-refresh resets page and hasMore and
 * loads again. Each reply is copied into grabRecords and either replaces the adapter's content,
 * for the first page, or is appended, while page advances only after a full page of PAGE_SIZE. The
 * socket listener is attached in onResume and removed in onPause.
 */
package com.lanlaro.ct.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.GameHistoryInfo;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.widget.CustomSnackbar;
import com.lanlaro.ct.widget.GameHistoryAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏记录界面
 */

public class GameHistoryActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageCallback {

    /**
     * These view fields are filled in by ButterKnife.bind in onCreate through
     * GameHistoryActivity_ViewBinding.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.bill_list)
    RecyclerView mBillListRecyclerView;

    @BindView(R.id.appbar_layout)
    AppBarLayout mBarLayout;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;

    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    private GameHistoryAdapter adapter;

    /**
     * Copy of the latest reply's list, rebuilt for each response.
     */
    private List<GameHistoryInfo.GrabListBean> grabRecords;

    private LinearLayoutManager layoutManager;

    /**
     * Next page to request; it moves on only after a full page arrives.
     */
    private int page = 1;

    private static final int PAGE_SIZE = 20;

    private static final String TAG = GameHistoryActivity.class.getSimpleName();

    /**
     * Starts true, is closed by a short or empty later page, and is reopened by refresh.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_history);
        ButterKnife.bind(this);
        initViews();
        // Runs after initViews so the adapter exists when the reply lands; the spinner it turns on
        // makes end-of-list scrolls show the loading notice until the reply.
        loadGrabRecords();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; the first-page reply clears the adapter, so old rows
                // are replaced.
                hasMore = true;
                page = 1;
                loadGrabRecords();
            }
        });
    }

    private void initViews(){
        mToolbar.setTitle(R.string.game_history_title);
        mToolbar.setNavigationOnClickListener(this);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        mBillListRecyclerView.setLayoutManager(layoutManager);
        adapter = new GameHistoryAdapter(this);
        mBillListRecyclerView.setAdapter(adapter);
        // The retry layout and the toolbar navigation share onClick, which tells them apart by
        // view id.
        mNetworkException.setOnClickListener(this);

        mBillListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // lastItem + 1 equals the item count when findLastVisibleItemPosition() gives the final index, e.g. 39
                    // with 40 items.
                    final int lastItem = layoutManager.findLastVisibleItemPosition();
                    if (lastItem + 1 == adapter.getItemCount()) {
                        // While mRefreshLayout.isRefreshing() holds, no request is sent and only a notice is
                        // shown.
                        if (mRefreshLayout.isRefreshing()) {
                            CustomSnackbar.create(mBillListRecyclerView, R.string.loading_more, Snackbar.LENGTH_SHORT)
                                    .setBackgroundRes(R.color.colorPrimary)
                                    .setAlpha(0.8f)
                                    .setTextColorRes(R.color.colorWhite)
                                    .show();
                        } else {
                            //自动加载更多
                            if(hasMore){
                               loadGrabRecords();
                            }else{
                                CustomSnackbar.create(mBillListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                        .setBackgroundRes(R.color.colorPrimary)
                                        .setAlpha(0.8f)
                                        .setTextColorRes(R.color.colorWhite)
                                        .show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the page held in page, with PAGE_SIZE records, and merges the reply into the
     * adapter and the paging state.
     */
    private void loadGrabRecords() {
        mRefreshLayout.setRefreshing(true);
        ApiRequests.getGrabRecords(page, PAGE_SIZE, new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // A late reply after the user has left leaves the views alone.
                if(isDestroyed() || isFinishing()){
                    return;
                }
                Gson gson = new Gson();
                GameHistoryInfo gameHistoryInfo = gson.fromJson(data, GameHistoryInfo.class);
                grabRecords = new ArrayList<>();
                grabRecords.addAll(gameHistoryInfo.getGrabList());
                // remember whether this response is the first page before the page counter moves on
                final boolean firstPage = page == 1;
                // An empty first page clears the old rows before showing the empty layout, so a
                // refresh that returns nothing leaves no stale records; an empty later page only
                // stops paging.
                if (grabRecords.size() == 0) {
                    if(page == 1) {
                        adapter.clearRecords();
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    }else{
                        hasMore = false;
                    }
                }else{
                    // With 27 records, page 1 returns 20 and page becomes 2; page 2 returns 7, so
                    // hasMore turns false and page stays 2.
                    if(grabRecords.size() < PAGE_SIZE){
                        hasMore = false;
                        CustomSnackbar.create(mBillListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColorRes(R.color.colorWhite)
                                .show();
                    }else{
                        hasMore = true;
                        page ++;
                    }
                    mDataEmptyLayout.setVisibility(View.GONE);
                    // Uses the value captured before page++, because a full first page has already
                    // moved page on.
                    if(firstPage) {
                        adapter.clearRecords();
                    }
                    adapter.addRecords(grabRecords);
                }
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int code, String msg) {
                // Any failure stops the spinner, and the retry layout appears only when the device
                // is offline.
                mRefreshLayout.setRefreshing(false);
                if(!NetworkUtils.isNetworkAvailable()){
                    mNetworkException.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The dialog is added only if none tagged "queue" is attached, and commitAllowingStateLoss
     * avoids throwing when the state was already saved.
     */
    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment dialogFragment = QueueDialogFragment.newInstance(queueOkInfo);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(dialogFragment, "queue").commitAllowingStateLoss();
        }
    }

    @Override
    public void onSocketMessage(int code, String msg) {
        DebugLog.logError(TAG, "type:" + code + "data:" + msg);
        switch (code) {
            case 0:
                JsonObject object = new JsonParser().parse(msg).getAsJsonObject();
                String action = object.get("action").getAsString();
                switch (action) {
                    case "userWait":
                        QueueOkInfo queueOkInfo = new Gson().fromJson(msg, QueueOkInfo.class);
                        showQueueDialog(queueOkInfo);
                        break;
                }
                break;

            case -1:
                DebugLog.logError(TAG, "WebSocket exception");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the retry layout here is the toolbar navigation, so it acts as back.
        if(v.getId() != R.id.network_exception_layout){
           onBackPressed();
        }else{
           // Reloads the page the failed request asked for, since page only advances after a full
           // reply.
           mNetworkException.setVisibility(View.GONE);
           loadGrabRecords();
        }
    }

    @Override
    protected void onPause() {
        // Detaches before pausing, so socket messages reach only a resumed screen.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume, matching the removal in onPause.
        WSManager.getInstance().addListener(this);
    }
}

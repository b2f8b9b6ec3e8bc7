/*
 * Shows the user's coin transactions page by page with the current balance, and opens a queue
 * dialog when a socket message asks for one. onCreate binds the views, initViews wires up the list
 * and starts the first load, and loadCoinRecords fetches one page of PAGE_SIZE records. A
 * first-page reply replaces the list and any later page is appended. The fields page and hasMore
 * are shared by pull-to-refresh, the end-of-list scroll check and the reply handler: refresh
 * resets them, and the handler advances or closes them. The socket listener is attached in
 * onResume and removed in onPause, so messages are handled only while the screen is resumed.
 */
package com.lanlaro.ct.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lanlaro.ct.bean.CoinRecord;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.widget.CoinRecordAdapter;
import com.lanlaro.ct.widget.CustomSnackbar;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 交易记录界面
 */

public class CoinHistoryActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageCallback {

    /**
     * These view fields are filled in by ButterKnife.bind in onCreate through
     * CoinHistoryActivity_ViewBinding and stay null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.coin_list)
    RecyclerView mCoinHistoryRecyclerView;

    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;

    @BindView(R.id.balance)
    TextView mBalance;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;

    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    /**
     * Holds the shown records; a first-page reply clears it before adding, and later pages append
     * to it.
     */
    private CoinRecordAdapter adapter;

    /**
     * Kept so the scroll listener can ask for the last visible position.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Next page to request, starting at 1; it moves on only after a full page arrives, so a short
     * last page leaves it pointing at that same page.
     */
    private int page = 1;

    /**
     * Starts false and is set by each reply; pull-to-refresh forces it true before reloading.
     */
    private boolean hasMore;

    /**
     * Last parsed reply; its total_coin replaces the balance text.
     */
    private CoinRecord coinRecord;

    /**
     * Records asked for per request; a reply with fewer than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    private static final String TAG = CoinHistoryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_history);
        // Must run before initViews, which reads the bound fields.
        ButterKnife.bind(this);
        initViews();
        // Refresh restarts at page 1 and reopens paging; the first-page reply then clears the
        // adapter, so the list is replaced rather than appended.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hasMore = true;
                page = 1;
                loadCoinRecords();
            }
        });
    }

    private void initViews(){
        mToolbar.setTitle(R.string.check_list);
        mToolbar.setNavigationOnClickListener(this);
        mCollapseToolbar.setTitleEnabled(false);
        // The retry layout and the toolbar navigation both call onClick, which tells them apart by
        // view id.
        mNetworkException.setOnClickListener(this);
        adapter = new CoinRecordAdapter();
        // The balance comes from the session until the first non-empty reply overwrites it with
        // the server's total.
        mBalance.setText(String.valueOf(SessionManager.getInstance().getTotalCoin()));
        layoutManager = new LinearLayoutManager(getApplicationContext());
        mCoinHistoryRecyclerView.setLayoutManager(layoutManager);
        mCoinHistoryRecyclerView.setAdapter(adapter);

        mCoinHistoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only when scrolling stops. lastItem + 1 equals the item count when
                    // findLastVisibleItemPosition() gives the final index, e.g. 19 with 20 items.
                    final int lastItem = layoutManager.findLastVisibleItemPosition();
                    if (lastItem + 1 == adapter.getItemCount()) {
                        // While mRefreshLayout.isRefreshing() holds, no request is sent and only a notice is
                        // shown.
                        if (mRefreshLayout.isRefreshing()) {
                            CustomSnackbar.create(mCoinHistoryRecyclerView, R.string.loading_more, Snackbar.LENGTH_SHORT)
                                    .setBackgroundRes(R.color.colorPrimary)
                                    .setAlpha(0.8f)
                                    .setTextColorRes(R.color.colorWhite)
                                    .show();
                        } else {
                            if (hasMore) {
                                loadCoinRecords();
                            } else {
                                CustomSnackbar.create(mCoinHistoryRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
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
        // First load, made once the list and scroll listener exist; while it runs the spinner is
        // on, so end-of-list scrolls only show the loading notice.
        this.loadCoinRecords();
    }

    /**
     * Called from onResume and paired with removeListener in onPause.
     */
    private void registerSocket() {
        WSManager.getInstance().addListener(this);
    }

    /**
     * Requests the page held in page, with PAGE_SIZE records, and merges the reply into the
     * adapter, the balance text and the paging state.
     */
    private void loadCoinRecords() {
        // The indicator is on while a request is out, so a second scroll to the end sends no
        // second request for the same page.
        mRefreshLayout.setRefreshing(true);
        ApiRequests.getCoinRecords(page, PAGE_SIZE, new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // A reply can arrive after the user has left; the views are then left alone.
                if(isDestroyed() || isFinishing()){
                    return;
                }
                Gson gson = new Gson();
                // Gson returns null for a null data string, and the next check treats that like an
                // empty list.
                coinRecord = gson.fromJson(data, CoinRecord.class);
                // remember whether this response is the first page before the page counter moves on
                final boolean firstPage = page == 1;
                // For an empty reply, being offline shows the retry layout, an empty first page
                // shows the empty layout, and an empty later page only closes paging.
                if (coinRecord == null || coinRecord.getConinList() == null || coinRecord.getConinList().size() == 0) {
                    if(!NetworkUtils.isNetworkAvailable()){
                       mNetworkException.setVisibility(View.VISIBLE);
                    }else if(page == 1){
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    }else{
                        hasMore = false;
                    }
                } else {
                    // With 45 records, pages 1 and 2 return 20 each and page becomes 3; page 3
                    // returns 5, so hasMore turns false and page stays 3.
                    if(coinRecord.getConinList().size() < PAGE_SIZE){
                        hasMore = false;
                        CustomSnackbar.create(mCoinHistoryRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColorRes(R.color.colorWhite)
                                .show();
                    }else{
                        hasMore = true;
                        page ++;
                    }
                    mDataEmptyLayout.setVisibility(View.GONE);
                    mBalance.setText(String.valueOf(coinRecord.getTotal_coin()));
                    // Uses the value captured before page++, because page has already moved on
                    // after a full first page.
                    if(firstPage) {
                        adapter.clearRecords();
                    }
                    adapter.addRecords(coinRecord.getConinList());
                }
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed request stops the spinner too, pull-to-refresh included.
                mRefreshLayout.setRefreshing(false);
                // Offline, the retry layout shows, as for an empty reply.
                if (!NetworkUtils.isNetworkAvailable()) {
                    mNetworkException.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The dialog is added only if none tagged "queue" is attached, so repeated userWait messages
     * show one dialog; commitAllowingStateLoss lets the commit run after the state was saved
     * instead of throwing.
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
                    case "goods":
                        break;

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
            // Reloads the same page the failed request asked for, since page only advances after a
            // full reply.
            mNetworkException.setVisibility(View.GONE);
            loadCoinRecords();
        }
    }

    @Override
    protected void onPause() {
        // Detaches before pausing, so socket messages, and the dialog they open, reach only a
        // resumed screen.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerSocket();
    }
}

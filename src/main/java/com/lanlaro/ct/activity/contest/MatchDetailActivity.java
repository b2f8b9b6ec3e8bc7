/*
 * Shows one contest's user list in pages. The contest arrives in the launching intent, or on
 * re-creation from a JSON copy in AppPrefs. Each resume or pull-to-refresh clears the list and
 * fetches the contest from the server, and that reply picks a rank or check-in list, which is then
 * loaded PAGE_SIZE entries at a time. Scrolling to the bottom while idle fetches the next page if
 * the last one was full. All requests share the reloads counter so that replies from before a
 * restart are dropped, and the refresh spinner doubles as the busy flag; while resumed, WebSocket
 * "userWait" messages open a queue dialog.
 */
package com.lanlaro.ct.activity.contest;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import com.lanlaro.ct.activity.WebActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.contest.MatchDetailCheckInData;
import com.lanlaro.ct.bean.contest.MatchDetailRankData;
import com.lanlaro.ct.bean.contest.MatchesData;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.widget.CustomSnackbar;
import com.lanlaro.ct.widget.contest.MatchDetailAdapter;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * T only parameterizes the adapter, and no code here reads T values itself; onClick serves both
 * the toolbar navigation and the network-error layout.
 */
public class MatchDetailActivity<T> extends BaseActivity implements View.OnClickListener, WSManager.MessageCallback {

    private static final String TAG = MatchDetailActivity.class.getSimpleName();

    /**
     * Fields bound by ButterKnife are package-private so MatchDetailActivity_ViewBinding, in this
     * package, can assign them directly.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.users_list)
    RecyclerView mUserListRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    /**
     * Kept as a field so the scroll listener can ask it for the last visible position.
     */
    private LinearLayoutManager layoutManager;

    private MatchDetailAdapter<T> adapter;

    /**
     * Starts as the intent's copy and is replaced by the server's copy on each successful contest
     * fetch; its id keys both requests.
     */
    private MatchesData.ContestListBean matchInfo;

    /**
     * Next page number to request, 1-based; it only advances after a full page arrives.
     */
    private int page = 1;
    /** Counts the restarts from page 1; a reply to a request sent before the latest restart is dropped. */
    private int reloads;
    /**
     * True when the last page returned was full, so another may exist; set back to true on every
     * restart from page 1.
     */
    private boolean hasMore;
    /**
     * A reply with fewer entries than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * List types passed to getContestUserList; they also pick which response class the reply is
     * parsed into.
     */
    public static final int TYPE_RANK = 0;
    public static final int TYPE_CHECK_IN = 1;

    /**
     * Needs the ButterKnife binding done first, since it touches the bound views; the launching
     * intent must carry a parcelable "match_info" or first creation fails with a null pointer.
     */
    private void initViews(Bundle savedInstanceState) {
        mToolbar.setTitle(getTitle());
        setSupportActionBar(mToolbar);
        
        mToolbar.setNavigationOnClickListener(this);
        mNetworkException.setOnClickListener(this);
        
        // On re-creation the contest comes from the JSON copy stored under the same key at first
        // creation, not from the intent.
        if (savedInstanceState != null) {
            matchInfo = MatchesData.ContestListBean.fromJsonString(AppPrefs.getInstance().getString("match_info"));
        } else {
            matchInfo = getIntent().getExtras().getParcelable("match_info");
            AppPrefs.getInstance().saveValue("match_info", matchInfo.toJson());
        }

        layoutManager = new LinearLayoutManager(this);
        mUserListRecyclerView.setLayoutManager(layoutManager);

        adapter = new MatchDetailAdapter<>(this, matchInfo);
        mUserListRecyclerView.setAdapter(adapter);
        mUserListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reached the last item while idle: load the next page if there is one
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() + 1 == MatchDetailActivity.this.adapter.getItemCount()) {
                    // A showing spinner means a request is still in flight, so only a notice
                    // appears and no second page is requested.
                    if (mRefreshLayout.isRefreshing()) {
                        CustomSnackbar.create(mUserListRecyclerView, R.string.loading_more,
                                BaseTransientBottomBar.LENGTH_SHORT)
                                .setBackgroundRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColorRes(R.color.colorWhite)
                                .show();
                    } else {
                        if (hasMore) {
                            loadMatchInfo();
                        } else {
                            CustomSnackbar.create(mUserListRecyclerView, R.string.no_more,
                                    BaseTransientBottomBar.LENGTH_SHORT)
                                    .setBackgroundRes(R.color.colorPrimary)
                                    .setAlpha(0.8f)
                                    .setTextColorRes(R.color.colorWhite)
                                    .show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Paired with removeListener in onPause, so messages only arrive while the activity is
     * resumed.
     */
    private void registerWebSocket() {
        WSManager.getInstance().addListener(this);
    }

    /**
     * First step of every load: fetches the contest, then chains into loadUserList from the reply.
     * It does not reset page, so calling it with items already shown continues from the current
     * page.
     */
    private void loadMatchInfo() {
        // Set before the request; the scroll listener reads it as the busy flag, and it is cleared
        // only when the user-list reply or an error arrives.
        mRefreshLayout.setRefreshing(true);
        // Snapshot of the restart counter: if this is sent in round 3 and a pull-to-refresh then
        // moves reloads to 4, this reply is ignored.
        final int round = reloads;
        ApiRequests.getContestInfo(
                matchInfo.getId(),
                new RequestListener() {
                    @Override
                    public void onSuccess(int code, String message, String response) {
                        if (round != reloads) {
                            return;
                        }
                        matchInfo = new Gson().fromJson(response, MatchesData.ContestListBean.class);
                        int type = TYPE_RANK;

                        // Status strings "5", "7", "8" and "9" switch to the check-in list; any
                        // other status keeps the rank list. getStatus() must be non-null here.
                        if (matchInfo.getStatus().equals("7")
                                || matchInfo.getStatus().equals("8")
                                || matchInfo.getStatus().equals("9")
                                || matchInfo.getStatus().equals("5")) {
                            type = TYPE_CHECK_IN;
                        }

                        // The adapter gets the new contest before any rows of the new list are
                        // added.
                        adapter.updateContest(matchInfo);

                        loadUserList(type);
                    }

                    @Override
                    public void onError(int code, String message) {
                        mRefreshLayout.setRefreshing(false);

                        // Only a missing network shows the retry layout; other errors just stop
                        // the spinner and leave the list as it is.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            mNetworkException.setVisibility(View.VISIBLE);
                            mNetworkException.setOnClickListener(MatchDetailActivity.this);
                        }
                    }
                }
        );
    }

    /**
     * Requests page number `page` of the given list type and appends it. The counter is read again
     * here, so a restart between the contest reply and the list reply still drops this one.
     */
    private void loadUserList(final int type) {
        final int round = reloads;
        ApiRequests.getContestUserList(
                type,
                matchInfo.getId(),
                page,
                PAGE_SIZE,
                new RequestListener() {
                    @Override
                    public void onSuccess(int code, String message, String response) {
                        // Skips the UI update once the activity is going away, or when a restart
                        // has happened since this request was sent.
                        if (MatchDetailActivity.this == null
                                || MatchDetailActivity.this.isDestroyed()
                                || MatchDetailActivity.this.isFinishing() || round != reloads) {
                            return;
                        }

                        List newDataList;

                        if (type == TYPE_RANK) {
                            MatchDetailRankData matchDetailRankData = new Gson().fromJson(response, MatchDetailRankData.class);
                            newDataList = new ArrayList();
                            newDataList.addAll(matchDetailRankData.getRankList());

                        } else {
                            MatchDetailCheckInData matchDetailCheckInData = new Gson().fromJson(response, MatchDetailCheckInData.class);
                            newDataList = new ArrayList();
                            newDataList.addAll(matchDetailCheckInData.getTicketList());
                        }

                        // Example: a page of 10 sets hasMore and moves page from 1 to 2; a page of
                        // 4 ends paging and leaves page unchanged.
                        if (newDataList.size() < PAGE_SIZE) {
                            hasMore = false;
                            CustomSnackbar.create(mUserListRecyclerView, R.string.no_more,
                                    BaseTransientBottomBar.LENGTH_SHORT)
                                    .setBackgroundRes(R.color.colorPrimary)
                                    .setAlpha(0.8f)
                                    .setTextColorRes(R.color.colorWhite)
                                    .show();
                        } else {
                            hasMore = true;
                            page++;
                        }

                        // Since page only advances on a full page, page still being 1 with no
                        // entries means the very first request came back empty.
                        if (!(page == 1 && newDataList.size() == 0)) {
                            adapter.addItems(newDataList);
                        }

                        DebugLog.logWarning(TAG, response);

                        // Cleared last, so the scroll listener only sees the activity as idle
                        // after hasMore and page have been updated.
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (MatchDetailActivity.this == null
                                || MatchDetailActivity.this.isDestroyed()
                                || MatchDetailActivity.this.isFinishing()) {
                            return;
                        }

                        mRefreshLayout.setRefreshing(false);

                        if (!NetworkUtils.isNetworkAvailable()) {
                            mNetworkException.setVisibility(View.VISIBLE);
                            mNetworkException.setOnClickListener(MatchDetailActivity.this);
                        }
                    }
                }
        );
    }

    /**
     * The "queue" tag check keeps a repeated message from stacking a second dialog while one is
     * showing; commitAllowingStateLoss lets the add go through even after state has been saved.
     */
    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment queueDialogFragment =
                QueueDialogFragment.newInstance(queueOkInfo);

        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(queueDialogFragment, "queue").commitAllowingStateLoss();
        }
    }

    @Override
    public void onSocketMessage(int type, final String data) {
        DebugLog.logError(TAG, "type:" + type + "data:" + data);

        // -1 marks a socket failure and is only logged; 0 carries a JSON message whose "action"
        // picks the handling; any other type is ignored.
        if (type == -1) {
            DebugLog.logError(TAG, "WebSocket exception");
        } else if (type == 0) {
            // Throws if data is not a JSON object with a string "action" member.
            String action = new JsonParser().parse(data).getAsJsonObject().get("action").getAsString();

            switch (action) {
                case "userWait":
                    showQueueDialog(new Gson().fromJson(data, QueueOkInfo.class));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Besides the retry layout, the only view wired to this listener is the toolbar
        // navigation, so any other id means go back.
        if (view.getId() == R.id.network_exception_layout) {
            mNetworkException.setVisibility(View.GONE);
            // Retries without clearing the list or resetting page.
            loadMatchInfo();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        // Must run after setContentView, which creates the views it looks up, and before
        // initViews, which uses them.
        ButterKnife.bind(this);
        
        initViews(savedInstanceState);
        
        // Pull-to-refresh does the same restart as onResume: clear the list, go back to page 1,
        // bump reloads so older replies are dropped, then reload.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.clearItems();
                page = 1;
                hasMore = true;
                reloads++;
                loadMatchInfo();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_matches, menu);

        // The item uses a custom action view, so the click listener goes on that view rather than
        // through onOptionsItemSelected; getActionView() must be non-null.
        MenuItem menuItem = menu.findItem(R.id.action_coin_market);
        menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = MatchDetailActivity.this;
                WebActivity.start(
                        activity,
                        0,
                        activity.getString(R.string.coin_market),
                        ApiRequests.BONUS_CASH_LIST_URL
                );
            }
        });

        return true;
    }

    @Override
    protected void onPause() {
        // Removed before the superclass pause so no socket message reaches this activity while it
        // is paused.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerWebSocket();

        // Every resume, including the first one after onCreate, starts the list over from page 1;
        // this is what triggers the initial load.
        adapter.clearItems();
        page = 1;
        hasMore = true;
        reloads++;

        loadMatchInfo();
    }
}

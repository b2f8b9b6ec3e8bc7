/*
 * Lists contests page by page and, when launched from a push, opens a contest detail screen once.
 * Each resume and each pull-to-refresh clears the adapter, resets paging to page 1 and increments
 * reloads before calling loadMatches. Scrolling to the last item while idle fetches the next page.
 * loadMatches appends each page, advances page only when a full page arrives, and drops replies
 * sent before the latest restart. The socket listener is attached in onResume and removed in
 * onPause, and only userWait messages act, by opening a queue dialog.
 */
package com.lanlaro.ct.activity.contest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.WebActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.contest.MatchesData;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.widget.contest.MatchesAdapter;
import com.lanlaro.ct.widget.CustomSnackbar;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.List;

public class MatchesActivity extends BaseActivity implements View.OnClickListener,
        WSManager.MessageCallback {

    private static final String TAG = MatchesActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;
    @BindView(R.id.matches_list)
    RecyclerView mContestRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    public static final String EXTRA_MATCH = "match_nfo";

    /**
     * Intent key for the launch target: TO_DEFAULT shows the list only, and PUSH_TO_DETAIL also
     * opens the detail screen for the contest passed under EXTRA_MATCH.
     */
    public static final String EXTRA_TO = "to";
    public static final int TO_DEFAULT = 0;
    public static final int PUSH_TO_DETAIL = 100;

    private LinearLayoutManager layoutManager;
    private MatchesAdapter adapter;
    private int targetType;
    /**
     * True after a full page; the scroll listener checks it before asking for more.
     */
    private boolean hasMore;
    /**
     * Next page to request, starting at 1; it is advanced only after a full page arrives.
     */
    private int page = 1;
    /** Counts the restarts from page 1; a reply to a request sent before the latest restart is dropped. */
    private int reloads;
    private static final int PAGE_SIZE = 10;

    /**
     * The preference "push_to_contest_detail_used" is emptied by start for push launches and set
     * to "1" once the detail screen opens, so a push opens the detail only once even if onCreate
     * runs again. While the preference is non-empty, targetType keeps the value read from the
     * intent.
     */
    private void checkPushDetail() {
        // 推送跳转
        String pushToContestDetail = AppPrefs.getInstance()
                .getString("push_to_contest_detail_used");
        if (TextUtils.isEmpty(pushToContestDetail)) {
            if (targetType == PUSH_TO_DETAIL) {
                MatchesData.ContestListBean contest
                        = (MatchesData.ContestListBean) getIntent().getExtras().get(EXTRA_MATCH);
                Intent intent = new Intent(AppContext.getInstance(), MatchDetailActivity.class);
                // Needed because the detail is started from the application context rather than
                // from this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putParcelable("match_info", contest);
                intent.putExtras(bundle);
                startActivity(intent);
                AppPrefs.getInstance()
                        .saveValue("push_to_contest_detail_used", "1");
            }
            // 重置跳转类型
            targetType = TO_DEFAULT;
        }
    }

    private void initViews() {
        mToolbar.setTitle(getTitle());
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
        mCollapseToolbar.setTitleEnabled(false);
        mNetworkException.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        mContestRecyclerView.setLayoutManager(layoutManager);
        adapter = new MatchesAdapter();
        mContestRecyclerView.setAdapter(adapter);
        mContestRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling settles with the last adapter item visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItem + 1 == adapter.getItemCount()) {
                        // The refresh indicator serves as the in-flight flag: while it spins, no
                        // second request is sent and a loading notice appears instead.
                        if (mRefreshLayout.isRefreshing()) {
                            CustomSnackbar.create(mContestRecyclerView,
                                    R.string.loading_more, Snackbar.LENGTH_SHORT)
                                    .setBackgroundRes(R.color.colorPrimary)
                                    .setAlpha(0.8f).setTextColorRes(R.color.colorWhite).show();
                        } else {
                            if (hasMore) {
                                loadMatches();
                            } else { // 没有数据了，提示用户
                                CustomSnackbar.create(mContestRecyclerView,
                                        R.string.no_more, Snackbar.LENGTH_SHORT)
                                        .setBackgroundRes(R.color.colorPrimary)
                                        .setAlpha(0.8f).setTextColorRes(R.color.colorWhite).show();
                            }
                        }
                    }
                }
            }
        });
        // The intent must carry extras; launches through start always do.
        Bundle bundle = getIntent().getExtras();
        targetType = bundle.getInt(EXTRA_TO);
        checkPushDetail(); //检测是不是要跳转(push处理)
    }

    private void registerWs() {
        WSManager.getInstance().addListener(this);
    }

    /**
     * For push launches the usage preference is emptied, so that checkPushDetail in the new
     * activity will open the detail.
     */
    public static void start(BaseActivity activity, int targetType, MatchesData.ContestListBean contest) {
        Intent intent = new Intent(activity, MatchesActivity.class);
        intent.putExtra(EXTRA_TO, targetType);
        intent.putExtra(EXTRA_MATCH, contest);
        activity.startActivity(intent);
        if (targetType == PUSH_TO_DETAIL) {
            AppPrefs.getInstance().saveValue("push_to_contest_detail_used", "");
        }
    }

    private void loadMatches() {
        mRefreshLayout.setRefreshing(true);
        // Captures the reload count at send time. onSuccess compares it with the current count, so
        // a page requested before a refresh or resume is not appended to the restarted list.
        final int round = reloads;
        ApiRequests.getMatches(page, PAGE_SIZE,
                new RequestListener() {
                    @Override
                    public void onSuccess(int code, String message, String data) {
                        if (null != MatchesActivity.this && !MatchesActivity.this.isDestroyed()
                                && !MatchesActivity.this.isFinishing() && round == reloads) {
                            MatchesData matchesData = new Gson().fromJson(data, MatchesData.class);
                            List<MatchesData.ContestListBean> matchesList = matchesData.getContestList();
                            // With PAGE_SIZE 10, a reply of 10 contests moves page from 1 to 2 and
                            // keeps hasMore true. A reply of 7 sets hasMore false and leaves page
                            // unchanged.
                            if (matchesList.size() < PAGE_SIZE) {
                                hasMore = false;
                                CustomSnackbar.create(mContestRecyclerView,
                                        R.string.no_more, Snackbar.LENGTH_SHORT)
                                        .setBackgroundRes(R.color.colorPrimary)
                                        .setAlpha(0.8f).setTextColorRes(R.color.colorWhite).show();
                            } else {
                                hasMore = true;
                                page++;
                            }
                            // An empty reply while page is still 1 shows the empty view; a short
                            // later page is simply appended.
                            if (page == 1 && matchesList.size() == 0) { // 没有数据，显示空页面
                                mDataEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                mDataEmptyLayout.setVisibility(View.GONE);
                                adapter.appendContests(matchesList);
                            }
                            DebugLog.logWarning(TAG, data);
                            mRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (null != MatchesActivity.this && !MatchesActivity.this.isDestroyed()
                                && !MatchesActivity.this.isFinishing()) {
                            mRefreshLayout.setRefreshing(false);
                            // Without a network the retry layout is shown; tapping it reaches
                            // onClick, which hides it and requests the current page again.
                            if (!NetworkUtils.isNetworkAvailable()) {
                                mNetworkException.setVisibility(View.VISIBLE);
                                mNetworkException.setOnClickListener(MatchesActivity.this);
                            }
                        }
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        ButterKnife.bind(this);
        initViews();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and paging reset before the count is incremented and the
                // request sent, so the first reply fills an empty adapter from page 1.
                adapter.clearContests();
                page = 1;
                hasMore = true;
                reloads++;
                loadMatches();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_matches, menu);
        MenuItem menuItem = menu.findItem(R.id.action_coin_market);
        // The menu item uses a custom action view, so the click is handled on that view rather
        // than in onOptionsItemSelected.
        menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(MatchesActivity.this, 0, getString(R.string.coin_market),
                        ApiRequests.BONUS_CASH_LIST_URL);
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerWs();
        // Every resume restarts from page 1 with the same steps as a pull-to-refresh, and replies
        // still pending from before are dropped through reloads.
        adapter.clearContests();
        page = 1;
        hasMore = true;
        reloads++;
        loadMatches();
    }

    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    // 显示排队弹窗
    private void showQueueDialog(QueueOkInfo info) {
        QueueDialogFragment f = QueueDialogFragment.newInstance(info);
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Only one dialog tagged "queue" is added at a time, and commitAllowingStateLoss lets the
        // add proceed after the state is saved.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(f, "queue").commitAllowingStateLoss();
        }
    }

    @Override
    public void onSocketMessage(int type, String data) {
        DebugLog.logError(TAG, "type:" + type + "data:" + data);
        if (type == 0) {
            // Only type 0 carries a JSON packet, and of its actions only userWait is handled here.
            String action = new JsonParser().parse(data).getAsJsonObject().get("action").getAsString();
            switch (action) {
                case "userWait":
                    QueueOkInfo queueInfo = new Gson()
                            .fromJson(data, QueueOkInfo.class);
                    showQueueDialog(queueInfo);
                    break;
            }
        } else if (type == -1) {   //连接忙或网络断开
            DebugLog.logError(TAG, "WebSocket exception");
        }
    }

    @Override
    public void onClick(View v) {
        // The retry layout hides itself and reloads; any other click, here the toolbar navigation,
        // goes back.
        if (v.getId() == R.id.network_exception_layout) {
            mNetworkException.setVisibility(View.GONE);
            loadMatches();
        } else {
            onBackPressed();
        }
    }
}

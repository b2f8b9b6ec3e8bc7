/*
 * Shows the user's toys in a two-column grid, fetched from the server ten per page, with a header
 * for avatar, nickname and total count. Each onResume clears the grid and starts again at page 1,
 * and loadToys fetches one page. Its reply clears the adapter on page 1, appends rows, advances
 * currentPage and sets hasMore, and the scroll listener reads hasMore to fetch the next page. The
 * swipe-refresh spinner also serves as the in-flight flag. While resumed, the screen listens for
 * socket messages and opens a queue dialog on a userWait action.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.bean.MyToyInfo;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.widget.CustomSnackbar;
import com.lanlaro.ct.widget.MyToyAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyToysActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageCallback {

    private static final String TAG = MyToysActivity.class.getSimpleName();
    /**
     * Number of rows asked for per page; a shorter reply marks the last page, e.g. 7 rows on page
     * 3 sets hasMore to false.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;
    @BindView(R.id.user_icon)
    ImageView mIcon;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.toys_list)
    RecyclerView mToysRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.to_shipment)
    TextView mToShipment;

    /**
     * One-based number of the next page to request; resume and pull-to-refresh reset it to 1, and
     * each accepted reply except an empty first page moves it on by one.
     */
    private int currentPage = 1;
    private GridLayoutManager layoutManager;
    private MyToyAdapter toyAdapter;
    /**
     * Holds only the rows of the latest reply; it is rebuilt on every success and handed to
     * appendData.
     */
    private List<MyToyInfo.WawaListBean> toyList;
    /**
     * Whether the last reply filled a whole page; the scroll listener requests another page only
     * while this is true.
     */
    private boolean hasMore;

    /**
     * Reads the bound fields, so it runs after ButterKnife.bind; it wires the toolbar, grid,
     * scroll paging, header and shipment link but sends no request, leaving the first load to
     * onResume.
     */
    private void initViews() {
        mToolbar.setTitle(R.string.my_toys);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);

        mCollapseToolbar.setTitleEnabled(false);

        mNetworkException.setOnClickListener(this);

        layoutManager = new GridLayoutManager(this, 2);
        mToysRecyclerView.setLayoutManager(layoutManager);
        toyAdapter = new MyToyAdapter();
        mToysRecyclerView.setAdapter(toyAdapter);
        mToysRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list has stopped at its last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findLastVisibleItemPosition() + 1 == toyAdapter.getItemCount()) {
                    // A spinning refresh means a request is still running, so no second one is
                    // sent; e.g. with 20 rows and last visible index 19, 19 + 1 == 20 reaches this
                    // check.
                    if (mRefreshLayout.isRefreshing()) {
                        CustomSnackbar.create(mToysRecyclerView, R.string.loading_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundRes(R.color.colorPrimary).setAlpha(0.8f).setTextColorRes(R.color.colorWhite).show();
                    } else {
                        if (hasMore) {
                            loadToys();
                        } else {
                            CustomSnackbar.create(mToysRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                    .setBackgroundRes(R.color.colorPrimary).setAlpha(0.8f).setTextColorRes(R.color.colorWhite).show();
                        }
                    }
                }
            }
        });

        // The header reads avatar and nickname from the session's user info, which is dereferenced
        // here and so must be non-null.
        AppUtils.loadAvatar(this, SessionManager.getInstance().getUserInfo().avatar, mIcon);
        mNickName.setText(SessionManager.getInstance().getUserInfo().nickname);

        mToShipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyToysActivity.this, MailToysActivity.class));
            }
        });
    }

    private void registerWebSocket() {
        WSManager.getInstance().addListener(this);
    }

    /**
     * Shows the spinner to mark a load as running, then requests currentPage; both callbacks turn
     * it off, which lets scroll paging fetch again.
     */
    private void loadToys() {
        mRefreshLayout.setRefreshing(true);
        // Captured so the reply can be checked against currentPage when it arrives.
        final int page = currentPage;
        ApiRequests.getMyToys(currentPage, PAGE_SIZE, new RequestListener() {

            @Override
            public void onSuccess(int code, String message, String data) {
                // The reply can arrive after the screen is closing, and the views are then left
                // untouched. A reply for a page no longer wanted (a resume or refresh restarted
                // at page 1 meanwhile) is dropped.
                if (isDestroyed() || isFinishing() || page != currentPage) return;
                MyToyInfo toysInfo = new Gson().fromJson(data, MyToyInfo.class);
                if (currentPage == 1) {
                    // 清空数据
                    toyAdapter.clearData();
                }
                // Tips, shipping rule and total count are taken from every page's reply, so the
                // header follows the latest server values.
                toyAdapter.setTipsAndRules(toysInfo.tips, toysInfo.shippingRule);
                mCount.setText(String.format(Locale.getDefault(), getString(R.string.my_toys_count),
                        String.valueOf(toysInfo.pages.totalCount)));
                List<MyToyInfo.WawaListBean> wawaList = toysInfo.wawaList;
                toyList = new ArrayList<>();
                // A short page ends paging: with PAGE_SIZE 10, a reply of 10 rows leaves hasMore
                // true, and one of 4 sets it false and shows the no-more notice.
                if (wawaList.size() < PAGE_SIZE) {
                    // 不足一页表示没有更多了
                    hasMore = false;
                    CustomSnackbar.create(mToysRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                            .setBackgroundRes(R.color.colorPrimary).setAlpha(0.8f).setTextColorRes(R.color.colorWhite).show();
                } else {
                    hasMore = true;
                }
                if (currentPage == 1 && wawaList.size() == 0) {
                    // 第一页就没有数据
                    mDataEmptyLayout.setVisibility(View.VISIBLE);
                    // 刷新列表
                    toyAdapter.notifyDataSetChanged();
                } else {
                    // 列表有数据了
                    currentPage++;
                    // Any non-empty page, and any later page even when empty, hides the empty
                    // view; e.g. an empty page 2 still moves currentPage to 3, but hasMore is
                    // already false.
                    mDataEmptyLayout.setVisibility(View.GONE);
                    toyList.addAll(wawaList);
                    toyAdapter.appendData(toyList);
                }
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int code, String message) {
                // Errors are not matched to the page as replies are; the spinner stops, and the
                // retry layout appears only when the device reports no network, otherwise nothing
                // else changes.
                if (isDestroyed() || isFinishing()) return;
                mRefreshLayout.setRefreshing(false);
                if (!NetworkUtils.isNetworkAvailable()) {
                    mNetworkException.setVisibility(View.VISIBLE);
                    mNetworkException.setOnClickListener(MyToysActivity.this);
                }
            }
        });
    }

    /**
     * The "queue" tag keeps at most one queue dialog attached: a new instance is built on every
     * call but is added only if none is present. commitAllowingStateLoss lets the add go through
     * even after the activity's state has been saved.
     */
    private void showQueueDialog(QueueOkInfo data) {
        QueueDialogFragment playWaitFragment = QueueDialogFragment.newInstance(data);
        playWaitFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(playWaitFragment, "queue")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Type -1 is only logged. Type 0 carries JSON whose "action" field picks the handling, and
     * only "userWait" acts, turning the payload into QueueOkInfo for the dialog. Other types and
     * actions are ignored.
     */
    @Override
    public void onSocketMessage(int type, String data) {
        DebugLog.logError(TAG, "type:" + type + "data:" + data);
        switch (type) {
            case -1:
                DebugLog.logError(TAG, "WebSocket exception");
                break;

            case 0:
                JsonElement element = new JsonParser().parse(data);
                JsonObject jsonObject = element.getAsJsonObject();
                String action = jsonObject.get("action").getAsString();
                switch (action) {
                    case "userWait": // 用户排队
                        QueueOkInfo info = new Gson().fromJson(data, QueueOkInfo.class);
                        // 显示排队成功的弹框
                        showQueueDialog(info);
                        break;
                }
                break;
        }
    }

    /**
     * The retry layout hides itself and reloads the current page; toolbar navigation, like any
     * other view, goes back.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.network_exception_layout) {
            mNetworkException.setVisibility(View.GONE);
            loadToys();
        } else {
            onBackPressed();
        }
    }

    /**
     * Binding must come before initViews, which uses the bound views. Pull-to-refresh restarts at
     * page 1 without clearing the adapter; the page-1 reply clears it instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_toys);
        ButterKnife.bind(this);
        initViews();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                hasMore = true;
                loadToys();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_toys, menu);
        // The history item shows an action view, so the click listener that opens
        // GameHistoryActivity is set on that view.
        MenuItem historyItem = menu.findItem(R.id.action_game_history);
        View actionView = historyItem.getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyToysActivity.this, GameHistoryActivity.class));
            }
        });
        return true;
    }

    /**
     * Stops socket callbacks while the screen is not in front; it pairs with addListener in
     * onResume.
     */
    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    /**
     * Runs after onCreate too, so this is also the first load; every return to the screen drops
     * the shown rows and reloads from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerWebSocket();
        toyAdapter.clearData();
        currentPage = 1;
        hasMore = true;
        loadToys();
    }
}

/*
 * Shows the user's charge bills in a paged list, with pull-to-refresh and loading of more records
 * on scroll. loadBills fetches page pageIndex of PAGE_SIZE records, replaces the list on page 1
 * and appends on later pages. It advances pageIndex only when a full page comes back, and hasMore
 * then gates further loads from the scroll listener. Pull-to-refresh resets both to page 1, and
 * the retry layout shown when offline reloads on tap. While resumed, the screen also listens to
 * the socket manager and opens the queue dialog on a "userWait" message.
 */
package com.lanlaro.ct.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
import com.lanlaro.ct.bean.BillRecord;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.widget.BillRecordAdapter;
import com.lanlaro.ct.widget.CustomSnackbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ChargeBillActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageCallback {
    private static final String TAG = ChargeBillActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar_layout)
    AppBarLayout mBarLayout;
    @BindView(R.id.bill_list)
    RecyclerView mBillListRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    /**
     * Records requested per page. A reply shorter than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    private BillRecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds only the records from the latest reply. It is rebuilt on every success and set to null
     * on error; the adapter holds the full list on screen.
     */
    private List<BillRecord> bills;
    /**
     * pageIndex starts at 1 and is reset to 1 on refresh. It is the page asked for, and decides
     * whether results replace or append and whether an empty result means "no data" or "no more".
     */
    private int pageIndex = 1;
    /**
     * Becomes false once a page comes back short or empty, which turns a scroll to the end into a
     * "no more" notice instead of a request. Refresh or a full page sets it back to true.
     */
    private boolean hasMore = true;

    private void initViews() {
        mToolbar.setTitle(R.string.bill_title);
        mToolbar.setNavigationOnClickListener(this);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        mBillListRecyclerView.setLayoutManager(layoutManager);
        adapter = new BillRecordAdapter(this);
        mBillListRecyclerView.setAdapter(adapter);
        mNetworkException.setOnClickListener(this);
        mBillListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only react once scrolling has stopped
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // The end is reached when the last visible position is the adapter's last index,
                // for example 19 with 20 items. An empty list gives -1 + 1 == 0, which also counts
                // as the end.
                if (lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    // An indicator that is still on means a load is in flight, so only a notice is
                    // shown.
                    if (mRefreshLayout.isRefreshing()) {
                        CustomSnackbar.create(mBillListRecyclerView, R.string.loading_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColorRes(R.color.colorWhite)
                                .show();
                        return;
                    }
                    if (hasMore) {
                        loadBills();
                    } else {
                        CustomSnackbar.create(mBillListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColorRes(R.color.colorWhite)
                                .show();
                    }
                }
            }
        });
    }

    private void loadBills() {
        // The indicator is on while a request is out, so a second scroll to the end sends no
        // second request for the same page.
        mRefreshLayout.setRefreshing(true);
        // The response is parsed as a JSON array of BillRecord. An empty result is read three
        // ways: offline shows the retry layout, page 1 shows the empty layout, and a later page
        // only clears hasMore.
        ApiRequests.getChargeBills(pageIndex, PAGE_SIZE, new RequestListener() {
            @Override
            public void onSuccess(int responseCode, String message, String response) {
                // The reply can arrive while the screen is closing. Returning here leaves its
                // views, including the indicator, untouched.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                Gson gson = new Gson();
                List<BillRecord> recordList = gson.fromJson(response,
                        new TypeToken<List<BillRecord>>() {
                        }.getType());
                // A null parse result, for example from an empty body, becomes an empty list, so
                // the empty-result branch handles it.
                bills = new ArrayList<>();
                if (recordList != null) {
                    bills.addAll(recordList);
                }
                if (bills == null || bills.size() == 0) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        mNetworkException.setVisibility(View.VISIBLE);
                    } else if (pageIndex == 1) {
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        hasMore = false;
                    }
                } else {
                    // Read before pageIndex may be incremented below, so a full first page still
                    // clears the old records. With 20 records on page 1, firstPage is true and
                    // pageIndex becomes 2.
                    boolean firstPage = pageIndex == 1;
                    // A short page, for example 7 of 20, ends paging without advancing pageIndex.
                    // When the total is an exact multiple of 20, one more request returns empty,
                    // and that only clears hasMore.
                    if (bills.size() < PAGE_SIZE) {
                        hasMore = false;
                        CustomSnackbar.create(mBillListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColorRes(R.color.colorWhite)
                                .show();
                    } else {
                        hasMore = true;
                        pageIndex++;
                    }
                    mDataEmptyLayout.setVisibility(View.GONE);
                    if (firstPage) {
                        adapter.clearRecords();
                    }
                    adapter.addRecords(bills);
                }
                // Turned off only after the records are added, which lets the scroll listener's
                // refresh check allow the next load.
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int responseCode, String msg) {
                // With the network up, a failure leaves the list, the layouts and pageIndex
                // unchanged, so the next scroll to the end asks for the same page again.
                bills = null;
                mRefreshLayout.setRefreshing(false);
                // Offline, the retry layout shows, as for an empty reply.
                if (!NetworkUtils.isNetworkAvailable()) {
                    mNetworkException.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Adds the dialog only when none tagged "queue" is present, so repeated "userWait" messages do
     * not stack dialogs.
     */
    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment queueDialogFragment = QueueDialogFragment.newInstance(queueOkInfo);
        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(queueDialogFragment, "queue")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onSocketMessage(int type, String msg) {
        DebugLog.logError(TAG, "type:" + type + "data:" + msg);
        switch (type) {
            case 0:
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(msg).getAsJsonObject();
                String action = json.get("action").getAsString();
                switch (action) {
                    case "userWait":
                        Gson gson = new Gson();
                        QueueOkInfo queueOkInfo = gson.fromJson(msg, QueueOkInfo.class);
                        showQueueDialog(queueOkInfo);
                        break;

                }
                break;
            case -1:
                DebugLog.logError(TAG, "WebSocket exception");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the retry layout hides it and reloads the current pageIndex. Any other id,
            // including the toolbar navigation, goes back.
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                loadBills();
                break;
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the bill screen out of screenshots and the recents preview
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_bill);
        ButterKnife.bind(this);
        initViews();
        loadBills();

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success handler clear the adapter before adding,
                // so refreshed records replace the old ones instead of being appended.
                pageIndex = 1;
                hasMore = true;
                loadBills();
            }
        });
    }

    @Override
    protected void onPause() {
        // Paired with onResume, so the queue dialog opens only while the bill screen is in front.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WSManager.getInstance().addListener(this);
    }
}

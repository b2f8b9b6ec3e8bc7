/*
 * Shows the user's order list in a pull-to-refresh list, with one panel for an empty result and
 * another for a failed request. initView wires up the views and starts the first load. loadOrders
 * is the only fetch path. It runs from that first call, from a swipe, from the adapter's click
 * listener and after a PayPal payment succeeds. The callbacks of each fetch alone stop the refresh
 * spinner and decide which panel is visible.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.MyOrderItem;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.helper.PayPalHelper;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.widget.MyOrderAdapter;
import com.lanlaro.ct.widget.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    @BindView(R.id.toys_list)
    RecyclerView mToysRecyclerView;
    /**
     * Both are created once in initView; the adapter is kept so that each fetch can replace its
     * orders in place.
     */
    private WrapContentLinearLayoutManager mLayoutManager;
    private MyOrderAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Must run after setContentView, because binding looks the views up in the inflated
        // layout; initView relies on every bound field being set.
        ButterKnife.bind(this);

        initView();
    }

    public void initView() {
        mToolbar.setTitle(R.string.myorder_title);
        mToolbar.setNavigationOnClickListener(this);

        createWaitingDialog();

        mLayoutManager = new WrapContentLinearLayoutManager(this);
        mToysRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyOrderAdapter(MyOrderActivity.this);
        mToysRecyclerView.setAdapter(mAdapter);

        mNetworkException.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });

        // A click event from the adapter triggers a full reload from the server rather than a
        // local change to the list.
        mAdapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        });

        // setRefreshing(true) does not fire the refresh listener, so the spinner is turned on by
        // hand and loadOrders is called directly on the next line.
        mRefreshLayout.setRefreshing(true);
        loadOrders();
    }

    private void loadOrders() {
        // The response is parsed as a JSON array of MyOrderItem through a TypeToken, since Gson
        // needs the full generic type to build a List of that class. An empty array shows the
        // empty panel. Any success hides the network panel, while an error shows it and leaves the
        // current list in place.
        ApiRequests.getMyOrderList(new RequestListener() {
            @Override
            public void onSuccess(int status, String msg, String response) {
                Type type = new TypeToken<List<MyOrderItem>>(){}.getType();
                Gson gson = new Gson();
                List<MyOrderItem> orders = gson.fromJson(response, type);
                mAdapter.setOrders(orders);
                mRefreshLayout.setRefreshing(false);
                if (orders.size() == 0) {
                    mDataEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mDataEmptyLayout.setVisibility(View.GONE);
                }
                mNetworkException.setVisibility(View.GONE);
            }

            @Override
            public void onError(int status, String error) {
                mRefreshLayout.setRefreshing(false);
                mNetworkException.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to PayPalHelper, which reports the outcome through this
        // callback. Only a successful payment reloads the list, so the order's new state appears;
        // every other outcome does nothing here.
        PayPalHelper.getInstance().onActivityResult(this, requestCode, resultCode, data, new PayPalHelper.PaymentCallback() {
            @Override
            public void onInvalid() {

            }

            @Override
            public void onSuccess(String response) {
                DebugLog.logWarning("lz", "confirmSuccess");
                loadOrders();
            }

            @Override
            public void onAuthorized() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // With no cases, every view routed here goes back: both the toolbar navigation icon and
        // the network-error panel leave the screen.
        switch (view.getId()) {

            default:
                onBackPressed();
                break;
        }
    }
}

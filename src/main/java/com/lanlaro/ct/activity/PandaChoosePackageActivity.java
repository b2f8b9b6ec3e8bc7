/*
 * Lets the user pick one of their orders from a list filled by ChooseOrderAdapter. onCreate binds
 * the views, and initViews wires the toolbar and list, then fetches the order list once. The reply
 * either fills the list and switches the empty view on or off, or shows the network-exception
 * layout. The empty-state button leads to the home screen and switches the tab screen to its first
 * tab when that screen is open.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.MyOrderItem;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.ActivityStack;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.widget.ChooseOrderAdapter;
import com.lanlaro.ct.widget.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PandaChoosePackageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_choose)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    LinearLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @BindView(R.id.empty_btn)
    TextView mEmptyBtn;

    private WrapContentLinearLayoutManager layoutManager;
    private ChooseOrderAdapter choosePackageAdapter;

    /**
     * Holds the only call to loadPackages, so the order list is fetched once for each creation of
     * the screen.
     */
    private void initViews() {

        mToolbar.setTitle(R.string.choose_package_title);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);

        layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        choosePackageAdapter = new ChooseOrderAdapter(this);
        mRecyclerView.setAdapter(choosePackageAdapter);

        mNetworkException.setOnClickListener(this);
        mEmptyBtn.setOnClickListener(this);

        loadPackages();
    }

    private void loadPackages() {
        ApiRequests.getMyOrderList(new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                // Gson needs the TypeToken to carry List<MyOrderItem> at runtime, since a plain
                // class literal cannot express the element type.
                List<MyOrderItem> orderItems = new Gson().fromJson(data,
                        new TypeToken<List<MyOrderItem>>() {
                        }.getType());
                // The adapter gets the list even when it is empty, and a successful reply always
                // hides the exception layout.
                choosePackageAdapter.setOrders(orderItems);
                if (orderItems.size() == 0) {
                    mDataEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mDataEmptyLayout.setVisibility(View.GONE);
                }
                mNetworkException.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message) {
                // An error only shows the exception layout; the list and the empty view keep their
                // state.
                mNetworkException.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // TabMainActivity, when it is in the activity stack, is switched to tab 0; the home in use
        // is brought to the front, and then this screen closes.
        if (v.getId() == R.id.empty_btn) {
            TabMainActivity tabMainActivity = (TabMainActivity) ActivityStack.getInstance()
                    .findActivity(TabMainActivity.class);
            // With MainActivity2 or MainActivityOld as the home there is no TabMainActivity.
            if (tabMainActivity != null) {
                tabMainActivity.switchTab(0);
            }
            AppUtils.launchHome(this, new Intent());
            finish();
        } else {
            // Toolbar navigation and the network-exception layout, like any view other than the
            // empty button, go back.
            onBackPressed();
        }
    }

    /**
     * ButterKnife.bind must come before initViews, which reads the bound fields and starts the
     * load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_package);
        ButterKnife.bind(this);
        initViews();
    }
}

/*
 * Shows a list of orders in a swipe-to-refresh RecyclerView whose view is built once and kept for
 * the fragment's lifetime. onCreateView inflates and binds the layout only on the first call.
 * Later calls detach the same root from its old parent and return it again. initViews reads the
 * type argument set by newInstance, sets up the list, adapter and refresh listener, and loads the
 * orders; the refresh gesture repeats that load.
 */
package com.lanlaro.ct.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.MyOrderItem;
import com.lanlaro.ct.widget.MyOrderAdapter;
import com.lanlaro.ct.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment implements View.OnClickListener {
    private int type;
    private List<MyOrderItem> orders;
    private MyOrderAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    @BindView(R.id.toys_list)
    RecyclerView mToysRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    /**
     * Cached root view. It lets initViews and the binding run only once, even when the fragment's
     * view is recreated.
     */
    private View rootView;
    private void initViews() {
        // The arguments must already be set, as newInstance does. A fragment made without them
        // fails here.
        type = getArguments().getInt("type");
        orders = new ArrayList<>();
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mToysRecyclerView.setLayoutManager(layoutManager);
        adapter = new MyOrderAdapter(getActivity());
        mToysRecyclerView.setAdapter(adapter);
        mNetworkException.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        loadOrders();
    }

    @Override
    public void onClick(View v) {

    }

    private void loadOrders() {
        // Each call, including every refresh, replaces the list with two new empty items before
        // handing it to the adapter, and then ends the refresh spinner.
        MyOrderItem item1 = new MyOrderItem();
        MyOrderItem item2 = new MyOrderItem();
        orders.clear();
        orders.add(item1);
        orders.add(item2);
        adapter.setOrders(orders);
        mRefreshLayout.setRefreshing(false);

    }

    /**
     * type is put in the arguments bundle so that it survives the system recreating the fragment.
     */
    public static OrderFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the layout_ attributes on the XML root are not
            // applied.
            rootView = inflater.inflate(R.layout.fragment_order_list, null);
            ButterKnife.bind(this, rootView);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView); // 保存布局前，先清除父布局。否则会发生已有parent的错误。
            }
        }
        return rootView;
    }
}

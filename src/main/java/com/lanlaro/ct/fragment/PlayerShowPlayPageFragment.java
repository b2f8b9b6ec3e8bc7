/*
 * Shows the player-show posts for one goods id inside a play page, loading further pages as the
 * list scrolls and showing an empty-state view when there are none. newInstance stores the goods
 * id in the arguments. onCreateView binds the views, and initView reads that id and requests page
 * 1. loadData passes the id to ApiRequests, and onLoadSuccess appends the page, updates hasMore
 * and toggles the empty view. The refresh and comment callbacks do nothing. An analytics event is
 * sent each time the page becomes visible to the user after creation.
 */
package com.lanlaro.ct.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.base.PageTrackFragment;
import com.lanlaro.ct.bean.playershow.PlayerShowCommitEntity;
import com.lanlaro.ct.bean.playershow.PlayerShowEntity;
import com.lanlaro.ct.bean.playershow.PlayerShowListEntity;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.util.LocaleUtils;
import com.lanlaro.ct.widget.playershow.LoadDataScrollController;
import com.lanlaro.ct.widget.playershow.PlayerShowAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PlayerShowPlayPageFragment extends PageTrackFragment implements LoadDataScrollController.LoadMoreListener, PlayerShowAdapter.OnCommitActionListener {
    @BindView(R.id.rv_player_list)
    RecyclerView recyclePlayerView;
    @BindView(R.id.data_empty)
    RelativeLayout emptyLayout;
    private LinearLayoutManager layoutManager;
    private int pageNum = 1;
    private PlayerShowAdapter adapter;
    private LoadDataScrollController scrollController;
    private boolean hasMore;
    private String goodsId;
    /**
     * Set by both onAttach overloads. isActivityGone checks it before any response is handled.
     */
    protected BaseActivity activity;

    public static PlayerShowPlayPageFragment newInstance(String goodsId) {
        Bundle args = new Bundle();
        args.putString("goodsId", goodsId);
        PlayerShowPlayPageFragment fragment = new PlayerShowPlayPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the hosting activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    /**
     * setUserVisibleHint ignores calls until onCreate sets this.
     */
    boolean isCreated;//是否创建

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.playpage_playershow, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    protected void initView() {
        // Needs the arguments set by newInstance; without them getArguments returns null.
        goodsId = getArguments().getString("goodsId");
        layoutManager = new LinearLayoutManager(getActivity());
        recyclePlayerView.setLayoutManager(layoutManager);
        scrollController = new LoadDataScrollController(this);
        recyclePlayerView.addOnScrollListener(scrollController);
        adapter = new PlayerShowAdapter(getActivity(), this);
        recyclePlayerView.setAdapter(adapter);
        loadData(pageNum);
    }


    @Override
    public void onCommitAction(View view, PlayerShowEntity item, int position, PlayerShowCommitEntity commitEntity) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        if (hasMore) {
            int page = ++pageNum;
            loadData(page);
            scrollController.setLoadingData(true);
        } else {
            // Shown when the last response said no page is left.
            showToast(getResources().getString(R.string.no_more));
        }
    }


    /**
     * 加载晒图列表数据
     */
    public void loadData(int pageNum) {
        // Unlike the list fragment, there is no spinner or dialog here; only the scroll
        // controller's loading flag tracks the request.
        ApiRequests.getPlayerShowList(new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                if (isActivityGone()) {
                    return;
                }
                PlayerShowListEntity playerShowListEntity = new Gson().fromJson(data, PlayerShowListEntity.class);
                onLoadSuccess(playerShowListEntity);
            }

            @Override
            public void onError(int code, String message) {
                if (isActivityGone()) {
                    return;
                }
                // A failed later page is stepped back, so the next load-more asks for it again.
                if (pageNum > 1) {
                    // The parameter shadows the field, so the field is set through the outer
                    // instance. Example: a failed page 2 sets it back to 1.
                    PlayerShowPlayPageFragment.this.pageNum = pageNum - 1;
                }
                onLoadError(message);
            }
        }, pageNum, goodsId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onLoadError(String message) {
        // isDestroyed needs API 17, hence the TargetApi annotation. An error that arrives after
        // the activity has gone is dropped.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            scrollController.setLoadingData(false);
            showToast(message);
        }
    }

    public void onLoadSuccess(PlayerShowListEntity data) {
        scrollController.setLoadingData(false);
        adapter.appendEntities(data.getShowList());
        // The empty view shows when the list has no items, counting earlier pages too. Example:
        // pageNum 1 with a page count of 2 sets hasMore to true; when the list is empty, hasMore
        // is left unchanged.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            // 是否有下一页
            if (pageNum < data.getPages().getPageCount()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
    }

    public boolean isActivityGone() {
        // Also true before onAttach has run, while activity is still null.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

    protected void showToast(String content) {
        // Null or empty messages show no toast.
        if (content != null && !TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated) {
            return;
        }
        // Sends a "PlayerShowClick" event with the country code, a fixed type of "2" and the
        // current user's id.
        if (isVisibleToUser) {
            //统计用户点击量
            HashMap<String, String> map = new HashMap<>();
            map.put("country", LocaleUtils.getCountryCode());
            map.put("type", "2");
            map.put("uid", SessionManager.getInstance().getUserInfo().id);
            MobclickAgent.onEvent(AppContext.getInstance(), "PlayerShowClick", map);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }
}

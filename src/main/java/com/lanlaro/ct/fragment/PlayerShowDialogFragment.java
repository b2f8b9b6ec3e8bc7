/*
 * Shows a dialog anchored to the bottom that lists player shows for one goods id, loaded page by
 * page as the list scrolls. onViewCreated calls initViews, which reads the goods id, wires the
 * close button, attaches a LoadDataScrollController as scroll listener, and loads page 1. When the
 * controller reports the end of the list, onLoadMore asks for the next page only if the last
 * response said more pages exist. Results are appended to the adapter. The controller's loading
 * flag is set while a later page is in flight and cleared on success or error.
 */
package com.lanlaro.ct.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.bean.playershow.PlayerShowCommitEntity;
import com.lanlaro.ct.bean.playershow.PlayerShowEntity;
import com.lanlaro.ct.bean.playershow.PlayerShowListEntity;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.widget.playershow.LoadDataScrollController;
import com.lanlaro.ct.widget.playershow.PlayerShowAdapter;
import com.google.gson.Gson;

public class PlayerShowDialogFragment extends DialogFragment implements View.OnClickListener,
        LoadDataScrollController.LoadMoreListener, PlayerShowAdapter.OnCommitActionListener {
    @BindView(R.id.rv_player_list)
    RecyclerView recyclePlayerView;
    @BindView(R.id.dialog_close)
    ImageView ivClose;
    private PlayerShowAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Current page, starting at 1. It is raised before each load-more request and stepped back if
     * that request fails.
     */
    private int page = 1;
    /**
     * False until a response arrives, so reaching the list's end before then only shows the
     * no-more toast.
     */
    private boolean hasMore;
    private LoadDataScrollController loadController;
    private String goodsId;

    public static PlayerShowDialogFragment newInstance(String goodsId) {
        Bundle args = new Bundle();
        args.putString("goodsId", goodsId);
        PlayerShowDialogFragment fragment = new PlayerShowDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        // For example, with page 2 loaded out of 5, page becomes 3 and page 3 is requested.
        if (hasMore) {
            page += 1;
            loadPlayerShows(page);
            // Marks the controller as loading. handleShowList or onLoadError clears the flag
            // again.
            loadController.setLoadingData(true);
        } else {
            showToast(getResources().getString(R.string.no_more));
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onCommitAction(View v, PlayerShowEntity oldEntity, int position, PlayerShowCommitEntity entity) {

    }

    public void loadPlayerShows(int page) {
        ApiRequests.getPlayerShowList(new RequestListener() {
            @Override
            public void onSuccess(int statusCode, String responseBody, String data) {
                Gson gson = new Gson();
                // data is parsed as one object holding this page's shows and the total page count.
                PlayerShowListEntity entity = gson.fromJson(data, PlayerShowListEntity.class);
                handleShowList(entity);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed later page is stepped back, so the next load-more asks for it again.
                if (page > 1) {
                    // The qualified name is needed because the parameter page hides the field
                    // here. For example, a failed page 3 sets the field back to 2.
                    PlayerShowDialogFragment.this.page = page - 1;
                }
                onLoadError(msg);
            }
        }, page, goodsId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onLoadError(String error) {
        // If the host activity is gone or finishing, the method returns with no toast and no
        // controller update.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()){
            return;
        }
        loadController.setLoadingData(false);
        showToast(error);
    }


    public void handleShowList(PlayerShowListEntity entity) {
        loadController.setLoadingData(false);
        adapter.appendEntities(entity.getShowList());
        // hasMore is recomputed only when the adapter holds items; with no items it keeps its old
        // value. For example, page 3 with a page count of 3 gives false, and page 2 gives true.
        if (adapter.getItemCount() != 0) {
            if (page < entity.getPages().getPageCount()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
    }

    public void initViews() {
        goodsId = getArguments().getString("goodsId");
        ivClose.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclePlayerView.setLayoutManager(layoutManager);
        loadController = new LoadDataScrollController(this);
        recyclePlayerView.addOnScrollListener(loadController);
        adapter = new PlayerShowAdapter(getActivity(), this);
        recyclePlayerView.setAdapter(adapter);
        loadPlayerShows(page);
    }

    protected void showToast(String toast) {
        // Null or empty messages are dropped, so an error with no text shows nothing.
        if (toast == null || TextUtils.isEmpty(toast)) {
            return;
        }
        Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_close) {
            // Dismissing while allowing state loss lets the close tap work even after the state
            // has been saved.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_playershow, container);
        ButterKnife.bind(this, v);
        setCancelable(true);
        // Transparent window background, so only the layout's own drawing is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            // The window exists by onStart. It is pinned to the bottom at full screen width and
            // two thirds of the height; for example, a 1920 px tall screen gives 1280 px.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            dialog.getWindow().setLayout(width, height * 2 / 3);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs here because the bound views exist only after onCreateView.
        initViews();
    }
}

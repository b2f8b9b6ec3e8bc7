/*
 * Shows a two-column grid of toys for one toy type, loaded from the server. The screen has
 * pull-to-refresh, an empty-state view, a network-error view that retries on tap and a
 * scroll-to-top button. The root view is inflated and set up only once, then reused across
 * onCreateView calls, so the adapter and listeners survive detachment. loadToys drives each
 * request: page 1 shows the swipe spinner, any other page shows a waiting dialog. Its callback
 * fills the adapter, toggles the empty and error views and restores a scroll position saved when
 * the fragment stopped being visible.
 */
package com.lanlaro.ct.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.ToyInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.widget.ToysAdapter;
import com.lanlaro.ct.widget.playershow.LoadDataScrollController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 首页娃娃列表
 */
public class HomeToysListFragment extends Fragment implements View.OnClickListener,
    LoadDataScrollController.LoadMoreListener {


  /**
   * Bundle key for the toy type; newInstance writes it and setupViews reads it back.
   */
  private static final String ARG_TYPE = "DOLL_FRAGEMENT_TYPE";
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.data_empty)
  RelativeLayout mDataEmptyLayout;
  @BindView(R.id.network_exception_layout)
  RelativeLayout mNetworkException;
  @BindView(R.id.btn_scroll_top)
  ImageView mScrollTopBtn;
  @BindView(R.id.toys_list)
  RecyclerView mToysRecyclerView;

  private GridLayoutManager layoutManager;
  private ToysAdapter adapter;
  private LoadDataScrollController scrollController;
  /**
   * Page being requested; 1 means a fresh load that clears the adapter on success and uses the
   * refresh spinner rather than the waiting dialog.
   */
  private int page = 1;
  private int toyType;
  private boolean needsReload;
  private View rootView;
  /**
   * savedOffset and savedPosition are the top offset and adapter position of the first laid-out
   * cell, captured by saveScrollPosition; -1 in either means there is nothing to restore.
   */
  private int savedOffset = -1;
  private int savedPosition = -1;

  /**
   * Set after the first successful load; until then, visibility changes do not save a scroll
   * position.
   */
  private boolean dataLoaded;
  private int lastVisibleItem = 0;

  private WaitingDialogFragment waitingDialog;


  public static HomeToysListFragment newInstance(int type) {
    Bundle bundle = new Bundle();
    bundle.putInt(ARG_TYPE, type);
    HomeToysListFragment fragment = new HomeToysListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private void restoreScrollPosition() {
    if (layoutManager == null) {
      return;
    }
    // Both values must be set, so after a refresh resets them to -1 the rebuilt list stays at its
    // top.
    if (savedOffset != -1 && savedPosition != -1) {
      layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset);
    }
  }

  @Override
  public void onRefresh() {
    //页数重置
    savedOffset = -1;
    // Clearing the saved position before loading keeps the success callback from scrolling back to
    // the old spot in the rebuilt list.
    savedPosition = -1;
    page = 1;
    loadToys(true);
    needsReload = false;
    // Marks the controller as loading; both callbacks of loadToys set this back to false.
    scrollController.setLoadingData(true);
  }

  @Override
  public void onLoadMore() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_scroll_top:
        mToysRecyclerView.scrollToPosition(0);
        mScrollTopBtn.setVisibility(View.GONE);
        break;
      case R.id.network_exception_layout:
        mNetworkException.setVisibility(View.GONE);
        loadToys(true);
      default:
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Reusing the inflated root keeps the adapter, listeners and loaded items. It must first be
    // removed from its old parent, because a view that has a parent cannot be added to another
    // container.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_toys_list, null);
      ButterKnife.bind(this, rootView);
      setupViews();
    } else {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    return rootView;
  }

  public void dismissWaitingDialog() {
    // Does nothing once the host activity is gone or finishing. The cast assumes the host is a
    // BaseActivity.
    if (getHostActivity() == null || getHostActivity().isDestroyed() || getHostActivity()
        .isFinishing()) {
      return;
    }
    // The removal is committed even when the add is still pending, since it runs after that add.
    if (waitingDialog != null) {
      getFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Saves the scroll position when the fragment stops being the visible page; it does nothing
    // before the first load, or when it becomes visible while already shown.
    if (!dataLoaded) {
      return;
    }
    if (isVisibleToUser && isVisible()) {
      return;
    }
    saveScrollPosition();
  }

  protected void setupViews() {
    toyType = getArguments().getInt(ARG_TYPE);
    // Two columns; saveScrollPosition and restoreScrollPosition both work through this manager.
    layoutManager = new GridLayoutManager(getActivity(), 2);
    mToysRecyclerView.setLayoutManager(layoutManager);
    adapter = new ToysAdapter(this);
    mToysRecyclerView.setAdapter(adapter);
    mNetworkException.setOnClickListener(this);
    // One controller is registered both as the refresh listener and as a scroll listener, and
    // holds this fragment as its LoadMoreListener; onRefresh and onLoadMore here are that
    // interface's methods.
    scrollController = new LoadDataScrollController(this);
    mRefreshLayout.setOnRefreshListener(scrollController);
    mToysRecyclerView.addOnScrollListener(scrollController);
    mScrollTopBtn.setOnClickListener(this);
    //滚动状态变化时，根据最后可见位置显示或隐藏置顶按钮
    mToysRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Adding 1 turns the zero-based index into a count of items up to the last visible one.
        // With 20 toys the bounds are >5 and <19, so the button shows for counts 6 through 18. For
        // example, last visible index 9 gives 10, so the button shows; near the top or on the
        // final rows it hides.
        lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1;
        if (lastVisibleItem > 5 && lastVisibleItem < adapter.getToys().size() - 1) {
          mScrollTopBtn.setVisibility(View.VISIBLE);
        } else {
          mScrollTopBtn.setVisibility(View.GONE);
        }
      }

    });
    // The first load starts as soon as the views exist, and shows the refresh spinner because page
    // is 1.
    loadToys(true);
  }

  public void loadToys(boolean showRefresh) {
    if (page == 1) {
      if (showRefresh) {
        mRefreshLayout.setRefreshing(true);
      }
    } else {
      showWaitingDialog();
    }
    // The toy type read from the arguments selects which list the server returns.
    ApiRequests.loadToyList(new RequestListener() {
      @Override
      public void onSuccess(int code, String msg, String data) {
        dismissWaitingDialog();
        // Parses the data string as a JSON array of ToyInfo; the anonymous TypeToken subclass
        // keeps the generic List type that erasure would otherwise lose.
        List<ToyInfo> toys = new Gson().fromJson(data, new TypeToken<List<ToyInfo>>() {
        }.getType());
        mNetworkException.setVisibility(View.GONE);
        scrollController.setLoadingData(false);
        mRefreshLayout.setRefreshing(false);

        // A first-page result replaces the list; any other page appends to it.
        if (page == 1) {
          adapter.clearToys();
        }
        adapter.addToys(toys);
        // The empty view depends on the adapter's total item count rather than on this response,
        // so an empty later page keeps the existing items visible.
        if (adapter.getItemCount() == 0) {
          mDataEmptyLayout.setVisibility(View.VISIBLE);
        } else {
          mDataEmptyLayout.setVisibility(View.GONE);
        }

        // Restores the position saved when the fragment was last hidden, unless a refresh cleared
        // it.
        restoreScrollPosition();
        dataLoaded = true;
      }

      @Override
      public void onError(int code, String msg) {
        // An error stops both loading indicators and shows the tappable error layout, whose click
        // retries with loadToys(true); the list keeps the items it already had.
        dismissWaitingDialog();
        scrollController.setLoadingData(false);
        mRefreshLayout.setRefreshing(false);
        mNetworkException.setVisibility(View.VISIBLE);
      }
    }, toyType);
  }

  public void refreshToys() {
    // mRefreshLayout is bound only once onCreateView has run, so earlier calls are ignored; this
    // reload does not force the spinner on.
    if (mRefreshLayout != null) {
      loadToys(false);
    }
  }

  public void saveScrollPosition() {
    if (layoutManager == null) {
      return;
    }
    // Child 0 is the first laid-out cell and may be partly scrolled off the top, giving a negative
    // top such as -40. scrollToPositionWithOffset later uses that same offset to put the cell back
    // at the same spot.
    View cellView = layoutManager.getChildAt(0);
    if (cellView != null) {
      savedOffset = cellView.getTop();
      savedPosition = layoutManager.getPosition(cellView);
    }
  }

  public void showWaitingDialog() {
    // The dialog is created once and reused, with cancel disabled and no title.
    if (waitingDialog == null) {
      waitingDialog = new WaitingDialogFragment();
      waitingDialog.setCancelable(false);
      waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }
    if (waitingDialog.isAdded()) {
      return;
    }
    // commitAllowingStateLoss lets the add go through even after the activity has saved its state.
    getFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
  }

  private BaseActivity getHostActivity() {
    return (BaseActivity) getActivity();
  }
}

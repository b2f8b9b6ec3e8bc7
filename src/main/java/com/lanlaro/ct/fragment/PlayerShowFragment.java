/*
 * Shows a paged list of player-show posts with pull-to-refresh, loading more as the list scrolls,
 * and a bottom comment box for commenting on a post or replying to a commenter.
 * LoadDataScrollController calls back into onRefresh and onLoadMore, which set pageNum and call
 * loadData. loadData fetches one page through ApiRequests, parses the JSON with Gson and passes it
 * to onLoadSuccess or onLoadError, which clear the loading flag and update hasMore. A comment tap
 * in the adapter reaches onCommentClick, which stores the target ids that the send button later
 * passes to sendComment. Page 1 shows the refresh spinner; later pages show a blocking waiting
 * dialog.
 */
package com.lanlaro.ct.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.PandaChoosePackageActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.CachedViewFragment;
import com.lanlaro.ct.bean.playershow.PlayerShowCommitEntity;
import com.lanlaro.ct.bean.playershow.PlayerShowEntity;
import com.lanlaro.ct.bean.playershow.PlayerShowListEntity;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.widget.playershow.LoadDataScrollController;
import com.lanlaro.ct.widget.playershow.PlayerShowAdapter2;
import com.google.gson.Gson;

public class PlayerShowFragment extends CachedViewFragment implements LoadDataScrollController.LoadMoreListener, PlayerShowAdapter2.CommentClickListener,
        View.OnClickListener, TextWatcher {
    @BindView(R.id.rv_player_list)
    RecyclerView recyclePlayerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.rl_comment_layout)
    RelativeLayout commentLayout;
    @BindView(R.id.tv_player_show_btn)
    Button btnSendComment;
    @BindView(R.id.et_player_show_comment)
    EditText etSendComment;
    @BindView(R.id.btn_add_playershow)
    ImageView ivAdd;
    private LinearLayoutManager layoutManager;
    /**
     * Page most recently requested. onLoadMore raises it before each request, onRefresh resets it
     * to 1, and a failed later page moves it back by one.
     */
    private int pageNum = 1;
    private PlayerShowAdapter2 adapter;
    private LoadDataScrollController scrollController;
    /**
     * Set from each page response and reset by onRefresh; onLoadMore only asks for another page
     * while it is true.
     */
    private boolean hasMore;
    private String commentId;//被评论条目的ID
    /**
     * Set to an empty string when the comment targets the post itself rather than another user's
     * comment.
     */
    private String replyUserId;//被回复的用户ID

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playershow;
    }

    @Override
    protected void initView() {
        setupViews();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onFirstHidden() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {

    }

    /**
     * The scroll controller is both the swipe-refresh listener and a scroll listener, so
     * pull-to-refresh and scrolling both reach this fragment through one object before page 1 is
     * requested.
     */
    private void setupViews() {
        layoutManager = new LinearLayoutManager(baseActivity);
        recyclePlayerView.setLayoutManager(layoutManager);
        scrollController = new LoadDataScrollController(this);
        mRefreshLayout.setOnRefreshListener(scrollController);
        recyclePlayerView.addOnScrollListener(scrollController);
        adapter = new PlayerShowAdapter2(baseActivity, this);
        recyclePlayerView.setAdapter(adapter);
        // pageNum is still 1 here, so the first load uses the refresh spinner and not the waiting
        // dialog.
        loadData(pageNum);
        // Any touch on the list hides the keyboard and the comment box. Returning false leaves the
        // event unconsumed, so the list still scrolls.
        recyclePlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(baseActivity, v);
                commentLayout.setVisibility(View.GONE);
                return false;
            }
        });
        ivAdd.setOnClickListener(this);
        btnSendComment.setOnClickListener(this);
        // Stays disabled until afterTextChanged sees text that is not all spaces.
        btnSendComment.setEnabled(false);
        etSendComment.addTextChangedListener(this);
    }

    /**
     * Created on first use and reused by every later load.
     */
    private WaitingDialogFragment waitingDialog;

    public void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialogFragment();
            waitingDialog.setCancelable(false);
            waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }

        // Skips the add while the dialog is already attached, so repeated load-more calls do not
        // stack a second copy. commitAllowingStateLoss avoids an exception when the fragment's
        // state has already been saved.
        if (!waitingDialog.isAdded()) {
            getChildFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
        }
    }

    /**
     * This does nothing when the activity is gone or the dialog was never created, so it is safe
     * to call from every network callback. The removal is committed even when the add is still
     * pending, since it runs after that add.
     */
    public void dismissWaitingDialog() {
        if (!isActivityAlive()) {
            return;
        }

        if (waitingDialog == null) {
            return;
        }
        getChildFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
    }


    /**
     * 加载晒图列表数据
     */
    public void loadData(int pageNum) {
        // Only page 1 is a refresh; any later page blocks the screen with the waiting dialog until
        // its callback dismisses it.
        if (pageNum == 1) {
            mRefreshLayout.setRefreshing(true);
        } else {
            showWaitingDialog();
        }
        ApiRequests.getPlayerShowList(new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                // Responses that arrive after the activity or this fragment's view has gone are
                // ignored, because the bound views can no longer be updated.
                if (!isActivityAlive() || isViewDestroyed()) {
                    return;
                }
                dismissWaitingDialog();
                PlayerShowListEntity playerShowListEntity = new Gson().fromJson(data, PlayerShowListEntity.class);
                onLoadSuccess(playerShowListEntity);
            }

            @Override
            public void onError(int code, String message) {
                if (!isActivityAlive() || isViewDestroyed()) {
                    return;
                }
                dismissWaitingDialog();
                // A failed later page is stepped back, so the next load-more asks for it again.
                if (pageNum > 1) {
                    // The callback's pageNum parameter shadows the field, so the field is set
                    // through the outer instance. Example: page 3 fails, the field goes from 3 to
                    // 2, and the next onLoadMore asks for 3 again.
                    PlayerShowFragment.this.pageNum = pageNum - 1;
                }
                onLoadError(message);
            }
        }, pageNum);
    }

    /**
     * Clears the loading flag and spinner so another refresh or load-more can start, then shows
     * the server's message.
     */
    public void onLoadError(String message) {
        scrollController.setLoadingData(false);
        mRefreshLayout.setRefreshing(false);
        showToast(message);
    }

    public void onLoadSuccess(PlayerShowListEntity data) {
        scrollController.setLoadingData(false);
        mRefreshLayout.setRefreshing(false);
        // Items are appended, so the list only restarts because onRefresh clears the adapter
        // first.
        adapter.addItems(data.getShowList());
        // 是否有下一页
        if (adapter.getItemCount() != 0) {
            // Compares the page last requested with the server's page count. Example: pageNum 2 of
            // 3 gives true, and pageNum 3 of 3 gives false. When the adapter is still empty,
            // hasMore keeps its old value.
            if (pageNum < data.getPages().getPageCount()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
    }

    /**
     * 发表评论
     */
    public void sendComment(String showId, String replyUserId, String content) {
        // showId is the post being commented on. An empty replyUserId makes the comment a
        // top-level comment rather than a reply. Failures go to onCommentError as a toast.
        ApiRequests.commentPlayerShow(showId, replyUserId, content, new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                if (!isActivityAlive()) {
                    return;
                }
                onCommentSuccess();
            }

            @Override
            public void onError(int code, String message) {
                onCommentError(message);
            }
        });
    }

    public void onCommentSuccess() {
        showToastRes(R.string.title_player_show_comment_suc);
        AppUtils.hideKeyboard(baseActivity, recyclePlayerView);
        // Clearing the text also runs afterTextChanged, which disables the send button again.
        etSendComment.setText("");
        commentLayout.setVisibility(View.GONE);
    }


    @Override
    public void onCommentClick(View view, PlayerShowEntity item, int position, PlayerShowCommitEntity commitEntity) {
        // The item id becomes the target passed to sendComment as showId.
        commentId = item.getId();
        commentLayout.setVisibility(View.VISIBLE);
        AppUtils.toggleKeyboard(baseActivity);
        etSendComment.requestFocus();
        // A null commitEntity means the post itself was tapped, so there is no reply target and no
        // hint. Otherwise the hint names the commenter being replied to.
        if (commitEntity == null) {
            replyUserId = "";
            etSendComment.setHint("");
        } else {
            replyUserId = commitEntity.getUser_id();
            etSendComment.setHint(String.format(getResources().getString(R.string.comment_playershow_reply), commitEntity.getNickname()));
        }
        // Positions are read 200 ms later, after the comment box has been made visible and the
        // keyboard toggled.
        commentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int itemPos[] = new int[2];
                view.getLocationOnScreen(itemPos);
                int commentLayoutPos[] = new int[2];
                commentLayout.getLocationOnScreen(commentLayoutPos);
                // Scrolling by dy puts the clicked view's top 30 dp above the comment box's top.
                // Example: the view is at y 900 and the box at 600, and 30 dp is 90 px at density
                // 3. That gives dy = 390, and the view ends at 510.
                int dy = itemPos[1] - commentLayoutPos[1] + AppUtils.dpToPxApp(30.0F);
                recyclePlayerView.smoothScrollBy(0, dy);
            }
        }, 200);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text other than spaces enables sending and switches to the selected background.
        // Clearing the text reverts both.
        if (s.toString().trim().length() > 0) {
            btnSendComment.setEnabled(true);
            btnSendComment.setBackgroundResource(R.drawable.panda_playershow_list_comment_btn_select);
        } else {
            btnSendComment.setEnabled(false);
            btnSendComment.setBackgroundResource(R.drawable.panda_playershow_list_comment_btn_normal);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Clearing first keeps old posts from staying above the new page 1, since onLoadSuccess
        // only appends.
        adapter.clearItems();
        pageNum = 1;
        loadData(pageNum);
        // hasMore stays false until the page 1 response sets it, so load-more is refused
        // meanwhile.
        hasMore = false;
        scrollController.setLoadingData(true);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        if (hasMore) {
            // The pre-increment advances the field before the request; onError moves it back if
            // that page fails.
            int page = ++pageNum;
            loadData(page);
            scrollController.setLoadingData(true);
        } else {
            showToastRes(R.string.no_more);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_playershow:
                startActivity(new Intent(baseActivity, PandaChoosePackageActivity.class));
                break;
            case R.id.tv_player_show_btn:
                // The trimmed text is sent with the commentId and replyUserId stored by the last
                // onCommentClick. The button is only enabled while that text is not blank.
                String content = etSendComment.getText().toString().trim();
                sendComment(commentId, replyUserId, content);
                break;
            default:
                break;
        }
    }

    public void onCommentError(String content) {
        showToast(content);
    }
}

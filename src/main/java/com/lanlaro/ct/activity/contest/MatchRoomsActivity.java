/*
 * Shows the rooms of one contest in a two-column grid and keeps a socket subscription to that
 * contest while the screen is visible. initData reads the contest from the launching intent, or
 * from preferences after recreation, and fills the header. onResume then fetches the room list
 * through loadRooms and joins the socket room through subscribeRoom. onPause records the scroll
 * position and detaches the socket listener, and the next successful load scrolls back to that
 * position. Socket messages whose action is userWait open a single queue dialog.
 */
package com.lanlaro.ct.activity.contest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.RoomListInfo;
import com.lanlaro.ct.bean.WsPack;
import com.lanlaro.ct.bean.contest.MatchRoomListInfo;
import com.lanlaro.ct.bean.contest.MatchesData;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.widget.contest.RoomListAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MatchRoomsActivity extends BaseActivity implements View.OnClickListener,
        WSManager.MessageCallback {

    private static final String TAG = MatchRoomsActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;
    @BindView(R.id.toy_icon)
    ImageView mIcon;
    @BindView(R.id.toy_name)
    TextView mToyName;
    @BindView(R.id.machines_list)
    RecyclerView mMachinesRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @BindView(R.id.machines_count)
    TextView mMachinesCount;
    @BindView(R.id.price)
    TextView mPrice;

    /**
     * Contest whose rooms are shown; it is set once in initData and feeds the header, the adapter
     * and the room code sent over the socket.
     */
    private MatchesData.ContestListBean contest;
    private RoomListAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Rebuilt from scratch on each successful reply and then handed to the adapter.
     */
    private List<RoomListInfo.RoomListBean> roomList;
    /**
     * Pixel top and adapter position of the first visible cell, written by saveScroll; -1 in
     * either field means there is no position to restore.
     */
    private int scrollOffset = -1;
    private int scrollPosition = -1;

    private void initData(Bundle savedInstanceState) {
        // On recreation the intent extra is not read again; the contest comes back from the JSON
        // copy written to preferences on first creation, so that write must happen before any
        // recreation.
        if (null != savedInstanceState) {
            contest = MatchesData.ContestListBean.fromJsonString(
                    AppPrefs.getInstance().getString("match_machine_list_info"));
        } else {
            contest = getIntent().getExtras().getParcelable("match_machine_list_info");
            AppPrefs.getInstance().saveValue("match_machine_list_info", contest.toJson());
        }
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationOnClickListener(this);
        mCollapseToolbar.setTitleEnabled(false);
        mNetworkException.setOnClickListener(this);

        // Two cells per row.
        layoutManager = new GridLayoutManager(this, 2);
        mMachinesRecyclerView.setLayoutManager(layoutManager);
        adapter = new RoomListAdapter(contest);
        mMachinesRecyclerView.setAdapter(adapter);

        // Change animations are set to zero length so items updated in place redraw without a
        // cross-fade.
        RecyclerView.ItemAnimator animator = mMachinesRecyclerView.getItemAnimator();
        animator.setChangeDuration(0L);
        mIcon.setVisibility(View.GONE);
        mToyName.setText(contest.getName());
        // A user ticket id of "0" shows the entry fee, so a fee of 5 gives "报名费:5元"; any other id
        // shows "已报名".
        if (contest.getUserTicket().getId().equals("0")) {
            mMachinesCount.setText(String.format("报名费:%1$s元", contest.getTicket_fee()));
        } else {
            mMachinesCount.setText("已报名");
        }
        mPrice.setVisibility(View.GONE);
    }

    /**
     * Registers this screen for socket messages before sending the join packet, so that replies
     * reach onSocketMessage; onPause removes the listener again. The packet carries the session
     * user's id, avatar and nickname and the room code "goods:" plus the contest id, so contest 12
     * gives "goods:12".
     */
    private void subscribeRoom() {
        WSManager.getInstance().addListener(this);
        WsPack wsPack = new WsPack();
        wsPack.setAction("appClientRoom");
        wsPack.setFrom("androidClient");
        wsPack.setTo("appServer");
        wsPack.setSendAt(System.currentTimeMillis());
        wsPack.setSignType("md5");
        wsPack.setSign("");
        WsPack.DataBean data = new WsPack.DataBean();
        data.setUserId(SessionManager.getInstance().getUserInfo().id);
        data.setAvatar(SessionManager.getInstance().getUserInfo().avatar);
        data.setRoomCode("goods:" + contest.getId());
        data.setNickname(SessionManager.getInstance().getUserInfo().nickname);
        wsPack.setData(data);
        wsPack.setCode(0);
        wsPack.setInfo("");
        WSManager.getInstance().sendMessage(new Gson().toJson(wsPack));
    }

    /**
     * The adapter and roomList are reset by each reply, so a reload replaces the shown rooms
     * instead of adding to them, also when two loads overlap.
     */
    private void loadRooms() {
        // The refresh indicator stays on until either callback turns it off.
        mRefreshLayout.setRefreshing(true);
        ApiRequests.getMatchRooms(contest.getId(),
                new RequestListener() {
                    @Override
                    public void onSuccess(int code, String message, String data) {
                        // Replies that arrive once the screen is finishing or destroyed are
                        // ignored, because its views are no longer in use.
                        if (null != MatchRoomsActivity.this && !MatchRoomsActivity.this.isDestroyed()
                                && !MatchRoomsActivity.this.isFinishing()) {
                            adapter.clearRooms();
                            roomList = new ArrayList<>();
                            // A reply that fails to parse is only logged; roomList then stays
                            // empty and the empty view is shown.
                            try {
                                MatchRoomListInfo info =
                                        new Gson().fromJson(data, MatchRoomListInfo.class);
                                roomList.addAll(info.getRoomList());
                                // The contest details sent with the rooms replace the adapter's
                                // copy.
                                adapter.setContest(info.getContestArr());
                            } catch (Exception e) {
                                DebugLog.logWarning(TAG, e.getMessage());
                            }
                            if (roomList == null || roomList.size() == 0) {
                                mDataEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                mDataEmptyLayout.setVisibility(View.GONE);
                                adapter.appendRooms(roomList);
                                // The scroll is restored only after the rooms are appended, so the
                                // saved position exists in the adapter.
                                restoreScroll();
                            }
                            mRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (null != MatchRoomsActivity.this && !MatchRoomsActivity.this.isDestroyed()
                                && !MatchRoomsActivity.this.isFinishing()) {
                            // Without a network the tappable retry layout is shown; otherwise the
                            // server's message is shown as a toast.
                            if (!NetworkUtils.isNetworkAvailable()) {
                                mNetworkException.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
    }

    /**
     * Scrolls back only when saveScroll has recorded both values and nothing has cleared them
     * since.
     */
    private void restoreScroll() {
        if (-1 != scrollOffset && -1 != scrollPosition) {
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    private void saveScroll() {
        // getChildAt(0) is the topmost laid-out cell. Its top edge, negative when the cell is
        // partly scrolled off, and its adapter position are kept: position 4 with top -30 later
        // restores to position 4 shifted up 30 pixels. With no children the previous values stay.
        View topView = layoutManager.getChildAt(0);
        if (null != topView) {
            scrollOffset = topView.getTop();
            scrollPosition = layoutManager.getPosition(topView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machines);
        ButterKnife.bind(this);
        initData(savedInstanceState);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRooms();
                // The saved position is cleared so the refreshed list is not scrolled back to
                // where the user was at the last pause.
                scrollOffset = -1;
                scrollPosition = -1;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the list and rejoins the socket room, which pairs with the listener
        // removal in onPause.
        loadRooms();
        subscribeRoom();
    }

    @Override
    protected void onPause() {
        // The position is captured before pausing so the reload in the next onResume can return to
        // it.
        saveScroll();
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    // 显示排队弹窗
    private void showQueueDialog(QueueOkInfo info) {
        QueueDialogFragment f = QueueDialogFragment.newInstance(info);
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Only one dialog tagged "queue" is added at a time, so repeated userWait messages do not
        // stack dialogs. commitAllowingStateLoss lets the add go through even after the activity
        // state has been saved.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(f, "queue").commitAllowingStateLoss();
        }
    }

    @Override
    public void onSocketMessage(int type, String data) {
        DebugLog.logError(TAG, "type:" + type + "data:" + data);
        if (type == 0) {
            // Only type 0 carries a JSON packet, whose "action" field selects the handling;
            // "goods" is received and ignored, and unknown actions fall through.
            String action = new JsonParser().parse(data).getAsJsonObject().get("action").getAsString();
            switch (action) {
                case "goods":
                    break;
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
            loadRooms();
        } else {
            onBackPressed();
        }
    }
}

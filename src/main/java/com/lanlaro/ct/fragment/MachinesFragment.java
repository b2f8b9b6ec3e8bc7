/*
 * Shows the rooms available for one toy. At the top is a header with the toy's image, name, room
 * count and price. Below it is a two-column grid of rooms loaded from the server with
 * pull-to-refresh, plus two notification bubbles fed by WebSocket broadcasts. initView reads the
 * toy from the arguments, builds the views, starts the room load and joins the toy's room on the
 * socket. Each loadRooms replaces the grid, and its callbacks return early once the activity or
 * view is gone. The socket listener added in connectWebSocket is removed in onDestroyView.
 */
package com.lanlaro.ct.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.LazyFragment;
import com.lanlaro.ct.bean.NotificationData;
import com.lanlaro.ct.bean.RoomListInfo;
import com.lanlaro.ct.bean.ToyInfo;
import com.lanlaro.ct.bean.WsPack;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.NotificationHelper;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.widget.MachinesAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器列表界面
 */

public class MachinesFragment extends LazyFragment implements View.OnClickListener, WSManager
    .MessageCallback {

  private static final String TAG = MachinesFragment.class.getSimpleName();

  @BindView(R.id.machines_list)
  RecyclerView mMachinesRecyclerView;
  @BindView(R.id.machines_count)
  TextView mMachinesCount;
  @BindView(R.id.data_empty)
  RelativeLayout mDataEmptyLayout;
  @BindView(R.id.network_exception_layout)
  RelativeLayout mNetworkException;
  @BindView(R.id.toy_icon)
  ImageView mIcon;
  @BindView(R.id.toy_name)
  TextView mToyName;
  @BindView(R.id.price)
  TextView mPrice;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.content)
  FrameLayout mContent;

  /**
   * Read from the arguments in initViews; loadRooms and connectWebSocket both use its id, so they
   * must run after initViews.
   */
  private ToyInfo toyInfo;
  private MachinesAdapter adapter;
  private List<RoomListInfo.RoomListBean> rooms;
  private GridLayoutManager layoutManager;
  /**
   * Top offset and position of the first laid-out cell; -1 in either disables restoring, and
   * pull-to-refresh resets both.
   */
  private int savedTop = -1;
  private int savedPosition = -1;
  /**
   * Inflated in addNotificationBubbles and passed to NotificationHelper on each broadcast.
   */
  private LinearLayout leftBubble, rightBubble;

  public static MachinesFragment newInstance(ToyInfo toyInfo) {
    Bundle args = new Bundle();
    args.putParcelable("data", toyInfo);
    MachinesFragment machinesFragment = new MachinesFragment();
    machinesFragment.setArguments(args);
    return machinesFragment;
  }

  private void restoreScrollPosition() {
    // Runs after the new rooms are set on the adapter, so the saved position refers to items that
    // now exist.
    if (savedTop != -1 && savedPosition != -1) {
      layoutManager.scrollToPositionWithOffset(savedPosition, savedTop);
    }
  }

  private void saveScrollPosition() {
    // The first cell's top can be negative when it is partly scrolled off, and it is passed back
    // unchanged as the restore offset.
    View cellView = layoutManager.getChildAt(0);
    if (cellView != null) {
      savedTop = cellView.getTop();
      savedPosition = layoutManager.getPosition(cellView);
    }
  }

  private void addNotificationBubbles() {
    leftBubble = (LinearLayout) LayoutInflater.from(baseActivity).inflate(R.layout
        .layout_notification_left_in_app, null);
    rightBubble = (LinearLayout) LayoutInflater.from(baseActivity).inflate(R.layout
        .layout_notification_right_in_app, null);

    FrameLayout.LayoutParams leftLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    FrameLayout.LayoutParams rightLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    // Both bubbles sit 60dp below the top of the content frame, one at each side through the
    // gravity set below.
    leftLayoutParams.setMargins(0, AppUtils.dpToPx(baseActivity, 60.0F), 0, 0);
    rightLayoutParams.setMargins(0, AppUtils.dpToPx(baseActivity, 60.0F), 0, 0);

    leftLayoutParams.gravity = Gravity.LEFT;
    rightLayoutParams.gravity = Gravity.RIGHT;

    // Added after the frame's existing children, so FrameLayout draws them above the grid.
    mContent.addView(leftBubble, leftLayoutParams);
    mContent.addView(rightBubble, rightLayoutParams);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_machines;
  }

  @Override
  protected void initView() {
    initViews();
    // Pull-to-refresh reloads the rooms and drops the saved scroll position.
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadRooms();
        savedTop = -1;
        savedPosition = -1;
      }
    });
    // Requests fresh user info; the socket join below uses whatever user info the session holds at
    // this moment.
    SessionManager.getInstance().syncUserInfo();
    loadRooms();
    connectWebSocket();
  }

  private void connectWebSocket() {
    // The listener is registered even without user info, so broadcasts still reach onSocketMessage.
    WSManager.getInstance().addListener(this);
    // Without user info the room join is skipped, and only a user-info sync is requested.
    if (SessionManager.getInstance().getUserInfo() != null) {
      WsPack wsPack = new WsPack();
      wsPack.setAction("appClientRoom");
      wsPack.setFrom("androidClient");
      wsPack.setTo("appServer");
      wsPack.setSendAt(System.currentTimeMillis());
      wsPack.setSignType("md5");
      wsPack.setSign("");
      WsPack.DataBean dataBean = new WsPack.DataBean();
      dataBean.setUserId(SessionManager.getInstance().getUserInfo().id);
      dataBean.setAvatar(SessionManager.getInstance().getUserInfo().avatar);
      // The room code is "goods:" followed by the toy id, so toy 12 joins "goods:12".
      dataBean.setRoomCode("goods:" + toyInfo.id);
      dataBean.setNickname(SessionManager.getInstance().getUserInfo().nickname);
      wsPack.setData(dataBean);
      wsPack.setCode(0);
      wsPack.setInfo("");
      // The pack is serialized to JSON with Gson and sent as one message.
      WSManager.getInstance().sendMessage(new Gson().toJson(wsPack));
    } else {
      SessionManager.getInstance().syncUserInfo();
    }
  }

  private void loadRooms() {
    // 列表刷新
    mRefreshLayout.setRefreshing(true);
    // A new list for each request, so a late response from an earlier load fills its own list
    // rather than the current one.
    rooms = new ArrayList<>();
    ApiRequests.getToyRoomList(toyInfo.id, new RequestListener() {
      @Override
      public void onSuccess(int code, String msg, String data) {
        // Responses that arrive after the activity died or the view was destroyed are dropped,
        // since the bound views are no longer usable.
        if (!isActivityAlive() || isViewDestroyed()) {
          return;
        }
        rooms.clear();
        // Any parse failure is only logged; rooms then stays empty and the empty layout is shown.
        try {
          RoomListInfo roomListInfo = new Gson().fromJson(data, RoomListInfo.class);
          rooms.addAll(roomListInfo.getRoomList());
        } catch (Exception e) {
          DebugLog.logWarning(TAG, e.getMessage());
        }
        // rooms cannot be null here, so only the size decides; an empty result clears the grid and
        // shows the empty layout.
        if (rooms == null || rooms.size() == 0) {
          adapter.clearItems();
          mDataEmptyLayout.setVisibility(View.VISIBLE);
        } else {
          mDataEmptyLayout.setVisibility(View.GONE);
          adapter.clearItems();
          adapter.setItems(rooms);
          restoreScrollPosition();
        }
        // 列表刷新完毕
        mRefreshLayout.setRefreshing(false);
      }

      @Override
      public void onError(int code, String msg) {
        if (!isActivityAlive() || isViewDestroyed()) {
          return;
        }
        // With no network available the tappable error layout appears and retries on click;
        // otherwise the server's message is shown as a toast.
        if (!NetworkUtils.isNetworkAvailable()) {
          mNetworkException.setVisibility(View.VISIBLE);
        } else {
          Toast.makeText(baseActivity, msg, Toast.LENGTH_SHORT).show();
        }
        // 列表刷新完毕
        mRefreshLayout.setRefreshing(false);
      }
    });
  }

  @Override
  protected void loadData() {

  }

  private void initViews() {
    toyInfo = getArguments().getParcelable("data");
    mNetworkException.setOnClickListener(this);
    layoutManager = new GridLayoutManager(baseActivity, 2);
    mMachinesRecyclerView.setLayoutManager(layoutManager);
    adapter = new MachinesAdapter(toyInfo, baseActivity);
    mMachinesRecyclerView.setAdapter(adapter);
    RecyclerView.ItemAnimator itemAnimator = mMachinesRecyclerView.getItemAnimator();
    // A zero change duration makes changed room items redraw at once, with no change animation.
    itemAnimator.setChangeDuration(0L);
    AppUtils.loadAvatar(baseActivity, toyInfo.image, mIcon);
    mToyName.setText(toyInfo.name);
    // The count shown comes from the toy info, not from the number of rooms loaded.
    mMachinesCount.setText(String.format(getString(R.string.item_machine_count_content),
        String.valueOf(toyInfo.totalRoomNumber)));
    mPrice.setText(String.format(getString(R.string.machines_price), String.valueOf(toyInfo.coin)));
    addNotificationBubbles();
  }

  @Override
  protected void onFirstHidden() {
    // Saves the grid position so that the next successful loadRooms can restore it.
    saveScrollPosition();
  }

  @Override
  public void onDestroyView() {
    // Pairs with addListener in connectWebSocket, which initView runs for each new view.
    WSManager.getInstance().removeListener(this);
    super.onDestroyView();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.network_exception_layout:
        mNetworkException.setVisibility(View.GONE);
        loadRooms();
        break;
      default:
        // Any other clicked view that uses this listener pops the fragment manager's back stack.
        getFragmentManager().popBackStack();
    }
  }

  @Override
  protected void onInvisible() {

  }

  @Override
  protected void onVisible() {

  }

  @Override
  public void onSocketMessage(int code, String data) {
    // Every message is logged at error level with its code and raw data.
    DebugLog.logError(TAG, "type:" + code + "data:" + data);
    switch (code) {
      case WSManager.CODE_SUCCESS:
        JsonParser parser = new JsonParser();
        // The payload is parsed once to read its action field, and then parsed again into the type
        // that matches that action.
        JsonObject jsonObject = parser.parse(data).getAsJsonObject();
        String action = jsonObject.get("action").getAsString();
        switch (action) {
          case "broadcast":
            NotificationData notificationData = new Gson().fromJson(data, NotificationData.class);
            // Both bubble views are passed so the helper can show the broadcast in them; other
            // actions are ignored.
            NotificationHelper.getInstance(baseActivity).showMessages(baseActivity,
                notificationData, leftBubble, rightBubble);
            break;
          default:
        }
        break;
      case WSManager.CODE_ERROR:
        DebugLog.logError(TAG, "WebSocket exception");
        break;
      default:
    }
  }

}

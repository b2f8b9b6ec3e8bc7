/*
 * Shows the rooms for one goods item in a two-column grid and keeps that screen in step with a
 * server feed. The item comes from the launching Intent on a fresh start, or from the copy cached
 * in AppPrefs under "toy_info" when the activity is rebuilt, and it fills the collapsing header.
 * Each onResume reloads the list over HTTP and subscribes to the room "goods:<id>" through the
 * shared WSManager socket. Each onPause stores the top row and detaches the socket listener, so
 * the next reload can scroll back to where the user was. Socket messages can open a queue dialog
 * or feed the two notification panes laid over the content.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.NotificationData;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.RoomListInfo;
import com.lanlaro.ct.bean.ToyInfo;
import com.lanlaro.ct.bean.WsPack;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.helper.NotificationHelper;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.widget.MachinesAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/*
 *
 * 机器列表（视频列表）
 *
 */
public class MachinesActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageCallback {

    private static final String TAG = MachinesActivity.class.getSimpleName();
    //商品价格
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.machines_count)
    TextView mMachinesCount;
    //标题栏
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    //toolbar中部商品照片
    @BindView(R.id.toy_icon)
    ImageView mIcon;
    //商品标题
    @BindView(R.id.toy_name)
    TextView mToyName;
    //toolbar向上折叠布局
    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;
    //视频列表展示区域
    @BindView(R.id.machines_list)
    RecyclerView mMachinesRecyclerView;
    //刷新控件
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    //无数据显示区
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    //网络异常提示区
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    //根内容布局，通知视图添加于此
    @BindView(android.R.id.content)
    FrameLayout mContent;
    //列表适配器
    private MachinesAdapter adapter;
    //列表管理器
    private GridLayoutManager layoutManager;
    //rv滚动偏移值
    private int savedScrollOffset = -1;
    //rv滚动位置
    private int savedScrollPosition = -1;
    //rv数据集合
    private List<RoomListInfo.RoomListBean> roomList;
    //商品信息
    private ToyInfo toyInfo;
    //左侧通知数据布局
    private LinearLayout leftNotificationView;
    //右侧通知数据布局
    private LinearLayout rightNotificationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machines);
        // ButterKnife.bind fills every @BindView field, so it must run after setContentView and
        // before initViews, which writes to those views straight away.
        ButterKnife.bind(this);
        //初始化视图控件
        initViews(savedInstanceState);
        // A pull-to-refresh reloads the list and also forgets the scroll point saved at the last
        // pause, so a manual refresh is not pulled back to an old row.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载视频列表信息
                loadRoomList();
                savedScrollOffset = -1;
                savedScrollPosition = -1;
            }
        });
    }

    /*初始化视图控件
     * */
    private void initViews(Bundle savedInstanceState) {
        // A non-null bundle means the system is recreating the activity, and the item is read back
        // from the cached JSON instead of the Intent. On a fresh start the Intent must carry a
        // Parcelable ToyInfo under "data". It is cached under the same "toy_info" key so that a
        // later recreation can find it.
        if (savedInstanceState != null) {
            //页面重建时从缓存恢复商品信息
            toyInfo = ToyInfo.fromJsonString(AppPrefs.getInstance().getString("toy_info"));
        } else {
            //获取商品的image、价格、名称、编码
            toyInfo = getIntent().getExtras().getParcelable("data");
            //缓存商品信息
            AppPrefs.getInstance().saveValue("toy_info", toyInfo.toJson());
        }
        //toolbar标题文本
        mToolbar.setTitle(R.string.machines_title);
        //设置监听器，点击后关闭当前页面，返回上一页
        mToolbar.setNavigationOnClickListener(this);
        //是否显示头部title
        mCollapseToolbar.setTitleEnabled(false);
        //网络异常视图设置点击事件
        mNetworkException.setOnClickListener(this);
        //设置列表布局管理器
        layoutManager = new GridLayoutManager(this, 2);
        mMachinesRecyclerView.setLayoutManager(layoutManager);
        adapter = new MachinesAdapter(toyInfo, this);
        //设置适配器
        mMachinesRecyclerView.setAdapter(adapter);
        //将列表项动画时长设为0
        mMachinesRecyclerView.getItemAnimator().setChangeDuration(0);

        //动态加载商品头像、价格、名称等
        AppUtils.loadAvatar(this, toyInfo.image, mIcon);
        mToyName.setText(toyInfo.name);
        // Count and coin are turned into text before formatting, so both string patterns must take
        // a string argument.
        mMachinesCount.setText(String.format(getString(R.string.item_machine_count_content),
                String.valueOf(toyInfo.totalRoomNumber)));
        mPrice.setText(String.format(getString(R.string.machines_price), String.valueOf(toyInfo.coin)));
        //添加通知视图
        addNotificationViews();
    }

    /*订阅房间信息
     * */
    private void subscribeRoom() {
        //添加监听
        WSManager.getInstance().addListener(this);
        // The socket listener is attached even without a logged-in user. In that case only a user
        // sync is started; the subscription is not retried here, and the next onResume tries
        // again.
        if (SessionManager.getInstance().getUserInfo() != null) {
            //创建消息包
            WsPack pack = new WsPack();
            pack.setAction("appClientRoom");
            pack.setFrom("androidClient");
            pack.setTo("appServer");
            pack.setSendAt(System.currentTimeMillis());
            pack.setSignType("md5");
            pack.setSign("");
            //paceket包中包含的具体数据信息
            WsPack.DataBean dataBean = new WsPack.DataBean();
            dataBean.setUserId(SessionManager.getInstance().getUserInfo().id);
            dataBean.setAvatar(SessionManager.getInstance().getUserInfo().avatar);
            // The room code ties the subscription to this item, e.g. an id of 42 gives "goods:42".
            dataBean.setRoomCode("goods:" + toyInfo.id);
            dataBean.setNickname(SessionManager.getInstance().getUserInfo().nickname);
            //将dataBean存入pack，设置状态码和信息
            pack.setData(dataBean);
            pack.setCode(0);
            pack.setInfo("");
            //发送消息包
            WSManager.getInstance().sendMessage(new Gson().toJson(pack));
        } else {
            //若userInfo为空则同步用户信息
            SessionManager.getInstance().syncUserInfo();
        }
    }

    /*请求视频列表信息
     * */
    private void loadRoomList() {
        // The spinner turns on for both lifecycle and manual reloads, and each callback branch
        // turns it off again.
        mRefreshLayout.setRefreshing(true);
        roomList = new ArrayList<>();
        ApiRequests.getToyRoomList(toyInfo.id, new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                // A response that arrives after the activity is finishing or destroyed is dropped,
                // so no views of a closed screen are touched.
                if (!isDestroyed() && !isFinishing()) {
                    roomList.clear();
                    // A parse failure only logs a warning and leaves the list empty, which then
                    // falls into the empty-view branch below.
                    try {
                        //从data中解析房间列表数据
                        RoomListInfo roomListInfo = new Gson().fromJson(data, RoomListInfo.class);
                        roomList.addAll(roomListInfo.getRoomList());
                    } catch (Exception e) {
                        DebugLog.logWarning(TAG, e.getMessage());
                    }
                    //若房间信息为空则显示空视图，不为空则将数据集合给适配器
                    if (roomList == null || roomList.size() == 0) {
                        adapter.clearItems();
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        mDataEmptyLayout.setVisibility(View.GONE);
                        // The adapter is cleared and then refilled rather than merged, so each
                        // load fully replaces the grid. The saved scroll point is applied only
                        // after the new rows are in place.
                        adapter.clearItems();
                        adapter.setItems(roomList);
                        restoreScrollPosition();
                    }
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(int code, String message) {
                // With no network, the error view is shown, and tapping it reloads through
                // onClick; otherwise the server's message is shown as a toast.
                if (!NetworkUtils.isNetworkAvailable()) {
                    mNetworkException.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /*恢复滚动位置
     * */
    private void restoreScrollPosition() {
        // A value of -1 in either field means there is no saved point: the start state, or the
        // state just after a pull-to-refresh.
        if (savedScrollOffset != -1 && savedScrollPosition != -1) {
            layoutManager.scrollToPositionWithOffset(savedScrollPosition, savedScrollOffset);
        }
    }

    /*记录滚动位置
     * */
    private void saveScrollPosition() {
        // The first attached child is the top row, and its top can be negative when it is partly
        // scrolled off, e.g. -40 px. Passing that value to scrollToPositionWithOffset later gives
        // back the same shift. An empty grid has no child and keeps the old values.
        View firstVisView = layoutManager.getChildAt(0);
        if (firstVisView != null) {
            savedScrollOffset = firstVisView.getTop();
            savedScrollPosition = layoutManager.getPosition(firstVisView);
        }
    }

    /*
     * 添加通知试图
     * */
    private void addNotificationViews() {
        // Both panes are inflated with no parent, so their layout params are built here. They hang
        // 117dp below the top of the window's content frame, one on each side, above the
        // activity's own layout.
        leftNotificationView = (LinearLayout) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_notification_left_in_app, null);
        rightNotificationView = (LinearLayout) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_notification_right_in_app, null);
        FrameLayout.LayoutParams leftLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams rightLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        leftLayoutParams.setMargins(0, AppUtils.dpToPx(getApplicationContext(), 117f), 0, 0);
        rightLayoutParams.setMargins(0, AppUtils.dpToPx(getApplicationContext(), 117f), 0, 0);
        leftLayoutParams.gravity = Gravity.LEFT;
        rightLayoutParams.gravity = Gravity.RIGHT;
        //左右侧通知视图添加到当前界面的布局中
        mContent.addView(leftNotificationView, leftLayoutParams);
        mContent.addView(rightNotificationView, rightLayoutParams);
    }

    /*显示队列dialog
     * */
    private void showQueueDialog(QueueOkInfo data) {
        //新建fragment对象
        QueueDialogFragment df = QueueDialogFragment.newInstance(data);
        // A theme of 0 lets DialogFragment choose the theme that fits the no-title style.
        df.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The "queue" tag check keeps repeated userWait messages from stacking dialogs.
        // commitAllowingStateLoss lets the add go through even when a message arrives after the
        // state has been saved.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            //调用fragmentManager开启事务传递fragment，添加TAG
            getSupportFragmentManager().beginTransaction()
                    .add(df, "queue")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onSocketMessage(int type, String data) {
        DebugLog.logError(TAG, "type:" + type + "data:" + data);
        //若收到异常返回类型，记录异常
        if (type == -1) {
            // A type of -1 is only logged, and a type of 0 carries JSON text with an "action"
            // field; any other type is ignored.
            DebugLog.logError(TAG, "WebSocket exception");
        } else if (type == 0) {//正常回调调用gson对data数据进行json转换
            JsonParser parser = new JsonParser();
            JsonObject root = parser.parse(data).getAsJsonObject();
            String action = root.get("action").getAsString();
            // Only the action field is read at first, and the full text is then mapped onto the
            // bean for that action; actions other than the ones listed have no effect.
            switch (action) {
                //商品消息不做处理
                case "goods":
                    break;
                //排队等待的用户
                case "userWait": {
                    showQueueDialog(new Gson().fromJson(data, QueueOkInfo.class));
                    break;
                }
                case "broadcast": {
                    // The broadcast is handed over with both panes made in addNotificationViews,
                    // which already exist because onCreate runs before the listener is attached in
                    // onResume.
                    NotificationHelper.getInstance(this).showMessages(this, new Gson().fromJson(data, NotificationData.class), leftNotificationView, rightNotificationView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        //若点击的非网络异常界面则关闭当前页面，返回上一页
        if (v.getId() != R.id.network_exception_layout) {
            // Any click other than one on the error view, such as the toolbar's navigation icon,
            // acts as back.
            onBackPressed();
        } else {
            //重新获取网络数据显示视图
            mNetworkException.setVisibility(View.GONE);
            loadRoomList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //同步用户信息
        SessionManager.getInstance().syncUserInfo();
        //加载视频列表信息，添加监听等待信息发送
        loadRoomList();
        // This runs on every resume because onPause detaches the listener. The reload before it
        // also restores the scroll point saved at that pause.
        subscribeRoom();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // The top row is saved before the screen leaves the foreground, so that the reload in the
        // next onResume can return to it.
        saveScrollPosition();
        // Detaching here stops socket messages from reaching a paused screen; onResume attaches
        // the listener again.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

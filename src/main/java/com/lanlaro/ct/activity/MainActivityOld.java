/*
 * Home screen that binds its views, themes the tab strip, starts the auto-scrolling banner and
 * marquee, and builds one tab page per room category, taken from the session or fetched. Each
 * resume registers for socket messages, announces the signed-in user over the socket, reloads
 * marquee text and refreshes the current page, while onPause saves that page's scroll position and
 * unregisters. Push data stored from an intent is acted on once at the next resume; otherwise a
 * ready update dialog or, failing that, an activity popup is shown. A socket queue message opens a
 * queue dialog, and a null user closes the screen.
 */
package com.lanlaro.ct.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.ActivityInfo;
import com.lanlaro.ct.bean.HomeNotification;
import com.lanlaro.ct.bean.HomeRoomCategoryEntity;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.RoomInfo;
import com.lanlaro.ct.bean.ThemeInfo;
import com.lanlaro.ct.bean.UserInfo;
import com.lanlaro.ct.bean.WsPack;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.ActivityDialogFragment;
import com.lanlaro.ct.fragment.HomeToysListFragment;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.update.UpdateDialogFragment;
import com.lanlaro.ct.update.UpdateUtil;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.util.ThemeUtils;
import com.lanlaro.ct.widget.BannerAdapter;
import com.lanlaro.ct.widget.HomePagerAdapter;
import com.lanlaro.ct.widget.MarqueeTextView;
import com.lanlaro.ct.widget.autoscrollpagerview.AutoScrollViewPager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener registrations are paired: the session listener lives from onCreate to onDestroy, the
 * socket listener only from each onResume to the following onPause.
 */
public class MainActivityOld extends BaseActivity
        implements SessionManager.UserInfoListener, View.OnClickListener, WSManager.MessageCallback {
    private static final String TAG = MainActivityOld.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;
    @BindView(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @BindView(R.id.banner)
    AutoScrollViewPager mBannerPager;
    @BindView(R.id.tablayout_home_page)
    XTabLayout mTabLayoutHome;
    @BindView(R.id.viewpager_home_page)
    ViewPager mViewPagerHome;
    @BindView(R.id.tv_notification)
    MarqueeTextView tvNotification;
    @BindView(android.R.id.content)
    FrameLayout mContent;
    HomePagerAdapter homePagerAdapter;
    /**
     * Raw list kept as one instance: each load clears and refills it, so the same list is handed
     * to setupHomeTabs every time.
     */
    private List roomCategories;
    private BannerAdapter bannerAdapter;
    /**
     * Replaced with a fresh empty list at the start of every loadActivities call, before any reply
     * arrives.
     */
    private List<ActivityInfo> activityList;
    private long lastBackPressedTime;//MainActivity最后一次点击返回键的时间
    /**
     * JSON text of an ActivityInfo, taken from the "push_data" extra in onCreate or onNewIntent
     * and consumed (set back to null) in the next onResume.
     */
    private String pushData;
    private boolean matchOpened;//赛事暂时是否开放
    private int tabIndexCache = -1;
    private int tabIndexBackup = -1;
    /**
     * The same list instance is passed to the marquee on every reload, after being cleared and
     * refilled.
     */
    List<String> notifications = new ArrayList<>();

    /**
     * Without a stored theme the tab strip keeps its layout colours; with one, the indicator and
     * selected text use the category_change colour and unselected text a fixed grey.
     * Color.parseColor throws IllegalArgumentException if that colour string cannot be parsed.
     */
    private void applyThemeColors() {
        ThemeInfo info = AppPrefs.getInstance().getAppTheme();
        if (info != null) {
            mTabLayoutHome.setSelectedTabIndicatorColor(Color.parseColor(info.getColor_list().getCategory_change()));
            mTabLayoutHome.setTabTextColors(Color.parseColor("#5F5F5F"), Color.parseColor(info.getColor_list().getCategory_change()));
            ThemeUtils.loadThemeImages();
        }
    }

    /**
     * Both callbacks are empty, so the reply is not used by this screen.
     */
    private void preloadAppConfig() {
        ApiRequests.fetchConfig(new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
            }

            @Override
            public void onError(int error_code, String msg) {
            }
        });
    }

    /**
     * Each reply rebuilds the list, so overlapping resumes do not repeat it. On error the list
     * keeps its old entries and the marquee is not given new text.
     */
    private void loadNotifications() {
        ApiRequests.loadNotifications(new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                List<HomeNotification> responses = new Gson().fromJson(data, new TypeToken<List<HomeNotification>>() {
                }.getType());
                notifications.clear();
                for (HomeNotification response : responses) {
                    notifications.add(response.getContent());
                }
                tvNotification.setTextArrays(notifications);
            }

            @Override
            public void onError(int error_code, String msg) {

            }
        });
    }


    /**
     * Returns false when an update is ready so onResume skips the activity popup; the dialog
     * itself is added three seconds later. The alive check runs inside the delayed task because
     * the screen may be finishing by then, and the "update" tag stops a second dialog when several
     * resumes fall inside the delay.
     */
    private boolean handleUpdateCheck() {
        if (UpdateUtil.isUpdateReady()) {
            mViewPagerHome.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed() && !isFinishing()) {
                        Fragment fragment = new UpdateDialogFragment();
                        if (getSupportFragmentManager().findFragmentByTag("update") == null) {
                            getSupportFragmentManager().beginTransaction().add(fragment, "update").commitAllowingStateLoss();
                        }
                    }
                }
            }, 3000);
            return false;
        }
        return true;
    }

    //建立长连接之前通知服务器建立连接
    private void connectWebSocket() {
        // Added on every resume and removed in onPause, so socket callbacks reach this screen only
        // while it is in the foreground.
        WSManager.getInstance().addListener(this);
        // With no user, nothing is sent; only a user-info sync is started, and the announcement is
        // sent by a later resume once a user exists.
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
            dataBean.setRoomCode("index");
            dataBean.setNickname(SessionManager.getInstance().getUserInfo().nickname);

            wsPack.setData(dataBean);
            wsPack.setCode(0);
            wsPack.setInfo("");
            WSManager.getInstance().sendMessage(new Gson().toJson(wsPack));
        } else {
            SessionManager.getInstance().syncUserInfo();
        }
        DebugLog.logError(TAG, Build.CPU_ABI);
    }

    /**
     * A success reply supplies the list; on error the banner JSON cached in AppPrefs is used
     * instead. The banner and match state change only when the list ends up non-empty, so an empty
     * reply or empty cache leaves the previous banners and matchOpened as they were.
     */
    private void loadActivities() {
        activityList = new ArrayList<>();
        ApiRequests.loadActivities(new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                List<ActivityInfo> activities = new Gson().fromJson(data, new TypeToken<List<ActivityInfo>>() {
                }.getType());
                activityList.addAll(activities);
                if (activityList.size() != 0) {
                    bannerAdapter.setBanners(activityList);
                    updateMatchState(data);
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                String activityArray = AppPrefs.getInstance().getCachedBanner();
                if (!TextUtils.isEmpty(activityArray)) {
                    List<ActivityInfo> activities = new Gson().fromJson(activityArray, new TypeToken<List<ActivityInfo>>() {
                    }.getType());
                    activityList.addAll(activities);
                    if (activityList.size() != 0) {
                        bannerAdapter.setBanners(activityList);
                        updateMatchState(activityArray);
                    }
                }
            }
        });
    }

    /**
     * The play screen is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
     * An empty reply only logs, and nothing is opened.
     */
    private void openRoom(String roomId) {
        ApiRequests.getRoomInfo(roomId, new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                DebugLog.logError(TAG, data);
                if (!TextUtils.isEmpty(data)) {
                    RoomInfo roomInfo = new Gson().fromJson(data, RoomInfo.class);
                    Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt(PlayActivity.EXTRA_FROM, PlayActivity.FROM_TURN_NOTICE);
                    bundle.putParcelable("room_info", roomInfo);
                    intent.putExtras(bundle);
                    AppContext.getInstance().startActivity(intent);
                } else {
                    DebugLog.logError(TAG, "get Room info error");
                }
            }

            @Override
            public void onError(final int error_code, final String msg) {
                // Toasts are posted to the main looper so they show on the UI thread whichever
                // thread delivers the error; the text depends on whether the network is reachable.
                new Handler(AppContext.getInstance().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                DebugLog.logError(TAG, error_code + ":" + msg);
            }
        });
    }

    /**
     * Clearing first keeps a retry from the network-error layout from doubling the tabs. Cached
     * session categories build the tabs at once; otherwise they are fetched and, on success, read
     * back from the session rather than parsed from the reply.
     */
    private void loadRoomCategories() {
        if (roomCategories == null) {
            roomCategories = new ArrayList<>();
        } else {
            roomCategories.clear();
        }

        if (SessionManager.getInstance().getHomeRoomCategories() == null) {
            ApiRequests.fetchHomeCategories(new RequestListener() {
                @Override
                public void onSuccess(int code, String msg, String data) {
                    roomCategories.addAll(SessionManager.getInstance().getHomeRoomCategories());
                    setupHomeTabs(roomCategories);
                }

                @Override
                public void onError(int error_code, String msg) {
                    // Offline shows the network-error layout, whose tap retries through onClick;
                    // online failures show the empty-data layout.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        mNetworkException.setVisibility(View.VISIBLE);
                    } else {
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            roomCategories.addAll(SessionManager.getInstance().getHomeRoomCategories());
            setupHomeTabs(roomCategories);
        }
    }

    private void initViewsHook() {
    }

    /**
     * The reply is asynchronous, so the screen is re-checked before adding the dialog; the "pop"
     * tag keeps repeated resumes from stacking popups, and commitAllowingStateLoss lets the commit
     * go through after state has been saved.
     */
    private void showActivityPopup() {
        ApiRequests.requestActivityInfo(new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                ActivityInfo activityInfo = new Gson().fromJson(data, ActivityInfo.class);
                ActivityDialogFragment fragment = ActivityDialogFragment.newInstance(activityInfo);
                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                if (!isDestroyed() && !isFinishing()) {
                    if (getSupportFragmentManager().findFragmentByTag("pop") == null) {
                        getSupportFragmentManager().beginTransaction().add(fragment, "pop").commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {

            }
        });
    }

    /**
     * Reads the integer roomId from the reply and passes it as text, e.g. {"roomId":42} opens room
     * "42".
     */
    private void enterRecommendedRoom() {
        ApiRequests.getRecommendedRoom(new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                int roomId = jsonObject.get("roomId").getAsInt();
                openRoom(roomId + "");
            }

            @Override
            public void onError(int error_code, String msg) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.data_exception, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loops the text colour from the first ARGB value to the second over 1000 ms, jumping back to
     * the first at each restart, with no end.
     */
    private void startColorBlink(final TextView textView) {
        ValueAnimator colorAnim = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            colorAnim = ValueAnimator.ofArgb(0xFF24E54D, 0xFF2BA3FF);
        }
        colorAnim.setDuration(1000);
        colorAnim.setRepeatMode(ValueAnimator.RESTART);
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);

        colorAnim.start();
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setTextColor((int) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Pages advance every 3000 ms and the 6.5 factor stretches each swipe animation. The adapter
     * is created before loadActivities so its callbacks have a target to fill.
     */
    private void initBanner() {
        mBannerPager.setInterval(3000);
        mBannerPager.setAutoScrollDurationFactor(6.5);
        bannerAdapter = new BannerAdapter(this);
        mBannerPager.setAdapter(bannerAdapter);
        mBannerPager.startAutoScroll();

        loadActivities();
    }

    /**
     * Reached only through onSocketMessage, whose callback is registered between onResume and onPause.
     */
    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment fragment = QueueDialogFragment.newInstance(queueOkInfo);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(fragment, "queue").commitAllowingStateLoss();
        }
    }

    /**
     * Tests the raw JSON text, so only the exact forms "toCode":6, or "toCode":7, (with the
     * trailing comma) turn the flag on; anything else turns it off. Either way the options menu is
     * invalidated so it is built again.
     */
    private void updateMatchState(String data) {
        if (data.contains("\"toCode\":6,") || data.contains("\"toCode\":7,")) {
            DebugLog.logWarning(TAG, "Match opened!");
            matchOpened = true;
            supportInvalidateOptionsMenu();
        } else {
            DebugLog.logWarning(TAG, "Match closed!");
            matchOpened = false;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Hides both error layouts, then picks the tab mode by count: 4 tabs give fixed mode, 5 give
     * scrollable. A new adapter replaces any earlier one, and a single tab hides the strip
     * altogether.
     */
    public void setupHomeTabs(List<HomeRoomCategoryEntity> tabs) {
        mDataEmptyLayout.setVisibility(View.GONE);
        mNetworkException.setVisibility(View.GONE);

        if (tabs.size() < 5) {
            mTabLayoutHome.setTabMode(XTabLayout.MODE_FIXED);
        } else {
            mTabLayoutHome.setTabMode(XTabLayout.MODE_SCROLLABLE);
        }

        homePagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager(), tabs);

        mViewPagerHome.setAdapter(homePagerAdapter);
        mTabLayoutHome.setupWithViewPager(mViewPagerHome);
        if (tabs.size() == 1) {
            mTabLayoutHome.setVisibility(View.GONE);
        } else {
            mTabLayoutHome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each marquee text stays 2000 ms. The welcome line is formatted with the nickname, or an
     * empty string when no user is loaded, with the app name appended; loadNotifications in
     * onResume later replaces it with server text.
     */
    public void setupNotificationBar() {
        tvNotification.setTextStillTime(2000);
        tvNotification.setTextColor(getResources().getColor(R.color.box_noti_color));
        if (SessionManager.getInstance().getUserInfo() != null) {
            tvNotification.startWithText(String.format(getResources().getString(R.string.notification_welcome), SessionManager.getInstance().getUserInfo().nickname) + getResources().getString(R.string.app_name));
        } else {
            tvNotification.startWithText(String.format(getResources().getString(R.string.notification_welcome), "") + getResources().getString(R.string.app_name));
        }
        tvNotification.setImgHeight(AppUtils.spToPx(13));
    }

    /**
     * Tag 0 is parsed as JSON and dispatched on its "action"; only "userWait" does anything,
     * parsing the whole message as QueueOkInfo. Tag -1 is only logged, and other tags are ignored.
     */
    @Override
    public void onSocketMessage(int tag, String msg) {
        DebugLog.logError(TAG, "type:" + tag + "data:" + msg);
        switch (tag) {
            case 0: // 普通消息
                JsonObject jsonObject = new JsonParser().parse(msg).getAsJsonObject();
                String action = jsonObject.get("action").getAsString();
                switch (action) {
                    case "userWait":
                        QueueOkInfo queueOkInfo = new Gson().fromJson(msg, QueueOkInfo.class);
                        showQueueDialog(queueOkInfo);
                        break;
                }
                break;
            case -1: // 连接异常
                DebugLog.logError(TAG, "WebSocket exception");
                break;
        }
    }

    @Override
    public void onUserChanged(UserInfo userInfo) {
        if (userInfo == null) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The first press, or one coming after the window AppUtils checks, shows the exit hint and
        // records the time; a second press inside it schedules a notification, finishes,
        // disconnects the socket and ends the process.
        if (AppUtils.isOverTwoSeconds(lastBackPressedTime)) {
            Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT).show();
            lastBackPressedTime = System.currentTimeMillis();
        } else {
            AppUtils.scheduleNotification("com.panda.catchtoy.COME_NI_NOTIFICATION");
            finish();
            WSManager.getInstance().disconnect();
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the network-error layout registers this listener: tapping it hides the layout and
        // retries loading the categories.
        switch (v.getId()) {
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                loadRoomCategories();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding has to come before applyThemeColors, initBanner and setupNotificationBar, which
        // all use bound views. Push data is only stored here; onResume acts on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);
        applyThemeColors();

        setSupportActionBar(mToolbar);
        initBanner();
        setupNotificationBar();
        mCollapseToolbar.setTitleEnabled(false);
        mToolbar.setNavigationIcon(R.mipmap.ic_mine_focus);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityOld.this, ProfileActivity.class));
            }
        });
        mNetworkException.setOnClickListener(this);
        // 监听用户信息(登录/登出)
        SessionManager.getInstance().addListener(this);

        preloadAppConfig();
        ApiRequests.fetchCityJson();
        // 处理推送数据
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pushData = extras.getString("push_data");
            DebugLog.logWarning(TAG, pushData);
        }
        initViewsHook();
        ApiRequests.reportPhoneInfo(2);
        AppUtils.init(getApplicationContext());
        loadRoomCategories();

        ApiRequests.refreshUserInfo();

    }

    /**
     * Rebuilt whenever supportInvalidateOptionsMenu runs; the matches item is always made visible,
     * and a click on its action view opens the player show screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_playershow, menu);
        MenuItem matchesItem = menu.findItem(R.id.action_matches_list);
        matchesItem.setVisible(true);
        matchesItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityOld.this, PlayerShowActivity.class));
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addListener in onCreate so the session singleton stops calling back into
        // a destroyed screen.
        SessionManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 处理推送数据
        Bundle extras = intent.getExtras();
        if (extras != null) {
            pushData = extras.getString("push_data");
            DebugLog.logWarning(TAG, pushData);
        }
    }

    @Override
    protected void onPause() {
        // When the adapter has categories, the page on screen saves its scroll position so the
        // refresh on the next resume can restore it.
        if (homePagerAdapter != null) {
            if (homePagerAdapter.getCategories() != null && homePagerAdapter.getCategories().size() > 0) {
                ((HomeToysListFragment) homePagerAdapter.getFragment(mViewPagerHome.getCurrentItem())).saveScrollPosition();
            }
        }
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the socket announcement, marquee text and current page list are
        // all refreshed each time the screen returns.
        connectWebSocket();
        loadNotifications();

        if (homePagerAdapter != null) {
            if (homePagerAdapter.getCategories() != null && homePagerAdapter.getCategories().size() > 0) {
                ((HomeToysListFragment) homePagerAdapter.getFragment(mViewPagerHome.getCurrentItem()))
                        .refreshToys();
            }
        }

        // Push data takes priority: when present, the update check and activity popup are skipped
        // for this resume.
        if (TextUtils.isEmpty(pushData)) {
            if (handleUpdateCheck()) {
                showActivityPopup();
            }
        } else {
            DebugLog.logWarning(TAG, "From push------>" + pushData);
            // The push text is parsed as an ActivityInfo and handed to
            // AppUtils.handleActivityInfo; clearing it sends the next resume down the update/popup
            // path.
            ActivityInfo activityInfo = new Gson().fromJson(pushData, ActivityInfo.class);
            AppUtils.handleActivityInfo(MainActivityOld.this, activityInfo);
            pushData = null;
            // Taken off the launch intent too, so a recreated screen does not act on it again.
            getIntent().removeExtra("push_data");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

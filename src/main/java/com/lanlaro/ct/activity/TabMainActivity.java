/*
 * Hosts the main screen: a ViewPager of three tab fragments (home, player show, profile) driven by
 * a TabLayout whose tabs use custom text-and-image views. onCreate binds the views and builds the
 * tabs. Each onResume rejoins the "index" WebSocket room, refreshes the token, then either handles
 * a pending push payload or offers an update dialog or activity popup. Socket messages can open a
 * queue dialog, and a null user from the session finishes the screen. Back presses pop the home
 * tab's nested page or go through a two-press exit; the socket listener lives from onResume to
 * onPause, the session listener from onCreate to onDestroy.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.ActivityInfo;
import com.lanlaro.ct.bean.MainTab;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.UserInfo;
import com.lanlaro.ct.bean.WsPack;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.ActivityDialogFragment;
import com.lanlaro.ct.fragment.MachinesFragment;
import com.lanlaro.ct.fragment.MainFragment;
import com.lanlaro.ct.fragment.PlayerShowFragment;
import com.lanlaro.ct.fragment.ProfileFragment;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.update.UpdateDialogFragment;
import com.lanlaro.ct.update.UpdateUtil;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.widget.MainPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部tab栏
 */

public class TabMainActivity extends BaseActivity implements SessionManager.UserInfoListener, WSManager.MessageCallback {
    /**
     * Filled by ButterKnife.bind in onCreate; both views are null before that, so anything
     * touching them must run after binding.
     */
    @BindView(R.id.tab_home_bottom)
    TabLayout mTabLayoutHome;

    @BindView(R.id.viewpager_home_bottom_page)
    ViewPager mViewPagerHome;

    /**
     * Index i here is also pager page i and TabLayout tab i; built once in initTabs and read by
     * the listeners, back handling and icon helpers.
     */
    List<MainTab> tabs;

    // 双击退出
    private long lastExitTime;

    /**
     * JSON from the "push_data" extra of the launch or a new intent; onResume consumes it once and
     * clears it.
     */
    private String pushData;

    private static final String TAG = "TabMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        // Must precede initView, because initTabs uses the bound pager and tab layout.
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Re-registers for socket messages on every resume. If a user is loaded, it serializes a
     * WsPack with Gson asking to join room code "index" with the user's id, avatar and nickname.
     */
    private void joinIndexRoom() {
        WSManager.getInstance().addListener(this);
        if (SessionManager.getInstance().getUserInfo() != null) {
            WsPack wsBean = new WsPack();
            wsBean.setAction("appClientRoom");
            wsBean.setFrom("androidClient");
            wsBean.setTo("appServer");
            wsBean.setSendAt(System.currentTimeMillis());
            wsBean.setSignType("md5");
            wsBean.setSign("");
            WsPack.DataBean bean = new WsPack.DataBean();
            bean.setUserId(SessionManager.getInstance().getUserInfo().id);
            bean.setAvatar(SessionManager.getInstance().getUserInfo().avatar);
            bean.setRoomCode("index");
            bean.setNickname(SessionManager.getInstance().getUserInfo().nickname);
            wsBean.setData(bean);
            wsBean.setCode(0);
            wsBean.setInfo("");

            WSManager.getInstance().sendMessage(new Gson().toJson(wsBean));
        } else {
            // With no user yet, nothing is sent; a sync is requested and the join happens on a
            // later resume.
            SessionManager.getInstance().syncUserInfo();
        }
        //检测cpu abi
        String abi = Build.CPU_ABI;

        DebugLog.logError(TAG, abi);
    }


    // 双击退出
    private void exitApp() {
        // While isOverTwoSeconds reports true, a press only shows the toast and records its time;
        // a press for which it reports false ends the app.
        if (AppUtils.isOverTwoSeconds(lastExitTime)) {
            Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT).show();
            lastExitTime = System.currentTimeMillis();
        } else {
            // Notification is scheduled and the socket closed before System.exit, since nothing
            // after exit runs.
            AppUtils.scheduleNotification("com.panda.catchtoy.COME_NI_NOTIFICATION");
            finish();
            WSManager.getInstance().disconnect();
            System.exit(0);
        }
    }

    /**
     * Requests the activity info and shows it as a dialog tagged "pop". Because onResume can call
     * this repeatedly, the tag lookup keeps one popup at a time. The alive checks and
     * commitAllowingStateLoss allow for the response arriving after the screen has finished or
     * saved its state. Errors are ignored.
     */
    private void showActivityPopup() {
        ApiRequests.requestActivityInfo(new RequestListener() {
            @Override
            public void onSuccess(int returnCode, String msg, String result) {
                ActivityInfo activityInfo = new Gson().fromJson(result, ActivityInfo.class);
                ActivityDialogFragment dialogFragment = ActivityDialogFragment.newInstance(activityInfo);
                dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                if (!isDestroyed() && !isFinishing() && getSupportFragmentManager().findFragmentByTag("pop") == null) {
                    getSupportFragmentManager().beginTransaction().add(dialogFragment, "pop").commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(int returnCode, String msg) {

            }
        });
    }

    /**
     * Only the home tab gets a back icon; the other two pass 0 as their back icon id.
     */
    private void initTabs() {
        tabs = new ArrayList<>();
        tabs.add(new MainTab(R.string.tab_home, R.drawable.panda_main_tab_img_home, R.drawable.panda_main_tab_home_back, new MainFragment()));
        tabs.add(new MainTab(R.string.tab_playershow, R.drawable.panda_main_tab_img_circle, 0, new PlayerShowFragment()));
        tabs.add(new MainTab(R.string.tab_mine, R.drawable.panda_main_tab_img_mine, 0, new ProfileFragment()));
        MainPagerAdapter adapter = new MainPagerAdapter(this, this.getSupportFragmentManager(), tabs);

        mViewPagerHome.setAdapter(adapter);

        // setupWithViewPager recreates tabs from the adapter, so the custom views below must be
        // set after it, and getTabAt(i) exists for each tab index.
        mTabLayoutHome.setupWithViewPager(mViewPagerHome);
        //加载主页的底部tab
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab mTab = mTabLayoutHome.getTabAt(i);
            // Every listener and icon helper reaches the text and image through this custom view,
            // so each tab needs it.
            mTab.setCustomView(R.layout.panda_home_tab_item);

            TextView tv = mTab.getCustomView().findViewById(R.id.tab_main_text);
            ImageView img = mTab.getCustomView().findViewById(R.id.tab_main_img);
            tv.setText(tabs.get(i).getTabTextId());
            img.setImageResource(tabs.get(i).getTabIconId());
        }
        mTabLayoutHome.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            // Acts only for the attached home tab. It keeps its text and image selected, calls
            // popBackStack() on its child manager and restores the normal icon.
            @Override
            public void onTabReselected(TabLayout.Tab mTab) {
                Fragment tabFragment = tabs.get(mTab.getPosition()).getTabFragment();
                if (tabFragment != null && tabFragment.isAdded()) {
                    if (tabFragment instanceof MainFragment) {

                        mTab.getCustomView().findViewById(R.id.tab_main_text).setSelected(true);
                        mTab.getCustomView().findViewById(R.id.tab_main_img).setSelected(true);
                        //弹出第二层fragment
                        tabFragment.getChildFragmentManager().popBackStack();
                        showTabIcon(mTab.getPosition());
                    }
                }


            }

            @Override
            public void onTabSelected(TabLayout.Tab mTab) {
                mTab.getCustomView().findViewById(R.id.tab_main_text).setSelected(true);
                mTab.getCustomView().findViewById(R.id.tab_main_img).setSelected(true);
                // false switches pages without the scroll animation.
                mViewPagerHome.setCurrentItem(mTab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab mTab) {
                mTab.getCustomView().findViewById(R.id.tab_main_text).setSelected(false);
                mTab.getCustomView().findViewById(R.id.tab_main_img).setSelected(false);

            }
        });
        mViewPagerHome.setCurrentItem(0);
    }

    /**
     * 排队弹出
     */
    private void showQueueDialog(QueueOkInfo info) {
        // Deduplicated by the "queue" tag; it runs straight from the socket callback, without the
        // alive checks the other dialogs use.
        QueueDialogFragment dialogFragment = QueueDialogFragment.newInstance(info);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(dialogFragment, "queue").commitAllowingStateLoss();
        }
    }

    private void initView() {
        // Registered before anything else so a null user can finish the screen; removed in
        // onDestroy.
        SessionManager.getInstance().addListener(this);
        initTabs();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pushData = bundle.getString("push_data");
            DebugLog.logWarning(TAG, pushData);
        }
    }

    /**
     * Returns true when no update is ready, which tells onResume to show the activity popup. When
     * an update is ready it returns false and schedules the update dialog 3000 ms later on the
     * pager's handler. So one resume shows at most one of the two.
     */
    private boolean checkUpdate() {
        if (UpdateUtil.isUpdateReady()) {
            mViewPagerHome.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-checked after the delay because the screen may have finished in those
                    // 3000 ms.
                    if (!isDestroyed() && !isFinishing()) {
                        UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
                        if (getSupportFragmentManager().findFragmentByTag("update") == null) {
                            getSupportFragmentManager().beginTransaction().add(updateDialogFragment, "update").commitAllowingStateLoss();
                        }
                    }

                }
            }, 3000);
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onSocketMessage(int type, String data) {
        DebugLog.logError(TAG, "type:" + type + "data:" + data);
        switch (type) {
            case 0:
                // Assumes a JSON object with an "action" field; other payloads make the parse or
                // get fail.
                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                String action = jsonObject.get("action").getAsString();
                switch (action) {
                    case "index":
                        break;
                    case "userWait":
                        showQueueDialog(new Gson().fromJson(data, QueueOkInfo.class));
                        break;

                }
                break;
            case -1:
                DebugLog.logError(TAG, "WebSocket exception");
                break;
        }
    }

    @Override
    public void onUserChanged(UserInfo userInfo) {
        // A null user means the session ended, so the main screen closes.
        if (userInfo == null) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to every tab fragment that exists.
        for (MainTab tab : tabs) {
            if (tab.getTabFragment() != null) {
                tab.getTabFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Pops a page only when the current tab is home (tab 0) and its container holds a
        // MachinesFragment. Every other case calls exitApp: for example, back on the profile tab
        // shows the exit toast, and a second quick press exits.
        Fragment tabFragment = tabs.get(mViewPagerHome.getCurrentItem()).getTabFragment();
        if (tabFragment != null && tabFragment.isAdded()) {
            if (tabFragment instanceof MainFragment) {
                Fragment fragment = tabFragment.getChildFragmentManager().findFragmentById(R.id.container_fragment);
                if (fragment != null && fragment.isAdded()) {
                    if (fragment instanceof MachinesFragment) {
                        mTabLayoutHome.getTabAt(mViewPagerHome.getCurrentItem()).getCustomView().findViewById(R.id.tab_main_text).setSelected(true);
                        mTabLayoutHome.getTabAt(mViewPagerHome.getCurrentItem()).getCustomView().findViewById(R.id.tab_main_img).setSelected(true);
                        //弹出第二层fragment
                        tabFragment.getChildFragmentManager().popBackStack();
                        // Index 0 is the home tab, the only one whose fragment is a MainFragment
                        // in initTabs.
                        showTabIcon(0);
                    } else {
                        exitApp();
                    }

                } else {
                    exitApp();
                }

            } else {
                exitApp();
            }

        } else {
            exitApp();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new payload for the following onResume. Extras without "push_data" make
        // getString return null, which clears any pending payload.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            pushData = bundle.getString("push_data");
            DebugLog.logWarning(TAG, pushData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().removeListener(this);
    }

    @Override
    protected void onPause() {
        // Stops socket callbacks, and so queue dialogs, while the screen is in the background;
        // joinIndexRoom adds the listener back on resume.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        joinIndexRoom();
        ApiRequests.refreshToken();
        // A pending push payload takes precedence over the update check and activity popup for
        // this resume.
        if (TextUtils.isEmpty(pushData)) {
            //检查app更新
            boolean showActivity = checkUpdate();
            if (showActivity) {
                //首页广告
                showActivityPopup();
            }

        } else {
            DebugLog.logWarning(TAG, "From push------>" + pushData);
            // Parsed as ActivityInfo and handed to AppUtils. Clearing the field lets later resumes
            // go back to the update/popup path.
            AppUtils.handleActivityInfo(this, new Gson().fromJson(pushData, ActivityInfo.class));
            pushData = null;
            // Taken off the launch intent too, so a recreated screen does not act on it again.
            getIntent().removeExtra("push_data");
        }

    }

    /**
     * Only the home tab was given a back icon; tabs 1 and 2 hold 0 as their back icon id.
     */
    public void showTabBackIcon(int index) {
        ImageView img = mTabLayoutHome.getTabAt(index).getCustomView().findViewById(R.id.tab_main_img);
        img.setImageResource(tabs.get(index).getTabBackIconId());
    }

    /**
     * Restores the normal icon; index must be a valid tab position.
     */
    public void showTabIcon(int index) {
        ImageView img = mTabLayoutHome.getTabAt(index).getCustomView().findViewById(R.id.tab_main_img);
        img.setImageResource(tabs.get(index).getTabIconId());
    }

    /**
     * Changes the page without animation; the tab listener then updates the selection state.
     */
    public void switchTab(int index) {
        mViewPagerHome.setCurrentItem(index, false);
    }


}

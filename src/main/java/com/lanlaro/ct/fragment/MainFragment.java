/*
 * Builds the home screen: an auto-scrolling banner, a marquee of notices, and a tab strip with one
 * page per room category. A child fragment listing the machines for a chosen toy can be placed
 * over it. initView applies theme colours, starts the banner and the notice text, fires several
 * independent requests, and loads the categories from the session cache or the server. Most
 * network callbacks first check that the activity is alive and the view not destroyed, because a
 * response can arrive after the views are gone. onVisible and onInvisible pass on to the page
 * behind the selected tab, which then refreshes its toys or saves its scroll position.
 */
package com.lanlaro.ct.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.TabMainActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.CachedViewFragment;
import com.lanlaro.ct.bean.ActivityInfo;
import com.lanlaro.ct.bean.HomeNotification;
import com.lanlaro.ct.bean.HomeRoomCategoryEntity;
import com.lanlaro.ct.bean.ThemeInfo;
import com.lanlaro.ct.bean.ToyInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.util.ThemeUtils;
import com.lanlaro.ct.widget.BannerAdapter;
import com.lanlaro.ct.widget.HomePagerAdapter;
import com.lanlaro.ct.widget.MarqueeTextView;
import com.lanlaro.ct.widget.autoscrollpagerview.AutoScrollViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends CachedViewFragment implements View.OnClickListener {
    private static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Rebuilt by every setupTabs call. It stays null until the categories first load, which is why
     * onVisible and onInvisible check it.
     */
    HomePagerAdapter tabsAdapter;
    /**
     * Reused category list, cleared at the start of each loadCategories. A retry after a network
     * error therefore does not append duplicates.
     */
    private List<HomeRoomCategoryEntity> rooms;
    /**
     * Texts handed to the marquee, one entry per HomeNotification.
     */
    List<String> notifications = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    /**
     * Replaced by a new empty list at the start of each loadActivities, so banners from an earlier
     * call are not carried over.
     */
    private List<ActivityInfo> activityList;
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

    /**
     * Does nothing when no theme is saved. Otherwise the theme's category_change colour is used
     * both for the tab indicator and for the selected tab text, while unselected tabs use a fixed
     * grey. Color.parseColor throws IllegalArgumentException if the stored string is not a valid
     * colour.
     */
    private void initThemeColors() {
        ThemeInfo themeInfo = AppPrefs.getInstance().getAppTheme();
        if (themeInfo != null) {
            mTabLayoutHome.setSelectedTabIndicatorColor(Color.parseColor(themeInfo.getColor_list().getCategory_change()));
            mTabLayoutHome.setTabTextColors(Color.parseColor("#5F5F5F"),
                    Color.parseColor(themeInfo.getColor_list().getCategory_change()));
            ThemeUtils.loadThemeImages();
        }
    }

    private void preloadData() {
        // Both callbacks are empty, so this fragment uses neither the result nor the failure of
        // this request.
        ApiRequests.preloadData(new RequestListener() {
            @Override
            public void onSuccess(int statusCode, String responseBody, String data) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void loadNotifications() {
        // Cleared before the request is sent, so a later success gives the marquee only the newly
        // fetched notices.
        notifications.clear();
        ApiRequests.loadNotifications(new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (!isActivityAlive() || isViewDestroyed()) {
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<List<HomeNotification>>() {}.getType();
                // data is parsed as a JSON array of notices. Each item's content becomes one
                // marquee line, in the order the server sent them.
                List<HomeNotification> notiList = gson.fromJson(data, type);
                for (HomeNotification item : notiList) {
                    notifications.add(item.getContent());
                }

                tvNotification.setTextArrays(notifications);
            }

            // On error the marquee is left as it is.
            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void loadActivities() {
        activityList = new ArrayList<>();
        ApiRequests.loadActivities(new RequestListener() {
            @Override
            public void onSuccess(int statusCode, String responseBody, String data) {
                if (!isActivityAlive() || isViewDestroyed()) {
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<List<ActivityInfo>>() {}.getType();
                List<ActivityInfo> list = gson.fromJson(data, type);
                // An empty response, or a failure with no cached copy, leaves the adapter showing
                // whatever it already had, because setBanners is only called for a non-empty list.
                activityList.addAll(list);
                if (activityList.size() != 0) {
                    bannerAdapter.setBanners(activityList);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!isActivityAlive() || isViewDestroyed()) {
                    return;
                }
                // On failure the banner falls back to a JSON list of activities saved in
                // preferences.
                String cachedBanner = AppPrefs.getInstance().getCachedBanner();
                if (!TextUtils.isEmpty(cachedBanner)) {
                    Type type = new TypeToken<List<ActivityInfo>>() {}.getType();
                    List<ActivityInfo> cacheList = new Gson().fromJson(cachedBanner, type);
                    activityList.addAll(cacheList);
                    if (activityList.size() != 0) {
                        bannerAdapter.setBanners(activityList);
                    }
                }
            }
        });
    }

    private void loadCategories() {

        if (rooms == null) {
            rooms = new ArrayList<HomeRoomCategoryEntity>();
        } else {
            rooms.clear();
        }
        // The session cache decides the path. If it already holds categories, the tabs are built
        // at once. Otherwise the categories are requested, and on success they are read back from
        // the session rather than parsed from the response data.
        List<HomeRoomCategoryEntity> homeCategories = SessionManager.getInstance().getHomeRoomCategories();
        if (homeCategories == null) {
            ApiRequests.fetchHomeCategories(new RequestListener() {
                @Override
                public void onSuccess(int statusCode, String responseBody, String data) {
                    if (!isActivityAlive() || isViewDestroyed()) {
                        return;
                    }
                    rooms.addAll(SessionManager.getInstance().getHomeRoomCategories());
                    setupTabs(rooms);
                }

                @Override
                public void onError(int statusCode, String errMessage) {
                    if (!isActivityAlive() || isViewDestroyed()) {
                        return;
                    }
                    // If there is no network, the tappable network-error layout is shown, and
                    // onClick retries from there. If there is a network, the empty-data layout is
                    // shown instead.
                    if(!NetworkUtils.isNetworkAvailable()) {
                        mNetworkException.setVisibility(View.VISIBLE);
                    } else {
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            rooms.addAll(SessionManager.getInstance().getHomeRoomCategories());
            setupTabs(rooms);
        }
    }

    private void setupBanner() {
        mBannerPager.setInterval(3000);
        mBannerPager.setAutoScrollDurationFactor(6.5);

        // The adapter is created and attached before loadActivities starts, so both of its
        // callbacks have an adapter to fill.
        bannerAdapter = new BannerAdapter(baseActivity);
        mBannerPager.setAdapter(bannerAdapter);
        mBannerPager.startAutoScroll();
        loadActivities();
    }

    private MachinesFragment machinesFragment;

    public void showMachines(ToyInfo toyInfo) {
        // Each call creates a new MachinesFragment and replaces whatever is in container_fragment.
        // The transaction goes on the back stack, so popping it undoes the replace. If the host is
        // a TabMainActivity, it is told to show its back icon for tab 0.
        machinesFragment = MachinesFragment.newInstance(toyInfo);
        getChildFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.container_fragment, machinesFragment).commit();
        if (baseActivity instanceof TabMainActivity) {
            ((TabMainActivity) baseActivity).showTabBackIcon(0);
        }
    }

    /**
     * True only while the most recently shown MachinesFragment is still added. It is false if none
     * has been shown yet, or after that one has been removed.
     */
    public boolean hasMachinesShowing() {
        boolean added = false;
        if (machinesFragment != null) {
            added = machinesFragment.isAdded();
        }
        return added;
    }

    /**
     * Both error layouts are hidden first, since a retry can reach here after one of them was
     * shown. Fewer than 5 categories use fixed tabs and 5 or more scroll; for example, 4 gives
     * fixed tabs and 7 gives scrollable ones. With exactly one category the strip is hidden,
     * leaving only its page.
     */
    public void setupTabs(List<HomeRoomCategoryEntity> categories) {
        mDataEmptyLayout.setVisibility(View.GONE);
        mNetworkException.setVisibility(View.GONE);
        if (categories.size() < 5) {
            mTabLayoutHome.setTabMode(XTabLayout.MODE_FIXED);
        } else {
            mTabLayoutHome.setTabMode(XTabLayout.MODE_SCROLLABLE);
        }
        tabsAdapter = new HomePagerAdapter(baseActivity, getChildFragmentManager(), categories);
        mViewPagerHome.setAdapter(tabsAdapter);
        mTabLayoutHome.setupWithViewPager(mViewPagerHome);
        if (categories.size() == 1) {
            mTabLayoutHome.setVisibility(View.GONE);
        } else {
            mTabLayoutHome.setVisibility(View.VISIBLE);
        }
    }

    public void setupNotification() {
        tvNotification.setTextStillTime(2000);
        tvNotification.setTextColor(getResources().getColor(R.color.box_noti_color));
        // The welcome string is formatted with the user's nickname, or with an empty string when
        // there is no user info, and the app name is appended after it.
        if (SessionManager.getInstance().getUserInfo() != null) {
            tvNotification.startWithText(String.format(getResources().getString(R.string.notification_welcome),
                    SessionManager.getInstance().getUserInfo().nickname) + getResources().getString(R.string.app_name));
        } else {
            tvNotification.startWithText(String.format(getResources().getString(R.string.notification_welcome), "")
                    + getResources().getString(R.string.app_name));
        }

        tvNotification.setImgHeight(AppUtils.spToPx(13));
    }

    @Override
    protected void initView() {
        initThemeColors();
        setupBanner();
        setupNotification();
        mNetworkException.setOnClickListener(this);
        preloadData();
        ApiRequests.fetchCityJson();
        ApiRequests.reportPhoneInfo(2);
        AppUtils.init(baseActivity);
        loadCategories();
        ApiRequests.checkWebCacheVersion();
        loadNotifications();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onClick(View v) {
        // Tapping the network-error layout hides it and retries the category load. The empty-data
        // layout has no listener here.
        if (v.getId() == R.id.network_exception_layout) {
            mNetworkException.setVisibility(View.GONE);
            loadCategories();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onFirstHidden() {

    }

    @Override
    protected void onInvisible() {
        // Runs only once tabs exist. The page behind the current tab is cast to
        // HomeToysListFragment, so each page that HomePagerAdapter returns must be of that type,
        // or the cast throws.
        if (tabsAdapter != null && tabsAdapter.getCategories() != null
                && tabsAdapter.getCategories().size() > 0) {
            HomeToysListFragment homeToysListFragment = (HomeToysListFragment) tabsAdapter
                    .getFragment(mViewPagerHome.getCurrentItem());
            homeToysListFragment.saveScrollPosition();
        }
    }

    @Override
    protected void onVisible() {
        // When shown again, the page behind the current tab reloads its toys. The same type rule
        // applies as in onInvisible.
        if (tabsAdapter != null && tabsAdapter.getCategories() != null
                && tabsAdapter.getCategories().size() > 0) {
            HomeToysListFragment homeToysListFragment = (HomeToysListFragment) tabsAdapter
                    .getFragment(mViewPagerHome.getCurrentItem());
            homeToysListFragment.refreshToys();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

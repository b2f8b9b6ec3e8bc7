/*
 * Keeps the session in AppPrefs: token, user info JSON, pay address, menus and display texts, each
 * saved as a string and read back, with JSON lists parsed by Gson. Listeners are held through weak
 * references and told on the main thread when user data is saved or cleared. getInstance must be
 * called before the static notifyUserChanged, because the listener list and the main-thread
 * Handler are created along with the singleton.
 */
package com.lanlaro.ct.data;

import android.os.Handler;
import android.text.TextUtils;

import com.lanlaro.ct.AppConfig;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.bean.CustomMenu;
import com.lanlaro.ct.bean.HomeRoomCategoryEntity;
import com.lanlaro.ct.bean.UserInfo;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  session的数据和登录状态管理
 */
public class SessionManager {
    private final static String logTag = "SessionManager";
    public final static int STATUS_IDLE = 0;
    public final static int STATUS_PENDING = 1;
    public final static int STATUS_ERROR = 2;
    public final static int STATUS_LOGGED_IN = 3;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static SessionManager instance;
    private static ArrayList<WeakReference<UserInfoListener>> listeners;
    private static Handler mainHandler;


    private SessionManager() {}

    public static SessionManager getInstance() {
        if(instance == null) {
            synchronized (SessionManager.class) {
                if(instance == null) {
                    instance = new SessionManager();
                    listeners = new ArrayList<>();
                    // Bound to the main looper so posted listener callbacks run on the UI thread.
                    mainHandler = new Handler(AppContext.getInstance().getMainLooper());
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the class; cleared references are pruned as the list is walked, and each
     * live listener gets its own post, so callbacks run later on the main thread even when this is
     * called from the sync thread.
     */
    public synchronized static void notifyUserChanged(final UserInfo info) {

        DebugLog.logWarning("TTest", Thread.currentThread().getName());
        for (Iterator<WeakReference<UserInfoListener>> iterator = listeners.iterator();
             iterator.hasNext();) {
            // This strong local reference keeps the listener alive until its posted callback has
            // run.
            final UserInfoListener listener = iterator.next().get();
            if(listener == null) {
                iterator.remove();
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onUserChanged(info);
                    }
                });
            }
        }
    }

    /**
     * 移除监听接口
     *
     * @param listener 监听接口
     */
    public void removeListener(UserInfoListener listener) {
        // Compares by identity, drops cleared references met along the way and stops after
        // removing the first match.
        for (Iterator<WeakReference<UserInfoListener>> iterator = listeners.iterator();
             iterator.hasNext();) {
            WeakReference<UserInfoListener> weakRef = iterator.next();
            if(weakRef.get() == null) {
                iterator.remove();
            }
            if(weakRef.get() == listener) {
                iterator.remove();
                break;
            }
        }
    }

    public interface UserInfoListener {
        public void onUserChanged(UserInfo userInfo);
    }

    /** 清除用户数据 */
    public void clearUserData(){
        AppPrefs.getInstance().clearUserInfo();
        // Listeners receive null here, so onUserChanged must handle a null user.
        notifyUserChanged(null);
    }

    /** 同步UserInfo */
    public void syncUserInfo() {
        // Does nothing when logged out; otherwise the two calls run in order on a new thread, so
        // the caller does not wait for them.
        if(SessionManager.getInstance().isLoggedIn()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ApiRequests.refreshUserInfo();
                    ApiRequests.syncPayMenu();
                }
            }).start();
        }
    }

    public String buildLoginUrl(int type) {
        // Token is inserted unencoded and sign comes from getSign. Example: type 2 gives BASE_URL
        // + "/appv1/web/login?token=T&type=2&sign=S".
        return AppConfig.BASE_URL +  "/appv1/web/login?token="+ getToken() +"&type=" + type + "&sign=" + getSign();
    }

    public String getShowDescribe() {
        return AppPrefs.getInstance().getAppText();
    }

    /** 获取token */
    public String getToken() {
        return AppPrefs.getInstance().getAppToken();
    }

    public String getEmptyString() {
        return "";
    }

    public List<HomeRoomCategoryEntity> getHomeRoomCategories() {
        String content = AppPrefs.getInstance().getHomeCategory();
        // Null or empty stored text gives null rather than an empty list; malformed JSON makes
        // Gson throw.
        if (!TextUtils.isEmpty(content)) {
            Type type = new TypeToken<List<HomeRoomCategoryEntity>>() {
            }.getType();
            return new Gson().fromJson(content, type);
        }
        return null;
    }

    public List<String> getShowImages() {
        String content = AppPrefs.getInstance().getShowPhoto();
        // Same rules as getHomeRoomCategories, for a stored JSON array of strings.
        if (!TextUtils.isEmpty(content)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            return new Gson().fromJson(content, type);
        }
        return null;
    }

    public String getShowSuccess() {
        return AppPrefs.getInstance().getAppTextSuc();
    }

    /** 获取金币 */
    public String getTotalCoin(){
        // Returns total_coin of the stored user, or of the fallback that getUserInfo builds.
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return "0";
        } else {
            return userInfo.total_coin;
        }
    }

    /** 获取自定义菜单 */
    public List<CustomMenu> getCustomMenus() {
        String address = AppPrefs.getInstance().getCustomMenuAddress();
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        return  new Gson().fromJson(address, new TypeToken<List<CustomMenu>>() {}.getType());
    }

    /** 获取用户信息 */
    public UserInfo getUserInfo() {
        // When fromJson returns null, a new UserInfo(true) is returned instead, so callers never
        // get null.
        UserInfo info = UserInfo.fromJson(AppPrefs.getInstance().getUserInfo());
        if (info == null) {
            info = new UserInfo(true);
        }
        return info;
    }

    public String getPayAddress() {
        String address = AppPrefs.getInstance().getPayAddress();
        // savePayAddress writes the value read here; this default applies until then.
        if (TextUtils.isEmpty(address)) {
            address = ApiRequests.PAY_TAB_INDEX_URL;
        }
        return address;
    }


    /** 获取签名 */
    public String getSign() {
        // Token joined with the fixed key and hashed by AppUtils.md5Upper, so it changes whenever
        // saveToken stores a new token.
        return AppUtils.md5Upper(getToken() + "YOUR_SIGN_KEY");
    }

    public boolean isLoggedIn() {
        return AppPrefs.getInstance().isLoggedIn();
    }

    public void addListener(UserInfoListener listener) {
        // Only a weak reference is kept, so the caller must hold the listener strongly; adding it
        // twice gives two notifications.
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Stored as app text, which getShowDescribe reads back.
     */
    public void saveShowDescribe(String response){
        if (response != null) {
            AppPrefs.getInstance().saveAppText(response);
        }
    }

    public void saveToken(String token) {
        // Unlike the other save methods, null is passed straight through.
        AppPrefs.getInstance().saveAppToken(token);
    }

    /** 保存首页分类信息 */
    public void saveHomeRoomCategories(String response) {
        if (response != null) {
            AppPrefs.getInstance().saveHomeCategory(response);
        }
    }

    public void saveCustomMenus(String response){
        if (response != null) {
            AppPrefs.getInstance().saveCustomMenuAddress(response);
        }
    }

    /**
     * Stored as the show-photo value, which getShowImages parses.
     */
    public void saveShowImages(String response){
        if (response != null) {
            AppPrefs.getInstance().saveShowPhoto(response);
        }
    }

    /**
     * Read back by getShowSuccess.
     */
    public void saveShowSuccess(String response){
        if(response != null){
            AppPrefs.getInstance().saveAppTextSuc(response);
        }
    }

    /** 保存用户信息 */
    public void saveUserData(String response) {
        if(response != null){
            // The raw JSON is stored as given while listeners get the parsed UserInfo.
            UserInfo userInfo = UserInfo.fromJson(response);
            AppPrefs.getInstance().saveUserInfo(response);
            notifyUserChanged(userInfo);
        }
    }


    public void savePayAddress(String response) {
        if (response != null) {
            AppPrefs.getInstance().savePayAddress(response);
        }
    }

}

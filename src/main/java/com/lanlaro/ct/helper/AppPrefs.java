/*
 * Wraps one private SharedPreferences file as the app's store for login state, cached server data,
 * user settings, update-check timing and per-task schedule times. init must run first: it opens
 * the file into the static prefs field that every method reads or writes, and it creates the
 * object that getInstance returns. Static methods cover update prompts, WeChat keys and task
 * timestamps, while instance methods hold plain string, int and boolean settings. Writes use
 * apply, so a new value can be read in the same process at once while the disk write finishes in
 * the background. Structured values are kept as JSON strings through Gson.
 */
package com.lanlaro.ct.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanlaro.ct.bean.LoginTestUser;
import com.lanlaro.ct.bean.ThemeInfo;
import com.lanlaro.ct.update.NewVersionInfo;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppPrefs {
    private static final String TAG = "AppPrefs";
    private static final String PREFS_NAME = "las_vegas_sp";
    private static final String KEY_NEW_VERSION_INFO = "new_version_info";
    private static final String KEY_LAST_CHECK_VERSION_TIME = "last_check_new_version_time_millis";
    /**
     * Shared by shouldPopUpdateDialog and shouldPopDialogDaily, so a pop recorded by either one
     * restarts the wait for both.
     */
    private static final String KEY_LAST_POP_DIALOG_TIME = "last_pop_update_dialog_time";
    private static final String KEY_IS_FIRST_LAUNCH = "is_first_launch";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_APP_TOKEN = "app_token";
    private static final String KEY_CACHED_BANNER="cached_banner";
    /**
     * Null until init runs.
     */
    private static SharedPreferences prefs;

    private static AppPrefs instance;

    private AppPrefs() {
    }

    /**
     * Returns null when nothing has been saved, because Gson yields null for empty input;
     * otherwise it parses the JSON that saveNewVersionInfo stored.
     */
    public static NewVersionInfo getNewVersionInfo() {
        String json_info = prefs.getString(KEY_NEW_VERSION_INFO, "");
        return new Gson().fromJson(json_info, NewVersionInfo.class);
    }

    /**
     * A stored wx_app_id overrides the value from AppUtils.getMetaData. The fallback is evaluated
     * on every call, even when a stored value exists.
     */
    public static String getWxAppId() {
        String app_id = prefs.getString("wx_app_id", AppUtils.getMetaData("WX_APP_ID"));
        DebugLog.logInfo(TAG, "Get wx_app_id--->" + app_id);
        return app_id;
    }

    /**
     * Same override rule as getWxAppId, with the stored wx_secret taking precedence over the
     * metadata value.
     */
    public static String getWxSecret() {
        return prefs.getString("wx_secret", AppUtils.getMetaData("WX_APP_SECRET"));
    }

    /**
     * Must run before any other member is used: until then prefs and instance are null, so static
     * methods throw NullPointerException and getInstance returns null.
     */
    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        instance = new AppPrefs();
    }

    /**
     * Returns true when more than one hour has passed since the last recorded pop, or when that
     * pop fell on another calendar day in the default time zone, and records now whenever it
     * returns true. Example: last pop at 23:50, now 00:10 the next day. Twenty minutes is under
     * the hour, but the dates differ, so the result is true. With nothing stored, last is 0 and
     * the result is true.
     */
    public static boolean shouldPopUpdateDialog() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long now = System.currentTimeMillis();
        long last = prefs.getLong(KEY_LAST_POP_DIALOG_TIME, 0);
        boolean timeout = now - last > 1000 * 60 * 60;
        boolean newDay = !sdf.format(new Date(now)).equals(sdf.format(new Date(last)));
        boolean should = timeout || newDay;
        if (should) {
            prefs.edit().putLong(KEY_LAST_POP_DIALOG_TIME, now).apply();
        }
        return should;
    }

    /**
     * Reports whether a version check is due but records nothing; callers record a check through
     * saveLastCheckNewVersionTime. With no stored time the default equals now, which counts as a
     * first run and returns true. Otherwise a check is due once more than 24 hours have passed.
     */
    public static boolean shouldCheckNewVersion() {
        long now = System.currentTimeMillis();
        long last = prefs.getLong(KEY_LAST_CHECK_VERSION_TIME, now);
        if (last == now) {
            return true;
        } else {
            return System.currentTimeMillis() - last > 1000 * 60 * 60 * 24;
        }
    }

    /**
     * Uses a flat 24-hour wait with no calendar-day rule, unlike shouldPopUpdateDialog, and
     * likewise records now only when it returns true.
     */
    public static boolean shouldPopDialogDaily() {
        long now = System.currentTimeMillis();
        boolean result = now - prefs.getLong(KEY_LAST_POP_DIALOG_TIME, 0) > 1000 * 60 * 60 * 24;
        if (result) {
            prefs.edit().putLong(KEY_LAST_POP_DIALOG_TIME, now).apply();
        }
        return result;
    }

    public static void saveLastCheckNewVersionTime() {
        prefs.edit().putLong(KEY_LAST_CHECK_VERSION_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * Stores an absolute time in milliseconds, using the task name itself as the key;
     * getNextRunTime reads that key and clearTimestamp removes it.
     */
    public static void saveTimestamp(String task, long millis) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        DebugLog.logWarning(TAG, "Save " + task + ":" + sdf.format(millis));
        prefs.edit().putLong(task, millis).apply();
    }

    /**
     * After removal, the next getNextRunTime call schedules the task afresh from the current time.
     */
    public static void clearTimestamp(String task) {
        prefs.edit().remove(task).apply();
    }

    /**
     * Returns null until init has run.
     */
    public static AppPrefs getInstance() {
        return instance;
    }

    /**
     * info must be non-null; it is stored as the JSON from its own toJson method.
     */
    public static void saveNewVersionInfo(NewVersionInfo info) {
        prefs.edit().putString(KEY_NEW_VERSION_INFO, info.toJson()).apply();
    }

    /**
     * Returns the stored next run time for task; when none exists it computes now plus the
     * interval, saves that and returns it. The absence test relies on getLong handing back the
     * default, so equality with firstRunTime means nothing was stored. Example: any other task at
     * now = 1,000,000 ms with nothing stored gets 1,600,000, which is saved and returned. Later
     * calls return that saved value until it is overwritten or cleared.
     */
    public static long getNextRunTime(String task) {
        long firstRunTime = System.currentTimeMillis();
        // two days for the come-in notification, ten minutes otherwise
        long interval = task.equals("com.panda.catchtoy.COME_NI_NOTIFICATION") ? 172800000L : 600000L;
        firstRunTime += interval;
        long nextRunTime = prefs.getLong(task, firstRunTime);
        if (nextRunTime == firstRunTime) {
            AppPrefs.saveTimestamp(task, firstRunTime);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            DebugLog.logWarning(TAG, "First run " + task + ",so set next time:" + sdf.format(firstRunTime));
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        DebugLog.logWarning(TAG, "Get " + task + ":" + sdf.format(nextRunTime));
        return nextRunTime;
    }

    /**
     * Unlike most getters here, maps a missing or empty value to null.
     */
    public String getPayAddress() {
        String pay_address = prefs.getString("pay_address", "");
        if (TextUtils.isEmpty(pay_address)) {
            return null;
        } else {
            return pay_address;
        }
    }

    public String getChargeInfo() {
        return prefs.getString("charge_info", "");
    }

    public String getCustomMenuAddress() {
        return prefs.getString("custom_menu_address", "");
    }

    public String getGoogleRefreshToken() {
        return prefs.getString("GooglerefreshToken", "");
    }

    public String getShowPhoto() {
        return prefs.getString("show_photo", "");
    }

    public String getAppTextSuc(){
        return prefs.getString("app_text_suc","");
    }

    public String getTrtcToken(){
        return prefs.getString("trtcToken","");
    }
    public String getUserInfo() {
        return prefs.getString(KEY_USER_INFO, "");
    }

    /**
     * An empty or missing list parses to null in Gson and is replaced with an empty mutable list,
     * so callers such as addTestLoginUser can add to the result.
     */
    public List<LoginTestUser> getTestLoginUsers() {
        String json = prefs.getString("testlogin", "");
        Type type = new TypeToken<List<LoginTestUser>>() {
        }.getType();
        List<LoginTestUser> users = new Gson().fromJson(json, type);
        if (users == null) {
            users = new ArrayList<>();
        }
        return users;
    }

    /**
     * Expects a stored value of the form number.port, such as 123.8080. The part before the first
     * dot is parsed as a long and turned into a host by AppUtils.formatIpAddress, and the part
     * after it becomes the port. Any further parts are ignored, and an empty or dotless value
     * throws during the parse or the index.
     */
    public String getWebSocketAddress() {
        String absoluteAddress = prefs.getString("WebSocketAddress", "");
        String[] parts = absoluteAddress.split("\\.");
        return "ws://" + AppUtils.formatIpAddress(Long.valueOf(parts[0])) + ":" + parts[1];
    }

    /**
     * Reads true until markFirstLaunchDone stores false.
     */
    public boolean isFirstLaunch() {
        return prefs.getBoolean(KEY_IS_FIRST_LAUNCH, true);
    }

    /**
     * A token cleared to an empty string by clearAppToken counts as logged out, the same as having
     * no token.
     */
    public boolean isLoggedIn() {
        String token = prefs.getString(KEY_APP_TOKEN, "");
        return !TextUtils.isEmpty(token);
    }

    public void saveValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void saveAddress(String address) {
        prefs.edit().putString("address", address).apply();
    }

    public void saveAppText(String text) {
        prefs.edit().putString("app_text", text).apply();
    }

    public void saveAppTheme(String theme) {
        prefs.edit().putString("app_theme", theme).apply();
    }

    public void saveAppToken(String token) {
        prefs.edit().putString(KEY_APP_TOKEN, token).apply();
    }
    public void saveCachedBanner(String banner){
        prefs.edit().putString(KEY_CACHED_BANNER, banner).apply();
    }
    public void saveCacheTag(int cacheTag) {
        prefs.edit().putInt("cachetag", cacheTag).apply();
    }

    /**
     * Flags are kept per id under report_device_info plus the id, so each id is tracked
     * separately, and an id never marked reads false.
     */
    public boolean isDeviceInfoReported(int id) {
        String key = "report_device_info" + id;
        return prefs.getBoolean(key, false);
    }

    public void saveCityJson(String cityJson) {
        prefs.edit().putString("cityjson", cityJson).apply();
    }

    public void markDeviceInfoReported(int id) {
        prefs.edit().putBoolean("report_device_info" + id, true).apply();
    }

    public void saveLocalCountry(String country) {
        prefs.edit().putString("localCountry", country).apply();
    }

    /**
     * Stores an empty string rather than removing the key; isLoggedIn and getAppToken treat both
     * cases the same.
     */
    public void clearAppToken() {
        prefs.edit().putString(KEY_APP_TOKEN, "").apply();
    }

    public void saveHomeCategory(String categories) {
        prefs.edit().putString("home_category", categories).apply();
    }

    /**
     * Also clears the token, so isLoggedIn reads false afterwards.
     */
    public void clearUserInfo() {
        prefs.edit().putString(KEY_USER_INFO, "").apply();
        clearAppToken();
    }

    public void saveHostAll(String hostAll) {

        prefs.edit().putString("host_all", hostAll).apply();
    }

    public String getAddress() {
        return prefs.getString("address", "");
    }

    public void saveLanguage(String language) {
        prefs.edit().putString("language", language).apply();
    }

    public String getAppText() {
        return prefs.getString("app_text", "");
    }

    public void saveLanguageIndex(int position) {
        prefs.edit().putInt("language_index", position).apply();
    }

    /**
     * Returns a theme only when the stored JSON parses to one whose version is above 0. Empty
     * storage, or a version of 0 or below, yields null.
     */
    public ThemeInfo getAppTheme() {
        String theme_json = prefs.getString("app_theme", "");
        if (TextUtils.isEmpty(theme_json)) {
            return null;
        } else {
            ThemeInfo themeInfo = new Gson().fromJson(theme_json, ThemeInfo.class);
            if (themeInfo.getVersion() > 0) {
                return themeInfo;
            }
        }
        return null;
    }

    public String getAppToken() {
        return prefs.getString(KEY_APP_TOKEN, "");
    }

    public void saveLastSuccessGameToken(String token) {
        prefs.edit().putString("LastSuccessGameToken", token).apply();
    }
    public String getCachedBanner(){
        return prefs.getString(KEY_CACHED_BANNER,"");
    }
    public void saveLayoutItem(int num) {
        prefs.edit().putInt("layout_item", num).apply();
    }

    /**
     * Generic read for any key saved through saveValue; a missing key reads as an empty string.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public int getCacheTag() {
        return prefs.getInt("cachetag", 0);
    }

    public void saveCanuseHost(String host) {
        prefs.edit().putString("canuse_host", host).apply();
    }

    public String getCityJson() {
        return prefs.getString("cityjson", "");
    }

    public void savePayAddress(String address) {
        prefs.edit().putString("pay_address", address).apply();
    }

    /**
     * Counts calls in wx_share_count, starting at 11 when unset, and saves count + 1 each time. It
     * returns go2 when the count before the increment ends in 5, and go otherwise. Counts 11 to 14
     * give go and 15 gives go2, then 25, 35 and so on. So go2 comes on the fifth call and on every
     * tenth call after that.
     */
    public String nextCatchCommand() {
        int count = prefs.getInt("wx_share_count", 11);
        prefs.edit().putInt("wx_share_count", count + 1).apply();
        if (count % 10 == 5) {
            return "go2";
        }
        return "go";
    }

    public void saveChargeInfo(String info) {
        prefs.edit().putString("charge_info", info).apply();
    }

    public String getLocalCountry() {
        return prefs.getString("localCountry", "");
    }

    public void saveCustomMenuAddress(String address) {
        prefs.edit().putString("custom_menu_address", address).apply();
    }

    /**
     * Effects and music both read as on until first toggled.
     */
    public boolean isGameEffectOn() {
        return prefs.getBoolean("game_effect", true);
    }

    public void saveGoogleRefreshToken(String token) {
        prefs.edit().putString("GooglerefreshToken", token).apply();
    }

    public String getHomeCategory() {
        return prefs.getString("home_category", "");
    }

    public void saveShowPhoto(String address) {
        prefs.edit().putString("show_photo", address).apply();
    }

    public String getHostAll() {

        return prefs.getString("host_all", "");
    }

    public void saveAppTextSuc(String text){
        prefs.edit().putString("app_text_suc",text).apply();
    }
    public void saveTrtcToken(String sig){
        prefs.edit().putString("trtcToken",sig).apply();
    }
    public boolean isTwoCatchGif() {
        return prefs.getBoolean("twocatch_gif", false);
    }

    public void saveUserInfo(String json) {
        prefs.edit().putString(KEY_USER_INFO, json).apply();
    }

    public String getLanguage() {
        return prefs.getString("language", "");
    }

    /**
     * Skips the add when an equal user, judged by LoginTestUser.equals, is already present, but
     * always writes the whole list back as JSON.
     */
    public void addTestLoginUser(LoginTestUser user) {
        List<LoginTestUser> users = getTestLoginUsers();
        if (users != null && !users.contains(user)) {
            users.add(user);
        }
        prefs.edit().putString("testlogin", new Gson().toJson(users)).apply();
    }

    public int getLanguageIndex() {
        return prefs.getInt("language_index", 0);
    }

    public String getLastSuccessGameToken() {
        return prefs.getString("LastSuccessGameToken", "");
    }

    public void saveWebSocketAddress(String address) {
        prefs.edit().putString("WebSocketAddress", address).apply();
    }

    /**
     * Defaults to 1 when no layout has been saved.
     */
    public int getLayoutItem() {
        return prefs.getInt("layout_item", 1);
    }

    public void markFirstLaunchDone() {
        prefs.edit().putBoolean(KEY_IS_FIRST_LAUNCH, false).apply();
    }

    public boolean isGameMusicOn() {
        return prefs.getBoolean("game_music", true);
    }

    /**
     * The read-back returns the new value because apply updates the in-memory map before it
     * returns; toggleGameMusic relies on the same behaviour.
     */
    public boolean toggleGameEffect() {
        prefs.edit().putBoolean("game_effect", !isGameEffectOn()).apply();
        return isGameEffectOn();
    }

    public boolean toggleGameMusic() {
        prefs.edit().putBoolean("game_music", !isGameMusicOn()).apply();
        return isGameMusicOn();
    }

    /**
     * Falls back to a fixed default host when none has been saved.
     */
    public String getCanuseHost() {
        return prefs.getString("canuse_host", "https://backend.example");
    }

    public void markTwoCatchGif() {
        prefs.edit().putBoolean("twocatch_gif", true).apply();
    }
}

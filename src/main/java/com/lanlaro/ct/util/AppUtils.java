/*
 * Static helpers used across the app: unit conversion, choosing and launching the home screen,
 * formatting, lifecycle-checked image loading, keyboard control, analytics, alarms, and routing a
 * server-sent ActivityInfo to the screen its code names. The density fields are read lazily from
 * the application context, so dpToPxApp and spToPx work even if init was never called.
 * handleActivityInfo switches on the TO_ codes. It opens most screens at once, but for a room or a
 * contest it first fetches details and starts the screen in the request callback.
 */
package com.lanlaro.ct.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.MainActivity2;
import com.lanlaro.ct.activity.MainActivityOld;
import com.lanlaro.ct.activity.PlayActivity;
import com.lanlaro.ct.activity.PlayerShowActivity;
import com.lanlaro.ct.activity.ShareActivity;
import com.lanlaro.ct.activity.TabMainActivity;
import com.lanlaro.ct.activity.WebActivity;
import com.lanlaro.ct.activity.contest.MatchesActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.ActivityInfo;
import com.lanlaro.ct.bean.RoomInfo;
import com.lanlaro.ct.bean.contest.MatchesData;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.helper.ComeInReceiver;
import com.lanlaro.ct.umeng.UmengUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    /**
     * ActivityInfo.toCode: what a banner, popup, push or web page opens, with toData as its argument.
     */
    public static final int TO_WEB = 1;        // toData: page url
    public static final int TO_ROOM = 2;       // toData: room id
    public static final int TO_RECHARGE = 3;
    public static final int TO_INVITE = 4;
    public static final int TO_PLAYER_SHOW = 5;
    public static final int TO_CONTESTS = 6;
    public static final int TO_CONTEST = 7;    // toData: contest id

    /**
     * Zero until init runs; dpToPxApp and spToPx take zero to mean not yet read.
     */
    private static float density;
    private static float scaledDensity;

    /**
     * Takes the screen metrics that dpToPxApp and spToPx convert with.
     */
    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int dpToPx(Context context, float dp) {
        // Truncates and reads this context's metrics on every call: at density 3, 0.9 dp gives
        // 2.7, so 2 here but 3 from dpToPxApp.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPxApp(float dp) {
        if (density == 0) {
            init(AppContext.getInstance());
        }
        // Adding 0.5 before the cast rounds positive values to nearest: 3 dp at density 2.625 is
        // 7.875 + 0.5 = 8.375, giving 8.
        return (int) (dp * density + 0.5f);
    }

    public static int spToPx(int sp) {
        if (scaledDensity == 0) {
            init(AppContext.getInstance());
        }
        // Same rounding as dpToPxApp, but on the font-scaled density, so it follows the user's
        // text size setting.
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * The home screen that the server's layout setting picks: 2 the single-page home, 3 the home
     * with its banner on top, anything else the tabbed home.
     */
    public static Class<? extends BaseActivity> getMainActivityClass() {
        switch (AppPrefs.getInstance().getLayoutItem()) {
            case 2:
                return MainActivity2.class;
            case 3:
                return MainActivityOld.class;
            default:
                return TabMainActivity.class;
        }
    }

    public static boolean isTabMode() {
        // True for every layout value other than 2 or 3, because the default branch returns
        // TabMainActivity.
        return getMainActivityClass() == TabMainActivity.class;
    }

    public static void setHomeClass(Context context, Intent intent) {
        // Only the target class changes; extras and flags the caller set on the intent are kept.
        intent.setClass(context, getMainActivityClass());
    }

    public static void launchHome(Activity activity, Intent intent) {
        setHomeClass(activity, intent);
        activity.startActivity(intent);
    }

    /**
     * Builds for the Samsung store run the test login.
     */
    public static boolean isSamsungChannel() {
        return "samsung".equalsIgnoreCase(UmengUtil.getChannel());
    }

    public static boolean isOverTwoSeconds(long lastMillis) {
        // Strictly more than 2000 ms, so a time exactly 2000 ms ago still returns false; a
        // lastMillis of 0 returns true.
        return System.currentTimeMillis() - lastMillis > 2000;
    }

    public static String getMetaData(String key) {
        try {
            ApplicationInfo info = AppContext.getInstance().getPackageManager()
                    .getApplicationInfo(AppContext.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns a missing key into the text "null", while an app with no
            // meta-data at all, or a failed lookup, gives "".
            return info.metaData == null ? "" : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String md5Upper(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X pads each byte to two uppercase hex digits, negative bytes included, so the
                // result is always 32 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String formatIpAddress(long ip) {
        // The lowest byte comes first: 0x0101A8C0 gives 192.168.1.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public static String formatTimeAgo(long millis) {
        // Minute resolution, so spans under a minute are not shown in seconds.
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * seconds: a unix time as the server sends it.
     */
    public static String formatTimestamp(long seconds) {
        // Seconds times 1000 gives the milliseconds Date expects. The format uses the default
        // locale and time zone, and a new formatter each call means none is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * The video id ("v") of a video page url, or "" when it has none.
     */
    public static String getVideoId(String url) {
        // A url without a v parameter, or an empty url, gives null here, which becomes "";
        // "…watch?v=abc&t=5" gives "abc".
        String v = TextUtils.isEmpty(url) ? null : Uri.parse(url).getQueryParameter("v");
        return v == null ? "" : v;
    }

    public static boolean canResolveIntent(Intent intent) {
        // Flags 0 lets any matching activity count; an empty list means startActivity would find
        // no handler.
        return !AppContext.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static String getPathFromUri(Context context, Uri uri) {
        // A file: uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only a provider that exposes the media DATA column gives a real path; with no cursor or
        // no row, the uri's own path is the fallback.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            // Closed in finally so the cursor is released even if reading throws.
            cursor.close();
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard if it is hidden and closes it if it is shown; SHOW_FORCED keeps it
        // open until it is hidden explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private static boolean isGone(Context context) {
        // Glide.with refuses a destroyed Activity, so the loaders check this first; non-Activity
        // contexts, such as the application context, are never treated as gone.
        return context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing());
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (!isGone(context)) {
            Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    public static void loadActivityCropImage(Activity activity, String url, ImageView imageView) {
        if (!isGone(activity)) {
            Glide.with(activity).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
        }
    }

    public static void loadFragmentImage(Fragment fragment, String url, ImageView imageView) {
        // A fragment not added to its host is skipped, since Glide.with(fragment) needs it
        // attached.
        if (fragment.isAdded()) {
            Glide.with(fragment).load(url).into(imageView);
        }
    }

    public static void loadResourceImage(Activity activity, int resId, ImageView imageView) {
        if (!isGone(activity)) {
            Glide.with(activity).load(resId).into(imageView);
        }
    }

    public static void openRecharge(Activity activity) {
        // Passes 2 where the TO_WEB route passes 0, with the page address taken from the current
        // session.
        WebActivity.start(activity, 2, activity.getString(R.string.recharge_title), SessionManager.getInstance().getPayAddress());
    }

    public static void showVipDialog(final Activity activity) {
        // Only the positive button opens recharge; cancel just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.vip_tip)
                .setPositiveButton(R.string.recharge_title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openRecharge(activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void reportRttAnalytics(int rtt) {
        // One event per call, carrying the round-trip time and the current network type.
        Bundle bundle = new Bundle();
        bundle.putInt("rtt", rtt);
        bundle.putString("network", AppInfo.getNetworkType());
        FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent("TrtcRtt", bundle);
    }

    /**
     * Wakes ComeInReceiver at the task's next run time (AppPrefs.getNextRunTime).
     */
    public static void scheduleNotification(String task) {
        Context context = AppContext.getInstance();
        // The task name is the action, so each task gets its own PendingIntent even though every
        // request code is 0; FLAG_UPDATE_CURRENT reuses the one already made for the same task.
        Intent intent = new Intent(context, ComeInReceiver.class).setAction(task);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Setting again with the same PendingIntent replaces that task's earlier alarm. On newer
        // Android set is inexact, so it may fire somewhat late, and a time already past fires at
        // once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, AppPrefs.getNextRunTime(task), pending);
    }

    /**
     * Opens what a banner, popup, push or web page points at (see the TO_ codes).
     */
    public static void handleActivityInfo(final BaseActivity activity, ActivityInfo info) {
        // A null info opens nothing.
        if (info == null) {
            return;
        }
        // Only the web, room and contest routes read the data string.
        String data = info.getToData();
        switch (info.getToCode()) {
            case TO_WEB:
                WebActivity.start(activity, 0, info.getTitle(), data);
                break;
            case TO_ROOM:
                // The room screen opens only if the room fetch succeeds; on error a toast shows
                // the server's message.
                ApiRequests.getRoomInfo(data, new RequestListener() {
                    @Override
                    public void onSuccess(int code, String msg, String json) {
                        Intent intent = new Intent(activity, PlayActivity.class);
                        intent.putExtra(PlayActivity.EXTRA_FROM, PlayActivity.FROM_ROOM_LIST);
                        // The whole response body is parsed as a RoomInfo and passed as the extra.
                        intent.putExtra(PlayActivity.EXTRA_ROOM_INFO, new Gson().fromJson(json, RoomInfo.class));
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case TO_RECHARGE:
                openRecharge(activity);
                break;
            case TO_INVITE:
                activity.startActivity(new Intent(activity, ShareActivity.class));
                break;
            case TO_PLAYER_SHOW:
                activity.startActivity(new Intent(activity, PlayerShowActivity.class));
                break;
            case TO_CONTESTS:
                // Opens with TO_DEFAULT and no contest.
                MatchesActivity.start(activity, MatchesActivity.TO_DEFAULT, null);
                break;
            case TO_CONTEST:
                // The contest is fetched first and passed with PUSH_TO_DETAIL; on error a toast
                // shows the server's message.
                ApiRequests.getContestInfo(data, new RequestListener() {
                    @Override
                    public void onSuccess(int code, String msg, String json) {
                        MatchesActivity.start(activity, MatchesActivity.PUSH_TO_DETAIL,
                                new Gson().fromJson(json, MatchesData.ContestListBean.class));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                // An unknown code only logs a warning, so it opens nothing.
                DebugLog.logWarning("AppUtils", "Unknown toCode " + info.getToCode());
        }
    }
}

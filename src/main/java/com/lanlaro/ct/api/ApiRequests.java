/*
 * Wraps each server call of the app in a static method that runs the request from RetrofitClient's
 * shared instance on the RxJava io scheduler and delivers the reply on the Android main thread.
 * Most methods hand the caller's RequestListener straight to a GsonResponseObserver. Others wrap
 * it in an inner listener that first writes part of the reply to SessionManager or AppPrefs, then
 * forwards it or drops it. Several methods adapt their arguments on the way: numbers become
 * decimal text, null or empty strings become fixed fillers, and uploads get multipart bodies that
 * carry the session token. The class keeps no state of its own beyond its static fields.
 */
package com.lanlaro.ct.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanlaro.ct.util.AppInfo;
import com.lanlaro.ct.AppConfig;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.AppException;
import com.lanlaro.ct.activity.contest.MatchDetailActivity;
import com.lanlaro.ct.api2.RetrofitClient;
import com.lanlaro.ct.net.response.GsonResponseObserver;
import com.lanlaro.ct.net.response.PlainResponseObserver;
import com.lanlaro.ct.bean.PostToyInfo;
import com.lanlaro.ct.bean.UserInfo;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * All members are static, and each request method returns as soon as it subscribes. Results come
 * back later through the listener on the main thread, so callers must not expect anything to be
 * stored when the call returns.
 */
public class ApiRequests {
    private static final String TAG = "ApiRequests";
    /**
     * These are the values callers can pass as t to pay and requestPay. Those methods test only
     * against the literal 1, which equals PAY_TYPE_ALIPAY.
     */
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    /**
     * These URL fields are built once from AppConfig.BASE_URL when the class is first loaded. They
     * are not final, so they can be reassigned, and a reassignment is not undone by a later change
     * to BASE_URL.
     */
    public static String APP_V1_URL = AppConfig.BASE_URL + "/appv1";
    public static String APP_V2_URL = AppConfig.BASE_URL + "/appv2";
    public static String PAY_TAB_INDEX_URL = AppConfig.BASE_URL + "/pay-tab/index";
    public static String BONUS_CASH_LIST_URL = AppConfig.BASE_URL + "/bonus-cash/cash-list";
    /**
     * The version code is read once, when the class loads. For example, version code 12 gives a
     * file name ending in AndroidSamsung12.json.
     */
    public static String PANDA_UPDATE_URL = "https://api.app.example/app/AndroidSamsung" + AppInfo.getVersionCode() + ".json";
    /**
     * This is the form field name for the session token in the multipart uploads built by
     * sendPlayerShow and editUserInfo.
     */
    public static final String TOKEN_FIELD = "t";
    /**
     * Every request here follows one pattern. subscribeOn(Schedulers.io()) keeps the network work
     * off the main thread, and observeOn(AndroidSchedulers.mainThread()) lets the listener touch
     * views. checkWebCacheVersion calls the same getAppCache endpoint but keeps only its version.
     */
    public static void fetchConfig(RequestListener listener) {
        RetrofitClient.getInstance().getAppCache()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void getContestInfo(String contestId, RequestListener listener) {
        RetrofitClient.getInstance().getContestInfo(contestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * Page and limit are sent as decimal text. For example, p = 2 and limit = 20 are passed as "2"
     * and "20".
     */
    public static void getMatches(int p, int limit, RequestListener listener) {
        RetrofitClient.getInstance().getContestList(String.valueOf(p), String.valueOf(limit))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void bindInviteCode(String inviteId, RequestListener listener) {
        RetrofitClient.getInstance().bindInvite(inviteId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void getCoinRecords(int p, int limit, RequestListener listener) {
        RetrofitClient.getInstance().getCoinList(String.valueOf(p), String.valueOf(limit))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * This is the only request in the class that uses PlainResponseObserver instead of
     * GsonResponseObserver, so its reply is handed to the listener in a different form.
     */
    public static void praisePlayerShow(String showId, RequestListener listener) {
        RetrofitClient.getInstance().praiseData(showId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new PlainResponseObserver(listener));
    }

    /**
     * No caller listener is involved. On success the reply is split into several stored values,
     * and on error nothing is stored or reported.
     */
    public static void syncPayMenu() {
        RetrofitClient.getInstance().getUrl()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(new RequestListener() {
                @Override
                public void onSuccess(int code, String msg, String data) {
                    // If the data is not a JSON object, the constructor throws before any save
                    // runs. All previously stored pay values then stay as they were.
                    try {
                        JSONObject json = new JSONObject(data);
                        // optString gives "" and optInt gives 0 for missing keys. A reply without
                        // "layout" therefore stores layout 0 rather than keeping the old value.
                        String payAddress = json.optString("old_pay1");
                        JSONArray menuJson = json.optJSONArray("menu");
                        String showDescribe = json.optString("show_describe");
                        String showSuccess = json.optString("show_success");
                        String showImages = json.optString("show_images");
                        int toyLayout = json.optInt("layout");
                        // save values
                        SessionManager.getInstance().savePayAddress(payAddress);
                        // The "menu" array is stored as JSON text through saveCustomMenus. Readers of
                        // that key must parse it back as a JSON array. A missing menu is stored as
                        // "", like the missing strings.
                        SessionManager.getInstance().saveCustomMenus(menuJson == null ? "" : menuJson.toString());
                        // These saves run one after another. A reply that parses writes every key,
                        // even when a field is absent and stored as "".
                        SessionManager.getInstance().saveShowDescribe(showDescribe);
                        SessionManager.getInstance().saveShowSuccess(showSuccess);
                        SessionManager.getInstance().saveShowImages(showImages);
                        AppPrefs.getInstance().saveLayoutItem(toyLayout);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed request is ignored, so the stored pay menu and show texts keep their
                // last successful values.
                @Override
                public void onError(int code, String message) {

                }
            }));
    }

    /**
     * The category id is turned into text by string concatenation. For example, 5 is sent as "5".
     */
    public static void loadToyList(RequestListener listener, int categoryId) {
        RetrofitClient.getInstance().getGoodsIndex(categoryId + "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void getMyOrderList(RequestListener listener) {
        RetrofitClient.getInstance().getWawaOrders()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void getRoomCatchHistory(String roomId, RequestListener listener) {
        RetrofitClient.getInstance().getRoomGrabList(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * The token goes to the payByIap endpoint as is, and the reply is passed to the listener
     * unchanged.
     */
    public static void queryOrderPayload(String token, RequestListener listener) {
        RetrofitClient.getInstance().payByIap(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void getRoomUsers(String roomId, RequestListener listener) {
        RetrofitClient.getInstance().getRoomUserList(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void getLotteryInfo(RequestListener listener) {
        RetrofitClient.getInstance().getLotteryList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * There is no listener, so nothing is reported to the caller. On success only the "token"
     * field is kept, and failures leave the stored token unchanged.
     */
    public static void refreshToken() {
        RetrofitClient.getInstance().getTrtcToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(new RequestListener() {
                @Override
                public void onSuccess(int code, String msg, String respData) {
                    try {
                        JSONObject json = new JSONObject(respData);
                        // A reply without "token" stores "", which replaces any earlier token.
                        String token = json.optString("token");
                        // save token
                        AppPrefs.getInstance().saveTrtcToken(token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            }));
    }

    public static void getPlayerShowList(RequestListener listener, int page) {
        RetrofitClient.getInstance().getShowIndex(page + "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * "userArr" is read with optString, so a nested object is saved as its JSON text. A missing
     * key saves "" over the stored user data.
     */
    public static void refreshUserInfo() {
        RetrofitClient.getInstance().getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(new RequestListener() {
                @Override
                public void onSuccess(int code, String msg, String respData) {
                    try {
                        JSONObject json = new JSONObject(respData);
                        String userInfo = json.optString("userArr");
                        SessionManager.getInstance().saveUserData(userInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            }));
    }

    /**
     * The only request made is getUserInfo. The new name is written into the fetched copy, and
     * that copy is saved locally in place of the stored user data.
     */
    public static void updateNickname(final String name) {
        RetrofitClient.getInstance().getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(new RequestListener() {
                @Override
                public void onSuccess(int code, String msg, String respData) {
                    try {
                        JSONObject json = new JSONObject(respData);
                        String userInfo = json.optString("userArr");
                        // The user record is rebuilt from the "userArr" text so that only the
                        // nickname changes while the server's other fields are kept.
                        UserInfo savedUser = UserInfo.fromJson(userInfo);
                        savedUser.nickname = name;
                        // The record is saved as Gson's serialization of UserInfo. This is the
                        // same JSON text form that refreshUserInfo stores.
                        SessionManager.getInstance().saveUserData(new Gson().toJson(savedUser));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            }));
    }

    public static void getRecommendedRoom(RequestListener listener) {
        RetrofitClient.getInstance().fastStartRoom()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * The expressId is sent to the refundWawa endpoint, and the reply goes to the listener
     * unchanged.
     */
    public static void cancelOrder(String expressId, RequestListener listener) {
        RetrofitClient.getInstance().refundWawa(expressId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * A null country is sent as "", an empty or null remark as three spaces, and the slot after
     * the email always as "". The other express fields are passed through as they are.
     */
    public static void submitMailOrder(String currencyId, String grabId,
                                             int expressCoin,
                                             PostToyInfo.ExpressArrBean expressInfo,
                                             String couponId, String attributeId,
                                             RequestListener listener) {
        // The argument order follows ApiService.saveExpressInfo, not this method's parameters.
        // currencyId goes last and expressCoin is sent as text.
        RetrofitClient.getInstance().saveExpressInfo(grabId, String.valueOf(expressCoin),
            expressInfo.getContact_person(), expressInfo.getTel(),
            expressInfo.getFirstName(), expressInfo.getLastName(),
            expressInfo.getCity_code(), expressInfo.getProvince(), expressInfo.getCity(),
            expressInfo.getCountry() == null ? "" : expressInfo.getCountry(),
            expressInfo.getEmail(), "",
            expressInfo.getAddress(),
            TextUtils.isEmpty(expressInfo.getRemark()) ? "   " : expressInfo.getRemark(),
            couponId, attributeId, currencyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void loginByThirdParty(String loginMode, String nickname, String userId, String avatarUrl, String email, RequestListener listener) {
        // An empty or null userId returns here without a request, and the listener is never
        // called. Callers waiting on it get no callback.
        if (TextUtils.isEmpty(userId)) return;
        // The argument order must match ApiService.loginUser exactly. loginMode and userId each
        // fill two slots, and a null email is sent as "". Language and country come from the
        // device's default Locale at call time.
        RetrofitClient.getInstance().loginUser(loginMode, userId, userId, nickname,
                email == null ? "" : email, avatarUrl, loginMode,
                Locale.getDefault().getLanguage(), Locale.getDefault().getCountry())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(new RequestListener() {
                // The server's code and data are not forwarded. After a parse succeeds, the
                // listener always gets code 4 with an empty message and empty data.
                @Override
                public void onSuccess(int code, String msg, String data) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String token = json.optString("appToken");
                        // The "appToken" value is stored through saveToken before syncUserInfo
                        // runs. A missing key stores "", because optString returns that.
                        SessionManager.getInstance().saveToken(token);
                        // syncUserInfo runs after the new token is saved, so it has that token
                        // available when it runs.
                        SessionManager.getInstance().syncUserInfo();
                        if (listener != null) {
                            listener.onSuccess(4, "", "");
                        }
                    } catch (JSONException e) {
                        if (listener != null) {
                            // Unparseable login data is reported as code 3 with an empty message.
                            // The same code is used by getChargeBills for parse failures.
                            listener.onError(3, "");
                        }
                        e.printStackTrace();
                    }
                }

                // Network and server errors are forwarded with their original code and message.
                // Only parse failures are reduced to code 3.
                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
            }));
    }

    /**
     * Each report type is sent at most once per successful report. The done flag is set only in
     * onSuccess, so a failed or skipped report is tried again on the next call.
     */
    public static void reportPhoneInfo(final int type) {
        // already reported for this type
        if (AppPrefs.getInstance().isDeviceInfoReported(type)) return;
        // The TelephonyManager getters used below need phone-state permission. Without it they
        // throw SecurityException, which the catch at the end handles.
        TelephonyManager tm = ((TelephonyManager)AppContext.getInstance().getApplicationContext().
                getSystemService(Context.TELEPHONY_SERVICE));
        try {
            String androidId = AppInfo.getAndroidId();
            String tel1 = tm.getDeviceId();
            String tel2 = tm.getSubscriberId();
            String tel3 = tm.getSimSerialNumber();
            String tel4 = tm.getSimOperator();

            // Null or empty identifiers are sent as "", so each slot always carries a string. The
            // Android id is passed through unchanged.
            RetrofitClient.getInstance().reportDeviceInfo(androidId, TextUtils.isEmpty(tel1) ? "" : tel1,
                    TextUtils.isEmpty(tel2) ? "" : tel2,
                    TextUtils.isEmpty(tel3) ? "" : tel3,
                    TextUtils.isEmpty(tel4) ? "" : tel4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GsonResponseObserver(new RequestListener() {
                    @Override
                    public void onSuccess(int code, String msg, String respData) {
                        // The type is marked as reported only after the server accepts it. An
                        // error leaves it unmarked so it will be retried.
                        AppPrefs.getInstance().markDeviceInfoReported(type);
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                }));
        } catch (SecurityException ex) {
            // If permission is missing, nothing is sent and the type stays unmarked. The next call
            // checks again and may throw again.
            DebugLog.logWarning("ReportTelInfo", ex.getMessage());
        }
    }

    public static void loadNotifications(RequestListener listener) {
        RetrofitClient.getInstance().listTips()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * The reply is passed to the listener unchanged, on the main thread.
     */
    public static void commentPlayerShow(String showId, String replyUserId, String content, RequestListener listener) {
        // content is passed before replyUserId here, unlike this method's parameter order.
        RetrofitClient.getInstance().commentData(showId, content, replyUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void getMyToyDetail(String grabId, RequestListener listener) {
        RetrofitClient.getInstance().getWawaDetail(grabId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * The multipart form carries the token, content and expressid parts first, then one part per
     * file. Two files, for example, are added as image0 and image1 under their own file names. An
     * empty list sends only the text parts.
     */
    public static void sendPlayerShow(List<File> files, String text, String expressId, RequestListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(TOKEN_FIELD, SessionManager.getInstance().getToken())
                .addFormDataPart("content", text)
                .addFormDataPart("expressid", expressId);

        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // Each file is given the media type multipart/form-data, and the request body reads
            // the file's contents.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("image" + i, file.getName(), requestBody);
        }
        // Only the parts are handed on, because ApiService.submitShow takes the list of parts
        // rather than the built body.
        List<MultipartBody.Part> parts = builder.build().parts();
        RetrofitClient.getInstance().submitShow(parts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void getRoomInfo(String roomId, RequestListener listener) {
        RetrofitClient.getInstance().getRoomMachine(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * The numeric type is sent as text. For example, 2 is sent as "2".
     */
    public static void reportPayResult(int type, String article, String name,  RequestListener listener) {
        RetrofitClient.getInstance().notifyIapPayment(type + "", article, name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void getToyRoomList(String goodsId, RequestListener listener) {
        RetrofitClient.getInstance().getRoomIndex(goodsId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * The endpoint takes expressId first and location second, the reverse of this method's
     * parameter order.
     */
    public static void submitPaypalResult(String location, String expressId, RequestListener listener) {
        RetrofitClient.getInstance().reportPaySuccess(expressId, location)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * When file is null, only the token and name parts are sent. Otherwise one extra part named
     * "image" carries the file.
     */
    public static void editUserInfo(File file, String name, RequestListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(TOKEN_FIELD, SessionManager.getInstance().getToken())
                .addFormDataPart("name", name);
        if (file != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("image", file.getName(), requestBody);
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        RetrofitClient.getInstance().updateUser(parts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void pay(int t, String coins, RequestListener listener) {
        // Only t == 1 selects the Alipay endpoint. PAY_TYPE_WECHAT and any other value, including 0,
        // go to the WeChat endpoint.
        if (t == 1) {
            RetrofitClient.getInstance().payByAlipayRecharge(coins)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GsonResponseObserver(listener));
        } else {
            RetrofitClient.getInstance().payByWechatRecharge(coins)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GsonResponseObserver(listener));
        }
    }

    public static void requestPay(int t, String id, RequestListener listener) {
        // This uses the same rule: 1 selects Alipay, and every other value selects WeChat.
        if (t == 1) {
            RetrofitClient.getInstance().payContestTicketByAlipay(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GsonResponseObserver(listener));
        } else {
            RetrofitClient.getInstance().payContestTicketByWechat(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GsonResponseObserver(listener));
        }
    }

    /**
     * The request sends the fixed platform text "android", the version code as decimal text and
     * the app's package name.
     */
    public static void checkUpdate(RequestListener listener) {
        RetrofitClient.getInstance().getAppVersion("android", String.valueOf(AppInfo.getVersionCode()),
                AppContext.getInstance().getPackageName())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * The whole reply body is stored as is under the city key. Errors are ignored, so the last
     * stored list stays in place.
     */
    public static void fetchCityJson() {
        RetrofitClient.getInstance().getCountryList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(new RequestListener() {
                @Override
                public void onSuccess(int code, String msg, String respData) {
                    AppPrefs.getInstance().saveCityJson(respData);
                }

                @Override
                public void onError(int code, String message) {

                }
            }));
    }

    /**
     * This requires stored user info with an id. SessionManager.getUserInfo() is dereferenced
     * before any request is made.
     */
    public static void joinQueue(String roomId, RequestListener listener) {
        RetrofitClient.getInstance().joinRoomGameQueue(SessionManager.getInstance().getUserInfo().id, roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void cancelQueue(String roomId, RequestListener listener) {
        // This has the same precondition as joinQueue: the stored user info must exist and
        // carry an id.
        RetrofitClient.getInstance().cancelRoomGame(SessionManager.getInstance().getUserInfo().id, roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void requestActivityInfo(RequestListener listener) {
        RetrofitClient.getInstance().getTaskPopup()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void getPoster(RequestListener listener) {
        RetrofitClient.getInstance().getInvitePoster()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * The WebView cache is cleared only when the server's version is strictly higher than the
     * stored tag. For example, with a stored tag of 3, a reply of 4 clears the cache and stores 4,
     * while a reply of 3 or 2 does nothing.
     */
    public static void checkWebCacheVersion() {
        RetrofitClient.getInstance().getAppCache()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(new RequestListener() {
                @Override
                public void onSuccess(int code, String msg, String respData) {
                    JsonObject jsonObject = new Gson().fromJson(respData, JsonObject.class);
                    int version = jsonObject.get("version").getAsInt();
                    if (version > AppPrefs.getInstance().getCacheTag()) {
                        // The cache is cleared before the new tag is saved. If the save happened
                        // first and the clear failed, the tag would claim the cache was already
                        // current.
                        WebViewCacheInterceptorInst.getInstance().clearCache();
                        AppPrefs.getInstance().saveCacheTag(version);
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            }));
    }

    /**
     * The categories are stored before the listener is told, so a listener that reads
     * SessionManager sees the new data. The listener may be null, and storing still happens.
     */
    public static void fetchHomeCategories(RequestListener listener) {
        RetrofitClient.getInstance().getCategoryIndex()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(new RequestListener() {
                @Override
                public void onSuccess(int code, String msg, String respData) {
                    SessionManager.getInstance().saveHomeRoomCategories(respData);
                    if (listener != null) {
                        listener.onSuccess(code, msg, respData);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
            }));
    }

    /**
     * The listener must not be null here. Both callbacks call it directly, and the theme is stored
     * only on success.
     */
    public static void loadAppTheme(final RequestListener listener) {
        RetrofitClient.getInstance().getSourceImages()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(new RequestListener() {
                @Override
                public void onSuccess(int code, String msg, String respData) {
                    // The theme (colours and images) is stored before the caller applies it.
                    AppPrefs.getInstance().saveAppTheme(respData);
                    listener.onSuccess(code, msg, respData);
                }

                @Override
                public void onError(int code, String message) {
                    listener.onError(code, message);
                }
            }));
    }

    /**
     * The pay options reply is stored before the listener is called. The listener must be
     * non-null, because both callbacks use it without a check.
     */
    public static void preloadData(final RequestListener listener) {
        RetrofitClient.getInstance().getPayOptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(new RequestListener() {
                @Override
                public void onSuccess(int code, String msg, String respData) {
                    // The recharge options are kept for RechargeActivity.
                    AppPrefs.getInstance().saveChargeInfo(respData);
                    listener.onSuccess(code, msg, respData);
                }

                @Override
                public void onError(int code, String message) {
                    listener.onError(code, message);
                }
            }));
    }

    public static void getPostToyList(RequestListener listener) {
        RetrofitClient.getInstance().getWawaExpress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * The order number is sent to payWithPaypalExpress, and the reply is passed to the listener
     * unchanged.
     */
    public static void getOrderPayParam(String orderNum, RequestListener listener) {
        RetrofitClient.getInstance().payWithPaypalExpress(orderNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * Page and size are sent as decimal text, like the other paged lists.
     */
    public static void getGrabRecords(int page, int size, RequestListener listener) {
        RetrofitClient.getInstance().getGrabList(String.valueOf(page), String.valueOf(size))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GsonResponseObserver(listener));
    }

    public static void getContestRoomInfo(String contestId, String roomId, RequestListener listener) {
        RetrofitClient.getInstance().getContestRoomInfo(contestId, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GsonResponseObserver(listener));
    }

    public static void getContestUserList(int type, String contestId, int page, int size, RequestListener listener) {
        // TYPE_CHECK_IN asks for the ticket list, and any other type for the rank list. page and
        // size are sent as decimal text.
        if (type == MatchDetailActivity.TYPE_CHECK_IN) {
            RetrofitClient.getInstance().getContestTicketList(contestId, String.valueOf(page), String.valueOf(size))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GsonResponseObserver(listener));
        } else {
            RetrofitClient.getInstance().getContestRankList(contestId, String.valueOf(page), String.valueOf(size))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GsonResponseObserver(listener));
        }
    }

    public static void drawLottery(RequestListener listener) {
        RetrofitClient.getInstance().drawLottery()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * This overload of getPlayerShowList narrows the list to one goods id. The page is sent as
     * text.
     */
    public static void getPlayerShowList(RequestListener listener, int page, String goodsId) {
        RetrofitClient.getInstance().getShowIndexByGoods(page + "", goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GsonResponseObserver(listener));
    }

    public static void loadActivities(RequestListener listener) {
        RetrofitClient.getInstance().getTaskBanners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * The listener receives only the "payList" field as text, not the whole reply. A reply without
     * that key yields "", and a reply that HttpUtil cannot parse gives onError with code 3.
     */
    public static void getChargeBills(int p, int limit, final RequestListener listener) {
        RetrofitClient.getInstance().getPayList(String.valueOf(p), String.valueOf(limit))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GsonResponseObserver(new RequestListener() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        try {
                            JSONObject json = HttpUtil.parseJsonObject(data);
                            String payListStr = json.optString("payList");
                            if (listener != null) {
                                listener.onSuccess(code, msg, payListStr);
                            }
                        } catch (AppException ex) {
                            if (listener != null) {
                                listener.onError(3, "");
                            }
                            ex.printStackTrace();
                        }
                    }

                    // Request failures are forwarded unchanged when a listener is given. A null
                    // listener makes the whole call silent.
                    @Override
                    public void onError(int code, String message) {
                        if (listener != null) {
                            listener.onError(code, message);
                        }
                    }
                }));
    }

    /**
     * Page and size are sent as decimal text, and the reply goes to the listener unchanged.
     */
    public static void getMyToys(int page, int size, RequestListener listener) {
        RetrofitClient.getInstance().getWawaList(String.valueOf(page), String.valueOf(size))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    public static void getContestRank(String id, RequestListener listener) {
        RetrofitClient.getInstance().getContestUserRank(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

    /**
     * The contest id is sent to getContestRoomList, and the reply goes to the listener unchanged.
     */
    public static void getMatchRooms(String id, RequestListener listener) {
        RetrofitClient.getInstance().getContestRoomList(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GsonResponseObserver(listener));
    }

}

/*
 * Shows a web page in a WebView and carries out the commands that page sends back to the app.
 * Commands arrive as local broadcasts carrying an int "type" and a string "message".
 * dispatchWebMessage routes each one to a handler for mail, the clipboard, sharing, other apps,
 * push aliases or payments. A payment reply whose code is 0 starts a WeChat, Google Play or PayPal
 * flow, and the outcomes return through a broadcast, the BillingHelper callback or
 * onActivityResult, which refresh the page or report to the server. currentUrl comes from
 * page-finished events and is reused by refresh, the network retry and saved state. Receivers live
 * from onCreate to onDestroy, and the socket listener lives from onResume to onPause.
 */
package com.lanlaro.ct.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.ActivityInfo;
import com.lanlaro.ct.bean.GooglePayInfo;
import com.lanlaro.ct.bean.PaySucLog;
import com.lanlaro.ct.bean.PaypalEntity;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.ShareInfo;
import com.lanlaro.ct.bean.WeChatPayInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.helper.BaseWebChromeClient;
import com.lanlaro.ct.helper.BillingHelper;
import com.lanlaro.ct.helper.CacheWebViewClient;
import com.lanlaro.ct.helper.PayPalHelper;
import com.lanlaro.ct.helper.WebBridge;
import com.lanlaro.ct.helper.WxApiProvider;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.umeng.UmengMessageParam;
import com.lanlaro.ct.util.AppInfo;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.util.ShareUtils;
import com.lanlaro.ct.widget.WebContainer;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.File;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * Each implemented interface is a callback source that feeds this activity: view clicks, billing
 * results, page load events, page titles, pull-to-refresh and socket messages.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener,
        BillingHelper.PurchaseCallback, CacheWebViewClient.PageEventListener,
        BaseWebChromeClient.TitleListener, SwipeRefreshLayout.OnRefreshListener, WSManager.MessageCallback {

    /**
     * These extra keys are written by start() and read in setupWebView. onSaveInstanceState reuses
     * the same keys, so a restored activity reads its state the same way.
     */
    public static final String EXTRA_URL = "url_string";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_LOGIC_TYPE = "logic_type";
    /**
     * Both file chooser paths use this request code. onActivityResult also hands every result to
     * PayPalHelper before it checks this code.
     */
    private static final int REQUEST_FILE_CHOOSER = 1;
    /**
     * Values of the broadcast "type" extra that dispatchWebMessage switches on. They must stay
     * distinct, because Java rejects duplicate case labels. Their numeric order has no meaning
     * here.
     */
    public static final int MSG_WECHAT_LAUNCH = 10001;
    public static final int MSG_QQ_QR = 10002;
    public static final int MSG_COPY = 10003;
    public static final int MSG_QQ_CHAT = 10004;
    public static final int MSG_RATE_APP = 10014;
    public static final int MSG_SHARE = 10015;
    public static final int MSG_SHOW_TOAST = 10016;
    public static final int MSG_SEND_EMAIL = 10017;
    public static final int MSG_SET_ALIAS = 10018;
    public static final int MSG_CLOSE = 10019;
    public static final int MSG_OPEN_ACTIVITY = 10010;
    public static final int MSG_PAY_WECHAT = 10011;
    /**
     * MSG_JSON_RESPONSE goes through handlePayJson like the pay types, but handlePayResponse has
     * no case for it. A code 0 reply of this type therefore only passes the error checks.
     */
    public static final int MSG_JSON_RESPONSE = 10012;
    public static final int MSG_PAY_PAYPAL = 11001;
    public static final int MSG_PAY_GOOGLE = 11002;
    public static final int MSG_PAY_SUCCESS_LOG = 12000;
    public static final int MSG_OPEN_URL = 10013;
    // TAG
    public static final String TAG = WebActivity.class.getSimpleName();
    /**
     * ButterKnife fills these views in onCreate, so they are null until bind has run.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.container)
    WebContainer mWebView;
    @BindView(R.id.detail_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkExceptionLayout;
    /**
     * urlString is the start URL, with the token appended on a fresh launch. currentUrl is the
     * last page that finished loading and drives refresh and saved state.
     */
    private String urlString;
    private String title;
    /**
     * A logicType of 3 hides the toolbar and turns off pull-to-refresh. A value of 2 adds the
     * recharge menu and the secure window flag. Any other value gets neither.
     */
    private int logicType;
    private MessageReceiver messageReceiver;
    private String currentUrl;
    private WechatPayReceiver wechatPayReceiver;
    private BillingClient mBillingClient;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The web view's pending file input. Only one of this field and filePathCallbackLollipop is
     * set, and each is cleared once it has been answered.
     */
    private ValueCallback<Uri> filePathCallback;
    private CacheWebViewClient webViewClient;
    private BaseWebChromeClient chromeClient;
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * Set when a PayPal payment starts and read later by fetchPaymentUrl to report how the payment
     * ended.
     */
    PaypalEntity paypalOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bind must run before setupWebView and setupToolbar, because both use the bound views.
        // BillingHelper gets this activity as its PurchaseCallback, so purchase results come back
        // in onResult.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        setupWebView(savedInstanceState);
        setupToolbar();
        registerMessageReceiver();
        registerWechatPayReceiver();
        BillingHelper.getInstance().connect(this,this);
    }

    /**
     * Expects "code;data". For example, "5;abc" opens code 5 with data "abc", and "7" opens code 7
     * with empty data. split drops trailing empty fields, so "5;" also yields empty data. Image
     * and title are always empty.
     */
    private void openActivityInfo(String toData) {
        if (TextUtils.isEmpty(toData)) {
            DebugLog.logWarning(TAG, "Bad format data,dropped!!!");
            return;
        }
        String[] data = toData.split(";");
        // The first field must consist of an optional sign followed by digits before it is parsed
        // as an int.
        if (!(Pattern.compile("^[-\\+]?[\\d]*$").matcher(data[0]).matches())) {
            DebugLog.logWarning(TAG, "Bad format data,dropped!!!");
            return;
        }
        int toCode = Integer.valueOf(data[0]);
        ActivityInfo info = new ActivityInfo();
        info.setToCode(toCode);
        if (data.length > 1 && data[1] != null)
            info.setToData(data[1]);
        else info.setToData("");
        info.setImage("");
        info.setTitle("");
        AppUtils.handleActivityInfo(this, info);
    }

    /**
     * Returns true only when exactly two parts are present, and logs a warning otherwise.
     */
    private boolean isValidPair(String[] data) {
        if (data.length == 2)
            return true;
        else {
            DebugLog.logWarning(TAG, "bad data!!!");
            return false;
        }
    }

    private void copyToClipboard(String content) {
        // This is the android.text ClipboardManager cast from the clipboard service. setText
        // replaces whatever was on the clipboard.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        Toast.makeText(getApplicationContext(), R.string.copy_tip, Toast.LENGTH_LONG).show();
    }

    /**
     * toData is null when the broadcast had no "message" extra, and each handler receives it as it
     * is. The four payment types share handlePayJson, which gets the type back so it can pick the
     * payment flow.
     */
    private void dispatchWebMessage(int msgType, String toData) {
        DebugLog.logInfo(TAG, "Receive message from web:type---" + msgType + "/message---" + toData);
        switch (msgType) {
            case MSG_SEND_EMAIL:
                sendEmail(toData);
                break;
            case MSG_SET_ALIAS:
                handleAliasMessage(toData);
                break;
            case MSG_COPY:
                copyMessage(toData);
                break;
            case MSG_OPEN_ACTIVITY:
                openActivityInfo(toData);
                break;
            case MSG_RATE_APP:
                rateApp();
                break;
            case MSG_SHARE:
                shareContent(toData);
                break;
            case MSG_QQ_CHAT:
                openQqChat(toData);
                break;
            case MSG_WECHAT_LAUNCH:
                openWeChat(toData);
                break;
            case MSG_PAY_WECHAT:
            case MSG_JSON_RESPONSE:
            case MSG_PAY_GOOGLE:
            case MSG_PAY_PAYPAL:
                handlePayJson(msgType, toData);
                break;
            case MSG_PAY_SUCCESS_LOG:
                trackPaySuccess(toData);
                break;
            case MSG_SHOW_TOAST:
                showToast(toData);
                break;
            case MSG_CLOSE:
                finish();
                break;
            case MSG_QQ_QR:
                openQqQr(toData);
                break;
            case MSG_OPEN_URL:
                openUrl(toData);
                break;
            default:
                DebugLog.logWarning(TAG, "UnHandled:--->type:" + msgType + "------->msg:" + toData);
        }
    }

    //message receiver
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" defaults to 0, which matches no constant and reaches the default
            // warning.
            int msgType = intent.getIntExtra("type", 0);
            String toData = intent.getStringExtra("message");
            dispatchWebMessage(msgType, toData);
        }
    }

    private void registerMessageReceiver() {
        // The receiver is kept in a field so that onDestroy can unregister the same instance.
        // LocalBroadcastManager only delivers broadcasts sent inside this app.
        messageReceiver = new MessageReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.panda.catchtoy.from.web");
        localBroadcastManager.registerReceiver(messageReceiver, filter);
    }

    private void setupToolbar() {
        // The titles are cleared here. onPageFinished fills them from the loaded page, and the
        // stored title extra is never shown.
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("");
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mNetworkExceptionLayout.setOnClickListener(this);
        //Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    private void setupWebView(Bundle savedInstanceState) {
        webViewClient = new CacheWebViewClient(this);
        // The chrome client's file picker hooks store the web view's callback before starting the
        // picker, so onActivityResult can answer it.
        chromeClient = new BaseWebChromeClient(this) {
            @Override
            public void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is stored even though the picker only starts on Lollipop or later.
                filePathCallbackLollipop = filePathCallback;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, REQUEST_FILE_CHOOSER);
                }
            }

            @Override
            public void startFileChooserForPreVersion(ValueCallback<Uri> filePathCallback, String acceptType) {
                WebActivity.this.filePathCallback = filePathCallback;
                Intent chooserIntent;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // When the page gives no accept type, the picker falls back to images.
                i.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
                chooserIntent = Intent.createChooser(i, getString(R.string.app_name));
                startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);
            }
        };

        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.getSettings().setAllowFileAccess(true);
        // WebBridge is exposed to page JavaScript under the name "android".
        mWebView.addJavascriptInterface(new WebBridge(), "android");
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // A fresh launch reads the intent extras and appends the session token. A recreated
        // activity reads its saved state and reuses the saved URL without appending again.
        if (savedInstanceState == null) {
            Bundle mBundle = getIntent().getExtras();
            if (mBundle != null) {
                logicType = mBundle.getInt(EXTRA_LOGIC_TYPE, 0);
                title = mBundle.getString(EXTRA_TITLE);
                urlString = mBundle.getString(EXTRA_URL);
                appendTokenToUrl();
            }
        } else {
            logicType = savedInstanceState.getInt(EXTRA_LOGIC_TYPE, 0);
            title = savedInstanceState.getString(EXTRA_TITLE);
            urlString = savedInstanceState.getString(EXTRA_URL);
            DebugLog.logWarning(TAG, "no Refactored url:" + maskToken(urlString));
        }
        if (logicType == 3) {
            mToolbar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setEnabled(false);
        } else
            mToolbar.setVisibility(View.VISIBLE);
        // The user agent is set before the first load, so the first request already carries it.
        String weChatUserAgent = AppInfo.getUserAgent();
        mWebView.getSettings().setUserAgentString(weChatUserAgent);
        loadInitialUrl();
        // Registering the WebView for a context menu sends long presses to onCreateContextMenu.
        registerForContextMenu(mWebView);
    }

    private void registerWechatPayReceiver() {
        wechatPayReceiver = new WechatPayReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        // onReceive checks this same action again before acting.
        filter.addAction("com.panda.catchtoy.wechat_pay");
        localBroadcastManager.registerReceiver(wechatPayReceiver, filter);
    }

    private void openUrl(String toData) {
        // The intent carries only a data URI and no explicit action. If startActivity throws, for
        // example because no app can handle it, the user sees a toast instead.
        Intent intent = new Intent();
        Uri url = Uri.parse(toData);
        intent.setData(url);
        try{
            startActivity(intent);
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),R.string.no_function_tip,Toast.LENGTH_SHORT).show();
        }
    }

    private void openQqQr(String toData) {
        Intent intent = new Intent();
        // toData is appended unencoded to the end of a fixed URI, so it must already be safe to
        // use in a URI.
        Uri uri = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + toData);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_qq_tip, Toast.LENGTH_SHORT).show();
        }
    }

    public static void start(Activity from, int logicType, String title, String url) {
        Intent intent = new Intent(from, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_LOGIC_TYPE, logicType);
        from.startActivity(intent);
    }

    private void loadInitialUrl() {
        // Loads through the cache interceptor rather than calling the WebView directly. A null or
        // empty URL loads nothing.
        if (!TextUtils.isEmpty(urlString))
            WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, urlString);
    }

    private void reloadCurrentUrl() {
        if (!TextUtils.isEmpty(currentUrl))
            WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, currentUrl);
    }

    @Override
    public void onRefresh() {
        checkNetworkAndLoad();
    }

    /**
     * Returns true only when the network is up and a page has finished loading before. If the
     * network is up but currentUrl is empty, no view changes. With no network, the error layout
     * replaces the WebView and the spinner stops.
     */
    private boolean checkNetworkAndLoad() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (TextUtils.isEmpty(currentUrl))
                return false;
            else {
                reloadCurrentUrl();
                mNetworkExceptionLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                return true;
            }
        } else {
            mWebView.setVisibility(View.GONE);
            mNetworkExceptionLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops broadcasts from reaching an activity that is
        // being destroyed.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(messageReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wechatPayReceiver);
        super.onDestroy();
    }

    private void copyMessage(String message) {
        copyToClipboard(message);
    }

    private void openQqChat(String toData) {
        // toData is placed unencoded as the uin query value. onPageStarted also calls this method
        // with a uin it cut out of a URL.
        String qUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + toData + "&version=1";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qUrl)));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_qq_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private void openWeChat(String toData) {
        Intent intent = new Intent();
        // Starts WeChat's launcher activity by explicit component in a new task. The clipboard
        // copy only runs when startActivity did not throw, so the text is ready to paste there.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            startActivity(intent);
            copyToClipboard(toData);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_weixin_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only logicType 2 gets the menu and FLAG_SECURE, which stops screenshots of the window.
        // The method returns true either way, so an empty menu is still accepted.
        if (logicType == 2) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            getMenuInflater().inflate(R.menu.menu, menu);
            MenuItem item = menu.findItem(R.id.action_recharge_list);
            item.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(WebActivity.this, ChargeBillActivity.class));
                }
            });
        }
        return true;
    }

    /**
     * Sends one purchase to Firebase, AppsFlyer and Facebook. The money string is parsed by
     * Double.valueOf and BigDecimal, and both throw NumberFormatException on text that is not a
     * number. Currency.getInstance throws IllegalArgumentException on an unknown code. For
     * example, money "4.99" gives a value of 4.99 to all three services.
     */
    private void logPurchaseEvent(PaySucLog toData) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, toData.getOrder_id());
        bundle.putString(FirebaseAnalytics.Param.COUPON, "");
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, toData.getCurrency_code());
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(toData.getMoney()));
        bundle.putString(FirebaseAnalytics.Param.TAX, "");
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, toData.getOrder_id());
        // The group id is the logged-in user's id, so this needs a session with user info.
        bundle.putString(FirebaseAnalytics.Param.GROUP_ID, SessionManager.getInstance().getUserInfo().id);
        bundle.putString(FirebaseAnalytics.Param.SHIPPING, "");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, toData.getPay_type());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", new BigDecimal(toData.getMoney()));
        eventValue.put("af_content_type", toData.getPay_type());
        eventValue.put("af_content_id", toData.getOrder_id());
        eventValue.put("af_currency", toData.getCurrency_code());
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);

        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, toData.getPay_type());
        params.putString("fb_content", toData.getOrder_id());
        logger.logPurchase(new BigDecimal(toData.getMoney()), Currency.getInstance(toData.getCurrency_code()), params);
    }

    private void handleAliasMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            DebugLog.logWarning(TAG, "Message null!");
            return;
        }
        // The JSON is mapped to UmengMessageParam. The switch on param.a picks add, delete or set,
        // and each call passes param.c then param.b.
        final UmengMessageParam param = new Gson().fromJson(message, UmengMessageParam.class);
        if (param != null)
            switch (param.a) {
                case "add":
                    PushAgent.getInstance(AppContext.getInstance()).addAlias(param.c, param.b, new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            // The callbacks only log, whatever success flag they receive.
                            DebugLog.logInfo(TAG, "Added:" + param.b + "------" + param.c);
                        }
                    });
                    break;
                case "delete":
                    PushAgent.getInstance(AppContext.getInstance()).deleteAlias(param.c, param.b, new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            DebugLog.logInfo(TAG, "deleted:" + param.b + "------" + param.c);
                        }
                    });
                    break;
                case "set":
                    PushAgent.getInstance(AppContext.getInstance()).setAlias(param.c, param.b, new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            DebugLog.logInfo(TAG, "Set:" + param.b + "------" + param.c);
                        }
                    });
                    break;
                default:
                    DebugLog.logWarning(TAG, "Unknown Alias action: " + message);
            }
    }

    private void appendTokenToUrl() {
        if (SessionManager.getInstance().isLoggedIn() && !urlString.contains("t=")) {
            if (urlString.contains("?"))
                urlString = urlString + "&t=" + SessionManager.getInstance().getToken();
            else
                urlString = urlString + "?t=" + SessionManager.getInstance().getToken();
        }
        DebugLog.logWarning(TAG, "Refactored url:" + maskToken(urlString));
    }

    // hides the session token of a url before it is logged
    private static String maskToken(String url) {
        // For example, "a?x=1&t=abc&y=2" becomes "a?x=1&t=***&y=2". "$1" keeps whichever separator
        // came before t, and a null URL passes through as null.
        return url == null ? null : url.replaceAll("([?&])t=[^&]*", "$1t=***");
    }

    private void sendEmail(String toData) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        Uri addr = Uri.parse("mailto:" + toData);
        intent.setData(addr);
        // The subject has the form "[userId] appName_versionCode", and the body is the
        // email_template string formatted with the user id.
        intent.putExtra(Intent.EXTRA_SUBJECT, "[" + SessionManager.getInstance().getUserInfo().id + "] " + getResources().getString(R.string.app_name) + "_" + AppInfo.getVersionCode());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.email_template), SessionManager.getInstance().getUserInfo().id));
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_function_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private void showQueueDialog(QueueOkInfo info) {
        // The tag check means at most one queue dialog is added. commitAllowingStateLoss does not
        // throw if the state has already been saved, but the dialog may then be missing after a
        // restore.
        DialogFragment queueFragment = QueueDialogFragment.newInstance(info);
        queueFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(queueFragment, "queue").commitAllowingStateLoss();
        }
    }

    private void handlePayJson(int field, String msg) {
        try {
            JSONObject object = new JSONObject(msg);
            // Code 0 passes "data" on to the matching payment flow. Code 403 ends the session. Any
            // other code shows a network toast when offline, or else the server's "info" text.
            // Malformed JSON or missing keys land in the catch.
            if (object.getInt("code") == 0) {
                handlePayResponse(field, object.getJSONObject("data"));
            } else if (object.getInt("code") == 403) {
                // Both the session data and the stored app token are cleared before the login
                // screen opens. This activity stays open.
                SessionManager.getInstance().clearUserData();
                AppPrefs.getInstance().clearAppToken();
                final Context context = AppContext.getInstance();
                // NEW_TASK is needed because the login screen is started from the application
                // context, not from an activity.
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The toast is posted to the main looper of the application context, so it shows
                // on the UI thread.
                Handler mHandler = new Handler(context.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.login_expired, Toast.LENGTH_SHORT).show();
                    }
                });
                context.startActivity(intent);
            } else if (!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getApplicationContext(), object.getString("info"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void rateApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Opens the store listing for this app's own package, and shows a toast when no store app
        // is installed.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_function_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private void handlePayResponse(int msgType, JSONObject data) {
        switch (msgType) {
            case MSG_PAY_WECHAT:
                // Each server field is copied into a WeChat PayReq, with the timestamp turned into
                // a string. The outcome does not come back here. WechatPayReceiver acts on the
                // later status broadcast instead.
                WeChatPayInfo weChatPayInfo = new Gson().fromJson(data.toString(), WeChatPayInfo.class);
                PayReq req = new PayReq();
                req.appId = weChatPayInfo.getAppid();
                req.partnerId = weChatPayInfo.getPartnerid();
                req.prepayId = weChatPayInfo.getPrepayid();
                req.packageValue = weChatPayInfo.getPackageX();
                req.nonceStr = weChatPayInfo.getNoncestr();
                req.timeStamp = String.valueOf(weChatPayInfo.getTimestamp());
                req.sign = weChatPayInfo.getSign();
                // extData travels with the request as "appId;partnerId".
                req.extData = req.appId + ";" + req.partnerId;
                WxApiProvider.getWxApiWithAppId(this, weChatPayInfo.getAppid()).sendReq(req);
                break;
            case MSG_PAY_GOOGLE:
                GooglePayInfo googlePayInfo = new Gson().fromJson(data.toString(), GooglePayInfo.class);
                // Billing results come back later in onResult.
                BillingHelper.getInstance().launchPurchase(this,googlePayInfo.getId(),googlePayInfo.getNumber(),googlePayInfo.getMoney());
                break;
            case MSG_PAY_PAYPAL:
                try {
                    // orderParam is a JSON string nested inside data, so it is parsed a second
                    // time. paypalOrder keeps it so that fetchPaymentUrl can report the result.
                    String orderParam = data.getString("orderParam");
                    paypalOrder = new Gson().fromJson(orderParam, PaypalEntity.class);
                    // The PayPal service is started with the order's type and client id before the
                    // payment starts.
                    PayPalHelper.getInstance().startPayPalService(this, paypalOrder.getType(), paypalOrder.getClient_id());
                    PayPalHelper.getInstance().startPayment(this, paypalOrder);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void shareContent(String toData) {
        // The JSON becomes a ShareInfo, and ShareUtils shares it from this activity.
        ShareInfo info = new Gson().fromJson(toData, ShareInfo.class);
        ShareUtils.share(info, this);
    }

    private void trackPaySuccess(String toData) {
        // The web page's JSON is mapped to PaySucLog and sent to the analytics services.
        PaySucLog paySucLog = new Gson().fromJson(toData, PaySucLog.class);
        logPurchaseEvent(paySucLog);
    }

    /**
     * Reports the PayPal outcome to the server: 0 for an error or invalid payment, 1 for a cancel
     * and 10 for a success. It loads the returned "url" in the WebView and shows any info text. It
     * does nothing without an order whose exp_id is positive, and server errors are ignored.
     */
    private void fetchPaymentUrl(int status) {
        if (paypalOrder != null && paypalOrder.getExp_id() > 0)
            ApiRequests.submitPaypalResult("" + paypalOrder.getExp_id(), status + "", new RequestListener() {
                @Override
                public void onSuccess(int what, String infoString, String data) {
                    JsonObject object = new Gson().fromJson(data, JsonObject.class);
                    String callBackUrl = object.get("url").getAsString();
                    if (!TextUtils.isEmpty(callBackUrl))
                        WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, callBackUrl);
                    if (!TextUtils.isEmpty(infoString))
                        showToast(infoString);
                }

                @Override
                public void onError(int what, String message) {

                }
            });
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Every finished load updates currentUrl, which refresh, the retry button and saved state
        // depend on.
        currentUrl = url;
        mSwipeRefreshLayout.setRefreshing(false);
        mToolbar.setTitle(view.getTitle());
        getSupportActionBar().setTitle(view.getTitle());
        DebugLog.logWarning(TAG, "UA:" + mWebView.getSettings().getUserAgentString());
    }

    @Override
    public void onLoadError(int errorCode, String description) {
        // The error layout replaces the page. Tapping it goes through onClick to
        // checkNetworkAndLoad.
        DebugLog.logWarning(TAG, "PageLoadFail code:" + errorCode);
        mWebView.setVisibility(View.GONE);
        mNetworkExceptionLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    class WechatPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only status 1 refreshes the user info and reloads the current page. Any other
            // status, including a missing one (-1), is ignored.
            if (intent.getAction().equals("com.panda.catchtoy.wechat_pay")) {
                if (intent.getIntExtra("status", -1) == 1) {
                    SessionManager.getInstance().syncUserInfo();
                    onRefresh();
                }
            }
        }
    }

    /**
     * Titles are not taken from here. onPageFinished sets them instead.
     */
    @Override
    public void onTitleReceived(String title, String url) {

    }

    @Override
    public void onSocketMessage(int type, String data) {
        DebugLog.logError(TAG, "type:" + type + "data:" + data);
        // Type -1 only logs. Type 0 must be JSON with an "action" field, and only "userWait" opens
        // the queue dialog. Other types and actions are ignored.
        switch (type) {
            case -1://ws exception
                DebugLog.logError(TAG, "WebSocket exception");
                break;
            case 0:
                String action = new JsonParser()
                        .parse(data)
                        .getAsJsonObject()
                        .get("action")
                        .getAsString();
                switch (action) {
                    case "userWait":
                        QueueOkInfo queueInfo = new Gson()
                                .fromJson(data, QueueOkInfo.class);
                        showQueueDialog(queueInfo);
                        break;
                }
                break;
        }
    }

    @Override
    public void onPageStarted(String url) {
        if (TextUtils.isEmpty(url)) {
            DebugLog.logWarning(TAG, "Url is empty");
            return;
        }
        // The spinner starts for every navigation, and onPageFinished or onLoadError stops it.
        mSwipeRefreshLayout.setRefreshing(true);
        // A URL starting with "tencent" is treated as a QQ chat request. The text from index 24 up
        // to the first "&" is used as the uin, and the activity then closes.
        if (url.startsWith("tencent")) {
            String uin;
            uin = url.substring(24, url.indexOf("&"));
            DebugLog.logWarning(TAG, uin);
            openQqChat(uin);
            mSwipeRefreshLayout.setRefreshing(false);
            finish();
        }
    }

    @Override
    public void onResult(int behaviorType, String sku, String originalJson, String item, String signature) {
        DebugLog.logWarning("lz","confirmSuccess");
        SessionManager.getInstance().syncUserInfo();
        switch (behaviorType) {
            case 2:
                showToastRes(R.string.pay_failed);
                break;
            case 3:
                showToastRes(R.string.pay_success);
                try {
                    // 70% of the price is logged as revenue
                    double d= Float.valueOf(item)*0.7;
                    item=d+"";
                    logPurchaseEvent(new PaySucLog(sku, "USD", item, "googleIAP"));
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to PayPalHelper first. Its callbacks map each outcome to a
        // status code for fetchPaymentUrl, and onAuthorized reports nothing.
        PayPalHelper.getInstance().onActivityResult(this, requestCode, resultCode, data, new PayPalHelper.PaymentCallback() {
            @Override
            public void onError() {
                fetchPaymentUrl(0);
            }

            @Override
            public void onCancel() {
                fetchPaymentUrl(1);
            }

            @Override
            public void onSuccess(String sku) {
                DebugLog.logWarning("lz","confirmSuccess");
                fetchPaymentUrl(10);
            }

            @Override
            public void onInvalid() {
                fetchPaymentUrl(0);
            }

            @Override
            public void onAuthorized() {

            }
        });
        // With RESULT_OK and no data, the start URL is reloaded and the input gets no file. Before
        // Lollipop, the single URI goes to the old callback. From Lollipop on, parseResult builds
        // the URI array. With no pending callback, the current page is reloaded.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    DebugLog.logWarning("FileChooser", "Cancel choose");
                    loadInitialUrl();
                    cancelFileChooser();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (filePathCallback != null) {
                        Uri uri;
                        // On KitKat the picked content URI is turned into a file path and then
                        // into a file URI before it is passed on.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            String tempPath = AppUtils.getPathFromUri(this, data.getData());
                            uri = Uri.fromFile(new File(tempPath));
                        } else uri = data.getData();
                        filePathCallback.onReceiveValue(uri);
                        filePathCallback = null;
                    }
                } else if (filePathCallbackLollipop != null) {
                    filePathCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    filePathCallbackLollipop = null;
                } else reloadCurrentUrl();
            } else {
                // The picker was cancelled: the page's file input gets no file.
                cancelFileChooser();
            }
        }
    }

    /** Answers the page's pending file input with no file, as the web view expects. */
    private void cancelFileChooser() {
        // Both fields are cleared afterwards, so a later result cannot answer the same input a
        // second time.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        if (filePathCallbackLollipop != null) {
            filePathCallbackLollipop.onReceiveValue(null);
        }
        filePathCallback = null;
        filePathCallbackLollipop = null;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first, and leaves the activity only when there
        // is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else super.onBackPressed();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        // The socket listener is removed before pausing, so queue dialogs are not shown while the
        // activity is in the background.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the listener is added after super.onResume, and the WebView resumes its
        // timers.
        WSManager.getInstance().addListener(this);
        mWebView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_LOGIC_TYPE, logicType);
        outState.putString(EXTRA_TITLE, title);
        // currentUrl is saved under EXTRA_URL, so a restore reopens the last finished page. If no
        // page had finished, it saves null and loadInitialUrl then loads nothing.
        outState.putString(EXTRA_URL, currentUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // The error layout retries the load. Every other registered view, which here is the
        // toolbar's navigation button, closes the activity.
        switch (v.getId()) {
            case R.id.network_exception_layout:
                checkNetworkAndLoad();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Expects msg.obj to be a Map of strings. A "resultStatus" of "9000" is the only success
     * branch: it reloads the page, re-syncs the user and shows the success toast. Any other status
     * shows the map's "memo" text.
     */
    static public class PayResultHandler extends Handler {
        private WebActivity activity;

        public PayResultHandler(WebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            Map<String, String> obj = (Map<String, String>) msg.obj;
            String resultStatus = obj.get("resultStatus");

            if (resultStatus.equals("9000")) {
                activity.onRefresh();
                SessionManager.getInstance().syncUserInfo();
                Toast.makeText(
                        activity.getApplicationContext(),
                        R.string.pay_success,
                        Toast.LENGTH_LONG
                ).show();
            } else {
                Toast.makeText(
                        activity.getApplicationContext(),
                        obj.get("memo"),
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }
}

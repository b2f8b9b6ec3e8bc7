/*
 * Opens WebActivity on pages of the test server and drives it from outside, since the WebView runs
 * no script. The shadow WebView supplies the loaded URL, the client callbacks and the object
 * registered as android. The tests call its callAndroid with a message code and payload, as a page
 * would. open sets the shared fields controller, page, web and android, and closePage destroys the
 * activity after each test. Results are read from started intents, toasts, the clipboard, log
 * lines and the requests the server records.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lanlaro.ct.activity.LoginActivity;
import com.lanlaro.ct.activity.WebActivity;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.WebBridge;
import com.lanlaro.ct.server.GameServer;
import com.lanlaro.ct.wxapi.WXPayEntryActivity;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J18: web pages load with the token, pull to refresh, and their android.callAndroid messages reach the app's handlers. */
public class WebPagesTest extends AppTestBase {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private ActivityController<WebActivity> controller;
    private WebActivity page;
    private ShadowWebView web;
    private WebBridge android;

    /**
     * logicType goes in as EXTRA_LOGIC_TYPE: the pay page uses 2 here and the event page 0. The
     * WebView is the view with id container, and its interface named android is cast to WebBridge.
     */
    private void open(String url, int logicType) {
        controller = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, url).putExtra(WebActivity.EXTRA_LOGIC_TYPE, logicType)).setup().visible();
        page = controller.get();
        web = shadowOf((WebView) page.findViewById(R.id.container));
        android = (WebBridge) web.getJavascriptInterface("android");
    }

    /** A page left open would go on taking the messages of the next test's page. */
    @After
    public void closePage() {
        // controller is set only by open, so every test must call open before anything can fail.
        controller.pause().stop().destroy();
    }

    /** What the recharge page's buttons fetch and hand to android.callAndroid (the WebView runs no script here). */
    private String order(GameServer.User user, String kind) throws IOException {
        // Fetches an order from the server with the user's token, the payment kind and sku
        // coins_100. The body string is passed to callAndroid unchanged, and a failed call throws
        // IOException.
        return new OkHttpClient().newCall(new Request.Builder().url(server.url("/pay-tab/order?t=" + user.token + "&kind=" + kind
                + "&sku=coins_100")).build()).execute().body().string();
    }

    private boolean logged(String text) {
        // Searches every log line captured so far, so a match from earlier in the same test also
        // counts.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void rechargePageLoadsWithTheTokenAndPullToRefreshReloadsIt() throws Exception {
        GameServer.User ann = login(server.addUser("Ann", 50));
        open(SessionManager.getInstance().getPayAddress(), 2);
        // The pay address must load with the user's token as its t parameter.
        String url = server.url("/pay-tab/index?t=" + ann.token);
        assertEquals(url, web.getLastLoadedUrl());
        WebView view = page.findViewById(R.id.container);
        web.getWebViewClient().onPageFinished(view, url);
        // After a finished load, an error with code -2 (internet disconnected) must show the
        // network error layout.
        web.getWebViewClient().onReceivedError(view, -2, "net::ERR_INTERNET_DISCONNECTED", url);
        assertEquals(View.VISIBLE, page.findViewById(R.id.network_exception_layout).getVisibility());

        // A successful load followed by a pull must stop the spinner, hide the error layout and
        // leave the WebView visible.
        web.performSuccessfulPageLoadClientCallbacks();
        SwipeRefreshLayout swipe = page.findViewById(R.id.detail_refresh_layout);
        RechargeTest.pull(swipe);
        idleFor(100);
        assertFalse("reloaded", swipe.isRefreshing());
        assertEquals(View.GONE, page.findViewById(R.id.network_exception_layout).getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void aCancelledFilePickAnswersThePageAndKeepsItOpen() {
        login(server.addUser("Ann", 50));
        open(server.url("/page/events"), 0);
        // The page's file input opens the picker, which the user cancels.
        Uri[][] answer = {{Uri.EMPTY}};
        WebView view = page.findViewById(R.id.container);
        // The chooser parameters describe an image picker, and the app is expected to start it for
        // a result.
        view.getWebChromeClient().onShowFileChooser(view, files -> answer[0] = files, new WebChromeClient.FileChooserParams() {
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }

            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }
        });
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // A cancelled pick with no data must answer the page with null and leave the page open.
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(page.isFinishing());
        assertEquals(null, answer[0]);
    }

    @Test
    public void eachPageMessageReachesItsHandler() throws Exception {
        GameServer.User ann = login(server.addUser("Ann", 50));
        open(server.url("/page/events"), 0);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing the Facebook package gives the share message 10015 an app to send to.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        String events = server.url("/page/events");
        // Each row holds a message code, its payload, and text that the started intent's action
        // plus toUri(0) must contain.
        String[][] opens = {
                {"10001", "ct_service", "component=com.tencent.mm/.ui.LauncherUI"},
                {"10002", "ctgroup01", "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3Dctgroup01"},
                {"10004", "800001234", "android.intent.action.VIEW mqqwpa://im/chat?chat_type=wpa&uin=800001234&version=1"},
                {"10010", "4;", "component=com.lanlaro.ct/.activity.ShareActivity"},
                {"10013", events, "null " + events},
                {"10014", "", "android.intent.action.VIEW market://details?id=com.lanlaro.ct"},
                {"10015", "{\"title\":\"Claw\",\"desc\":\"Win toys\",\"to\":108,\"url\":\"" + events + "\",\"thumb\":\"\",\"show\":1}",
                        "action=android.intent.action.SEND;type=text/plain;package=com.facebook.katana"},
                {"10017", "help@ct.example", "mailto:help@ct.example#Intent;action=android.intent.action.SENDTO"}};
        for (String[] message : opens) {
            android.callAndroid(Integer.parseInt(message[0]), message[1]);
            // getNextStartedActivity takes one intent off the queue, so each message must have
            // started its activity before the next row runs.
            idleFor(10);
            Intent opened = shadowOf(app).getNextStartedActivity();
            String shown = opened == null ? null : opened.getAction() + " " + opened.toUri(0);
            assertTrue(message[0] + " opened " + shown, shown != null && shown.contains(message[2]));
        }
        // These messages open nothing and are checked by their effects: 10003 copies the payload
        // to the clipboard, 10016 shows it as a toast, and 10012 shows the JSON info field.
        android.callAndroid(10003, ann.id);
        idleFor(10);
        assertEquals(ann.id, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        android.callAndroid(10016, "Win a contest to earn bonus cash.");
        idleFor(10);
        assertEquals("Win a contest to earn bonus cash.", ShadowToast.getTextOfLatestToast());
        android.callAndroid(10012, "{\"code\":7,\"info\":\"Sold out\"}");
        idleFor(10);
        assertEquals("Sold out", ShadowToast.getTextOfLatestToast());
        // These three run together and are then checked by log lines: the alias built from the
        // payload, the purchase events, and the WeChat request failing.
        android.callAndroid(10018, "{\"a\":\"add\",\"b\":\"events\",\"c\":\"" + ann.id + "\"}");
        android.callAndroid(12000, "{\"order_id\":\"77\",\"currency_code\":\"USD\",\"money\":\"0.99\",\"pay_type\":\"PayPal\"}");
        android.callAndroid(10011, order(ann, "wechat"));
        idleFor(10);
        assertTrue(logged("addAlias events:" + ann.id));
        assertTrue(logged("com.lanlaro.ct purchase ") && logged("fb_mobile_purchase 0.99 USD"));
        assertTrue(logged("sendReq failed"));

        // WeChat's answer comes back through WXPayEntryActivity; a paid one updates the user and reloads the page.
        int infos = server.received("appv1/user/info").size();
        // A new PayResp has errCode 0, the WeChat SDK's success code, so it counts as a paid
        // answer.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(new PayResp());
        idleUntil("user info", () -> server.received("appv1/user/info").size() > infos);

        // Message 10019 must close the page.
        android.callAndroid(10019, "");
        idleFor(10);
        assertTrue(page.isFinishing());
    }

    @Test
    public void storePaymentsAnswerUnpaidAndAreReportedSoUnlessATestPays() throws Exception {
        GameServer.User ann = login(server.addUser("Ann", 50));
        open(SessionManager.getInstance().getPayAddress(), 2);
        // With no purchase outcome set, payment does not complete. The store notify reports status
        // 4, PayPal reports status 1, and the balance stays at 50.
        android.callAndroid(11002, order(ann, "google"));
        idleUntil("Google Play result", () -> !server.received("appv2/pay/payiap-notify").isEmpty());
        assertEquals("4", server.received("appv2/pay/payiap-notify").get(0).fields.get("status"));
        payPal(ann);
        assertEquals("1", server.received("appv2/pay/success").get(0).fields.get("status"));
        assertEquals(50, ann.coins);

        // With a purchased outcome set, the same order adds 100 coins (50 to 150) and the purchase
        // is consumed. An approved PayPal payment then adds another 100, giving 250.
        BillingClient.setTestPurchaseOutcome(Purchase.PurchaseState.PURCHASED);
        android.callAndroid(11002, order(ann, "google"));
        idleUntil("paid", () -> app.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(150, ann.coins);
        assertTrue(logged(": consumed"));
        PaymentActivity.approveNextPaymentForTest("PAY-1");
        payPal(ann);
        assertEquals(250, ann.coins);
    }

    /** Starts PayPal checkout from the page, runs the checkout and hands its result back; the page then shows the server's result page. */
    private void payPal(GameServer.User user) throws IOException {
        // The count is taken first, so the wait needs a new success report from this checkout.
        int before = server.received("appv2/pay/success").size();
        android.callAndroid(11001, order(user, "paypal"));
        idleFor(10);
        Intent checkout = shadowOf(page).getNextStartedActivityForResult().intent;
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, checkout).setup().get();
        // The checkout activity's result code and intent are handed back to the page as its
        // activity result.
        shadowOf(page).receiveResult(checkout, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        idleUntil("result page", () -> server.received("appv2/pay/success").size() > before
                && web.getLastLoadedUrl().contains("/pay-tab/result"));
    }

    @Test
    public void aPageMessageWithCode403LogsOut() throws Exception {
        GameServer.User ann = login(server.addUser("Ann", 50));
        open(SessionManager.getInstance().getPayAddress(), 2);
        // With no users left on the server, the order fetched with the old token carries a
        // failure. The page message holding it must log the user out, start login and show the
        // login expired toast.
        server.users.clear();
        android.callAndroid(10011, order(ann, "wechat"));
        idleFor(10);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.login_expired), ShadowToast.getTextOfLatestToast());
    }
}

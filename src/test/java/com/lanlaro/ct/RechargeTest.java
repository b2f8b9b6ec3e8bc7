/*
 * Drives one recharge journey end to end against the test server. It seeds bill history, preloads
 * the pay options, opens the recharge screen, and sends a WeChat order and an Alipay order. It
 * then opens the bill list and walks its paging, a failed refresh and an offline refresh. All
 * steps share one server and one logged-in user, and their order matters: the bill count depends
 * on the two orders made earlier, and the route overrides replace the list endpoint only after
 * paging is checked.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlaro.ct.activity.ChargeBillActivity;
import com.lanlaro.ct.activity.RechargeActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.server.GameServer;
import com.lanlaro.ct.server.PayApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

/** J17: the recharge screen shows the server's amounts, sends the WeChat pay request and lists the bills. */
public class RechargeTest extends AppTestBase {

    @Test
    public void rechargeShowsAmountsSendsTheWeChatRequestAndListsTheBills() throws Exception {
        // The user starts with 50 coins, which the recharge screen must show as its balance.
        GameServer.User ann = login(server.addUser("Ann", 50));
        // 19 older bills, so that with the two orders below the bills fill a page of 20 and one more.
        for (int i = 1; i <= 19; i++) {
            // Orders go straight into the pay area's map, keyed by their number, so old1 to old19
            // stay distinct. Each money value is its index, so the oldest bill, old1, carries 1 in
            // USD, which the second-page check looks for later.
            PayApi.Order o = new PayApi.Order();
            o.no = "old" + i;
            o.userId = ann.id;
            o.channel = "PayPal";
            o.currency = "USD";
            o.money = String.valueOf(i);
            o.state = "Paid";
            o.coins = 100;
            server.area(PayApi.class).orders.put(o.no, o);
        }
        // The listener ignores the result; the test waits for the saved charge info instead,
        // because the recharge screen reads its amounts from it.
        ApiRequests.preloadData(new RequestListener() {
            @Override
            public void onSuccess(int code, String info, String data) {
            }

            @Override
            public void onError(int code, String info) {
            }
        });
        idleUntil("pay options", () -> !TextUtils.isEmpty(AppPrefs.getInstance().getChargeInfo()));
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RechargeActivity.class).putExtra(RechargeActivity.EXTRA_FROM, 3)).setup().visible().get();
        assertEquals("50", text(recharge.findViewById(R.id.balance)));
        assertEquals("300 coins", text(recharge.findViewById(R.id.capital_30)));

        // Focusing an amount selects it, and the WeChat order that follows is expected to carry
        // recharge 3 for this amount.
        recharge.findViewById(R.id.capital_30).requestFocus();
        recharge.findViewById(R.id.wechat_pay).performClick();
        idleUntil("WeChat order", () -> !server.received("appv1/pay/wechat").isEmpty());
        assertEquals("3", server.received("appv1/pay/wechat").get(0).fields.get("recharge"));
        // The real WeChat SDK gets the request and answers that WeChat is not installed.
        idleUntil("pay request", () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("sendReq failed")));
        // A second amount and Alipay make a second order, so the bills number 19 + 2 = 21, one
        // more than a page of 20.
        recharge.findViewById(R.id.capital_1998).requestFocus();
        recharge.findViewById(R.id.ali_pay).performClick();
        idleUntil("Alipay order", () -> !server.received("appv1/pay/alipay").isEmpty());

        ((Toolbar) recharge.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_recharge_list).getActionView().performClick();
        ChargeBillActivity bills = startNext(ChargeBillActivity.class);
        RecyclerView list = bills.findViewById(R.id.bill_list);
        // The first page holds 20 of the 21 bills, newest first: the Alipay order, then the WeChat
        // one.
        idleUntil("bills", () -> list.getAdapter().getItemCount() == 20);
        View newest = list.getChildAt(0);
        assertEquals("Alipay 68 CNY Unpaid", text(newest.findViewById(R.id.pay_type_name)) + " "
                + text(newest.findViewById(R.id.money)) + " " + text(newest.findViewById(R.id.coin)));
        assertEquals("WeChat Pay", text(list.getChildAt(1).findViewById(R.id.pay_type_name)));
        // The end of the list asks for the second page, which holds the oldest bill, and then there is no more.
        scrollToEnd(list);
        // Reaching the end must request page 2 and grow the list to 21. The second recorded list
        // call must carry page 2.
        idleUntil("second page", () -> list.getAdapter().getItemCount() == 21);
        assertEquals("2", server.received("appv1/pay/list").get(1).fields.get("page"));
        // Position 20 is the 21st and last item, the oldest bill. It must be scrolled into view
        // for shows to find its 1 USD text.
        list.scrollToPosition(20);
        idleFor(100);
        assertTrue(shows(list, "1 USD"));
        idleUntil("end shown", () -> shows(bills.getWindow().getDecorView(), "No more"));

        // A failed refresh stops the spinner.
        server.route("appv1/pay/list", call -> {
            // From here on, every list call fails with code 5 and the message Busy.
            throw new GameServer.Fail(5, "Busy");
        });
        SwipeRefreshLayout swipe = bills.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        idleUntil("spinner stopped", () -> !swipe.isRefreshing());
        // The third recorded list call is this refresh, after pages one and two.
        assertEquals(3, server.received("appv1/pay/list").size());
        // Offline, a refresh that gets no answer offers the retry.
        shadowOf(bills.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The server drops the connection after reading the request, so the refresh gets no
        // answer. With no active network set, the screen must show its network error layout.
        server.route("appv1/pay/list", call -> new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        pull(swipe);
        idleUntil("retry offered", () -> bills.findViewById(R.id.network_exception_layout).getVisibility() == View.VISIBLE);
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** What the pull gesture does: the layout shows its spinner and tells its listener. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener, and
        // setRefreshing(true) alone never calls it. The field is therefore read by reflection and
        // the listener is called directly; with no listener set, the call throws
        // NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}

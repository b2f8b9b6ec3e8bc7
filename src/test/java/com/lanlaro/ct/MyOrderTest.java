/*
 * Robolectric tests that seed the fake game server with won toys and orders for one user, open the
 * my-orders screen and drive its rows by clicks. Each test sets up all server state first, then
 * builds the activity and waits with idleUntil, because rows arrive after an asynchronous request.
 * The assertions expect rows newest order first. The first test reuses the same list through
 * tracking, postage, cancelling and a player show, so each step depends on the rows the step
 * before left. The class-level h1500dp qualifier makes the screen tall enough for every row to be
 * laid out at once.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.activity.MyOrderActivity;
import com.lanlaro.ct.activity.PandaSendPlayerShowActvitiy;
import com.lanlaro.ct.activity.WebActivity;
import com.lanlaro.ct.server.GameServer;
import com.lanlaro.ct.server.OrderApi;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J16: my orders: tracking, postage through PayPal (unpaid), cancel, and a player show. */
@Config(qualifiers = "h1500dp")
public class MyOrderTest extends AppTestBase {

    @Test
    public void ordersTrackPayCancelAndShow() {
        GameServer.User ann = login(server.addUser("Ann", 50));
        OrderApi orders = server.area(OrderApi.class);
        OrderApi.Toy bear = orders.addWonToy(ann, "g1", "Bear", server.url("/img/bear.png"), 30);
        OrderApi.Toy duck = orders.addWonToy(ann, "g2", "Duck", server.url("/img/duck.png"), 20);
        OrderApi.Toy cat = orders.addWonToy(ann, "g3", "Cat", server.url("/img/cat.png"), 20);
        // Placed first with postage "0" and no currency, then shipped by DHL with number DH123, so
        // it ends up as the bottom row.
        orders.ship(orders.placeOrder(ann, "0", "", Arrays.asList(bear)), "DHL", "DH123");
        // A non-zero postage order that is never paid; it is the only row that shows a pay button.
        OrderApi.Order unpaid = orders.placeOrder(ann, "9.25", "USD", Arrays.asList(duck));
        // The second Cat is added with the same game id and name as the first, so one order holds
        // two identical toys.
        orders.placeOrder(ann, "0", "", Arrays.asList(cat, orders.addWonToy(ann, "g3", "Cat", server.url("/img/cat.png"), 20)));

        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.toys_list);
        // getChildCount counts only laid-out rows, so this waits until all three orders are
        // attached.
        idleUntil("orders", () -> list.getChildCount() == 3);
        View free = list.getChildAt(0), postage = list.getChildAt(1), shipped = list.getChildAt(2);
        // The free order's row has its own nested goods list, where the two identical cats show as
        // a single item with count "x2".
        assertEquals("x2", ((TextView) ((RecyclerView) free.findViewById(R.id.toys_list)).getChildAt(0)
                .findViewById(R.id.order_goods_num)).getText().toString());

        // One click on the order number must both copy the tracking number to the clipboard and
        // start WebActivity on the server's tracking page.
        shipped.findViewById(R.id.order_item_number).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DH123", clipboard.getText().toString());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url("/track/DH123"), web.getStringExtra(WebActivity.EXTRA_URL));

        // A postage of "0" gives no pay button. The postage row's button starts a request, and
        // PayPal opens only after the reply.
        assertEquals(View.GONE, free.findViewById(R.id.order_item_btn).getVisibility());
        postage.findViewById(R.id.order_item_btn).performClick();
        // A one-element array, because the lambda below can only capture a local that is
        // effectively final.
        Intent[] pay = new Intent[1];
        idleUntil("PayPal", () -> (pay[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The express_id field of the PayPal request carries the unpaid order's id.
        assertEquals(unpaid.id, server.received("appv2/pay/paypal-express").get(0).fields.get("express_id"));
        // The payment activity is run with the captured intent but never completed, so it reports
        // RESULT_CANCELED and the order stays unpaid.
        Activity paypal = Robolectric.buildActivity(PaymentActivity.class, pay[0]).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paypal).getResultCode());

        free.findViewById(R.id.order_item_cancel_btn).performClick();
        // After the free order is cancelled, two rows remain: the postage order on top, then the
        // shipped one.
        idleUntil("cancelled", () -> list.getChildCount() == 2);
        assertEquals("Order cancelled, the toys are back in your list", ShadowToast.getTextOfLatestToast());
        // Only the first Cat is checked for going back to OrderApi.KEPT.
        assertEquals(OrderApi.KEPT, cat.status);

        // Row 0 is now the unpaid order. Its send button opens the player show for that order's id
        // and finishes this screen.
        list.getChildAt(0).findViewById(R.id.order_item_send_btn).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(PandaSendPlayerShowActvitiy.class.getName(), show.getComponent().getClassName());
        assertEquals(unpaid.id, show.getStringExtra("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowWithoutCourierOpensNoTracking() {
        GameServer.User ann = login(server.addUser("Ann", 50));
        OrderApi orders = server.area(OrderApi.class);
        // Placed first and never shipped, so after the cancel below it becomes the second row.
        orders.placeOrder(ann, "0", "", Arrays.asList(orders.addWonToy(ann, "g1", "Bear", server.url("/img/bear.png"), 30)));
        orders.ship(orders.placeOrder(ann, "0", "", Arrays.asList(orders.addWonToy(ann, "g2", "Duck", server.url("/img/duck.png"), 20))), "DHL", "DH123");
        orders.placeOrder(ann, "0", "", Arrays.asList(orders.addWonToy(ann, "g3", "Cat", server.url("/img/cat.png"), 20)));

        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.toys_list);
        idleUntil("orders", () -> list.getChildCount() == 3);
        // Cancels the newest order (Cat), which is the top row.
        list.getChildAt(0).findViewById(R.id.order_item_cancel_btn).performClick();
        idleUntil("cancelled", () -> list.getChildCount() == 2);
        // The shipped order's row moved up; the row below now shows the order that has no courier yet.
        list.getChildAt(1).findViewById(R.id.order_item_number).performClick();
        // No activity starts, because this row has no courier. The clipboard is not checked.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

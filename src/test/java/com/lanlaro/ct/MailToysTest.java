/*
 * Robolectric tests of the shipping screen for won toys. Each test adds won toys to the signed-in
 * user on the test server and opens MailToysActivity, and open waits for list rows. The screen is
 * driven through row clicks, option and confirm dialogs, the address screen and a PayPal payment.
 * The freight text is checked against country formulas kept in AppPrefs city JSON, and the placed
 * order is read from the save-express request. The fields controller, mail and list are shared by
 * these helpers, and a new call to open replaces them.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.activity.AddressActivity;
import com.lanlaro.ct.activity.MailToysActivity;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.server.GameServer;
import com.lanlaro.ct.server.OrderApi;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J15: choose toys and an option, set the address, see the freight, and confirm the shipping order. */
public class MailToysTest extends AppTestBase {
    private ActivityController<MailToysActivity> controller;
    private MailToysActivity mail;
    private RecyclerView list;

    private OrderApi.Toy toy(GameServer.User user, String name) {
        // Adds a won toy to the user's list on the server, with an id and image path built from
        // its name.
        return server.area(OrderApi.class).addWonToy(user, "g" + name, name, server.url("/img/" + name + ".png"), 30);
    }

    private void open() {
        controller = Robolectric.buildActivity(MailToysActivity.class).setup().visible();
        mail = controller.get();
        list = mail.findViewById(R.id.toys_list);
        idleUntil("mail list", () -> list.getChildCount() > 0);
    }

    private View row(int position, int id) {
        // Throws a NullPointerException if that position is not laid out, so it is only valid for
        // rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private View dialog(String tag, int id) {
        // The 100 ms idle lets the DialogFragment commit and show its dialog before it is looked
        // up by tag.
        idleFor(100);
        return ((DialogFragment) mail.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void choosesToysSetsTheAddressAndPlacesTheOrder() {
        GameServer.User ann = login(server.addUser("Ann", 50));
        OrderApi.Toy bear = toy(ann, "Bear");
        // Bear gets two options: Red with stock 1 and Blue with stock 0.
        bear.attribute = Arrays.asList(GameServer.map("id", "7", "title", "Red", "stock", 1),
                GameServer.map("id", "8", "title", "Blue", "stock", 0));
        OrderApi.Toy duck = toy(ann, "Duck");
        open();
        assertEquals(View.VISIBLE, mail.findViewById(R.id.no_address).getVisibility());

        mail.findViewById(R.id.set_address).performClick();
        AddressActivity address = startNext(AddressActivity.class);
        ((TextView) address.findViewById(R.id.address_contact)).setText("Ann Lee");
        ((TextView) address.findViewById(R.id.address_tel)).setText("555 0100");
        ((TextView) address.findViewById(R.id.address_city)).setText("Paris");
        ((TextView) address.findViewById(R.id.address_detail)).setText("1 Rue Verte");
        // The country picker needs the country list cached in preferences before it can open.
        idleUntil("countries", () -> !AppPrefs.getInstance().getCityJson().isEmpty());
        address.findViewById(R.id.address_country).performClick();
        idleFor(100);
        RecyclerView countries = ((DialogFragment) address.getSupportFragmentManager().findFragmentByTag("country"))
                .getDialog().findViewById(R.id.dialog_select_rv);
        // Position 1 of the country list is the one the address later shows as "France".
        countries.findViewHolderForAdapterPosition(1).itemView.performClick();
        address.findViewById(R.id.address_save).performClick();
        assertTrue(address.isFinishing());
        // Pausing and resuming makes the shipping screen reread the address the other screen
        // saved.
        controller.pause().resume();
        assertEquals("1 Rue Verte,Paris,France", text(mail.findViewById(R.id.address)));
        assertEquals("Ann Lee  555 0100", text(mail.findViewById(R.id.name_and_phone)));

        // Duck alone: the freight by France's formula WEIGHT*3+COSTMONEY*0.1.
        row(0, R.id.item_layout).performClick();
        assertEquals("1 selected", text(mail.findViewById(R.id.count)));
        assertEquals("Shipping fee: 1.80", text(mail.findViewById(R.id.onetoy_ship)));

        row(1, R.id.item_layout).performClick();
        row(1, R.id.toy_category).performClick();
        // The option dialog lists Bear's options, and position 0 is Red.
        RecyclerView options = (RecyclerView) dialog("category", R.id.rv_player_list);
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog("category", R.id.request_category_sure).performClick();
        idleFor(100);
        assertEquals("Selected: Red", text(row(1, R.id.toy_category)));

        mail.findViewById(R.id.confirm).performClick();
        // The retry button of the "confirm" dialog is what places the order.
        dialog("confirm", R.id.retry).performClick();
        idleUntil("order placed", mail::isFinishing);
        assertEquals("Shipping request sent", ShadowToast.getTextOfLatestToast());
        GameServer.Call call = server.received("appv2/wawa/save-express").get(0);
        // grabId holds the chosen toy ids joined by commas. attributeId pairs Bear's id with
        // option 7 using a semicolon.
        assertEquals(duck.id + "," + bear.id, call.fields.get("grabId"));
        assertEquals(bear.id + ";7", call.fields.get("attributeId"));
        assertEquals("France", call.fields.get("country"));
        // The stored order has postage "0".
        assertEquals("0", server.area(OrderApi.class).ordersOf(ann).get(0).postage);
        assertEquals(OrderApi.WAITING, bear.status);
    }

    private void confirmSays(String message) {
        mail.findViewById(R.id.confirm).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachWrongChoiceGetsItsMessage() {
        GameServer.User ann = login(server.addUser("Ann", 50));
        toy(ann, "Bear").attribute = Arrays.asList(GameServer.map("id", "7", "title", "Red", "stock", 1));
        toy(ann, "Duck");
        // sf = 1 marks Coupon as a shipping coupon. Coupon was added last, so it is row 0, Duck is
        // row 1 and Bear is row 2.
        toy(ann, "Coupon").sf = 1;
        open();
        // The checks fire in order: nothing chosen, coupon alone, no address, a toy with no option
        // chosen.
        confirmSays("Please select the toys to ship");
        row(0, R.id.item_layout).performClick();
        confirmSays("A shipping coupon cannot be sent on its own, please add a toy");

        row(1, R.id.item_layout).performClick();
        confirmSays("Please add a shipping address first");
        // A missing address also opens AddressActivity.
        assertEquals(AddressActivity.class.getName(), shadowOf(mail).getNextStartedActivity().getComponent().getClassName());
        AppPrefs.getInstance().saveAddress("{\"contact_person\":\"Ann\",\"tel\":\"555\",\"address\":\"1 Elm St\",\"country\":\"Japan\"}");
        controller.pause().resume();

        row(2, R.id.item_layout).performClick();
        confirmSays("Please choose an option for each toy");

        // With oneExpress at 0 on the server, a freshly opened screen refuses a single toy. None
        // of these refusals sends save-express.
        server.area(OrderApi.class).oneExpress = 0;
        open();
        row(1, R.id.item_layout).performClick();
        confirmSays("Select at least two toys to ship");
        assertTrue(server.received("appv2/wawa/save-express").isEmpty());
    }

    @Test
    public void aFlatOrDoublyBracketedFormulaGivesItsFreight() {
        toy(login(server.addUser("Ann", 50)), "Duck");
        AppPrefs.getInstance().saveAddress("{\"contact_person\":\"Ann\",\"tel\":\"555\",\"address\":\"1 Elm St\",\"country\":\"Japan\"}");
        AppPrefs.getInstance().saveCityJson("[{\"name\":\"Japan\",\"formula\":\"5\"}]");
        open();
        row(0, R.id.item_layout).performClick();
        // A flat formula is used as the fee itself, shown with two decimals.
        assertEquals("Shipping fee: 5.00", text(mail.findViewById(R.id.onetoy_ship)));

        // The doubled brackets must still be evaluated. 3.00 implies Duck's weight is 0.5, since
        // (0.5+1)*2 = 3.
        AppPrefs.getInstance().saveCityJson("[{\"name\":\"Japan\",\"formula\":\"((WEIGHT+1))*2\"}]");
        controller.pause().resume();
        assertEquals("Shipping fee: 3.00", text(mail.findViewById(R.id.onetoy_ship)));
    }

    @Test
    public void aSingleToyPaysItsPostageWithPayPal() {
        GameServer.User ann = login(server.addUser("Ann", 50));
        OrderApi.Toy coupon = toy(ann, "Coupon");
        coupon.sf = 1;
        // Weight "0" keeps the coupon out of the freight, so select-all gives Duck's 0.5*2.5+8 =
        // 9.25.
        coupon.weight = "0";
        OrderApi.Toy duck = toy(ann, "Duck");
        AppPrefs.getInstance().saveAddress("{\"contact_person\":\"Ann\",\"tel\":\"555\",\"address\":\"1 Elm St\",\"country\":\"Japan\"}");
        open();
        // The country list must be cached, and the screen resumed, before the Japan formula
        // applies.
        idleUntil("countries", () -> !AppPrefs.getInstance().getCityJson().isEmpty());
        controller.pause().resume();
        mail.findViewById(R.id.select_all_layout).performClick();
        // Japan: WEIGHT*2.5+8
        assertEquals("Shipping fee: 9.25", text(mail.findViewById(R.id.onetoy_ship)));

        mail.findViewById(R.id.confirm).performClick();
        ((RecyclerView) dialog("select", R.id.dialog_select_rv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog("confirm", R.id.retry).performClick();
        // The order is placed once the screen starts the payment activity for a result.
        idleUntil("order placed", () -> shadowOf(mail).peekNextStartedActivityForResult() != null);
        GameServer.Call call = server.received("appv2/wawa/save-express").get(0);
        assertEquals(duck.id, call.fields.get("grabId"));
        assertEquals(coupon.id, call.fields.get("couponId"));
        assertEquals("EUR", call.fields.get("currencyId"));
        Intent pay = shadowOf(mail).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9.25", ((PayPalPayment) pay.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT)).toJSONObject().optString("amount"));
        // The screen waits for the payment's result, which it tells, and then closes.
        assertFalse(mail.isFinishing());
        // Makes the next payment approve with the id "PAY-2". The result of the built
        // PaymentActivity is then handed back to the shipping screen.
        PaymentActivity.approveNextPaymentForTest("PAY-2");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        shadowOf(mail).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals(mail.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(mail.isFinishing());
    }

    @Test
    public void aFailedListOffersTheRetry() {
        toy(login(server.addUser("Ann", 50)), "Duck");
        // Every list request fails with code 5, so the screen must show its network-exception
        // layout, which offers the retry.
        server.route("appv2/wawa/express", call -> {
            throw new GameServer.Fail(5, "Busy");
        });
        mail = Robolectric.buildActivity(MailToysActivity.class).setup().visible().get();
        idleUntil("retry offered", () -> mail.findViewById(R.id.network_exception_layout).getVisibility() == View.VISIBLE);
    }
}

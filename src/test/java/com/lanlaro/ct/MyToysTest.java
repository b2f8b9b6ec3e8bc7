/*
 * Tests of the my-toys screen, which loads won toys a page at a time from appv2/wawa/list into a
 * list whose first row is a tips row. With twelve toys, the first page gives the tips row plus ten
 * toys (11 items), and the second page adds the other two (13 items). Toys are listed newest
 * first. Position 1 is therefore the last toy added, and position 12 is the first. The second test
 * checks that pausing and resuming the screen reloads page 1 and drops the reply to a next-page
 * request that was still in flight.
 */
package com.lanlaro.ct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.activity.GameHistoryActivity;
import com.lanlaro.ct.activity.MailToysActivity;
import com.lanlaro.ct.activity.MyToyDetailActivity;
import com.lanlaro.ct.activity.MyToysActivity;
import com.lanlaro.ct.server.GameServer;
import com.lanlaro.ct.server.OrderApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J14: my toys page through the won toys; a toy opens its detail with its shipping state. */
public class MyToysTest extends AppTestBase {

    @Test
    public void pagesWonToysAndOpensADetail() {
        GameServer.User ann = login(server.addUser("Ann", 50));
        OrderApi orders = server.area(OrderApi.class);
        OrderApi.Toy bear = orders.addWonToy(ann, "g1", "Bear", server.url("/img/bear.png"), 30);
        for (int i = 0; i < 10; i++) {
            orders.addWonToy(ann, "g2", "Duck " + i, server.url("/img/duck.png"), 20);
        }
        // A price of 0 and sf = 1 make this toy a shipping coupon. Tapping it shows a toast
        // instead of opening a detail.
        orders.addWonToy(ann, "g3", "Coupon", server.url("/img/coupon.png"), 0).sf = 1;

        MyToysActivity activity = Robolectric.buildActivity(MyToysActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.toys_list);
        idleUntil("first page", () -> list.getAdapter().getItemCount() == 11);
        // The count label shows the server's total of 12, not the 10 toys loaded so far.
        assertEquals("12 toys", ((TextView) activity.findViewById(R.id.count)).getText().toString());

        // Scrolling near the end asks for the next page. The idleFor inside the wait gives the
        // scroll and the request time on every poll.
        list.smoothScrollToPosition(10);
        idleUntil("second page", () -> {
            idleFor(500);
            return list.getAdapter().getItemCount() == 13;
        });
        // The second recorded list request is the one that asks for page "2".
        assertEquals("2", server.received("appv2/wawa/list").get(1).fields.get("page"));

        // Scrolling first and idling lets the row be laid out; otherwise
        // findViewHolderForAdapterPosition can return null for a position that is off screen.
        list.scrollToPosition(1);
        idleFor(100);
        // Position 1 is the first toy after the tips row, which is the coupon added last.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_layout).performClick();
        assertEquals("This is a shipping coupon, use it when you ship toys", ShadowToast.getTextOfLatestToast());

        list.scrollToPosition(12);
        idleFor(100);
        // Position 12 is the last item, the Bear that was won first and never shipped.
        list.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.item_layout).performClick();
        MyToyDetailActivity detail = startNext(MyToyDetailActivity.class);
        // The detail fills in after its own request and only then shows info_layout.
        idleUntil("detail", () -> detail.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE);
        assertEquals(bear.id, ((TextView) detail.findViewById(R.id.toy_id)).getText().toString());
        assertEquals("In storage", ((TextView) detail.findViewById(R.id.status)).getText().toString());
        detail.findViewById(R.id.go_post).performClick();
        assertEquals(MailToysActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_game_history).getActionView().performClick();
        // The game-history item is an action view in the toolbar menu, so the click goes to that
        // view rather than to the menu item.
        assertEquals(GameHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aResumeDropsTheReplyToTheEarlierNextPageRequest() {
        GameServer.User ann = login(server.addUser("Ann", 50));
        for (int i = 0; i < 15; i++) {
            server.area(OrderApi.class).addWonToy(ann, "g" + i, "Duck " + i, server.url("/img/duck.png"), 20);
        }
        ActivityController<MyToysActivity> controller = Robolectric.buildActivity(MyToysActivity.class).setup().visible();
        RecyclerView list = controller.get().findViewById(R.id.toys_list);
        idleUntil("first page", () -> list.getAdapter().getItemCount() == 11);
        // The next page is asked for and is slow; the screen is left and shown again meanwhile.
        server.delay("appv2/wawa/list", 500);
        // Fifteen toys make a second page of five, so scrolling to the end asks for it.
        scrollToEnd(list);
        idleUntil("next page asked", () -> server.received("appv2/wawa/list").size() == 2);
        server.delay("appv2/wawa/list", 1500);
        controller.pause().resume();
        // Uses >= so that a late page-2 reply that grew the list past 11 ends the wait and then
        // fails the exact check below, instead of timing out.
        idleUntil("first page again", () -> list.getAdapter().getItemCount() >= 11);
        // Gives the pending page-2 reply time to arrive before the count is checked.
        idleFor(500);
        // The tips row and the first page's ten toys, the slow page left out.
        assertEquals(11, list.getAdapter().getItemCount());
        // The third list request is the page-1 reload started by the resume.
        assertEquals("1", server.received("appv2/wawa/list").get(2).fields.get("page"));
    }
}

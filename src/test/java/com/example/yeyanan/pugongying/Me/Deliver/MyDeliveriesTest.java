/*
 * Checks bob's two delivery tabs in MainActivity: page 4 lists deliveries still pending, and page
 * 5 lists those that a product owner has chosen. Each row opens a target screen, whose deliver
 * button opens a book screen. Tests seed users and Delivery records, log bob in, then follow each
 * launched activity with next.
 */
package com.example.yeyanan.pugongying.Me.Deliver;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yeyanan.pugongying.Home.MainActivity;
import com.example.yeyanan.pugongying.R;
import com.example.yeyanan.pugongying.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MyDeliveriesTest extends StandInTest {
    private String alice;
    private String bob;

    /**
     * Creates a Delivery from owner to product with book1 as the first title, an empty second
     * title and a fixed third one, with finished and deleted both false, and returns its objectId.
     */
    private String delivery(String owner, String product, boolean selected, String book1) {
        return server.create("Delivery", fields("book1Title", book1, "book2Title", "", "book3Title", "边城",
                "selected", selected, "finished", false, "deleted", false,
                "product", pointer("Product", product), "owner", pointer("_User", owner)));
    }

    /**
     * Fills the alice and bob fields and adds a delivery by carol to alice's product, so bob's
     * lists have another user's record to leave out.
     */
    private void users() {
        alice = user("alice", "13800000001", false);
        bob = user("bob", "13800000002", false);
        String carol = user("carol", "13800000003", false);
        delivery(carol, product(alice, "广州市", "别人的", true, false, false), false, "别人的书");
    }

    @Test
    public void pendingDeliveryShowsItsTarget() {
        users();
        String pending = delivery(bob, product(alice, "广州市", "围城", true, false, false), false, "活着");
        logIn("bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View chosen = page(main, 5);
        // With no selected delivery of bob's, page 5 is expected to be empty and to show its tip
        // label.
        waitFor(() -> chosen.findViewById(R.id.tip_label).getVisibility() == View.VISIBLE);
        View list = page(main, 4);
        waitFor(() -> rows(list) == 1);

        clickRow(list, 0);
        DeliveringTargetActivity target = next(DeliveringTargetActivity.class);
        assertEquals("围城", text(target.getWindow().getDecorView(), R.id.title));
        target.findViewById(R.id.deliver_button).performClick();
        DeliveringBookActivity books = next(DeliveringBookActivity.class);
        waitFor(() -> text(books.getWindow().getDecorView(), R.id.book1).equals("活着"));
        // The book screen receives the pending delivery's id through the objectId extra.
        assertEquals(pending, books.getIntent().getStringExtra("objectId"));
        assertEquals("边城", text(books.getWindow().getDecorView(), R.id.book3));
    }

    @Test
    public void chosenDeliveryShowsThePoster() {
        users();
        delivery(bob, product(alice, "广州市", "围城", true, false, false), false, "活着");
        delivery(bob, product(alice, "广州市", "倾城之恋", true, true, false), true, "呐喊");
        logIn("bob");
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        View list = page(main, 5);
        waitFor(() -> rows(list) == 1);
        // After a pause and resume, the list must still hold one row and exactly one item
        // decoration, so a refresh on resume adds neither duplicate rows nor a second decoration.
        start.pause().resume();
        waitFor(() -> rows(list) == 1);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getItemDecorationCount());

        clickRow(list, 0);
        SelectedTargetActivity target = next(SelectedTargetActivity.class);
        assertEquals("倾城之恋", text(target.getWindow().getDecorView(), R.id.title));
        target.findViewById(R.id.deliver_button).performClick();
        SelectedBookActivity books = next(SelectedBookActivity.class);
        waitFor(() -> text(books.getWindow().getDecorView(), R.id.book1).equals("呐喊"));
        // The book screen shows the poster, alice, who owns the product, together with her phone
        // number.
        assertEquals("alice", text(books.getWindow().getDecorView(), R.id.name));
        assertEquals("13800000001", text(books.getWindow().getDecorView(), R.id.number));
    }
}

/*
 * Exercises alice's library-order tabs in MainActivity. Page 9 lists orders not yet received, page
 * 10 received ones not returning, page 11 returning ones not finished and page 12 finished ones,
 * following the flags of OrderInLibrary records. openRow adds a foreign order of bob's, logs alice
 * in, builds MainActivity into the start and main fields, then opens the single row. Tests later
 * reuse those fields to pause, resume and check that the order has moved to the next tab.
 */
package com.example.yeyanan.pugongying.Me.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yeyanan.pugongying.Home.MainActivity;
import com.example.yeyanan.pugongying.R;
import com.example.yeyanan.pugongying.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LibraryOrdersTest extends StandInTest {
    /**
     * Kept so a test can pause and resume the same MainActivity after a detail screen finishes.
     */
    private ActivityController<MainActivity> start;
    private MainActivity main;

    /**
     * The owner is the first stored _User, created as alice when none exists; orders must be
     * created before openRow adds bob.
     */
    private String order(String title, boolean received, boolean returning, boolean finished) {
        String alice = server.all("_User").isEmpty() ? user("alice", "13800000001", false)
                : server.all("_User").get(0).getString("objectId");
        return server.create("OrderInLibrary", fields("user", pointer("_User", alice), "url", "http://localhost/" + title + ".png",
                "title", title, "author", "作者", "school", "第一中学", "positionSign", "二楼借书处",
                "received", received, "returning", returning, "finished", finished, "deleted", false));
    }

    /**
     * Bob's order has every flag set, so alice's tab shows only her own order, and the wait for
     * exactly one row proves the other is filtered out; the launched activity is then checked
     * against type.
     */
    private <T extends AppCompatActivity> T openRow(int page, Class<T> type) {
        String bob = user("bob", "13800000002", false);
        server.create("OrderInLibrary", fields("user", pointer("_User", bob), "url", "http://localhost/b.png", "title", "别人的",
                "received", true, "returning", true, "finished", true, "deleted", false));
        logIn("alice");
        start = Robolectric.buildActivity(MainActivity.class).setup();
        main = start.get();
        View list = page(main, page);
        waitFor(() -> rows(list) == 1);
        clickRow(list, 0);
        return next(type);
    }

    /**
     * Waits for the fragment with the tag, presses its positive button and idles so the click's
     * work can run.
     */
    private static void clickPositive(AppCompatActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void signAnAppointment() {
        String appointed = order("围城", false, false, false);
        AppointingDetailActivity detail = openRow(9, AppointingDetailActivity.class);
        assertEquals("第一中学", text(detail.getWindow().getDecorView(), R.id.school));
        detail.findViewById(R.id.sign_button).performClick();
        clickPositive(detail, "confirm dialog");
        // After the confirmation, the same tag is reused by an AppointingDialog, which the wait
        // tells apart by its type.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("confirm dialog") instanceof AppointingDialog);
        assertEquals(true, server.get("OrderInLibrary", appointed).get("received"));
        // signAt must have the shape yyyy-MM-dd HH:mm:ss.
        assertTrue(server.get("OrderInLibrary", appointed).getString("signAt").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        clickPositive(detail, "confirm dialog");
        waitFor(detail::isFinishing);

        // On resume, the signed order is expected to leave page 9, leaving it empty, and to appear
        // on page 10.
        start.pause().resume();
        View appointing = page(main, 9);
        waitFor(() -> appointing.findViewById(R.id.tip_label).getVisibility() == View.VISIBLE);
        View reading = page(main, 10);
        waitFor(() -> rows(reading) == 1);
    }

    @Test
    public void returnABook() {
        String reading = order("呐喊", true, false, false);
        // This unreceived order stays on page 9, so page 10 still holds a single row.
        order("围城", false, false, false);
        ReadingDetailActivity detail = openRow(10, ReadingDetailActivity.class);
        assertEquals("呐喊", text(detail.getWindow().getDecorView(), R.id.title));
        // For a reading order, the sign button is expected to carry the return label.
        assertEquals("还书", text(detail.getWindow().getDecorView(), R.id.sign_button));
        detail.findViewById(R.id.sign_button).performClick();
        clickPositive(detail, "reading success dialog");
        assertEquals(true, server.get("OrderInLibrary", reading).get("returning"));
        waitFor(detail::isFinishing);

        start.pause().resume();
        View returning = page(main, 11);
        waitFor(() -> rows(returning) == 1);
        assertEquals(1, ((RecyclerView) returning.findViewById(R.id.recyclerView)).getItemDecorationCount());
    }

    @Test
    public void returningOrderShowsItsDetail() {
        order("边城", true, true, false);
        order("呐喊", true, false, false);
        BackingDetailActivity detail = openRow(11, BackingDetailActivity.class);
        assertEquals("边城", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("二楼借书处", text(detail.getWindow().getDecorView(), R.id.position));
    }

    @Test
    public void finishedOrdersAreListed() {
        // Drops the url field of the finished order, so row 0 must still show its title without a
        // cover.
        server.get("OrderInLibrary", order("药", true, true, true)).remove("url"); // an order without a cover
        order("边城", true, true, false);
        logIn("alice");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = page(main, 12);
        waitFor(() -> rows(list) == 1);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // A row count of one does not mean row 0 is bound yet, so the test waits for its view
        // holder.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("药", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.bookTitle));
    }
}

/*
 * Covers alice's release tabs. Page 6 lists open releases and opens ReleaseCheckActivity, where a
 * single delivery is checked and confirmed. Pages 7 and 8 list chosen and finished releases and
 * open NumberActivity. The @Before method seeds three of alice's products with offers from bob and
 * carol, plus a product of bob's, logs alice in and builds main. Each test opens a screen through
 * openCheck or openNumber, works its buttons and dialogs, then checks the records in server.
 */
package com.example.yeyanan.pugongying.Me.Release;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yeyanan.pugongying.Home.MainActivity;
import com.example.yeyanan.pugongying.R;
import com.example.yeyanan.pugongying.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyReleasesTest extends StandInTest {
    private String open;
    private String chosen;
    private String bobsOffer;
    private String carolsOffer;
    private MainActivity main;

    /**
     * Creates a Delivery with book1 as the only non-empty title and returns its objectId.
     */
    private String delivery(String owner, String product, boolean selected, String book1) {
        return server.create("Delivery", fields("book1Title", book1, "book2Title", "", "book3Title", "",
                "selected", selected, "finished", false, "deleted", false,
                "product", pointer("Product", product), "owner", pointer("_User", owner)));
    }

    /**
     * open has two unselected offers, in row order bob's then carol's; chosen has bob's offer
     * selected and carol's not; finished has carol's selected offer; bob's own product must not
     * appear in alice's lists.
     */
    @Before
    public void releases() {
        String alice = user("alice", "13800000001", false);
        String bob = user("bob", "13800000002", false);
        String carol = user("carol", "13800000003", false);
        open = product(alice, "广州市", "围城", true, false, false);
        bobsOffer = delivery(bob, open, false, "活着");
        carolsOffer = delivery(carol, open, false, "呐喊");
        chosen = product(alice, "广州市", "倾城之恋", true, true, false);
        delivery(carol, chosen, false, "故乡");
        delivery(bob, chosen, true, "边城");
        String finished = product(alice, "广州市", "平凡的世界", true, true, false);
        // Sets finished on the stored record after creation, since product() always writes
        // finished as false.
        server.get("Product", finished).put("finished", true);
        delivery(carol, finished, true, "药");
        product(bob, "广州市", "别人的", true, false, false);
        logIn("alice");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private NumberActivity openNumber(int page) {
        View list = page(main, page);
        waitFor(() -> rows(list) == 1);
        clickRow(list, 0);
        // The row click may start the next screen only after an asynchronous step, so the test
        // waits until an intent is queued before next takes it.
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        return next(NumberActivity.class);
    }

    /**
     * deliveries is the number of rows the check screen must show before it is returned.
     */
    private ReleaseCheckActivity openCheck(int deliveries) {
        View list = page(main, 6);
        waitFor(() -> rows(list) == 1);
        clickRow(list, 0);
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        ReleaseCheckActivity check = next(ReleaseCheckActivity.class);
        waitFor(() -> rows(check.getWindow().getDecorView()) == deliveries);
        return check;
    }

    /**
     * Waits for the row's view holder to be bound, then returns that row's check button.
     */
    private static Button checkButton(ReleaseCheckActivity check, int row) {
        RecyclerView list = check.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.checkButton);
    }

    /**
     * Presses confirm, idles so the "check success dialog" is added, presses its positive button,
     * then waits for the screen to finish.
     */
    private static void confirm(ReleaseCheckActivity check) {
        check.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> true);
        clickPositive(check.getSupportFragmentManager().findFragmentByTag("check success dialog"));
        waitFor(check::isFinishing);
    }

    /**
     * The dialog here is cast to the platform android.app.AlertDialog rather than the androidx
     * one.
     */
    private static void clickPositive(Object dialog) {
        ((android.app.AlertDialog) ((DialogFragment) dialog).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void pickOneDeliveryForAnOpenRelease() {
        ReleaseCheckActivity check = openCheck(2);
        assertEquals("围城", text(check.getWindow().getDecorView(), R.id.title));
        // Row 1 is carol's offer, so confirming must select carolsOffer and the open product while
        // leaving bob's offer unselected.
        checkButton(check, 1).performClick();
        confirm(check);
        waitFor(() -> server.get("Delivery", carolsOffer).getBooleanValue("selected"));
        waitFor(() -> server.get("Product", open).getBooleanValue("selected"));
        assertEquals(false, server.get("Delivery", bobsOffer).get("selected"));
    }

    @Test
    public void failedSaveKeepsTheScreenOpen() {
        ReleaseCheckActivity check = openCheck(2);
        checkButton(check, 1).performClick();
        check.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> true);
        // Emptying the server after the dialog is up makes the save fail; resetting the toasts
        // makes the count below start from zero.
        server.clear();
        ShadowToast.reset();
        clickPositive(check.getSupportFragmentManager().findFragmentByTag("check success dialog"));
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
        // After the failed save, the screen must stay open.
        assertEquals(false, check.isFinishing());
    }

    @Test
    public void pickUnpickAndMove() {
        ReleaseCheckActivity check = openCheck(2);
        // With nothing checked, confirm only shows a toast asking for a choice.
        check.findViewById(R.id.confirm_button).performClick();
        assertEquals("请选择一个投递", ShadowToast.getTextOfLatestToast());

        checkButton(check, 0).performClick();
        assertEquals(R.drawable.checked, shadowOf(checkButton(check, 0).getBackground()).getCreatedFromResId());
        // A second click on the same row unchecks it, so confirm refuses again.
        checkButton(check, 0).performClick();
        assertEquals(R.drawable.unchecked, shadowOf(checkButton(check, 0).getBackground()).getCreatedFromResId());
        ShadowToast.reset();
        check.findViewById(R.id.confirm_button).performClick();
        assertEquals("请选择一个投递", ShadowToast.getTextOfLatestToast());

        checkButton(check, 0).performClick();
        // Checking row 1 unchecks row 0, so at most one row is checked at a time.
        checkButton(check, 1).performClick();
        assertEquals(R.drawable.unchecked, shadowOf(checkButton(check, 0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.checked, shadowOf(checkButton(check, 1).getBackground()).getCreatedFromResId());
        confirm(check);
        waitFor(() -> server.get("Delivery", carolsOffer).getBooleanValue("selected"));
        assertEquals(false, server.get("Delivery", bobsOffer).get("selected"));
    }

    /**
     * Returns the drawable resource that the row's check button background was created from.
     */
    private static int background(ReleaseCheckActivity check, int row) {
        return shadowOf(checkButton(check, row).getBackground()).getCreatedFromResId();
    }

    @Test
    public void longListShowsTheCheckedRowAfterScrolling() {
        // Adds 28 offers from the second stored user, giving 30 rows in all: rows 0 and 1 are the
        // first two offers, and rows 2 to 29 hold the books numbered 0 to 27.
        for (int i = 0; i < 28; i++) {
            delivery(server.all("_User").get(1).getString("objectId"), open, false, "书" + i);
        }
        ReleaseCheckActivity check = openCheck(30);
        RecyclerView list = check.findViewById(R.id.recyclerView);
        checkButton(check, 0).performClick();
        list.scrollToPosition(29);
        // Walks up from row 29 through every bound holder after the scroll; none may show checked,
        // so recycled views must not carry row 0's state.
        for (int row = 29; list.findViewHolderForAdapterPosition(row) != null; row--) {
            assertEquals(R.drawable.unchecked, background(check, row));
        }
        checkButton(check, 29).performClick();
        // Checking 29 and then 28 must leave only 28 checked.
        checkButton(check, 28).performClick();
        assertEquals(R.drawable.checked, background(check, 28));
        assertEquals(R.drawable.unchecked, background(check, 29));
        list.scrollToPosition(0);
        assertEquals(R.drawable.unchecked, background(check, 0));

        confirm(check);
        // Three selections are expected: bob's on chosen, carol's on finished, and the new one.
        waitFor(() -> server.all("Delivery").stream().filter(d -> d.getBooleanValue("selected")).count() == 3);
        // Row 28 is the book numbered 26 (row 2 holds book 0), so that delivery must be the one
        // selected.
        assertEquals(true, server.all("Delivery").stream().filter(d -> "书26".equals(d.get("book1Title"))).findFirst().get().get("selected"));
    }

    @Test
    public void finishAChosenRelease() {
        // Page 7 shows the chosen release; its number screen shows the selected offer, bob's.
        NumberActivity number = openNumber(7);
        assertEquals("bob", text(number.getWindow().getDecorView(), R.id.name));
        assertEquals("边城", text(number.getWindow().getDecorView(), R.id.book1));
        assertEquals("13800000002", text(number.getWindow().getDecorView(), R.id.number));

        number.findViewById(R.id.finish_button).performClick();
        waitFor(() -> true);
        clickPositive(number.getSupportFragmentManager().findFragmentByTag("check success dialog"));
        // After the save, the same tag is reused by a CheckFinishConfirmDialog, which the wait
        // tells apart by its type.
        waitFor(() -> number.getSupportFragmentManager().findFragmentByTag("check success dialog") instanceof CheckFinishConfirmDialog);
        assertEquals(true, server.get("Product", chosen).get("finished"));
        clickPositive(number.getSupportFragmentManager().findFragmentByTag("check success dialog"));
        waitFor(number::isFinishing);
    }

    @Test
    public void finishedReleaseHasNoFinishButton() {
        // Page 8 shows the finished release with carol's offer, and it must hide the finish
        // button.
        NumberActivity number = openNumber(8);
        assertEquals("carol", text(number.getWindow().getDecorView(), R.id.name));
        assertEquals("药", text(number.getWindow().getDecorView(), R.id.book1));
        assertEquals(View.GONE, number.findViewById(R.id.finish_button).getVisibility());
    }
}

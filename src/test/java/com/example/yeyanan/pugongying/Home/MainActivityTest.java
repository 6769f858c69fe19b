/*
 * Drives MainActivity under Robolectric against the LeanCloudServer that StandInTest seeds,
 * covering three flows: logging in through the login dialog, picking a province and then a city on
 * the first two tabs, and opening a wanted book from tab 2. Each test seeds records with
 * server.create or the user and product helpers, then builds the activity. It moves through tabs
 * and launched screens with page, rows, clickRow and next. Server answers arrive asynchronously,
 * so every check first waits with waitFor while the main looper runs.
 */
package com.example.yeyanan.pugongying.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.fragment.app.DialogFragment;

import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.R;
import com.example.yeyanan.pugongying.StandInTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends StandInTest {
    /**
     * Types the name and password into the fragment tagged "login dialog" and presses its positive
     * button; the fragment must already be attached with its dialog created, or the lookups here
     * fail.
     */
    private static void logInThroughDialog(MainActivity main, String name, String password) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("login dialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.username)).setText(name);
        ((EditText) alert.findViewById(R.id.password)).setText(password);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logInRightAndWrong() {
        String alice = user("alice", "13800000001", false);
        String bob = user("bob", "13800000002", false);
        // The one Delivery owned by alice, pointing at a product of bob's; once alice logs in,
        // page 4 must list exactly this row.
        server.create("Delivery", fields("book1Title", "活着", "selected", false, "owner", pointer("_User", alice),
                "product", pointer("Product", product(bob, "广州市", "围城", true, false, false))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition holds at once, so this only idles the main looper for 10 ms, letting the
        // start-up login dialog appear before it is looked up.
        waitFor(() -> true);

        logInThroughDialog(main, "alice", "wrong");
        // The refused login is reported asynchronously, so the test waits for a toast before
        // reading its text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AVUser.getCurrentUser());

        // an empty name ends the same way: told, nobody logged in, the dialog open again
        Object refused = main.getSupportFragmentManager().findFragmentByTag("login dialog");
        // Counts the toasts shown so far, so the wait below needs a new toast rather than
        // accepting the one from the first attempt.
        int told = ShadowToast.shownToastCount();
        logInThroughDialog(main, "", "");
        waitFor(() -> ShadowToast.shownToastCount() == told + 1);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AVUser.getCurrentUser());
        // The test expects the refusal to replace the login fragment, so it waits on identity
        // against the fragment captured before this attempt.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("login dialog") != refused);
        assertTrue(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("login dialog")).getDialog().isShowing());

        // "secret" is the password that user() stores for every seeded user.
        logInThroughDialog(main, "alice", "secret");
        waitFor(() -> AVUser.getCurrentUser() != null);
        assertEquals("13800000001", AVUser.getCurrentUser().getMobilePhoneNumber());

        // the screen is built again for the user, without the dialog, and its lists show the user's records
        waitFor(main::isDestroyed);
        // After login the activity that replaced the destroyed one was not built by the test, so
        // it is taken as the single resumed activity from the lifecycle registry.
        MainActivity again = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("login dialog"));
        View deliveries = page(again, 4);
        waitFor(() -> rows(deliveries) == 1);
    }

    /**
     * Looks up list_city inside the pager page for the given index, using the tag
     * android:switcher:<pager id>:<index> that FragmentPagerAdapter gives its page fragments.
     */
    private static ListView places(MainActivity main, int page) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_id + ":" + page)
                .getView().findViewById(R.id.list_city);
    }

    /** Picks the province, then the city, on the first two pages. */
    private static void pickCity(MainActivity main, int province, int city) {
        page(main, 0);
        // The clicked view is null; both position and id are set to the index.
        places(main, 0).performItemClick(null, province, province);
        // Idles so page 1 is filled with the picked province's cities before one of them is
        // clicked.
        waitFor(() -> true);
        places(main, 1).performItemClick(null, city, city);
        waitFor(() -> true);
    }

    @Test
    public void pickProvinceThenCity() {
        user("bob", "13800000002", false);
        logIn("bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("广东省", places(main, 0).getAdapter().getItem(2));

        // Picks province index 2, then city index 1 of that province's list on page 1.
        pickCity(main, 2, 1);
        assertEquals(3, places(main, 1).getAdapter().getCount());
        assertEquals("深圳市", places(main, 1).getAdapter().getItem(1));
        TabLayout tabs = main.findViewById(R.id.tablayout_id);
        assertEquals("深圳市", tabs.getTabAt(1).getText());
        // The picked city becomes the title of tab 1, and the selection moves on to tab 2.
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void booksWantedInTheCityOpenTheirDetail() {
        String alice = user("alice", "13800000001", false);
        user("bob", "13800000002", false);
        // Of the six products, only the two legal, unselected, undeleted ones in the picked city
        // may be listed: the selected, deleted, illegal and other-city ones must be left out.
        product(alice, "广州市", "旧书", true, false, false);
        product(alice, "广州市", "新书", true, false, false);
        product(alice, "广州市", "违规书", false, false, false);
        product(alice, "广州市", "已选书", true, true, false);
        product(alice, "广州市", "删除书", true, false, true);
        product(alice, "深圳市", "深圳书", true, false, false);
        logIn("bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any city is picked, page 2 is expected to show its tip label instead of rows.
        View nothing = page(main, 2);
        waitFor(() -> nothing.findViewById(R.id.tip_label).getVisibility() == View.VISIBLE);

        pickCity(main, 2, 0);
        View books = page(main, 2);
        waitFor(() -> rows(books) == 2);
        assertEquals(View.GONE, books.findViewById(R.id.tip_label).getVisibility());
        // Row 0 is expected to hold the later-created of the two listed books, owned by alice.
        clickRow(books, 0);
        BookDetailHomeActivity detail = next(BookDetailHomeActivity.class);
        assertEquals("新书", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("alice", text(detail.getWindow().getDecorView(), R.id.owner));
    }
}

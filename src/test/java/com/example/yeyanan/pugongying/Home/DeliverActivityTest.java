/*
 * Robolectric tests of DeliverActivity against the test server, checked through toasts, dialog
 * tags and the stored Delivery rows. One test walks the whole flow, from choosing a city on
 * MainActivity to a saved Delivery. The others open the screen straight from an intent with a
 * product id and check each refusal: by the book's state, by a repeat or one's own posting, by
 * blank input, and by the user's login, deposit and ban state.
 */
package com.example.yeyanan.pugongying.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.example.yeyanan.pugongying.R;
import com.example.yeyanan.pugongying.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DeliverActivityTest extends StandInTest {
    /**
     * Opens the screen for a product id, types one title into the first field and presses deliver;
     * the other two fields stay empty.
     */
    private static DeliverActivity deliver(String productId, String book1) {
        DeliverActivity deliver = Robolectric.buildActivity(DeliverActivity.class,
                new Intent().putExtra("objectId", productId)).setup().get();
        ((EditText) deliver.findViewById(R.id.book1)).setText(book1);
        deliver.findViewById(R.id.deliver_button).performClick();
        return deliver;
    }

    private static void refused(String productId, String book1, String message) {
        // Cleared first so that a toast from an earlier case cannot satisfy the wait.
        ShadowToast.reset();
        deliver(productId, book1);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void shows(String productId, String dialogTag) {
        DeliverActivity deliver = deliver(productId, "书");
        waitFor(() -> deliver.getSupportFragmentManager().findFragmentByTag(dialogTag) != null);
    }

    private static void registered(String phone, boolean banned) {
        // A Registered_users row keyed by phone; its deleted flag is what marks the user as
        // banned.
        server.create("Registered_users", fields("phone", phone, "deleted", banned));
    }

    @Test
    public void deliveryIsStoredAndBothScreensClose() {
        String alice = user("alice", "13800000001", false);
        String bob = user("bob", "13800000002", true);
        registered("13800000002", false);
        String wanted = product(alice, "广州市", "围城", true, false, false);
        logIn("bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Simulates picking a city, which fills the wanted-books tab at index 2.
        main.onInputCitySent("广东省", "广州市");
        clickRow(page(main, 2), 0);
        BookDetailHomeActivity detail = next(BookDetailHomeActivity.class);
        detail.findViewById(R.id.deliver_button).performClick();
        // The detail screen starts DeliverActivity for a result, and that exact intent, with its
        // product id, is reused to build the activity.
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        DeliverActivity deliver = Robolectric.buildActivity(DeliverActivity.class, request).setup().get();
        ((EditText) deliver.findViewById(R.id.book1)).setText("活着");
        ((EditText) deliver.findViewById(R.id.book3)).setText("边城");
        deliver.findViewById(R.id.deliver_button).performClick();

        waitFor(() -> deliver.getSupportFragmentManager().findFragmentByTag("confirm dialog") != null);
        DialogFragment confirm = (DialogFragment) deliver.getSupportFragmentManager().findFragmentByTag("confirm dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(deliver::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(deliver).getResultCode());
        // Hands DeliverActivity's OK result back to the detail screen, which must then finish as
        // well.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, shadowOf(deliver).getResultIntent());
        assertTrue(detail.isFinishing());

        assertEquals(1, server.all("Delivery").size());
        JSONObject delivery = server.all("Delivery").get(0);
        assertEquals("活着", delivery.get("book1Title"));
        // The untouched second field is stored as an empty string.
        assertEquals("", delivery.get("book2Title"));
        assertEquals("边城", delivery.get("book3Title"));
        assertEquals(false, delivery.get("selected"));
        assertEquals(wanted, delivery.getJSONObject("product").get("objectId"));
        assertEquals(bob, delivery.getJSONObject("owner").get("objectId"));
    }

    @Test
    public void refusedForTheBook() {
        String alice = user("alice", "13800000001", false);
        String bob = user("bob", "13800000002", true);
        registered("13800000002", false);
        String open = product(alice, "广州市", "围城", true, false, false);
        server.create("Delivery", fields("owner", pointer("_User", bob), "product", pointer("Product", open)));
        logIn("bob");

        // Each product differs from the open one in a single flag or in its owner, so each refusal
        // text names one cause.
        refused(product(alice, "广州市", "违规", false, false, false), "书", "此图书不合法，请返回并点击刷新按钮");
        refused(product(alice, "广州市", "已选", true, true, false), "书", "此图书已完成交换，请返回并点击刷新按钮");
        refused(product(alice, "广州市", "删除", true, false, true), "书", "此图书已被删除，请返回并点击刷新按钮");
        refused(product(bob, "广州市", "自己", true, false, false), "书", "不能投递自己发布的图书");
        // The Delivery created above for bob on this product makes this attempt a repeat.
        refused(open, "书", "此书您已投递,不能重复");
        // All three fields are blank.
        refused(product(alice, "广州市", "空白", true, false, false), "", "请至少填写一本书");
        // Only the row created by hand remains, so no refused attempt was stored.
        assertEquals(1, server.all("Delivery").size());
    }

    @Test
    public void refusedForTheUser() {
        String alice = user("alice", "13800000001", false);
        user("eve", "13800000005", false);
        user("frank", "13800000006", true);
        registered("13800000005", false);
        registered("13800000006", true);
        String open = product(alice, "广州市", "围城", true, false, false);

        // With nobody logged in, the login dialog comes first.
        shows(open, "login dialog");
        logIn("eve");
        // eve is logged in but fails the next check and gets the deposit dialog; frank gets past
        // it, only to be refused because his registration is marked deleted.
        shows(open, "deposit dialog");
        logIn("frank");
        refused(open, "书", "您已经被封号");
        // None of the refused users produced a Delivery.
        assertEquals(0, server.all("Delivery").size());
    }
}

package com.example.yeyanan.pugongying.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.R;
import com.example.yeyanan.pugongying.StandInTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends StandInTest {
    private static void logInThroughDialog(MainActivity main, String name, String password) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("login dialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.username)).setText(name);
        ((EditText) alert.findViewById(R.id.password)).setText(password);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logInRightAndWrong() {
        user("alice", "13800000001", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);

        logInThroughDialog(main, "alice", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AVUser.getCurrentUser());

        logInThroughDialog(main, "alice", "secret");
        waitFor(() -> AVUser.getCurrentUser() != null);
        assertEquals("13800000001", AVUser.getCurrentUser().getMobilePhoneNumber());
    }

    @Test
    public void pickProvinceThenCity() {
        user("bob", "13800000002", false);
        logIn("bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView provinces = page(main, 0).findViewById(R.id.list_city);
        assertEquals("广东省", provinces.getAdapter().getItem(2));
        provinces.performItemClick(null, 2, 2);
        waitFor(() -> true);

        TabLayout tabs = main.findViewById(R.id.tablayout_id);
        assertEquals(1, tabs.getSelectedTabPosition());
        ListView cities = page(main, 1).findViewById(R.id.list_city);
        assertEquals(3, cities.getAdapter().getCount());
        assertEquals("深圳市", cities.getAdapter().getItem(1));
        cities.performItemClick(null, 1, 1);
        waitFor(() -> true);

        assertEquals("深圳市", tabs.getTabAt(1).getText());
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void booksWantedInTheCityOpenTheirDetail() {
        String alice = user("alice", "13800000001", false);
        user("bob", "13800000002", false);
        product(alice, "广州市", "旧书", true, false, false);
        product(alice, "广州市", "新书", true, false, false);
        product(alice, "广州市", "违规书", false, false, false);
        product(alice, "广州市", "已选书", true, true, false);
        product(alice, "广州市", "删除书", true, false, true);
        product(alice, "深圳市", "深圳书", true, false, false);
        logIn("bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View books = page(main, 2);
        waitFor(() -> books.findViewById(R.id.tip_label).getVisibility() == View.VISIBLE);

        main.onInputCitySent("广东省", "广州市");
        waitFor(() -> rows(books) == 2);
        assertEquals(View.GONE, books.findViewById(R.id.tip_label).getVisibility());
        clickRow(books, 0);
        BookDetailHomeActivity detail = next(BookDetailHomeActivity.class);
        assertEquals("新书", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("alice", text(detail.getWindow().getDecorView(), R.id.owner));
    }
}

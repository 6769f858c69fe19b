/*
 * Tests SetActivity, reached through MainActivity's set_button: withdrawing a deposit, hiding that
 * button when the user has none, and logging out. openSettings builds the main screen for whoever
 * is logged in and returns the launched SetActivity, so each test calls logIn first.
 */
package com.example.yeyanan.pugongying.Me.Setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.Home.MainActivity;
import com.example.yeyanan.pugongying.R;
import com.example.yeyanan.pugongying.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SetActivityTest extends StandInTest {
    private SetActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.set_button).performClick();
        return next(SetActivity.class);
    }

    @Test
    public void withdrawDepositMarksOnlyTheNewestDeposit() {
        // Carol is created with deposit true and two uncancelled Deposit records.
        String carol = user("carol", "13800000003", true);
        String older = server.create("Deposit", fields("owner", pointer("_User", carol), "cancel", false));
        String newer = server.create("Deposit", fields("owner", pointer("_User", carol), "cancel", false));
        logIn("carol");
        SetActivity set = openSettings();
        View button = set.findViewById(R.id.cancelDeposit);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        waitFor(() -> true);
        DialogFragment dialog = (DialogFragment) set.getSupportFragmentManager().findFragmentByTag("CancelDepositDialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the button is hidden and the newer deposit is cancelled, since these updates
        // arrive asynchronously.
        waitFor(() -> button.getVisibility() == View.GONE && server.get("Deposit", newer).getBooleanValue("cancel"));

        assertEquals(false, server.get("_User", carol).getBoolean("deposit"));
        // The older deposit must keep cancel false, so only the newest one is marked.
        assertEquals(false, server.get("Deposit", older).getBoolean("cancel"));
    }

    @Test
    public void withoutDepositTheButtonIsHidden() {
        user("dave", "13800000004", false);
        logIn("dave");
        assertEquals(View.GONE, openSettings().findViewById(R.id.cancelDeposit).getVisibility());
    }

    @Test
    public void logOutReturnsToTheStart() {
        user("dave", "13800000004", false);
        logIn("dave");
        openSettings().findViewById(R.id.logout_button).performClick();
        // Logging out must start MainActivity with no current user, and that screen must show the
        // login dialog.
        MainActivity main = next(MainActivity.class);
        assertNull(AVUser.getCurrentUser());
        assertEquals(true, main.getSupportFragmentManager().findFragmentByTag("login dialog") != null);
    }
}

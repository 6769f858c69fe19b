/*
 * Base class for the app's Robolectric tests. It holds one LeanCloudServer on port 18080, shared
 * by every test, emptied before each test while the current AVUser is logged out. Seeding helpers
 * build field maps and LeanCloud pointer objects, create users and products, and return their
 * objectIds. UI helpers select tabs, click RecyclerView rows and build the activity the app
 * started last. All waiting goes through waitFor, which runs the main looper until a condition
 * holds or ten seconds pass.
 */
package com.example.yeyanan.pugongying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.Home.MainActivity;
import com.google.android.material.tabs.TabLayout;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.LeanCloudServer;

/** Runs the app against the LeanCloud stand-in on the port that the app's settings name. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /**
     * Static, so the server started for the first test is reused by all later tests in the same
     * JVM.
     */
    protected static LeanCloudServer server;

    @Before
    public void startServer() throws Exception {
        // Started only once; every later test just clears it.
        if (server == null) {
            server = new LeanCloudServer();
            server.start(18080);
        }
        server.clear();
        // Logs out so no session is carried over from an earlier test.
        AVUser.logOut();
    }

    /**
     * Reads the arguments as key, value pairs, so keys must be strings and the count must be even;
     * null values are kept, a repeated key keeps its last value, and the LinkedHashMap preserves
     * insertion order.
     */
    protected static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Builds the JSON object LeanCloud uses for a pointer, with __type Pointer, the class and the
     * objectId.
     */
    protected static JSONObject pointer(String className, String objectId) {
        return new JSONObject().fluentPut("__type", "Pointer").fluentPut("className", className).fluentPut("objectId", objectId);
    }

    /**
     * Every user gets the password "secret", which logIn relies on.
     */
    protected static String user(String name, String phone, boolean deposit) {
        return server.create("_User", fields("username", name, "password", "secret", "mobilePhoneNumber", phone, "deposit", deposit));
    }

    protected static void logIn(String name) {
        AVUser[] user = new AVUser[1];
        // The callback stores the user in a one-element array because a lambda cannot assign a
        // local; if the login fails, the slot stays null and waitFor times out.
        AVUser.logIn(name, "secret").subscribe(u -> user[0] = u);
        waitFor(() -> user[0] != null);
    }

    /**
     * Author and describe are the title with fixed prefixes, the town and detail are fixed, the
     * image is a File whose url is built from the title, and finished is always false.
     */
    protected static String product(String ownerId, String city, String title, boolean legal, boolean selected, boolean deleted) {
        return server.create("Product", fields("title", title, "author", "作者" + title, "describe", "想要" + title,
                "position", city, "positionTown", "天河区", "positionDetail", "图书馆门口",
                "image", new JSONObject().fluentPut("__type", "File").fluentPut("url", "http://localhost/" + title + ".png"),
                "owner", pointer("_User", ownerId), "isLegal", legal, "selected", selected, "finished", false, "deleted", deleted));
    }

    /** Selects a tab of the app's start screen and returns the view of its page. */
    protected static View page(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tablayout_id)).getTabAt(index).select();
        // Idles so the pager creates the selected page's fragment before it is looked up by tag.
        waitFor(() -> true);
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_id + ":" + index).getView();
    }

    /** Clicks a row of the page's list, once it is laid out. */
    protected static void clickRow(View root, int position) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Scrolls first, so that a row far down the list gets a bound view holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> true);
    }

    /** The activity the app started last, built and shown as the system would. */
    protected static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each launched screen can be
        // taken only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the launching intent, so extras such as objectId reach the activity.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /** Runs the main looper until the condition holds; the SDK answers on the main thread. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline measured on the wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the looper's clock by 10 ms and runs the tasks that are due; the short
            // sleep gives other threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Always idles once more, so waitFor(() -> true) amounts to a single 10 ms idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int rows(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Returns -1 while no adapter is set, so "not loaded" differs from an empty list of 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}

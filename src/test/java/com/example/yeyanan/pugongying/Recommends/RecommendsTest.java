/*
 * Checks page 3 of MainActivity, which lists three recommendation groups, each opening
 * RecommendsDetailActivity on its own class of records. The seeding loop stores i+1 books in the
 * i-th class, so each detail screen is told apart by its row count.
 */
package com.example.yeyanan.pugongying.Recommends;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yeyanan.pugongying.Home.MainActivity;
import com.example.yeyanan.pugongying.R;
import com.example.yeyanan.pugongying.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecommendsTest extends StandInTest {
    @Test
    public void eachGroupOpensItsOwnList() {
        String[] lists = {"Gaokao300", "Kid100", "Programmer250"};
        for (int i = 0; i < lists.length; i++) {
            // Gives Gaokao300 one book, Kid100 two and Programmer250 three.
            for (int book = 0; book <= i; book++) {
                // the second book of a list has no cover
                server.create(lists[i], fields("url", book == 1 ? null : "http://localhost/" + book + ".png",
                        "title", lists[i] + "-" + book, "author", "作者", "describe", "好书"));
            }
        }
        user("alice", "13800000001", false);
        logIn("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View groups = page(main, 3);
        // The group list is shown as soon as the page is built, with no wait, and must hold three
        // rows.
        assertEquals(3, rows(groups));

        for (int i = 0; i < lists.length; i++) {
            clickRow(groups, i);
            RecommendsDetailActivity detail = next(RecommendsDetailActivity.class);
            View books = detail.getWindow().getDecorView();
            // Copied into an effectively final local so the lambda below can read it.
            int count = i + 1;
            waitFor(() -> rows(books) == count);
            RecyclerView list = books.findViewById(R.id.recyclerView);
            waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            // Row 0 of each list is expected to be the book numbered 0, which always has a cover.
            assertEquals(lists[i] + "-0", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.bookTitle));
        }
    }
}

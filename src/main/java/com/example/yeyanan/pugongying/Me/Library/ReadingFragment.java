/*
 * Lists the current user's received library orders that are not yet marked returning, in a
 * RecyclerView built from AppointingAdapter. On each resume viewRefresh makes a fresh row list and
 * adapter, and createData queries the server, appending rows in the callback and switching an
 * empty-state picture and tip. Returning a book on ReadingDetailActivity sets returning, so that
 * order drops out on the next resume.
 */
package com.example.yeyanan.pugongying.Me.Library;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the current user's library orders that are signed and not yet returned, newest first. A
 * row opens ReadingDetailActivity, where the book is returned.
 */
public class ReadingFragment extends Fragment {
    ArrayList<AppointingItem> bookList;
    View rootView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private ImageView sunFlower;
    private TextView tipLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reading, container, false);
        return rootView;
    }

    /**
     * This needs rootView, so it only works after onCreateView; calling it from onResume ensures
     * that.
     */
    public void viewRefresh() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        sunFlower = rootView.findViewById(R.id.sun_flower);
        tipLabel = rootView.findViewById(R.id.tip_label);
        createData();
        // The guard makes repeated refreshes add the divider only once.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }
        recyclerView.setHasFixedSize(true);
        // AppointingAdapter's rows open AppointingDetailActivity; here they open the return screen
        adapter = new AppointingAdapter(new ContextWrapper(getActivity().getApplicationContext()) {
            @Override
            public void startActivity(Intent intent) {
                // setClass swaps only the target, so the extras the adapter put on the intent, the
                // order id among them, reach ReadingDetailActivity.
                super.startActivity(intent.setClass(getBaseContext(), ReadingDetailActivity.class));
            }
        }, bookList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    public void createData() {
        bookList = new ArrayList<>();
        final ArrayList<AppointingItem> rows = bookList; // a slower, earlier load fills its own list, not this one
        AVQuery<AVObject> query = new AVQuery<>("OrderInLibrary");
        // Scoped to the logged-in user; received true together with returning false selects the
        // books being read right now.
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.whereEqualTo("received", true);
        query.whereEqualTo("returning", false);
        query.orderByDescending("createdAt");

        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<AVObject> orderInLibraries) {
                // When there are no orders, the picture and tip are shown rather than a blank
                // list.
                if (orderInLibraries.size() != 0) {
                    for (AVObject orderInLibrary : orderInLibraries) {
                        // Each row carries the order's object id, which becomes the id
                        // ReadingDetailActivity saves against.
                        rows.add(new AppointingItem((String) orderInLibrary.get("url"),
                                (String) orderInLibrary.get("title"), (String) orderInLibrary.get("author"),
                                (String) orderInLibrary.get("school"), (String) orderInLibrary.get("positionSign"),
                                orderInLibrary.getObjectId()));
                        // The adapter field is read when the callback runs, not when the query
                        // started, and each insertion triggers a redraw.
                        adapter.notifyDataSetChanged();
                    }
                    sunFlower.setVisibility(View.GONE);
                    tipLabel.setVisibility(View.GONE);
                } else {
                    sunFlower.setVisibility(View.VISIBLE);
                    tipLabel.setVisibility(View.VISIBLE);
                }
            }
            // On failure the list stays empty and only a toast appears.
            public void onError(Throwable throwable) {
                Toast.makeText(rootView.getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the tab reappears, including on return from the return screen.
        viewRefresh();
    }
}

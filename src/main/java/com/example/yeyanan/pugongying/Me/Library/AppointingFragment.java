/*
 * Lists the current user's OrderInLibrary records that are neither received nor deleted, newest
 * first, through AppointingAdapter. Each onResume runs viewRefresh, which looks up the views,
 * starts a new query through createData, and binds a new adapter over the list that query fills.
 * As a result, a record signed in AppointingDetailActivity is gone when the user returns. An empty
 * result shows the sun-flower image and tip label in place of rows.
 */
package com.example.yeyanan.pugongying.Me.Library;

import android.os.Bundle;
import android.util.Log;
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

public class AppointingFragment extends Fragment {
    /**
     * Log tag for the lifecycle traces written in onStart and onResume.
     */
    private static final String TAG = "AppointingFragment";
    ArrayList<AppointingItem> bookList;
    View rootView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private ImageView sunFlower;
    private TextView tipLabel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_appointing, container, false);
        return rootView;
    }

    /**
     * Needs rootView from onCreateView. createData runs before the adapter is built, so that
     * bookList already names the new list the query will fill; reversing the two steps would bind
     * the adapter to the previous list.
     */
    public void viewRefresh() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        sunFlower = rootView.findViewById(R.id.sun_flower);
        tipLabel = rootView.findViewById(R.id.tip_label);
        createData();
        // called on every resume; add the divider only once
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }
        recyclerView.setHasFixedSize(true);
        // A new layout manager and adapter replace the previous ones on each resume, so old rows
        // are not kept.
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new AppointingAdapter(getActivity().getApplicationContext(), bookList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every displayed field is stored directly on the OrderInLibrary record, so unlike the
     * Delivery query this one needs no include.
     */
    public void createData() {
        bookList = new ArrayList<>();
        final ArrayList<AppointingItem> rows = bookList; // a slower, earlier load fills its own list, not this one
        AVQuery<AVObject> query = new AVQuery<>("OrderInLibrary");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.whereEqualTo("received", false);
        query.whereEqualTo("deleted",false);
        // Newest createdAt comes first, the same order the rows appear in.
        query.orderByDescending("createdAt");

        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<AVObject> orderInLibraries) {
                if (orderInLibraries.size() != 0) {
                    for (AVObject orderInLibrary : orderInLibraries) {
                        String imageUrl = (String) orderInLibrary.get("url");
                        String title = (String) orderInLibrary.get("title");
                        String author = (String) orderInLibrary.get("author");
                        String school = (String) orderInLibrary.get("school");
                        // The row's position is read from the positionSign field, which
                        // AppointingDetailActivity then shows as the position.
                        String position = (String) orderInLibrary.get("positionSign");
                        // This is the OrderInLibrary id that AppointingDetailActivity later uses
                        // to mark the record received.
                        String objectId = orderInLibrary.getObjectId();
                        AppointingItem bookItem = new AppointingItem(imageUrl, title, author, school, position, objectId);
                        rows.add(bookItem);
                        adapter.notifyDataSetChanged();
                    }
                    sunFlower.setVisibility(View.GONE);
                    tipLabel.setVisibility(View.GONE);
                } else {
                    sunFlower.setVisibility(View.VISIBLE);
                    tipLabel.setVisibility(View.VISIBLE);
                }
            }
            // On failure the list stays as it was and a short network-error toast appears; the
            // empty-state views are not changed.
            public void onError(Throwable throwable) {
                Toast.makeText(rootView.getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
    }

    /**
     * Reloads on every resume so that orders signed elsewhere leave the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewRefresh();
        Log.d(TAG, "onResume: ");
    }
}

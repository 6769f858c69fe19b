/*
 * Shows the wanted books for one city, loaded from the Product table. setCity stores the city and
 * rebuilds the list once the view exists, and onResume rebuilds it as well. Each rebuild makes a
 * fresh row list and adapter and starts the query. The query's callback appends rows to the list
 * made for that rebuild and switches an empty-state picture and tip on or off.
 */
package com.example.yeyanan.pugongying.Home;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The books wanted in the chosen city that are legal, not chosen and not deleted, newest first.
 */
public class HomeFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    ArrayList<BookItemHome> bookList;
    private ImageView sunFlower;
    private TextView tipLabel;
    private String city;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }

    /**
     * Before onCreateView the city is only stored, and the first onResume then loads it.
     */
    public void setCity(String city) {
        this.city = city;
        if (rootView != null) {
            viewRefresh();
        }
    }

    /**
     * Views are looked up on every call because this runs on each resume and each city change. It
     * needs rootView, so it only works after onCreateView.
     */
    public void viewRefresh() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        sunFlower = rootView.findViewById(R.id.sun_flower);
        tipLabel = rootView.findViewById(R.id.tip_label);

        // The query starts before the new adapter is made, and its callback notifies whatever
        // adapter the field holds when results arrive.
        createData();

        // Each refresh would otherwise stack another divider on the same view.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }
        recyclerView.setHasFixedSize(true);
        // A new adapter over the list createData just made, so rows from the new query land in the
        // list this adapter shows.
        adapter = new BookAdapterHome(getActivity().getApplicationContext(), bookList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    public void createData() {
        bookList = new ArrayList<>();
        final ArrayList<BookItemHome> rows = bookList; // a slower, earlier load fills its own list, not this one
        if (city == null) { // no city chosen yet
            sunFlower.setVisibility(View.VISIBLE);
            tipLabel.setVisibility(View.VISIBLE);
            return;
        }

        AVQuery<AVObject> query = new AVQuery<>("Product");
        query.whereEqualTo("position", city);
        query.whereEqualTo("isLegal", true);
        query.whereEqualTo("selected", false);
        query.whereEqualTo("deleted", false);
        query.orderByDescending("createdAt");
        // include fetches each owner user along with its product, so getUsername below reads a
        // loaded user rather than a bare pointer.
        query.include("owner");

        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<AVObject> products) {
                // An empty result shows the picture and tip instead of a blank list.
                if (products.size() != 0) {
                    for (AVObject product : products) {
                        String title = (String) product.get("title");
                        String author = (String) product.get("author");
                        String describe = (String) product.get("describe");
                        String position = (String) product.get("position");
                        String positionDetail = (String) product.get("positionDetail");
                        String image = product.getAVFile("image").getUrl();
                        String owner = ((AVUser) product.get("owner")).getUsername();
                        // The creation time is rendered as year-month-day digits joined by dashes.
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(product.getCreatedAt());

                        rows.add(new BookItemHome(image, title, author, describe,
                                position, positionDetail, owner, date, product.getObjectId()));
                        adapter.notifyDataSetChanged();
                    }
                    sunFlower.setVisibility(View.GONE);
                    tipLabel.setVisibility(View.GONE);
                } else {
                    sunFlower.setVisibility(View.VISIBLE);
                    tipLabel.setVisibility(View.VISIBLE);
                }
            }
            // A failed query leaves the list empty and only shows a toast; the empty-state views
            // keep whatever visibility they had.
            public void onError(Throwable throwable) {
                Toast.makeText(rootView.getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the list match the server each time the tab comes back.
        viewRefresh();
    }
}

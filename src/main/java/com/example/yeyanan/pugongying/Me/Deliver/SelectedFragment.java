/*
 * Lists the current user's Delivery records that are marked selected, newest first, in a
 * RecyclerView of BookItemHome rows. Each onResume calls viewRefresh. viewRefresh looks up the
 * views, starts a fresh query through createData, and attaches a new adapter over the list that
 * this query fills. The query pulls in each delivery's product and that product's owner, so all
 * row fields come from one request. An empty result shows the sun-flower image and tip label in
 * place of rows.
 */
package com.example.yeyanan.pugongying.Me.Deliver;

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

import com.example.yeyanan.pugongying.Home.BookItemHome;
import com.example.yeyanan.pugongying.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectedFragment extends Fragment {
    /**
     * createData replaces this with a new list on every call, and the adapter built right after it
     * holds that same list object.
     */
    ArrayList<BookItemHome> bookList;
    View rootView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private ImageView sunFlower;
    private TextView tipLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_selected, container, false);
        return rootView;
    }

    /**
     * Needs rootView from onCreateView, which onResume guarantees. createData runs first so that
     * bookList already names the new list when the adapter is built over it below; building the
     * adapter first would bind it to the previous list.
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
        // A new layout manager and adapter replace the old ones on each resume, so rows from the
        // earlier visit are not carried over.
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new BookAdapterMeSelected(getActivity().getApplicationContext(), bookList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Resets bookList, then asks for Delivery records owned by the current user with selected set
     * to true, sorted by createdAt from newest.
     */
    public void createData() {
        bookList = new ArrayList<>();
        final ArrayList<BookItemHome> rows = bookList; // a slower, earlier load fills its own list, not this one
        AVQuery<AVObject> query = new AVQuery<>("Delivery");
        query.whereEqualTo("owner", AVUser.getCurrentUser());
        query.whereEqualTo("selected",true);
        query.orderByDescending("createdAt");
        // include asks the server to embed the product and the product's owner, so the getAVObject
        // and get calls below return filled objects.
        query.include("product");
        query.include("product.owner");
        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<AVObject> deliveries) {
                // A non-empty result adds one row per delivery and hides the empty-state image and
                // label, while an empty result shows them.
                if (deliveries.size() != 0) {
                    for (AVObject delivery : deliveries) {
                        // The row keeps the delivery's own objectId, not the product's, so the id
                        // passed on later names the Delivery record.
                        String id = delivery.getObjectId();
                        AVObject product = delivery.getAVObject("product");

                        String title = (String) product.get("title");
                        String author = (String) product.get("author");
                        String describe = (String) product.get("describe");
                        String position = (String) product.get("position");
                        String positionDetail = (String) product.get("positionDetail");
                        String imageUrl = product.getAVFile("image").getUrl();

                        AVUser ownerAVUser = (AVUser) product.get("owner");
                        String owner = ownerAVUser.getUsername();
                        // The owner's phone number fills the number slot of BookItemHome.
                        String number = ownerAVUser.getMobilePhoneNumber();

                        // The date shown is when the product was created, not the delivery,
                        // formatted as year-month-day in the device's default time zone.
                        Date date = product.getCreatedAt();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String dateStr = dateFormat.format(date);
                        BookItemHome bookItem = new BookItemHome(imageUrl, title, author, describe, position, positionDetail, owner, number, dateStr, id);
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
            // On failure the list stays as it was and only a short network-error toast appears;
            // the empty-state views are left unchanged.
            public void onError(Throwable throwable) {
                Toast.makeText(rootView.getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
    }

    /**
     * Reloading here rather than in onCreateView makes the list current each time the fragment
     * comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewRefresh();
    }
}

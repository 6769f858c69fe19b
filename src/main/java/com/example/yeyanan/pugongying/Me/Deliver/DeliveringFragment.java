/*
 * Lists the current user's delivery records that are not yet selected, newest first. When there
 * are none, it shows a placeholder image and tip. Every onResume calls viewRefresh, which looks up
 * the views, starts a new background query through createData and installs a fresh
 * BookAdapterMeDelivering over the new list. The query callback fills that list one record at a
 * time and notifies whichever adapter the field holds when the callback runs. A network error only
 * shows a toast.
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

public class DeliveringFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<BookItemHome> bookList;
    private ImageView sunFlower;
    private TextView tipLabel;
    /**
     * Kept from onCreateView so viewRefresh and the query callbacks can find views and a context
     * later.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_delivering, container, false);

        return rootView;
    }

    /**
     * Runs on each resume. The views are looked up again because this method, not onCreateView, is
     * where they are wired. The order matters: createData must create bookList before the new
     * adapter is built over it.
     */
    public void viewRefresh() {    //刷新 View
        recyclerView = rootView.findViewById(R.id.recyclerView);
        sunFlower = rootView.findViewById(R.id.sun_flower);
        tipLabel = rootView.findViewById(R.id.tip_label);

        createData();

        // 每次 onResume 都会刷新，分割线只添加一次
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        // The application context passed here is why the adapter adds NEW_TASK when starting the
        // detail screen.
        adapter = new BookAdapterMeDelivering(getActivity().getApplicationContext(), bookList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns at once; results arrive later through the Observer. A fresh list is created on every
     * call rather than clearing the old one.
     */
    public void createData() {  //获取后台数据
        bookList = new ArrayList<>();
        final ArrayList<BookItemHome> rows = bookList; // a slower, earlier load fills its own list, not this one

        // Selects Delivery rows owned by the logged-in user whose selected flag is false, sorted
        // by the delivery's own createdAt.
        AVQuery<AVObject> query = new AVQuery<>("Delivery");
        query.whereEqualTo("owner", AVUser.getCurrentUser());
        query.whereEqualTo("selected", false);
        query.orderByDescending("createdAt");
        // Including product and product.owner makes the server embed those pointed-to objects, so
        // the loop can read their fields without extra fetches.
        query.include("product");
        query.include("product.owner");

        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<AVObject> deliveries) {
                // An empty result shows the placeholder and tip. Any rows hide them once the whole
                // batch has been added.
                if (deliveries.size() != 0) {
                    for (AVObject delivery : deliveries) {
                        String objectId = delivery.getObjectId();

                        // The displayed book data comes from the linked product. Only objectId
                        // comes from the delivery row itself.
                        AVObject product = delivery.getAVObject("product");

                        String title = (String) product.get("title");
                        String author = (String) product.get("author");
                        String describe = (String) product.get("describe");
                        String position = (String) product.get("position");
                        String positionDetail = (String) product.get("positionDetail");
                        String image = product.getAVFile("image").getUrl();

                        AVUser userOwner = (AVUser) product.get("owner");
                        String owner = userOwner.getUsername();

                        //获取创建时间
                        Date createAt = product.getCreatedAt();
                        //Date 类型转字符串
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // Formats the product's creation time, not the delivery's, even though
                        // sorting uses the delivery's createdAt. The pattern gives a four-digit
                        // year, then a two-digit month and day, joined by hyphens.
                        String date = sdf.format(createAt);

                        BookItemHome book = new BookItemHome(image, title, author, describe,
                                position, positionDetail, owner, date, objectId);

                        rows.add(book);   //将从后台获取的 data 添加到 bookList
                        // Reads the adapter field when the callback runs, by which time
                        // viewRefresh has assigned it. Notifying inside the loop redraws after
                        // every added row.
                        adapter.notifyDataSetChanged();
                    }

                    sunFlower.setVisibility(View.GONE);
                    tipLabel.setVisibility(View.GONE);
                }
                else {
                    sunFlower.setVisibility(View.VISIBLE);
                    tipLabel.setVisibility(View.VISIBLE);
                }
            }
            public void onError(Throwable throwable) {
                // On failure a toast is shown, and the placeholder visibility stays as it was.
                Toast.makeText(rootView.getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() { }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so changes made on other screens show up here.
        viewRefresh();
    }
}

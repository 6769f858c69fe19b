/*
 * Lists the current user's library orders that are received, returning and finished, newest first.
 * onResume calls viewRefresh each time, which finds the views, starts a fresh query in createData
 * and sets a new LibraryFinishedAdapter over the new list. When the server answers, the callback
 * appends one LibraryFinishedItem per result to that list and notifies the adapter. The sunflower
 * image and tip label are hidden when there are results and shown when there are none.
 */
package com.example.yeyanan.pugongying.Me.Library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class LibraryFinishedFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Replaced with a new list on each createData call, and the adapter made in the same refresh
     * wraps this instance.
     */
    ArrayList<LibraryFinishedItem> bookList;
    /**
     * Assigned in onCreateView and read by viewRefresh, which runs from onResume after the view
     * exists.
     */
    View rootView;
    private ImageView sunFlower; // add a sun flower when the list is empty
    private TextView tipLabel; // add a tip label when the list is empty


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_library_finished, container, false);
    }

    // viewRefresh用于刷新页面，所有子页面的初始化工作都可以交给这个函数进行
    public void viewRefresh() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        sunFlower = rootView.findViewById(R.id.sun_flower);
        tipLabel = rootView.findViewById(R.id.tip_label);
        // Comes before the adapter is created because it swaps in the new bookList, which the
        // adapter below must wrap.
        createData();
        // called on every resume; add the divider only once
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new LibraryFinishedAdapter(getActivity().getApplicationContext(), bookList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    // 创建数据源，从服务器获取原始数据
    public void createData() {
        bookList = new ArrayList<LibraryFinishedItem>();
        final ArrayList<LibraryFinishedItem> rows = bookList; // a slower, earlier load fills its own list, not this one

        // Same table and filters as BackingFragment except that finished must be true. All
        // conditions must hold together, and newer orders come first.
        AVQuery<AVObject> query = new AVQuery<>("OrderInLibrary");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.whereEqualTo("received", true);
        query.whereEqualTo("returning", true);
        query.whereEqualTo("finished", true);
        query.orderByDescending("createdAt");
        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(List<AVObject> orderInLibraries) {
                // Zero results is the empty state: no rows are added and the sunflower and tip
                // become visible.
                if (orderInLibraries.size() != 0) {
                    for (AVObject orderInLibrary : orderInLibraries) {
                        // Each column is cast to String, so a value of another type in any of them
                        // would throw a ClassCastException here.
                        String url = (String) orderInLibrary.get("url");
                        String title = (String) orderInLibrary.get("title");
                        String author = (String) orderInLibrary.get("author");
                        String school = (String) orderInLibrary.get("school");
                        String position = (String) orderInLibrary.get("positionSign");
                        String objectId = (String) orderInLibrary.get("objectId");
                        LibraryFinishedItem item = new LibraryFinishedItem(url, title, author, school, position, objectId);
                        rows.add(item);
                        // This call sits inside the loop, so the adapter is told of a change once
                        // for each added order.
                        adapter.notifyDataSetChanged();
                    }
                    sunFlower.setVisibility(View.GONE);
                    tipLabel.setVisibility(View.GONE);
                }
                // 这里其实会有一个网络请求，如果登录的时候没有联网，那么可以提示一下网络不给力
                else {
                    sunFlower.setVisibility(View.VISIBLE);
                    tipLabel.setVisibility(View.VISIBLE);
                }
            }

            public void onError(Throwable throwable) {
                // The list is left as it was and the empty-state views are not changed, so only
                // the toast signals the failure.
                Toast.makeText(rootView.getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            public void onComplete() {
            }
        });
        return;

    }

    @Override
    public void onResume() {
        super.onResume();
        // viewRefresh交给了onResume()函数
        // 这样说明每次进入页面前都会刷新页面数据
        viewRefresh();
    }

}

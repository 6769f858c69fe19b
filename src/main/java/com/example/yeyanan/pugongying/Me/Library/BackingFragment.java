/*
 * Lists the current user's library orders that are received and being returned but not yet
 * finished, newest first. Each onResume calls viewRefresh, which looks up the views, starts a new
 * server query through createData and attaches a fresh BackingAdapter over the new list. When the
 * query answers, its callback appends one BackingItem per result to that list and notifies the
 * adapter. It shows the sunflower image and tip label only when no order matched.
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

public class BackingFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Replaced by createData on every refresh, and the adapter built right after it wraps this
     * same instance.
     */
    ArrayList<BackingItem>  bookList;
    /**
     * Set in onCreateView. viewRefresh depends on it and runs only from onResume, which comes
     * after the view is created.
     */
    View rootView;
    private ImageView sunFlower; // add a sun flower when the list is empty
    private TextView tipLabel; // add a tip label when the list is empty


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_backing, container, false);
    }

    public void viewRefresh(){
        recyclerView=rootView.findViewById(R.id.recyclerView);
        sunFlower = rootView.findViewById(R.id.sun_flower);
        tipLabel = rootView.findViewById(R.id.tip_label);
        // Must run before the adapter is built below, because it replaces bookList and the adapter
        // has to wrap the new list that the query callback fills.
        createData();
        // called on every resume; add the divider only once
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }
        recyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(getActivity());
        adapter=new BackingAdapter(getActivity().getApplicationContext(),bookList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    public void createData(){
        bookList=new ArrayList<BackingItem>();
        final ArrayList<BackingItem> rows = bookList; // a slower, earlier load fills its own list, not this one

        // The equality filters must all hold together: an order shows here only while received and
        // returning are true and finished is false. LibraryFinishedFragment runs the same query
        // with finished set to true.
        AVQuery<AVObject> query = new AVQuery<>("OrderInLibrary");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.whereEqualTo("received", true);
        query.whereEqualTo("returning", true);
        query.whereEqualTo("finished", false);
        query.orderByDescending("createdAt");
        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<AVObject> orderInLibraries) {
                // With results, rows are added and the empty-state views are hidden once the loop
                // ends. With none, nothing is added and those views are shown.
                if(orderInLibraries.size()!=0){
                    for(AVObject orderInLibrary:orderInLibraries) {
                        // Each column is cast to String, so a value of another type in any of them
                        // would throw a ClassCastException here.
                        String url=(String)orderInLibrary.get("url");
                        String title=(String)orderInLibrary.get("title");
                        String author=(String)orderInLibrary.get("author");
                        String school=(String)orderInLibrary.get("school");
                        String position=(String)orderInLibrary.get("positionSign");
                        String objectId=(String)orderInLibrary.get("objectId");
                        BackingItem item=new BackingItem(url, title, author, school, position,objectId);
                        rows.add(item);
                        adapter.notifyDataSetChanged();

                    }
                    sunFlower.setVisibility(View.GONE);
                    tipLabel.setVisibility(View.GONE);
                }
                // 这里其实会有一个网络请求，如果登录的时候没有联网，那么可以提示一下网络不给力
                else{
                    sunFlower.setVisibility(View.VISIBLE);
                    tipLabel.setVisibility(View.VISIBLE);
                }
            }
            public void onError(Throwable throwable) {
                // On failure no rows are added and the empty-state views keep their previous
                // visibility, so the toast is the only sign of the error.
                Toast.makeText(rootView.getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
        return;

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning to this screen always shows fresh server data.
        viewRefresh();
    }


}

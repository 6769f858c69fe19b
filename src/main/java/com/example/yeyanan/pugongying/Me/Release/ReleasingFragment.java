/*
 * Lists the signed-in user's own books that are still open and not selected, querying the server
 * anew on every resume. onResume leads to viewRefresh, which binds the widgets, calls createData
 * to start the background query, and then sets a new layout manager and adapter over the list that
 * call created. The observer later appends one item per product to that list and notifies the
 * adapter. Whether the sunflower and tip label show depends only on whether the result was empty.
 */
package com.example.yeyanan.pugongying.Me.Release;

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

import cn.leancloud.AVFile;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReleasingFragment extends Fragment{
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private ImageView sunFlower;
    private TextView tipLabel;

    /**
     * Each createData call swaps in a new list; the adapter created just after it shares that
     * list.
     */
    ArrayList<BookItemMeReleasing> bookList;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Stored so that viewRefresh, which runs later from onResume, can find the child views.
        rootView =inflater.inflate(R.layout.fragment_releasing,container,false);
        return rootView;
    }

    public void viewRefresh(){
        // Views are looked up again on every refresh rather than cached once.
        recyclerView=rootView.findViewById(R.id.recyclerView);
        sunFlower = rootView.findViewById(R.id.sun_flower);
        tipLabel = rootView.findViewById(R.id.tip_label);

        createData();

        // viewRefresh runs on every resume; add the divider only once
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(
                    new DividerItemDecoration(recyclerView.getContext(),DividerItemDecoration.VERTICAL));
        }
        recyclerView.setHasFixedSize(true);

        // Both are rebuilt per refresh, discarding the previous adapter and the rows it held.
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new BookAdapterMeReleasing(getActivity().getApplicationContext(),bookList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void createData() {
        bookList=new ArrayList<BookItemMeReleasing>();
        final ArrayList<BookItemMeReleasing> rows = bookList; // a slower, earlier load fills its own list, not this one

        // Same filters as the selected tab except selected is false: current user's Product rows,
        // not deleted, not finished, newest first.
        AVQuery<AVObject> query = new AVQuery<>("Product");
        query.whereEqualTo("deleted",false);
        query.whereEqualTo("selected",false);
        query.whereEqualTo("finished",false);
        query.whereEqualTo("owner", AVUser.getCurrentUser());
        query.orderByDescending("createdAt");

        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(List<AVObject> products) {
                // Zero rows reveals the sunflower and tip; one or more hides them.
                if(products.size()!=0){
                    for(AVObject product : products){
                        // Every product contributes its image URL, title, author, town, detail
                        // location and object id to one list item.
                        AVFile imageFile = product.getAVFile("image");
                        String bookImg=imageFile.getUrl();
                        String bookName=(String)product.get("title");
                        String authorName=(String)product.get("author");
                        String locationTown=(String)product.get("positionTown");
                        String locationDetail=(String)product.get("positionDetail");
                        String objectId=product.getObjectId();
                        BookItemMeReleasing item=new BookItemMeReleasing(bookImg,bookName,authorName,locationTown,locationDetail,objectId);
                        rows.add(item);
                        // Uses whatever adapter the field holds when results arrive, notifying
                        // once per appended row.
                        adapter.notifyDataSetChanged();
                    }
                    sunFlower.setVisibility(View.GONE);
                    tipLabel.setVisibility(View.GONE);
                }else{
                    sunFlower.setVisibility(View.VISIBLE);
                    tipLabel.setVisibility(View.VISIBLE);
                }
            }

            // Errors are told; they leave the list empty and the placeholder as it was.
            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(rootView.getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Each resume rebuilds the list from a fresh query.
        viewRefresh();
    }
}

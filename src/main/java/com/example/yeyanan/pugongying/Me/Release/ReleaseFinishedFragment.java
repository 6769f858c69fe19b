/*
 * Lists the current user's released books that have been both selected and finished, rebuilding
 * the list each time the fragment resumes. onResume calls viewRefresh, which finds the views in
 * the inflated root, starts createData and installs a fresh LinearLayoutManager and adapter over
 * the new bookList. createData queries Product records. When the results arrive, it adds one
 * BookItemMeReleasing per product and toggles the empty-state image and tip.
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

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReleaseFinishedFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Set in onCreateView; viewRefresh and the error toast read views and context from it, so
     * onCreateView must have run first.
     */
    View rootView;
    ArrayList<BookItemMeReleasing> bookList;

    private ImageView sunFlower;
    private TextView tipLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_release_finished, container, false);
        return rootView;
    }

    /**
     * Everything here is rebuilt on each call; the adapter and layout manager are replaced, so no
     * list state carries over between resumes.
     */
    public void viewRefresh(){
        recyclerView = rootView.findViewById(R.id.recyclerView);
        sunFlower = rootView.findViewById(R.id.sun_flower);
        tipLabel = rootView.findViewById(R.id.tip_label);
        createData();
        // called on every resume; add the divider only once
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                    DividerItemDecoration.VERTICAL));
        }
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        // Built over the bookList that createData just replaced, so it starts empty and shows rows
        // as the query callback adds them.
        adapter = new BookAdapterMeReleaseFinished(getActivity().getApplicationContext(),bookList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void  createData() {
        bookList = new ArrayList<>();
        final ArrayList<BookItemMeReleasing> rows = bookList; // a slower, earlier load fills its own list, not this one
        AVQuery<AVObject> productQ = new AVQuery<>("Product");
        // All conditions must hold together: not deleted, selected, finished and owned by the
        // signed-in user, with the newest records first.
        productQ.whereEqualTo("deleted", false);
        productQ.whereEqualTo("selected", true);
        productQ.whereEqualTo("finished", true);
        productQ.whereEqualTo("owner", AVUser.getCurrentUser());
        productQ.orderByDescending("createdAt");
        productQ.findInBackground().subscribe(new Observer<List<AVObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<AVObject> products) {
                if(products.size()!=0) {
                    for (AVObject product :
                            products) {
                        // Reads the URL from the product's image file, so each matching product is
                        // expected to carry one.
                        String imageurl = product.getAVFile("image").getUrl();
                        String bookTitle = (String) product.get("title");
                        String author = (String) product.get("author");
                        String positionTown = (String) product.get("positionTown");
                        String positionDetail = (String) product.get("positionDetail");
                        String objectId = product.getObjectId();

                        BookItemMeReleasing bookItemMeReleasing = new BookItemMeReleasing(
                                imageurl, bookTitle, author, positionTown, positionDetail, objectId
                        );
                        rows.add(bookItemMeReleasing);
                        // Uses the adapter field as it is when the callback runs, which is the
                        // adapter built in the same viewRefresh unless another resume has replaced
                        // it.
                        adapter.notifyDataSetChanged();
                    }
                    sunFlower.setVisibility(View.GONE);
                    tipLabel.setVisibility(View.GONE);
                }else {
                    // When no products match, the sunflower image and tip show in place of the
                    // list.
                    sunFlower.setVisibility(View.VISIBLE);
                    tipLabel.setVisibility(View.VISIBLE);
                }

            }
            public void onError(Throwable throwable) {
                Toast.makeText(rootView.getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
    }

    @Override
    public void  onResume() {
        super.onResume();
        viewRefresh();
    }
}

/*
 * Lists the signed-in user's own books that are selected but not yet finished, reloading them each
 * time the fragment resumes. onResume calls viewRefresh, which looks up the views, starts the
 * query through createData, then installs a new layout manager and adapter over the fresh
 * bookList. When the server answers, the callback fills that list, notifies the adapter, and
 * toggles the sunflower image and tip label. The placeholder appears only when the query returns
 * no rows.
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

public class ReleaseSelectedFragment extends Fragment{
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private ImageView sunFlower;
    private TextView tipLabel;


    /**
     * Replaced by a new list on every createData call; the adapter built right afterwards wraps
     * that newest list.
     */
    ArrayList<BookItemMeReleasing> bookList;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Kept in a field because viewRefresh, run from onResume after this method, finds its
        // views through it.
        rootView =inflater.inflate(R.layout.fragment_release_selected,container,false);
        return rootView;
    }

    public void viewRefresh(){
        // Lookups repeat on every refresh, so the fields always point at this view's widgets.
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

        // A new layout manager and adapter each refresh replace the old ones, so the list shown is
        // the one createData has just created.
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new BookAdapterMeReleaseSelected(getActivity().getApplicationContext(),bookList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void createData() {
        bookList=new ArrayList<BookItemMeReleasing>();
        final ArrayList<BookItemMeReleasing> rows = bookList; // a slower, earlier load fills its own list, not this one

        // Matches Product rows owned by the current user that are not deleted, are selected and
        // are not finished, newest first.
        AVQuery<AVObject> query = new AVQuery<>("Product");
        query.whereEqualTo("deleted",false);
        query.whereEqualTo("selected",true);
        query.whereEqualTo("finished",false);
        query.whereEqualTo("owner", AVUser.getCurrentUser());
        query.orderByDescending("createdAt");

        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            public void onNext(List<AVObject> products) {
                // An empty result shows the sunflower and tip as an empty-state placeholder; any
                // row hides them.
                if(products.size()!=0){
                    for(AVObject product : products){
                        // Each row turns its image file into a URL and copies the title, author,
                        // town, detail location and object id into one list item.
                        AVFile imageFile = product.getAVFile("image");
                        String bookImg=imageFile.getUrl();
                        String bookName=(String)product.get("title");
                        String authorName=(String)product.get("author");
                        String locationTown=(String)product.get("positionTown");
                        String locationDetail=(String)product.get("positionDetail");
                        String objectId=product.getObjectId();
                        BookItemMeReleasing item=new BookItemMeReleasing(bookImg,bookName,authorName,locationTown,locationDetail,objectId);
                        rows.add(item);
                        // Reads the adapter field at callback time and notifies after each added
                        // row, so the list grows one item at a time.
                        adapter.notifyDataSetChanged();
                    }
                    sunFlower.setVisibility(View.GONE);
                    tipLabel.setVisibility(View.GONE);
                }else{
                    sunFlower.setVisibility(View.VISIBLE);
                    tipLabel.setVisibility(View.VISIBLE);
                }
            }
            // On failure the user is told; the list stays empty and the placeholder keeps its last
            // visibility.
            public void onError(Throwable throwable) {
                Toast.makeText(rootView.getContext(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refreshing on each resume re-runs the query, so changes made elsewhere show up on
        // return.
        viewRefresh();
    }
}

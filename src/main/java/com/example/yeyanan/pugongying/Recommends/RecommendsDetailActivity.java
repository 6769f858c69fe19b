/*
 * Shows one recommended reading list as a scrolling list of books loaded from a LeanCloud table.
 * onCreate sets up the toolbar and reads the index passed in the intent. It then starts the query
 * through createData and attaches a RecyclerView whose adapter shares bookList. Query results
 * become RecommendsDetailItem rows that are appended to that shared list, and the adapter is then
 * told to redraw. createData must run before the adapter is built, because the adapter keeps the
 * list object it is given.
 */
package com.example.yeyanan.pugongying.Recommends;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.example.yeyanan.pugongying.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RecommendsDetailActivity extends AppCompatActivity {

    /**
     * The adapter holds this same object and the query callback appends to it. Replacing it after
     * the adapter is built would leave the adapter reading the old list.
     */
    ArrayList<RecommendsDetailItem> bookList;


    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Index of the list tapped on the previous screen, or 0 if the intent carries no such extra.
     */
    private  int    position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommends_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);    //不显示 标题
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //显示返回按钮
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("推荐详情");
        toolbarTitle.setTextSize(20);

        position = getIntent().getIntExtra("position",0);
        createData();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        adapter = new RecommendsDetailAdapter(getApplicationContext(),bookList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


    }
    /**
     * Picks the table from position: 0 reads Gaokao300, 1 reads Kid100, and any other value,
     * including a negative one, reads Programmer250.
     */
    public void createData() {
        bookList =new ArrayList<>();
        AVQuery<AVObject> query;
        if(position==0)
        {
            query=new AVQuery<>("Gaokao300");
        }
        else if(position==1)
        {
            query=new AVQuery<>("Kid100");
        }
        else {
            query=new AVQuery<>("Programmer250");
        }
        // Rows are appended when the results arrive. A failed query is told and leaves the
        // list empty.
        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(List<AVObject> books) {
                for (AVObject book : books) {
                    // Each field is cast to String, so a record that holds another type under one
                    // of these keys throws ClassCastException here.
                    String url = (String) book.get("url");
                    String title=(String) book.get("title");
                    String author =(String) book.get("author");
                    String describe=(String) book.get("describe");
                    RecommendsDetailItem bookItem=new RecommendsDetailItem(url,title,author,describe);
                    bookList.add(bookItem);
                    // Redraws the whole list. The adapter reads bookList directly, so the new row
                    // appears without being passed in.
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(RecommendsDetailActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onComplete() {
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes this
            // screen. Other items fall through to the default handling.
            case android.R.id.home:
                finish();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }
}

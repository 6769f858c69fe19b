/*
 * Builds the recommendations tab: a toolbar installed on the host activity and a list of three
 * fixed reading lists. Each list shows a title and three sample book names. The entries are
 * created here in code and handed to RecommendsFragmentAdapter, which opens the detail screen for
 * a tapped entry. Their order matters, because the detail screen picks its table from the tapped
 * index.
 */
package com.example.yeyanan.pugongying.Recommends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yeyanan.pugongying.R;

import java.util.ArrayList;

public class RecommendsFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<RecommendsFragmentItem> recommendsList;
    public RecommendsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_recommends, container, false);
        Toolbar toolbar=view.findViewById(R.id.toolbar);
        // 设置 Toolbar
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        ((AppCompatActivity)this.getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);    //不显示 标题
        toolbarTitle.setText("推荐");
        toolbarTitle.setTextSize(25);

        // Indexes 0, 1 and 2 here are sent as position to RecommendsDetailActivity, which loads
        // Gaokao300, Kid100 and Programmer250 for them. Reordering these rows changes which table
        // each one opens.
        recommendsList=new ArrayList<>();
        recommendsList.add(new RecommendsFragmentItem("高考前必读的书","1.平凡的世界","2.天浴","3.天龙八部"));
        recommendsList.add(new RecommendsFragmentItem("幼儿读物","1.淘气包马小跳","2.唐诗三百首","3.草房子"));
        recommendsList.add(new RecommendsFragmentItem("程序员自我修养","1.Python编程从入门到实践","2.C++ Primer Plus","3.DEEP LEARNING 深度学习"));

        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        // Passes the application context rather than the activity. The adapter starts activities
        // from this context, which is why it sets FLAG_ACTIVITY_NEW_TASK.
        adapter = new RecommendsFragmentAdapter(getActivity().getApplicationContext(),
                recommendsList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }
}

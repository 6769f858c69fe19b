/*
 * Binds the fixed reading lists to rows of a title and three book names, and turns a tap on a row
 * into a launch of RecommendsDetailActivity. The click listener is attached once per view holder
 * in onCreateViewHolder. It looks up the holder's current position at tap time instead of
 * remembering the bound one, so a recycled holder reports the row it now shows. That index travels
 * as the position extra the detail screen uses to choose its table.
 */
package com.example.yeyanan.pugongying.Recommends;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yeyanan.pugongying.R;

import java.util.ArrayList;

public class RecommendsFragmentAdapter extends RecyclerView.Adapter<RecommendsFragmentAdapter.RecommendsViewHolder> {
    private static final String TAG="RecommendsFragmentAdapt";
    private ArrayList<RecommendsFragmentItem> mRecommendsList;
    private Context mContext;
    public static class  RecommendsViewHolder extends RecyclerView.ViewHolder{
        /**
         * Root view of the row, kept so that the whole row acts as the click target.
         */
        public View recommendsView;
        public TextView title,book1,book2,book3;
        public RecommendsViewHolder(View recommendsView){
            super(recommendsView);
            this.recommendsView=recommendsView;
            title=recommendsView.findViewById(R.id.title);
            book1=recommendsView.findViewById(R.id.book1);
            book2=recommendsView.findViewById(R.id.book2);
            book3=recommendsView.findViewById(R.id.book3);
        }
    }
    public RecommendsFragmentAdapter(Context context,ArrayList<RecommendsFragmentItem> recommendsList)
    {
        mRecommendsList=recommendsList;
        mContext=context;
    }
    @Override
    public RecommendsViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_item_recommends,parent,false);
        final RecommendsViewHolder rvh=new RecommendsViewHolder(view);
        rvh.recommendsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到相应的活动
                int position=rvh.getAdapterPosition();
                Intent intent=new Intent(mContext,RecommendsDetailActivity.class);
                // Needed because mContext is the application context here, and Android requires
                // this flag to start an activity from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The key must match the extra read by RecommendsDetailActivity. For example,
                // index 2 makes it load Programmer250.
                intent.putExtra("position",position);
                mContext.startActivity(intent);

            }
        });
        return rvh;
    }
    @Override
    public void onBindViewHolder(RecommendsViewHolder holder, int position){
        RecommendsFragmentItem recommendsFragmentItem = mRecommendsList.get(position);
        holder.title.setText(recommendsFragmentItem.getmTitle());
        holder.book1.setText(recommendsFragmentItem.getmBook1());
        holder.book2.setText(recommendsFragmentItem.getmBook2());
        holder.book3.setText(recommendsFragmentItem.getmBook3());
    }
    @Override
    public int getItemCount(){
        return mRecommendsList.size();
    }
}

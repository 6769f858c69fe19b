/*
 * Binds RecommendsDetailItem rows to the book item layout in the detail list. onCreateViewHolder
 * inflates a row and caches its cover and three text views in RecommendsViewHolder.
 * onBindViewHolder fills them from the list entry at the given position and loads the cover with
 * Picasso. The list is the one the activity hands in, so rows added there appear once
 * notifyDataSetChanged is called.
 */
package com.example.yeyanan.pugongying.Recommends;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yeyanan.pugongying.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecommendsDetailAdapter extends RecyclerView.Adapter<RecommendsDetailAdapter.RecommendsViewHolder> {
    private static final String TAG="RecommendsDetailAdapter";
    /**
     * Kept by reference rather than copied, and its size is the row count.
     */
    private ArrayList<RecommendsDetailItem> mBookList;
    private Context mContext;

    public static class  RecommendsViewHolder extends RecyclerView.ViewHolder{
        public ImageView bookImageView;
        public TextView bookTitle,bookAuthor,describe;

        public RecommendsViewHolder(View itemView){
            super(itemView);
            bookImageView=itemView.findViewById(R.id.imageView);
            bookTitle=itemView.findViewById(R.id.bookTitle);

            bookAuthor=itemView.findViewById(R.id.bookAuthor);
            describe=itemView.findViewById(R.id.describe);
        }
    }
    public RecommendsDetailAdapter(Context context,ArrayList<RecommendsDetailItem> bookList)
    {
        mBookList=bookList;
        mContext=context;
    }
    @Override
    public RecommendsViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_item_recommends_detail,parent,false);
        RecommendsViewHolder rvh=new RecommendsViewHolder(view);
        return rvh;
    }
    @Override
    public void onBindViewHolder(RecommendsViewHolder holder,int position){
        RecommendsDetailItem currentItem=mBookList.get(position);
        // a record without a url shows no cover
        String imageUrl=currentItem.getmImageurl()==null ? null : currentItem.getmImageurl().replaceFirst("^http:","https:");
        // String.valueOf logs a null url as the text null instead of failing.
        Log.d(TAG, String.valueOf(imageUrl));
        // If the image fails to load, the account icon drawable is shown in its place.
        Picasso.with(mContext).load(imageUrl).error(R.drawable.ic_account_circle_black_24dp).into(holder.bookImageView);
        Picasso.with(mContext).setLoggingEnabled(true);
        holder.bookTitle.setText(currentItem.getmTitle());
        holder.bookAuthor.setText(currentItem.getmAuthor());
        holder.describe.setText(currentItem.getmDescribe());
    }
    @Override

    public int getItemCount(){
        return mBookList.size();
    }

}

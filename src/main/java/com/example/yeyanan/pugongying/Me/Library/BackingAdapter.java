/*
 * Shows the user's library orders as rows with a cover, title and author, and opens
 * BackingDetailActivity for the tapped row. The fragment passes in the list that its query
 * callback fills. Binding and the click handler both index into that list by position. A click
 * copies the row's title, author, school, position and object id into intent extras under the
 * EXTRA_ keys, and the detail screen reads them back with the same constants.
 */
package com.example.yeyanan.pugongying.Me.Library;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yeyanan.pugongying.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BackingAdapter extends RecyclerView.Adapter<BackingAdapter.BackingViewHolder> {
    private ArrayList<BackingItem> mBookList;
    private Context mContext;
    /**
     * The keys are prefixed with the package name so they cannot clash with extras set by other
     * components.
     */
    public static final String EXTRA_TITLE="com.example.yeyanan.pugongying.Me.Library.EXTRA_TITLE";
    public static final String EXTRA_AUTHOR="com.example.yeyanan.pugongying.Me.Library.EXTRA_AUTHOR";
    public static final String EXTRA_SCHOOL="com.example.yeyanan.pugongying.Me.Library.EXTRA_SCHOOL";
    public static final String EXTRA_POSITION="com.example.yeyanan.pugongying.Me.Library.EXTRA_POSITION";
    public static final String EXTRA_OBJECTID="com.example.yeyanan.pugongying.Me.Library.EXTRA_OBJECTID";


    /**
     * The list is stored by reference, so rows the caller adds later appear once it calls
     * notifyDataSetChanged.
     */
    public BackingAdapter(Context context, ArrayList<BackingItem> bookList)
    {
        mBookList=bookList;
        mContext=context;
    }


    public static class BackingViewHolder extends RecyclerView.ViewHolder{
        public View bookView;
        public ImageView bookImageView;
        public TextView bookTitle;
        public TextView bookAuthor;

        public BackingViewHolder(View view){
            super(view);
            bookView=view;
            bookImageView=view.findViewById(R.id.imageView);
            bookTitle =view.findViewById(R.id.bookTitle);
            bookAuthor=view.findViewById(R.id.bookAuthor);
        }
    }

    @Override
    public BackingViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_library,parent,false);
        final BackingViewHolder viewHolder = new BackingViewHolder(view);

        // The listener is attached once per holder here, not in onBindViewHolder. It therefore
        // asks the holder for its position at click time, so a recycled holder opens the row it
        // currently shows.
        viewHolder.bookView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                int position = viewHolder.getAdapterPosition();
                Intent newIntent = new Intent(mContext, BackingDetailActivity.class);
                // BackingFragment builds this adapter with the application context, which has no
                // task of its own. Starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra(EXTRA_TITLE, mBookList.get(position).getmTitle());
                newIntent.putExtra(EXTRA_AUTHOR,mBookList.get(position).getmAuthor());
                newIntent.putExtra(EXTRA_SCHOOL, mBookList.get(position).getmSchool());
                newIntent.putExtra(EXTRA_POSITION, mBookList.get(position).getmPosition());
                newIntent.putExtra(EXTRA_OBJECTID, mBookList.get(position).getmObjectId());
                mContext.startActivity(newIntent);

            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BackingViewHolder holder, int position){
        BackingItem currentItem=mBookList.get(position);

        String imageUrl = currentItem.getmImageurl();
        // 把地址开头的 "http" 换成 "https"; an order without a url shows no cover
        String newImageUrl = imageUrl == null ? null : imageUrl.replaceFirst("^http:", "https:");
        // If the image fails to load, the account icon drawable is shown in place of the cover.
        Picasso.with(mContext).load(newImageUrl).error(R.drawable.ic_account_circle_black_24dp).into(holder.bookImageView);
        Picasso.with(mContext).setLoggingEnabled(true);
        holder.bookTitle.setText(currentItem.getmTitle());
        holder.bookAuthor.setText(currentItem.getmAuthor());

    }
    @Override
    public int getItemCount(){
        return mBookList.size();
    }


}

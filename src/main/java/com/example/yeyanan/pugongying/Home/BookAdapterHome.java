/*
 * Binds a list of BookItemHome records to RecyclerView rows and turns a tap on a row into a launch
 * of BookDetailHomeActivity. onCreateViewHolder inflates the row layout and attaches one click
 * listener to each new holder. onBindViewHolder fills that holder's views from the list entry at
 * the bound position. At click time the listener looks up the holder's current position in the
 * same list and copies eight of the item's fields into Intent extras under the EXTRA_ keys, which
 * the detail screen reads back. The list is held by reference, so the caller's later changes to it
 * appear once the caller notifies the adapter.
 */
package com.example.yeyanan.pugongying.Home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yeyanan.pugongying.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BookAdapterHome extends RecyclerView.Adapter<BookAdapterHome.BookViewHolder>  {
    /**
     * Assigned the caller's list directly with no copy. getItemCount, binding and the click
     * handler all read this same instance.
     */
    private ArrayList<BookItemHome> mBookList;
    private Context mContext;
    /**
     * These extra keys are shared with BookDetailHomeActivity, which reads each value with
     * getStringExtra under the same constant. If a key is renamed on one side only, getStringExtra
     * returns null and that field shows empty.
     */
    public static final String EXTRA_TITLE = "com.example.yeyanan.pugongying.Home.EXTRA_TITLE";
    public static final String EXTRA_AUTHOR = "com.example.yeyanan.pugongying.Home.EXTRA_AUTHOR";
    public static final String EXTRA_DESCRIBE = "com.example.yeyanan.pugongying.Home.EXTRA_DESCRIBE";
    public static final String EXTRA_POSITION = "com.example.yeyanan.pugongying.Home.EXTRA_POSITION";
    public static final String EXTRA_DETAIL_POSITION = "com.example.yeyanan.pugongying.Home.EXTRA_DETAIL_POSITION";
    public static final String EXTRA_OWNER = "com.example.yeyanan.pugongying.Home.EXTRA_OWNER";
    public static final String EXTRA_DATE = "com.example.yeyanan.pugongying.Home.EXTRA_DATE";
    public static final String EXTRA_OBJECTID = "com.example.yeyanan.pugongying.Home.EXTRA_OBJECTID";

    public BookAdapterHome(Context context, ArrayList<BookItemHome> bookList){
        mBookList = bookList;
        mContext = context;

    }

    @NonNull
    @Override
    public BookAdapterHome.BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_home, parent, false);
        // Declared final so the anonymous listener can ask the holder for its position when
        // clicked. Holders are reused for other rows, so the position at creation time would be
        // stale.
        final BookViewHolder bvh = new BookViewHolder(v);
        bvh.bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so the
                // extras match whichever item this reused holder currently shows.
                int position = bvh.getAdapterPosition();
                Intent i = new Intent(mContext, BookDetailHomeActivity.class);
                // An Activity can be started from a context that is not an Activity only if
                // NEW_TASK is set, and mContext is whatever context the adapter was built with.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(EXTRA_TITLE, mBookList.get(position).getmTitle());
                i.putExtra(EXTRA_AUTHOR, mBookList.get(position).getmAuthor());
                i.putExtra(EXTRA_DESCRIBE, mBookList.get(position).getmDescribe());
                i.putExtra(EXTRA_POSITION, mBookList.get(position).getmPosition());
                i.putExtra(EXTRA_DETAIL_POSITION, mBookList.get(position).getmPositionDetail());
                i.putExtra(EXTRA_OWNER, mBookList.get(position).getmOwner());
                i.putExtra(EXTRA_DATE, mBookList.get(position).getmDate());
                i.putExtra(EXTRA_OBJECTID, mBookList.get(position).getObjectId());
                mContext.startActivity(i);
            }
        });
        return bvh;
    }

    @Override
    public void onBindViewHolder(@NonNull BookAdapterHome.BookViewHolder holder, int position) {
        BookItemHome currentItem = mBookList.get(position);
        String imageUrl = currentItem.getmImageurl();

        String picassoUrl = imageUrl.replaceFirst("^http:", "https:");

        // If loading fails, the account icon is shown instead of the cover. Because the target is
        // the holder's ImageView, a rebind of a reused holder replaces any load still pending for
        // that view.
        Picasso.with(mContext).load(picassoUrl).error(R.drawable.ic_account_circle_black_24dp).into(holder.bookImageView);
        Picasso.with(mContext).setLoggingEnabled(true);
        holder.bookTitle.setText(currentItem.getmTitle());
        holder.bookAuthor.setText(currentItem.getmAuthor());
        // The Chinese prefixes label the exchange address, the publisher and the publish time.
        holder.positionDetail.setText("交换地址：" + currentItem.getmPositionDetail());
        holder.owner.setText("发布人：" + currentItem.getmOwner());
        holder.date.setText("发布时间：" + currentItem.getmDate());
    }

    @Override
    public int getItemCount() {
        return mBookList.size();
    }

    /**
     * Looks up the row's child views once, so that each bind can set text without searching the
     * layout again. bookView is the whole row and is the view that receives clicks.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView bookImageView;
        public TextView bookTitle;
        public TextView bookAuthor;
        public TextView describe;
        public TextView position;
        public TextView positionDetail;
        public TextView owner;
        public TextView date;
        public View bookView;

        public BookViewHolder(View itemView) {

            super(itemView);

            bookView = itemView;
            bookImageView = itemView.findViewById(R.id.imageView);
            bookTitle = itemView.findViewById(R.id.bookTitle);
            bookAuthor = itemView.findViewById(R.id.bookAuthor);
            describe = itemView.findViewById(R.id.describe);
            position = itemView.findViewById(R.id.position);
            positionDetail = itemView.findViewById(R.id.positionDetail);
            owner = itemView.findViewById(R.id.owner);
            date = itemView.findViewById(R.id.date);
        }

    }

}

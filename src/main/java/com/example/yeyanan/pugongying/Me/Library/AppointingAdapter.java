/*
 * Binds AppointingItem rows to the book_item_library layout and opens AppointingDetailActivity for
 * a row when it is tapped. The constructor keeps the caller's list by reference, so the owner of
 * that list can add rows and call notifyDataSetChanged to show them. The EXTRA_ constants are the
 * keys that AppointingDetailActivity reads back, so both sides share one definition.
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

public class AppointingAdapter extends RecyclerView.Adapter<AppointingAdapter.AppointingViewHolder> {

    public static final String EXTRA_TITLE = "com.example.yeyanan.pugongying.Me.Library.EXTRA_TITLE";
    public static final String EXTRA_AUTHOR = "com.example.yeyanan.pugongying.Me.Library.EXTRA_AUTHOR";
    public static final String EXTRA_SCHOOL = "com.example.yeyanan.pugongying.Me.Library.EXTRA_SCHOOL";
    public static final String EXTRA_POSITION = "com.example.yeyanan.pugongying.Me.Library.EXTRA_POSITION";
    public static final String EXTRA_OBJECTID = "com.example.yeyanan.pugongying.Me.Library.EXTRA_OBJECTID";

    private ArrayList<AppointingItem> mBookList;
    private Context mContext;

    /**
     * Looks up the three child views once per inflated row, so binding does not search the view
     * tree again.
     */
    public static class AppointingViewHolder extends RecyclerView.ViewHolder {
        public View bookView;
        public ImageView bookImageView;
        public TextView bookTitle;
        public TextView bookAuthor;

        public AppointingViewHolder(View v) {
            super(v);
            bookView = v;
            bookImageView = v.findViewById(R.id.imageView);
            bookTitle = v.findViewById(R.id.bookTitle);
            bookAuthor = v.findViewById(R.id.bookAuthor);
        }
    }

    /**
     * The context given here serves both for starting activities and for Picasso, which is why the
     * click path sets FLAG_ACTIVITY_NEW_TASK.
     */
    public AppointingAdapter(Context context, ArrayList<AppointingItem> bookList) {
        mBookList = bookList;
        mContext = context;
    }

    @Override

    public AppointingAdapter.AppointingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_library, parent, false);
        final AppointingViewHolder avh = new AppointingViewHolder(v);
        // The listener is attached once per holder, not on each bind. It reads the holder's
        // adapter position at click time, so it still points at the right row after the view is
        // reused.
        avh.bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = avh.getAdapterPosition();
                Intent intent = new Intent(mContext, AppointingDetailActivity.class);
                // mContext may be an application context, as AppointingFragment passes. Starting
                // an activity from a non-activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TITLE,mBookList.get(position).getmTitle());
                intent.putExtra(EXTRA_AUTHOR,mBookList.get(position).getmAuthor());
                intent.putExtra(EXTRA_SCHOOL,mBookList.get(position).getmSchool());
                intent.putExtra(EXTRA_POSITION,mBookList.get(position).getmPosition());
                intent.putExtra(EXTRA_OBJECTID,mBookList.get(position).getmObjectId());
                mContext.startActivity(intent);
            }
        });

        return avh;
    }

    @Override
    public void onBindViewHolder(AppointingViewHolder holder, int position) {
        AppointingItem currentItem = mBookList.get(position);
        String imageUrl = currentItem.getmImageurl();
        // A url that begins with http: gets https: in its place and other urls are left alone; a
        // null url is passed on as null instead of failing in replaceFirst.
        imageUrl = imageUrl == null ? null : imageUrl.replaceFirst("^http:", "https:");
        // If the load fails, the row shows the account-circle drawable.
        Picasso.with(mContext).load(imageUrl).error(R.drawable.ic_account_circle_black_24dp).into(holder.bookImageView);
        Picasso.with(mContext).setLoggingEnabled(true);
        holder.bookTitle.setText(currentItem.getmTitle());

        holder.bookAuthor.setText(currentItem.getmAuthor());
    }

    @Override
    public int getItemCount() {
        return mBookList.size();
    }
}

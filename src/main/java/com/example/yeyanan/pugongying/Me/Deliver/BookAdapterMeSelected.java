/*
 * Shows BookItemHome entries in a RecyclerView using the book_item_home row layout. Tapping a row
 * opens SelectedTargetActivity with the book's fields as extras. Unlike the delivering adapter,
 * the extras here also include the number from getmNumber. Holders cache their child views. Each
 * holder gets one click listener when it is created, and that listener resolves the current
 * position when clicked. The list given to the constructor is held as is, so later changes to it
 * need notifyDataSetChanged from the caller.
 */
package com.example.yeyanan.pugongying.Me.Deliver;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yeyanan.pugongying.Home.BookItemHome;
import com.example.yeyanan.pugongying.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BookAdapterMeSelected extends RecyclerView.Adapter<BookAdapterMeSelected.MeSelectedViewHolder> {
    /**
     * Key strings identical to BookAdapterMeDelivering's, so a screen reading either class's
     * constants finds the same extras.
     */
    public static final String EXTRA_TITLE = "com.example.yeyanan.pugongying.Me.Deliver.EXTRA_TITLE";
    public static final String EXTRA_AUTHOR = "com.example.yeyanan.pugongying.Me.Deliver.EXTRA_AUTHOR";
    public static final String EXTRA_DESCRIBE = "com.example.yeyanan.pugongying.Me.Deliver.EXTRA_DESCRIBE";
    public static final String EXTRA_POSITION = "com.example.yeyanan.pugongying.Me.Deliver.EXTRA_POSITION";
    public static final String EXTRA_DETAIL_POSITION = "com.example.yeyanan.pugongying.Me.Deliver.EXTRA_DETAIL_POSITION";
    public static final String EXTRA_NUMBER = "com.example.yeyanan.pugongying.Me.Deliver.EXTRA_NUMBER";
    public static final String EXTRA_OWNER = "com.example.yeyanan.pugongying.Me.Deliver.EXTRA_OWNER";
    public static final String EXTRA_DATE = "com.example.yeyanan.pugongying.Me.Deliver.EXTRA_DATE";
    public static final String EXTRA_OBJECTID = "com.example.yeyanan.pugongying.Me.Deliver.EXTRA_OBJECTID";

    /**
     * Serves as both the context for startActivity and Picasso's context. Because it may be a
     * non-Activity context, the launch adds NEW_TASK.
     */
    private Context mContext;
    private ArrayList<BookItemHome> mBookList;

    /**
     * Holds references to the row views found once at inflation. The describe and position views
     * are looked up here but are not filled during binding.
     */
    public static class MeSelectedViewHolder extends RecyclerView.ViewHolder {
        public View bookView;
        public ImageView bookImageView;
        public TextView bookTitle;
        public TextView bookAuthor;
        public TextView describe;
        public TextView position;
        public TextView positionDetail;
        public TextView owner;
        public TextView date;

        public MeSelectedViewHolder(View v) {
            super(v);
            bookView = v;
            bookImageView = v.findViewById(R.id.imageView);
            bookTitle = v.findViewById(R.id.bookTitle);
            bookAuthor = v.findViewById(R.id.bookAuthor);
            describe = v.findViewById(R.id.describe);
            position = v.findViewById(R.id.position);
            positionDetail = v.findViewById(R.id.positionDetail);
            owner = v.findViewById(R.id.owner);
            date = v.findViewById(R.id.date);
        }
    }

    public BookAdapterMeSelected(Context context, ArrayList<BookItemHome> bookList) {
        mBookList = bookList;
        mContext = context;
    }


    @NonNull
    @Override
    public MeSelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching. RecyclerView attaches the row, and parent supplies the
        // layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_home, parent, false);
        final MeSelectedViewHolder msvh = new MeSelectedViewHolder(v);

        msvh.bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved on each click, because the holder may have been rebound to a different
                // item since it was created.
                int position = msvh.getAdapterPosition();

                Intent intent = new Intent(mContext, SelectedTargetActivity.class);

                // Required when mContext is not an Activity; otherwise starting the activity
                // fails.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra(EXTRA_TITLE, mBookList.get(position).getmTitle());
                intent.putExtra(EXTRA_AUTHOR, mBookList.get(position).getmAuthor());
                intent.putExtra(EXTRA_DESCRIBE, mBookList.get(position).getmDescribe());
                intent.putExtra(EXTRA_POSITION, mBookList.get(position).getmPosition());
                intent.putExtra(EXTRA_DETAIL_POSITION, mBookList.get(position).getmPositionDetail());
                intent.putExtra(EXTRA_OWNER, mBookList.get(position).getmOwner());
                // This adapter alone sends EXTRA_NUMBER, read from the item's getmNumber.
                intent.putExtra(EXTRA_NUMBER, mBookList.get(position).getmNumber());
                intent.putExtra(EXTRA_DATE, mBookList.get(position).getmDate());
                // The objectId is passed along so the target screen can refer to the same record.
                intent.putExtra(EXTRA_OBJECTID, mBookList.get(position).getObjectId());

                mContext.startActivity(intent);
            }
        });

        return msvh;
    }

    @Override
    public void onBindViewHolder(@NonNull MeSelectedViewHolder holder, int position) {
        BookItemHome currentItem = mBookList.get(position);
        String imageUrl = currentItem.getmImageurl().replaceFirst("^http:", "https:");

        // Loads the cover asynchronously into the row's ImageView, using the account-circle
        // drawable when the request fails.
        Picasso.with(mContext).load(imageUrl)
                .error(R.drawable.ic_account_circle_black_24dp)
                .into(holder.bookImageView);

        Picasso.with(mContext).setLoggingEnabled(true);

        holder.bookTitle.setText(currentItem.getmTitle());
        holder.bookAuthor.setText(currentItem.getmAuthor());
        // Only the address, publisher and date lines carry label prefixes; the title and author
        // are set as plain text.
        holder.positionDetail.setText("交换地址：" + currentItem.getmPositionDetail());
        holder.owner.setText("发布人：" + currentItem.getmOwner());
        holder.date.setText("发布时间：" + currentItem.getmDate());
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list, so items appended to it show after a notify call.
        return mBookList.size();
    }
}

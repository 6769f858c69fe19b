/*
 * Feeds a RecyclerView with BookItemHome entries. Each row is inflated from book_item_home and
 * filled in onBindViewHolder with a cover image, title, author, exchange address, publisher and
 * date. Tapping a row opens DeliveringTargetActivity and passes that book's fields as extras. The
 * click listener is attached once per holder in onCreateViewHolder, and it looks up the row's
 * position only when the click happens. The constructor keeps the caller's list itself, so a
 * caller that adds to it later must call notifyDataSetChanged.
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

public class BookAdapterMeDelivering extends RecyclerView.Adapter<BookAdapterMeDelivering.MeDeliveringViewHolder> {
    /**
     * Intent extra keys that DeliveringTargetActivity reads back by these names. The strings equal
     * those in BookAdapterMeSelected, so extras from either adapter use the same keys.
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
     * Used to start the detail activity and as Picasso's context. DeliveringFragment passes the
     * application context here, not an Activity.
     */
    private Context mContext;
    private ArrayList<BookItemHome> mBookList;

    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById. bookView is the whole row and is the view that receives the click.
     */
    public static class MeDeliveringViewHolder extends RecyclerView.ViewHolder {
        public View bookView;
        public ImageView bookImageView;
        public TextView bookTitle;
        public TextView bookAuthor;
        public TextView describe;
        public TextView position;
        public TextView positionDetail;
        public TextView owner;
        public TextView date;

        public MeDeliveringViewHolder(View v) {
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

    public BookAdapterMeDelivering(Context context, ArrayList<BookItemHome> bookList) {
        mBookList = bookList;
        mContext = context;
    }


    @NonNull
    @Override
    public MeDeliveringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself, while parent still supplies
        // the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_home, parent, false);
        final MeDeliveringViewHolder mdvh = new MeDeliveringViewHolder(v);

        mdvh.bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than creation time, because the same
                // holder is reused for other rows as the list scrolls.
                int position = mdvh.getAdapterPosition();

                Intent intent = new Intent(mContext, DeliveringTargetActivity.class);

                // Starting an activity from a non-Activity context, such as the application
                // context, requires NEW_TASK; without it startActivity throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Copies the fields the detail screen displays, plus the objectId it forwards to
                // the next screen.
                intent.putExtra(EXTRA_TITLE, mBookList.get(position).getmTitle());
                intent.putExtra(EXTRA_AUTHOR, mBookList.get(position).getmAuthor());
                intent.putExtra(EXTRA_DESCRIBE, mBookList.get(position).getmDescribe());
                intent.putExtra(EXTRA_POSITION, mBookList.get(position).getmPosition());
                intent.putExtra(EXTRA_DETAIL_POSITION, mBookList.get(position).getmPositionDetail());
                intent.putExtra(EXTRA_OWNER, mBookList.get(position).getmOwner());
                intent.putExtra(EXTRA_DATE, mBookList.get(position).getmDate());
                intent.putExtra(EXTRA_OBJECTID, mBookList.get(position).getObjectId());

                mContext.startActivity(intent);
            }
        });

        return mdvh;
    }

    @Override
    public void onBindViewHolder(@NonNull MeDeliveringViewHolder holder, int position) {
        BookItemHome currentItem = mBookList.get(position);
        String imageUrl = currentItem.getmImageurl().replaceFirst("^http:", "https:");

        // If loading fails, the account-circle drawable is shown in place of a cover.
        Picasso.with(mContext).load(imageUrl)
                .error(R.drawable.ic_account_circle_black_24dp)
                .into(holder.bookImageView);

        Picasso.with(mContext).setLoggingEnabled(true);

        holder.bookTitle.setText(currentItem.getmTitle());
        holder.bookAuthor.setText(currentItem.getmAuthor());
        // Address, publisher and date get fixed Chinese label prefixes, while title and author are
        // shown bare.
        holder.positionDetail.setText("交换地址：" + currentItem.getmPositionDetail());
        holder.owner.setText("发布人：" + currentItem.getmOwner());
        holder.date.setText("发布时间：" + currentItem.getmDate());
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so rows appended later appear after notifyDataSetChanged.
        return mBookList.size();
    }
}

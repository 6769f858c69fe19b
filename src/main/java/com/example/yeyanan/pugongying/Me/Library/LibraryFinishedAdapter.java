/*
 * Shows finished library orders as rows with a cover, title and author, using the same row layout
 * as BackingAdapter. It reads the fragment's list by reference, so rows added by the query appear
 * once the fragment calls notifyDataSetChanged.
 */
package com.example.yeyanan.pugongying.Me.Library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yeyanan.pugongying.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LibraryFinishedAdapter extends RecyclerView.Adapter<LibraryFinishedAdapter.LibraryFinishedViewHolder> {
    private ArrayList<LibraryFinishedItem> mBookList;
    private Context mContext;

    public LibraryFinishedAdapter(Context context, ArrayList<LibraryFinishedItem> bookList) {
        mBookList = bookList;
        mContext = context;
    }


    /**
     * Holds one row's views, looked up once in the constructor so that binding a row does no
     * findViewById while scrolling.
     */
    public static class LibraryFinishedViewHolder extends RecyclerView.ViewHolder {
        public View bookView;
        public ImageView bookImageView;
        public TextView bookTitle;
        public TextView bookAuthor;

        public LibraryFinishedViewHolder(View view) {
            super(view);
            bookView = view;
            bookImageView = view.findViewById(R.id.imageView);
            bookTitle = view.findViewById(R.id.bookTitle);
            bookAuthor = view.findViewById(R.id.bookAuthor);
        }
    }

    @Override
    public LibraryFinishedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_library, parent, false);
        final LibraryFinishedViewHolder viewHolder = new LibraryFinishedViewHolder(view);

        viewHolder.bookView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int position = viewHolder.getAdapterPosition();
            }
        });

        return viewHolder;
    }

    @Override
    // 根据传来的object数据，初始化RecyclerView的内容
    public void onBindViewHolder(LibraryFinishedViewHolder holder, int position) {
        LibraryFinishedItem currentItem = mBookList.get(position);

        String imageUrl = currentItem.getmImageurl();
        // 把地址开头的 "http" 换成 "https"; an order without a url shows no cover
        String newImageUrl = imageUrl == null ? null : imageUrl.replaceFirst("^http:", "https:");
        // If the image cannot be loaded, the account icon drawable is shown instead.
        Picasso.with(mContext).load(newImageUrl).error(R.drawable.ic_account_circle_black_24dp).into(holder.bookImageView);
        Picasso.with(mContext).setLoggingEnabled(true);
        holder.bookTitle.setText(currentItem.getmTitle());
        holder.bookAuthor.setText(currentItem.getmAuthor());

    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time, so it is zero until the query callback adds rows.
        return mBookList.size();
    }
}

/*
 * Lists released books, showing cover, title, author and exchange address in each row. Tapping a
 * row fetches its Product from LeanCloud by objectId, then every Delivery that points at that
 * product with its owner user embedded. It then opens NumberActivity with tag 1, the owner's name
 * and phone and the three book titles. The five String fields are scratch state: the delivery
 * callback clears them, fills them from the result and copies them into the intent in one pass. A
 * failure in either query shows a toast and opens nothing.
 */
package com.example.yeyanan.pugongying.Me.Release;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.R;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BookAdapterMeReleaseFinished extends RecyclerView.Adapter<BookAdapterMeReleaseFinished.MeReleaseFinishedViewHolder> {
    /**
     * Held by reference, not copied, so the row count and click lookups see the caller's current
     * list.
     */
    private ArrayList<BookItemMeReleasing> mBookList;

    /**
     * Shared by every row; rewritten in each delivery callback right before that callback builds
     * its intent.
     */
    private String owner;
    private String book1;
    private String book2;
    private String book3;
    private String number;

    private Context mContext;

    public static class MeReleaseFinishedViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "MeReleaseFinishedViewHo";
        public View bookView;
        public ImageView bookImageView;
        public TextView bookTitle;
        public TextView bookAuthor;
        /**
         * Shows the exchange address, not the adapter position.
         */
        public TextView position;

        public MeReleaseFinishedViewHolder(View itemView) {
            super(itemView);
            bookView = itemView;
            bookImageView = itemView.findViewById(R.id.imageView);
            bookTitle = itemView.findViewById(R.id.bookTitle);
            bookAuthor = itemView.findViewById(R.id.bookAuthor);
            position = itemView.findViewById(R.id.position);
        }
    }

    public BookAdapterMeReleaseFinished(Context context, ArrayList<BookItemMeReleasing> bookList) {
        mBookList = bookList;
        mContext = context;
    }

    @NonNull
    @Override
    public com.example.yeyanan.pugongying.Me.Release.BookAdapterMeReleaseFinished.MeReleaseFinishedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_item_me_releasing, parent, false);
        final MeReleaseFinishedViewHolder mrfvh = new MeReleaseFinishedViewHolder(v);
        // Attached once when the holder is created, not on each bind, so the click must read the
        // holder's position at tap time instead of capturing a bound position.
        mrfvh.bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final so both nested callbacks still refer to the tapped row when the network
                // replies.
                final int position = mrfvh.getAdapterPosition();
                AVQuery<AVObject> productQuery = new AVQuery<>("Product");
                productQuery.getInBackground(mBookList.get(position).getObjectId()).subscribe(new Observer<AVObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AVObject avObject) {
                        // include("owner") returns the owner user's fields inside each Delivery
                        // row, so getUsername and getMobilePhoneNumber below need no further
                        // fetch.
                        AVQuery<AVObject> query = AVQuery.getQuery("Delivery");
                        query.include("owner");
                        // Matches on the Product object fetched above, with no filter on
                        // selection, so any delivery of the product counts.
                        query.whereEqualTo("product", avObject);
                        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<AVObject> avObjects) {
                                // Each row overwrites the fields, so with several deliveries the
                                // last one returned wins. With none, they stay empty rather than
                                // holding an earlier tap's values.
                                owner = book1 = book2 = book3 = number = null;
                                for (AVObject avObject : avObjects) {
                                    book1 = (String) avObject.get("book1Title");
                                    book2 = (String) avObject.get("book2Title");
                                    book3 = (String) avObject.get("book3Title");
                                    // This local shadows the field; the field is set through the
                                    // qualified this on the next line.
                                    AVUser owner = (AVUser) avObject.get("owner");
                                    BookAdapterMeReleaseFinished.this.owner = owner.getUsername();
                                    number = owner.getMobilePhoneNumber();
                                }
                                Intent intent = new Intent(mContext, NumberActivity.class);
                                // Android requires this flag when starting an activity from a
                                // context that may not be an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Tag 1 marks a launch from this list; the other release lists in
                                // this package send 0.
                                intent.putExtra("tag", 1);
                                intent.putExtra("owner", owner);
                                intent.putExtra("book1", book1);
                                intent.putExtra("book2", book2);
                                intent.putExtra("book3", book3);
                                intent.putExtra("number", number);
                                intent.putExtra("objectId", mBookList.get(position).getObjectId());
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(mContext, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        return mrfvh;
    }

    @Override
    public void onBindViewHolder(@NonNull com.example.yeyanan.pugongying.Me.Release.BookAdapterMeReleaseFinished.MeReleaseFinishedViewHolder holder, int position) {
        BookItemMeReleasing currentItem = mBookList.get(position);

        String imageUrl = currentItem.getmImageurl().replaceFirst("^http:", "https:");
        // If the image fails to load, the account icon is shown instead.
        Picasso.with(mContext).load(imageUrl).error(R.drawable.ic_account_circle_black_24dp).into(holder.bookImageView);
        Picasso.with(mContext).setLoggingEnabled(true);
        holder.bookTitle.setText(currentItem.getmTitle());
        holder.bookAuthor.setText(currentItem.getmAuthor());
        // Town and detail are joined with no separator after the label.
        holder.position.setText("交换地址：" + currentItem.getmPositionTown() + currentItem.getmPositionDetail());
    }

    @Override
    public int getItemCount() {
        // Counts the shared list live, so the caller must notify the adapter after changing it.
        return mBookList.size();
    }

}

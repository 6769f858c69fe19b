/*
 * Binds a list of released books to rows with cover, title, author and exchange address. A tap
 * loads the row's Product by objectId, then only the Delivery rows for that product marked
 * selected, with the owner embedded. It opens NumberActivity with tag 0, carrying that delivery's
 * owner name, phone number and three book titles. The owner, book1 to book3 and number fields are
 * adapter-wide scratch values that are reset and refilled inside the delivery callback just before
 * the intent is built. Either query failing shows a retry toast instead.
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

public class BookAdapterMeReleaseSelected extends RecyclerView.Adapter<BookAdapterMeReleaseSelected.MeReleaseSelectedViewHolder> {
    /**
     * Kept as given; the row count and tap lookups read this same list.
     */
    private ArrayList<BookItemMeReleasing> mBookList;
    private Context mContext;

    /**
     * Written only in the delivery callback and read right after it for the intent extras.
     */
    private String owner;
    private String book1;
    private String book2;
    private String book3;
    private String number;

    public static class MeReleaseSelectedViewHolder extends RecyclerView.ViewHolder {
        public View bookView;
        public ImageView bookImageView;
        public TextView bookTitle;
        public TextView bookAuthor;
        /**
         * Holds the exchange address text; unrelated to the adapter position.
         */
        public TextView position;

        public MeReleaseSelectedViewHolder(View itemView) {
            super(itemView);
            bookView = itemView;
            bookImageView = itemView.findViewById(R.id.imageView);
            bookTitle = itemView.findViewById(R.id.bookTitle);
            bookAuthor = itemView.findViewById(R.id.bookAuthor);
            position = itemView.findViewById(R.id.position);
        }
    }

    public BookAdapterMeReleaseSelected(Context context, ArrayList<BookItemMeReleasing> bookList) {
        mBookList = bookList;
        mContext = context;
    }

    @NonNull
    @Override
    public MeReleaseSelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_item_me_releasing, parent, false);
        // One listener per holder, set at creation, so it must work out its row when clicked.
        final MeReleaseSelectedViewHolder mrsvh = new MeReleaseSelectedViewHolder(v);
        mrsvh.bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved at tap time so a recycled holder maps to the row it shows now; final so
                // the callbacks can use it.
                final int position = mrsvh.getAdapterPosition();
                AVQuery<AVObject> productQuery = new AVQuery<>("Product");
                // The Product object itself is needed as the pointer value in the Delivery query
                // below.
                productQuery.getInBackground(mBookList.get(position).getObjectId()).subscribe(new Observer<AVObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AVObject avObject) {
                        AVQuery<AVObject> query = AVQuery.getQuery("Delivery");
                        query.include("owner");
                        // Restricts the match to deliveries of this product that are flagged
                        // selected.
                        query.whereEqualTo("selected", true);
                        query.whereEqualTo("product", avObject);
                        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<AVObject> avObjects) {
                                // The last row returned wins. If none match, the fields stay empty
                                // rather than holding an earlier tap's values.
                                owner = book1 = book2 = book3 = number = null;
                                for (AVObject avObject : avObjects){
                                    book1 = (String) avObject.get("book1Title");
                                    book2 = (String) avObject.get("book2Title");
                                    book3 = (String) avObject.get("book3Title");
                                    // Filled without another fetch because of include("owner");
                                    // the local name hides the field.
                                    AVUser owner = (AVUser) avObject.get("owner");
                                    BookAdapterMeReleaseSelected.this.owner = owner.getUsername();
                                    number = owner.getMobilePhoneNumber();
                                }
                                Intent intent = new Intent(mContext, NumberActivity.class);
                                // Needed to start an activity from a context that may not be an
                                // Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Tag 0, as opposed to the 1 sent by the finished-list adapter.
                                intent.putExtra("tag", 0);
                                intent.putExtra("owner", owner);
                                intent.putExtra("book1", book1);
                                intent.putExtra("book2", book2);
                                intent.putExtra("book3", book3);
                                intent.putExtra("number", number);
                                // The product id comes from the local list item at the captured
                                // position, not from the fetched Product.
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
        return mrsvh;
    }

    @Override
    public void onBindViewHolder(@NonNull MeReleaseSelectedViewHolder holder, int position) {
        BookItemMeReleasing currentItem = mBookList.get(position);

        String imageUrl = currentItem.getmImageurl().replaceFirst("^http:", "https:");
        // Missing or broken covers fall back to the account icon.
        Picasso.with(mContext).load(imageUrl).error(R.drawable.ic_account_circle_black_24dp).into(holder.bookImageView);
        // Turns on logging for the shared Picasso instance each time a row binds.
        Picasso.with(mContext).setLoggingEnabled(true);
        holder.bookTitle.setText(currentItem.getmTitle());
        holder.bookAuthor.setText(currentItem.getmAuthor());
        // Label, town and detail run together, e.g. town "X" and detail "Y" give "交换地址：XY".
        holder.position.setText("交换地址：" + currentItem.getmPositionTown() + currentItem.getmPositionDetail());
    }

    @Override
    public int getItemCount() {
        // Live size of the shared list.
        return mBookList.size();
    }

}

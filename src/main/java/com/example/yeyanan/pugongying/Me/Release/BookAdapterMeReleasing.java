/*
 * Binds released books to rows and decides on each tap which screen follows. The row's Product is
 * fetched by objectId. If its selected flag is false, ReleaseCheckActivity opens with the row's
 * title, author and id under the EXTRA_ keys. If it is true, the product's selected Delivery is
 * fetched with its owner embedded, and NumberActivity opens with tag 0, the owner's name and phone
 * and the three book titles. The String fields are scratch state filled in that second callback,
 * and any network failure shows a retry toast.
 */
package com.example.yeyanan.pugongying.Me.Release;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

public class BookAdapterMeReleasing extends RecyclerView.Adapter<BookAdapterMeReleasing.MeReleasingViewHolder> {
    private static final String TAG = "BookAdapterMeReleasing";

    /**
     * Intent extra keys for the ReleaseCheckActivity launch, prefixed with the package name.
     */
    public static final String EXTRA_TITLE = "com.example.yeyanan.pugongying.Me.Release.EXTRA_TITLE";
    public static final String EXTRA_AUTHOR = "com.example.yeyanan.pugongying.Me.Release.EXTRA_AUTHOR";
    public static final String EXTRA_OBJECTID = "com.example.yeyanan.pugongying.Me.Release.EXTRA_OBJECTID";

    /**
     * The caller's list, used directly for counting, binding and tap lookups.
     */
    private ArrayList<BookItemMeReleasing> mBookList;
    private Context mContext;

    /**
     * Written only by the selected-branch callback, just before it builds its intent.
     */
    private String owner;
    private String book1;
    private String book2;
    private String book3;
    private String number;

    public static class MeReleasingViewHolder extends RecyclerView.ViewHolder {
        public View bookView;
        public ImageView bookImageView;
        public TextView bookTitle;
        public TextView bookAuthor;
        /**
         * Shows the exchange address, not an adapter position.
         */
        public TextView position;

        public MeReleasingViewHolder(View itemView) {
            super(itemView);
            bookView = itemView;
            bookImageView = itemView.findViewById(R.id.imageView);
            bookTitle = itemView.findViewById(R.id.bookTitle);
            bookAuthor = itemView.findViewById(R.id.bookAuthor);
            position = itemView.findViewById(R.id.position);
        }
    }

    public BookAdapterMeReleasing(Context context, ArrayList<BookItemMeReleasing> bookList) {
        mBookList = bookList;
        mContext = context;
    }

    @NonNull
    @Override
    public MeReleasingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot stays false; RecyclerView attaches the row.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_item_me_releasing, parent, false);
        final MeReleasingViewHolder mrvh = new MeReleasingViewHolder(v);
        // Set once per holder, so the row is found from the holder at click time.
        mrvh.bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final so the nested callbacks keep the tapped row's index.
                final int position = mrvh.getAdapterPosition();
                AVQuery<AVObject> productQuery = new AVQuery<AVObject>("Product");
                // The branch below depends on the server's current selected flag, so the Product
                // is fetched on every tap.
                productQuery.getInBackground(mBookList.get(position).getObjectId()).subscribe(new Observer<AVObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AVObject avObject) {
                        Log.d(TAG, "done: " + Boolean.toString(avObject.getBoolean("selected")));
                        // A false flag leads to the check screen; a true flag leads to the contact
                        // details of the selected delivery.
                        if (!avObject.getBoolean("selected")) {
                            Intent intent = new Intent(mContext, ReleaseCheckActivity.class);
                            // Required when the context starting the activity may not be an
                            // Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Title, author and id come from the local list item, not from the
                            // fetched Product.
                            intent.putExtra(EXTRA_TITLE, mBookList.get(position).getmTitle());
                            intent.putExtra(EXTRA_AUTHOR, mBookList.get(position).getmAuthor());
                            intent.putExtra(EXTRA_OBJECTID, mBookList.get(position).getObjectId());
                            mContext.startActivity(intent);
                        } else {
                            Log.d(TAG, "done: adfsfd");
                            AVQuery<AVObject> deliveryQuery = AVQuery.getQuery("Delivery");
                            deliveryQuery.include("owner");
                            // Both filters apply: the delivery must be selected and must point at
                            // this product.
                            deliveryQuery.whereEqualTo("selected", true);
                            deliveryQuery.whereEqualTo("product", avObject);
                            deliveryQuery.findInBackground().subscribe(new Observer<List<AVObject>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(List<AVObject> avObjects) {
                                    // The last row returned wins. With no rows, the fields stay
                                    // empty rather than holding an earlier tap's values.
                                    owner = book1 = book2 = book3 = number = null;
                                    for (AVObject avObject : avObjects){
                                        book1 = (String) avObject.get("book1Title");
                                        book2 = (String) avObject.get("book2Title");
                                        book3 = (String) avObject.get("book3Title");
                                        // Populated because of include("owner"); the local shadows
                                        // the owner field.
                                        AVUser owner = (AVUser) avObject.get("owner");
                                        BookAdapterMeReleasing.this.owner = owner.getUsername();
                                        number = owner.getMobilePhoneNumber();
                                    }
                                    Intent intent = new Intent(mContext, NumberActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Same tag as the selected-list adapter, so NumberActivity
                                    // gets identical extras from either path.
                                    intent.putExtra("tag", 0);
                                    intent.putExtra("owner", owner);
                                    intent.putExtra("book1", book1);
                                    intent.putExtra("book2", book2);
                                    intent.putExtra("book3", book3);
                                    intent.putExtra("number", number);
                                    // Product id from the local list at the captured position.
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
        return mrvh;
    }

    @Override
    public void onBindViewHolder(@NonNull MeReleasingViewHolder holder, int position) {
        BookItemMeReleasing currentItem = mBookList.get(position);

        String imageUrl = currentItem.getmImageurl().replaceFirst("^http:", "https:");
        // The account icon replaces covers that fail to load.
        Picasso.with(mContext).load(imageUrl).error(R.drawable.ic_account_circle_black_24dp).into(holder.bookImageView);
        Picasso.with(mContext).setLoggingEnabled(true);
        holder.bookTitle.setText(currentItem.getmTitle());
        holder.bookAuthor.setText(currentItem.getmAuthor());
        // Label, town and detail are concatenated with no separator.
        holder.position.setText("交换地址：" + currentItem.getmPositionTown() + currentItem.getmPositionDetail());
    }

    @Override
    public int getItemCount() {
        // Reflects the shared list's current size.
        return mBookList.size();
    }

}

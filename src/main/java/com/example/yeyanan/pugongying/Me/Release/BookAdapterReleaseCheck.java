/*
 * Lists deliveries, each with a deliverer name, three book titles and a check button, and lets at
 * most one row be checked at a time. The public pair lastPosition and selected holds the choice.
 * Each click updates that pair, redraws the affected buttons and passes the new pair to the
 * CheckButtonListener, and each bind draws its button from the pair. The longer constructor seeds
 * the pair; the shorter leaves lastPosition 0 and selected false.
 */
package com.example.yeyanan.pugongying.Me.Release;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yeyanan.pugongying.R;

import java.util.ArrayList;

public class BookAdapterReleaseCheck extends RecyclerView.Adapter<BookAdapterReleaseCheck.ReleaseCheckViewHolder> {
    private static final String TAG = "BookAdapterReleaseCheck";

    /**
     * Called after every button click with the resulting pair; after an uncheck it receives -1 and
     * false.
     */
    public interface CheckButtonListener {
        public void onCheckButtonClicked(int position, boolean selected);
    }

    public static class ReleaseCheckViewHolder extends RecyclerView.ViewHolder{
        public Button checkButton;
        public TextView deliverName;
        public TextView book1Title;
        public TextView book2Title;
        public TextView book3Title;

        public ReleaseCheckViewHolder(View itemView) {
            super(itemView);
            checkButton = itemView.findViewById(R.id.checkButton);
            deliverName = itemView.findViewById(R.id.deliver_name);
            book1Title = itemView.findViewById(R.id.book1_title);
            book2Title = itemView.findViewById(R.id.book2_title);
            book3Title = itemView.findViewById(R.id.book3_title);
        }
    }

    private ArrayList<BookItemReleaseCheck> mBookList;
    private Context mContext;

    private CheckButtonListener mCheckButtonListener;

    /**
     * When selected is true, lastPosition is the checked row; when false, no row is checked and
     * lastPosition is -1, 0 or a seeded value.
     */
    public int lastPosition;
    public boolean selected;

    /**
     * Holders in creation order. A holder may show another row once recycled, so the previously
     * checked row is redrawn through its position instead.
     */
    private ArrayList<ReleaseCheckViewHolder> viewHolders = new ArrayList<>();

    public BookAdapterReleaseCheck(Context context, ArrayList<BookItemReleaseCheck> bookList, CheckButtonListener listener) {
        mBookList = bookList;
        mContext = context;
        mCheckButtonListener = listener;
    }

    /**
     * Lets the caller start with a row already checked, e.g. 2 and true draws row 2 checked when
     * it binds.
     */
    public BookAdapterReleaseCheck(Context context, ArrayList<BookItemReleaseCheck> bookList, int initialLastPosition, boolean initialSelected, CheckButtonListener listener) {
        mContext = context;
        mBookList = bookList;
        lastPosition = initialLastPosition;
        selected = initialSelected;
        mCheckButtonListener = listener;
    }

    @NonNull
    @Override
    public ReleaseCheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_item_release_check, parent, false);
        // No click listener here; onBindViewHolder attaches it.
        final ReleaseCheckViewHolder releaseCheckViewHolder = new ReleaseCheckViewHolder(v);
        // Every created holder is kept.
        viewHolders.add(releaseCheckViewHolder);
        return releaseCheckViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ReleaseCheckViewHolder releaseCheckViewHolder, int position) {
        BookItemReleaseCheck currentItem = mBookList.get(position);

        releaseCheckViewHolder.deliverName.setText(currentItem.getmDeliverName());
        releaseCheckViewHolder.book1Title.setText(currentItem.getmBook1Title());
        releaseCheckViewHolder.book2Title.setText(currentItem.getmBook2Title());
        releaseCheckViewHolder.book3Title.setText(currentItem.getmBook3Title());
        // A recycled holder may still show another row's mark
        releaseCheckViewHolder.checkButton.setBackgroundResource(
                selected && position == lastPosition ? R.drawable.checked : R.drawable.unchecked);
        // Re-attached on each bind so the handler captures this holder; it reads the position at
        // click time.
        releaseCheckViewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from 0 and false: tapping row 0 gives 0 and true, tapping it again
                // gives -1 and false, then tapping row 3 gives 3 and true.
                if (releaseCheckViewHolder.getAdapterPosition() == lastPosition){
                    if (!selected){
                        releaseCheckViewHolder.checkButton.setBackgroundResource(R.drawable.checked);
                        selected = true;
                    } else {
                        releaseCheckViewHolder.checkButton.setBackgroundResource(R.drawable.unchecked);
                        // -1 matches no adapter position, so no row binds as checked.
                        lastPosition = -1;
                        selected = false;
                    }
                } else {
                    if (!selected){
                        releaseCheckViewHolder.checkButton.setBackgroundResource(R.drawable.checked);
                        lastPosition = releaseCheckViewHolder.getAdapterPosition();
                        selected = true;
                    } else {
                        // Another row is checked: redraw it unchecked, then move the choice here.
                        notifyItemChanged(lastPosition);
                        releaseCheckViewHolder.checkButton.setBackgroundResource(R.drawable.checked);
                        // By the time the old row rebinds, lastPosition already points here, so
                        // the bind-time check draws the old row unchecked.
                        lastPosition = releaseCheckViewHolder.getAdapterPosition();
                        selected = true;
                    }
                }
                // Reported once the state is final for this click.
                mCheckButtonListener.onCheckButtonClicked(lastPosition, selected);
                Log.d(TAG, "onClick: " + lastPosition + selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per delivery item in the shared list.
        return mBookList.size();
    }
}

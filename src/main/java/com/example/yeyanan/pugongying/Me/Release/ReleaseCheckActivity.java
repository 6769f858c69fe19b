/*
 * Lets a releaser pick one of the deliveries offered for a product and confirm it. createData
 * queries the Delivery records that point at the product and turns each into a
 * BookItemReleaseCheck row. It then shows either the list with a confirm button or an empty-state
 * image and tip. The adapter is handed this activity as its CheckButtonListener, and
 * onCheckButtonClicked stores the reported row. The confirm button needs a chosen row before it
 * opens CheckSuccessDialog. That dialog's confirm marks both the product and the chosen delivery
 * as selected and closes the screen once both saves succeed.
 */
package com.example.yeyanan.pugongying.Me.Release;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CheckSuccessListener because CheckSuccessDialog casts its host to that type on
 * attach.
 */
public class ReleaseCheckActivity extends AppCompatActivity implements CheckSuccessDialog.CheckSuccessListener, BookAdapterReleaseCheck.CheckButtonListener{

    private static final String TAG = "ReleaseCheckActivity";
    private TextView titleTV;
    private TextView authorTV;

    /**
     * Reference to the Product by id, built in createData and reused to save the selected flag.
     */
    private AVObject product;


    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<BookItemReleaseCheck> bookList;

    private Button button;
    private ImageView sunFlower;
    private TextView tipLabel;

    private String objectId;

    /**
     * Index into bookList of the chosen delivery; -1 means none has been chosen yet, which the
     * confirm button checks before opening the dialog.
     */
    private int position = -1;
    private boolean selected = false;
    // Saves of the last confirm that have succeeded.
    private int saved;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_check);
        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("查看投递");
        toolbarTitle.setTextSize(20);

        Intent intent = getIntent();
        String bookTitle = intent.getStringExtra("com.example.yeyanan.pugongying.Me.Release.EXTRA_TITLE");
        String bookAuthor = intent.getStringExtra("com.example.yeyanan.pugongying.Me.Release.EXTRA_AUTHOR");

        // Must be read before createData, which builds the product reference and the query filter
        // from it.
        objectId = intent.getStringExtra("com.example.yeyanan.pugongying.Me.Release.EXTRA_OBJECTID");

        // createData only starts the query, and rows reach bookList in its callback. The adapter
        // below is given that same list object, so rows added later show up once
        // notifyDataSetChanged runs.
        createData();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        adapter = new BookAdapterReleaseCheck(getApplicationContext(), bookList, -1, false, this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        titleTV = findViewById(R.id.title);
        authorTV = findViewById(R.id.author);

        sunFlower = findViewById(R.id.sun_flower);
        tipLabel = findViewById(R.id.tip_label);

        titleTV.setText(bookTitle);
        authorTV.setText(bookAuthor);

        button = findViewById(R.id.confirm_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: opening the screen and tapping confirm at once leaves position at -1,
                // so only the toast appears and no dialog opens.
                if(position == -1){
                    Toast.makeText(ReleaseCheckActivity.this,"请选择一个投递",Toast.LENGTH_SHORT).show();
                }else {

                    openCheckSuccessDialog();

                }
            }
        });

    }

    public void  createData() {
        bookList = new ArrayList<>();
        // Finds every Delivery whose product pointer equals this product; include("owner") fetches
        // each owner's user record along with it, so the username and phone number can be read
        // without another query.
        AVQuery<AVObject> deliveryQuery = new AVQuery<>("Delivery");
        deliveryQuery.include("owner");
        product =  AVObject.createWithoutData("Product", objectId);
        deliveryQuery.whereEqualTo("product", product);
        deliveryQuery.findInBackground().subscribe(new Observer<List<AVObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<AVObject> deliveries) {
                // An empty result shows the sunflower image and tip and hides the confirm button;
                // any results hide the tip and show the button.
                if(deliveries.size()!=0) {
                    for (AVObject delivery :
                            deliveries) {
                        // The owner is cast to AVUser; its name and mobile number become the row's
                        // deliverer fields.
                        AVUser deliveryOwner = (AVUser) delivery.get("owner");
                        String deliverName = deliveryOwner.getUsername();
                        String number = deliveryOwner.getMobilePhoneNumber();
                        String book1Title = (String) delivery.get("book1Title");
                        String book2Title = (String) delivery.get("book2Title");
                        String book3Title = (String) delivery.get("book3Title");
                        // This local shadows the product id field and holds the delivery's own id,
                        // so the confirm step can address this record.
                        String objectId = delivery.getObjectId();

                        BookItemReleaseCheck bookItemReleaseCheck = new BookItemReleaseCheck(
                                deliverName, book1Title, book2Title, book3Title, number, objectId
                        );
                        bookList.add(bookItemReleaseCheck);
                        adapter.notifyDataSetChanged();
                    }
                    sunFlower.setVisibility(View.GONE);
                    tipLabel.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                }else {
                    sunFlower.setVisibility(View.VISIBLE);
                    tipLabel.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                }
            }
            // After a failed query the list stays empty, and the empty-state views keep whatever
            // visibility the layout gave them.
            public void onError(Throwable throwable) {
                Toast.makeText(ReleaseCheckActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void openCheckSuccessDialog(){
        CheckSuccessDialog checkSuccessDialog = new CheckSuccessDialog();
        checkSuccessDialog.show(getSupportFragmentManager(),"check success dialog");
    }

    @Override
    public void onConfirmClicked() {
        //select the product and delivery record
        Log.d(TAG, "onConfirmClicked: "+bookList.get(position).getmBook1Title());

        // product is the reference built in createData. The two saves run independently in no set
        // order; the screen closes once both have succeeded, and a failure is told.
        saved = 0;
        // Runs only after the dialog's confirm; bookList.get(position) below assumes a row was
        // chosen, and the confirm button opens the dialog only when position is not -1.
        product.put("selected", true);
        product.saveInBackground().subscribe(new Observer<AVObject>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(AVObject pd) {
                Log.d(TAG, "done: 1");
                // Whichever save succeeds second sees saved reach 2 and closes the screen, e.g.
                // the delivery first gives 1, then the product gives 2.
                if (++saved == 2) finish();
            }
            public void onError(Throwable throwable) {
                Toast.makeText(ReleaseCheckActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
        // Addresses the chosen Delivery by the id stored in its row, without fetching it.
        AVObject selectedDelivery = AVObject.createWithoutData("Delivery", bookList.get(position).getmDeliverObjectId());
        selectedDelivery.put("selected", true);
        selectedDelivery.saveInBackground().subscribe(new Observer<AVObject>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(AVObject pd) {
                if (++saved == 2) finish();
            }
            public void onError(Throwable throwable) {
                Toast.makeText(ReleaseCheckActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only for request code 5 with RESULT_OK and a non-null data Intent;
        // any other result leaves it open.
        if(requestCode == 5){
            if(resultCode == RESULT_OK){
                if(data!=null) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onCheckButtonClicked(int position, boolean selected) {
        // Stores the last reported row; a later call overwrites it, so confirm acts on the most
        // recent choice.
        this.position = position;
        this.selected = selected;
        Log.d(TAG, "onCheckButtonClicked: "+this.position + this.selected);

    }
}

/*
 * Shows one delivery's owner, book titles and phone number, all passed in as intent extras, and
 * lets the book's releaser mark the handover done. The finish button leads to CheckFinishDialog,
 * whose confirm arrives in onConfirmClicked. That method sets finished on the Product named by the
 * objectId extra and opens CheckFinishConfirmDialog only after the save succeeds. That dialog's
 * confirm, like the toolbar's home arrow, returns RESULT_OK with an empty Intent and closes the
 * screen.
 */
package com.example.yeyanan.pugongying.Me.Release;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.leancloud.AVObject;

import com.example.yeyanan.pugongying.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * CheckFinishDialog casts its host to CheckFinishListener on attach, so this activity must
 * implement it.
 */
public class NumberActivity extends AppCompatActivity implements CheckFinishDialog.CheckFinishListener,
        CheckFinishConfirmDialog.CheckFinishSuccessListener{

    private Button button;
    private TextView ownerTV;
    private TextView book1TV;
    private TextView book2TV;
    private TextView book3TV;
    private TextView numberTV;

    /**
     * Product id from the intent; onConfirmClicked builds its update from it.
     */
    private String objectId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number);
        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("投递信息");
        toolbarTitle.setTextSize(20);

        Intent intent = getIntent();
        String owner = intent.getStringExtra("owner");
        String book1 = intent.getStringExtra("book1");
        String book2 = intent.getStringExtra("book2");
        String book3 = intent.getStringExtra("book3");
        String number = intent.getStringExtra("number");
        objectId = intent.getStringExtra("objectId");

        ownerTV = findViewById(R.id.name);
        book1TV = findViewById(R.id.book1);
        book2TV = findViewById(R.id.book2);
        book3TV = findViewById(R.id.book3);
        numberTV = findViewById(R.id.number);

        button = findViewById(R.id.finish_button);

        ownerTV.setText(owner);
        book1TV.setText(book1);
        book2TV.setText(book2);
        book3TV.setText(book3);
        numberTV.setText(number);

        // The tag extra defaults to 0 when absent; 0 shows the finish button, and any other value
        // hides it, e.g. tag 1 gives a read-only view.
        int tag = intent.getIntExtra("tag",0);
        if(tag == 0) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCheckFinishDialog();
                }
            });
        }else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow reports RESULT_OK with an empty Intent before closing, the same result as
        // a confirmed finish.
        if (item.getItemId() == android.R.id.home) {

            setResult(RESULT_OK, new Intent());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reachable only when tag was 0, since otherwise the button is hidden and has no listener.
     */
    public void openCheckFinishDialog(){
        CheckFinishDialog checkFinishDialog = new CheckFinishDialog();
        checkFinishDialog.show(getSupportFragmentManager(),"check success dialog");
    }

    @Override
    public void onConfirmClicked() {
        // createWithoutData makes a reference from the id alone without fetching the record; only
        // the field put here is set on it.
        AVObject product = AVObject.createWithoutData("Product", objectId);
        product.put("finished", true);
        product.saveInBackground().subscribe(new Observer<AVObject>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(AVObject object) {
                // The confirm dialog opens only after the save succeeds. On an error the failure
                // is told and the screen stays open.
                openCheckFinishConfirmDialog();
            }
            public void onError(Throwable throwable) {
                Toast.makeText(NumberActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
    }

    public void openCheckFinishConfirmDialog(){
        CheckFinishConfirmDialog checkFinishConfirmDialog = new CheckFinishConfirmDialog();
        checkFinishConfirmDialog.show(getSupportFragmentManager(),"check success dialog");
    }

    @Override
    public void onCheckFinishConfirmClicked() {
        // Confirming the last dialog ends the flow: the caller gets RESULT_OK and this screen
        // closes.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}

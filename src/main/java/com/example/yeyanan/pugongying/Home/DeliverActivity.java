/*
 * Collects up to three book titles the user offers in exchange for one product and saves them as a
 * Delivery record after a chain of checks. A tap on the button starts the chain. With no logged-in
 * user, a login dialog opens. Otherwise the user's Registered_users row is fetched by phone, and
 * each later step runs only from the previous step's success callback: ban check, deposit flag,
 * product state, ownership, duplicate delivery, then title input. A failed check shows a toast and
 * stops the chain, and a network error shows a retry toast. After a successful save a confirm
 * dialog opens, and its confirm callback returns RESULT_OK to the caller and closes this screen.
 */
package com.example.yeyanan.pugongying.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.Library.DepositDialog;
import com.example.yeyanan.pugongying.Library.LoginDialog;
import com.example.yeyanan.pugongying.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DeliverActivity extends AppCompatActivity implements ConfirmDialogDeliver.ConfirmDialogListener {
    private static final String TAG = "DeliverActivity";
    /**
     * Captured once when the activity is constructed and never reassigned in this class. Every
     * check below uses this snapshot, while checkBook stores AVUser.getCurrentUser() afresh as the
     * owner.
     */
    AVUser currentUser = AVUser.getCurrentUser();

    private String objectId;
    private AVObject product;

    private EditText bookET1;
    private EditText bookET2;
    private EditText bookET3;

    private String book1;
    private String book2;
    private String book3;

    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("投递确认");
        toolbarTitle.setTextSize(20);

        bookET1 = findViewById(R.id.book1);
        bookET2 = findViewById(R.id.book2);
        bookET3 = findViewById(R.id.book3);

        button = findViewById(R.id.deliver_button);



        Intent intent = getIntent();
        objectId = intent.getStringExtra("objectId");

        // Builds a pointer to the Product row without fetching it. It serves as the product value
        // both in the duplicate query and in the saved Delivery.
        product = AVObject.createWithoutData("Product", objectId);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentUser == null){
                    openDialog();
                }else{
                    AVQuery<AVObject> query = new AVQuery("Registered_users");
                    // The user's Registered_users row is matched on phone number, and
                    // getFirstInBackground delivers the first match to onNext.
                    query.whereEqualTo("phone", currentUser.getMobilePhoneNumber());
                    query.getFirstInBackground().subscribe(new Observer<AVObject>() {
                        public void onSubscribe(Disposable disposable) {
                        }
                        public void onNext(AVObject t) {
                            // 成功获取
                            if(t.getBoolean("deleted") == true){
                                Toast.makeText(DeliverActivity.this, "您已经被封号", Toast.LENGTH_SHORT).show();
                            }else{
                                checkDeposit();
                            }
                        }
                        public void onError(Throwable throwable) {
                            Toast.makeText(DeliverActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        public void onComplete() {

                        }
                    });
                }
            }
        });

    }

    public void checkDeposit(){
        // The deposit flag is read from the currentUser object this activity holds, with no server
        // query. A false value opens the deposit dialog and ends the chain.
        if(currentUser.getBoolean("deposit") == false ){
            openDepositDialog();
            return;
        }else{
            checkProduct();
        }

    }

    public void checkProduct(){
        AVQuery<AVObject> query = new AVQuery("Product");
        query.getInBackground(objectId).subscribe(new Observer<AVObject>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(AVObject product) {
                // The checks run in this order, so a product that is both selected and deleted is
                // reported as already exchanged. Only a legal, unselected, undeleted product moves
                // on to the owner check.
                if(product.getBoolean("isLegal") == false){
                    Toast.makeText(DeliverActivity.this, "此图书不合法，请返回并点击刷新按钮", Toast.LENGTH_SHORT).show();
                    //停止
                }else if(product.getBoolean("selected") == true){
                Toast.makeText(DeliverActivity.this, "此图书已完成交换，请返回并点击刷新按钮", Toast.LENGTH_SHORT).show();
                }
                else if(product.getBoolean("deleted") == true){
                    Toast.makeText(DeliverActivity.this, "此图书已被删除，请返回并点击刷新按钮", Toast.LENGTH_SHORT).show();                }else{
                    checkOwner();
                }
            }
            public void onError(Throwable throwable) {
                Toast.makeText(DeliverActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {

            }
        });
    }

    public void checkOwner(){
        AVQuery<AVObject> innerQuery = new AVQuery("Product");
        // Including owner makes the response carry the full user object, so the cast and the phone
        // lookup below need no second query.
        innerQuery.include("owner");
        innerQuery.getInBackground(objectId).subscribe(new Observer<AVObject>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(AVObject object) {
                String owner = ((AVUser) object.get("owner")).getMobilePhoneNumber();
                // Ownership is decided by comparing phone numbers, not object ids.
                if(owner.equals(currentUser.getMobilePhoneNumber())) {
                    Toast.makeText(DeliverActivity.this, "不能投递自己发布的图书", Toast.LENGTH_SHORT).show();

                } else {
                    checkDelivered();
                }
            }
            public void onError(Throwable throwable) {
                Toast.makeText(DeliverActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {

            }
        });
    }


    public void checkDelivered(){
        AVQuery<AVObject> countQuery = new AVQuery<>("Delivery");
        // Counts the Delivery rows that match both this user and this product. Any count above
        // zero means an earlier delivery and stops the chain.
        countQuery.whereEqualTo("owner", currentUser);
        countQuery.whereEqualTo("product", product);

        countQuery.countInBackground().subscribe(new Observer<Integer>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(Integer count) {
                if(count > 0){
                    Toast.makeText(DeliverActivity.this, "此书您已投递,不能重复", Toast.LENGTH_SHORT).show();

                }else{
                    checkBook();
                }
            }
            public void onError(Throwable throwable) {
                Toast.makeText(DeliverActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
    }

    public void checkBook(){
        book1 = bookET1.getText().toString();
        book2 = bookET2.getText().toString();
        book3 = bookET3.getText().toString();

        // Only the case where all three fields are empty is rejected. For example, titles "", "A",
        // "" pass, and the two empty strings are saved as they are.
        if(book1.isEmpty() && book2.isEmpty() && book3.isEmpty()){
            Toast.makeText(DeliverActivity.this, "请至少填写一本书", Toast.LENGTH_SHORT).show();
        }else{
            //create an object in Delivery table and set its owner as currentUser and set the product
            AVObject myDelivery = new AVObject("Delivery");
            myDelivery.put("book1Title", book1);
            myDelivery.put("book2Title", book2);
            myDelivery.put("book3Title", book3);

            // A new delivery starts with all three status flags set to false.
            myDelivery.put("selected", false);
            myDelivery.put("finished", false);
            myDelivery.put("deleted", false);

            myDelivery.put("product", product);
            // owner is stored as a pointer to the user, which matches the owner filter used in
            // checkDelivered.
            myDelivery.put("owner", AVUser.getCurrentUser());

            myDelivery.saveInBackground().subscribe(new Observer<AVObject>() {
                public void onSubscribe(Disposable disposable) {}
                public void onNext(AVObject deliveryObject) {
                    // The dialog opens only after the server confirms the save, and the activity
                    // stays open until onConfirmClicked runs.
                    openConfirmDialog();
                }
                public void onError(Throwable throwable) {
                    Toast.makeText(DeliverActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                public void onComplete() {}
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    public void openDialog(){
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.show(getSupportFragmentManager(), "login dialog");

    }
    public void openDepositDialog(){
        DepositDialog depositDialog = new DepositDialog();
        depositDialog.show(getSupportFragmentManager(), "deposit dialog");
    }

    public void openConfirmDialog(){
        ConfirmDialogDeliver confirmDialogDeliver = new ConfirmDialogDeliver();
        confirmDialogDeliver.show(getSupportFragmentManager(), "confirm dialog");

    }
    @Override
    public void onConfirmClicked() {
        Intent intent = new Intent();

        setResult(RESULT_OK, intent);
        finish();
    }
}

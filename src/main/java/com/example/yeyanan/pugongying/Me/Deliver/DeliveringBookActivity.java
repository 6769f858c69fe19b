/*
 * Reuses a layout that has three title fields and a finish button, and hides the button. It
 * fetches one Delivery row by the id in the objectId extra and fills the three fields from its
 * book title columns. The up arrow closes the screen; a failed fetch leaves the fields unchanged
 * and shows a toast.
 */
package com.example.yeyanan.pugongying.Me.Deliver;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.example.yeyanan.pugongying.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Shows the three titles the user offered in one Delivery, read by the "objectId" extra.
 */
public class DeliveringBookActivity extends AppCompatActivity {
    private TextView book1TV;
    private TextView book2TV;
    private TextView book3TV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The framework title is hidden so the custom toolbar_title text view is the only heading.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("投递的书");
        toolbarTitle.setTextSize(20);

        book1TV = findViewById(R.id.book1);
        book2TV = findViewById(R.id.book2);
        book3TV = findViewById(R.id.book3);
        // The finish button belongs to the shared layout and has no use for a delivery.
        findViewById(R.id.finish_button).setVisibility(View.GONE);

        AVQuery<AVObject> query = new AVQuery<>("Delivery");
        // The views are looked up before the fetch because the callback writes straight into these
        // fields.
        query.getInBackground(getIntent().getStringExtra("objectId")).subscribe(new Observer<AVObject>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(AVObject delivery) {
                book1TV.setText(delivery.getString("book1Title"));
                book2TV.setText(delivery.getString("book2Title"));
                book3TV.setText(delivery.getString("book3Title"));
            }
            public void onError(Throwable throwable) {
                Toast.makeText(DeliveringBookActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled as back and ends this screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

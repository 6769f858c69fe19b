/*
 * Reuses AppointingDetailActivity's screen, renames its title and turns its sign button into a
 * return button. A click writes returning = true to the order by id and, once the save succeeds,
 * shows the success dialog; a failed save only shows a toast.
 */
package com.example.yeyanan.pugongying.Me.Library;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.leancloud.AVObject;

import com.example.yeyanan.pugongying.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The return screen: the appointment's detail screen whose button marks the order as returning
 * and then shows ReadingSuccessDialog.
 */
public class ReadingDetailActivity extends AppointingDetailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbar_title)).setText("阅读中");

        // ReadingFragment opens this screen with AppointingAdapter's intent, so the id arrives
        // under the same extra key.
        final String objectId = getIntent().getStringExtra(AppointingAdapter.EXTRA_OBJECTID);
        Button button = findViewById(R.id.sign_button);
        button.setText("还书");
        // Setting a new listener replaces whatever the parent screen attached to this button.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reference built from the id alone, so the save sends just the changed field
                // without loading the order first.
                AVObject orderInLibrary = AVObject.createWithoutData("OrderInLibrary", objectId);
                orderInLibrary.put("returning", true);
                orderInLibrary.saveInBackground().subscribe(new Observer<AVObject>() {
                    public void onSubscribe(Disposable disposable) {}
                    public void onNext(AVObject avObject) {
                        new ReadingSuccessDialog().show(getSupportFragmentManager(), "reading success dialog");
                    }
                    public void onError(Throwable throwable) {
                        Toast.makeText(ReadingDetailActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    public void onComplete() {}
                });
            }
        });
    }
}

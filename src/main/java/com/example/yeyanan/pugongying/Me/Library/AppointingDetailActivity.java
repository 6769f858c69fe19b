/*
 * Shows one pending library appointment from the extras that AppointingAdapter puts, and lets the
 * user mark it as received. The sign button opens AppointingConfirmDialog, and its confirmation
 * comes back through onConfirmClicked. onConfirmClicked writes signAt and received to the
 * OrderInLibrary record named by objectId. AppointingDialog appears only after that save succeeds,
 * and its button finishes this activity.
 */
package com.example.yeyanan.pugongying.Me.Library;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppointingDetailActivity extends AppCompatActivity implements AppointingConfirmDialog.AppointingConfirmListener{

    private TextView titleTV;
    private TextView authorTV;
    private TextView schoolTV;
    private TextView positionTV;
    private Button button;

    /**
     * Kept as a field because onConfirmClicked, which the dialog calls later, needs the record's
     * id.
     */
    private String objectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointing_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("预约中");
        toolbarTitle.setTextSize(20);

        Intent intent = getIntent();
        String title = intent.getStringExtra(AppointingAdapter.EXTRA_TITLE);
        String author = intent.getStringExtra(AppointingAdapter.EXTRA_AUTHOR);
        String school = intent.getStringExtra(AppointingAdapter.EXTRA_SCHOOL);
        String position = intent.getStringExtra(AppointingAdapter.EXTRA_POSITION);
        objectId = intent.getStringExtra(AppointingAdapter.EXTRA_OBJECTID);

        titleTV = findViewById(R.id.title);
        authorTV = findViewById(R.id.author);
        schoolTV = findViewById(R.id.school);
        positionTV = findViewById(R.id.position);

        titleTV.setText(title);
        authorTV.setText(author);
        schoolTV.setText(school);
        positionTV.setText(position);

        button = findViewById(R.id.sign_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppointingConfirmDialog();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both dialogs use the tag "confirm dialog"; the tag only labels the fragment inside the
     * fragment manager.
     */
    public void openAppointingDialog() {
        AppointingDialog dialog = new AppointingDialog();
        dialog.show(getSupportFragmentManager(), "confirm dialog");
    }

    public void openAppointingConfirmDialog() {
        AppointingConfirmDialog dialog = new AppointingConfirmDialog();
        dialog.show(getSupportFragmentManager(), "confirm dialog");
    }

    @Override
    public void onConfirmClicked(){
        // The sign time is saved as text in the device's time zone, not as a Date value.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //日期时间格式
        String date = formatter.format(new Date());

        // createWithoutData builds a reference from the id without fetching it, so the save sends
        // only the two fields put here and leaves the record's other fields untouched.
        AVObject orderInLibrary = AVObject.createWithoutData("OrderInLibrary", objectId);
        orderInLibrary.put("signAt", date);
        // Once received is true, the record no longer matches AppointingFragment's query, so it
        // drops out of that list at the next resume.
        orderInLibrary.put("received", true);

        orderInLibrary.saveInBackground().subscribe(new Observer<AVObject>() {
            public void onSubscribe(Disposable disposable) {}
            // The success dialog opens only after the save succeeds. onError tells the failure,
            // shows no dialog and the screen stays open.
            public void onNext(AVObject avObject) {
                openAppointingDialog();
            }
            public void onError(Throwable throwable) {
                Toast.makeText(AppointingDetailActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            public void onComplete() {}
        });
    }
}

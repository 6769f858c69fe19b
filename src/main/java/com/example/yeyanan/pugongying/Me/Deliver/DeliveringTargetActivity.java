/*
 * Shows the details of one delivery record, received as intent extras, with a button that opens
 * DeliveringBookActivity. onCreate sets up a toolbar with an up arrow, copies each extra into its
 * TextView and keeps the objectId for the button. Pressing the up arrow simply finishes the
 * activity.
 */
package com.example.yeyanan.pugongying.Me.Deliver;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.yeyanan.pugongying.R;

public class DeliveringTargetActivity extends AppCompatActivity {
    private TextView titleTV;
    private TextView authorTV;
    private TextView describeTV;
    private TextView positionTV;
    private TextView positionDetailTV;
    private TextView ownerTV;
    private TextView dateTV;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivering_target);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Hides the default action-bar title so the custom toolbar_title view set below is the
        // only heading.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("需求详情");
        toolbarTitle.setTextSize(20);

        titleTV = findViewById(R.id.title);
        authorTV = findViewById(R.id.author);
        describeTV = findViewById(R.id.describe);
        positionTV = findViewById(R.id.position);
        positionDetailTV = findViewById(R.id.position_detail);
        ownerTV = findViewById(R.id.owner);
        dateTV = findViewById(R.id.date);
        button = findViewById(R.id.deliver_button);

        Intent intent = getIntent();

        // Keys come from BookAdapterMeDelivering, which filled these extras. A missing extra
        // yields null, which setText shows as empty text.
        String title = intent.getStringExtra(BookAdapterMeDelivering.EXTRA_TITLE);
        String author = intent.getStringExtra(BookAdapterMeDelivering.EXTRA_AUTHOR);
        String describe = intent.getStringExtra(BookAdapterMeDelivering.EXTRA_DESCRIBE);
        String position = intent.getStringExtra(BookAdapterMeDelivering.EXTRA_POSITION);
        String positionDetail = intent.getStringExtra(BookAdapterMeDelivering.EXTRA_DETAIL_POSITION);
        String owner = intent.getStringExtra(BookAdapterMeDelivering.EXTRA_OWNER);
        String date = intent.getStringExtra(BookAdapterMeDelivering.EXTRA_DATE);
        // When launched from DeliveringFragment's list, this is the Delivery row's id, not the
        // product's.
        String objectId = intent.getStringExtra(BookAdapterMeDelivering.EXTRA_OBJECTID);

        titleTV.setText(title);
        authorTV.setText(author);
        describeTV.setText(describe);
        positionTV.setText(position);
        positionDetailTV.setText(positionDetail);
        ownerTV.setText(owner);
        dateTV.setText(date);
        // The listener captures the local objectId, which is effectively final, so each button
        // press forwards that same id.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeliveringTargetActivity.this,
                        DeliveringBookActivity.class);
                // The receiving activity must read this plain "objectId" key, not one of the
                // adapter's EXTRA constants.
                intent.putExtra("objectId", objectId);
                startActivity(intent);
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home. Finishing returns to whatever
            // screen launched this one.
            case android.R.id.home:
                finish();
                break;
            default:
        }
        // Every item, including home, still reaches the superclass handler after the switch.
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows one selected book request's details, read from Intent extras, under a toolbar with a fixed
 * heading, and opens SelectedBookActivity from its button. Each value arrives as a string extra
 * keyed by a full package-prefixed name; a missing extra gives null and an empty text view. The
 * button passes on only the object id, owner name and number, and the number is never displayed on
 * this screen. The toolbar's home arrow closes the screen.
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

public class SelectedTargetActivity extends AppCompatActivity {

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
        setContentView(R.layout.activity_selected_target);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the default action-bar title so that only the custom toolbar_title view shows the
        // heading.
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
        // The keys are literals here, not shared constants, so they must match the sender's keys
        // exactly; any mismatch yields null.
        String title = intent.getStringExtra("com.example.yeyanan.pugongying.Me.Deliver.EXTRA_TITLE");
        String author = intent.getStringExtra("com.example.yeyanan.pugongying.Me.Deliver.EXTRA_AUTHOR");
        String describe = intent.getStringExtra("com.example.yeyanan.pugongying.Me.Deliver.EXTRA_DESCRIBE");
        String position = intent.getStringExtra("com.example.yeyanan.pugongying.Me.Deliver.EXTRA_POSITION");
        String positionDetail = intent.getStringExtra("com.example.yeyanan.pugongying.Me.Deliver.EXTRA_DETAIL_POSITION");
        // owner, number and objectId are final because the click listener below captures them.
        final String owner = intent.getStringExtra("com.example.yeyanan.pugongying.Me.Deliver.EXTRA_OWNER");
        final String number = intent.getStringExtra("com.example.yeyanan.pugongying.Me.Deliver.EXTRA_NUMBER");
        String createDate = intent.getStringExtra("com.example.yeyanan.pugongying.Me.Deliver.EXTRA_DATE");
        final String objectId = intent.getStringExtra("com.example.yeyanan.pugongying.Me.Deliver.EXTRA_OBJECTID");

        titleTV.setText(title);
        authorTV.setText(author);
        describeTV.setText(describe);
        positionTV.setText(position);
        positionDetailTV.setText(positionDetail);
        ownerTV.setText(owner);
        dateTV.setText(createDate);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SelectedBookActivity gets short keys objectId, owner and number, not the long
                // package-prefixed keys this screen reads.
                Intent intent = new Intent(SelectedTargetActivity.this, SelectedBookActivity.class);
                intent.putExtra("objectId", objectId);
                intent.putExtra("owner", owner);
                intent.putExtra("number", number);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow finishes the activity; every item still goes to the superclass, and
        // its return value is passed back.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

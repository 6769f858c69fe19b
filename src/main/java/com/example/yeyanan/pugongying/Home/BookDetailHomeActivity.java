/*
 * Shows the full details of one book request passed in through Intent extras and lets the user go
 * on to deliver books for it. onCreate sets up a toolbar with an up arrow and a fixed title. It
 * then reads seven text extras and the object id under BookAdapterHome's keys and copies the text
 * into the matching TextViews. The deliver button starts DeliverActivity for a result with request
 * code 5 and passes only the object id. When that call returns RESULT_OK with data,
 * onActivityResult closes this screen, so a finished delivery takes the user back to the list.
 */
package com.example.yeyanan.pugongying.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.yeyanan.pugongying.R;

public class BookDetailHomeActivity extends AppCompatActivity {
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
        setContentView(R.layout.activity_book_detail_home);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        // The built-in title is hidden so that only the custom toolbar_title TextView shows a
        // title. Its text means "request details".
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
        String title = intent.getStringExtra(BookAdapterHome.EXTRA_TITLE);
        String author = intent.getStringExtra(BookAdapterHome.EXTRA_AUTHOR);
        String describe = intent.getStringExtra(BookAdapterHome.EXTRA_DESCRIBE);
        String position = intent.getStringExtra(BookAdapterHome.EXTRA_POSITION);
        String positionDetail = intent.getStringExtra(BookAdapterHome.EXTRA_DETAIL_POSITION);
        String owner = intent.getStringExtra(BookAdapterHome.EXTRA_OWNER);
        String date = intent.getStringExtra(BookAdapterHome.EXTRA_DATE);
        // Declared final because the button's anonymous listener captures it. If the extra is
        // missing, this is null and DeliverActivity receives null as its objectId.
        final String objectId = intent.getStringExtra(BookAdapterHome.EXTRA_OBJECTID);


        titleTV.setText(title);
        authorTV.setText(author);
        describeTV.setText(describe);
        positionTV.setText(position);
        positionDetailTV.setText(positionDetail);
        ownerTV.setText(owner);
        dateTV.setText(date);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookDetailHomeActivity.this, DeliverActivity.class);
                intent.putExtra("objectId", objectId);
                // Request code 5 must match the check in onActivityResult. DeliverActivity's
                // confirm path sets RESULT_OK with an empty Intent, which still passes the data !=
                // null test.
                startActivityForResult(intent, 5);

            }
        });



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled above. Finishing returns the user to the
        // previous screen.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 5){
            // Leaving DeliverActivity with back or the up arrow gives RESULT_CANCELED, so this
            // screen stays open.
            if (resultCode == RESULT_OK && data != null) {

                finish();
            }
        }
    }
}

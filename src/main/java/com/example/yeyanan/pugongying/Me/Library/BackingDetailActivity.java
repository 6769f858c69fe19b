/*
 * Displays one library order passed in by BackingAdapter. onCreate reads the title, author, school
 * and position extras from the launching intent and writes them into four text views under a
 * custom toolbar. The toolbar's up arrow closes the screen.
 */
package com.example.yeyanan.pugongying.Me.Library;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.yeyanan.pugongying.R;

public class BackingDetailActivity extends AppCompatActivity {
    private TextView titleTV;
    private TextView authorTV;
    private TextView schoolTV;
    private TextView positionTV;

    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backing_detail);

        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden so that only the toolbar_title text view shows the label.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbarTitle=toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("预约中");
        toolbarTitle.setTextSize(20);

        Intent intent = getIntent();
        // A missing extra comes back as null, which setText shows as an empty view.
        String title = intent.getStringExtra(BackingAdapter.EXTRA_TITLE);
        String author = intent.getStringExtra(BackingAdapter.EXTRA_AUTHOR);
        String school = intent.getStringExtra(BackingAdapter.EXTRA_SCHOOL);
        String position = intent.getStringExtra(BackingAdapter.EXTRA_POSITION);
        String objectId = intent.getStringExtra(BackingAdapter.EXTRA_OBJECTID);

        titleTV = findViewById(R.id.title);
        authorTV=findViewById(R.id.author);
        schoolTV=findViewById(R.id.school);
        positionTV=findViewById(R.id.position);

        titleTV.setText(title);
        authorTV.setText(author);
        schoolTV.setText(school);
        positionTV.setText(position);

    }

    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // The up arrow enabled in onCreate arrives with this id. Finishing returns to the
            // list, and the call then still falls through to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.example.yeyanan.pugongying.Me.Deliver;

import android.os.Bundle;
import android.widget.TextView;

import com.example.yeyanan.pugongying.R;

/**
 * The offered titles of a chosen delivery, with the poster's name and phone number so the user
 * can arrange the swap.
 */
public class SelectedBookActivity extends DeliveringBookActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("owner"));
        ((TextView) findViewById(R.id.number)).setText(getIntent().getStringExtra("number"));
    }
}

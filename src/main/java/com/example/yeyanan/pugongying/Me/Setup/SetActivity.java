/*
 * Shows the settings screen with a logout button and a refund-deposit button, and implements the
 * refund dialog's callback. Logout clears the current user and opens MainActivity. The refund
 * button opens CancelDepositDialog; once its save succeeds the dialog calls
 * onCancelDepositClicked, which re-runs viewFresh. viewFresh shows the refund button only while
 * the cached user's deposit flag is true.
 */
package com.example.yeyanan.pugongying.Me.Setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.Home.MainActivity;
import com.example.yeyanan.pugongying.R;

public class SetActivity extends AppCompatActivity implements CancelDepositDialog.CancelDepositDialogListener {
    private static final String TAG = "SetActivity";
    private Button logoutButton;
    private Button cancelDeposit;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns off the action bar's own title so the custom toolbar_title text shows, and adds
        // the up arrow.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("设置");
        title.setTextSize(20);

        logoutButton = (Button)findViewById(R.id.logout_button);
        cancelDeposit = (Button)findViewById(R.id.cancelDeposit);

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity after clearing the cached user, without finishing this
                // activity.
                AVUser.logOut(); // 清除缓存用户对象
                Intent intent = new Intent(SetActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        cancelDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCancelDepositDialog();
            }
        });

        viewFresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // The up arrow finishes the activity, then falls through to default's break, so super
            // still runs.
            case android.R.id.home:
                finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openCancelDepositDialog(){
        CancelDepositDialog cancelDepositDialog = new CancelDepositDialog();
        // The host fragment manager shows the dialog, and its onAttach picks up this activity as
        // the listener.
        cancelDepositDialog.show(getSupportFragmentManager(),"CancelDepositDialog");
    }

    public void viewFresh(){
        AVUser currentUser = AVUser.getCurrentUser();
        // Reads the locally cached user; the dialog's put has already set deposit to false there,
        // so a refresh after its save hides the button.
        Boolean deposit = currentUser.getBoolean("deposit");
        if(!deposit){
            cancelDeposit.setVisibility(View.GONE);
        }else{
            cancelDeposit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancelDepositClicked() {
        viewFresh();
    }

}

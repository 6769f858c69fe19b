/*
 * Hosts a tabbed pager over thirteen fixed fragments, titled by a parallel array, and relays the
 * city choice between tabs. A province picked on the first tab is passed to the city tab, which is
 * then selected, and a city picked there is passed to the wanted-books tab. The settings button
 * and the first screen are gated behind LeanCloud's current user, and the login dialog opens when
 * there is none.
 */
package com.example.yeyanan.pugongying.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.Library.LoginDialog;
import com.example.yeyanan.pugongying.Me.Deliver.DeliveringFragment;
import com.example.yeyanan.pugongying.Me.Deliver.SelectedFragment;
import com.example.yeyanan.pugongying.Me.Library.AppointingFragment;
import com.example.yeyanan.pugongying.Me.Library.BackingFragment;
import com.example.yeyanan.pugongying.Me.Library.LibraryFinishedFragment;
import com.example.yeyanan.pugongying.Me.Library.ReadingFragment;
import com.example.yeyanan.pugongying.Me.Release.ReleaseFinishedFragment;
import com.example.yeyanan.pugongying.Me.Release.ReleaseSelectedFragment;
import com.example.yeyanan.pugongying.Me.Release.ReleasingFragment;
import com.example.yeyanan.pugongying.Me.Setup.SetActivity;
import com.example.yeyanan.pugongying.R;
import com.example.yeyanan.pugongying.Recommends.RecommendsFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * The app's start: a tab for each page of the app and a button to the settings. With nobody
 * logged in it asks for a login first.
 */
public class MainActivity extends AppCompatActivity implements ProvinceFragment.ProvinceListener, CityFragment.CityListener {
    private TabLayout tabLayout;
    /**
     * Index order matters: the listener methods below cast pages[1] and pages[2], and titles must
     * stay aligned with this array.
     */
    private final Fragment[] pages = {new ProvinceFragment(), new CityFragment(), new HomeFragment(),
            new RecommendsFragment(), new DeliveringFragment(), new SelectedFragment(),
            new ReleasingFragment(), new ReleaseSelectedFragment(), new ReleaseFinishedFragment(),
            new AppointingFragment(), new ReadingFragment(), new BackingFragment(), new LibraryFinishedFragment()};
    private final String[] titles = {"省份", "城市", "求书", "推荐", "投递中", "已选中", "发布中", "已选择",
            "已完成", "预约中", "阅读中", "还书中", "已还书"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewpager_id);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getItem only runs when the fragment manager has no fragment for that position
                // yet.
                return pages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A recreated screen gets its fragments back from the fragment manager
                pages[position] = (Fragment) super.instantiateItem(container, position);
                // Storing it keeps the casts in the listener methods pointed at the fragments
                // actually on screen, not at the unattached copies made by the field initializer.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout = findViewById(R.id.tablayout_id);
        // The tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.set_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, the settings button opens the login dialog instead of the
                // settings screen.
                if (AVUser.getCurrentUser() == null) {
                    openDialog();
                } else {
                    startActivity(new Intent(MainActivity.this, SetActivity.class));
                }
            }
        });

        // After a successful login, LoginDialog recreates this activity, so this check runs again
        // and finds the user.
        if (AVUser.getCurrentUser() == null) {
            openDialog();
        }
    }

    public void openDialog() {
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.show(getSupportFragmentManager(), "login dialog");
    }

    @Override
    public void onInputProvinceSent(String province) {
        ((CityFragment) pages[1]).setProvince(province);
        // Moves the user to the city tab so the next pick can follow.
        tabLayout.getTabAt(1).select();
    }

    /**
     * Only the city is forwarded; the province is not used here.
     */
    @Override
    public void onInputCitySent(String province, String city) {
        ((HomeFragment) pages[2]).setCity(city);
    }
}

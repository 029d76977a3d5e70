/*
 * Shows the live running status that RunningStatusActivity passes in as a JSON string, together
 * with the boarding station name and code chosen there. onCreate sets up the toolbar and attaches
 * a tab pager. It then parses the JSON for the current position and for the train's number and
 * name, which go into the title. MyPagerAdapter builds its pages from the fields that onCreate
 * stores, so those fields are what the fragments receive.
 */
package com.GarneVan.whereismytrain.status;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.activity.SplashScreenActivity;
import com.GarneVan.whereismytrain.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class RunningStatusShowActivity extends AppCompatActivity {

    ArrayList<RunningTrainDetail> list = new ArrayList<>();
    String cposition;
    String jsonResult;
    String station, code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.running_status_show);

        // Runs only while Utils.isShowAd is true, before the toolbar and pager are wired.
        if (Utils.isShowAd) {
            SplashScreenActivity.adsShowingThread(0);
        }

        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            // The subtitle is white with a partial alpha byte, so it reads dimmer than the fully
            // white title.
            toolbar.setSubtitleTextColor(Color.parseColor("#8DFFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
            tabLayout.setSelectedTabIndicatorHeight(7);
            tabLayout.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.white));

            Bundle b = getIntent().getExtras();
            // The extra is kept as the raw string because the page is built from it. "train" is
            // read as a string and then parsed again as its own object to get the number and name.
            jsonResult = b.getString("JSON");
            JSONObject jsonObject = new JSONObject(jsonResult);
            cposition = jsonObject.getString("position");
            jsonObject = new JSONObject(jsonObject.getString("train"));
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("(" + jsonObject.getString("number") + ") " + jsonObject.getString("name"));
            actionBar.setSubtitle("Live Running Status");
            station = b.getString("selected_station");
            code = b.getString("selected_code");

        } catch (Exception e) {
        }
    }

    /**
     * Pages are built from cposition, station, code and jsonResult, so those fields must be set
     * before the pager asks for a page.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the same positions as getItem.
            switch (position) {
                case 0:
                    return "STATUS";
                case 1:
                    return "DETAILS";
            }
            return null;
        }

        @Override
        public int getCount() {
            // Two pages, STATUS and DETAILS, the positions getItem and getPageTitle hold.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The status page receives the current position, the selected station name and
                    // code, and the whole JSON reply.
                    return LeftFragment.newInstance(cposition, station, code, jsonResult);
                case 1:
                    return RightFragment.newInstance(jsonResult);
            }
            return null;
        }
    }

    private static final String TAG = "FACEBOOK_ADS";
}

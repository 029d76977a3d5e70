/*
 * Shows one fare result, taken from the JSON string FareEnquiry passes under the "JSON" extra.
 * prepareList fills the class, destination, source, quota and fare fields and records the train
 * label. The toolbar title is set only after prepareList returns, so it holds that train label. If
 * a key is missing, parsing stops at that point: fields filled before it keep their values, and
 * the title may stay empty.
 */
package com.GarneVan.whereismytrain.enquiry;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.activity.SplashScreenActivity;
import com.GarneVan.whereismytrain.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FareEnquiryShow extends AppCompatActivity {

    String trainName = "";
    TextView classes, quota, from, to, fare;
    private static final String TAG = "FACEBOOK_ADS";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fare_enquiry_show);
        // Starts SplashScreenActivity's ad handling with argument 1, but only when Utils.isShowAd
        // is set.
        if (Utils.isShowAd) {
            SplashScreenActivity.adsShowingThread(1);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.gc();
                FareEnquiryShow.this.finish();
            }
        });
        classes = findViewById(R.id.classes);
        quota = findViewById(R.id.quota);
        from = findViewById(R.id.from);
        to = findViewById(R.id.to);
        fare = findViewById(R.id.fare);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            prepareList(extras.getString("JSON"));
            getSupportActionBar().setTitle(trainName);
        }
    }

    private void prepareList(String data) {
        try {
            JSONObject response = new JSONObject(data);

            // Each nested object is read as a string and parsed again into a new JSONObject.
            JSONObject obj_journey_class = new JSONObject(response.getString("journey_class"));
            classes.setText("(" + obj_journey_class.getString("code") + " )" +
                    obj_journey_class.getString("name"));

            JSONObject obj_to_station = new JSONObject(response.getString("to_station"));
            to.setText("(" + obj_to_station.getString("code") + ") " +
                    obj_to_station.getString("name"));

            JSONObject obj_from_station = new JSONObject(response.getString("from_station"));
            from.setText("(" + obj_from_station.getString("code") + ") " +
                    obj_from_station.getString("name"));

            JSONObject train = new JSONObject(response.getString("train"));
            // Only stored here; it becomes the toolbar title once prepareList returns.
            trainName = ("(" + train.getString("number") + ") " +
                    train.getString("name"));

            // Shows the fare value with "/-" appended, so a fare of 450 appears as "450/-".
            fare.setText(response.getString("fare") + "/-");
            JSONObject obj_quota = new JSONObject(response.getString("quota"));
            quota.setText("(" + obj_quota.getString("code") + ")" +
                    obj_quota.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Both the toolbar back arrow and the system back key request garbage collection before
        // closing the screen.
        System.gc();
        finish();
    }
}

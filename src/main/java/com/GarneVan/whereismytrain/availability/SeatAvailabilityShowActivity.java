/*
 * Shows the seat availability reply that SeatAvailabilityActivity passes as a JSON string under
 * the key JSON. onCreate sets up the header views and a SeatAdapter over seatListModel. showList
 * then fills the header text and appends one SeatListModel for each availability entry.
 */
package com.GarneVan.whereismytrain.availability;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.activity.SplashScreenActivity;
import com.GarneVan.whereismytrain.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatAvailabilityShowActivity extends AppCompatActivity {
 String status, date;
 private final static String TAG = "FACEBOOK_ADS";
 TextView trainName, source, className, quota;
 SeatAdapter adapter;
 ListView listView;
 ArrayList<SeatListModel> seatListModel = new ArrayList<>();

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.seat_availability_show);

  // Ads run only when Utils.isShowAd is set.
  if (Utils.isShowAd) {
   SplashScreenActivity.adsShowingThread(1);
  }

  try {
   Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
   setSupportActionBar(toolbar);
   toolbar.setNavigationIcon(R.drawable.back_button);
   toolbar.setNavigationOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     // The toolbar arrow and the back button both request garbage collection before closing.
     System.gc();
     finish();
    }
   });

   // The adapter holds seatListModel itself, so rows appended in showList appear after
   // notifyDataSetChanged.
   adapter = new SeatAdapter(seatListModel, this);
   trainName = (TextView) findViewById(R.id.trainName);
   className = (TextView) findViewById(R.id.classes);
   quota = (TextView) findViewById(R.id.quota);
   source = (TextView) findViewById(R.id.source);
   listView = (ListView) findViewById(R.id.listView);
   listView.setAdapter(adapter);

   String json = getIntent().getExtras().getString("JSON");
   showList(json);
  } catch (Exception e) {
   //--
  }
 }

 /**
  * Nested objects are read as strings and then parsed again. A missing key throws JSONException,
  * which stops parsing but keeps any text and rows already set.
  */
 private void showList(String json) {
  try {
   JSONObject mainObject = new JSONObject(json);
   JSONObject trainInfo = new JSONObject(mainObject.getString("train"));
   trainName.setText("(" + trainInfo.getString("number") + ") " + trainInfo.getString("name"));

   JSONObject sourceInfo = new JSONObject(mainObject.getString("from_station"));
   JSONObject destinationInfo = new JSONObject(mainObject.getString("to_station"));
   source.setText(sourceInfo.getString("name") + " - " + destinationInfo.getString("name"));

   JSONObject journeyClass = new JSONObject(mainObject.getString("journey_class"));
   className.setText(journeyClass.getString("name") + " - (" + journeyClass.getString("code") + ")");

   JSONObject quotaInfo = new JSONObject(mainObject.getString("quota"));
   quota.setText(quotaInfo.getString("name") + " - (" + quotaInfo.getString("code") + ")");

   JSONArray availability = mainObject.getJSONArray("availability");
   for (int i = 0; i < availability.length(); i++) {
    JSONObject available = availability.getJSONObject(i);
    date = available.getString("date");
    status = available.getString("status");
    seatListModel.add(new SeatListModel(date, status));
    adapter.notifyDataSetChanged();
   }
  } catch (JSONException e) {
   e.printStackTrace();
  }
 }

 @Override
 public void onBackPressed() {
  System.gc();
  finish();
 }
}

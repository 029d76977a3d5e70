/*
 * Lets the user choose the from and to stations of one train, a journey date, a class and a quota,
 * then requests seat availability and opens SeatAvailabilityShowActivity with the reply. onCreate
 * hands the train JSON from the intent to Train, fills four spinners from Train's route, the class
 * list and AllQuota, and sets the date to today. A search click builds the request from the
 * spinner positions and the stored date fields, then sends it through VolleyService tagged with
 * TAG. The InterfaceResult callback dismisses the progress dialog and either starts the result
 * screen or shows an error. onDestroy cancels any request still pending under that tag.
 */
package com.GarneVan.whereismytrain.availability;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.GarneVan.whereismytrain.AllClass;
import com.GarneVan.whereismytrain.AllQuota;
import com.GarneVan.whereismytrain.DataNetworkVolley.InterfaceResult;
import com.GarneVan.whereismytrain.DataNetworkVolley.VolleyService;
import com.GarneVan.whereismytrain.NameCodeModel;
import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.Train;
import com.GarneVan.whereismytrain.utils.CheckConnection;
import com.GarneVan.whereismytrain.utils.ErrorDialog;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;

// seat availability page
public class SeatAvailabilityActivity extends AppCompatActivity {

 /**
  * Tag put on queued requests so they can be cancelled in onDestroy.
  */
 private static final String TAG = "SEAT";

 /**
  * Shared dialog for errors, missing replies and the help text; an error reply may replace it with
  * a dialog built for that response code.
  */
 AlertDialog dialog;

 String[] destination, quotaInfo, classInfo, source;
 /**
  * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar counts Sunday as 1.
  */
 String[] daysName = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

 // spinner object initial
 Spinner sourceSpinner, destinationSpinner, classSpinner, quotaSpinner;

 AllClass classObject;
 AllQuota quotaObject;

 ArrayList<NameCodeModel> classList = new ArrayList<>();

 ArrayList<NameCodeModel> destList = new ArrayList<>();
 ArrayList<NameCodeModel> quotaList = new ArrayList<>();

 EditText doj;
 /**
  * Holds the chosen journey date. Month is zero-based as in Calendar, so March is stored as 2 and
  * shown or sent as 3.
  */
 int day, month, year, dayOfWeek;
 TextView trainName;
 Button search;
 String response_code;

 private ProgressDialog progressDialog;

 // network call
 VolleyService mVolleyService;
 InterfaceResult mResultCallback;


 /**
  * Stores the picked date in the fields the search reads, then shows it with its weekday; choosing
  * the 1st of December (month 11) shows it as 1/12.
  */
 DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
   SeatAvailabilityActivity.this.year = year;
   SeatAvailabilityActivity.this.month = month;
   SeatAvailabilityActivity.this.day = day;

   Calendar calendar = Calendar.getInstance();
   calendar.set(Calendar.DAY_OF_MONTH, SeatAvailabilityActivity.this.day);
   calendar.set(Calendar.MONTH, SeatAvailabilityActivity.this.month);
   calendar.set(Calendar.YEAR, SeatAvailabilityActivity.this.year);
   // Calendar.getInstance starts from now and the three sets replace the date, so DAY_OF_WEEK is
   // the weekday of the picked day.
   dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

   doj.setText(daysName[dayOfWeek - 1] + ", " + SeatAvailabilityActivity.this.day + "/" + (SeatAvailabilityActivity.this.month + 1) + "/" + SeatAvailabilityActivity.this.year); //+1 for month because it is start from 0
  }
 };

 @Override
 public void onCreate(Bundle savedInstanceState){
  super.onCreate(savedInstanceState);
  setContentView(R.layout.seat_availability);

  try{
   //creating alert dialog
   dialog = ErrorDialog.createErrorDialog(this);

   Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
   setSupportActionBar(toolbar);
   toolbar.setTitleTextColor(Color.WHITE);
   toolbar.setSubtitleTextColor(Color.parseColor("#8DFFFFFF"));
   toolbar.setNavigationIcon(R.drawable.back_button);
   toolbar.setNavigationOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     finish();
    }
   });
   getWindow().setSoftInputMode(
           WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

   quotaObject = new AllQuota();
   quotaList = quotaObject.getAllQuota();

   // spinner ui initial
   classSpinner = (Spinner) findViewById(R.id.class_code);
   quotaSpinner = (Spinner) findViewById(R.id.quota_code1);
   sourceSpinner = (Spinner) findViewById(R.id.source);
   destinationSpinner = (Spinner) findViewById(R.id.dest);
   trainName = (TextView) findViewById(R.id.trainName);
   doj = (EditText) findViewById(R.id.doj);

   // info from past activity
   String json = getIntent().getExtras().getString("JSON");

   // call prepareList function in Train.java
   Train.prepareList(json);

   // Train's static fields are read only after prepareList has run on the JSON from the previous
   // screen. A value such as "1A,2A,3A" or "CC" gives one entry per code, each named CLASS; an
   // empty value falls back to the full AllClass list.
   if (!Train.classAvailable.equals("")) {
    String[] classes = Train.classAvailable.split(",");
    for (String code : classes) {
     classList.add(new NameCodeModel("CLASS", code));
    }
   }
   else {
    // AllClass.java returns all class
    classObject = new AllClass();
    classList = classObject.getAllClass();
   }
   // Each display array is sized from the list it is built from, so spinner position i always
   // matches index i of that list.
   source = new String[Train.route.size()];
   destination = new String[Train.route.size()];
   quotaInfo = new String[quotaList.size()];
   classInfo = new String[classList.size()];

   // Source entries follow route order, so a source spinner position indexes Train.route directly.
   for(int i = 0; i < Train.route.size(); i++) {
    source[i] = Train.route.get(i).name + "-" + Train.route.get(i).code;
   }
   ArrayAdapter<String> sourceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, source);
   sourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   sourceSpinner.setAdapter(sourceAdapter);

   // Fills destination from the end of the route: with four stops, destination[0] is the last stop
   // and destination[3] is the first.
   for(int i = Train.route.size() - 1, j=0; i>=0; i--, j++) {
    destination[j] = Train.route.get(i).name + "-" + Train.route.get(i).code;
   }
   ArrayAdapter<String> destinationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, destination);
   destinationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   destinationSpinner.setAdapter(destinationAdapter);

   for(int i = 0; i < quotaInfo.length; i++) {
    quotaInfo[i] = quotaList.get(i).name + "-" + quotaList.get(i).code;
   }
   ArrayAdapter<String> quotaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, quotaInfo);
   quotaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   quotaSpinner.setAdapter(quotaAdapter);

   for(int i = 0; i < classInfo.length; i++) {
    classInfo[i] = classList.get(i).name + "-" + classList.get(i).code;
   }

   ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, classInfo);
   classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   classSpinner.setAdapter(classAdapter);

   ActionBar actionBar = getSupportActionBar();
   actionBar.setTitle(Train.trainNumber + " - " + Train.trainName);
   // The subtitle shows the first and last stops, so it needs a route with at least one stop.
   actionBar.setSubtitle(Train.route.get(0).name + " - " + Train.route.get(Train.route.size() - 1).name);

   // destination list is the route in reverse order
   for (int i = 0; i < Train.route.size(); i++) {
    // destList is built in the same reversed order as the destination spinner, so a spinner
    // position gives the right station code for the search URL.
    destList.add(new NameCodeModel(Train.route.get(i).name, Train.route.get(i).code));
   }
   Collections.reverse(destList);

   // search button click
   search = (Button) findViewById(R.id.search);
   search.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     onSeatSearchClick();
    }
   });

   // current date calender
   getCurrentDate();

   //Results interface
   mResultCallback = new InterfaceResult() {
    // When response_code is "200", the whole JSON string is passed to SeatAvailabilityShowActivity
    // under the key JSON; any other code shows an error dialog built for that code.
    @Override
    public void notifySuccess(String requestType, JSONObject response) {
     if (response != null) {
      try {
       response_code = response.getString("response_code");
       if (response_code.equals("200")) {
      Intent intent = new Intent(SeatAvailabilityActivity.this, SeatAvailabilityShowActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("JSON", response.toString());
      intent.putExtras(bundle);
      startActivity(intent);
      progressDialog.dismiss();
       }
       else{
        dialog = ErrorDialog.createErrorDialog(SeatAvailabilityActivity.this, response_code);
        dialog.show();
        progressDialog.dismiss();
       }
      }
      catch (Exception e){
       progressDialog.dismiss();
       dialog = ErrorDialog.createErrorDialog(SeatAvailabilityActivity.this);
       dialog.show();
      }
     }
     else {
      // A null reply shows the no_response message on the shared dialog.
      progressDialog.dismiss();
      dialog.setMessage(getResources().getString(R.string.no_response));
      dialog.show();
     }
    }

    @Override
    public void notifyError(String requestType, VolleyError error){
     // A network error removes the progress dialog and shows the no_response message.
     progressDialog.dismiss();
     dialog.setMessage(getResources().getString(R.string.no_response));
     dialog.show();
    }
   };

   // Created after the callback it reports to.
   mVolleyService = new VolleyService(mResultCallback, this);
  }
  catch (Exception e){
   // For example a route without stops: the form can't be set up, and the user is told so.
   dialog.show();
  }
 }

 @Override
 public boolean onCreateOptionsMenu(Menu menu) {
  // Inflate the menu; this adds items to the action bar if it is present.
  getMenuInflater().inflate(R.menu.help_box_menu, menu);
  return super.onCreateOptionsMenu(menu);
 }

 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
  int id = item.getItemId();
  if (id == R.id.help_box) {
   // Reuses the shared error dialog for help, overwriting its title and message.
   dialog.setTitle("Help Box");
   dialog.setMessage("For Checking Seat Availability in train\n\n"
           + "1 - Select source station\n"
           + "2 - Select destination station\n"
           + "3 - Set date of journey\n"
           + "4 - Select class\n"
           + "5 - Select quota\n"
           + "6 - Then click on GET AVAILABLE SEAT Button");
   dialog.show();
  }
  return super.onOptionsItemSelected(item);
 }

 // search button action
 public static boolean seat_fb;
 /**
  * Sends nothing if the date field is empty or CheckConnection reports no connection. Otherwise
  * each code comes from its list at the selected spinner position, and the date is sent as
  * day-month-year with month plus one and no zero padding, for example 5-3-2017.
  */
 private void onSeatSearchClick() {
  // Set to true on every click, before any check.
  seat_fb = true;

  if (!doj.getText().toString().equals("")) {
   if (CheckConnection.checkConnection(this)) {
    String url = "https://api.railwayapi.com/v2/check-seat/train/" + Train.trainNumber + "/" +
            "source/" + Train.route.get(sourceSpinner.getSelectedItemPosition()).code + "/" +
            "dest/" + destList.get(destinationSpinner.getSelectedItemPosition()).code + "/" +
            "date/" + day + "-" + (month + 1) + "-" + year + "/" +
            "pref/" + classList.get(classSpinner.getSelectedItemPosition()).code + "/" +
            "quota/" + quotaList.get(quotaSpinner.getSelectedItemPosition()).code + "/" +
            "apikey/" + "YOUR_API_KEY" + "/";

    // Shown before the request and dismissed by whichever callback runs; touching outside it does
    // not close it.
    progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
    progressDialog.setMessage("Please wait...");
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
    // Tagged with TAG so that onDestroy can cancel it.
    mVolleyService.getDataVolley(TAG, url);
   }
  }
 }

 // action if date of journey click
 public void onClickDOJ(View view) {
  // Opens the picker at the stored date, which is today unless the user has already picked one.
  new DatePickerDialog(this, dateSetListener, year, month, day).show();
 }

 // set doj text ex: Fri, 17/3/2017
 private void getCurrentDate() {
  // Sets the date fields to today, so a search made without picking a date uses today and the
  // picker opens there.
  Calendar calendar = Calendar.getInstance();
  day = calendar.get(Calendar.DAY_OF_MONTH);
  month = calendar.get(Calendar.MONTH);
  year = calendar.get(Calendar.YEAR);
  dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

  doj.setText(daysName[dayOfWeek - 1] + ", " + day + "/" + (month + 1) + "/" + year);
 }

 // cancel network call
 @Override
 public void onDestroy(){
  super.onDestroy();
  // Both null checks are needed because setup may stop before the service or its queue exists.
  if(mVolleyService != null && mVolleyService.queue != null){
   mVolleyService.queue.cancelAll(TAG);
  }
  if (progressDialog != null) {
   progressDialog.dismiss();
  }
 }
}

/*
 * Lets the user pick a journey date, defaulting to today, and requests the trains rescheduled on
 * that date. getCurrentDate and the date picker listener both store day, month and year in shared
 * fields and write the same weekday-prefixed label into doj. onClick reads those fields to build
 * the request URL. The reply comes back through the InterfaceResult callback built in onCreate,
 * which either opens ScheduledTrainShow with the raw JSON or shows an error dialog. onDestroy
 * cancels any request still queued under TAG.
 */
package com.GarneVan.whereismytrain.trainRescheduled;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.GarneVan.whereismytrain.DataNetworkVolley.InterfaceResult;
import com.GarneVan.whereismytrain.DataNetworkVolley.VolleyService;
import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.utils.CheckConnection;
import com.GarneVan.whereismytrain.utils.ErrorDialog;
import com.android.volley.VolleyError;

import java.util.Calendar;

import org.json.JSONObject;

public class RescheduledTrainActivity extends AppCompatActivity implements View.OnClickListener {

    //Tag for logcat
    private static final String TAG = "RESCHEDULED_TRAIN";

    //Set once the user starts a search
    public static boolean reschedule_search_fb = false;

    //Declar views for this activity
    EditText doj;
    Button search;

    //Dialog to show error messages to the user
    AlertDialog dialog;

    //Declar VolleyService & InterfaceResult to get data from server
    VolleyService mVolleyService;
    InterfaceResult mResultCallback;

    //Selected date
    int day, month, year, dayOfWeek;

    //Declar progressDialog & response code
    private ProgressDialog progressDialog;
    String response_code;

    //Create a days array to show day before date
    String[] daysName = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rescheduled_train);
        try {
            //Set the toolbar at top of the screen
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            //Initializes views
            doj = (EditText) findViewById(R.id.doj);
            search = (Button) findViewById(R.id.search);
            //Create onClickListener for button search
            search.setOnClickListener(this);

            //Get the current date
            getCurrentDate();

            //Create dialog for this activity to show error messages to user if the app is not working
            dialog = ErrorDialog.createErrorDialog(RescheduledTrainActivity.this);

            //Get result from server
            mResultCallback = new InterfaceResult() {
                @Override
                public void notifySuccess(String requestType, JSONObject response) {
                    if (response != null) {
                        try {
                            response_code = response.getString("response_code");
                            // The code is compared as a string, and only "200" opens the results
                            // screen. Any other value, for example "404", gets a dialog built for
                            // that code.
                            if (response_code.equals("200")) {
                                Intent intent = new Intent(RescheduledTrainActivity.this, ScheduledTrainShow.class);
                                Bundle bundle = new Bundle();
                                // The whole reply travels as a String under the key "JSON", which
                                // ScheduledTrainShow reads back with getString.
                                bundle.putSerializable("JSON", response.toString());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // progressDialog is created in onClick before the request is sent,
                                // so it exists by the time any reply arrives.
                                progressDialog.dismiss();
                            } else {
                                dialog = ErrorDialog.createErrorDialog(RescheduledTrainActivity.this, response_code);
                                dialog.show();
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            progressDialog.dismiss();
                            dialog = ErrorDialog.createErrorDialog(RescheduledTrainActivity.this);
                            dialog.show();
                        }

                    } else {
                        progressDialog.dismiss();
                        dialog.setMessage(getResources().getString(R.string.no_response));
                        dialog.show();
                    }
                }

                @Override
                public void notifyError(String requestType, VolleyError error) {
                    // On a network error the spinner is dismissed and the no_response message shown.
                    progressDialog.dismiss();
                    dialog.setMessage(getResources().getString(R.string.no_response));
                    dialog.show();
                }
            };
            //Instansiate VolleyService class
            mVolleyService = new VolleyService(mResultCallback, RescheduledTrainActivity.this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View view) {
        reschedule_search_fb = true;
        //Contruct the API url
        if (CheckConnection.checkConnection(RescheduledTrainActivity.this)) {
            // Day and month are not zero-padded. For example, day 5 with stored month 2 puts
            // "5-3-" and then the year into the path.
            String url = "http://api.railwayapi.com/v2/rescheduled/date/" + day + "-" + (month + 1) + "-" + year + "/apikey/YOUR_API_KEY/";
            if (url.contains(" ")) {
                url = url.replaceAll(" ", "");
            }

            //Create progressDialog & Show user that something is going on background;
            progressDialog = new ProgressDialog(RescheduledTrainActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            //Call volley service to get data from server
            mVolleyService.getDataVolley(TAG, url);
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    RescheduledTrainActivity.this.year = year;
                    RescheduledTrainActivity.this.month = month;
                    RescheduledTrainActivity.this.day = day;

                    // A fresh Calendar is set to the chosen date only to learn its weekday for the
                    // label.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, RescheduledTrainActivity.this.day);
                    calendar.set(Calendar.MONTH, RescheduledTrainActivity.this.month);
                    calendar.set(Calendar.YEAR, RescheduledTrainActivity.this.year);
                    dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    doj.setText(daysName[dayOfWeek - 1] + ", " + RescheduledTrainActivity.this.day + "/" + (RescheduledTrainActivity.this.month + 1) + "/" + RescheduledTrainActivity.this.year);
                }
            };

    /**
     * Takes a View so it can serve as a click handler. The picker opens on the stored date, which
     * is either today or the last date picked.
     */
    public void showDatePicker(View view) {
        DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
        dialog.show();
    }

    /**
     * Seeds the shared date fields with today and shows today's label, so a search works without
     * opening the picker.
     */
    private void getCurrentDate() {
        //Construct calendar object
        final Calendar calendar = Calendar.getInstance();
        //Get current day, month and year
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        doj.setText(daysName[dayOfWeek - 1] + ", " + day + "/" + (month + 1) + "/" + year);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVolleyService != null) {
            if (mVolleyService.queue != null) {
                // Cancels any queued request tagged TAG, so none of them delivers to the callback
                // after the activity is gone.
                mVolleyService.queue.cancelAll(TAG);
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

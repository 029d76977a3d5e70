/*
 * Lets the user pick a journey date, defaulting to today, and on Search fetches the cancelled
 * trains for that date through VolleyService. The chosen date lives in the year, month and day
 * fields: getCurrentDate and the date picker write them, and onClick reads them to build the
 * request path. The Volley callback opens CancelledTrainShow with the raw response JSON as a
 * string when response_code is "200", and otherwise shows an error dialog for that code. Requests
 * are tagged with TAG so onDestroy can cancel any still pending.
 */
package com.GarneVan.whereismytrain.trainCancelled;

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

public class CancelledTrain extends AppCompatActivity implements View.OnClickListener{
    private final String TAG="CANCELLED_TRAIN";
    EditText doj;
    Button search;
    /**
     * month is zero-based as Calendar returns it, so it is shown and sent as month + 1.
     */
    int year,month,day,dayOfWeek;
    /**
     * Indexed with Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1 and
     * Saturday as 7.
     */
    String daysName[]={"Sun","Mon","Tue","Wed","Thu","Fri", "Sat"};
    public static boolean cancel_search_fb;    //set when a search starts here, cleared by CancelledTrainShow
    InterfaceResult mResultCallback;
    VolleyService mVolleyService;
    /**
     * The last response_code read, kept as text; only "200" counts as success.
     */
    String response_code;
    AlertDialog dialog;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancelled);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            doj = (EditText) findViewById(R.id.doj);
            search = (Button) findViewById(R.id.search);
            search.setOnClickListener(this);
            // Must run after doj is found, since it writes today's date into that field.
            getCurrentDate();
            // Default dialog, used when the response is null; a non-200 response replaces it with
            // a dialog built for that code.
            dialog = ErrorDialog.createErrorDialog(this);
            /************* Initializing callback method for volley *************/
            mResultCallback = new InterfaceResult() {
                @Override
                public void notifySuccess(String requestType, JSONObject response) {
                    if (response != null) {
                        try {
                            response_code = response.getString("response_code");
                            // Compared as a string, so any other value, numeric or not, goes to
                            // ErrorDialog.
                            if(response_code.equals("200"))
                            {
                                Intent intent = new Intent(getBaseContext(),CancelledTrainShow.class);
                                Bundle b=new Bundle();
                                String json = response.toString();
                                // The JSON goes across as a String, which CancelledTrainShow reads
                                // back with getString("JSON") and parses again.
                                b.putSerializable("JSON",json);
                                intent.putExtras(b);
                                startActivity(intent);
                                progressDialog.dismiss();
                            }
                            else
                            {
                                dialog = ErrorDialog.createErrorDialog(CancelledTrain.this,response_code);
                                dialog.show();
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            dialog = ErrorDialog.createErrorDialog(CancelledTrain.this);
                            dialog.show();
                        }
                    }
                    else
                    {
                        progressDialog.dismiss();
                        // This reuses whatever dialog is current, so after an earlier non-200
                        // response the code-specific dialog gets its message overwritten.
                        dialog.setMessage(getResources().getString(R.string.no_response));
                        dialog.show();
                    }
                }
                @Override
                public void notifyError(String requestType, VolleyError error)
                {
                    // A Volley failure closes the progress dialog and shows the no_response text.
                    progressDialog.dismiss();
                    dialog.setMessage(getResources().getString(R.string.no_response));
                    dialog.show();
                }
            };

            // Built after the callback exists so the service receives a non-null listener.
            mVolleyService = new VolleyService(mResultCallback, this);
        } catch (Exception ex) {

        }
    }

    /**
     * Opens the picker preset to the date already held; the choice comes back through
     * dateSetListener.
     */
    public void showDatePicker(View view){
        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(this,dateSetListener,year,month,day);
        datePickerDialog.show();
    }
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            CancelledTrain.this.year = year;
            CancelledTrain.this.month = month;
            CancelledTrain.this.day = day;
            // The Calendar starts from now and only its date fields are replaced, which is enough
            // to read the weekday of the picked date.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, CancelledTrain.this.day);
            cal.set(Calendar.MONTH, CancelledTrain.this.month);
            cal.set(Calendar.YEAR, CancelledTrain.this.year);
            dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            // E.g. DAY_OF_WEEK 2 picks "Mon", and a month index of 2 prints as 3.
            doj.setText(daysName[dayOfWeek-1] + ", " + CancelledTrain.this.day + "/" + (CancelledTrain.this.month + 1) + "/" + CancelledTrain.this.year);
        }
    };

    private void getCurrentDate()
    {
        Calendar calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        doj.setText(daysName[dayOfWeek-1]+", "+day+"/"+(month+1)+"/"+year);
    }

    @Override
    public void onClick(View v) {
        // Set before the connection check, so it becomes true even when offline and no request
        // starts.
        cancel_search_fb=true;
        if(CheckConnection.checkConnection(CancelledTrain.this)) {
            String url;
            // The date goes into the path as day-month-year without zero padding, month shifted
            // from zero-based, e.g. day 7 with month index 2 gives 7-3-year.
            url = "http://api.railwayapi.com/v2/cancelled/date/"+day+"-"+(month+1)+"-"+year+"/apikey/YOUR_API_KEY/";
            if (url.contains(" ")) {
                url = url.replaceAll(" ", "");
            }
            // A new ProgressDialog per search; the callbacks dismiss this instance, and it can't
            // be dismissed by touching outside it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // TAG marks the request so onDestroy's cancelAll can find it.
            mVolleyService.getDataVolley(TAG, url);
        }
    }

    /********* Stop network call using volley when the activity is destroyed **********/
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVolleyService != null) {
            if (mVolleyService.queue != null) {
                // Only requests tagged with this activity's TAG are cancelled, so the callback no
                // longer fires for them after the activity is gone.
                mVolleyService.queue.cancelAll(TAG);
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

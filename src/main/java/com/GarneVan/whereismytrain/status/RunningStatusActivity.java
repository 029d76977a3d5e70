/*
 * Lets the user pick a boarding station on a train's route and a start date, then requests that
 * train's live running status and opens RunningStatusShowActivity with the reply. onCreate loads
 * the route from the JSON intent extra through Train.prepareList, fills the station spinner from
 * Train.route and shows today's date. The date picker then overwrites the shared year, month and
 * day fields. getLiveStatus turns those fields and the spinner's choice into a request URL and
 * sends it through VolleyService, whose reply comes back to mResultCallback. onDestroy cancels
 * requests queued under TAG.
 */
package com.GarneVan.whereismytrain.status;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.GarneVan.whereismytrain.DataNetworkVolley.InterfaceResult;
import com.GarneVan.whereismytrain.DataNetworkVolley.VolleyService;
import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.Train;
import com.GarneVan.whereismytrain.utils.CheckConnection;
import com.GarneVan.whereismytrain.utils.ErrorDialog;
import com.android.volley.VolleyError;

import java.util.Calendar;

import org.json.JSONObject;

public class RunningStatusActivity extends AppCompatActivity implements View.OnClickListener {

    TextView trainNameNumber, search;
    Spinner source;
    String [] stations;
    EditText doj;
    AlertDialog dialog;
    String response_code;
    private ProgressDialog progressDialog;
    String dateForUrl;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar counts Sunday as 1 through Saturday as
     * 7, so 1 maps to index 0, "Sun".
     */
    String[] daysName = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Shared date state, written by getCurrentDate and the picker and read by getLiveStatus; month
     * stays zero-based as Calendar returns it.
     */
    int dayOfWeek, year, month, day;
    public static boolean running_fb = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.running_status);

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

        // Views are bound before getCurrentDate runs, because it writes into doj.
        doj = (EditText) findViewById(R.id.doj);
        trainNameNumber = (TextView) findViewById(R.id.trainName);
        source = (Spinner) findViewById(R.id.source);
        search = (TextView) findViewById(R.id.liveStatus);
        search.setOnClickListener(this);

        dialog = ErrorDialog.createErrorDialog(this);

        getCurrentDate();

        // Must run before the title and spinner setup, which read Train.trainNumber,
        // Train.trainName and Train.route after this call.
        Train.prepareList(getIntent().getExtras().getString("JSON"));
        getSupportActionBar().setTitle(Train.trainNumber + "-" + Train.trainName);

        // The callback is built before VolleyService, which takes it in its constructor; both
        // paths dismiss the progress dialog that getLiveStatus opened.
        mResultCallback = new InterfaceResult() {
            @Override
            public void notifySuccess(String index, JSONObject response) {
                progressDialog.dismiss();

                if (response != null) {
                    try {
                        response_code = response.getString("response_code");
                        if (response_code.equals("200")) {
                            Intent intent = new Intent(RunningStatusActivity.this, RunningStatusShowActivity.class);
                            Bundle b = new Bundle();
                            // The station is read from the spinner when the reply arrives, not
                            // when the request was sent. Spinner position equals route position
                            // because stations was filled from Train.route in the same order.
                            b.putString("selected_station", Train.route.get(source.getSelectedItemPosition()).name);
                            b.putString("selected_code", Train.route.get(source.getSelectedItemPosition()).code);
                            b.putSerializable("JSON", response.toString());
                            intent.putExtras(b);
                            startActivity(intent);
                        } else {
                            // Any response_code other than "200" gets a new dialog built by
                            // ErrorDialog for that code, which replaces the shared one.
                            dialog = ErrorDialog.createErrorDialog(RunningStatusActivity.this, response_code);
                            dialog.show();
                        }

                    } catch (Exception e) {
                        dialog = ErrorDialog.createErrorDialog(RunningStatusActivity.this);
                        dialog.show();
                    }

                } else {
                    // A null reply reuses the shared dialog with the no-response text.
                    dialog.setMessage(getResources().getString(R.string.no_response));
                    dialog.show();
                }
            }

            @Override
            public void notifyError(String index, VolleyError error) {
                progressDialog.dismiss();
                dialog.setMessage(getResources().getString(R.string.no_response));
                dialog.show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, this);

        stations = new String[Train.route.size()];
        // Each spinner entry is "name-code", one per route stop, in route order.
        for(int i=0; i<Train.route.size(); i++) {
            stations[i] = Train.route.get(i).name + "-" + Train.route.get(i).code;
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(RunningStatusActivity.this, android.R.layout.simple_spinner_dropdown_item, stations);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        source.setAdapter(dataAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help_box_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.help_box) {
            dialog.setTitle("Help Box");
            dialog.setMessage("For live train running status\n\n1 - Select your source Station\n2 - Set date when train started from boarding station\n3 - Then click on LIVE STATUS Button");
            dialog.show();
        }

        return super.onOptionsItemSelected(item);
    }

    public void onClickDOJ(View v) {
        // The picker opens at the last chosen date, or at today's date on first use.
        new DatePickerDialog(this, dateSetListener, year, month, day).show();
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selected_year, int selected_month, int selected_day) {
            year = selected_year;
            month = selected_month;
            day = selected_day;

            // Only day, month and year are set on a calendar holding the current time, so
            // DAY_OF_WEEK reflects the chosen date. Month is zero-based, so index 2 is shown as 3.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);
            dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            doj.setText(daysName[dayOfWeek - 1] + ", " + day + "/" + (month + 1) + "/" + year);
        }
    };

    /**
     * Seeds the shared date with today and shows it, so a request works without ever opening the
     * picker.
     */
    private void getCurrentDate() {
        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        doj.setText(daysName[dayOfWeek - 1] + ", " + day + "/" + (month + 1) + "/" + year);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.liveStatus) {
            getLiveStatus();
        }
    }

    private void getLiveStatus() {
        // A route without stops leaves the spinner with no selection, so there is no station to ask
        // about.
        if (source.getSelectedItemPosition() < 0) {
            dialog.setMessage("No station to select for this train");
            dialog.show();
            return;
        }
        // Without a connection, nothing is sent and no progress dialog opens here.
        if (CheckConnection.checkConnection(RunningStatusActivity.this)) {
            // Pads day and month to two digits: day 7 and month index 2 become "07" and "03", so
            // the date reads "07-03-" followed by the four-digit year.
            String month_str = "" + (month + 1);
            String day_str = "" + day;

            if (month_str.length() == 1) {
                month_str = "0" + month_str;
            }

            if (day_str.length() == 1) {
                day_str = "0" + day_str;
            }

            dateForUrl = day_str + "-" + month_str + "-" + year;

            String api = "https://api.railwayapi.com/v2/live/train/" + Train.trainNumber + "/station/" + Train.route.get(source.getSelectedItemPosition()).code + "/date/"
                    + dateForUrl + "/apikey/YOUR_API_KEY/";

            // Removes any spaces that the train number or station code carry, so the URL holds
            // none.
            if(api.contains(" ")) {
                api = api.replaceAll(" ", "");
            }

            progressDialog = new ProgressDialog(RunningStatusActivity.this,R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // TAG is assigned just before the request, and onDestroy cancels by this same tag.
            TAG = "RUNNING_STATUS";
            mVolleyService.getDataVolley(TAG, api);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests queued under TAG when the activity goes away, so their replies aren't
        // delivered to a finished screen.
        if(mVolleyService != null && mVolleyService.queue != null) {
            mVolleyService.queue.cancelAll(TAG);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private String TAG;
    VolleyService mVolleyService;
    InterfaceResult mResultCallback ;
}

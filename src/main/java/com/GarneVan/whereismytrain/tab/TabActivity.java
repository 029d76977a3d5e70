/*
 * Shows one train's options, using the route JSON handed over in the "JSON" extra, and requests
 * its live running status. onCreate parses that JSON into Train's static fields and fills a
 * station spinner from Train.route. It sets the journey date to today, and a DatePickerDialog can
 * change it. Pressing the live-status view builds a URL from the train number, the selected
 * station code and the date. It sends the request through VolleyService, and a "200" reply opens
 * RunningStatusShowActivity. The route, fare and seat handlers forward the original JSON unchanged
 * to their screens.
 */
package com.GarneVan.whereismytrain.tab;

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
import com.GarneVan.whereismytrain.availability.SeatAvailabilityActivity;
import com.GarneVan.whereismytrain.enquiry.FareEnquiry;
import com.GarneVan.whereismytrain.route.TrainRouteActivity;
import com.GarneVan.whereismytrain.status.RunningStatusShowActivity;
import com.GarneVan.whereismytrain.utils.CheckConnection;
import com.GarneVan.whereismytrain.utils.ErrorDialog;
import com.android.volley.VolleyError;

import java.util.Calendar;

import org.json.JSONObject;

public class TabActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Journey date parts; month is zero-based as Calendar returns it, so January is 0.
     */
    int year;
    int month;
    int day;
    EditText doj;
    /**
     * Raw JSON string received from the caller, forwarded as-is by onRoute, onFare and onSeat.
     */
    String route;
    TextView search;
    TextView trainNameNumber;
    Spinner source;
    AlertDialog dialog;
    InterfaceResult mResultCallback;
    VolleyService mVolleyService;
    String response_code;
    private ProgressDialog progressDialog;
    /**
     * Request tag, assigned "RUNNING_STATUS" only inside getLiveStatus.
     */
    private String TAG;
    String dateForUrl;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    String[] daysName = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    int dayOfWeek;
    /**
     * Static flag raised by every live-status attempt, even when the connection check then fails.
     */
    public static boolean searches_fb = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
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
        doj = (EditText) findViewById(R.id.doj);
        trainNameNumber = (TextView) findViewById(R.id.trainName);
        source = (Spinner) findViewById(R.id.source);
        search = (TextView) findViewById(R.id.liveStatus);
        search.setOnClickListener(this);
        dialog = ErrorDialog.createErrorDialog(TabActivity.this);
        // Must follow the lookup of doj above, since it writes the default date into that field.
        getCurrentDate();
        route = getIntent().getExtras().getString("JSON");

        // Fills Train's static fields; the title, spinner labels and live-status URL below all
        // read Train.trainNumber, Train.trainName and Train.route.
        Train.prepareList(getIntent().getExtras().getString("JSON"));
        getSupportActionBar().setTitle(Train.trainNumber + "-" + Train.trainName);

        mResultCallback = new InterfaceResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                // Dismissed first, so the progress dialog closes whatever the response holds.
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        response_code = response.getString("response_code");
                        if (response_code.equals("200")) {

                            Intent intent = new Intent(TabActivity.this, RunningStatusShowActivity.class);
                            Bundle extras = new Bundle();
                            // The spinner position indexes Train.route directly because the
                            // stations array was built from it in the same order.
                            extras.putString("selected_station", Train.route.get(source.getSelectedItemPosition()).name);
                            extras.putString("selected_code",Train.route.get(source.getSelectedItemPosition()).code);
                            extras.putSerializable("JSON", response.toString());
                            intent.putExtras(extras);
                            startActivity(intent);
                        } else {
                            dialog = ErrorDialog.createErrorDialog(TabActivity.this, response_code);
                            dialog.show();
                        }

                    } catch (Exception e) {
                        dialog = ErrorDialog.createErrorDialog(TabActivity.this);
                        dialog.show();
                    }
                } else {
                    dialog.setMessage(getResources().getString(R.string.no_response));
                    dialog.show();
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                progressDialog.dismiss();
                dialog.setMessage(getResources().getString(R.string.no_response));
                dialog.show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, TabActivity.this);

        // One "name-code" label per route stop, in Train.route order; an empty route gives an
        // empty spinner.
        stations = new String[Train.route.size()];
        for (int i = 0; i < Train.route.size(); i++) {
            stations[i] = Train.route.get(i).name + "-" + Train.route.get(i).code;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, stations);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        source.setAdapter(dataAdapter);
    }

    String[] stations;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help_box_menu, menu);//Menu Resource, Menu
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.help_box:

                // Reuses the shared error dialog to show usage instructions.
                dialog.setTitle("Help Box");
                dialog.setMessage("For live train running status\n\n1 - Select your source Station\n" +
                        "2 - Set date when train started from boarding station\n" +
                        "3 - Then click on LIVE STATUS Button");
                dialog.show();

                break;
        }


        return super.onOptionsItemSelected(item);
    }

    public void onClickDOJ(View view) {
        // Opens on the currently stored date, so reopening shows the last choice rather than
        // today.
        new DatePickerDialog(TabActivity.this, dateSetListener, year, month, day).show();
    }

    private void getCurrentDate() {
        final Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // A Tuesday gives DAY_OF_WEEK 3, index 2, "Tue"; the month is shown plus one, so MONTH 0
        // appears as 1.
        doj.setText(daysName[dayOfWeek - 1] + ", " + day + "/" + (month + 1) + "/" + year);
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The listener parameters shadow the fields, hence the explicit TabActivity.this.
            TabActivity.this.year = year;
            TabActivity.this.month = month;
            TabActivity.this.day = day;

            // Builds a calendar on the chosen date only to derive its weekday for the label.
            Calendar myCal = Calendar.getInstance();
            myCal.set(Calendar.DAY_OF_MONTH, TabActivity.this.day);
            myCal.set(Calendar.MONTH, TabActivity.this.month);
            myCal.set(Calendar.YEAR, TabActivity.this.year);
            dayOfWeek = myCal.get(Calendar.DAY_OF_WEEK);

            doj.setText(daysName[dayOfWeek - 1] + ", " + day + "/" + (month + 1) + "/" + year);

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.liveStatus:
                getLiveStatus();
                break;
        }

    }

    private void getLiveStatus() {

        searches_fb = true;

        // A route without stops leaves the spinner with no selection, so there is no station to ask
        // about.
        if (source.getSelectedItemPosition() < 0) {
            dialog.setMessage("No station to select for this train");
            dialog.show();
            return;
        }

        if (CheckConnection.checkConnection(TabActivity.this)) {

            // Zero-pads single digits, so day 7 of month index 2 becomes "07-03-" followed by the
            // year.
            String month_str = ""+(month+1), day_str = ""+day;
            if(month_str.length()==1)
                month_str = "0"+month_str;
            if(day_str.length()==1)
                day_str = "0"+day_str;
            dateForUrl = day_str + "-" + month_str + "-" + year;
            // Station code comes from the spinner selection, which matches Train.route by
            // position.
            String Url = "https://api.railwayapi.com/v2/live/train/" + Train.trainNumber + "/station/"+Train.route.get(source.getSelectedItemPosition()
            ).code+"/date/" + dateForUrl + "/apikey/YOUR_API_KEY/";
            // Removes every space, for example from a train number or station code.
            Url = Url.contains(" ") ? Url.replaceAll(" ", "") : Url;
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Set before sending so onDestroy cancels these requests by the same tag.
            TAG = "RUNNING_STATUS";
            mVolleyService.getDataVolley(TAG, Url);
        }
    }


    public void onRoute(View view) {
        Intent intent = new Intent(this, TrainRouteActivity.class);
        Bundle extras = new Bundle();
        extras.putString("JSON", route);
        intent.putExtras(extras);
        startActivity(intent);
    }

    public void onFare(View view) {
        Intent intent = new Intent(this, FareEnquiry.class);
        Bundle extras = new Bundle();
        extras.putString("JSON", route);
        intent.putExtras(extras);
        startActivity(intent);
    }

    public void onSeat(View view) {
        Intent intent = new Intent(this, SeatAvailabilityActivity.class);
        Bundle extras = new Bundle();
        extras.putString("JSON", route);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // TAG is only assigned once a live-status request has been made.
        if (mVolleyService != null && mVolleyService.queue != null) {
            mVolleyService.queue.cancelAll(TAG);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

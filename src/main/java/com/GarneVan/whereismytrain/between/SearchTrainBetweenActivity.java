package com.GarneVan.whereismytrain.between;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.GarneVan.whereismytrain.trainSearch.station.SearchStationActivity;
import com.GarneVan.whereismytrain.utils.CheckConnection;
import com.GarneVan.whereismytrain.utils.ErrorDialog;
import com.android.volley.VolleyError;

import java.util.Calendar;

import org.json.JSONObject;

public class SearchTrainBetweenActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "TRAINS";
    private final int START_FOR_DESTINATION = 101;
    public static boolean search_fb;
    EditText source, destination, doj;
    Button search;

    int year, month, day, dayOfWeek;
    String[] daysName = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    String from, to;
    String date;
    private final int START_FOR_SOURCE = 100;
    AlertDialog dialog;
    SharedPreferences sharedPreferences;
    InterfaceResult mResultCallback;
    VolleyService mVolleyService;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_train_between);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        myToolbar.setNavigationIcon(R.drawable.back_white);

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialog = ErrorDialog.createErrorDialog(this);
        source = (EditText) findViewById(R.id.source);
        destination = (EditText) findViewById(R.id.destination);
        doj = (EditText) findViewById(R.id.doj);

        search = (Button) findViewById(R.id.search);
        search.setOnClickListener(this);

        getCurrentDate();

        sharedPreferences = getSharedPreferences("MY_SHARED", MODE_PRIVATE);

        String source_name = sharedPreferences.getString("SOURCE_STATION_NAME", null);
        String source_code = sharedPreferences.getString("SOURCE_STATION_CODE", null);
        String destination_name = sharedPreferences.getString("DESTINATION_STATION_NAME", null);
        String destination_code = sharedPreferences.getString("DESTINATION_STATION_CODE", null);

        if (source_name != null && source_code != null)
            source.setText(source_name + "-" + source_code);

        if (destination_name != null && destination_code != null)
            destination.setText(destination_name + "-" + destination_code);


        mResultCallback = new InterfaceResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                if (response != null) {
                    try {
                        String response_code = response.getString("response_code");
                        if (response_code.equals("200")) {
                            Intent intent = new Intent(SearchTrainBetweenActivity.this, SearchBetweenStationShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("source", from);
                            bundle.putString("destination", to);
                            bundle.putSerializable("JSON", response.toString());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            progressDialog.dismiss();
                        } else {
                            dialog = ErrorDialog.createErrorDialog(SearchTrainBetweenActivity.this, response_code);
                            dialog.show();
                            progressDialog.dismiss();

                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        dialog = ErrorDialog.createErrorDialog(SearchTrainBetweenActivity.this);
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
                progressDialog.dismiss();
                dialog.setMessage(getResources().getString(R.string.no_response));
                dialog.show();
            }
        };
        mVolleyService = new VolleyService(mResultCallback, this);

    }

    public void onClickSource(View view) {
        Intent intent = new Intent(SearchTrainBetweenActivity.this, SearchStationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_CODE", START_FOR_SOURCE);
        intent.putExtras(bundle);
        startActivityForResult(intent, START_FOR_SOURCE);
    }

    public void onClickDestination(View view) {
        Intent intent = new Intent(SearchTrainBetweenActivity.this, SearchStationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_CODE", START_FOR_DESTINATION);
        intent.putExtras(bundle);
        startActivityForResult(intent, START_FOR_DESTINATION);
    }

    public void onClickDOJ(View view) {
        new DatePickerDialog(SearchTrainBetweenActivity.this, dateSetListener, year, month, day).show();
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
            year = year1;
            month = monthOfYear;
            day = dayOfMonth;

            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);
            dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

            doj.setText(daysName[dayOfWeek - 1] + ", " + day + "/" + (month + 1) + "/" + year);
        }
    };

    private void getCurrentDate() {
        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DATE);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        doj.setText(daysName[dayOfWeek - 1] + ", " + day + "/" + (month + 1) + "/" + year);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                search_fb = true;
                from = source.getText().toString();
                to = destination.getText().toString();

                if (!from.equals("") && !to.equals("")) {
                    if (from.contains("-")) {
                        from = from.substring(from.lastIndexOf("-") + 1);
                    }
                    if (from.contains(" ")) {
                        from = from.replaceAll(" ", "");
                    }
                    if (to.contains("-")) {
                        to = to.substring(to.lastIndexOf("-") + 1);
                    }
                    if (to.contains(" ")) {
                        to = to.replaceAll(" ", "");
                    }

                    date = day + "-" + (month + 1) + "-" + year;
                    if (CheckConnection.checkConnection(this)) {
                        String uri = "https://api.railwayapi.com/v2/between/source/" + from + "/dest/" + to + "/date/" + date + "/apikey/YOUR_API_KEY/";
                        if (uri.contains(" ")) {
                            uri = uri.replaceAll(" ", "");
                        }

                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        mVolleyService.getDataVolley(TAG, uri);//GET REQUEST
                    }
                } else {
                    if (from.equals("")) {
                        dialog.setMessage("Enter source station code");
                        dialog.show();
                    } else if (to.equals("")) {
                        dialog.setMessage("Enter destination station name");
                        dialog.show();
                    }
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == START_FOR_SOURCE) && resultCode == RESULT_OK) {
            String station_name = data.getExtras().getString("NAME");
            String station_code = data.getExtras().getString("CODE");

            source.setText(station_name + "-" + station_code);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("SOURCE_STATION_NAME", station_name);
            editor.putString("SOURCE_STATION_CODE", station_code);
            editor.commit();
        }

        if ((requestCode == START_FOR_DESTINATION) && resultCode == RESULT_OK) {
            String station_name = data.getExtras().getString("NAME");
            String station_code = data.getExtras().getString("CODE");

            destination.setText(station_name + "-" + station_code);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("DESTINATION_STATION_NAME", station_name);
            editor.putString("DESTINATION_STATION_CODE", station_code);
            editor.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ((mVolleyService != null) && (mVolleyService.queue != null)) {
            mVolleyService.queue.cancelAll(TAG);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

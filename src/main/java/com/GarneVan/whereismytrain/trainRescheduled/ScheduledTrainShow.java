/*
 * Shows the trains rescheduled on a date. They are parsed from the JSON string passed in the
 * Intent under "JSON". The user can sort the list by name or number, and tapping a row requests
 * that train's route. prepareList fills scheduledList before the adapter is built over that same
 * list, so sorting in place plus notifyDataSetChanged reorders what is on screen. A route reply
 * with code "200" opens TabActivity with the raw JSON, and other replies show an error dialog.
 * onDestroy cancels requests tagged TAG.
 */
package com.GarneVan.whereismytrain.trainRescheduled;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.GarneVan.whereismytrain.DataNetworkVolley.InterfaceResult;
import com.GarneVan.whereismytrain.DataNetworkVolley.VolleyService;
import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.tab.TabActivity;
import com.GarneVan.whereismytrain.utils.CheckConnection;
import com.GarneVan.whereismytrain.utils.ErrorDialog;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduledTrainShow extends AppCompatActivity implements AdapterView.OnItemClickListener {

    //Tag for logcat
    private static final String TAG = "GET_ROUTE";

    //Declar views for this activity
    ScheduledTrainAdapter adapter;
    ListView listView;

    /**
     * Created at declaration so prepareList can add to it. The adapter shares this same list.
     */
    ArrayList<ScheduledList> scheduledList = new ArrayList<ScheduledList>();

    //Dialog to show error messages to the user
    AlertDialog dialog;

    //Declar progressDialog & response code
    private ProgressDialog progressDialog;
    String response_code;

    //Declar VolleyService & InterfaceResult to get data from server
    VolleyService mVolleyService;
    InterfaceResult mResultCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rescheduled_train_show);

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
        listView = (ListView) findViewById(R.id.listView);
        ViewCompat.setNestedScrollingEnabled(listView, true);

        //Create onClickListener for listView items
        listView.setOnItemClickListener(this);
        //Create dialog for this activity to show error messages to user if the app is not working
        dialog = ErrorDialog.createErrorDialog(ScheduledTrainShow.this);

        //Get data from bundle
        prepareList(getIntent().getExtras().getString("JSON"));

        //Pass the data to the adapter class to create listView
        adapter = new ScheduledTrainAdapter(scheduledList, ScheduledTrainShow.this);
        listView.setAdapter(adapter);

        //Get result from server
        mResultCallback = new InterfaceResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {

                if (response != null) {
                    try {
                        response_code = response.getString("response_code");
                        // Only "200" moves on to TabActivity, and the route JSON is passed as a
                        // String under "JSON".
                        if (response_code.equals("200")) {
                            Intent intent = new Intent(ScheduledTrainShow.this, TabActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("JSON", response.toString());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // progressDialog is set in onItemClick before the request, so it
                            // exists when the reply arrives.
                            progressDialog.dismiss();
                        } else {
                            dialog = ErrorDialog.createErrorDialog(ScheduledTrainShow.this, response_code);
                            dialog.show();
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        dialog = ErrorDialog.createErrorDialog(ScheduledTrainShow.this);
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
        mVolleyService = new VolleyService(mResultCallback, ScheduledTrainShow.this);
    }

    /**
     * Reads the "trains" array and appends one ScheduledList per element, so calling it twice
     * would duplicate the rows.
     */
    private void prepareList(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("trains");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                // getString returns the nested station's JSON text, which is parsed again here to
                // reach its fields.
                JSONObject to_station = new JSONObject(object.getString("to_station"));
                JSONObject from_station = new JSONObject(object.getString("from_station"));

                // For example, a from_station with name "A" and code "B" becomes source "A-B".
                this.scheduledList.add(new ScheduledList(object.getString("name"), object.getString("number"), from_station.getString("name") + "-" + from_station.getString("code"), to_station.getString("name") + "-" + to_station.getString("code"), object.getString("rescheduled_date"), object.getString("rescheduled_time"), object.getString("time_diff")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sorting_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.byName:
                // Sorts the shared list in place, ignoring case.
                Collections.sort(scheduledList, new Comparator<ScheduledList>() {
                    public int compare(ScheduledList obj1, ScheduledList obj2) {
                        return obj1.trainName.compareToIgnoreCase(obj2.trainName);
                    }
                });
                adapter.notifyDataSetChanged();
                break;
            case R.id.byNumber:
                // Numbers are compared as text, so "1234" sorts before "201" because '1' comes
                // before '2'.
                Collections.sort(scheduledList, new Comparator<ScheduledList>() {
                    public int compare(ScheduledList obj1, ScheduledList obj2) {
                        return obj1.trainNumber.compareToIgnoreCase(obj2.trainNumber);
                    }
                });
                adapter.notifyDataSetChanged();
                break;
        }

        // The superclass result is returned after either sort, and also for any other item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        //Contruct the API url
        if (CheckConnection.checkConnection(ScheduledTrainShow.this)) {
            // The position indexes scheduledList directly. This matches the row tapped even after
            // sorting, because the adapter shows the same list.
            String url = "http://api.railwayapi.com/v2/route/train/" + scheduledList.get(position).trainNumber + "/apikey/YOUR_API_KEY/";
            if (url.contains(" ")) {
                url = url.replaceAll(" ", "");
            }

            //Create progressDialog & Show user that something is going on background;
            progressDialog = new ProgressDialog(ScheduledTrainShow.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            //Call volley service to get data from server
            mVolleyService.getDataVolley(TAG, url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVolleyService != null) {
            if (mVolleyService.queue != null) {
                // Cancels route requests still queued under TAG, so none of them delivers after
                // the activity is gone.
                mVolleyService.queue.cancelAll(TAG);
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

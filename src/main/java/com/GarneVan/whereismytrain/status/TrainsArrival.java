/*
 * Requests the trains due at a chosen station within the next 2 or 4 hours and opens
 * TrainsArrivalShowActivity with the reply. The station comes from SearchStationActivity as a name
 * and code, is shown as "name-code" and is saved in shared preferences, so the next visit starts
 * with it. On search, getTrainArrivalAtStation reduces the typed text to a station code, maps the
 * spinner choice to hours and sends the request through VolleyService. mResultCallback handles the
 * reply, and onDestroy cancels pending requests under TAG.
 */
package com.GarneVan.whereismytrain.status;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.GarneVan.whereismytrain.DataNetworkVolley.InterfaceResult;
import com.GarneVan.whereismytrain.DataNetworkVolley.VolleyService;
import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.trainSearch.station.SearchStationActivity;
import com.GarneVan.whereismytrain.utils.CheckConnection;
import com.GarneVan.whereismytrain.utils.ErrorDialog;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class TrainsArrival extends AppCompatActivity implements View.OnClickListener {

    EditText from;
    String source;
    int hours;
    AlertDialog dialog;
    Button search;
    Spinner time_spinner;
    /**
     * These are spinner labels only; getTrainArrivalAtStation maps position 0 to 2 hours and any
     * other position to 4.
     */
    String[] time = {"2", "4"};
    String response_code;
    SharedPreferences sharedPreferences;
    /**
     * Request code for the station picker. It is passed to startActivityForResult and also sent as
     * the REQUEST_CODE extra, and onActivityResult acts only on this value.
     */
    private final int START_FOR_SOURCE = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_arrivals);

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
            getSupportActionBar().setTitle("Live Station Status");

            dialog = ErrorDialog.createErrorDialog(this);

            search = (Button) findViewById(R.id.search);
            search.setOnClickListener(this);

            from = (EditText) findViewById(R.id.source);

            time_spinner = (Spinner) findViewById(R.id.time_spinner);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, time);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            time_spinner.setAdapter(dataAdapter);

            // The saved station fills the field only when both name and code are stored;
            // onActivityResult always writes the two together.
            sharedPreferences = getSharedPreferences("MY_SHARED", MODE_PRIVATE);
            String current_station_name = sharedPreferences.getString("STATION_NAME", null);
            String current_station_code = sharedPreferences.getString("STATION_CODE", null);

            if (current_station_name != null && current_station_code != null) {
                from.setText(current_station_name + "-" + current_station_code);
            }

            // Built before VolleyService, which takes it in its constructor.
            mResultCallback = new InterfaceResult() {
                @Override
                public void notifySuccess(String index, JSONObject response) {
                    if (response != null) {
                        try {
                            response_code = response.getString("response_code");
                            if (response_code.equals("200")) {
                                // The whole reply is handed on as a string, and the progress
                                // dialog is dismissed after the next screen starts.
                                Intent it = new Intent(getBaseContext(), TrainsArrivalShowActivity.class);
                                Bundle b = new Bundle();
                                b.putSerializable("JSON", response.toString());
                                it.putExtras(b);
                                startActivity(it);
                                progressDialog.dismiss();
                            } else {
                                // A response_code other than "200" gets a new dialog from
                                // ErrorDialog for that code, which replaces the shared dialog.
                                dialog = ErrorDialog.createErrorDialog(TrainsArrival.this, response_code);
                                dialog.show();
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            dialog = ErrorDialog.createErrorDialog(TrainsArrival.this);
                            dialog.show();
                        }

                    } else {
                        progressDialog.dismiss();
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
        } catch (Exception e) {
        }
    }

    public void onClickSource(View v) {
        Intent it = new Intent(TrainsArrival.this, SearchStationActivity.class);
        Bundle b = new Bundle();
        // The picker also receives the request code as an extra.
        b.putInt("REQUEST_CODE", START_FOR_SOURCE);
        it.putExtras(b);
        startActivityForResult(it, START_FOR_SOURCE);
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
            dialog.setMessage("For getting all arrivals train at station within 2 or 4 hour\n\n1 - Enter your current station\n2 - Set hours within you want to get the " +
                    "Arrivals Train at your current station\n3 - Then click on GET ARRIVALS TRAIN button");
            dialog.show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the search button registers this listener, so every click starts a search.
        getTrainArrivalAtStation();
    }

    private void getTrainArrivalAtStation() {
        // Set on every search attempt, before the input is checked.
        search_fbb = true;
        // Hides the keyboard before validation, so it also closes when the field turns out to be
        // empty.
        hideSoftKeyboard();
        source = from.getText().toString();
        // Blank input stops here with a message, and no request is sent.
        if (source.equals("")) {
            dialog.setMessage("Enter current station name or code");
            dialog.show();
            return;
        }

        // For "name-code" text, the part after the last hyphen is kept, so "Alpha-Halt-AH" gives
        // "AH". Text without a hyphen is used whole as the code.
        if (from.getText().toString().contains("-")) {
            source = source.substring(source.lastIndexOf("-") + 1);
        }

        // Spaces are stripped, so a typed code such as "A H" becomes "AH" in the URL.
        if (source.contains(" ")) {
            source = source.replaceAll(" ", "");
        }

        int position = time_spinner.getSelectedItemPosition();
        if (position == 0) {
            hours = 2;
        } else {
            hours = 4;
        }

        // No request is made without a connection.
        if (CheckConnection.checkConnection(TrainsArrival.this)) {
            String api = "https://api.railwayapi.com/v2/arrivals/station/" + source + "/hours/"
                    + hours + "/apikey/YOUR_API_KEY/";

            // log the request without the api key part
            Log.i("URL", api.substring(0, api.indexOf("/apikey/")));

            // A new progress dialog is created for each request, and both callback paths dismiss
            // it.
            progressDialog = new ProgressDialog(TrainsArrival.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            mVolleyService.getDataVolley(TAG, api);
        }
    }

    public void hideSoftKeyboard() {
        // Acts only when a view has focus, because that view's window token is needed to hide the
        // keyboard.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the station picker changes the field; a cancelled pick leaves it
        // as it was.
        if (requestCode == START_FOR_SOURCE) {
            if (resultCode == Activity.RESULT_OK) {
                String name = data.getExtras().getString("NAME");
                String code = data.getExtras().getString("CODE");
                // Written as "name-code" so that getTrainArrivalAtStation can split out the code.
                from.setText(name + "-" + code);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("STATION_NAME", name);
                editor.putString("STATION_CODE", code);
                // commit writes synchronously, so the station is stored before this method
                // returns.
                editor.commit();
            }
        }
    }

    private ProgressDialog progressDialog;
    private static final String TAG = "ARRIVALS";
    VolleyService mVolleyService;
    InterfaceResult mResultCallback;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests queued under TAG when the screen closes, so their replies aren't
        // delivered to it, and closes the progress dialog that no callback will dismiss now.
        if (mVolleyService != null && mVolleyService.queue != null) {
            mVolleyService.queue.cancelAll(TAG);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static boolean search_fbb = false;
}

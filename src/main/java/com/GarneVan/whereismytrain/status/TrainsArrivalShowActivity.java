/*
 * Lists the trains at a station from the JSON passed in the "JSON" extra, lets the user sort them,
 * and on a tap fetches that train's route. onCreate parses the extra into arrivalList with
 * prepareList, binds it to an ArrivalsAdapter and wires a VolleyService to the mResultCallback
 * defined inline. A tapped row starts a progress dialog and a request tagged "ROUTE". A "200"
 * response opens TabActivity with that response; any other outcome closes the progress dialog and
 * shows an error. onDestroy cancels queued "ROUTE" requests.
 */
package com.GarneVan.whereismytrain.status;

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

public class TrainsArrivalShowActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Index of the most recently tapped row, stored before the route request is sent.
     */
    int clickedPosition;
    /**
     * Generic error dialog built in onCreate; the null-response branch reuses it with a new
     * message, while a non-200 code replaces it with a code-specific dialog.
     */
    AlertDialog dialog;
    ListView listView;
    ArrivalsAdapter adapter;
    InterfaceResult mResultCallback;
    VolleyService mVolleyService;
    private ProgressDialog progressDialog;
    String response_code;
    /**
     * Volley tag on every route request, so onDestroy can cancel them all by this one value.
     */
    private static final String TAG = "ROUTE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.trains_arrival_show);

        try {

            dialog = ErrorDialog.createErrorDialog(TrainsArrivalShowActivity.this);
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
            getSupportActionBar().setTitle("Live Station Status");
            // Must run before the adapter is built on the next line, so the list already holds
            // every parsed train on first draw.
            prepareList(getIntent().getExtras().getString("JSON"));
            adapter = new ArrivalsAdapter(arrivalList, TrainsArrivalShowActivity.this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            mResultCallback = new InterfaceResult() {
                @Override
                public void notifySuccess(String requestType, JSONObject response) {
                    if (response != null) {
                        try {
                            response_code = response.getString("response_code");
                            // Only the string "200" counts as success; the whole response is
                            // forwarded as a string under "JSON", the key TabActivity reads back.
                            if (response_code.equals("200")) {
                                Intent intent = new Intent(getBaseContext(), TabActivity.class);
                                Bundle extras = new Bundle();
                                extras.putSerializable("JSON", response.toString());
                                intent.putExtras(extras);
                                startActivity(intent);
                                progressDialog.dismiss();
                            } else {

                                dialog = ErrorDialog.createErrorDialog(TrainsArrivalShowActivity.this, response_code);
                                dialog.show();
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            dialog = ErrorDialog.createErrorDialog(TrainsArrivalShowActivity.this);
                            dialog.show();
                        }
                    } else {
                        // A null response still closes the progress dialog and shows the
                        // no_response text in the shared error dialog.
                        progressDialog.dismiss();
                        dialog.setMessage(getResources().getString(R.string.no_response));
                        dialog.show();
                    }
                }

                @Override
                public void notifyError(String requestType, VolleyError error) {
                    // Network failures close the progress dialog and show the no_response text.
                    progressDialog.dismiss();
                    dialog.setMessage(getResources().getString(R.string.no_response));
                    dialog.show();
                }
            };
            mVolleyService = new VolleyService(mResultCallback, TrainsArrivalShowActivity.this);

        } catch (Exception e) {

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sorting_menu, menu);//Menu Resource, Menu
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.byName:
                // Sorts arrivalList in place by name, ignoring case, so "a" comes before "B";
                // notifyDataSetChanged then has the ListView redraw in the new order.
                Collections.sort(arrivalList, new Comparator<ArrivalList>() {
                    @Override
                    public int compare(ArrivalList u1, ArrivalList u2) {
                        return u1.name.compareToIgnoreCase(u2.name);
                    }
                });
                adapter.notifyDataSetChanged();
                break;

            case R.id.byNumber:
                Collections.sort(arrivalList, new Comparator<ArrivalList>() {
                    @Override
                    public int compare(ArrivalList u1, ArrivalList u2) {
                        // Numbers are compared as text, not as integers, so "123" sorts before
                        // "45".
                        return u1.number.compareToIgnoreCase(u2.number);
                    }
                });
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Declared below onCreate but initialised when the activity is constructed, so it already
     * exists when onCreate calls prepareList.
     */
    ArrayList<ArrivalList> arrivalList = new ArrayList<>();

    public void prepareList(String json) {

        JSONArray trains;
        JSONObject json_obj;
        try {
            // A malformed string or a missing "trains" key throws JSONException, caught below,
            // leaving the list empty.
            json_obj = new JSONObject(json);

            trains = json_obj.getJSONArray("trains");

            for (int i = 0; i < trains.length(); i++) {
                JSONObject object = trains.getJSONObject(i);
                // getString throws if any of the eight keys is absent; the catch then ends the
                // loop, keeping the trains already added and dropping the rest.
                ArrivalList arrival = new ArrivalList(object.getString("scharr"),
                        object.getString("delayarr"),
                        object.getString("schdep"),
                        object.getString("name"),
                        object.getString("actdep"),
                        object.getString("delaydep"),
                        object.getString("actarr"),
                        object.getString("number"));

                arrivalList.add(arrival);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        onListItemClick(position);
    }

    private void onListItemClick(int position) {

        this.clickedPosition = position;

        // With no connection the tap does nothing: no dialog, no request.
        if (CheckConnection.checkConnection(TrainsArrivalShowActivity.this)) {

            // The route endpoint is keyed by the tapped train's number.
            String Url = "https://api.railwayapi.com/v2/route/train/" + arrivalList.get(position).number + "/apikey/YOUR_API_KEY/";
            // Strips every space, so a number read as "12 34" becomes "1234".
            Url = Url.contains(" ") ? Url.replaceAll(" ", "") : Url;
            // A new progress dialog per tap; the callback dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            mVolleyService.getDataVolley(TAG, Url);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both checks are needed because onCreate may not have reached the VolleyService
        // construction.
        if (mVolleyService != null && mVolleyService.queue != null) {
            mVolleyService.queue.cancelAll(TAG);
        }
        // A cancelled request gets no callback, so its progress dialog is closed here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

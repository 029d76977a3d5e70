/*
 * Shows the cancelled trains carried as a JSON string in the "JSON" extra, parsed once in onCreate
 * into cancelledTrainLists, which CancelledAdapter reads directly. The options menu sorts that
 * same list in place by name or by number and tells the adapter to redraw. Tapping a row requests
 * that train's route through VolleyService; a "200" response_code starts TabActivity with the
 * route JSON, and other codes show an error dialog. Pending requests tagged with TAG are cancelled
 * in onDestroy.
 */
package com.GarneVan.whereismytrain.trainCancelled;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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

public class CancelledTrainShow extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Tags the route requests so onDestroy can cancel them.
     */
    private final String TAG="GET_ROUTE";
    /**
     * Filled by prepareList and shared with the adapter by reference; sorting this list reorders
     * the rows on screen.
     */
    ArrayList<CancelledTrainList> cancelledTrainLists = new ArrayList<>();
    InterfaceResult mResultCallback;
    VolleyService mVolleyService;
    String response_code;
    AlertDialog dialog;
    private ProgressDialog progressDialog;
    ListView listView;
    CancelledAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancelled_show);
        // Clears the flag CancelledTrain set when the search started.
        CancelledTrain.cancel_search_fb = false;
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
        dialog = ErrorDialog.createErrorDialog(this);
        listView = (ListView) findViewById(R.id.listView);
        ViewCompat.setNestedScrollingEnabled(listView, true);
        listView.setOnItemClickListener(this);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // The intent must carry extras with a "JSON" string; the list is filled before the adapter
        // is attached, so the first layout already shows every row.
        prepareList(b.getString("JSON"));
        adapter = new CancelledAdapter(cancelledTrainLists,this);
        listView.setAdapter(adapter);

        /************* Initializing callback method for volley *************/
        mResultCallback = new InterfaceResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                if (response != null) {
                    try {
                        response_code = response.getString("response_code");
                        // Only "200" opens the route screen; any other code gets its own error
                        // dialog.
                        if(response_code.equals("200"))
                        {
                            Intent intent = new Intent(getBaseContext(),TabActivity.class);
                            Bundle b=new Bundle();
                            String json = response.toString();
                            // The route JSON goes on as a string, the same way this screen
                            // received its own data.
                            b.putSerializable("JSON",json);
                            intent.putExtras(b);
                            startActivity(intent);
                            progressDialog.dismiss();
                        }
                        else
                        {
                            dialog = ErrorDialog.createErrorDialog(CancelledTrainShow.this,response_code);
                            dialog.show();
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        dialog = ErrorDialog.createErrorDialog(CancelledTrainShow.this);
                        dialog.show();
                    }
                }
                else
                {
                    // A null response reuses the current dialog with the no-response message.
                    progressDialog.dismiss();
                    dialog.setMessage(getResources().getString(R.string.no_response));
                    dialog.show();
                }
            }
            @Override
            public void notifyError(String requestType, VolleyError error)
            {
                // Route request failures close the progress dialog and show the no_response text.
                progressDialog.dismiss();
                dialog.setMessage(getResources().getString(R.string.no_response));
                dialog.show();
            }
        };

        mVolleyService = new VolleyService(mResultCallback, this);
    }

    /**
     * Expects an object with a "trains" array whose entries hold number, name, start_time, type,
     * dest and source. On the first JSONException parsing stops, keeping the rows already added,
     * and the exception text is shown in a Toast.
     */
    private void prepareList(String string){
        try {
            JSONObject json = new JSONObject(string);
            JSONArray trains_array = json.getJSONArray("trains");
            for(int i=0;i<trains_array.length();i++){
                JSONObject trains = trains_array.getJSONObject(i);
                // getString on an object value returns its JSON text, which is parsed again here
                // to read the station's code and name.
                JSONObject trains_dest = new JSONObject(trains.getString("dest"));
                JSONObject trains_source = new JSONObject(trains.getString("source"));
               // rowType "train" makes CancelledAdapter use view type 0 for every row.
               cancelledTrainLists.add(new CancelledTrainList("train",trains.getString("number"),trains.getString("name"),trains.getString("start_time"),trains.getString("type"),trains_dest.getString("code"),trains_dest.getString("name"),trains_source.getString("code"),trains_source.getString("name")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(CancelledTrainShow.this,""+e,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.sorting_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.byName:
                Collections.sort(cancelledTrainLists, new Comparator<CancelledTrainList>() {
                    @Override
                    public int compare(CancelledTrainList trainList1, CancelledTrainList trainList2) {
                        // Names are compared ignoring case, so "exp" and "Exp" sort as equal.
                        return (trainList1.name.compareToIgnoreCase(trainList2.name));
                    }
                });
                adapter.notifyDataSetChanged();
                break;
            case R.id.byNumber:
                Collections.sort(cancelledTrainLists, new Comparator<CancelledTrainList>() {
                    @Override
                    public int compare(CancelledTrainList trainList1, CancelledTrainList trainList2) {
                        // Numbers are compared as text, not as integers, so "12001" sorts before
                        // "9" because '1' comes before '9'.
                        return (trainList1.number.compareToIgnoreCase(trainList2.number));
                    }
                });
                // The adapter reads the list live, so this call is what makes the new order
                // visible.
                adapter.notifyDataSetChanged();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(CheckConnection.checkConnection(CancelledTrainShow.this)) {
            String url;
            // position indexes cancelledTrainLists directly because the adapter shows rows in list
            // order, which stays true after sorting.
            url = "http://api.railwayapi.com/v2/route/train/"+cancelledTrainLists.get(position).number+"/apikey/YOUR_API_KEY/";
            if (url.contains(" ")) {
                url = url.replaceAll(" ", "");
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            // A new ProgressDialog per tap; the callbacks above dismiss this instance.
            progressDialog.show();
            mVolleyService.getDataVolley(TAG, url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVolleyService != null) {
            // Only this screen's TAG requests are cancelled, leaving other requests on the shared
            // queue untouched.
            if (mVolleyService.queue != null) {
                mVolleyService.queue.cancelAll(TAG);
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

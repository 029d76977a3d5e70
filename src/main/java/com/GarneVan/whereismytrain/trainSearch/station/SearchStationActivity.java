/*
 * Lets the user pick a railway station and returns its name and code to the calling activity as a
 * result. On open it shows stations stored in the local database; typing in the query box starts a
 * delayed online lookup whose JSON reply fills a second list, and a voice option fills the box
 * from speech recognition. Only one of the two lists, or the message text, is shown at a time.
 * Picking an online result also saves it locally, so it appears among the recent stations next
 * time.
 */
package com.GarneVan.whereismytrain.trainSearch.station;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GarneVan.whereismytrain.DataNetworkVolley.InterfaceResult;
import com.GarneVan.whereismytrain.DataNetworkVolley.VolleyService;
import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.adapter.DatabaseAdapter;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStationActivity extends AppCompatActivity implements TextWatcher {

    EditText query;
    /**
     * Pending search timer; each keystroke cancels it and each finished edit replaces it with a
     * new one.
     */
    Timer timer;
    InterfaceResult mResultCallback;
    StationSearchAdapter adapterOnline;
    StationSearchAdapter adapterOffline;
    /**
     * Backing list shared with adapterOnline; it is cleared and refilled in place so the adapter
     * shows new rows after notifyDataSetChanged.
     */
    ArrayList<StationModel> stationModelOnline;
    ListView listViewOnline;
    TextView message;
    RelativeLayout loader;

    DatabaseAdapter databaseAdapter;

    ListView listViewOffline;

    VolleyService mVolleyService;
    /**
     * Request tag, set when a search is sent and used in onDestroy to cancel queued requests
     * carrying it.
     */
    private static String TAG;
    private static final int SPEECH_REQUEST_CODE = 0;
    /**
     * Backing list for the recent-station list; it is replaced by a new list object each time
     * getRecentSearchedStation runs.
     */
    ArrayList<StationModel> stationModelOffline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_station);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initializeView must run first, because it creates databaseAdapter and finds the list
        // views that getRecentSearchedStation uses.
        initializeView();
        getRecentSearchedStation();
    }

    private void getRecentSearchedStation() {
        listViewOnline.setVisibility(View.GONE);
        listViewOffline.setVisibility(View.VISIBLE);
        try {
            stationModelOffline = new ArrayList<>();
            // The rows from the database are reversed, so stored rows A, B, C are shown as C, B,
            // A; any exception here is ignored.
            stationModelOffline = databaseAdapter.getStations();
            Collections.reverse(stationModelOffline);
        } catch (Exception e) {
        }
        // A new adapter is built on every call because stationModelOffline now points to a
        // different list than any earlier adapter held.
        adapterOffline = new StationSearchAdapter(stationModelOffline, SearchStationActivity.this);
        listViewOffline.setAdapter(adapterOffline);
        // An empty store shows the message text instead of an empty list.
        if (stationModelOffline.size() > 0) {
            listViewOffline.setVisibility(View.VISIBLE);
            listViewOnline.setVisibility(View.GONE);
            message.setVisibility(View.GONE);

            adapterOffline.notifyDataSetChanged();
        } else {
            listViewOffline.setVisibility(View.GONE);
            listViewOnline.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);

            message.setText("No Recent searched station found");
        }


    }

    private void initializeView() {

        databaseAdapter = new DatabaseAdapter(SearchStationActivity.this);

        query = (EditText) findViewById(R.id.query);
        query.addTextChangedListener(this);

        message = (TextView) findViewById(R.id.message);
        loader = (RelativeLayout) findViewById(R.id.loader);
        loader.setVisibility(View.GONE);

        listViewOnline = (ListView) findViewById(R.id.listViewOnline);
        listViewOffline = (ListView) findViewById(R.id.listViewOffline);

        stationModelOnline = new ArrayList<>();

        listViewOnline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Online rows index into stationModelOnline, the same list the adapter draws from,
                // so the position maps directly to the tapped station.
                String name = stationModelOnline.get(position).name;
                String code = stationModelOnline.get(position).code;

                // remember the chosen station in the recent searches
                databaseAdapter.insertStation(name + "", code + "");

                Intent intent = new Intent();
                // Appending an empty string turns a null name or code into the text "null" rather
                // than passing null; the caller reads the NAME and CODE extras.
                intent.putExtra("NAME", name + "");
                intent.putExtra("CODE", code + "");
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        // Choosing a recent station returns the same extras but does not write to the database
        // again.
        listViewOffline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = stationModelOffline.get(position).name;
                String code = stationModelOffline.get(position).code;

                Intent intent = new Intent();
                intent.putExtra("NAME", name + "");
                intent.putExtra("CODE", code + "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        adapterOnline = new StationSearchAdapter(stationModelOnline, SearchStationActivity.this);
        listViewOnline.setAdapter(adapterOnline);


        // Success parses the station list and both outcomes hide the loader; an error leaves
        // whatever list was on screen.
        mResultCallback = new InterfaceResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject jsonResponce) {
                prepareDataForStation(jsonResponce);
                loader.setVisibility(View.GONE);
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                loader.setVisibility(View.GONE);
            }
        };
        mVolleyService = new VolleyService(mResultCallback, SearchStationActivity.this);

    }

    private void prepareDataForStation(JSONObject response) {
        if (response != null) {
            listViewOffline.setVisibility(View.GONE);
            listViewOnline.setVisibility(View.VISIBLE);
            try {
                // The status is read with getString and compared as text, so a numeric 200 in the
                // JSON also matches "200"; any other code shows a toast.
                if (response.getString("response_code").equals("200")) {

                    // Cleared in place rather than replaced, because adapterOnline keeps a
                    // reference to this exact list.
                    stationModelOnline.clear();
                    JSONArray jsonArray = response.getJSONArray("stations");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each array element needs both name and code; a missing key throws
                        // JSONException, which ends the loop and skips the visibility update
                        // below.
                        StationModel stationModel = new StationModel(jsonObject.getString("name"), jsonObject.getString("code"));
                        stationModelOnline.add(stationModel);
                    }

                    // Zero matches shows the message text instead of an empty list.
                    if (stationModelOnline.size() > 0) {
                        listViewOnline.setVisibility(View.VISIBLE);
                        listViewOffline.setVisibility(View.GONE);
                        message.setVisibility(View.GONE);

                        adapterOnline.notifyDataSetChanged();
                    } else {
                        listViewOnline.setVisibility(View.GONE);
                        listViewOffline.setVisibility(View.GONE);
                        message.setVisibility(View.VISIBLE);

                        message.setText("Oops! we couldn't find a station that matches your search. Please modify your query and try again");
                    }

                } else {
                    Toast.makeText(SearchStationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The voice item opens speech recognition; other items go to the default handling.
        if (id == R.id.voice_search) {
            displaySpeechRecognizer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void displaySpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies to this activity's speech request are handled; the first recognised phrase
        // goes into the query box, which fires the TextWatcher and so starts a normal delayed
        // search.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            query.setText(results.get(0));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancelling here stops the search scheduled for the previous text, so only the last edit
        // in a burst reaches the network.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // wait until typing pauses before searching
        final long DELAY = 600;
        // Example: typing S, T, N at 200 ms intervals schedules three tasks, but each keystroke
        // cancels the one before, so a single request for "STN" goes out 600 ms after the N.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, not the UI thread, which is why showLoader and
                // switchListView post their work to the UI thread; text that is only spaces counts
                // as empty and brings back the recent list.
                if (editable.toString().trim().length() > 0) {
                    showLoader();
                    // The trimmed text is URL-encoded so that spaces and symbols in a station name
                    // form a valid query parameter.
                    String url = "http://www.station-lookup.example/api/suggest-station.php?name_or_code=" + Uri.encode(editable.toString().trim());
                    TAG = "SEARCH_STATION";
                    mVolleyService.getDataVolley(TAG, url);
                } else {
                    switchListView();
                }
            }
        }, DELAY);

    }

    /**
     * Reloads recent stations from the database on the UI thread; used when the query is cleared.
     */
    private void switchListView() {
        runOnUiThread(new Runnable() {
            @SuppressLint("WrongConstant")
            public void run() {
                getRecentSearchedStation();
            }
        });
    }


    public void showLoader() {
        runOnUiThread(new Runnable() {
            @SuppressLint("WrongConstant")
            public void run() {
                loader.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests tagged with TAG are cancelled so that their replies are not delivered to a
        // finished activity, and the pending search timer so that it sends none.
        if (mVolleyService != null && mVolleyService.queue != null) {
            mVolleyService.queue.cancelAll(TAG);
        }
        if (timer != null)
            timer.cancel();

    }
}

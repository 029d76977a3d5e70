/*
 * Lets the user find a train by name or number and then fetch its route. Typing is debounced with
 * a Timer: onTextChanged cancels any pending task, and afterTextChanged schedules a new one. That
 * task sends a suggestion request whose reply fills the online list, or, for an empty query, shows
 * the stored recent searches. Tapping a row in either list sends a route request. One
 * InterfaceResult callback sorts replies by tag, stores the route through DatabaseAdapter and
 * opens the screen named by the ACTIVITY_NAME extra. The static TAG, the tapped row's progressBar
 * and imgDelete, and isClickOffline are shared by the click handlers and that callback.
 */
package com.GarneVan.whereismytrain.trainSearch.train;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GarneVan.whereismytrain.DataNetworkVolley.InterfaceResult;
import com.GarneVan.whereismytrain.DataNetworkVolley.VolleyService;
import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.adapter.DatabaseAdapter;
import com.GarneVan.whereismytrain.availability.SeatAvailabilityActivity;
import com.GarneVan.whereismytrain.enquiry.FareEnquiry;
import com.GarneVan.whereismytrain.route.RouteModel;
import com.GarneVan.whereismytrain.route.TrainRouteActivity;
import com.GarneVan.whereismytrain.status.RunningStatusActivity;
import com.GarneVan.whereismytrain.tab.TabActivity;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTrainActivity extends AppCompatActivity implements TextWatcher {

    /**
     * Tag of the latest request, written before each getDataVolley call and read when cancelling
     * queued requests and as a log tag; being static, it is shared by every instance of the
     * activity.
     */
    private static String TAG;

    /**
     * Request code passed to startActivityForResult for speech input; onActivityResult only
     * handles results that carry it.
     */
    private static final int SPEECH_REQUEST_CODE = 0;

    EditText query;
    TextView message;

    /**
     * Built at the end of initializeView around mResultCallback; every request in this class is
     * sent through it.
     */
    VolleyService mVolleyService;
    InterfaceResult mResultCallback;

    /**
     * At most one of the two lists is visible at a time: listViewOffline shows recent searches and
     * listViewOnline shows suggestions for the current query.
     */
    ListView listViewOnline, listViewOffline;

    /**
     * The same list object is given to adapterOfflineAdapter and indexed by the offline click
     * handler, so a row position maps to the train shown in that row.
     */
    ArrayList<TrainsOfflineModel> trainsOfflineList;
    /**
     * Created once, then cleared and refilled in place by prepareDataForTrain, so
     * adapterOnlineAdapter, which holds this same object, sees new rows after
     * notifyDataSetChanged.
     */
    ArrayList<TrainsOnlineModel> trainsOnlineList;
    /**
     * Read from the launching intent's extras; selects which screen prepareDataForRoute opens
     * after a route arrives.
     */
    String ACTIVITY_NAME;

    /**
     * Screen-wide spinner that is shown while a suggestion request runs and hidden when any reply
     * or error arrives.
     */
    RelativeLayout loader;
    /**
     * Debounce timer for suggestion requests; a new one is created after each text change, and the
     * previous one is cancelled first in onTextChanged.
     */
    Timer timer;
    AdapterOnlineAdapter adapterOnlineAdapter;
    AdapterOfflineAdapter adapterOfflineAdapter;

    DatabaseAdapter databaseAdapter;

    /**
     * Spinner of the row last tapped in either list, kept so that the next tap or the route reply
     * can hide it again.
     */
    ProgressBar progressBar = null;
    /**
     * Delete icon of the last tapped recent-search row, hidden while its route loads; a tap on an
     * online row leaves it unchanged.
     */
    ImageView imgDelete = null;

    /**
     * Set when a recent-search row is tapped, so prepareDataForRoute skips opening TabActivity for
     * that route response; it is reset once that response is handled, or when an online row is
     * tapped.
     */
    boolean isClickOffline = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_train);

        Toolbar mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar's back arrow closes this screen.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run first, because getRecentSearchedTrains uses databaseAdapter, message and both
        // list views, which initializeView sets up.
        initializeView();

        getRecentSearchedTrains();
    }

    @SuppressLint("WrongConstant")
    private void getRecentSearchedTrains() {
        listViewOnline.setVisibility(View.GONE);
        listViewOffline.setVisibility(View.VISIBLE);
        trainsOfflineList = new ArrayList<>();
        trainsOfflineList = databaseAdapter.getAllData();

        // Reversed in place, so rows appear in the opposite of the order getAllData returns:
        // stored rows A, B, C are shown as C, B, A.
        Collections.reverse(trainsOfflineList);

        adapterOfflineAdapter = new AdapterOfflineAdapter(trainsOfflineList, SearchTrainActivity.this);
        listViewOffline.setAdapter(adapterOfflineAdapter);

        // With no stored searches, both lists are hidden and the message takes their place.
        if (trainsOfflineList.size() > 0) {
            listViewOffline.setVisibility(View.VISIBLE);
            listViewOnline.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
            adapterOfflineAdapter.notifyDataSetChanged();
        } else {
            listViewOffline.setVisibility(View.GONE);
            listViewOnline.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            message.setText("No Recent searched train found");
        }
    }

    @SuppressLint("WrongConstant")
    private void initializeView() {
        // Created before anything reads it; getRecentSearchedTrains and prepareDataForRoute both
        // use it.
        databaseAdapter = new DatabaseAdapter(this);
        query = findViewById(R.id.query);
        // The activity is its own TextWatcher, which drives the debounced search further down.
        query.addTextChangedListener(this);
        message = findViewById(R.id.message);
        loader = findViewById(R.id.loader);
        loader.setVisibility(View.GONE);

        listViewOnline = findViewById(R.id.listViewOnline);
        listViewOffline = findViewById(R.id.listViewOffline);

        trainsOnlineList = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ACTIVITY_NAME = bundle.getString("ACTIVITY_NAME");
        }

        listViewOnline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an online row clears the offline flag, so the route reply for this
                // train also opens TabActivity.
                isClickOffline = false;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // Cancels requests queued under the previous tag before sending a new one, so a
                // reply from an earlier tap or search is not handled after this one.
                if (mVolleyService != null && mVolleyService.queue != null) {
                    mVolleyService.queue.cancelAll(TAG);
                }

                // The tapped row's own spinner is kept in progressBar so that resetRowLoader can
                // hide it when the reply comes.
                progressBar = view.findViewById(R.id.loader);
                progressBar.setVisibility(View.VISIBLE);

                // The tapped row's train number goes into the route endpoint's path, followed by
                // the key string from resources.
                String mUrl = "https://api.railwayapi.com/v2/route/train/" + trainsOnlineList.get(position).number + "/apikey/" + getResources().getString(R.string.key) + "/";
                // Set before sending, so a later tap or onDestroy can cancel this request by its
                // tag.
                TAG = "GET_ROUTE";
                mVolleyService.getDataVolley("GET_ROUTE", mUrl);
            }
        });

        listViewOffline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isClickOffline = true;
                // Restores the previously tapped row, showing its delete icon again, only when
                // both of its views were recorded.
                if (progressBar != null && imgDelete != null) {
                    progressBar.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.VISIBLE);
                }

                if (mVolleyService != null && mVolleyService.queue != null) {
                    mVolleyService.queue.cancelAll(TAG);
                }

                progressBar = view.findViewById(R.id.loader);
                // The delete icon stays hidden while the spinner shows; resetRowLoader shows it
                // again when the route reply or error arrives.
                imgDelete = view.findViewById(R.id.onDelete);
                progressBar.setVisibility(View.VISIBLE);
                imgDelete.setVisibility(View.GONE);
                // Same endpoint as the online handler, with the number taken from
                // trainsOfflineList at the tapped position.
                String mUrl = "https://api.railwayapi.com/v2/route/train/" + trainsOfflineList.get(position).number + "/apikey/" + getResources().getString(R.string.key) + "/";
                TAG = "GET_ROUTE";
                mVolleyService.getDataVolley("GET_ROUTE", mUrl);
            }
        });

        adapterOnlineAdapter = new AdapterOnlineAdapter(trainsOnlineList, SearchTrainActivity.this);
        listViewOnline.setAdapter(adapterOnlineAdapter);

        // One callback serves both kinds of request; the tag passed back, which shadows the static
        // TAG here, selects the handler.
        mResultCallback = new InterfaceResult() {
            @Override
            public void notifySuccess(String TAG, JSONObject response) {
                // A search reply refills the online list; a route reply is stored and opened, and
                // then the tapped row's spinner is reset.
                if (TAG.equals("SEARCH_TRAIN")) {
                    prepareDataForTrain(response);
                } else if (TAG.equals("GET_ROUTE")) {
                    prepareDataForRoute(response);
                    resetRowLoader();
                }
                loader.setVisibility(View.GONE);
            }

            @Override
            public void notifyError(String TAG, VolleyError error) {
                // A failed route request restores the tapped row the same way a success does, and
                // the error text is then shown in a toast.
                if (TAG.equals("GET_ROUTE")) {
                    resetRowLoader();
                }
                loader.setVisibility(View.GONE);
                Toast.makeText(SearchTrainActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        };
        // Created last, once mResultCallback exists to be passed in.
        mVolleyService = new VolleyService(mResultCallback, this);
    }

    /**
     * Hides the tapped row's loader and shows its delete icon again, once its route request has
     * succeeded or failed.
     */
    private void resetRowLoader() {
        // Does nothing until a row has been tapped; imgDelete stays null until a recent-search row
        // has been tapped.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            if (imgDelete != null) {
                imgDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses a route reply into RouteModel stops, records the train among the recent searches and
     * opens the next screen. A missing key raises JSONException, which shows a toast before
     * anything is stored or opened.
     */
    private void prepareDataForRoute(JSONObject response) {
        ArrayList<RouteModel> route = new ArrayList<>();
        try {
            // getString turns a nested object into its JSON text, which is parsed again here; each
            // stop's station is handled the same way.
            JSONObject objectTrain = new JSONObject(response.getString("train"));
            String number = objectTrain.getString("number");
            String name = objectTrain.getString("name");

            JSONArray array_route = response.getJSONArray("route");
            for (int i = 0; i < array_route.length(); i++) {
                JSONObject stop = array_route.getJSONObject(i);
                JSONObject station = new JSONObject(stop.getString("station"));
                route.add(new RouteModel(
                        stop.getString("no"),
                        stop.getString("distance"),
                        stop.getString("day"),
                        stop.getString("halt"),
                        station.getString("code"),
                        station.getString("name"),
                        station.getString("lat"),
                        station.getString("lng"),
                        stop.getString("scharr"),
                        stop.getString("schdep"))
                );
            }

            // Stores name, number, the full reply text, and the first and last stops' station
            // names; this runs after every successful parse, offline taps included, and needs at
            // least one stop in route.
            databaseAdapter.insertData(name, number, response.toString(), route.get(0).name, route.get(route.size() - 1).name);

            // Each case sends the whole reply text under the JSON key to its screen; a name that
            // is not listed starts nothing here.
            switch (ACTIVITY_NAME) {
                case "TRAIN_ROUTE":
                    Intent i = new Intent(SearchTrainActivity.this, TrainRouteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("JSON", response.toString());
                    i.putExtras(bundle);
                    startActivity(i);
                    break;
                case "RUNNING_STATUS":
                    i = new Intent(SearchTrainActivity.this, RunningStatusActivity.class);
                    bundle = new Bundle();
                    bundle.putString("JSON", response.toString());
                    Log.e(TAG, "Running : " + response.toString());
                    i.putExtras(bundle);
                    startActivity(i);
                    break;
                case "FARE_ENQUIRY":
                    i = new Intent(SearchTrainActivity.this, FareEnquiry.class);
                    bundle = new Bundle();
                    bundle.putString("JSON", response.toString());
                    i.putExtras(bundle);
                    startActivity(i);
                    break;
                case "SEAT_AVAILABILITY":
                    i = new Intent(SearchTrainActivity.this, SeatAvailabilityActivity.class);
                    bundle = new Bundle();
                    bundle.putString("JSON", response.toString());
                    i.putExtras(bundle);
                    startActivity(i);
                    break;
            }

            // After an online tap, TabActivity is also started, after any screen the switch
            // opened; after an offline tap, the flag is cleared instead.
            if (!isClickOffline) {
                Intent i = new Intent(SearchTrainActivity.this, TabActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("JSON", response.toString());
                i.putExtras(bundle);
                startActivity(i);
            } else {
                isClickOffline = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Shown when a key is missing or a value has the wrong type.
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds trainsOnlineList from a search reply. Only a response_code of "200" is accepted;
     * any other code shows a toast. Each train needs name, number, source_name and
     * destination_name.
     */
    @SuppressLint("WrongConstant")
    private void prepareDataForTrain(JSONObject response) {
        if (response != null) {
            // The online list is shown before parsing, so it is visible even when the code check
            // below fails.
            listViewOffline.setVisibility(View.GONE);
            listViewOnline.setVisibility(View.VISIBLE);
            try {
                if (response.getString("response_code").equals("200")) {
                    // Cleared in place rather than replaced, because adapterOnlineAdapter holds
                    // this list object.
                    trainsOnlineList.clear();
                    JSONArray array_train = response.getJSONArray("trains");
                    for (int i = 0; i < array_train.length(); i++) {
                        JSONObject object = array_train.getJSONObject(i);
                        trainsOnlineList.add(new TrainsOnlineModel(
                                object.getString("name"),
                                object.getString("number"),
                                object.getString("source_name"),
                                object.getString("destination_name")
                        ));
                    }

                    // An empty trains array shows the no-match message instead of either list.
                    if (trainsOnlineList.size() > 0) {
                        listViewOnline.setVisibility(View.VISIBLE);
                        listViewOffline.setVisibility(View.GONE);
                        message.setVisibility(View.GONE);
                        adapterOnlineAdapter.notifyDataSetChanged();
                    } else {
                        listViewOnline.setVisibility(View.GONE);
                        listViewOffline.setVisibility(View.GONE);
                        message.setVisibility(View.VISIBLE);
                        message.setText("Oops! we couldn't find a train that matches your search. Please modify your query and try again");
                    }
                } else {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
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
        // Only the voice search item is handled here; all other items go to the default handling.
        if (item.getItemId() == R.id.voice_search) {
            displaySpeechRecognizer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void displaySpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Asks for free-form speech; the recognizer's results come back in onActivityResult under
        // SPEECH_REQUEST_CODE.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first result is used; setting it as the query text fires the TextWatcher, which
            // starts the debounced search.
            String spokenText = results.get(0);
            query.setText(spokenText);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke cancels the pending search, so typing 1, 2, 3 within 600 ms sends a
        // single request for 123.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Wait until typing pauses before asking for suggestions
        timer = new Timer();
        // The task runs on the Timer's own thread, not the UI thread, which is why showLoader and
        // switchListView post their view changes with runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Whitespace-only text counts as empty and brings back the recent searches;
                // otherwise the trimmed text is URL-encoded, so "12 34 " is sent as 12%2034.
                if (s.toString().trim().length() > 0) {
                    showLoader();
                    String mURL = "http://www.train-suggest.example/api/suggest-train.php?name_or_number=" + Uri.encode(s.toString().trim());
                    TAG = "SEARCH_TRAIN";
                    mVolleyService.getDataVolley("SEARCH_TRAIN", mURL);
                } else {
                    switchListView();
                }
            }
        }, 600);
    }

    private void switchListView() {
        runOnUiThread(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                // getRecentSearchedTrains sets the visibility: the list, or the message when
                // no train is stored.
                getRecentSearchedTrains();
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from the timer thread.
     */
    public void showLoader() {
        runOnUiThread(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                loader.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests carrying the last tag, so no callback touches views after the
        // activity is destroyed, and the pending search timer, so it sends nothing afterwards.
        if (mVolleyService != null && mVolleyService.queue != null) {
            mVolleyService.queue.cancelAll(TAG);
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}

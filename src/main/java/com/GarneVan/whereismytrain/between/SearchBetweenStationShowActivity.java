package com.GarneVan.whereismytrain.between;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class SearchBetweenStationShowActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "GET_ROUTE";
    ArrayList<TrainBetweenListModel> trainBetweenListModel = new ArrayList<>();
    Adapter adapter;
    ListView listView;
    String source, destination;
    AlertDialog dialog;
    String response_code;
    InterfaceResult mResultCallback;
    VolleyService mVolleyService;
    int clickedPosition;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_between_station_show);
        try {
            dialog = ErrorDialog.createErrorDialog(this);


            Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(myToolbar);

            myToolbar.setNavigationIcon(R.drawable.back_button);

            myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            Bundle bundle = getIntent().getExtras();
            source = bundle.getString("source");
            destination = bundle.getString("destination");

            String json_data = bundle.getString("JSON");

            prepareList(json_data);

            ActionBar ab = getSupportActionBar();
            ab.setTitle("Between Station");
            ab.setSubtitle(source + " - " + destination);

            listView = (ListView) findViewById(R.id.listViewShow);
            ViewCompat.setNestedScrollingEnabled(listView, true);
            adapter = new Adapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            mResultCallback = new InterfaceResult() {
                @Override
                public void notifySuccess(String requestType, JSONObject response) {
                    if (response != null) {
                        try {
                            response_code = response.getString("response_code");

                            if (response_code.equals("200")) {
                                Intent intent = new Intent(SearchBetweenStationShowActivity.this, TabActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("JSON", response.toString());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                progressDialog.dismiss();
                            } else {
                                dialog = ErrorDialog.createErrorDialog(SearchBetweenStationShowActivity.this, response_code);
                                dialog.show();
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            dialog = ErrorDialog.createErrorDialog(SearchBetweenStationShowActivity.this);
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


        } catch (Exception e) {

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.sorting_menu_train_between, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.byName:
                Collections.sort(trainBetweenListModel, new Comparator<TrainBetweenListModel>() {
                    @Override
                    public int compare(TrainBetweenListModel lhs, TrainBetweenListModel rhs) {
                        return lhs.name.compareToIgnoreCase(rhs.name);
                    }
                });
                adapter.notifyDataSetChanged();
                break;

            case R.id.byTime:
                Collections.sort(trainBetweenListModel, new Comparator<TrainBetweenListModel>() {
                    @Override
                    public int compare(TrainBetweenListModel lhs, TrainBetweenListModel rhs) {
                        return lhs.src_departure_time.compareToIgnoreCase(rhs.src_departure_time);
                    }
                });
                adapter.notifyDataSetChanged();
                break;

            case R.id.byDuration:
                Collections.sort(trainBetweenListModel, new Comparator<TrainBetweenListModel>() {
                    @Override
                    public int compare(TrainBetweenListModel lhs, TrainBetweenListModel rhs) {
                        return lhs.travel_time.compareToIgnoreCase(rhs.travel_time);
                    }
                });
                adapter.notifyDataSetChanged();
                break;

            case R.id.byNumber:
                Collections.sort(trainBetweenListModel, new Comparator<TrainBetweenListModel>() {
                    @Override
                    public int compare(TrainBetweenListModel lhs, TrainBetweenListModel rhs) {
                        return lhs.number.compareToIgnoreCase(rhs.number);
                    }
                });
                adapter.notifyDataSetChanged();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void prepareList(String json_data) {

        try {
            JSONObject object = new JSONObject(json_data);
            String name, number, src_departure_time, dest_arrival_time, travel_time, no, sname, scode, dname, dcode;
            JSONArray trains = object.getJSONArray("trains");
            JSONObject temp;
            String code, runs, classe;
            JSONObject jo, fstation, tstation;
            JSONArray classes, rd;
            for (int i = 0; i < trains.length(); i++) {
                temp = trains.getJSONObject(i);
                no = (i + 1) + "";
                name = temp.getString("name");
                number = temp.getString("number");
                src_departure_time = temp.getString("src_departure_time");

                dest_arrival_time = temp.getString("dest_arrival_time");
                travel_time = temp.getString("travel_time");

                fstation = new JSONObject(temp.getString("from_station"));
                sname = fstation.getString("name");
                scode = fstation.getString("code");

                tstation = new JSONObject(temp.getString("to_station"));
                dname = tstation.getString("name");
                dcode = tstation.getString("code");


                classes = temp.getJSONArray("classes");
                StringBuilder classeBuilder = new StringBuilder("");

                for (int j = 0; j < classes.length(); j++) {
                    jo = classes.getJSONObject(j);
                    code = jo.getString("code");
                    classeBuilder.append(code + " ");
                }
                classe = classeBuilder.toString().trim().replace(" ", ",");
                if (classe.equals(""))
                    classe = "N/A";


                StringBuilder daysBuilder = new StringBuilder("");
                rd = temp.getJSONArray("days");

                for (int j = 0; j < rd.length(); j++) {
                    jo = rd.getJSONObject(j);
                    code = jo.getString("code");
                    runs = jo.getString("runs");

                    if (runs.equals("True") || runs.equals("Y"))
                        daysBuilder.append(code + " ");

                }
                try {
                    trainBetweenListModel.add(new TrainBetweenListModel(no, name, number,
                            src_departure_time, dest_arrival_time, travel_time, sname, scode, dname, dcode,
                            daysBuilder.toString().trim().replace(" ", ","), classe));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        onListItemClick(position);
    }

    private void onListItemClick(int clickedPosition) {

        this.clickedPosition = clickedPosition;

        if (CheckConnection.checkConnection(this)) {
            String uri = "https://api.railwayapi.com/v2/route/train/" + trainBetweenListModel.get(clickedPosition).number + "/apikey/YOUR_API_KEY/";

            if (uri.contains(" ")) {
                uri = uri.replaceAll(" ", "");
            }

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();


            mVolleyService.getDataVolley(TAG, uri);//GET REQUEST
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

    class ViewHolder {
        TextView trainName, source, dest, classes, days, duration;
        private LinearLayout adContainer;
    }

    public class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return trainBetweenListModel.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getBaseContext());
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_train_between, parent, false);
                viewHolder.trainName = (TextView) convertView.findViewById(R.id.trainName);
                viewHolder.source = (TextView) convertView.findViewById(R.id.source);
                viewHolder.dest = (TextView) convertView.findViewById(R.id.destCode);
                viewHolder.days = (TextView) convertView.findViewById(R.id.days);
                viewHolder.classes = (TextView) convertView.findViewById(R.id.classes);
                viewHolder.duration = (TextView) convertView.findViewById(R.id.duration);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            try {
                viewHolder.trainName.setText(trainBetweenListModel.get(position).name + "(" + trainBetweenListModel.get(position).number + ")");


                viewHolder.source.setText(trainBetweenListModel.get(position).scode + " (" + trainBetweenListModel.get(position).src_departure_time + ")");
                viewHolder.dest.setText(trainBetweenListModel.get(position).dcode + " (" + trainBetweenListModel.get(position).dest_arrival_time + ")");
                viewHolder.days.setText(trainBetweenListModel.get(position).running_days + "");
                viewHolder.classes.setText(trainBetweenListModel.get(position).classes + "");
                viewHolder.duration.setText(trainBetweenListModel.get(position).travel_time + "");
            } catch (Exception e) {

            }


            return convertView;
        }
    }
}

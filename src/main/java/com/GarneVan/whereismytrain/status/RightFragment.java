/*
 * Shows the live running status of a train station by station. newInstance stores the JSON in the
 * fragment's arguments. onViewCreated reads it back, prepareList turns the "route" array into
 * RunningTrainDetail rows, and the inner Adapter shows those rows. A station the train has reached
 * but not left adds two rows, so the row count can be larger than the number of stations.
 */
package com.GarneVan.whereismytrain.status;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.GarneVan.whereismytrain.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RightFragment extends Fragment {
    ListView listView;
    String jsonResult;
    /**
     * Cleared before filling, so a view created again on the same instance shows each stop once.
     */
    ArrayList<RunningTrainDetail> liveTrainDetail = new ArrayList<>();

    /**
     * The JSON travels in the arguments so it is still there when the fragment is recreated.
     */
    public static RightFragment newInstance(String jsonResult) {
        RightFragment rightFragment = new RightFragment();
        Bundle args = new Bundle();
        args.putString("JSON", jsonResult);
        rightFragment.setArguments(args);
        return rightFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.right_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            listView = view.findViewById(R.id.listView2);
            // Turns on nested scrolling so the list can scroll inside a scrolling parent.
            ViewCompat.setNestedScrollingEnabled(listView, true);
            Bundle b = getArguments();
            jsonResult = b.getString("JSON");
            // The list must be filled before the adapter is set so the first layout sees the full
            // count.
            prepareList(jsonResult);
            listView.setAdapter(new Adapter());
        } catch (Exception e) {

        }
    }

    /**
     * Clears the list and then adds one or more rows per route entry, in route order. A
     * JSONException stops the loop, and rows added before it remain.
     */
    private void prepareList(String JSON) {
        try {
            liveTrainDetail.clear();
            JSONArray apiJson = new JSONObject(JSON).getJSONArray("route");

            for (int i = 0; i < apiJson.length(); i++) {
                JSONObject jsonObject = apiJson.getJSONObject(i);


                // The stop number is 1-based, so the first entry is "1".
                String no = "" + (i + 1);
                // The "station" value is a JSON text, so it is parsed again to get the name and
                // code.
                String station_json = jsonObject.getString("station");
                JSONObject stationObject = new JSONObject(station_json);
                String station_name = stationObject.getString("name");
                String station_code = stationObject.getString("code");

                // The booleans become the strings "true" or "false" and are compared as text
                // below. getBoolean throws if either key is missing.
                String has_arrived = "" + jsonObject.getBoolean("has_arrived");
                String has_departed = "" + jsonObject.getBoolean("has_departed");

                // A source station gets empty flag arguments and keeps all its times and the late
                // minutes.
                if (jsonObject.getString("scharr").equals("Source")) {
                    liveTrainDetail.add(new RunningTrainDetail(no, station_name, station_code, "", "", jsonObject.getString("day"), jsonObject.getString("distance"), jsonObject.getString("scharr"), jsonObject.getString("schdep"), jsonObject.getString("actarr"), jsonObject.getString("actdep"), jsonObject.getString("scharr_date"), jsonObject.getString("actarr_date"), jsonObject.getString("latemin")));
                } else {
                    // A station both reached and left gives one row with both actual times.
                    if (has_arrived.equals("true") && has_departed.equals("true")) {
                        liveTrainDetail.add(new RunningTrainDetail(no, station_name, station_code, "true", "true", jsonObject.getString("day"), jsonObject.getString("distance"), jsonObject.getString("scharr"), jsonObject.getString("schdep"), jsonObject.getString("actarr"), jsonObject.getString("actdep"), jsonObject.getString("scharr_date"), jsonObject.getString("actarr_date"), jsonObject.getString("latemin")));
                    } else if (has_arrived.equals("true") && has_departed.equals("false")) {
                        liveTrainDetail.add(new RunningTrainDetail(no, station_name, station_code, "true", "false", jsonObject.getString("day"), jsonObject.getString("distance"), jsonObject.getString("scharr"), jsonObject.getString("schdep"), jsonObject.getString("actarr"), "", jsonObject.getString("scharr_date"), jsonObject.getString("actarr_date"), jsonObject.getString("latemin")));

                        liveTrainDetail.add(new RunningTrainDetail(no, station_name, station_code, "false", "false", jsonObject.getString("day"), jsonObject.getString("distance"), jsonObject.getString("scharr"), jsonObject.getString("schdep"), "", "", jsonObject.getString("scharr_date"), jsonObject.getString("actarr_date"), ""));
                    } else {
                        liveTrainDetail.add(new RunningTrainDetail(no, station_name, station_code, "false", "false", jsonObject.getString("day"), jsonObject.getString("distance"), jsonObject.getString("scharr"), jsonObject.getString("schdep"), "", "", jsonObject.getString("scharr_date"), jsonObject.getString("actarr_date"), ""));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class ViewHolder {
        TextView error;
        TextView stationName, scharr, actarr, schdep, actdep, latemin, day, distance;
        TextView response_code, train_number, position, scharr_date, actarr_date;
    }

    /**
     * Reads liveTrainDetail each time, so the rows always match the last run of prepareList.
     */
    public class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return liveTrainDetail.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the row's ViewHolder through its tag. Only the name, times, late minutes, day and
         * distance views are looked up and filled.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            if (view == null) {
                view = inflater.inflate(R.layout.row_running_status, viewGroup, false);
                holder = new ViewHolder();
                //All pojo field initialization
                holder.stationName = (TextView) view.findViewById(R.id.stationName);
                holder.scharr = (TextView) view.findViewById(R.id.source);
                holder.actarr = (TextView) view.findViewById(R.id.destnation);
                holder.schdep = (TextView) view.findViewById(R.id.schdep);
                holder.actdep = (TextView) view.findViewById(R.id.rechdtime);
                holder.latemin = (TextView) view.findViewById(R.id.latemin);
                holder.day = (TextView) view.findViewById(R.id.day);

                holder.distance = view.findViewById(R.id.distance);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {
                // The row label is number, hyphen, name and code in brackets, for example
                // "2-Central (ABC)".
                holder.stationName.setText(liveTrainDetail.get(position).no + "-" + liveTrainDetail.get(position).name + " (" + liveTrainDetail.get(position).code + ")");
                holder.scharr.setText(liveTrainDetail.get(position).scharr);
                holder.actarr.setText(liveTrainDetail.get(position).actarr);
                holder.schdep.setText(liveTrainDetail.get(position).schdep);
                holder.actdep.setText(liveTrainDetail.get(position).actdep);
                holder.latemin.setText(liveTrainDetail.get(position).latemin);

                holder.day.setText(liveTrainDetail.get(position).day);
                // The unit is added to the text, so "120" becomes "120Km.".
                holder.distance.setText(liveTrainDetail.get(position).distance + "Km.");
            } catch (Exception e) {
                ;
            }
            return view;
        }
    }
}

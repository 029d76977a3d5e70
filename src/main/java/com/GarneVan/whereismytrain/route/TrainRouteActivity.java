/*
 * Shows a train's route screen from a JSON string passed in the launching intent. onCreate first
 * hands that string to Train.prepareList and then reads Train's static fields to fill the toolbar
 * title, the class chips and the seven running-day boxes. The inner Adapter lists the stops in
 * Train.route. The same JSON string is kept so the live-status button can forward it unchanged to
 * RunningStatusActivity.
 */
package com.GarneVan.whereismytrain.route;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.Train;
import com.GarneVan.whereismytrain.status.RunningStatusActivity;

public class TrainRouteActivity extends AppCompatActivity {

    ListView listView;
    RelativeLayout sun, mon, tues, wed, thurs, fri, sat;
    /**
     * This starting array is replaced by the result of the split in onCreate.
     */
    String[] days_list = new String[7];
    /**
     * Kept after onCreate so onLiveStatusButtonClick can pass the same data on.
     */
    String jsonResult;
    LinearLayout classContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_route);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.gc();
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        sun = (RelativeLayout) findViewById(R.id.sun);
        mon = (RelativeLayout) findViewById(R.id.mon);
        tues = (RelativeLayout) findViewById(R.id.tues);
        wed = (RelativeLayout) findViewById(R.id.wed);
        thurs = (RelativeLayout) findViewById(R.id.thurs);
        fri = (RelativeLayout) findViewById(R.id.fri);
        sat = (RelativeLayout) findViewById(R.id.sat);

        // The launching intent must carry extras with a "JSON" string; without extras, b is null
        // and the next line throws.
        Bundle b = getIntent().getExtras();
        jsonResult = b.getString("JSON");
        // All the reads of Train's static fields below, and those in the adapter, come after this
        // call that receives the JSON.
        Train.prepareList(jsonResult);

        classContainer = findViewById(R.id.classContainer);
        // An empty class string gives a single "Class N/A" label. Otherwise each comma-separated
        // entry becomes its own coloured chip, so "1A,2A,3A" produces three chips.
        if (Train.classAvailable.equals("")) {
            TextView classi = new TextView(this);
            classi.setText("Class N/A");
            classContainer.addView(classi);
        } else {
            String[] classes = Train.classAvailable.split(",");
            for (String clas : classes) {
                RelativeLayout relativeLayout = new RelativeLayout(this);
                relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                relativeLayout.setPadding(4, 4, 4, 4);

                TextView classi = new TextView(this);
                classi.setText(clas);
                classi.setPadding(8, 8, 8, 8);
                classi.setTextColor(getResources().getColor(R.color.white));
                classi.setGravity(4);

                relativeLayout.addView(classi);

                // The chip is added before its layout params are read, because a view has no
                // params until it joins a parent. The LinearLayout parent is what makes the cast
                // to LinearLayout.LayoutParams valid.
                classContainer.addView(relativeLayout);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                // A right margin of 8 keeps neighbouring chips apart.
                params.setMargins(0, 0, 8, 0);
                relativeLayout.setLayoutParams(params);
            }
        }
        // Tokens 0 to 6 map to Sunday through Saturday, and any token other than "Y" turns that
        // day red. For "Y N Y Y Y Y Y", only Monday turns red. The string must split on single
        // spaces into at least seven tokens.
        days_list = Train.runningDays.split(" ");
        if (!days_list[0].equals("Y"))
            sun.setBackgroundColor(getResources().getColor(R.color.red));
        if (!days_list[1].equals("Y"))
            mon.setBackgroundColor(getResources().getColor(R.color.red));
        if (!days_list[2].equals("Y"))
            tues.setBackgroundColor(getResources().getColor(R.color.red));
        if (!days_list[3].equals("Y"))
            wed.setBackgroundColor(getResources().getColor(R.color.red));
        if (!days_list[4].equals("Y"))
            thurs.setBackgroundColor(getResources().getColor(R.color.red));
        if (!days_list[5].equals("Y"))
            fri.setBackgroundColor(getResources().getColor(R.color.red));
        if (!days_list[6].equals("Y"))
            sat.setBackgroundColor(getResources().getColor(R.color.red));
        // The title reads as the train number in brackets followed by the name.
        getSupportActionBar().setTitle("(" + Train.trainNumber + ") " + Train.trainName);

        listView.setAdapter(new Adapter());
    }

    @Override
    public void onBackPressed() {
        System.gc();
        finish();
    }

    /**
     * Public with a single View parameter so a layout click attribute can call it. It forwards the
     * JSON under the same "JSON" key this activity reads.
     */
    public void onLiveStatusButtonClick(View v) {
        Intent i = new Intent(getBaseContext(), RunningStatusActivity.class);
        Bundle b = new Bundle();
        b.putString("JSON", jsonResult);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Reads Train.route directly, so the row count always equals the current size of that list.
     */
    public class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Train.route.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the route stop.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            final LayoutInflater inflater = LayoutInflater.from(getBaseContext());
            // New rows are inflated and their views cached in a ViewHolder stored as the tag.
            // Recycled rows take the holder back from the tag instead of searching for the views
            // again.
            if (view == null) {
                view = inflater.inflate(R.layout.row_train_route, viewGroup, false);
                holder = new ViewHolder();
                //All pojo field initialization
                holder.stationName = (TextView) view.findViewById(R.id.stationName);
                holder.arrival = (TextView) view.findViewById(R.id.arrival);
                holder.departure = (TextView) view.findViewById(R.id.departure);
                holder.distance = (TextView) view.findViewById(R.id.distance);
                holder.llDecore = (LinearLayout) view.findViewById(R.id.llDecore);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {
                // The background is set on every call because a recycled row keeps its old one.
                // Even positions clear it (resource 0) and odd positions get the frame, which
                // gives alternating stripes.
                if (pos % 2 == 0)
                    holder.llDecore.setBackgroundResource(0);
                else
                    holder.llDecore.setBackgroundResource(R.drawable.frame_details);
                // The station code is upper-cased after a hyphen, so name "Central" with code
                // "abc" shows "Central-ABC".
                holder.stationName.setText(Train.route.get(pos).name + "-" + Train.route.get(pos).code.toUpperCase());
                holder.arrival.setText(Train.route.get(pos).scharr);
                holder.departure.setText(Train.route.get(pos).schdep);
                // The unit is added to the text, so "120" is shown as "120KM".
                holder.distance.setText(Train.route.get(pos).distance + "KM");
            } catch (Exception e) {
            }


            return view;
        }
    }

    /**
     * Caches one row's views so getView avoids repeated findViewById calls.
     */
    class ViewHolder {
        TextView stationName, arrival, departure, distance;
        LinearLayout llDecore;
    }
}

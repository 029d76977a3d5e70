/*
 * Binds stations, from the online suggestions or the recent searches, to rows showing name and
 * code. The list is held by reference, so callers that change it call notifyDataSetChanged.
 */
package com.GarneVan.whereismytrain.trainSearch.station;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GarneVan.whereismytrain.R;

import java.util.ArrayList;

/**
 * Rows are recycled: each is inflated once, and its name and code views are cached in a ViewHolder
 * kept as the row's tag.
 */
public class StationSearchAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getView read it each time, so a position must be below its
     * current size.
     */
    ArrayList<StationModel> stations;
    Context context;

    public StationSearchAdapter(ArrayList<StationModel> stations, Context context) {
        this.stations = stations;
        this.context = context;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position, boxed, not the StationModel there.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent for its layout parameters but not attached, since the list
            // adds the returned row.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_station, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.code = (TextView) convertView.findViewById(R.id.code);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was inflated above.
            holder = (ViewHolder) convertView.getTag();
        }
        // Setting both texts each time replaces whatever the recycled row showed before.
        holder.name.setText(stations.get(position).name);
        holder.code.setText(stations.get(position).code);
        return convertView;
    }
}

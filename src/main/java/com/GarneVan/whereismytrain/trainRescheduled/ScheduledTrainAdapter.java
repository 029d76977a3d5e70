/*
 * Supplies ScheduledList rows to a ListView, one row_rescheduled layout per item. It keeps the
 * caller's list itself, not a copy, so when ScheduledTrainShow sorts that list and calls
 * notifyDataSetChanged, the rows reorder. Inflated rows are reused through a ViewHolder stored as
 * the view's tag.
 */
package com.GarneVan.whereismytrain.trainRescheduled;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GarneVan.whereismytrain.R;

import java.util.ArrayList;

public class ScheduledTrainAdapter extends BaseAdapter {

    Context context;
    ArrayList<ScheduledList> scheduledList;

    public ScheduledTrainAdapter(ArrayList<ScheduledList> scheduledList, Context context) {
        this.scheduledList = scheduledList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return scheduledList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the row. ScheduledTrainShow reads rows straight from
        // its list by position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        LayoutInflater mInflater = LayoutInflater.from(this.context);
        ViewHolder holder;
        // inflate the layout for each list row
        if (view == null) {
            view = mInflater.inflate(R.layout.row_rescheduled, viewGroup, false);
            holder = new ViewHolder();
            holder.trainName = (TextView) view.findViewById(R.id.trainName);
            holder.source = (TextView) view.findViewById(R.id.source);
            holder.destination = (TextView) view.findViewById(R.id.destnation);
            holder.reschddate = (TextView) view.findViewById(R.id.reschdate);
            holder.reschdtime = (TextView) view.findViewById(R.id.rechdtime);
            holder.time_diff = (TextView) view.findViewById(R.id.time_diff);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            // Shows name and number together, for example a name followed by "(12345)".
            holder.trainName.setText(scheduledList.get(position).trainName + "(" + scheduledList.get(position).trainNumber + ")");
            holder.source.setText("" + scheduledList.get(position).source);
            holder.destination.setText("" + scheduledList.get(position).destination);
            holder.reschddate.setText("" + scheduledList.get(position).rescheduled_date);
            holder.reschdtime.setText("" + scheduledList.get(position).rescheduled_time);
            // A time_diff of "2" is shown as "2h".
            holder.time_diff.setText(scheduledList.get(position).time_diff + "h");
        } catch (Exception ex) {
        }

        return view;
    }

}

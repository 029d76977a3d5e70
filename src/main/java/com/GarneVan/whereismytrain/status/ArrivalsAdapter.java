/*
 * Fills list rows with arrival data for trains. Each row shows name and number, scheduled and
 * actual arrival and departure, and the two delays. The adapter keeps the caller's list reference,
 * so the count and contents follow that list.
 */
package com.GarneVan.whereismytrain.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GarneVan.whereismytrain.R;

import java.util.ArrayList;

public class ArrivalsAdapter extends BaseAdapter {

    /**
     * Stored as passed in; the count and the row contents are read from this same list.
     */
    ArrayList<ArrivalList> arrivalList;
    Context context;

    public ArrivalsAdapter(ArrayList<ArrivalList> arrivalList, Context context) {
        this.arrivalList = arrivalList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrivalList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the ArrivalList element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Views are looked up only when a row is first inflated and then reused through the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.row_arrivals, viewGroup, false);
            holder = new ViewHolder();
            holder.trainName = view.findViewById(R.id.trainName);
            // The holder fields are named after the data they show, not after the view ids they
            // are bound to.
            holder.scharr = view.findViewById(R.id.source);
            holder.schdep = view.findViewById(R.id.reschdate);
            holder.actarr = view.findViewById(R.id.destnation);
            holder.actdep = view.findViewById(R.id.rechdtime);
            holder.delayarr = view.findViewById(R.id.time_diff);
            holder.delaydep = view.findViewById(R.id.delaydep);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            holder.trainName.setText(arrivalList.get(position).name + "(" + arrivalList.get(position).number + ")");
            // Prefixing "" turns a null value into the text "null" instead of throwing.
            holder.scharr.setText("" + arrivalList.get(position).scharr);
            holder.actarr.setText("" + arrivalList.get(position).actarr);
            holder.schdep.setText("" + arrivalList.get(position).schdep);
            holder.actdep.setText("" + arrivalList.get(position).actdep);
            holder.delayarr.setText("" + arrivalList.get(position).delayarr);
            holder.delaydep.setText("" + arrivalList.get(position).delaydep);
        } catch (Exception e) {
            ;
        }
        return view;
    }

    static class ViewHolder {
        TextView trainName, scharr, schdep, actarr, actdep, delayarr, delaydep;
    }
}

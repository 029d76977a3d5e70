/*
 * Binds SeatListModel entries to rows showing the date and its availability status. The list is
 * held by reference, so rows appended by the caller appear after notifyDataSetChanged.
 */
package com.GarneVan.whereismytrain.availability;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GarneVan.whereismytrain.R;

import java.util.ArrayList;

/**
 * Each row is inflated once and then recycled, with its two text views cached in a ViewHolder
 * stored as the row's tag.
 */
public class SeatAdapter extends BaseAdapter {

    /**
     * Shared with the caller, not copied; getCount and getView read it on each call, so its
     * current size bounds the valid positions.
     */
    ArrayList<SeatListModel> seats;
    Context context;

    SeatAdapter(ArrayList<SeatListModel> seats, Context context) {
        this.seats = seats;
        this.context = context;
    }

    @Override
    public int getCount() {
        return seats.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the SeatListModel at that position.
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
            // Inflated against parent for its layout parameters but not attached, since the
            // ListView adds the returned row.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_seat, parent, false);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.avail = (TextView) convertView.findViewById(R.id.avail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both fields are set on every call, so a recycled row never keeps the previous entry's
        // text.
        holder.date.setText(seats.get(position).date);
        holder.avail.setText(seats.get(position).status);
        return convertView;
    }
}

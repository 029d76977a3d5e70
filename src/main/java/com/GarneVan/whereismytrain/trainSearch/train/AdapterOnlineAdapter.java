/*
 * Shows trains from an online lookup as rows of number and name, source and destination; the
 * adapter itself sets no click or delete handling. Row views are reused through a ViewHolderOnline
 * stored in each view's tag.
 */
package com.GarneVan.whereismytrain.trainSearch.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarneVan.whereismytrain.R;

import java.util.ArrayList;

public class AdapterOnlineAdapter extends BaseAdapter {

    ArrayList<TrainsOnlineModel> trains;
    Context context;

    public AdapterOnlineAdapter(ArrayList<TrainsOnlineModel> trains, Context context){
        this.trains = trains;
        this.context = context;
    }

    @Override
    public int getCount() {
        return trains.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the train; callers read the model from the trains list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolderOnline viewHolder = null;
        // A new row is inflated and its views looked up only when no recycled view is supplied;
        // otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_train_online, parent, false);
            viewHolder = new ViewHolderOnline();

            viewHolder.trainNameNumber = (TextView) convertView.findViewById(R.id.trainNameNumber);
            viewHolder.source = (TextView) convertView.findViewById(R.id.source);
            viewHolder.destination = (TextView) convertView.findViewById(R.id.destination);
            viewHolder.onRowClick = (RelativeLayout) convertView.findViewById(R.id.onRowClick);
            viewHolder.loader = (ProgressBar) convertView.findViewById(R.id.loader);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderOnline) convertView.getTag();
        }

        try {
            // Same "(number)    name" format as the saved-train rows; any exception while binding
            // is ignored and the view is still returned.
            viewHolder.trainNameNumber.setText("(" + trains.get(position).number + ")" + "    " + trains.get(position).name);
            viewHolder.source.setText(trains.get(position).source);
            viewHolder.destination.setText(trains.get(position).dest);
        }catch (Exception e){
        }
        return convertView;
    }
}

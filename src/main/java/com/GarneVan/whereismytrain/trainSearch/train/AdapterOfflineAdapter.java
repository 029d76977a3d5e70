/*
 * Binds saved trains to rows that show number, name, source and destination, each with a delete
 * icon. Deleting removes the train from the local database by its number and, only if at least one
 * row was deleted, drops it from the shared list and refreshes the view.
 */
package com.GarneVan.whereismytrain.trainSearch.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.adapter.DatabaseAdapter;

import java.util.ArrayList;

public class AdapterOfflineAdapter extends BaseAdapter {

    ArrayList<TrainsOfflineModel> trains;
    Context context;

    public AdapterOfflineAdapter(ArrayList<TrainsOfflineModel> trains, Context context) {
        this.trains = trains;
        this.context = context;
    }

    @Override
    public int getCount() {
        return trains.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the train; code that needs the model must index
        // the trains list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolderOffline viewHolder = null;
        // Rows are inflated only when no recycled view is passed in; the holder stored as the
        // view's tag saves repeated findViewById calls when a view is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_train_offline, parent, false);
            viewHolder = new ViewHolderOffline();

            viewHolder.trainNameNumber = (TextView) convertView.findViewById(R.id.trainNameNumber);
            viewHolder.source = (TextView) convertView.findViewById(R.id.source);
            viewHolder.destination = (TextView) convertView.findViewById(R.id.destination);
            viewHolder.srcToDestImage = (ImageView) convertView.findViewById(R.id.srcToDestImage);
            viewHolder.onRowClick = (RelativeLayout) convertView.findViewById(R.id.onRowClick);
            viewHolder.onDelete = (ImageView) convertView.findViewById(R.id.onDelete);

            viewHolder.onDelete.setTag(position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderOffline) convertView.getTag();
        }

        try {
            // Text has the form "(12345)    Name": the number in brackets, four spaces, then the
            // name.
            viewHolder.trainNameNumber.setText("(" + trains.get(position).number + ")" + "    " + trains.get(position).name);
            viewHolder.source.setText(trains.get(position).source);
            viewHolder.destination.setText(trains.get(position).dest);


            // The listener is set again on every bind, so it captures the position of this call
            // rather than the one the view was inflated for.
            viewHolder.onDelete.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    // The list entry is removed only after the database reports a deleted row,
                    // keeping the list and the store in step; a count of zero shows "Failed" and
                    // leaves the list unchanged.
                    if (deleteTrain(position) > 0) {
                        trains.remove(position);
                        Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Opens a new DatabaseAdapter on each call and deletes by the train's number; the returned row
     * count decides success in the click handler.
     */
    public int deleteTrain(int position) {
        DatabaseAdapter db = new DatabaseAdapter(context);
        return db.deleteData(trains.get(position).number);
    }
}

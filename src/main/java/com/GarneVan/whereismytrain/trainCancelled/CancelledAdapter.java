/*
 * Binds each CancelledTrainList entry to a ListView row inflated from one row layout. The row's
 * TextViews are looked up once, kept in a ViewHolder and stored as the view's tag, so recycled
 * rows skip findViewById. The list is held by reference, so CancelledTrainShow can sort it in
 * place and call notifyDataSetChanged to redraw the rows in their new order.
 */
package com.GarneVan.whereismytrain.trainCancelled;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GarneVan.whereismytrain.R;

import java.util.ArrayList;

public class CancelledAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; getCount and getView read it live each time the
     * ListView asks.
     */
    ArrayList<CancelledTrainList> trains;
    Context context;

    CancelledAdapter(ArrayList<CancelledTrainList> trains,Context context){
        this.trains=trains;
        this.context=context;
    }

    @Override
    public int getCount() {
        return trains.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount()
    {
        // Two view types are declared to match the two values getItemViewType can return.
        return 2;
    }
    @Override
    public int getItemViewType(int position)
    {
        // Only the text "test" selects type 1; every other value, including the "train" that
        // CancelledTrainShow always passes, gives type 0, and rowType must not be null here.
        if(trains.get(position).rowType.equals("test"))
        {
            //test type
            return 1;
        }
        else
        {
            //train type
            return 0;
        }

    }
    @Override
    public View getView(int i, View view, ViewGroup parent)
    {
        getItemViewType(i);
        ViewHolder holder;
        // A null view means the ListView has no recycled row to offer, so one is inflated and its
        // holder built; otherwise the holder saved in the tag is reused.
        if (view == null) {

                holder = new ViewHolder();
                // attachToRoot is false because the ListView adds the row itself, while parent
                // still supplies the layout params.
                view = LayoutInflater.from(context).inflate(R.layout.row_cancelled, parent, false);
                /******* Holder Object to contain Train Data *******/
               holder.trainName = (TextView) view.findViewById(R.id.trainName);
               holder.startTime = (TextView) view.findViewById(R.id.startTime);
               holder.type = (TextView) view.findViewById(R.id.type);
               holder.sourceName = (TextView) view.findViewById(R.id.sourceName);
               holder.destinationName = (TextView) view.findViewById(R.id.destinationName);

            // Keep the holder as the view's tag for reuse
            view.setTag(holder);

        } else
            holder = (ViewHolder) view.getTag();

        // Name and number are joined with the number in brackets, e.g. name "Exp" and number
        // "12345" show as "Exp(12345)".
        holder.trainName.setText(trains.get(i).name+"("+trains.get(i).number+")");
        // Appending "" turns a null field into the text "null" instead of passing null to setText.
        holder.startTime.setText(trains.get(i).start_time+"");
        holder.type.setText(trains.get(i).type+"");
        // Stations show as name-code, source on this line and destination on the next.
        holder.sourceName.setText(trains.get(i).sname+"-"+trains.get(i).scode);
        holder.destinationName.setText(trains.get(i).dname+"-"+trains.get(i).dcode);
        return view;
    }
}

/*
 * Shows the summary of a running train at one station. newInstance puts the position, station
 * name, code and JSON into the fragment's arguments. onViewCreated later reads them back and
 * parses the JSON's "status" entry into scheduled and actual times and a delay. Any parse or
 * lookup failure shows an error dialog.
 */
package com.GarneVan.whereismytrain.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.utils.ErrorDialog;

import org.json.JSONObject;

public class LeftFragment extends Fragment {

    TextView currentPosition, stationName, sch_arr_date, act_arr_date, schdArr, actArr, schdDep, actDep, delay, arr, dep;
    String jsonResult;

    /**
     * Putting the values in arguments, not fields, lets them survive when the system recreates the
     * fragment.
     */
    public static LeftFragment newInstance(String position, String station_name, String station_code, String jsonResult) {
        LeftFragment leftFragment = new LeftFragment();
        Bundle args = new Bundle();
        args.putString("position", position);
        args.putString("station", station_name);
        args.putString("code", station_code);
        args.putString("JSON", jsonResult);
        leftFragment.setArguments(args);
        return leftFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.left_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            stationName = view.findViewById(R.id.stationName);
            sch_arr_date = view.findViewById(R.id.sch_arr_date);
            act_arr_date = view.findViewById(R.id.act_arr_date);
            schdArr = view.findViewById(R.id.schdArr);
            actArr = view.findViewById(R.id.destnation);
            schdDep = view.findViewById(R.id.reschdate);
            actDep = view.findViewById(R.id.actDep);
            delay = view.findViewById(R.id.delay);
            arr = view.findViewById(R.id.arr);
            dep = view.findViewById(R.id.dep);
            currentPosition = view.findViewById(R.id.currentPosition);

            Bundle b = getArguments();
            jsonResult = b.getString("JSON");
            // The label is shown as the name with the code in brackets, for example "Central
            // (ABC)".
            stationName.setText(getArguments().getString("station") + " (" + getArguments().getString("code") + ")");
            currentPosition.setText(getArguments().getString("position"));
            // The "status" value is itself a JSON text, so it is parsed a second time to reach the
            // time fields.
            JSONObject apiJson = new JSONObject(new JSONObject(jsonResult).getString("status"));
            sch_arr_date.setText(apiJson.getString("scharr_date"));
            act_arr_date.setText(apiJson.getString("actarr_date"));
            schdArr.setText(apiJson.getString("scharr"));
            actArr.setText(apiJson.getString("actarr"));
            schdDep.setText(apiJson.getString("schdep"));
            actDep.setText(apiJson.getString("actdep"));
            // The literal text "null" becomes "0". So "null" shows "0 Minute" and "15" shows "15
            // Minute".
            String latemin = apiJson.getString("latemin");
            if (latemin.equals("null"))
                latemin = "0";
            delay.setText(latemin + " Minute");
        } catch (Exception e) {
            // Views set before the failure keep their new text, and the dialog reports the rest.
            ErrorDialog.createErrorDialog(getContext()).show();
        }
    }
}

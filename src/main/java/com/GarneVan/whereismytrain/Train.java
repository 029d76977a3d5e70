/*
 * Parses a train schedule reply into static fields: name, number, running days, available class
 * codes and the ordered stops. Callers run prepareList and then read the fields directly, so every
 * reader sees the last parsed train.
 */
package com.GarneVan.whereismytrain;

import com.GarneVan.whereismytrain.route.RouteDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Train {
    // route
    public static ArrayList<RouteDetails> route =new ArrayList<>();
    public static String runningDays,trainNumber,trainName,classAvailable;


    static public void prepareList(String response){                        //from response to route model
        try {
            // Cleared first so stops never pile up across trains; a JSON error partway leaves only
            // the stops parsed before it.
            route.clear();
            JSONObject JsonObject= new JSONObject(response);
            String data = JsonObject.getString("train");

            // getString returns the nested train object's text, which is parsed again to read its
            // fields.
            JsonObject= new JSONObject(data);

            trainName=JsonObject.getString("name");
            trainNumber=JsonObject.getString("number");

            JSONArray days = JsonObject.getJSONArray("days");
            StringBuilder str=new StringBuilder("");

            for (int i = 0; i < days.length(); i++) {
                JSONObject obj = days.getJSONObject(i);
                str.append(obj.getString("runs")+" ");
            }
            // Runs flags are joined by spaces, e.g. Y, N, Y gives "Y N Y".
            runningDays=str.toString().trim();


            JSONArray classes = JsonObject.getJSONArray("classes");
            str=new StringBuilder("");
            for (int i = 0; i < classes.length(); i++) {
                JSONObject obj = classes.getJSONObject(i);
                if(obj.getString("available").equals("Y"))str.append(obj.getString("code")+" ");
            }
            // Only classes with available Y are kept, comma joined: SL and 3A give "SL,3A", and
            // none gives an empty string.
            classAvailable=str.toString().trim().replace(" ",",");

            // route sits at the top level beside train, so the whole reply is parsed again.
            JSONObject jsonObject=new JSONObject(response);
            JSONArray routeList=jsonObject.getJSONArray("route");

            for(int i=0;i<routeList.length();i++){
                JSONObject r=routeList.getJSONObject(i);
                JSONObject s=new JSONObject(r.getString("station"));
                route.add(new RouteDetails(r.getString("no"),r.getString("distance"),
                        r.getString("day"),r.getString("halt"),s.getString("code"),s.getString("name")
                        ,s.getString("lat"),s.getString("lng"),r.getString("scharr"),r.getString("schdep")));

            }

        } catch (JSONException e) { e.printStackTrace();}
    }


}

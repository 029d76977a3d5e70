/*
 * Holds one stop of a train route as ten strings and lets it be passed between Android components
 * inside a Parcel. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them, and CREATOR calls that constructor. Both sequences must change together whenever a
 * field is added or moved.
 */
package com.GarneVan.whereismytrain.route;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteDetails implements Parcelable {
    String no;

    public String distance;
    String day;
    String halt;
    public String code;
    public String name;
    String lat;
    String lng;
    public String scharr;
    public String schdep;


    public RouteDetails(String no, String distance, String day, String halt, String code, String name, String lat, String lng, String scharr, String schdep) {
        this.no = no;
        this.distance = distance;
        this.day = day;
        this.halt = halt;
        this.code = code;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.scharr = scharr;
        this.schdep = schdep;
    }

    /**
     * Every field is a string, so a read order that drifts from writeToParcel would not fail; it
     * would quietly put values into the wrong fields.
     */
    protected RouteDetails(Parcel in) {
        no = in.readString();
        distance = in.readString();
        day = in.readString();
        halt = in.readString();
        code = in.readString();
        name = in.readString();
        lat = in.readString();
        lng = in.readString();
        scharr = in.readString();
        schdep = in.readString();
    }

    /**
     * Android rebuilds parcelled objects through this public static CREATOR field, so both the
     * name and the modifiers must stay as they are.
     */
    public static final Creator<RouteDetails> CREATOR = new Creator<RouteDetails>() {
        @Override
        public RouteDetails createFromParcel(Parcel in) {
            return new RouteDetails(in);
        }

        @Override
        public RouteDetails[] newArray(int size) {
            return new RouteDetails[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    /**
     * The flags argument i is ignored, and each field is written once in constructor order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(no);
        parcel.writeString(distance);
        parcel.writeString(day);
        parcel.writeString(halt);
        parcel.writeString(code);
        parcel.writeString(name);
        parcel.writeString(lat);
        parcel.writeString(lng);
        parcel.writeString(scharr);
        parcel.writeString(schdep);
    }
}

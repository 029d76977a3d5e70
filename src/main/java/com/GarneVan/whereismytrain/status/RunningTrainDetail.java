/*
 * Holds one stop of a running train's status as fourteen strings and lets it travel between
 * Android components through a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order, because values are read back by position.
 */
package com.GarneVan.whereismytrain.status;

import android.os.Parcel;
import android.os.Parcelable;

public class RunningTrainDetail implements Parcelable {

    /**
     * All values stay strings as given; nothing here parses the arrival flags, the times or the
     * late minutes.
     */
    public String no, name, code, has_arrived, has_departed, day, distance, scharr, schdep, actarr, actdep, scharr_date, actarr_date, latemin;

    public RunningTrainDetail(String no, String name, String code, String has_arrived, String has_departed, String day, String distance, String scharr,
                              String schdep, String actarr, String actdep, String scharr_date, String actarr_date, String latemin) {
        this.no = no;
        this.name = name;
        this.code = code;
        this.has_arrived = has_arrived;
        this.has_departed = has_departed;
        this.day = day;
        this.distance = distance;
        this.scharr = scharr;
        this.schdep = schdep;
        this.actarr = actarr;
        this.actdep = actdep;
        this.scharr_date = scharr_date;
        this.actarr_date = actarr_date;
        this.latemin = latemin;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field needs the same change in both places, or values shift into the wrong fields.
     */
    protected RunningTrainDetail(Parcel in) {
        no = in.readString();
        name = in.readString();
        code = in.readString();
        has_arrived = in.readString();
        has_departed = in.readString();
        day = in.readString();
        distance = in.readString();
        scharr = in.readString();
        schdep = in.readString();
        actarr = in.readString();
        actdep = in.readString();
        scharr_date = in.readString();
        actarr_date = in.readString();
        latemin = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(no);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(has_arrived);
        dest.writeString(has_departed);
        dest.writeString(day);
        dest.writeString(distance);
        dest.writeString(scharr);
        dest.writeString(schdep);
        dest.writeString(actarr);
        dest.writeString(actdep);
        dest.writeString(scharr_date);
        dest.writeString(actarr_date);
        dest.writeString(latemin);
    }

    /**
     * Android finds this static field by name to rebuild instances from a parcel; newArray sizes
     * typed arrays for parcelled lists.
     */
    public static final Creator<RunningTrainDetail> CREATOR = new Creator<RunningTrainDetail>() {
        @Override
        public RunningTrainDetail createFromParcel(Parcel in) {
            return new RunningTrainDetail(in);
        }

        @Override
        public RunningTrainDetail[] newArray(int size) {
            return new RunningTrainDetail[size];
        }
    };
}

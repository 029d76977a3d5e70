package com.GarneVan.whereismytrain.status;

/**
 * One train due at a station, as the arrivals reply gives it; every value stays text.
 */
public class ArrivalList {
    public String scharr, delayarr, schdep, name, actdep, delaydep, actarr, number;

    public ArrivalList(String scharr, String delayarr, String schdep, String name, String actdep,
                       String delaydep, String actarr, String number) {
        this.scharr = scharr;
        this.delayarr = delayarr;
        this.schdep = schdep;
        this.name = name;
        this.actdep = actdep;
        this.delaydep = delaydep;
        this.actarr = actarr;
        this.number = number;
    }
}

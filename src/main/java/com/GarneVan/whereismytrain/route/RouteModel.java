/*
 * A plain holder for one route stop's ten string values, all set by the constructor, with the same
 * fields as RouteDetails but no Parcel support.
 */
package com.GarneVan.whereismytrain.route;

public class RouteModel {
    String no, day, halt, lat, lng;
    public String distance, code, name, scharr, schdep;

    /**
     * The parameters come in the same order as in the RouteDetails constructor.
     */
    public RouteModel(String no, String distance, String day, String halt, String code, String name, String lat, String lng, String scharr, String schdep) {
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
}

/*
 * Holds one station's display name and code, used by both station lists.
 */
package com.GarneVan.whereismytrain.trainSearch.station;

/**
 * Model Class
 */
public class StationModel {
    public String name;
    public String code;

    public StationModel(String name, String code) {
        this.name = name;
        this.code = code;
    }
}

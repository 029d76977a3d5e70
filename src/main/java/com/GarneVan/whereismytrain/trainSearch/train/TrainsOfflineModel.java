/*
 * Plain holder for one recent-search row; the offline click handler reads its number to request
 * that train's route.
 */
package com.GarneVan.whereismytrain.trainSearch.train;

public class TrainsOfflineModel {
    public String name;
    public String number;
    public String route, source, dest;
    /**
     * Callers must pass route before source.
     */
    public TrainsOfflineModel(String name, String number, String route, String source, String dest) {
        this.name = name;
        this.number = number;
        this.route = route;
        this.source = source;
        this.dest = dest;
    }
}

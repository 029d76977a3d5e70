/*
 * Plain holder for one train suggestion parsed from a search reply; the online click handler reads
 * its number to request the route.
 */
package com.GarneVan.whereismytrain.trainSearch.train;

public class TrainsOnlineModel {
    public String name;
    public String number;
    public String source, dest;
    public TrainsOnlineModel(String name, String number,String source,String dest) {
        this.name = name;
        this.number = number;
        this.source = source;
        this.dest = dest;
    }
}

/*
 * Pair of a display name and a short code, with public fields.
 */
package com.GarneVan.whereismytrain;

public class NameCodeModel {

    public String name;
    public String code;

    public NameCodeModel(String name, String code) {
        this.name = name;
        this.code = code;
    }
}

/*
 * Supplies the travel class choices as NameCodeModel pairs; every entry carries the same name,
 * CLASS, and only the code differs.
 */
package com.GarneVan.whereismytrain;

import java.util.ArrayList;

/**
 * Helps in depicting the various classes available
 */

public class AllClass {
    /**
     * Builds a new nine-entry list on each call, so a caller may change it without touching later
     * results.
     */
    public ArrayList<NameCodeModel> getAllClass(){
        ArrayList<NameCodeModel> AllClassList =new ArrayList<>();
        AllClassList.add(new NameCodeModel("CLASS","SL"));
        AllClassList.add(new NameCodeModel("CLASS","1A"));
        AllClassList.add(new NameCodeModel("CLASS","2A"));
        AllClassList.add(new NameCodeModel("CLASS","3A"));
        AllClassList.add(new NameCodeModel("CLASS","FC"));
        AllClassList.add(new NameCodeModel("CLASS","3E"));
        AllClassList.add(new NameCodeModel("CLASS","CC"));
        AllClassList.add(new NameCodeModel("CLASS","SL"));
        AllClassList.add(new NameCodeModel("CLASS","2S"));
        return AllClassList;
    }

}

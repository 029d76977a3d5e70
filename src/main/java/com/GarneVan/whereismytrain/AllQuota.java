/*
 * Supplies the booking quota choices as NameCodeModel pairs, each a readable quota name with its
 * short code, such as General with GN.
 */
package com.GarneVan.whereismytrain;

import java.util.ArrayList;

public class AllQuota {

    /**
     * Builds a new list of nineteen entries on each call, kept in insertion order, so a position
     * maps back to its pair; position 7, for instance, is Tatkal with TQ.
     */
    public ArrayList<NameCodeModel>getAllQuota(){
        ArrayList<NameCodeModel>QuotaList =new ArrayList<>();
        QuotaList.add(new NameCodeModel("General","GN"));
        QuotaList.add(new NameCodeModel("Ladies","LD"));
        QuotaList.add(new NameCodeModel("Head quarters/high official","HO"));
        QuotaList.add(new NameCodeModel("Defence","DF"));
        QuotaList.add(new NameCodeModel("Parliament house","PH"));
        QuotaList.add(new NameCodeModel("Foreign Tourist","FT"));
        QuotaList.add(new NameCodeModel("Duty Pass","DP"));
        QuotaList.add(new NameCodeModel("Tatkal","TQ"));
        QuotaList.add(new NameCodeModel("Premium Tatkal","PT"));
        QuotaList.add(new NameCodeModel("Female(above 45 Year)/Senior Citizen/Travelling alone","SS"));
        QuotaList.add(new NameCodeModel("Physically Handicapped","HP"));
        QuotaList.add(new NameCodeModel("Railway Employee Staff on Duty for the train","RE"));
        // Codes run from two to four letters, so callers cannot assume a fixed length.
        QuotaList.add(new NameCodeModel("General Quota Road Side","GNRS"));
        QuotaList.add(new NameCodeModel("Out Station","OS"));
        QuotaList.add(new NameCodeModel("Pooled Quota","PQ"));
        QuotaList.add(new NameCodeModel("Reservation Against Cancellation","RAC"));
        QuotaList.add(new NameCodeModel("Road Side","RS"));
        QuotaList.add(new NameCodeModel("Yuva","YU"));
        QuotaList.add(new NameCodeModel("Lower Berth","LB"));
        return QuotaList;
    }
}

/*
 * Holds one date and its availability status for a list row.
 */
package com.GarneVan.whereismytrain.availability;

public class SeatListModel {
 String status, date;
 SeatListModel(String date,String status){
   this.date=date;
   this.status=status;
 }
}

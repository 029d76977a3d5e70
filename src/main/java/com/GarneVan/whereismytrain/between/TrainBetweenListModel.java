package com.GarneVan.whereismytrain.between;

public class TrainBetweenListModel {

    public String name, number, src_departure_time, dest_arrival_time, travel_time,
            no, sname, scode, dname, dcode, classes, running_days;

    public TrainBetweenListModel(String no, String name, String number, String src_departure_time, String dest_arrival_time, String travel_time,
                                 String sname, String scode, String dname, String dcode, String running_days, String classes) {
        this.no = no;
        this.name = name;
        this.number = number;
        this.src_departure_time = src_departure_time;
        this.dest_arrival_time = dest_arrival_time;
        this.travel_time = travel_time;
        this.sname = sname;
        this.scode = scode;
        this.dname = dname;
        this.dcode = dcode;
        this.running_days = running_days;
        this.classes = classes;

    }
}

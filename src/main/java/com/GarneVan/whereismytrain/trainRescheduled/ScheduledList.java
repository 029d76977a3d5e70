/*
 * Holds one rescheduled train as plain public strings. ScheduledTrainShow.prepareList fills it
 * from the JSON, and ScheduledTrainAdapter reads it. Source and destination already hold
 * "name-code" text.
 */
package com.GarneVan.whereismytrain.trainRescheduled;

public class ScheduledList {

    public String trainName;
    public String trainNumber;
    public String source;
    public String destination;
    public String rescheduled_date;
    public String rescheduled_time;
    /**
     * Shown by the adapter with "h" appended.
     */
    public String time_diff;

    public ScheduledList(String trainName, String trainNumber, String source, String destination, String rescheduled_date, String rescheduled_time, String time_diff) {
        this.trainName = trainName;
        this.trainNumber = trainNumber;
        this.source = source;
        this.destination = destination;
        this.rescheduled_date = rescheduled_date;
        this.rescheduled_time = rescheduled_time;
        this.time_diff = time_diff;
    }
}

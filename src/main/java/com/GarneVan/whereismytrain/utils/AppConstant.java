/*
 * Holds string constants that the app can share, one per screen, feature or data field, so each
 * name stays in one place. Every value but the last two is its field name spelled exactly, so a
 * value printed in logs or stored data maps back to its constant, and no two values clash.
 */
package com.GarneVan.whereismytrain.utils;

/**
 * Has only public static final fields and no methods; nothing here is computed or changed at
 * runtime.
 */
public class AppConstant {

   public static final String FOOD_ORDERING = "FOOD_ORDERING";
   public static final String RUNNING_STATUS = "RUNNING_STATUS";
   public static final String PNR_STATUS = "PNR_STATUS";
    public static final String SEARCH_TRAIN = "SEARCH_TRAIN";
    public static final String TRAIN_ROUTE = "TRAIN_ROUTE";
    public static final String CANCELLED_TRAIN = "CANCELLED_TRAIN";
    public static final String RESCHEDULED_TRAIN = "RESCHEDULED_TRAIN";
    public static final String GET_ROUTE = "GET_ROUTE";
    public static final String SEARCH_STATION = "SEARCH_STATION";
    public static final String MORE_OPTION = "MORE_OPTION";
    public static final String TRAIN_BETWEEN = "TRAIN_BETWEEN";
    public static final String TICKET_BOOKING = "TICKET_BOOKING";
    public static final String STATION_STATUS = "STATION_STATUS";
    public static final String SEAT_AVAILABILITY = "SEAT_AVAILABILITY";
    public static final String FARE_ENQUIRY = "FARE_ENQUIRY";
    public static final String MOBILE_WEBSITE = "MOBILE_WEBSITE";
    /**
     * Plain "JSON" is spelled like the other keys, so this value is a key name and not a data
     * format.
     */
    public static final String JSON = "JSON";
    public static final String STATION_CODE = "STATION_CODE";
    public static final String STATION_NAME = "STATION_NAME";
    public static final String ACTIVITY_NAME = "ACTIVITY_NAME";
    public static final String DESTINATION_STATION_CODE = "DESTINATION_STATION_CODE";
    public static final String DESTINATION_STATION_NAME = "DESTINATION_STATION_NAME";
    public static final String SOURCE_STATION_CODE = "SOURCE_STATION_CODE";
    public static final String SOURCE_STATION_NAME = "SOURCE_STATION_NAME";
    public static final String MY_SHARED = "MY_SHARED";
    /**
     * These two are the only lowercase values. A lookup using "DESTINATION" or "SOURCE" in upper
     * case will not match them.
     */
    public static final String DESTINATION = "destination";
    public static final String SOURCE = "source";
}

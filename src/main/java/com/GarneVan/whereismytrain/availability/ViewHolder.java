/*
 * Holds the date and availability text views of one list row.
 */
package com.GarneVan.whereismytrain.availability;

import android.widget.TextView;

public class ViewHolder {
    //item in listview
  TextView date;
  TextView avail;
}

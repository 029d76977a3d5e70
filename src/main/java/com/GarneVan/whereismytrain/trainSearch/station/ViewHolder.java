/*
 * Caches a station row's code and name views for reuse.
 */
package com.GarneVan.whereismytrain.trainSearch.station;

import android.widget.TextView;

/**
 * ViewHolder Class
 */
public class ViewHolder {
    TextView code;
    TextView name;
}

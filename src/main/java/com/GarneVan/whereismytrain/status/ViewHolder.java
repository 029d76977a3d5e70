/*
 * Holds the seven TextViews that show one arrival row's times, delays and train name.
 */
package com.GarneVan.whereismytrain.status;

import android.widget.TextView;

public class ViewHolder {
        TextView scharr;
        TextView delayarr;
        TextView schdep;
        TextView trainName;
        TextView actdep;
        TextView delaydep;
        TextView actarr;
    }

/*
 * Caches one row's five TextViews; CancelledAdapter stores it as the row's tag.
 */
package com.GarneVan.whereismytrain.trainCancelled;

import android.widget.TextView;

public class ViewHolder {
    TextView trainName,startTime,type,sourceName,destinationName;
}

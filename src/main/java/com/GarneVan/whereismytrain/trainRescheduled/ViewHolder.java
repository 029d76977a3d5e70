/*
 * Caches the six TextViews of one row_rescheduled row, so ScheduledTrainAdapter looks them up only
 * once per inflated view.
 */
package com.GarneVan.whereismytrain.trainRescheduled;

import android.widget.TextView;

public class ViewHolder {
    TextView trainName, source, destination, reschddate, reschdtime, time_diff;
}

/*
 * Field bag for one suggestion row's views: train text, source, destination, a ProgressBar and the
 * clickable area.
 */
package com.GarneVan.whereismytrain.trainSearch.train;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolderOnline {
    TextView trainNameNumber;
    TextView source, destination;
    ProgressBar loader;
    RelativeLayout onRowClick;
}

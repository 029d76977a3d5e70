/*
 * Field bag for one recent-search row's views: train text, source, destination, route image,
 * clickable area and delete icon.
 */
package com.GarneVan.whereismytrain.trainSearch.train;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolderOffline {
    TextView trainNameNumber;
    TextView source, destination;
    ImageView srcToDestImage;
    RelativeLayout onRowClick;
    ImageView onDelete;
}

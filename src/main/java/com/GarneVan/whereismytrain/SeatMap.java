/*
 * Screen that only inflates the seat_map layout; it keeps no state and has no other logic.
 */
package com.GarneVan.whereismytrain;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// activity seat map

public class SeatMap extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seat_map);
    }
}

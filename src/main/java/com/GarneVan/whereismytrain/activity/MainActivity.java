/*
 * Home menu screen: each tile opens one feature screen, and most taps first advance a shared
 * counter that decides whether the next screen shows an interstitial. Four tiles open the same
 * search screen and tell it which feature to serve through the ACTIVITY_NAME extra, while two
 * tiles open the same web screen and tell it which document to load through Utils.fromPosition.
 * Both web tiles check connectivity first and show a toast instead of navigating when offline.
 */
package com.GarneVan.whereismytrain.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.between.SearchTrainBetweenActivity;
import com.GarneVan.whereismytrain.status.TrainsArrival;
import com.GarneVan.whereismytrain.trainCancelled.CancelledTrain;
import com.GarneVan.whereismytrain.trainRescheduled.RescheduledTrainActivity;
import com.GarneVan.whereismytrain.trainSearch.train.SearchTrainActivity;
import com.GarneVan.whereismytrain.utils.Utils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One field per menu tile; all of them share this activity as their click listener, so onClick
     * tells them apart by view id.
     */
    LinearLayout betweenStation, cancelledTrain,divertedTrain, fareEnquiry, liveStation, rescheduledTrain, runningStatus, seatAvailability, trainSchedule,railwayshelplines,mealcharges;

    ImageView imgBack;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Restarts the interstitial timer with the first ad unit on every creation; the splash
        // screen must already have built its static ads, since the timer task calls them directly.
        SplashScreenActivity.adsShowingThread(0);

        bindview();


    }

    /**
     * Must run after setContentView, since every lookup searches the activity_main layout and an
     * id absent from it would leave a null field that fails on setOnClickListener.
     */
    private void bindview() {
        betweenStation = (LinearLayout) findViewById(R.id.betweenStation);
        betweenStation.setOnClickListener(this);
        cancelledTrain = (LinearLayout) findViewById(R.id.cancelledTrain);
        cancelledTrain.setOnClickListener(this);
        divertedTrain = (LinearLayout) findViewById(R.id.divertedTrain);
        divertedTrain.setOnClickListener(this);
        fareEnquiry = (LinearLayout) findViewById(R.id.fareEnquiry);
        fareEnquiry.setOnClickListener(this);
        liveStation = (LinearLayout) findViewById(R.id.liveStation);
        liveStation.setOnClickListener(this);
        rescheduledTrain = (LinearLayout) findViewById(R.id.rescheduledTrainActivity);
        rescheduledTrain.setOnClickListener(this);
        runningStatus = (LinearLayout) findViewById(R.id.runningStatusActivity);
        runningStatus.setOnClickListener(this);
        seatAvailability = (LinearLayout) findViewById(R.id.seatAvailabilityActivity);
        seatAvailability.setOnClickListener(this);
        trainSchedule = (LinearLayout) findViewById(R.id.trainSchedule);
        trainSchedule.setOnClickListener(this);
        mealcharges = (LinearLayout) findViewById(R.id.mealcharges);
        mealcharges.setOnClickListener(this);
        railwayshelplines = (LinearLayout) findViewById(R.id.railwayshelplines);
        railwayshelplines.setOnClickListener(this);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        // The back image closes only this screen rather than going through onClick.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // A fresh bundle per tap, filled only by the four cases that pass ACTIVITY_NAME to the
        // search screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {

            case R.id.betweenStation:
                // Alternating ad rule shared by most tiles: the flag is set true when the counter
                // is even and false when odd, then the counter advances, so from 0 the taps go
                // true, false, true and every second screen opened shows an ad. The counter lives
                // in Utils, so it carries over between tiles and between visits to this screen.
                if (Utils.adsCounter%2==0){
                    Utils.isShowAd=true;
                }
                else {
                    Utils.isShowAd=false;
                }
                Utils.adsCounter++;
                Intent intentBet=new Intent(this,SearchTrainBetweenActivity.class);
                startActivity(intentBet) ;
                break;
            case R.id.mealcharges:
                if (Utils.adsCounter%2==0){
                    Utils.isShowAd=true;
                }
                else {
                    Utils.isShowAd=false;
                }
                Utils.adsCounter++;
                // fromPosition is static state read by the web screen in its onCreate, so it must
                // be set before startActivity; 6 selects the meal charges title and document.
                if (isNetworkAvailable()){
                    Utils.fromPosition=6;
                    Intent i=new Intent(getApplicationContext(),RefundRuleAndMealChargeActivity.class);
                    startActivity(i);
                }else {
                    Toast.makeText(this, getResources().getString(R.string.enable_internet),Toast.LENGTH_SHORT).show();
                }
                break;
            // This tile leaves the counter and ad flag untouched, so the web screen shows an ad
            // only if an earlier tap left isShowAd true; fromPosition 7 selects the refund rules
            // title and document.
            case R.id.divertedTrain:
                if (isNetworkAvailable()) {
                    Utils.fromPosition=7;
                    Intent i = new Intent(getApplicationContext(), RefundRuleAndMealChargeActivity.class);
                    startActivity(i);
                }
                else {
                    Toast.makeText(this,getResources().getString(R.string.enable_internet) ,Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.cancelledTrain:
                if (Utils.adsCounter%2==0){
                    Utils.isShowAd=true;
                }
                else {
                    Utils.isShowAd=false;
                }
                Utils.adsCounter++;
               Intent intentCancel=new Intent(this, CancelledTrain.class);
                startActivity(intentCancel);
                break;
            case R.id.fareEnquiry:
                if (Utils.adsCounter%2==0){
                    Utils.isShowAd=true;
                }
                else {
                    Utils.isShowAd=false;
                }
                Utils.adsCounter++;
               Intent intentFare=new Intent(this,SearchTrainActivity.class);
               // The search screen reads this value to pick its feature; the running status, seat
               // availability and schedule tiles send RUNNING_STATUS, SEAT_AVAILABILITY and
               // TRAIN_ROUTE to the same screen.
               bundle.putString("ACTIVITY_NAME","FARE_ENQUIRY");
                intentFare.putExtras(bundle);
                startActivity(intentFare);
                break;
            case R.id.liveStation:
                if (Utils.adsCounter%2==0){
                    Utils.isShowAd=true;
                }
                else {
                    Utils.isShowAd=false;
                }
                Utils.adsCounter++;
               Intent intentlivestation=new Intent(this,TrainsArrival.class);
                startActivity(intentlivestation);
                break;
            case R.id.rescheduledTrainActivity:
                if (Utils.adsCounter%2==0){
                    Utils.isShowAd=true;
                }
                else {
                    Utils.isShowAd=false;
                }
                Utils.adsCounter++;
                startActivity(new Intent(this, RescheduledTrainActivity.class));
                break;
            case R.id.runningStatusActivity:
                if (Utils.adsCounter%2==0){
                    Utils.isShowAd=true;
                }
                else {
                    Utils.isShowAd=false;
                }
                Utils.adsCounter++;
                Intent i=new Intent(this,SearchTrainActivity.class);
               bundle.putString("ACTIVITY_NAME","RUNNING_STATUS");
                i.putExtras(bundle);
                startActivity(i);
                break;
            case R.id.seatAvailabilityActivity:
                if (Utils.adsCounter%2==0){
                    Utils.isShowAd=true;
                }
                else {
                    Utils.isShowAd=false;
                }
                Utils.adsCounter++;
                Intent seat=new Intent(this,SearchTrainActivity.class);
               bundle.putString("ACTIVITY_NAME","SEAT_AVAILABILITY");
                seat.putExtras(bundle);
                startActivity(seat);
                break;
            case R.id.trainSchedule:
                if (Utils.adsCounter%2==0){
                    Utils.isShowAd=true;
                }
                else {
                    Utils.isShowAd=false;
                }
                Utils.adsCounter++;
                Intent trainschedule=new Intent(this,SearchTrainActivity.class);
               bundle.putString("ACTIVITY_NAME","TRAIN_ROUTE");
                trainschedule.putExtras(bundle);
                startActivity(trainschedule);
                break;
            case R.id.railwayshelplines:
                if (Utils.adsCounter%2==0){
                    Utils.isShowAd=true;
                }
                else {
                    Utils.isShowAd=false;
                }
                Utils.adsCounter++;
                Intent helpline=new Intent(getApplicationContext(),RailwayHelplineActivity.class);
                startActivity(helpline);

                break;

        }
    }

    /**
     * True while a network is connected or still connecting; with no active network,
     * getActiveNetworkInfo returns null and the result is false, so offline taps fall to the toast
     * branch.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * Does nothing beyond the superclass, so returning to the menu does not restart the ad timer;
     * only onCreate does.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}

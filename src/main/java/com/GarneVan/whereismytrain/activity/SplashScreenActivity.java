/*
 * Owns the app's two interstitial ads and the timer that shows them, all static so other screens
 * reach them by class name. adsShowingThread schedules a task that, after 2000 ms and then every
 * 2000 ms, moves to the main thread and shows the chosen ad if loaded or asks it to load. Each
 * ad's listener cancels the timer once the ad is displayed and starts loading a fresh ad when it
 * is dismissed.
 */
package com.GarneVan.whereismytrain.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.GarneVan.whereismytrain.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Entry screen. It creates both interstitials as static fields and opens MainActivity after 6000
 * ms. Other screens call adsShowingThread, which needs onCreate here to have run first.
 */
public class SplashScreenActivity extends AppCompatActivity {
    public static  Context context;
    public static Timer timer;

    public static TimerTask timerTask;
    /**
     * Created at class load with the no-argument constructor, so it is tied to the looper of
     * whichever thread loads the class.
     */
    public  static  final Handler handler = new Handler();
    public static InterstitialAd interstitialAd,interstitialAd2;

    public static Handler UIHandler;

    static
    {
        // Tied to the main looper explicitly, so runOnUI reaches the UI thread from any thread,
        // including the Timer's background thread.
        UIHandler = new Handler(Looper.getMainLooper());
    }

    public static void runOnUI(Runnable runnable)
    {
        UIHandler.post(runnable);
    }

    /**
     * adType 0 selects the first ad unit; any other value selects the second.
     */
    public static void adsShowingThread(final int adType){

        // The previous screen's timer is cancelled before the new one replaces it, so only one
        // timer runs at a time.
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer cannot schedule again, so a new one is created on every call.
        timer = new Timer();

        //2 seconds = 2000
        timerTask = new TimerTask() {

            public void run() {
                // post a runnable to the handler

                handler.post(new Runnable() {
                    public void run() {

                        // The task itself runs on the Timer thread, so the ad call is posted
                        // onward and ends up on the main thread, where the ad methods are invoked.
                        runOnUI(new Runnable(){

                            @Override
                            public void run() {
                                if (adType==0){
                                    if (interstitialAd.isAdLoaded()){
                                        interstitialAd.show();
                                    }else {
                                        // Not loaded yet: a load is requested and the next tick,
                                        // 2000 ms later, checks again, repeating until a display
                                        // cancels the timer.
                                        interstitialAd.loadAd();
                                    }
                                }else {
                                    if (interstitialAd2.isAdLoaded()){
                                        interstitialAd2.show();
                                    }else {
                                        interstitialAd2.loadAd();
                                    }
                                }

                            }
                        });

                    }
                });

            }

        };

        // run after 2000ms, repeat every 2000ms
        timer.schedule(timerTask, 2000,2000);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        context=SplashScreenActivity.this;

        interstitialAd=new InterstitialAd(this,getResources().getString(R.string.interstitialId));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Cancels whichever timer the latest adsShowingThread call created, since the
                // listener reads the static field at display time.
                timer.cancel();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Starts the next load straight after dismissal so a later tick can show it at
                // once.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd2=new InterstitialAd(this,getResources().getString(R.string.interstitialId2));
        interstitialAd2.loadAd();
        interstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                timer.cancel();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd2.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // MainActivity opens 6000 ms after onCreate, whether or not an ad has loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                finish();
            }
        }, 6000);

    }
}

/*
 * Shows one of two remote PDF documents in a WebView through an embedding viewer, chosen by
 * Utils.fromPosition: 6 gives meal charges, 7 gives refund rules. A progress dialog stays up until
 * the page finishes, and back steps through the WebView history before leaving.
 */
package com.GarneVan.whereismytrain.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.utils.Utils;

public class RefundRuleAndMealChargeActivity extends AppCompatActivity {
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_and_meal_charge);

        // Uses the second ad unit, and only when the home menu left the ad flag set.
        if (Utils.isShowAd){
            SplashScreenActivity.adsShowingThread(1);
        }


        // Exceptions during setup are caught and ignored, so the screen still opens.
        try {

            if (Utils.fromPosition == 6) {
                Utils.setupToolbar(this,getResources().getString(R.string.meal_charges));

            }else if (Utils.fromPosition == 7) {
                Utils.setupToolbar(this,getResources().getString(R.string.refund_rules));
            }

            setWebViewData();
        }catch (Exception e){

        }

    }

    private void setWebViewData() {
        webView = (WebView) findViewById(R.id.webView1);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        // Not cancelable, so only onPageFinished removes it; when fromPosition is neither 6 nor 7,
        // no URL loads yet the dialog is still shown.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }
        });

        webView.getSettings().setUseWideViewPort(true);
        // With the wide viewport, initial scale 1 opens the page zoomed out as far as allowed so
        // its full width fits; the zoom controls let the user enlarge it.
        webView.setInitialScale(1);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Utils.fromPosition==6){
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=http://www.indianrailways.gov.in/railwayboard/uploads/directorate/coaching/pdf/MenuMeals.pdf");

        }else if (Utils.fromPosition==7){
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=http://contents.irctc.co.in/en/REFUND%20RULES%20wef%2012-Nov-15.pdf");

        }
        progressDialog.show();
    }


    @Override
    public void onBackPressed() {
        // Set on every back press, including those that only step back inside the WebView.
        RailwayHelplineActivity.help_back_fb=true;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

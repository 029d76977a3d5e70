/*
 * Reports whether a mobile or Wi-Fi network is connected, and shows a short toast when neither is.
 */
package com.GarneVan.whereismytrain.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class CheckConnection {

    /**
     * The context must not be null, because it supplies both the system service and the toast.
     */
    public static boolean checkConnection(Context context) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // either network info may be null on devices without that network type
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Either network being connected is enough. For example, with Wi-Fi connected and no
        // mobile network info, the method returns true and shows no toast.
        if (!((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED))) {

            //notify user you are not online
            Toast.makeText(context, "NO INTERNET CONNECTION!", Toast.LENGTH_SHORT).show();
            // The toast is shown before returning false, so every caller gets this message without
            // showing its own.
            return false;
        }


        return true;

    }
}

package com.GarneVan.whereismytrain.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Builds the dialogs the request screens show when the railway service does not answer with
 * response_code "200".
 */
public class ErrorDialog {

    /**
     * A general error dialog; callers may set another title or message before showing it.
     */
    public static AlertDialog createErrorDialog(Context context) {
        return createDialog(context, "Something went wrong. Please try again.");
    }

    /**
     * An error dialog whose message says what the service's response code means.
     */
    public static AlertDialog createErrorDialog(Context context, String responseCode) {
        String message;
        switch (responseCode) {
            case "210":
                message = "The train does not run on the date chosen.";
                break;
            case "211":
                message = "The train does not have the journey class chosen.";
                break;
            case "220":
                message = "The train does not stop at the station chosen, or not in that order.";
                break;
            case "230":
                message = "The date chosen for the query is not valid.";
                break;
            case "404":
                message = "No data was found for the train or station given.";
                break;
            default:
                message = "The service could not answer the request (code " + responseCode + ").";
        }
        return createDialog(context, message);
    }

    private static AlertDialog createDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
    }
}

/*
 * Callback pair for network replies; requestType lets one listener tell its requests apart.
 */
package com.GarneVan.whereismytrain.DataNetworkVolley;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface InterfaceResult {
        void notifySuccess(String requestType, JSONObject response);
        void notifyError(String requestType, VolleyError error);
}

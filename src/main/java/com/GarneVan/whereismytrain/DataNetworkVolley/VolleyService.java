package com.GarneVan.whereismytrain.DataNetworkVolley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class VolleyService {
    InterfaceResult mResultCallback = null;
    Context mContext;
    public RequestQueue queue ;

    public VolleyService(InterfaceResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * The first call creates the request queue, and later calls reuse it. Any exception thrown while
     * the request is being built is swallowed, and the caller then gets no callback at all.
     */
    public void getDataVolley( final String requestType, String url){
        try {
            // When the railway.service property is set (e.g. http://127.0.0.1:8080), it replaces
            // the scheme and host of every request; unset, the URL goes out as it was built.
            String service = System.getProperty("railway.service");
            if (service != null) {
                url = service + url.replaceFirst("^[a-zA-Z]+://[^/]+", "");
            }

            if (queue == null)
                queue= Volley.newRequestQueue(mContext);


            final JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.GET, url,null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // The callback may be null, in which case the result is dropped.
                    if(mResultCallback != null)
                        mResultCallback.notifySuccess(requestType,response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if(mResultCallback != null)
                        mResultCallback.notifyError(requestType,error);
                }
            }        );
            // Tagged with requestType, the tag each caller cancels its requests by.
            jsonObj.setTag(requestType);
            // 5000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonObj.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonObj);
        }catch (Exception e){

        }

    }
}

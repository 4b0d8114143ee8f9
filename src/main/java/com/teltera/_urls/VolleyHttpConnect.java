/*
 * Sends GET and form POST requests through one static Volley RequestQueue and turns each outcome
 * into a single string for an HttpValueGetCallback. The callback gets the response body on
 * success, or "ERR" on any Volley error. The queue is created by the first constructor call and
 * reused by every later instance. Referer and Cookie headers are added only when they are
 * non-null, and post splits its data string into form fields.
 */
package com.teltera._urls;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teltera._utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Ehhez a Volley könyvtár kell.
 *
 */
public class VolleyHttpConnect {

    /**
     * Shared by all instances and null until the first constructor call.
     */
    private static RequestQueue queue;
    public VolleyHttpConnect(Activity context){
        // The Activity passed here is used only when the queue does not exist yet; later instances
        // reuse the existing queue and ignore their context.
        if(queue ==null)
            queue = Volley.newRequestQueue(context);
    }

    public void get(String url, final HttpValueGetCallback<String> callback){
        get(url,null,null,callback);
    }

    /**
     * Volley calls the listeners on its delivery thread, the main thread by default. The callback
     * receives either the body or "ERR" for timeouts, HTTP errors and connection failures, so a
     * body that is literally "ERR" cannot be told apart from a failure. A null callback simply
     * drops the outcome.
     */
    public void get(String url, final String referer,final String cookie, final HttpValueGetCallback<String> callback){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(callback !=null)
                            callback.gotValueBack(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback !=null){
                    callback.gotValueBack("ERR");
                }
            }
        })
        {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() {
                // When both referer and cookie are null the map stays empty and no extra headers
                // are sent.
                HashMap<String, String> headers = new HashMap<String, String>();
                if(referer!=null)
                    headers.put("Referer", referer);
                if(cookie!=null)
                    headers.put("Cookie",cookie);
                return headers;
            }
        };

        // Applies Volley's default timeout, retry count and backoff multiplier explicitly to this
        // request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // add returns at once; the request runs on Volley's own threads and reports back through
        // the listeners above.
        queue.add(stringRequest);
    }

    /**
     * Sends form-encoded data with no Referer or Cookie.
     */
    public void post(String url,final String data, final HttpValueGetCallback<String> callback){
        post(url,data,null,null,null,callback);
    }

    public void post(String url, final String data, final String contentType, final String referer, final String cookie, final HttpValueGetCallback<String> callback){

        // Logs the URL together with the whole data string, field values included.
        Logger.E(url,data);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(callback !=null) {
                            callback.gotValueBack(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback !=null){
                    callback.gotValueBack("ERR");
                }
            }
        })
        {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            // Volley calls this to build the request body. For example, "a=1&b=x=y&c" yields a=1,
            // b=x=y and c with an empty value. A repeated key keeps its last value, and the
            // HashMap does not preserve field order.
            @Override
            protected Map<String, String> getParams()
            {
                final Map<String, String> param = new HashMap<>();
                // An empty data string produces one field whose key and value are both empty.
                final String[] split = data.split("&");
                for(String s : split){
                    // key=value pair; the value may be empty or contain '='
                    String[] pair = s.split("=", 2);
                    param.put(pair[0], pair.length > 1 ? pair[1] : "");
                }
                return param;
            }

            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();

                if(referer!=null)
                    headers.put("Referer", referer);
                if(cookie!=null)
                    headers.put("Cookie",cookie);
                // A caller's contentType replaces the default form type, but the body is still
                // built from getParams.
                if(contentType!=null)
                    headers.put("Content-Type", contentType);
                else
                    headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }
}

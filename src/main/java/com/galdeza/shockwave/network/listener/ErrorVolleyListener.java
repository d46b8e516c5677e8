/*
 * One object serves as both the success and the error listener of a Volley request, and both paths
 * end in deliverResponse.
 */
package com.galdeza.shockwave.network.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley listener whose answer goes to deliverResponse; by default an error delivers null.
 */
public class ErrorVolleyListener<T> implements Response.Listener<T>, Response.ErrorListener {

    @Override
    public void onResponse(T response) {
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError is dropped. A subclass that overrides deliverResponse sees null for
        // every failure, the same as a successful null response.
        deliverResponse(null);
    }

    public void deliverResponse(T response) {
    }
}

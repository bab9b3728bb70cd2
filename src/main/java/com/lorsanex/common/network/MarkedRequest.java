/*
 * Volley request whose form parameters are the map given at construction.
 */
package com.lorsanex.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

/**
 * MarkedJsonObjectRequest that also sends form parameters (null for none).
 */
public class MarkedRequest extends MarkedJsonObjectRequest {
    private final Map<String, String> m_params;

    public MarkedRequest(int method, String url, Map<String, String> params, IMarkedListener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener, false);
        m_params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returns the caller's map itself, not a copy, so changes made to it before Volley builds
        // the body are sent too.
        return m_params;
    }
}

package com.lorsanex.common.network;

import com.android.volley.Response;

import java.util.Map;

/**
 * IMarkedListener
 */

public interface IMarkedListener<T> extends Response.Listener<T> {

    /**
     * Called when a response is received.
     *
     * @param tag
     *            The request tag
     * @param response
     *            The parsed response
     */
    public void onResponse(Object tag, Map<String, Object> response);
}

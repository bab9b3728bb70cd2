package com.lorsanex.common.network;

import org.json.JSONObject;

/**
 * IMarkedJsonListener
 */

public interface IMarkedJsonListener<T> {

    /**
     * Called when a response is received.
     *
     * @param tag
     *            The request tag
     * @param response
     *            The parsed response
     */
    public void onResponse(Object tag, JSONObject response);
}

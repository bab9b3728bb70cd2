/*
 * All instances share one RequestQueue, created on first use, while each instance keeps its own
 * requester. requestData only enqueues the request, so the callbacks run later through Volley's
 * listeners.
 */
package com.lorsanex.common.network;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lorsanex.common.BaseApplication;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends a request for its IRequester and hands the answer back with the url as it was given:
 * beforeProxyCallback, then afterProxyCallback(url, json), json null on an error.
 */
public class RequestProxy {

    private static RequestQueue sQueue;
    private final IRequester mRequester;

    public RequestProxy(IRequester requester) {
        mRequester = requester;
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot each create a queue.
     */
    private static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(BaseApplication.getInstance());
        }
        return sQueue;
    }

    /**
     * params is a raw HashMap, passed through to JsonObjectRequest unchanged.
     */
    public void requestData(int method, final String url, HashMap params) {
        getQueue().add(new JsonObjectRequest(method, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The url handed back is the captured argument, so several requests in
                        // flight can be told apart by it.
                        mRequester.beforeProxyCallback();
                        mRequester.afterProxyCallback(url, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error also calls beforeProxyCallback, so whatever it does happens on
                        // both paths.
                        mRequester.beforeProxyCallback();
                        mRequester.afterProxyCallback(url, null);
                    }
                }, false));
    }
}

/*
 * Volley request that yields a JSONObject. The constructor passes the parameter map, after
 * VolleyUtil.addParamTk, both into the URL through VolleyUtil.addParams and into getParams as the
 * body parameters. parseNetworkResponse decodes the body as UTF-8, keeps only the text from the
 * first "{" to the last "}", and unescapes HTML entities before parsing. Volley hands the result
 * to the main thread, where deliverResponse passes it to the listener. Any parse failure becomes a
 * ParseError for the error listener.
 */
package com.lorsanex.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.utils.Tool;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    private Map<String, String> mMap;
    private final Response.Listener<JSONObject> mListener;
    private int mRequestId;

    /**
     * @param url
     *            URL to fetch the JSON at
     * @param listener
     *            Listener to receive the JSON response
     * @param errorListener
     *            Error listener, or null to ignore errors
     */
    public JsonObjectRequest(int method, String url, Map<String, String> map,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, boolean tk) {
        // The map goes through addParamTk here and again on the next line, so the URL and
        // getParams are built from the same map content.
        super(method, VolleyUtil.addParams(method,url,VolleyUtil.addParamTk(map, tk)), errorListener);
        mMap = VolleyUtil.addParamTk(map, tk);
        mListener = listener;
        // Timeout of 3000 ms with one retry; the 1.0 multiplier doubles the timeout to 6000 ms for
        // that retry.
        setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    StandardCharsets.UTF_8);
            // Drops anything around the outermost braces, so "cb({"a":1});" parses as {"a":1}.
            // With no braces, indexOf returns -1, substring throws, and the generic catch turns
            // that into a ParseError.
            String jsonData=jsonString.substring(jsonString.indexOf("{"),jsonString.lastIndexOf("}")+1);
            // The two quote entities are parked behind a placeholder before unescapeHtml4, so they
            // end up as escaped \" instead of bare quotes that would end a JSON string early. Any
            // literal "#########" in the body also becomes \".
            String jsonDataReplace=StringEscapeUtils.unescapeHtml4(jsonData.replace("&quot;", "#########").replace("&#34;", "#########")).replace("#########", "\\\"");

            return Response.success(new JSONObject(jsonDataReplace),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // Built from the app version and the device IMEI, both read through Tool from the
        // application instance.
        headers.put("User-Agent","SZBAPPUA_android_" + Tool.getAPPVersion(BaseApplication.getInstance()) + "_" +Tool.getIMEI(BaseApplication.getInstance()));
        headers.put("Authorization", "12345123451234512345");
        headers.put("uid", "4");
        return headers;
    }

    /**
     * Only stored and returned here; callers can use it to match this request to their own
     * bookkeeping.
     */
    public int getRequestId() {
        return mRequestId;
    }

    public void setRequestId(int requestId) {
        this.mRequestId = requestId;
    }
}

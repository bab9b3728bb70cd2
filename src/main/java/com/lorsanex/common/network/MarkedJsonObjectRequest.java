package com.lorsanex.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.utils.Tool;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

/**
 * MarkedJsonObjectRequest
 */

public class MarkedJsonObjectRequest extends Request<Map<String, Object>> {

    /**
     * One Gson instance shared by all instances; Gson is thread-safe, so parses on different
     * Volley worker threads can use it.
     */
    protected static final Gson m_gson = new GsonBuilder().enableComplexMapKeySerialization().create();
    protected IMarkedListener<JSONObject> m_listener;
    /**
     * Stays null until setRequestType is called; whatever it holds when the response arrives is
     * passed to the listener.
     */
    protected Object m_dynamicTag = null;

    /**
     * @param url
     *            URL to fetch the JSON at
     * @param listener
     *            Listener to receive the JSON response
     * @param errorListener
     *            Error listener, or null to ignore errors
     */
    public MarkedJsonObjectRequest(int method, String url, IMarkedListener<JSONObject> listener,
                             Response.ErrorListener errorListener, boolean tk) {
        super(method, url, errorListener);
        // Timeout of 3000 ms with one retry; the 1.0 multiplier doubles the timeout to 6000 ms for
        // that retry.
        setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        m_listener = listener;
    }

    /**
     * 设置请求类型（动态）
     * @param type
     */
    public void setRequestType(Object type){
        m_dynamicTag = type;
    }
    /**
     * 获取请求类型（动态)
     * @return
     */
    public Object getRequestType(){
        return m_dynamicTag;
    }

    @Override
    protected Response<Map<String, Object>> parseNetworkResponse(NetworkResponse response) {
        try
        {
            // Decodes with the charset that Volley reads from the response headers; that call is
            // what can throw the UnsupportedEncodingException caught below.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            // Same quote protection as in JsonObjectRequest: the entities become escaped \" after
            // unescaping. No brace trimming happens here, so any text around the JSON makes Gson
            // fail into the generic catch.
            json=StringEscapeUtils.unescapeHtml4(json.replace("&quot;", "#########").replace("&#34;", "#########")).replace("#########", "\\\"");
            // Parses into a HashMap, so nested objects and arrays become Gson map and list types,
            // and every JSON number arrives as a Double.
            return Response.success(m_gson.fromJson(json,new TypeToken<HashMap<String, Object>>(){}.getType()),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e)
        {
            return Response.error(new ParseError(e));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent","SZBAPPUA_android_" + Tool.getAPPVersion(BaseApplication.getInstance()) + "_" +Tool.getIMEI(BaseApplication.getInstance()));
        return headers;
    }

    @Override
    protected void deliverResponse(Map<String, Object> response) {
        // Runs on the main thread and pairs the parsed map with the tag, so one listener can tell
        // apart several requests it started.
        m_listener.onResponse(m_dynamicTag,response);
    }
}

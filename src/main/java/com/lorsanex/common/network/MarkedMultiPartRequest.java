/*
 * Volley request for multipart uploads. Callers add files and text fields through addFileUpload
 * and addStringUpload, and the getters hand back the same live maps. getBodyContentType advertises
 * the BOUNDARY constant. Headers carry the stored token, with "" when none is saved, plus the app
 * version and the platform name.
 */
package com.lorsanex.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.common.utils.Tool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MarkedMultiPartRequest extends MarkedRequest implements IMultiPartRequest {
    public MarkedMultiPartRequest(int method, String url, IMarkedListener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        // Upload timeout of 300000 ms, which is 5 minutes, with one retry; the 1.0 multiplier
        // doubles the timeout for that retry.
        setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
    }

    /**
     * Any code that writes the body has to separate the parts with this exact value, because
     * getBodyContentType declares it to the server.
     */
    public static final String BOUNDARY = "---------------------------18923588026107";
    protected Map<String, String> m_map;
    private Map<File, String> fileUploads = new HashMap<File, String>();

    private Map<String, String> stringUploads = new HashMap<String, String>();

    @Override
    public void addFileUpload(File file, String fileName) {
        // Keyed by File, so adding the same file twice keeps only the latest file name. Different
        // files may share one name.
        fileUploads.put(file, fileName);
    }

    @Override
    public void addStringUpload(String field, String content) {
        // Keyed by field name, so a second value for the same field replaces the first.
        stringUploads.put(field, content);
    }

    @Override
    public Map<File, String> getFileUploads() {
        // Returns the live map rather than a copy, so changes made through it affect what gets
        // uploaded.
        return fileUploads;
    }

    @Override
    public Map<String, String> getStringUploads() {
        return stringUploads;
    }
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return m_map;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", System.getProperty("http.agent"));
        headers.put("Connection","Keep-Alive");
        headers.put("token", SharedPreferencesUtil.readString("token", ""));
        headers.put("appversion", Tool.getAPPVersion(BaseApplication.getInstance().getAppContext()));
        headers.put("apptype", "android");
        return headers;
    }
    @Override
    public String getBodyContentType()
    {
        return "multipart/form-data;boundary=" + BOUNDARY;
    }
}

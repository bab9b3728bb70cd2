/*
 * Appends encoded params to url; an empty map leaves a bare '?' on the end.
 */
package com.lorsanex.common.network;

import java.util.HashMap;

public class RequestUtil {

    /**
     * @return url + '?' + the URL-encoded params
     */
    public static String addBodyAsPostfix(String url, HashMap<String, String> params) {
        return url + "?" + VolleyUtil.encodeParams(params);
    }
}

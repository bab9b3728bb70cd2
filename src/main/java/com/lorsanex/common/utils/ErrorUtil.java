/*
 * Turns a Volley request failure into a numeric state code or a user-facing message. Both public
 * methods test the error in the same order: timeout first, then server-side types (server or auth
 * failure), then connectivity types, then a fallback. For server-side failures the message comes
 * from handleServerError, which reads an "error" field from the JSON response body for a few
 * status codes.
 */
package com.lorsanex.common.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ErrorUtil {

  private static String ERROR_NET_ERROR = "网络错误,请检查网络连接";
  private static String ERROR_TIMEOUT = "请求超时,请检查网络连接";
  private static String ERROR_GENERIC_ERROR = "请求失败,网络异常";
  private static String ERROR_GENERIC_SERVER_DOWN = "请求失败,服务器异常";

  public static final int STATE_ERROR_TIMEOUT = 0;
  public static final int STATE_ERROR_NETWORK = 1;
  public static final int STATE_ERROR_SERVER = 2;

  /**
   * Unrecognized error types map to STATE_ERROR_SERVER, so the result is always one of the three
   * STATE_ constants.
   */
  public static int VolleyErrorState(VolleyError error) {
    if (error instanceof TimeoutError) {
      return STATE_ERROR_TIMEOUT;
    } else if (isServerProblem(error)) {
      return STATE_ERROR_SERVER;

    } else if (isNetworkProblem(error)) {
      return STATE_ERROR_NETWORK;

    } else {
      return STATE_ERROR_SERVER;

    }
  }

  /**
   * Unrecognized error types get the generic failure message here, not the server message that
   * VolleyErrorState's fallback implies.
   */
  public static String VolleyErrorToMessage(VolleyError error) {
    if (error instanceof TimeoutError) {
      return ERROR_TIMEOUT;
    } else if (isServerProblem(error)) {
      return handleServerError(error);

    } else if (isNetworkProblem(error)) {
      return ERROR_NET_ERROR;

    }
    return ERROR_GENERIC_ERROR;
  }

  private static boolean isNetworkProblem(Object error) {
    return (error instanceof NetworkError) || (error instanceof NoConnectionError);
  }

  private static boolean isServerProblem(Object error) {
    return (error instanceof ServerError) || (error instanceof AuthFailureError);
  }

  private static String handleServerError(Object err) {
    VolleyError error = (VolleyError)err;

    NetworkResponse response = error.networkResponse;

    if (response != null) {
      // Only 404, 422 and 401 try to parse the body. Example: a 422 with body {"error":"bad
      // input"} returns "bad input". A body that is not JSON or has no "error" key falls to
      // error.getMessage(), which can be null.
      switch (response.statusCode){
        case 404:
        case 422:
        case 401:
          try {
            HashMap<String, Object> result = new Gson().fromJson(
                new String(response.data),
                new TypeToken<HashMap<String, Object>>() {
                }.getType()
            );
            if (result != null && result.containsKey("error")) {
              // String.valueOf turns non-string values into text; Gson parses a JSON number 5 into
              // an Object map as the Double 5.0, giving "5.0".
              return String.valueOf(result.get("error"));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          return error.getMessage();
        default:
          return ERROR_GENERIC_ERROR;
      }
    } else {
      // With no response attached there is no status or body to inspect.
      return ERROR_GENERIC_ERROR;
    }
  }
}

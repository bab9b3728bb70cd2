package com.lorsanex.common.network;

import org.json.JSONObject;

/**
 * Callbacks around a data request: one before it starts, one after.
 */
public interface IRequester {
  /**
   * 数据请求前回调
   */
  public void beforeProxyCallback();
  /**
   * 数据请求后回调
   * @param url
   * @param jsonData
   */
  public void afterProxyCallback(String url, JSONObject jsonData);
}

package com.lorsanex.common.model.newsContent;

/**
 * In the managers shown, receiveEmptyData is always called with null, after a failed or unusable
 * response.
 */
public interface BaseModelListener<T> {

	/**
	 * 通过请求的最终结果
	 * @param t
	 */
	public void receiveSingleData(T t);
	
	/**
	 * 收到空数据，则表示服务器出现问题
	 * @param t
	 */
	public void receiveEmptyData(T t);
}

package com.lorsanex.common.model.newsContent;

/**
 * 类说明：抽象出对领域模型的管理器
 */
public abstract class BaseModelManager<T1> {
	
	/**
	 * Holds a single listener, which addListener replaces in the subclasses shown. It must be set
	 * before a response arrives.
	 */
	protected BaseModelListener<T1> m_listener;
	
	public abstract void addListener(BaseModelListener<T1> listener);
	
	/**
	 * 对外提供得到数据的接口
	 * @param params
	 */
	public abstract void askData(String ... params);
	
	/**
	 * 来自客户端的数据
	 * @param received
	 */
	public abstract void receiveData(T1 received);
	
	/**
	 * 将最终数据回应
	 * @param received
	 */
	public abstract void answerData(T1 received);
	
	
}

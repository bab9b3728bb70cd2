package com.lorsanex.common.model.newsContent;

/**
 * 类说明：提供领域的相关类实现
 */
public class BaseDomain<T> {

	/**
	 * The default init ignores its input, so subclasses must override it to copy any fields.
	 */
	public BaseDomain(){}
	
	/**
	 * 通过传输模型进行转换
	 * @param t
	 */
	public void init(T t){
		
	}
	
}

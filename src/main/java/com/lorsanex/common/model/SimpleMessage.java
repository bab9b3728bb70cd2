/*
 * Carries a result code together with a map body and a list of map rows. It fills the BaseType
 * contract with fixed values: each BaseType getter returns 0, null or false, and each BaseType
 * setter ignores its argument, so order, source and option data set on it are not kept.
 */
package com.lorsanex.common.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SimpleMessage implements BaseType,Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as "0" until setCode replaces it, while body and itemList start null.
	 */
	private String code = "0";
	private Map<String, Object> body;
	private List<Map<String, Object>> itemList;
	/**
	 * Stores the caller's map itself, so later changes to that map show through getBody.
	 */
	public void setBody(Map<String, Object> body) {
		this.body = body;
	}
	
	public Map<String, Object> getBody() {
		return body;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCode() {
		return code;
	}
	public void setItemList(List<Map<String, Object>> itemList) {
		this.itemList = itemList;
	}
	public List<Map<String, Object>> getItemList() {
		return itemList;
	}
	@Override
	public int getOrder() {
		return 0;
	}
	@Override
	public void setOrder(int order) {
		
	}
	@Override
	public String getIsFrom() {
		return null;
	}
	@Override
	public void setIsFrom(String isFrom) {
		
	}
	@Override
	public boolean getSubcribe() {
		return false;
	}
	@Override
	public void setSubcribe(boolean subcribe) {
		
	}
	@Override
	public String getOptionId() {
		return null;
	}
	@Override
	public void setOptionId(String optionId) {
		
	}
	@Override
	public String getOptionName() {
		return null;
	}
	@Override
	public void setOptionName(String optionName) {
		
	}
	@Override
	public String getOptionType() {
		return null;
	}
	@Override
	public void setOptionType(String optionType) {
		
	}
	@Override
	public String getOptionUrl() {
		return null;
	}
	@Override
	public void setOptionUrl(String optionUrl) {
		
	}
}

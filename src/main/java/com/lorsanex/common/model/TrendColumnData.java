/*
 * Models one node of a column tree: an option with id, name, type and URL, a sort order, a source
 * mark, a subscription flag and an optional list of child nodes of the same type. The constructors
 * build either a bare node or a node with one level of children that carry only an optionId.
 * Deeper levels must be attached through setSubNode, which stores the given list itself.
 */
package com.lorsanex.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 趋势数据结构
 */
public class TrendColumnData implements BaseType,Serializable {

	/**
	 * 排序
	 */
	private int order;

	/**
	 * 标注是否来源于选中的栏目
	 */
	private String isFrom;

	/**
	 * 标注当前栏目是否为频道的特殊属性
	 */
	private boolean subcribe;
	/**
	 * 特殊属性-子节点列表
	 */
	private ArrayList<TrendColumnData> subnode;
	/**
	 * 节点属性-节点编号
	 */
	private String optionId;
	/**
	 * 节点属性-节点名称
	 */
	private String optionName;
	/**
	 * 节点属性-节点类型
	 */
	private String optionType;
	/**
	 * 节点属性-节点URL
	 */
	private String optionUrl;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	public String getIsFrom() {
		return isFrom;
	}

	public void setIsFrom(String isFrom) {
		this.isFrom = isFrom;
	}
	
	public boolean getSubcribe() {
		return subcribe;
	}

	public void setSubcribe(boolean subcribe) {
		this.subcribe = subcribe;
	}

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public String getOptionType() {
		return optionType;
	}

	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}

	public String getOptionUrl() {
		return optionUrl;
	}

	public void setOptionUrl(String optionUrl) {
		this.optionUrl = optionUrl;
	}

	/**
	 * Returns the stored list itself, or null for a node built without children.
	 */
	public ArrayList<TrendColumnData> getSubNode() {
		return this.subnode;
	}

	public void setSubNode(ArrayList<TrendColumnData> node) {
		this.subnode = node;
	}
	
	public TrendColumnData(){
		
	}
	
	public TrendColumnData(String optionId){
		setOptionId(optionId);
	}
	
	/**
	 * For example, new TrendColumnData("a", "b") yields node a whose subnode list holds a single
	 * child b.
	 */
	public TrendColumnData(String optionId,String subOptionId){
		setOptionId(optionId);
		ArrayList<TrendColumnData> listSub = new ArrayList<TrendColumnData>();
		listSub.add(new TrendColumnData(subOptionId));
		setSubNode(listSub);
	}
	
	/**
	 * An empty id list gives an empty child list rather than null, and a null list throws
	 * NullPointerException in the loop.
	 */
	public TrendColumnData(String optionId,ArrayList<String> listSubId){
		setOptionId(optionId);
		ArrayList<TrendColumnData> listSub = new ArrayList<TrendColumnData>();
		for(String id : listSubId){
			listSub.add(new TrendColumnData(id));
		}
		setSubNode(listSub);
	}
}

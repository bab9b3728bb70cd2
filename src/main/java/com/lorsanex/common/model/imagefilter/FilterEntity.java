/*
 * Holds one filter: icon resource, display name, an integer parameter and a class name, all set by
 * the constructor and publicly mutable.
 */
package com.lorsanex.common.model.imagefilter;

public class FilterEntity {
	public FilterEntity(int iconId, String filterName, int filterNum, String filterClassName) {
		mIconResID = iconId;
		mName = filterName;
		mParam = filterNum;
		mFilterClassName = filterClassName;
	}

    public String mName;
    public String mFilterClassName;
    public int mIconResID;
    public int mParam;
}

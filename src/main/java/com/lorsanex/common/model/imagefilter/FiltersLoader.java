/*
 * Shared static list that ImageFilterGridView.init appends after the built-in filters.
 */
package com.lorsanex.common.model.imagefilter;

import java.util.ArrayList;
import java.util.List;

public class FiltersLoader {
	public static List<FilterEntity> sFilters = new ArrayList<FilterEntity>();
}

/*
 * Shows filters as a single horizontal row in a GridView. init merges the caller's built-in
 * filters with FiltersLoader.sFilters into one list. setData then sizes the view and its columns
 * to that list and attaches a FilterAdapter over it. onItemClick moves the highlight to a position
 * and returns that position's filter.
 */
package com.lorsanex.common.model.imagefilter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class ImageFilterGridView extends GridView {

    private List<FilterEntity> mImageFilters = new ArrayList<FilterEntity>();
    private Context mContext;
    private FilterAdapter mFilterAdapter;

    public ImageFilterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // A transparent selector hides the default press highlight, leaving FilterAdapter's edge
        // image to show the selection.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setData() {

    	mFilterAdapter = new FilterAdapter(mContext, mImageFilters);
    	DisplayMetrics dm = new DisplayMetrics();
    	 ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    	  float density = dm.density;
         int itemWidth = (int)(70*density);
         int columnSpacing = (int)(density*5);
        // one row: all columns plus the spacing between them
        ViewGroup.LayoutParams params = getLayoutParams();
        // Example at density 2 with 5 filters: itemWidth 140, spacing 10, width 5 * 150 - 10 = 740
        // pixels.
        params.width = mImageFilters.size() * (itemWidth + columnSpacing) - columnSpacing;
        setLayoutParams(params);
        setColumnWidth(itemWidth);
        setHorizontalSpacing(columnSpacing);
        setStretchMode(GridView.NO_STRETCH);
        setNumColumns(mImageFilters.size());
        setAdapter(mFilterAdapter);
    }

    /**
     * Built-in filters come first, then FiltersLoader.sFilters. Call this before onItemClick, whose
     * adapter is null until setData runs.
     */
    public void init(List<FilterEntity> builtinFilters) {
    	// Clearing first lets init run again without duplicating filters, and the new adapter
    	// shares this same list.
    	mImageFilters.clear();
    	mImageFilters.addAll(builtinFilters);
    	mImageFilters.addAll(FiltersLoader.sFilters);
        setData();
    }

    public FilterEntity onItemClick(int position) {
    	mFilterAdapter.changeViewStatus(position);
    	return mImageFilters.get(position);
    }
}

/*
 * Feeds a list of FilterEntity items to an adapter view, with one inflated item per filter showing
 * its icon and name. It marks the selected position by showing an edge image on that item only.
 * The selected index starts at 0 and changes only through changeViewStatus, which redraws the
 * items.
 */
package com.lorsanex.common.model.imagefilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsanex.common.R;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private Context mContext;
    private List<FilterEntity> mImageFilters;
    /**
     * Starts at 0, so the first filter shows as selected before any click.
     */
    private int mCurFilterIndex = 0;
   
    public FilterAdapter(Context context, List<FilterEntity> datas) {
        mContext = context;
        mImageFilters = datas;
    }

    @Override
    public int getCount() {
        return mImageFilters.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageFilters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reused views carry their ViewHolder as tag, so findViewById runs only when an item is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.image_filter_item, parent, false);
            holder.mEdge = (ImageView) convertView.findViewById(R.id.filter_icon_edge);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.filter_icon_image);
            holder.mTitle = (TextView) convertView.findViewById(R.id.filter_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        FilterEntity data = mImageFilters.get(position);
        holder.mIcon.setImageResource(data.mIconResID);
        holder.mTitle.setText(data.mName);
        if (position == mCurFilterIndex) {
        	holder.mEdge.setVisibility(View.VISIBLE);
        } else {
        	// INVISIBLE rather than GONE keeps the edge's layout space whether or not the item is
        	// selected.
        	holder.mEdge.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
    public void changeViewStatus(int index){
    	if(mCurFilterIndex != index){
    		mCurFilterIndex = index;
    	}
    	// Runs even when the index is unchanged, so every call redraws the items.
    	notifyDataSetChanged();
    }
}

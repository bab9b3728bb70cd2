/*
 * Backs a grid with the caller's list of strings, one centred text cell per entry. removeItem and
 * pushItem change that shared list directly, and setColor only stores the colours, so the caller
 * must call notifyDataSetChanged for the grid to show any of these changes.
 */
package com.lorsanex.refute.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One text cell per item in the given colours. Each cell's id is its position; the screen passes
 * the tapped position to removeItem.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<String> mList;
    /**
     * Both colours stay 0, which is transparent, until setColor is called.
     */
    private int mTextColor;
    private int mBackgroundColor;

    public GridViewAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        mList = list;
    }

    public void setColor(int textColor, int backgroundColor) {
        mTextColor = textColor;
        mBackgroundColor = backgroundColor;
    }

    public String removeItem(int position) {
        // Removing shifts every later item down one, so their positions, and the cell ids built
        // from them, change.
        return mList.remove(position);
    }

    public void pushItem(String item) {
        mList.add(item);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its old text and colours, so every property is set again below.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(mContext);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setId(position);
        cell.setText(getItem(position));
        cell.setTextColor(mTextColor);
        cell.setBackgroundColor(mBackgroundColor);
        return cell;
    }
}

package com.lorsanex.refute.module.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The report form's type list, shown by description. It reads the caller's list, so the
 * caller refills it and calls notifyDataSetChanged.
 */
public class TypeSpinnerAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<TypeContent> mList;

    public TypeSpinnerAdapter(Context context, List<TypeContent> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position).getTypeDesc();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}

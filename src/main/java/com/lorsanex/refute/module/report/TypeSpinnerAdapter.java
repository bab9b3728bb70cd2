/*
 * Feeds the report form's type spinner through TextItemAdapter, which counts the caller's list and
 * inflates each row; this class only picks getTypeDesc as each row's text.
 */
package com.lorsanex.refute.module.report;

import android.content.Context;

import java.util.List;

/**
 * The report form's type list, shown by description.
 */
public class TypeSpinnerAdapter extends TextItemAdapter<TypeContent> {

    public TypeSpinnerAdapter(Context context, List<TypeContent> list) {
        super(context, list);
    }

    @Override
    public String getItem(int position) {
        return mList.get(position).getTypeDesc();
    }
}

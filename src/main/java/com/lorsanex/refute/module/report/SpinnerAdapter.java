package com.lorsanex.refute.module.report;

import android.content.Context;

import java.util.List;

/**
 * The report form's province or city list, shown by name.
 */
public class SpinnerAdapter extends TextItemAdapter<Content> {

    public SpinnerAdapter(Context context, List<Content> list) {
        super(context, list);
    }

    @Override
    public String getItem(int position) {
        return mList.get(position).getName();
    }
}

/*
 * Builds the tab views for SlidingTabLayout: the tab count is the channel list size, and each
 * getView call makes a new centered TextView from that channel's option name.
 */
package com.lorsanex.common.view.SlidingTab.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorsanex.common.model.TrendColumnData;

import java.util.List;

/**
 * One text tab per channel, showing its optionName; a selected tab is white, the others paler.
 */
public class ScrollingTabsAdapter {
    private final Context mContext;
    private final List<TrendColumnData> mChannels;

    public ScrollingTabsAdapter(Context context, List<TrendColumnData> channels) {
        mContext = context;
        mChannels = channels;
    }

    public int getCount() {
        return mChannels.size();
    }

    public View getView(int position) {
        TextView tab = new TextView(mContext);
        tab.setText(mChannels.get(position).getOptionName());
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(15);
        // 16 dp of side padding in pixels, which is 32 px at density 2.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        tab.setPadding(pad, 0, pad, 0);
        // The selected state must come first because a ColorStateList uses the first matching set
        // and the empty set matches every state; unselected text is white at 0xB3 alpha.
        tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, 0xB3FFFFFF}));
        return tab;
    }
}

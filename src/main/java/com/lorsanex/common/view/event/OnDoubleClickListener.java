/*
 * Click listener contract that adds a double-click callback and a shared TIME_OUT interval that
 * implementers compare click gaps against.
 */
package com.lorsanex.common.view.event;

import android.view.View;

/**
 * 功能描述：监听双击事件
 */
public interface OnDoubleClickListener extends View.OnClickListener{
    public final static int TIME_OUT = 200;
    @Override
    void onClick(View v);
    void onDoubleClick(View v);
}

/*
 * Caches one filter item's views so FilterAdapter.getView skips findViewById on reused items.
 */
package com.lorsanex.common.model.imagefilter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public ImageView mIcon;
    public ImageView mEdge;
    public TextView mTitle;
}

package com.lorsanex.refute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The customization screen's grid, placed from XML.
 */
public class DragGridView extends GridView {

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Image view that only forwards its three constructors to AppCompatImageView, so it behaves
 * exactly like that class under its own type name.
 */
package com.lorsanex.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ChangeImageView extends AppCompatImageView {
    public ChangeImageView(Context context) {
        super(context);
    }

    public ChangeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

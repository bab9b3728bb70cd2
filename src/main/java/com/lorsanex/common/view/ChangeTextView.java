/*
 * Text view whose two constructors make layout and text direction follow the locale. Right-to-left
 * locales therefore mirror it, overriding any direction set from XML by super.
 */
package com.lorsanex.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ChangeTextView extends AppCompatTextView{

    public ChangeTextView(Context context) {
        super(context);
        setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        setTextDirection(TEXT_DIRECTION_LOCALE);
    }

    public ChangeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        setTextDirection(TEXT_DIRECTION_LOCALE);
    }

}

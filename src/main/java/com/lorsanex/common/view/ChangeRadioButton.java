/*
 * Radio button that only forwards its three constructors to AppCompatRadioButton, so it behaves
 * exactly like that class under its own type name.
 */
package com.lorsanex.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class ChangeRadioButton extends AppCompatRadioButton {
    public ChangeRadioButton(Context context) {
        super(context);
    }

    public ChangeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Shows a two-button confirm dialog built from the dialog_commom layout; the message and listener
 * are fixed at construction and the title is optional. onCreate, which runs on first show, fills
 * the views and routes both buttons to onClick, which tells the listener whether confirm was
 * pressed.
 */
package com.lorsanex.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsanex.common.R;

/**
 * A confirm dialog: title, message, cancel and confirm; either button reports to the listener.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    private final String mContent;
    private final OnCloseListener mListener;
    private String mTitle;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContent = content;
        mListener = listener;
    }

    public CommomDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Tapping outside does not close it, but the back key still cancels it without calling the
        // listener.
        setCanceledOnTouchOutside(false);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(mTitle);
        // A null title hides the header, and setTitle after the first show changes nothing on
        // screen because only onCreate reads mTitle.
        title.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_content)).setText(mContent);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The dialog stays open, and the listener gets it so it can dismiss it; any id other
            // than dialog_submit counts as cancel.
            mListener.onClick(this, v.getId() == R.id.dialog_submit);
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}

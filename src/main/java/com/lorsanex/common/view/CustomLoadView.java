package com.lorsanex.common.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog shared by the whole app. It shows only over a live Activity; dismissProgress
 * closes it whatever context it is given.
 */
public class CustomLoadView {

    private static final CustomLoadView sInstance = new CustomLoadView();
    private Context mContext;
    private ProgressDialog mDialog;

    public static CustomLoadView getInstance(Context context) {
        sInstance.mContext = context;
        return sInstance;
    }

    public void showProgress() {
        showProgress("");
    }

    public void showProgress(String msg) {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null || mDialog.getOwnerActivity() != mContext) {
            dismissProgress();
            mDialog = new ProgressDialog(mContext);
            mDialog.setOwnerActivity((Activity) mContext);
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.setMessage(msg);
        mDialog.show();
    }

    public void dismissProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its activity has already left the window manager
            }
        }
    }
}

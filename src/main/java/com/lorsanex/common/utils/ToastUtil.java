/*
 * Shows short messages as Android toasts, using the application context from BaseApplication. The
 * showToast overloads share one static Toast, and each cancels the previous one before showing, so
 * rapid calls replace the message instead of queueing. The makeTextAndShow overloads create
 * untracked toasts that queue normally and that a later showToast cannot cancel.
 */
package com.lorsanex.common.utils;

import android.widget.Toast;

import com.lorsanex.common.BaseApplication;

public class ToastUtil {
    private static final int INIT_POSY = 500;

    /**
     * Holds the last toast made by showToast and stays null until its first call.
     */
    public static Toast toast;

    public static void showToast(String msg) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(BaseApplication.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(int id) {
        if (toast != null)
            toast.cancel();
        // id is a string resource id, which Toast.makeText resolves to text.
        toast = Toast.makeText(BaseApplication.getInstance().getAppContext(), id, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(String msg, int duration) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(BaseApplication.getInstance().getAppContext(), msg, duration);
        toast.show();
    }

    public static void showToast(int id, int duration) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(BaseApplication.getInstance().getAppContext(), id, duration);
        toast.show();
    }


    public static void makeTextAndShow(String msg) {
        Toast.makeText(BaseApplication.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeTextAndShow(int resId) {
        Toast.makeText(BaseApplication.getInstance().getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void makeTextAndShow(String msg, int duration) {
        Toast.makeText(BaseApplication.getInstance().getAppContext(), msg, duration).show();
    }

    public static void makeTextAndShow(int resId, int duration) {
        Toast.makeText(BaseApplication.getInstance().getAppContext(), resId, duration).show();
    }
}

/*
 * Reads this app's version name and code from the package manager, and the device id from the
 * telephony service. Each failure is turned into a fixed text, so none of the public methods
 * returns null.
 */
package com.lorsanex.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public class Tool {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for the basic package info only, which includes both version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers turn this null into "" or "0".
            return null;
        }
    }

    /**
     * @return the versionName, "" when unknown
     */
    public static String getAPPVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * @return the versionCode as decimal text, "0" when unknown
     */
    public static String getVerCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is an int, so 42 gives "42".
        return String.valueOf(info == null ? 0 : info.versionCode);
    }

    /**
     * @return the device id, "" without READ_PHONE_STATE or when the device gives none
     */
    public static String getIMEI(Context context) {
        // Checked first so that getDeviceId is never called without the permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}

/*
 * Decides whether to offer an update by comparing the local version code with the one in the
 * start-up response. If so, it shows a dialog whose button opens the update URL in whatever app
 * handles a view intent for it. A forced update (forceupdate equal to "1") offers only that button
 * and finishes the calling activity five seconds later. Otherwise a cancel button lets the welcome
 * screen move on to the framework activity. No dialog appears while DownloadService is among the
 * running services.
 */
package com.lorsanex.refute.module.update;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.lorsanex.common.model.StartUpBean;
import com.lorsanex.refute.FrameworkActivity;
import com.lorsanex.refute.R;
import com.lorsanex.refute.WelcomeActivity;

import java.util.ArrayList;

public class VersionCheckUtil {


    // 检查版本更新
    public static boolean versionCheck(Context context,String versionName, int verCode, final StartUpBean startUpBean){
        // The server code arrives as a string, so a non-numeric value makes parseInt throw
        // NumberFormatException out of this method. For example, local 12 with server "13" shows
        // the dialog and returns true, while server "12" returns false.
        int newVerCode = Integer.parseInt(startUpBean.getData().getUpdate().getVerCode());
        if (verCode < newVerCode && !serviceIsWorked(context)) {
            updatePopWindow(context,verCode,startUpBean);
            return true;
        }
        return false;

    }



    private static void updatePopWindow(final Context context, final int versionCode,final StartUpBean startUpBean){

        // Calling equals on the server value means a missing forceupdate field throws
        // NullPointerException before any dialog is shown.
        if(startUpBean.getData().getUpdate().getForceupdate().equals("1") ){
            Dialog alertDialog = new AlertDialog.Builder(context).
                    setTitle(R.string.find_update).
                    setMessage(startUpBean.getData().getUpdate().getUpdateMessage()).
                    setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse(startUpBean.getData().getUpdate().getVersionUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                            // context must really be an Activity, since the delayed cast throws
                            // ClassCastException otherwise. This Handler is created in the click
                            // callback, so the finish runs on that same thread after 5000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((Activity) context).finish();
                                }
                            },5000);
                        }
                    }).setCancelable(false).create();
            // Together with setCancelable(false), this leaves the update button as the only way
            // out of the dialog.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } else{
            Dialog alertDialog = new AlertDialog.Builder(context).
                    setTitle(R.string.find_update).
                    setMessage(startUpBean.getData().getUpdate().getUpdateMessage()).
                    setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse(startUpBean.getData().getUpdate().getVersionUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the welcome screen continues to FrameworkActivity; from any
                            // other activity, cancel just closes the dialog. The cast also
                            // requires context to be an Activity.
                            if((Activity)context instanceof WelcomeActivity){
                                Intent intent = new Intent(context, FrameworkActivity.class);
                                context.startActivity(intent);
                                ((WelcomeActivity)context).finish();
                            }
                        }
                    }).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }
    //用来判断服务是否运行.
    public static boolean serviceIsWorked(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for up to Integer.MAX_VALUE entries makes the loop scan the whole running-service
        // list.
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            // Matched by a literal class name, so this string must be kept in step with
            // DownloadService's package and class name.
            if(runningService.get(i).service.getClassName().equals("com.lorsanex.refute.module.update.DownloadService")){
                return true;
            }
        }
        return false;
    }
}

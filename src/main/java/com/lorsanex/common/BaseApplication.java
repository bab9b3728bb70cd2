/*
 * Keeps process-wide static state. onCreate stores the application as both sContext and sInstance,
 * which getAppContext and getInstance return; the base activity and fragment use it to build their
 * request queues. It also holds server host settings and can start the share SDK, granting the
 * collection consent flag before init.
 */
package com.lorsanex.common;

import android.app.Application;
import android.content.Context;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.share.android.api.JShareInterface;

public class BaseApplication extends Application {

    public static final String PACKAGE_NAME = "com.lorsanex.common";
    private static Context sContext;
    private static BaseApplication sInstance;
    public static String HOST_NAME = "";
    /** Server addresses: settings that runs and tests point elsewhere. */
    public static String CONTENT_API_HOST = "https://api.example";
    public static String PICTURE_FEED_HOST = "http://feed.example";
    public static String CHANNEL_FEED_HOST = "http://feeds.example";
    public static String COLUMN_HOST = "http://da.wa.news.cn";
    private static int count = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        sInstance = this;
    }

    public static int getCount() {
        return count;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return sInstance;
    }

    public Context getAppContext() {
        return sContext;
    }

    public void applicationExit() {
        // Ends the whole process with status 0, so activity lifecycle callbacks such as onDestroy
        // do not run.
        System.exit(0);
    }

    public void initUmeng() {
    }

    /**
     * 加载极光分享
     */
    public void loadJShare() {
        //授权隐私
        JCollectionAuth.setAuth(this, true);
        //极光分享初始化
        JShareInterface.init(this);
    }
}

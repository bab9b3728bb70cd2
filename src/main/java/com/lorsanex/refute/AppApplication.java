/*
 * Application subclass that stores itself and its context in static fields when created. It then
 * starts a third-party sharing SDK only when two stored consent flags are both true. It also
 * exposes server host strings and one cached thread pool to the rest of the app as static fields.
 * getInstance returns the instance recorded by onCreate, or constructs one with new if none has
 * been recorded yet.
 */
package com.lorsanex.refute;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.utils.SharedPreferencesUtil;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppApplication extends BaseApplication {

   public static String HOST_NAME = "http://api.rumor-check.example";
    /** Server addresses: settings that runs and tests point elsewhere. */
    public static String STARTUP_HOST = "https://da.wa.news.cn";
    public static String ARTICLE_API_HOST = "https://contentapi.news.cn";
    public static String POLICY_HOST = "http://www.app-host.example";
    public static String SEARCH_HOST = "http://so.news.cn";
    public static String KEYWORD_SEARCH_HOST = "http://203.0.113.61";
    public static String CONFIRM_FEED_HOST = "http://content.example";

    private Thread.UncaughtExceptionHandler mSystemExceptionHandler;

    private static Context sContext;
    private static AppApplication sInstance;

    public static final String PACKAGE_NAME = "com.lorsanex.refute";
    /**
     * A cached pool creates threads on demand and reuses idle ones, so work submitted from
     * anywhere in the app shares this one pool.
     */
    public static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();

    private static int count = 0;

    public static int getCount() {
        return count;
    }

    public static AppApplication getInstance() {
        if (sInstance == null) {
            sInstance = new AppApplication();
        }
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Both statics are set before initThirdSdk runs, so code reached during SDK setup can
        // already use getAppContext and getInstance.
        sContext = this;
        sInstance = this;

        initThirdSdk();
    }

    @Override
    public Context getAppContext() {
        return sContext;
    }

    @Override
    public void applicationExit() {
        // Ends the whole process with exit status 0 rather than just finishing activities.
        System.exit(0);

    }

    public void initThirdSdk() {
        // Both flags default to false when never written, so on a fresh install loadJShare is
        // skipped until both have been saved as true.
        boolean permissionsOk = SharedPreferencesUtil.readBoolean("permissionsOk", false);
        boolean privacyOk = SharedPreferencesUtil.readBoolean("privacyOk", false);
        if (privacyOk && permissionsOk) {
            loadJShare();
        }
    }

    private void changeRTL() {
        Resources res = sContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Keeps the current language but sets the country to "ar"; for example, a language of "en"
        // gives the locale en_AR.
        Locale newLocale = new Locale(conf.locale.getLanguage(), "ar");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(newLocale);
            conf.setLocales(new LocaleList(newLocale));
            sContext.createConfigurationContext(conf);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(Locale.SIMPLIFIED_CHINESE);
        } else {
            conf.locale = newLocale;
        }
        // Runs after every branch, pushing the edited configuration into the shared Resources so
        // that later resource lookups see it.
        res.updateConfiguration(conf, dm);
    }

}

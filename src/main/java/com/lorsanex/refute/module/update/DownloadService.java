/*
 * Downloads an APK from the URL in a started intent to app-specific external storage, shows its
 * progress in a custom notification, and then turns that notification into a tap-to-install one.
 * The download loop runs on the IntentService worker thread and only writes two volatile counters.
 * A runnable on the main-thread handler reads those counters every 200 ms to redraw the
 * notification, and reposts itself until the percentage reaches 100. createNotification has to run
 * before that runnable is first posted, because it builds the views, notification and manager the
 * runnable uses. Every notification is posted under the same id, so each post replaces the
 * previous one.
 */
package com.lorsanex.refute.module.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.android.volley.RequestQueue;
import com.lorsanex.refute.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 在前台展示下载进度条的service
 */
public class DownloadService extends IntentService {
    /**
     * Milliseconds between notification refreshes. The 204.8 speed divisor in mProgressUpdater
     * assumes this value, so the two must change together.
     */
    private static final int UPDATE_INTERVAL = 200;
    private RequestQueue mQueue;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private Notification mNotification;
    private RemoteViews mContentView;
    /**
     * Written by the worker thread in the download loop and read by mProgressUpdater on the
     * handler thread, hence volatile. The updater stops rescheduling once this reaches 100.
     */
    private volatile int mDownloadPercent = 0;
    /**
     * Total bytes received so far, shared across the same two threads.
     */
    private volatile long mDownloadCount = 0;
    /**
     * Byte count at the previous refresh. Only the updater touches it, and the difference from
     * mDownloadCount gives the bytes read in one interval.
     */
    private long mPreCount = 0;
    /**
     * Created when the service object is constructed, which Android does on the main thread.
     * Posted runnables therefore run there, not on the worker thread of onHandleIntent.
     */
    Handler mHandler = new Handler();

    /**
     * No-argument constructor the system uses to instantiate the service; the name labels the
     * IntentService worker thread.
     */
    public DownloadService() {
        super("DownloadService");
    }


    public DownloadService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only an intent whose what extra equals apk starts a download; any other value is
        // consumed without effect.
        String what = intent.getStringExtra("what");
        if ("apk".equals(what)){
            String url = intent.getStringExtra("url");
            downloadApk(url);
        }
    }

    private void downloadApk(String url) {
        File fileApk = new File(getApplicationContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "refute.apk");
        // Removes any earlier download first; the output stream below also opens with append set
        // to false.
        if (fileApk.exists()) {
            fileApk.delete();
        }
        try {
            // Must precede the post on the next line, because mProgressUpdater dereferences the
            // views, notification and manager set up here.
            createNotification();
            mHandler.post(mProgressUpdater);
            URL apkUrl = new URL(url);
            File apk = new File(getApplicationContext()
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "refute.apk");
            HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
            conn.connect();
            //获取下载文件的大小
            int contentLength = conn.getContentLength();
            InputStream input = new BufferedInputStream(conn.getInputStream());
            OutputStream output = new FileOutputStream(apk, false);
            byte data[] = new byte[1024];

            int count;

            while ((count = input.read(data)) != -1) {
                // publishing the progress....
                mDownloadCount += count;
                //获取当前下载量
                output.write(data, 0, count);
                // Integer percent of the reported length; for example, 512000 of 1024000 bytes
                // gives 50. A reported length of 0 makes this long division throw
                // ArithmeticException, which the catch below handles like any other failure.
                mDownloadPercent = (int) (mDownloadCount * 100 / contentLength);

            }

            // Reached only after every chunk was read and written, since any exception jumps
            // straight to the catch. So downFinish below runs only after a complete read.
            output.flush();
            output.close();
            input.close();
            conn.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            // A failed download gets no finished notification: the progress one is taken down.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(mProgressUpdater);
                    mNotificationManager.cancel(R.layout.notification_item);
                }
            });
            return;
        }
        downFinish();
    }

    Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            // Reposting stops once the download reaches 100 percent, leaving the final display to
            // downFinish.
            if (mDownloadPercent < 100) {
                DecimalFormat df = new DecimalFormat("0.0");
                // 每200ms刷新一次，字节数除以204.8即为K/s
                String speed = df.format((double)(mDownloadCount - mPreCount) / 204.8);
                mPreCount = mDownloadCount;
                mContentView.setTextViewText(R.id.notificationSpeed, speed + "K/s");
                mContentView.setTextViewText(R.id.notificationPercent, mDownloadPercent + "%");
                mContentView.setProgressBar(R.id.notificationProgress, 100, mDownloadPercent, false);
                // The same RemoteViews object is reattached and reposted under the shared id,
                // replacing the previous notification.
                mNotification.contentView = mContentView;
                mNotificationManager.notify(R.layout.notification_item, mNotification);
                mHandler.postDelayed(mProgressUpdater, UPDATE_INTERVAL);
            }
        }
    };

    /**
     * Builds a fresh notification over the same custom views, showing the finish text and final
     * percent. Tapping it sends a view intent for the downloaded file as an Android package
     * archive, through a file Uri.
     */
    private void downFinish() {
        File apk = new File(getApplicationContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "refute.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setFullScreenIntent(pendIntent, false);
        }else{
            mBuilder.setTicker(getString(R.string.download_finish)+"，"+getString(R.string.click_to_install));
        }
        //设置进度
        mContentView.setTextViewText(R.id.notificationTitle, getResources().getString(R.string.app_name) + getResources().getString(R.string.download_finish));
        mContentView.setTextViewText(R.id.notificationSpeed, getResources().getString(R.string.click_to_install));
        mContentView.setTextViewText(R.id.notificationPercent, mDownloadPercent + "%");
        mContentView.setProgressBar(R.id.notificationProgress, 100, mDownloadPercent, false);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContent(mContentView);
        mNotification = builder.build();
        //FLAG_AUTO_CANCEL表明当通知被用户点击时，通知将被清除。
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.contentIntent = pendIntent;
        // Uses the same id as the progress notification, so this replaces it in place.
        mNotificationManager.notify(R.layout.notification_item, mNotification);
    }

    private void install(){
        // 环境变量 + 文件名
        File apk = new File(getApplicationContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "refute.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk),
                "application/vnd.android.package-archive");
        // 在服务中开启activity必须设置flag
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }

    /**
     * Sets up the builder, notification, content views and manager that the updater and downFinish
     * depend on, then posts an initial 0% notification under the layout id.
     */
    public void createNotification() {
        mBuilder = new NotificationCompat.Builder(this)
                .setTicker(getString(R.string.app_name)+getString(R.string.is_downing))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis());

        //创建一个Notification对象并设置其各种属性
        mNotification = mBuilder.build();

        // Marked ongoing so the user cannot swipe it away while the download runs.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        //自定义下载进度布局
        mContentView = new RemoteViews(getPackageName(), R.layout.notification_item);

        //设置进度
        mContentView.setTextViewText(R.id.notificationSpeed, 0 + "K/s");
        mContentView.setTextViewText(R.id.notificationTitle, getString(R.string.app_name) + getString(R.string.is_downing));
        mContentView.setTextViewText(R.id.notificationPercent, 0 + "%");
        mContentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        mNotification.contentView = mContentView;

        // The manager is first obtained here, so neither the updater nor the failure cleanup can
        // work before this method has run.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(R.layout.notification_item, mNotification);
    }

    private int getNotificationColor() {
        Notification notification = new NotificationCompat.Builder(this).build();
        ViewGroup viewGroup = (ViewGroup) notification.contentView.apply(this, new LinearLayout(this));
        return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
    }

    @Override
    public void onDestroy() {
        // Drops any pending refresh so the runnable stops touching the notification once the
        // service is gone.
        mHandler.removeCallbacks(mProgressUpdater);
        super.onDestroy();
    }
}

/*
 * Base for screens that load data over the network. On create it runs the change() hook, styles
 * the status bar, and builds a Volley queue and a RequestProxy bound to this activity. Subclasses
 * call requestData, which shows a loading view unless isShowTipByKid is set. The proxy then calls
 * beforeProxyCallback to hide that view and afterProxyCallback, which passes the URL and JSON to
 * the subclass's onAsyncData. It also provides toasts, double-back exit, restart, font scaling,
 * and mirror or near-grayscale display effects.
 */
package com.lorsanex.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lorsanex.common.network.IRequester;
import com.lorsanex.common.network.RequestProxy;
import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.common.utils.StatusBarUtil;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.view.CustomLoadView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 全局activity基类
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements IRequester {

    private static final String TAG = "BaseActivity";
    /**
     * Holds the application instance rather than this activity, so it outlives the screen;
     * initFontScale applies its configuration through it.
     */
    protected Context mContext;
    /**
     * 双击退出
     */
    private long mExitTime = 0;
    /**
     * 请求队列
     */
    protected RequestQueue mQueue;
    /**
     * 请求代理对象
     */
    protected RequestProxy mRequest;
    /**
     * 请求码
     */
    public static final int REQUESTCODE = 10;
    /**
     * 为true时请求不显示加载提示
     **/
    protected boolean isShowTipByKid;
    /**读写SD卡 读取设备状态 相机 录音 所需权限 **/
    protected String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.KILL_BACKGROUND_PROCESSES};
    boolean DIALOG_SHOW = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化对应设置
        change();
        //设置沉浸式状态栏
        setStatusBar();
        // 实例化上下文
        mContext = BaseApplication.getInstance();
        // The queue is built on the application context and stopped in onDestroy. onResume
        // repeats the same null check.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(BaseApplication.getInstance());
        }
        // The proxy is created here, so requestData can be used only from onCreate onward; before
        // that mRequest is null.
        mRequest = new RequestProxy(this);
    }

    private void changeMirror() {
        // A horizontal scale of -1 flips the whole window content left to right around the decor
        // view's center.
        getWindow().getDecorView().setScaleX(-1);
    }

    /**
     * Draws the whole window through a hardware layer whose paint filter cuts saturation to 0.01,
     * so colors look almost gray; 0 would be fully gray and 1 unchanged.
     */
    public void changeColorless() {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.01f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        getWindow()
                .getDecorView()
                .setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * 分发触摸事件，始终视为已处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass still delivers the event to the window's views; only its result is
        // discarded.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Reads the default display's metrics through the given context's window service; width and
     * height are in pixels and follow the current orientation.
     */
    public static Point getScreenPix(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * @Title: change
     * @Description: 初始化对应设置，子类按需重写
     */
    public void change() {

    }

    @Override
    public void onResume() {
        // 重新获取请求队列
        getRequestQueue();
        // The queue check runs before super.onResume, so the queue exists before any subclass code
        // that runs after calling super.onResume.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            // Stopping halts the queue's cache and network dispatcher threads.
            mQueue.stop();
        }
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);
        // setStatusBarDarkTheme reports whether dark status-bar icons could be set; when it
        // returns false the bar gets 0x55000000, which is black at alpha 0x55 (about one third
        // opaque).
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    /**
     * 返回键双击退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 双击退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press always shows the hint. A second press
            // within 2000 ms, for example 1500 ms later, ends the process. A press 2500 ms later
            // shows the hint again and records a new time.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast(getResources().getString(R.string.toast_system_exit));
                mExitTime = System.currentTimeMillis();
            } else {
                BaseApplication.getInstance().applicationExit();
            }
            // Returning true consumes every back press, so the default back behavior of finishing
            // the activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @category 重启应用
     */
    protected void restartApplication() {
        // Relaunches the app's launcher activity with CLEAR_TOP, then finishes this screen and
        // kills the current process, so static state such as BaseApplication's is rebuilt in the
        // new process.
        Intent intent = getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
        // 关闭当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * @Description:获取请求队列
     */
    private void getRequestQueue() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(BaseApplication.getInstance());
        }
    }

    /**
     * @param msg
     * @Description:弹出Toast
     */
    public void showToast(String msg) {
        // Skipped while the activity is finishing; otherwise ToastUtil shows the message with
        // LENGTH_LONG.
        if (!isFinishing()) {
            ToastUtil.showToast(msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * @Title: showToast
     * @Description: 弹出Toast
     */
    public void showToast(int msgId) {
        showToast(getString(msgId));
    }

    public void showProgress() {
        showProgress("");
    }

    public void showProgress(String msg) {
        // showProgress and dismissProgress both go through CustomLoadView.getInstance(this), so
        // they act on the view it returns for this activity.
        CustomLoadView.getInstance(this).showProgress(msg);
    }

    public void dismissProgress() {
        CustomLoadView.getInstance(this).dismissProgress();
    }

    /**
     * @param requestType 请求类型
     * @param url         地址
     * @param maps        请求参数
     * @Description:分发请求
     */
    protected final void requestData(int requestType, String url,
                                     HashMap maps) {
        // With isShowTipByKid false, the loading view appears and a 10000 ms timer hides it even
        // if no response ever arrives. The timer is not cancelled, so it still fires after
        // beforeProxyCallback has already hidden the view.
        if (!isShowTipByKid) {
            showProgress(getString(R.string.loading_notice));
            // 10秒后隐藏等待框
            new Handler().postDelayed(new Runnable() {
                // Runs on the looper of the thread that called requestData, because the
                // no-argument Handler binds to that thread.
                public void run() {
                    dismissProgress();
                }
            }, 10000);
        }
        // Results come back through the IRequester callbacks below.
        mRequest.requestData(requestType, url, maps);

    }

    /**
     * @Description:请求数据前的回调，用于dismissProgress
     */
    @Override
    public final void beforeProxyCallback() {
        // Final and gated by the same isShowTipByKid flag as requestData, so a hide happens
        // exactly when a show was made.
        if (!isShowTipByKid) {
            dismissProgress();
        }
    }

    /**
     * @Description: 请求数据后的回调
     */
    @Override
    public final void afterProxyCallback(String url, JSONObject response) {
        // Final pass-through: subclasses receive each response only through onAsyncData, together
        // with the request URL.
        onAsyncData(url, response);
    }

    /**
     * @param url
     * @param response
     * @Description: 请求返回的数据处理
     */
    protected abstract void onAsyncData(String url, JSONObject response);

    protected void initFontScale() {
        // Reads setting_word_size with a default of 1. A value of 0 maps to 0.85, 1 to 1.0 and 2
        // to 1.15; any other stored value leaves the current fontScale unchanged.
        int flag = SharedPreferencesUtil.readInt("setting_word_size", 1);
        Configuration configuration = getResources().getConfiguration();
        switch (flag) {
            case 0:
                configuration.fontScale = (float) 0.85;
                break;
            case 1:
                configuration.fontScale = (float) 1;
                break;
            case 2:
                configuration.fontScale = (float) 1.15;
                break;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // scaledDensity is what sp sizes use, so it is rebuilt from the new scale; with density
        // 2.0 and flag 2, it becomes 1.15 × 2.0 = 2.3.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // The configuration is read from this activity's resources but applied to the
        // application's resources through mContext, so mContext must already be set, as onCreate
        // does.
        mContext.getResources().updateConfiguration(configuration, metrics);
    }

    private void changeRTL() {
    }

}

/*
 * Splash screen whose exit to FrameworkActivity is settled by timers and a network reply that
 * share fields. Each resume posts a first jumpNextActivity call after TOTAL_RUN_TIME and asks for
 * four permissions; a grant sends the startup request, whose reply sets isJump or isForceUpdate.
 * jumpNextActivity reschedules itself each second from those fields and from retrytimes, which
 * onPause holds and onResume restarts.
 */
package com.lorsanex.refute;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorsanex.common.libpermission.IRequestPermissionCallBack;
import com.lorsanex.common.libpermission.PermissionUtils;
import com.lorsanex.common.model.StartUpBean;
import com.lorsanex.common.network.JsonObjectRequest;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.utils.Tool;
import com.lorsanex.refute.module.update.VersionCheckUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Splash screen that requests permissions, asks for the startup message and then opens
 * FrameworkActivity. isJump starts false, so leaving needs a "200" reply that clears the version
 * check, or the retry limit; a forced update stops the retries.
 */
public class SecondActivity extends Activity {
    private static final int TOTAL_RUN_TIME = 2000;
    /**
     * Counts one-second retries: 0 to 30 allows another retry, 31 to 98 lets the jump happen, and
     * 99 or more marks the screen as paused.
     */
    private int retrytimes = 0;
    private boolean isJump = false;
    private boolean isForceUpdate = false;
    private RequestQueue requestQueue;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome2);
        mContext = this;
    }

    @Override
    public void onResume() {
        // This runs on every resume, so each return to this screen posts another delayed jump
        // chain and sends another permission request. The retry count starts again.
        retrytimes = 0;
        requestPermission();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Setting 99 keeps pending retries waiting instead of counting toward the limit, so a
        // timeout cannot open FrameworkActivity from the background; if isJump is already true,
        // the next call still jumps at once.
        retrytimes = 99;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    private void jumpNextActivity() {
        // 页面已关闭（另一条跳转链已跳转）或弹出强制更新对话框时不再重试
        if (isFinishing() || isForceUpdate) return;
        // 未允许跳转时每秒重试一次；页面暂停期间（retrytimes >= 99）持续等待，恢复后重新计数
        if (!isJump && (retrytimes <= 30 || retrytimes >= 99)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpNextActivity();
                }
            }, 1000);
            // Worked count: retrytimes goes from 0 to 31 across 31 retries, so with no usable
            // reply the jump comes about 2 s plus 31 s after a resume.
            retrytimes++;
        } else {
            Intent intent = new Intent(SecondActivity.this, FrameworkActivity.class);
            startActivity(intent);
            finish();
        }

    }

    private void requestPermission() {
        // 延时跳转，不依赖权限申请的结果
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpNextActivity();
            }
        }, TOTAL_RUN_TIME);
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.INTERNET);
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.ACCESS_NETWORK_STATE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionUtils.getInstances().requestPermission(this, permissionList, new IRequestPermissionCallBack() {
            @Override
            public void onGranted() {
                // The startup request is sent only on a grant; on denial isJump stays false and
                // the jump waits for the retry limit.
                requestValidator();
            }

            @Override
            public void onDenied() {
                ToastUtil.makeTextAndShow("请求失败");
            }
        });
    }

    private void requestValidator() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        final String versionName = Tool.getAPPVersion(this);
        final int versionCode = Integer.parseInt(Tool.getVerCode(this));
        String url = AppApplication.STARTUP_HOST + "/getstartupmessage?type=android&appname=piyao";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StartUpBean bean = new Gson().fromJson(response.toString(), StartUpBean.class);
                if ("200".equals(bean.getCode())) {
                    // A true result from versionCheck blocks the jump; it receives this activity,
                    // the local version name and code, and the reply bean.
                    isJump = !VersionCheckUtil.versionCheck(SecondActivity.this,versionName,versionCode,bean);
                    // A forced update is flagged only when the check blocked the jump and
                    // forceupdate is "1"; jumpNextActivity then stops rescheduling, so the splash
                    // stays. A non-"200" code or an error reply leaves both flags unchanged.
                    isForceUpdate = !isJump && "1".equals(bean.getData().getUpdate().getForceupdate());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        },
                false);
        requestQueue.add(request);

    }
}

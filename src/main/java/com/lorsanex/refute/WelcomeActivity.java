/*
 * Launch screen that takes a first start through privacy consent and permissions before opening
 * FrameworkActivity. onCreate loads the saved flags and hands this activity to a FirstStartFSM;
 * finishPage and onRequestPermissionsResult record progress in shared preferences and advance it.
 * inits starts the third-party SDKs, the once-a-second jumpNextActivity loop, and the startup and
 * fill-rule requests. The startup reply sets the isJump and isForceUpdate fields that the loop
 * reads.
 */
package com.lorsanex.refute;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.model.StartUpBean;
import com.lorsanex.common.network.JsonObjectRequest;
import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.utils.Tool;
import com.lorsanex.refute.model.fsm.FirstStartFSM;
import com.lorsanex.refute.module.setting.PrivacyPolicyDialog;
import com.lorsanex.refute.module.update.VersionCheckUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements PrivacyPolicyDialog.DismissDialogs {
    private static final int TOTAL_RUN_TIME = 3500;
    /**
     * onRequestPermissionsResult compares the granted count with this array's length, so every
     * entry listed here must come back granted for the permissions to count as accepted.
     */
    private String[] PERMISSION_LIST = new String[]{
        Manifest.permission.INTERNET,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    };

    private int REQUEST_CODE_PERMISSION = 2;
    private boolean isJump = false;
    private boolean isForceUpdate = false;
    private int retrytimes = 0;
    private long mExitTime = 0;
    private FirstStartFSM m_fsm;

    public static final String KEY_IS_FIRST = "isFirst";
    public static final String KEY_PERMISSIONS_OK = "permissionsOk";
    public static final String KEY_PRIVACY_OK = "privacyOk";
    public static final String KEY_PRIVACY_REFUSE = "privacyRefuse";

    private PrivacyPolicyDialog m_privacyPolicyDialog;
    private boolean m_isFirst = false;//是否第一次启动
    private boolean m_privacyOk = false;
    private boolean m_permissionsOk = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // With these defaults, a fresh install starts as a first launch with neither privacy
        // consent nor permissions recorded.
        m_isFirst = SharedPreferencesUtil.readBoolean(KEY_IS_FIRST, true);
        m_privacyOk = SharedPreferencesUtil.readBoolean(KEY_PRIVACY_OK, false);
        m_permissionsOk = SharedPreferencesUtil.readBoolean(KEY_PERMISSIONS_OK, false);
        m_fsm = new FirstStartFSM();
        m_fsm.setBody(this);
        m_fsm.step();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // 99 is past the retry limit of 30, so a retry that fires after the pause opens
        // FrameworkActivity without waiting for the reply, unless isForceUpdate is set.
        retrytimes = 99;
        super.onPause();
    }

    private void jumpNextActivity() {
        // 页面已关闭（如更新对话框的取消已跳转）或弹出强制更新对话框时不再重试
        if (isFinishing() || isForceUpdate) return;
        // 未允许跳转时每秒重试一次，最多约30次
        if (!isJump && retrytimes <= 30) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpNextActivity();
                }
            }, 1000);

            // With no usable reply, the loop makes 31 retries (retrytimes 0 to 30) and jumps on
            // the call after that, about 31 seconds after inits.
            retrytimes++;
        } else {
            Intent intent = new Intent(WelcomeActivity.this, FrameworkActivity.class);
            startActivity(intent);
            finish();
        }

    }

    private void requestValidator() {
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        final String versionName = Tool.getAPPVersion(this);
        final int versionCode = Integer.parseInt(Tool.getVerCode(this));
        String url = AppApplication.STARTUP_HOST + "/getstartupmessage?type=android&appname=piyao";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StartUpBean bean = new Gson().fromJson(response.toString(), StartUpBean.class);
                if ("200".equals(bean.getCode())) {
                    // A true result from versionCheck means the jump must wait, so isJump is its
                    // negation; a non-"200" code or an error reply leaves isJump false, and the
                    // loop runs to its limit.
                    isJump = !VersionCheckUtil.versionCheck(WelcomeActivity.this, versionName, versionCode, bean);
                    // isForceUpdate is true only when the jump was blocked and forceupdate equals
                    // "1"; it ends the retry loop, so the screen stays.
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

        String fillRulesUrl = AppApplication.HOST_NAME + "/m/rumour/getFillRules.xh?tdsourcetag=s_pcqq_aiomsg";
        JsonObjectRequest fillRulesRequest = new JsonObjectRequest(Request.Method.GET, fillRulesUrl, new HashMap<String, String>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The content field holds JSON text, so it is parsed a second time to reach
                    // fillRules; a missing key or non-JSON text lands in the catch, and nothing is
                    // saved.
                    JSONObject jsonObject = new JSONObject(response.getString("content"));
                    String fillRules = jsonObject.getString("fillRules");
                    // Values of ten characters or fewer are not stored, so the previously saved
                    // fillRules stays in place.
                    if (fillRules.length() > 10) {
                        SharedPreferencesUtil.saveString("fillRules", fillRules);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.makeTextAndShow(volleyError.getMessage());
            }
        }, false);
        requestQueue.add(fillRulesRequest);
    }

    @Override
    protected void onAsyncData(String route, JSONObject data) {

    }

    //点击两次返回退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Worked case: a press at time t shows the toast and stores t; a second press at
            // t+1500 ms gives 1500, which is not over 2000, and exits, while one at t+2500 only
            // shows the toast again.
            if((System.currentTimeMillis() - mExitTime)>  2000){
                ToastUtil.makeTextAndShow(getResources().getString(R.string.toast_system_exit));
                mExitTime = System.currentTimeMillis();
            }else{
                BaseApplication.getInstance().applicationExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finishPage(Boolean agree) {
        // Consent is written to preferences before m_fsm.step, so the next launch starts with
        // m_privacyOk true; a refusal finishes this screen without saving anything.
        if (agree) {
            //保存隐私协议弹框同意状态
            SharedPreferencesUtil.saveBoolean(KEY_PRIVACY_OK, true);
            m_privacyOk = true;
            if (m_privacyPolicyDialog != null) {
                m_privacyPolicyDialog.dismiss();
            }
            m_fsm.step();
        } else {
            WelcomeActivity.this.finish();
        }
    }

    private void inits() {
        //是否首次启动
        m_isFirst = SharedPreferencesUtil.readBoolean(KEY_IS_FIRST, true);
        // The first-launch flag is cleared only once consent and the full permission grant are
        // both recorded, so a launch after refused permissions stays a first launch.
        if(m_isFirst && m_permissionsOk && m_privacyOk){
            SharedPreferencesUtil.saveBoolean(KEY_IS_FIRST, false);
        }

        AppApplication.getInstance().initThirdSdk();

        // isJump starts false, so this call retries each second until requestValidator's answer
        // allows the jump, or the retries run out. The count starts here, as a pause for the
        // permission dialog may have set it past the limit.
        retrytimes = 0;
        jumpNextActivity();
        requestValidator();
    }

    private void showPolicyDialog() {
        if(m_privacyPolicyDialog == null){
            m_privacyPolicyDialog = new PrivacyPolicyDialog();
        }
        m_privacyPolicyDialog.setDismissDialogs(this);
        m_privacyPolicyDialog.show(getSupportFragmentManager());
    }

    private void checkPermissions() {
        boolean privacyRefuse = SharedPreferencesUtil.readBoolean(KEY_PRIVACY_REFUSE,false);
        // After an earlier refusal, the permission dialog is not shown again; the state machine
        // moves on by nextStep instead of step.
        if(privacyRefuse){
            m_fsm.nextStep();
        }else{
            ActivityCompat.requestPermissions(this, PERMISSION_LIST, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int allGrantNum = 0;
        // Check for permissions
        if (requestCode == REQUEST_CODE_PERMISSION) {
            for(int i=0 ;i < permissions.length ; i++){
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    allGrantNum++;
                }
            }
            // With five requested and one denied, the count is 4, which is below 5, so the refusal
            // is saved and inits runs straight away without the state machine; on the next launch,
            // checkPermissions sees KEY_PRIVACY_REFUSE.
            if(allGrantNum >= PERMISSION_LIST.length) {
                SharedPreferencesUtil.saveBoolean(KEY_PERMISSIONS_OK, true);
                m_permissionsOk = true;
                m_fsm.step();
            }else{
                //保存请求权限拒绝状态
                SharedPreferencesUtil.saveBoolean(KEY_PRIVACY_REFUSE, true);
                inits();
            }
        }
    }
}

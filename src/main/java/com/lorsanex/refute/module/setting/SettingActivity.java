/*
 * Hosts SettingFragment in the body container under a header that shows the settings title.
 * onCreate first places the fragment, then fills the header and wires its back button. The back
 * button and the Back key both call finish directly, with no custom transition.
 */
package com.lorsanex.refute.module.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsanex.common.BaseActivity;
import com.lorsanex.refute.R;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    private TextView m_txtTitle;
    private LinearLayout m_btnBack;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fg = new SettingFragment();
        // savedInstanceState is not checked, so every onCreate builds a new SettingFragment, and
        // replace removes any fragment already in the container.
        ft.replace(R.id.body, fg);
        // commit is asynchronous, so the fragment's view appears after onCreate returns.
        ft.commit();

        initView();
        initListener();
    }

    private void initView() {
        m_txtTitle = findViewById(R.id.head_title);
        m_txtTitle.setText(R.string.setting_title);
        m_btnBack = findViewById(R.id.news_content_head_back_layout);
    }

    private void initListener() {
        m_btnBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.news_content_head_back_layout) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // After finish, the Back event still goes on to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onAsyncData(String flag, JSONObject result) {

    }

}

/*
 * Home screen that maps each menu icon, the search bar and the settings button to a screen to
 * open. onCreate inflates the layout, then initView looks up the views, and initListener makes
 * this activity the one click handler, so onClick picks the target by view id. Three menus open
 * CommonContentActivity through jumpNextActivity with a channel id and a title. The database menu
 * opens TopNewsActivity with its own extras.
 */
package com.lorsanex.refute;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.module.activity.CommonContentActivity;
import com.lorsanex.refute.module.report.ReportSubmitActivity;
import com.lorsanex.refute.module.search.SearchActivity;
import com.lorsanex.refute.module.setting.SettingActivity;
import com.lorsanex.refute.module.topnews.TopNewsActivity;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    private ImageView reportMenu;
    private ImageView learnMenu;
    private ImageView rumourDatabaseMenu;
    private ImageView knowledgeMenu;
    private ImageView eventMenu;
    private LinearLayout searchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run first, because initListener calls methods on the fields it fills, and
        // those would still be null otherwise.
        initView();
        initListener();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Each case starts its own screen, and none calls finish, so this activity stays on the
        // back stack.
        switch (view.getId()){
            case R.id.main_setting:
                intent = new Intent(mContext,SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_jb:
                intent = new Intent(this,ReportSubmitActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_learn:
                jumpNextActivity("11180189","我要学习");
                break;
            case R.id.menu_ai:
                // Unlike the other menus, this one passes TopNewsActivity the extra keys OptionId,
                // OptionName and isJump instead of channelAddress and acTitle.
                intent = new Intent(this, TopNewsActivity.class);
                intent.putExtra("OptionId","11187149");
                intent.putExtra("OptionName","辟谣数据库");
                intent.putExtra("isJump",false);
                startActivity(intent);
                break;
            case R.id.menu_know:
                jumpNextActivity("ccf7bad9d87f4a3ca96e98129e2f99e0","知识辟谣");
                break;
            case R.id.menu_event:
                jumpNextActivity("7f51aa0c9ea74951a69f8b42be9a92dc","事件辟谣");
                break;
            case R.id.search_layout:
                intent = new Intent(mContext,SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAsyncData(String route, JSONObject data) {

    }

    private void initView(){
        reportMenu = (ImageView) findViewById(R.id.menu_jb);
        learnMenu = (ImageView) findViewById(R.id.menu_learn);
        rumourDatabaseMenu = (ImageView) findViewById(R.id.menu_ai);
        knowledgeMenu = (ImageView) findViewById(R.id.menu_know);
        eventMenu = (ImageView) findViewById(R.id.menu_event);
        searchLayout = (LinearLayout)findViewById(R.id.search_layout);
    }

    private void initListener(){
        reportMenu.setOnClickListener(this);
        learnMenu.setOnClickListener(this);
        rumourDatabaseMenu.setOnClickListener(this);
        knowledgeMenu.setOnClickListener(this);
        eventMenu.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // The settings view is not kept in a field; it is looked up only here to attach the
        // listener.
        findViewById(R.id.main_setting).setOnClickListener(this);
    }
    /**
     * Puts the channel id (column) and the screen title (colName) into the channelAddress and
     * acTitle extras, then starts CommonContentActivity.
     */
    private void jumpNextActivity(String column,String colName){
        Intent intent = new Intent(this,CommonContentActivity.class);
        intent.putExtra("channelAddress",column);
        intent.putExtra("acTitle",colName);
        startActivity(intent);
    }


}

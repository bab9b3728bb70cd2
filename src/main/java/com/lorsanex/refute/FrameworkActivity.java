/*
 * Main screen with a five-tab bottom bar that swaps one fragment per tab into the center
 * container. onCreate binds the views and loads the icon drawables. It then builds the tab
 * fragments from NewsFragmentDataManager and registers this activity as the click listener for
 * every tab button, its wrapping layout, the settings button and the search bar. onClick first
 * checks the double-click window: a second click within TIME_OUT ms goes to onDoubleClick, which
 * can scroll the shown news tab to the top, and any other click navigates. mNewsTabPos records the
 * tab on screen, and both setChangeFragment and onDoubleClick depend on it.
 */
package com.lorsanex.refute;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.fragment.sub.NewsHomeFragment;
import com.lorsanex.common.view.ChangeImageView;
import com.lorsanex.common.view.ChangeRadioButton;
import com.lorsanex.common.view.event.OnDoubleClickListener;
import com.lorsanex.refute.model.NewsFragmentDataManager;
import com.lorsanex.refute.module.report.ReportFragment;
import com.lorsanex.refute.module.search.SearchActivity;
import com.lorsanex.refute.module.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrameworkActivity extends BaseActivity implements OnDoubleClickListener {
    private ImageView m_btnSetting;
    private LinearLayout mSearchButton;
    /**
     * The order in which init adds buttons defines the tab index 0 to 4, which is also the pair
     * index into RADIO_VIEW_IMG and localLabelBitmapDrawables.
     */
    private List<RadioButton> mRadioButtons = new ArrayList<>();
    //主要Fragment
    private Fragment firstFragment;
    private Fragment secondFragment;
    private Fragment thirdFragment;
    private Fragment fourthFragment;
    private Fragment reportFragment;

    private RelativeLayout mCenterLayout;

    private RadioButton mRadioNews;             //新闻
    private RadioButton mRadioLiving;
    private RadioButton mRadioStockState;
    private RadioButton mRadioSetting;
    private RadioButton mRadioReport;

    private RelativeLayout mRadioNewsLayout;
    private RelativeLayout mRadioLivingLayout;
    private RelativeLayout mRadioStockStateLayout;
    private RelativeLayout mRadioSettingLayout;
    /**
     * Index of the tab currently shown. It starts at 0 to match the first fragment that
     * initFragment commits.
     */
    private int mNewsTabPos = 0;
    /**
     * Time in ms of the last click handled as a single click. It is reset to 0 after a double
     * click, so a third quick click counts as a new single click.
     */
    private Long m_lastClickTime = 0L;

    /**
     * Two entries per tab: the selected icon at 2i and the unselected icon at 2i+1. For example,
     * the report tab (index 4) uses entries 8 and 9. There must be two entries per element of
     * mRadioButtons, or initFrameData indexes past the end.
     */
    private static final int[] RADIO_VIEW_IMG = new int[]{
            R.drawable.menu1_pressed,
            R.drawable.menu1,
            R.drawable.menu2_pressed,
            R.drawable.menu2,
            R.drawable.menu3_pressed,
            R.drawable.menu3,
            R.drawable.menu4_pressed,
            R.drawable.menu4,
            R.drawable.menu_report_pressed,
            R.drawable.menu_report
    };

    private List<Drawable> localLabelBitmapDrawables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framework);
        // Order matters: init must fill mRadioButtons before initFrameData loops over it, and
        // initFrameData ends in setRadioCheck, which needs the drawables loaded by that same loop.
        init();
        initFrameData();
        initListener();
        handlerIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to an already running instance goes through the same handler as the
        // launching intent.
        handlerIntent(intent);

    }

    public void handlerIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
    }

    private void initFrameData() {
        Resources res = getBaseContext().getResources();
        localLabelBitmapDrawables = new ArrayList<>();
        // With five buttons this loop adds ten drawables, keeping the selected-then-unselected
        // order of RADIO_VIEW_IMG.
        for (int i = 0; i < mRadioButtons.size(); i++) {
            Drawable selectDrawable = res.getDrawable(RADIO_VIEW_IMG[i * 2]);
            Drawable unSelectDrawable = res.getDrawable(RADIO_VIEW_IMG[i * 2 + 1]);
            localLabelBitmapDrawables.add(selectDrawable);
            localLabelBitmapDrawables.add(unSelectDrawable);
        }

        initFragment();
    }

    @Override
    protected void onAsyncData(String tag, JSONObject data) {

    }

    private void init() {
        // These casts assume the layout uses ChangeRadioButton and ChangeImageView for these ids;
        // any other view type throws ClassCastException here.
        mCenterLayout = (RelativeLayout) findViewById(R.id.center_layout);
        mRadioNews = (ChangeRadioButton) findViewById(R.id.radio_news);
        mRadioLiving = (ChangeRadioButton) findViewById(R.id.radio_living);
        mRadioStockState = (ChangeRadioButton) findViewById(R.id.radio_stock_state);
        mRadioSetting = (ChangeRadioButton) findViewById(R.id.radio_setting);
        mRadioReport = (ChangeRadioButton) findViewById(R.id.radio_report);
        mRadioNewsLayout = (RelativeLayout) findViewById(R.id.radio_news_layout);
        mRadioLivingLayout = (RelativeLayout) findViewById(R.id.radio_living_layout);
        mRadioStockStateLayout = (RelativeLayout) findViewById(R.id.radio_stock_state_layout);
        mRadioSettingLayout = (RelativeLayout) findViewById(R.id.radio_setting_layout);

        mRadioButtons.add(mRadioNews);
        mRadioButtons.add(mRadioLiving);
        mRadioButtons.add(mRadioStockState);
        mRadioButtons.add(mRadioSetting);
        mRadioButtons.add(mRadioReport);
        m_btnSetting = (ChangeImageView) findViewById(R.id.right_top_button);
        mSearchButton = findViewById(R.id.search_layout);

    }

    private void initListener() {
        mRadioNews.setOnClickListener(this);
        mRadioLiving.setOnClickListener(this);
        mRadioStockState.setOnClickListener(this);
        mRadioSetting.setOnClickListener(this);
        mRadioReport.setOnClickListener(this);
        mRadioNewsLayout.setOnClickListener(this);
        mRadioLivingLayout.setOnClickListener(this);
        mRadioStockStateLayout.setOnClickListener(this);
        mRadioSettingLayout.setOnClickListener(this);
        // The report cell's layout is not kept in a field, so it is looked up again here just to
        // attach the listener.
        findViewById(R.id.radio_report_layout).setOnClickListener(this);
        m_btnSetting.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
    }

    /**
     * Maps the bodyClass name to a new fragment loaded with its baseData, and returns null for any
     * other name. NewsHomeFragment also receives this activity, while ReportFragment receives only
     * the data.
     */
    private Fragment getFragmentBody(NewsFragmentDataManager.NewsFragmentData data) {

        switch (data.bodyClass) {
            case "NewsHomeFragment":
                NewsHomeFragment newsHomeFragment = new NewsHomeFragment();
                newsHomeFragment.setNewsHomeData(data.baseData, this);
                return newsHomeFragment;
            case "ReportFragment":
                ReportFragment reportFragment = new ReportFragment();
                reportFragment.setNewsHomeData(data.baseData);
                return reportFragment;

        }
        return null;
    }

    private void initFragment() {
        // Needs at least five entries, one per tab in order; with fewer, get throws
        // IndexOutOfBoundsException.
        ArrayList<NewsFragmentDataManager.NewsFragmentData> modelDatas = NewsFragmentDataManager.getInstance().getModelDatas();
        if (firstFragment == null) {
            firstFragment = getFragmentBody(modelDatas.get(0));
        }

        if (secondFragment == null) {
            secondFragment = getFragmentBody(modelDatas.get(1));
        }

        if (thirdFragment == null) {
            thirdFragment = getFragmentBody(modelDatas.get(2));
        }

        if (fourthFragment == null) {
            fourthFragment = getFragmentBody(modelDatas.get(3));
        }
        if (reportFragment == null) {
            reportFragment = getFragmentBody(modelDatas.get(4));
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // This first replace is not added to the back stack, so it is the base state that back
        // presses return to.
        fragmentTransaction.replace(R.id.center_layout, firstFragment);
        fragmentTransaction.commit();

        // Highlights tab 0 so the bar agrees with the default mNewsTabPos.
        setRadioCheck(0);
    }

    /**
     * Returns a new, uncommitted transaction; the caller must add its operations and commit it.
     */
    public FragmentTransaction getFragmentTransaction() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        return fragmentManager.beginTransaction();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Example: clicks at 1000 and 1150 ms differ by 150, which is under 200, so the second
        // click is a double click. Clicks at 1000 and 1300 are both single clicks, and the stored
        // time becomes 1300. The first click of a double still ran its single-click action.
        long clickTime = System.currentTimeMillis();
        //双击事件的处理
        if (clickTime - m_lastClickTime < TIME_OUT) {
            /*要处理的双击事件*/
            m_lastClickTime = 0L;
            onDoubleClick(v);
            // Returning here means the second click of a pair never navigates or opens another
            // activity.
            return;
        }
        m_lastClickTime = clickTime;

        switch (id) {
            case R.id.right_top_button:
                Intent intent = new Intent();
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
                break;
            // Each tab button and its wrapping layout share one action, so a click anywhere in the
            // cell switches the tab.
            case R.id.radio_news_layout:
            case R.id.radio_news:
                setChangeFragment(0, firstFragment);
                break;
            case R.id.radio_living_layout:
            case R.id.radio_living:
                setChangeFragment(1, secondFragment);
                break;
            case R.id.radio_stock_state_layout:
            case R.id.radio_stock_state:
                setChangeFragment(2, thirdFragment);
                break;
            case R.id.radio_setting_layout:
            case R.id.radio_setting:
                setChangeFragment(3, fourthFragment);
                break;
            case R.id.radio_report_layout:
            case R.id.radio_report:
                setChangeFragment(4, reportFragment);
                break;
            case R.id.search_layout:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 双击事件
     *
     * @param view
     */
    @Override
    public void onDoubleClick(View view) {
        // Acts only if the tapped tab is already shown and its fragment is a NewsHomeFragment;
        // report and settings-button ids fall through to default. The first click of the pair has
        // already switched tabs, so by the time this runs mNewsTabPos normally equals the tapped
        // tab.
        switch (view.getId()) {
            case R.id.radio_news:
            case R.id.radio_news_layout:
                if (0 == mNewsTabPos && firstFragment instanceof NewsHomeFragment) {
                    ((NewsHomeFragment) firstFragment).scrollToTop();
                }
                break;
            case R.id.radio_living:
            case R.id.radio_living_layout:
                if (1 == mNewsTabPos && secondFragment instanceof NewsHomeFragment) {
                    ((NewsHomeFragment) secondFragment).scrollToTop();
                }
                break;
            case R.id.radio_stock_state_layout:
            case R.id.radio_stock_state:
                if (2 == mNewsTabPos && thirdFragment instanceof NewsHomeFragment) {
                    ((NewsHomeFragment) thirdFragment).scrollToTop();
                }
                break;
            case R.id.radio_setting:
            case R.id.radio_setting_layout:
                if (3 == mNewsTabPos && fourthFragment instanceof NewsHomeFragment) {
                    ((NewsHomeFragment) fourthFragment).scrollToTop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when pos is already shown, so repeated single clicks on the current tab cause
     * no transaction. mNewsTabPos is set before the transaction, and setRadioCheck runs even if
     * the try block throws, because the exception is caught.
     */
    private void setChangeFragment(int pos, Fragment newFragment) {
        if (mNewsTabPos != pos) {
            mNewsTabPos = pos;
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            try {
                fragmentTransaction.replace(R.id.center_layout, newFragment);
                // Each switch is pushed onto the back stack, so the back button reverses fragment
                // replacements one at a time.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } catch (Exception e) {
            }
            setRadioCheck(pos);
        }
    }

    /**
     * For every tab, uses the selected icon (2i) and selected text color when i equals pos, and
     * otherwise the unselected icon (2i+1) and grey text. For example, pos 2 gives tab 2 drawable
     * 4 and gives every other tab its odd entry.
     */
    private void setRadioCheck(int pos) {
        for (int i = 0; i < mRadioButtons.size(); i++) {
            Drawable drawable;
            if (pos == i) {
                drawable = localLabelBitmapDrawables.get(i * 2);
                mRadioButtons.get(i).setTextColor(Color.parseColor("#0a59d8"));
            } else {
                drawable = localLabelBitmapDrawables.get(i * 2 + 1);
                mRadioButtons.get(i).setTextColor(Color.parseColor("#9d9fb4"));
            }
            // setCompoundDrawables draws using the drawable's own bounds, so without setting them
            // to the intrinsic size the icon would have empty bounds and not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mRadioButtons.get(i).setCompoundDrawables(null, drawable, null, null); //设置顶部图标
        }
    }
}

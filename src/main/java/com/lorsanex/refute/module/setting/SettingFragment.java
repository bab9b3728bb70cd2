/*
 * Shows the settings screen, loading three saved preferences (picture-saving mode, word size and
 * quick search) from SharedPreferencesUtil into button states and saving them again when the user
 * taps. A single cached instance and a cached root view mean the layout is inflated and wired only
 * once; later onCreateView calls detach that view from its old parent and return it. Each setting
 * has a two-argument change method that restyles its buttons and saves only when the flag is true.
 * initData passes false, so loading does not rewrite storage, while the one-argument wrappers used
 * by onClick pass true. The collection and about-us rows open other activities with a slide
 * transition.
 */
package com.lorsanex.refute.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.BaseFragment;
import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.common.utils.Tool;
import com.lorsanex.refute.R;
import com.lorsanex.refute.module.login.LoginActivity;

import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Preference keys under which the settings are stored: word size as an int, the other two as
     * booleans.
     */
    public static final String KEY_SETTING_NO_PICTURE = "setting_no_picture";
    public static final String KEY_SETTING_WORD_SIZE = "setting_word_size";
    public static final String KEY_SETTING_SEARCH_QUICK = "setting_search_quick";

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static SettingFragment m_instance;
    /**
     * Kept across onCreateView calls so the layout is built once and the button states it shows
     * survive.
     */
    private View m_view;
    /**
     * Selected buttons use the blue background with white text, and unselected ones swap the two
     * colors.
     */
    private int m_selectBgColor;
    private int m_selectTxtColor;
    private TextView m_version;

    private RelativeLayout m_layoutCollection, //收藏
            m_layoutAboutUs,//关于我们
            m_layoutWordSize,//字体大小
            m_layoutNoPicture,//省流量
            m_layoutStartupPage,//启动页
            m_layoutSearchQuick;//快速启动搜索

    private Button m_btnSmall, m_btnMiddle, m_btnBig, m_btnOnNoPicture, m_btnOffNoPicture,
            m_btnOnStartupPage, m_btnOffStartupPage,
            m_btnOnSearchQuick, m_btnOffSearchQuick;

    public static SettingFragment getInstance() {
        if (m_instance == null) {
            m_instance = new SettingFragment();
        }
        return m_instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is inherited from BaseFragment and must be set here, because initView reads
        // colors through it.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view has to leave its old container
        // before the framework attaches it again. Otherwise addView throws IllegalStateException.
        if (null != m_view) {
            ViewGroup parent = (ViewGroup) m_view.getParent();
            if (parent != null) {
                parent.removeView(m_view);
            }
            return m_view;
        }

        m_view = inflater.inflate(R.layout.fragment_setting, null);
        // Order matters: initListener and initData use the fields that initView fills.
        initView();
        initListener();
        initData();
        return m_view;
    }

    @Override
    protected void onAsyncData(String uri, JSONObject jobject) {
    }

    private void initView() {
        m_selectBgColor = ContextCompat.getColor(mContext, R.color.color_title_blue);
        m_selectTxtColor = ContextCompat.getColor(mContext, R.color.color_white);

        m_layoutCollection = m_view.findViewById(R.id.layout_collection);
        m_version = m_view.findViewById(R.id.txt_version);
        m_layoutAboutUs = m_view.findViewById(R.id.layout_about_us);
        m_version.setText(Tool.getAPPVersion(BaseApplication.getInstance().getAppContext()));

        m_btnSmall = m_view.findViewById(R.id.btn_small);
        m_btnMiddle = m_view.findViewById(R.id.btn_middle);
        m_btnBig = m_view.findViewById(R.id.btn_big);

        //省流量模式
        m_btnOnNoPicture = m_view.findViewById(R.id.btn_on_no_picture);
        m_btnOffNoPicture = m_view.findViewById(R.id.btn_off_no_picture);

        //启动页
        m_btnOnStartupPage = m_view.findViewById(R.id.btn_on_startup_page);
        m_btnOffStartupPage = m_view.findViewById(R.id.btn_off_startup_page);
        // The startup-page row is hidden, and its buttons are looked up but get no listeners.
        m_layoutStartupPage = m_view.findViewById(R.id.layout_startup_page);
        //隐藏启动页设置
        m_layoutStartupPage.setVisibility(View.GONE);

        //快速启动搜索
        m_layoutSearchQuick = m_view.findViewById(R.id.layout_search_quick);
        m_btnOnSearchQuick = m_view.findViewById(R.id.btn_on_search_quick);
        m_btnOffSearchQuick = m_view.findViewById(R.id.btn_off_search_quick);
    }

    private void initListener() {
        m_btnSmall.setOnClickListener(this);
        m_btnMiddle.setOnClickListener(this);
        m_btnBig.setOnClickListener(this);

        m_btnOnNoPicture.setOnClickListener(this);
        m_btnOffNoPicture.setOnClickListener(this);

        m_layoutCollection.setOnClickListener(this);
        m_layoutAboutUs.setOnClickListener(this);

        m_btnOnSearchQuick.setOnClickListener(this);
        m_btnOffSearchQuick.setOnClickListener(this);
    }

    private void initData() {
        // Passing false applies stored values without saving them back. The defaults apply when
        // nothing is stored: picture-saving off, word size 1 (middle) and quick search off.
        Boolean isClickChange = false;
        //省流量
        Boolean isNoPicture = SharedPreferencesUtil.readBoolean(KEY_SETTING_NO_PICTURE, false);
        //字体大小
        int wordSize = SharedPreferencesUtil.readInt(KEY_SETTING_WORD_SIZE, 1);
        //快速搜索
        Boolean isSearchQuick = SharedPreferencesUtil.readBoolean(KEY_SETTING_SEARCH_QUICK, false);

        changeNoPicture(isNoPicture, isClickChange);
        changeWordSize(wordSize, isClickChange);
        changeSearchQuick(isSearchQuick, isClickChange);
    }

    @Override
    public void onClick(View view) {
        // Each on/off pair shows only its current state, so tapping the visible button switches to
        // the opposite state. For example, with picture-saving on, only btn_on_no_picture is
        // visible. Tapping it calls changeNoPicture(false), which saves false and shows
        // btn_off_no_picture instead.
        int id = view.getId();
        Boolean off = false;
        Boolean on = true;
        switch (id) {
            case R.id.btn_small:
                changeWordSize(0);
                break;
            case R.id.btn_middle:
                changeWordSize(1);
                break;
            case R.id.btn_big:
                changeWordSize(2);
                break;
            case R.id.layout_collection:
                startActivity(new Intent(mContext, FavoriteActivity.class));
                // overridePendingTransition is called right after startActivity so the slide
                // animation applies to that launch.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.layout_about_us:
                startActivity(new Intent(mContext, LoginActivity.class));
                startActivity(new Intent(mContext, AboutUsActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.btn_on_no_picture:
                changeNoPicture(off);
                break;
            case R.id.btn_off_no_picture:
                changeNoPicture(on);
                break;
            case R.id.btn_on_search_quick:
                changeSearchQuick(off);
                break;
            case R.id.btn_off_search_quick:
                changeSearchQuick(on);
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Same word-size handling as onClick. Returning true consumes the long press for any view,
        // so no click follows it.
        int id = view.getId();
        switch (id) {
            case R.id.btn_small:
                changeWordSize(0);
                break;
            case R.id.btn_middle:
                changeWordSize(1);
                break;
            case R.id.btn_big:
                changeWordSize(2);
                break;
        }
        return true;
    }

    /**
     * Used for user actions, so the new value is always saved.
     */
    private void changeWordSize(int value) {
        changeWordSize(value, true);
    }

    private void changeWordSizeCurrently(int value) {
        changeWordSize(value, true);
        getActivity().recreate();
    }

    // 字体大小：0 小，1 中，2 大
    private void changeWordSize(int value, Boolean isClickChange) {
        // Values outside 0 to 2 are ignored completely: nothing is saved and the buttons keep
        // their current look. A stored 3, for example, leaves all three buttons as the layout drew
        // them.
        if (value != 0 && value != 1 && value != 2) {
            return;
        }
        if (isClickChange) {
            SharedPreferencesUtil.saveInt(KEY_SETTING_WORD_SIZE, value);
        }
        // For value 1, the middle button gets the blue background and white text, while small and
        // big get a white background and blue text.
        m_btnSmall.setBackgroundColor(value == 0 ? m_selectBgColor : m_selectTxtColor);
        m_btnSmall.setTextColor(value == 0 ? m_selectTxtColor : m_selectBgColor);

        m_btnMiddle.setBackgroundColor(value == 1 ? m_selectBgColor : m_selectTxtColor);
        m_btnMiddle.setTextColor(value == 1 ? m_selectTxtColor : m_selectBgColor);

        m_btnBig.setBackgroundColor(value == 2 ? m_selectBgColor : m_selectTxtColor);
        m_btnBig.setTextColor(value == 2 ? m_selectTxtColor : m_selectBgColor);
    }

    private void changeNoPicture(Boolean isOn) {
        changeNoPicture(isOn, true);
    }

    /**
     * isOn is unboxed here and below, so a null value would throw NullPointerException.
     */
    private void changeNoPicture(Boolean isOn, Boolean isClickChange) {
        if (isClickChange) {
            SharedPreferencesUtil.saveBoolean(KEY_SETTING_NO_PICTURE, isOn);
        }

        // Exactly one button of the pair is visible at a time, so that button both shows the state
        // and is the control to flip it.
        m_btnOnNoPicture.setVisibility(isOn ? View.VISIBLE : View.GONE);
        m_btnOffNoPicture.setVisibility(isOn ? View.GONE : View.VISIBLE);
    }

    //快速启动
    private void changeSearchQuick(Boolean isOn) {
        changeSearchQuick(isOn, true);
    }

    private void changeSearchQuick(Boolean isOn, Boolean isClickChange) {
        if (isClickChange) {
            SharedPreferencesUtil.saveBoolean(KEY_SETTING_SEARCH_QUICK, isOn);
        }

        // Same visibility toggle as picture-saving mode, applied to the quick-search pair.
        m_btnOnSearchQuick.setVisibility(isOn ? View.VISIBLE : View.GONE);
        m_btnOffSearchQuick.setVisibility(isOn ? View.GONE : View.VISIBLE);
    }
}

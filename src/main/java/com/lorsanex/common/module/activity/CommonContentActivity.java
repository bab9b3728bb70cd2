/*
 * Opens a screen of news channel pages with sliding tabs above a ViewPager, using the title,
 * channel address and comment flag passed in the launching Intent. Each time the screen resumes it
 * requests a column list over Volley. It keeps the sub-nodes of the node whose option id equals
 * the channel address and builds one NewsHomeFragment page and one tab for each of them. The
 * selected tab index lives in a static field, so a later instance reopens on that tab until a back
 * action resets it to 0. The static comment flag is read by CommonContentFragment.
 */
package com.lorsanex.common.module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.R;
import com.lorsanex.common.adapter.PagerFragmentAdapter;
import com.lorsanex.common.fragment.sub.NewsHomeFragment;
import com.lorsanex.common.model.ColumnBean;
import com.lorsanex.common.model.TrendColumnData;
import com.lorsanex.common.network.JsonObjectRequest;
import com.lorsanex.common.utils.ErrorUtil;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.view.SlidingTab.SlidingTabLayout;
import com.lorsanex.common.view.SlidingTab.adapter.ScrollingTabsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommonContentActivity extends BaseActivity implements View.OnClickListener, SlidingTabLayout.TabColorizer,
        ViewPager.OnPageChangeListener {
    /**
     * Sub-nodes of the matched column node, one per page and tab; the tab adapter is built from
     * this same list.
     */
    private List<TrendColumnData> channels;
    /**
     * initFragment clears and refills this list and then notifies the pager adapter that was built
     * with it.
     */
    private List<Fragment> fragments;

    private SlidingTabLayout mSlidingTabLayout;

    private PagerFragmentAdapter listViewPagerAdapter;

    private Context mContext;
    private ViewPager mPager;
    private RequestQueue mQueue;
    /**
     * These static fields are set from the Intent in onCreate, so the most recently created
     * instance decides their values.
     */
    private static String channelAddress;
    private static String acTitle;
    /**
     * Read by CommonContentFragment when it picks its adapter constructor; it defaults to true
     * when the extra is missing.
     */
    public static boolean comment;
    private ScrollingTabsAdapter mScrollingTabsAdapter;
    /**
     * <pre>
     * 作用: 当前位置的页卡
     * </pre>
     */
    private static int currentPosition;
    private int mScrollState;


    /**
     * Both lists exist before initView, so the pager adapter can be built on an empty fragment
     * list before any data arrives.
     */
    public CommonContentActivity() {
        fragments = new ArrayList<>();
        channels = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_common_layout);
        Intent intent = getIntent();
        acTitle = intent.getStringExtra("acTitle");
        channelAddress = intent.getStringExtra("channelAddress");
        comment = intent.getBooleanExtra("comment", true);
        // initView must run before onResume triggers initData, because the network response ends
        // in initFragment, which uses the pager adapter and the tab layout created here.
        initView();
    }

    @Override
    protected void onAsyncData(String url, JSONObject result) {

    }

    /**
     * Runs on every onResume, so each resume loads the channels again on the one request queue,
     * which onDestroy stops. A null or empty address shows a toast and loads nothing.
     */
    private void initData() {
        if (channelAddress != null && !channelAddress.equals("")) {
            // The queue is created lazily on the first resume and then reused by later resumes.
            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(mContext);
            }
            loadData();
        } else {
            ToastUtil.makeTextAndShow("传参不正常");
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView() {
        mPager = (ViewPager) findViewById(R.id.vp_list);

        ((TextView) findViewById(R.id.head_title)).setText(acTitle);


        mSlidingTabLayout = findViewById(R.id.scrollabletabview);

        // The selected indicator is white and no indicator line is drawn; the colorizer supplies
        // the colors from getIndicatorColor and getDividerColor below.
        mSlidingTabLayout.setSelectedIndicatorColors(0xFFFFFFFF);
        mSlidingTabLayout.setDrawIndicatorLine(false);
        mSlidingTabLayout.setCustomTabColorizer(this);

        // Turns off over-scroll effects on the pager and the tab strip on API level 9 and above.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
            mPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mSlidingTabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // The adapter starts with no pages; pages appear only after a successful response runs
        // initFragment.
        listViewPagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(listViewPagerAdapter);
        mPager.addOnPageChangeListener(this);


        findViewById(R.id.news_content_head_back).setOnClickListener(this);
        findViewById(R.id.news_content_head_back_layout).setOnClickListener(this);
    }

    private void loadData() {
        // Only the host part of the URL varies; channelAddress is not sent and is used only to
        // pick a node from the response.
        String url = BaseApplication.COLUMN_HOST + "/nodup/nodupdate?name=piyao&spid=11179634&version=0";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                // The response is parsed with Gson, and the first node whose option id equals
                // channelAddress wins; break skips the rest. When nodes is null or nothing
                // matches, the current pages stay as they are.
                ColumnBean channelInfo = gson.fromJson(response.toString(), ColumnBean.class);
                if (channelInfo.getNodes() != null) {
                    for (TrendColumnData node :
                            channelInfo.getNodes()) {
                        if (channelAddress.equals(node.getOptionId())) {
                            channels.clear();
                            channels.addAll(node.getSubNode());
                            initFragment();
                            break;
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // ErrorUtil states 0 and 1 show the network message and state 2 shows the data
                // message; any other state shows nothing.
                int state = ErrorUtil.VolleyErrorState(error);
                switch (state) {
                    case 0:
                    case 1:
                        ToastUtil.showToast(R.string.net_error);
                        break;
                    case 2:
                        ToastUtil.showToast(R.string.data_error);
                        break;
                }
            }
        }, false);
        mQueue.add(jsonObjectRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            // The queue is null here when the channel address was missing, because then initData
            // never created it.
            mQueue.stop();
        }
    }


    /**
     * <pre>
     * initFragment 作用: 初始化页卡
     * </pre>
     */
    private void initFragment() {
        // Builds the pages in channel order, so page i, tab i and channel i always refer to the
        // same entry.
        fragments.clear();
        for (int i = 0; i < channels.size(); i++) {
            NewsHomeFragment fragment = new NewsHomeFragment();
            fragment.setNewsHomeChannelBean(channels.get(i), "1");
            fragments.add(fragment);
        }

        // The adapter is notified before the tabs are bound, so setViewPager sees the new page
        // count.
        listViewPagerAdapter.notifyDataSetChanged();
        initScrollableTabs(mPager);
    }

    /**
     * <pre>
     *  作用: 初始化头部栏目
     *      @param viewpager
     * </pre>
     */
    private void initScrollableTabs(ViewPager viewpager) {


        mScrollingTabsAdapter = new ScrollingTabsAdapter(this, channels);


        mSlidingTabLayout.setAdapter(mScrollingTabsAdapter);
        mSlidingTabLayout.setViewPager(viewpager);

        // Marks the tab at the static currentPosition as selected. If currentPosition is not below
        // the tab count, no tab is marked selected.
        if (channels.size() > 0) {
            int tabCount = channels.size();

            for (int i = 0; i < tabCount; i++) {
                if (i == currentPosition) {
                    mSlidingTabLayout.setSelect(i, true);
                } else {
                    mSlidingTabLayout.setSelect(i, false);
                }
            }
        }
        mSlidingTabLayout.setCustomTabColorizer(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Returns early before the tabs exist (count 0) or when the pager reports a position that
        // has no tab.
        int tabCount = mSlidingTabLayout.getTabStrip().getChildCount();
        if (tabCount == 0 || position < 0 || position >= tabCount) {
            return;
        }

        mSlidingTabLayout.getTabStrip().onViewPagerPageChanged(position, positionOffset);

        View selectedTitle = mSlidingTabLayout.getTabStrip().getChildAt(position);
        // The strip follows the drag in proportion; for example, an offset of 0.5 on a 200 px tab
        // scrolls 100 px past the start of that tab.
        int extraOffset = (selectedTitle != null)
                ? (int) (positionOffset * selectedTitle.getWidth())
                : 0;

        mSlidingTabLayout.scrollToTab(position, extraOffset);
    }

    @Override
    public void onPageSelected(int position) {
        //下面保证了tabs的颜色和字体下划线的位置与ViewPager的选择位置相同
        if (mSlidingTabLayout != null) {

            // When mScrollState equals SCROLL_STATE_IDLE, the indicator and the strip jump
            // straight to the page with no offset.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mSlidingTabLayout.getTabStrip().onViewPagerPageChanged(position, 0f);
                mSlidingTabLayout.scrollToTab(position, 0);
            }
            // 处理选择页面对应的头部
            int tabCount = fragments.size();
            for (int i = 0; i < tabCount; i++) {
                if (mPager.getCurrentItem() == i) {
                    mSlidingTabLayout.setSelect(position, true);
                } else {
                    mSlidingTabLayout.setSelect(i, false);
                }
                currentPosition = position;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Both back views finish the screen and reset the static tab index, so the next launch
        // starts on the first tab.
        if (v.getId() == R.id.news_content_head_back || v.getId() == R.id.news_content_head_back_layout) {
            CommonContentActivity.this.finish();
            currentPosition = 0;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key does the same reset, then still passes the event on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            currentPosition = 0;
            CommonContentActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getIndicatorColor(int position) {
        // Every tab gets the same opaque red indicator; the divider color has alpha 0, so dividers
        // are invisible.
        return 0xffff0000;


    }

    @Override
    public int getDividerColor(int position) {
        return 0x00000000;

    }
}

/*
 * Builds a row of swipeable pages with a matching tab strip from a channel list fetched over the
 * network. onCreate sends a GET request through requestData, and the JSON response handled in
 * onAsyncData is parsed with Gson into channels. initFragmentView then turns each kept channel
 * into a child fragment and rebuilds the tabs over the same trimmed list. onCreateView inflates
 * the pager once and reuses that view on later calls. The page-change callbacks keep the strip's
 * indicator, scroll position and selected tab in step with the pager.
 */
package com.lorsanex.common.fragment.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.BaseFragment;
import com.lorsanex.common.R;
import com.lorsanex.common.adapter.PagerFragmentAdapter;
import com.lorsanex.common.fragment.sub.NewsHomeFragment;
import com.lorsanex.common.fragment.sub.PictureFragment;
import com.lorsanex.common.model.ColumnBean;
import com.lorsanex.common.model.TrendColumnData;
import com.lorsanex.common.view.SlidingTab.SlidingTabLayout;
import com.lorsanex.common.view.SlidingTab.adapter.ScrollingTabsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 横向滚动的ViewPager
 * 
 */
@Deprecated
public class FragmentWithChannel extends BaseFragment implements View.OnClickListener,
		SlidingTabLayout.TabColorizer,ViewPager.OnPageChangeListener {
	private View mView;
	private SlidingTabLayout mSlidingTabLayout;
	private ViewPager mPager;
	private static FragmentWithChannel instance;
	private PagerFragmentAdapter listViewPagerAdapter;
	/**
	 * After initFragmentView this list matches fragments index by index, because each kept channel
	 * adds exactly one page and each skipped channel is removed.
	 */
	private List<TrendColumnData> channels = new ArrayList<TrendColumnData>();
	/**
	 * Static and set only when getInstance creates a new fragment; it is placed into the request
	 * URL.
	 */
	private static String mSpid;
	private ScrollingTabsAdapter mScrollingTabsAdapter;
	/**
	 * Handed to the adapter in onCreateView; initFragmentView refills it and then notifies the
	 * adapter.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The last state reported by onPageScrollStateChanged, which onPageSelected reads.
	 */
	private int mScrollState;

	/**
	 * Single shared instance while its host lives: its first call's spid is kept, and later
	 * calls return that fragment and ignore their argument. Once it is destroyed, the next call
	 * makes a new one.
	 */
	public static FragmentWithChannel getInstance(String spid) {
		if (instance == null) {
			instance = new FragmentWithChannel();
			mSpid=spid;
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("这个类理应被废弃了");
		mContext = getActivity();
		mQueue = Volley.newRequestQueue(getActivity());
		downLoadColumnData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared instance is let go with its host, so the next host gets a new one.
		if (instance == this) instance = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across calls. It must be detached from its old parent first, because a
		// View can have only one parent and adding it again would throw IllegalStateException.
		if (mView != null) {
			if (mView.getParent() != null) {
				ViewGroup parent = (ViewGroup) mView.getParent();
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.view_pager, null);
			mPager = (ViewPager) mView.findViewById(R.id.vp_list);
			mSlidingTabLayout = (SlidingTabLayout) mView.findViewById(R.id.scrollabletabview);
			mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.indicator));
			mSlidingTabLayout.setBackgroundColor(Color.parseColor("#4689FF"));
			
			mSlidingTabLayout.setDrawIndicatorLine(false);
			mSlidingTabLayout.setCustomTabColorizer(this);
			// Build.VERSION.SDK is a string, so it is parsed before the comparison with API level
			// 9; the overscroll glow is then turned off on the pager and the strip.
			if (Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.GINGERBREAD) {
				mPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
				mSlidingTabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
			listViewPagerAdapter = new PagerFragmentAdapter(getChildFragmentManager(), fragments);
			mPager.setAdapter(listViewPagerAdapter);
			mPager.addOnPageChangeListener(this);
		}
		return mView;
	}

	/**
	 * 栏目下载
	 */
	private void downLoadColumnData() {
        // For example, with spid "abc" the query ends "?name=piyao&spid=abc&version=0"; a null
        // mSpid is written as "spid=null".
        String url = BaseApplication.CHANNEL_FEED_HOST + "/nodup/nodupdate?name=" + "piyao" + "&spid=" + mSpid + "&version=0";
        requestData(Request.Method.GET, url, null);
	}

	@Override
	protected void onAsyncData(String tag, JSONObject response) {
	    Gson gson = new Gson();
		ColumnBean columnBean = gson.fromJson(response.toString(), ColumnBean.class);
		// Each response replaces the whole list, so a repeated request does not add duplicate
		// channels.
		channels.clear();
		channels.addAll(columnBean.getNodes());

		if (channels != null && channels.size() > 0) {

			initFragmentView();
		}

	}
	private void initFragmentView() {
		fragments.clear();
		if (channels != null && channels.size() > 0) {
			// After a removal, i-- makes the loop look again at the same index, which now holds
			// the next channel. For example, types [1, 4, 2] give i=0 a news page, remove the type
			// 4 channel at i=1, and then revisit i=1 to give the "2" a picture page, leaving two
			// channels and two pages.
			for (int i = 0; i < channels.size(); i++) {
				// Type "2" gets a picture page and types 4, 7 and 9 get none: those leave channels,
				// so the tabs below are built from the channels that got a page.
				if("2".equals(channels.get(i).getOptionType())){
					PictureFragment imageFragment=new PictureFragment();
					imageFragment.setNewsHomeChannelBean(channels.get(i));
					fragments.add(imageFragment);
				}
				else if("4".equals(channels.get(i).getOptionType())||"7".equals(channels.get(i).getOptionType())||"9".equals(channels.get(i).getOptionType())){
					// 这些类型的栏目不生成页面
					channels.remove(i--);
				}else{
					NewsHomeFragment fragment=new NewsHomeFragment();
					fragment.setNewsHomeChannelBean(channels.get(i),channels.get(i).getOptionType());
					fragments.add(fragment);		
				}

			}
		}
		// The adapter is notified only after the list is refilled, and the tabs are built
		// afterwards so they use the trimmed channel list.
		listViewPagerAdapter.notifyDataSetChanged();
		initScrollableTabs(mPager);
	}
	private void initScrollableTabs(ViewPager viewPager) {

		mScrollingTabsAdapter = new ScrollingTabsAdapter(getActivity(), channels);
		mSlidingTabLayout.setAdapter(mScrollingTabsAdapter);
		mSlidingTabLayout.setViewPager(viewPager);
		if (channels.size() > 0) {
			// Tab 0 is marked selected and the tabs after it unselected, up to index size-2; for
			// example, with 4 channels i runs 0, 1, 2.
			for (int i = 0, len = channels.size() - 1; i < len; i++) {
				mSlidingTabLayout.setSelect(i, (i == 0) ? true : false);
			}
		}
		mSlidingTabLayout.setCustomTabColorizer(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getIndicatorColor(int position) {
		// The same color is returned for every position.
		return getResources().getColor(R.color.tab_default);
	}

	@Override
	public int getDividerColor(int position) {
		// Transparent, so the dividers between tabs do not show.
		return Color.TRANSPARENT;
	}


	@Override
	public void onPageSelected(int position) {
		if (mSlidingTabLayout != null) {
			// During a swipe onPageScrolled already moves the strip, so the strip is snapped here
			// only when the pager is idle, with zero offset.
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				mSlidingTabLayout.getTabStrip().onViewPagerPageChanged(position, 0f);
				mSlidingTabLayout.scrollToTab(position, 0);
			}
			int count = channels.size();
			for (int i = 0; i < count; i++) {
				// The tab at the pager's current item is marked selected and every other tab up to
				// channels.size() is cleared.
				if (mPager.getCurrentItem() == i ) {
					mSlidingTabLayout.setSelect(position, true);
				} else {
					mSlidingTabLayout.setSelect(i, false);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		int tabStripChildCount = mSlidingTabLayout.getTabStrip().getChildCount();
		// Returns early before any tabs are built, and for any position that is not an index into
		// the strip's children.
		if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
			return;
		}

		mSlidingTabLayout.getTabStrip().onViewPagerPageChanged(position, positionOffset);

		View selectedTitle = mSlidingTabLayout.getTabStrip().getChildAt(position);
		// For example, an offset of 0.5 on a tab 200 px wide gives 100, which scrolls the strip
		// halfway across that tab.
		int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
		mSlidingTabLayout.scrollToTab(position, extraOffset);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Saved so that onPageSelected can tell whether a swipe is still under way.
		mScrollState = state;
	}



}

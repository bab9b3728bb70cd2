/*
 * Lists reports stored in a local cache file named report_history. onCreate shows the loading
 * layout and reads the file. It then builds the adapter over the loaded list, hides the loading
 * layout, and shows an empty message instead of the list when nothing was loaded. Pull-to-refresh
 * rereads the file and hands the new list to the adapter. Load-more does nothing, and the
 * onAsyncData override ignores any response.
 */
package com.lorsanex.refute.module.report;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.utils.FileUtil;
import com.lorsanex.common.utils.StringUtil;
import com.lorsanex.common.view.SwipeRecyclerView;
import com.lorsanex.refute.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportHistoryActivity extends BaseActivity implements SwipeRecyclerView.OnLoadMoreListener, SwipeRecyclerView.OnRefreshListener, View.OnClickListener {

	private SwipeRecyclerView mNewsContentListView;

	private TextView mEmptyView;

	private LinearLayout m_btnBack;

	private List<NewsContentSection> mContentSections = new ArrayList<>();

	private ReportHistoryAdapter newsHomeAdapter;

	private LinearLayout mLoadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_history);
		mLoadingLayout = findViewById(R.id.dynamic_layout_isloading);
		mLoadingLayout.setVisibility(View.VISIBLE);
		// Runs before initView, while the adapter and list view are still null. Its null checks
		// mean it only replaces mContentSections, which initView then hands to the adapter.
		getHistoryData();
		initView();
		initListener();
	}

	@Override
	protected void onAsyncData(String url, JSONObject response) {

	}

	private void initView() {
		m_btnBack = findViewById(R.id.news_content_head_back_layout);
		mEmptyView = findViewById(R.id.dynamic_empty_view);
		mNewsContentListView = findViewById(R.id.news_content);
		newsHomeAdapter = new ReportHistoryAdapter(mContentSections, this, null);
		mNewsContentListView.setAdapter(newsHomeAdapter);
		mLoadingLayout.setVisibility(View.GONE);
		// This check runs once at creation. onRefresh updates only the adapter and leaves these
		// visibility settings unchanged.
		if (mContentSections.size() == 0) {
			mNewsContentListView.setVisibility(View.GONE);
			mEmptyView.setText("暂未找到举报记录");
			mEmptyView.setVisibility(View.VISIBLE);
		}
		TextView textView = findViewById(R.id.head_title);
		textView.setText("举报结果查询");
	}

	private void initListener() {
		m_btnBack.setOnClickListener(this);
		mNewsContentListView.setOnRefreshListener(this);
		mNewsContentListView.setOnLoadMoreListener(this);
	}

	@Override
	public void onRefresh() {
		// Turns the spinner on if the gesture did not, so that getHistoryData can switch it off
		// once the file has been read.
		if (!mNewsContentListView.isRefreshing()) {
			mNewsContentListView.setRefreshing(true);
		}
		getHistoryData();
	}

	@Override
	public void onLoadMore() {

	}

	private void getHistoryData() {
		String response = FileUtil.readFromLocal(getCacheDir().getPath() + "/report_history");
		if (!StringUtil.isEmpty(response)) {
			Gson gson = new Gson();
			// Gson builds a new list instance here. An empty or missing file keeps the previous
			// list.
			mContentSections = gson.fromJson(response, new TypeToken<List<NewsContentSection>>() {}.getType());
		}
		if (mNewsContentListView != null && mNewsContentListView.isRefreshing()) {
			mNewsContentListView.setRefreshing(false);
		}
		// The parsed list is a different object from the one the adapter received in initView, so
		// it is handed over again before the redraw.
		if (newsHomeAdapter != null) {
			newsHomeAdapter.setItemList2(mContentSections);
			newsHomeAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.news_content_head_back_layout:
				finish();
				break;
		}
	}
}

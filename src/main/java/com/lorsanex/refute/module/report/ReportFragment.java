/*
 * Home-screen fragment with three image menus that open the report submission, search and report
 * history screens. The host must call setNewsHomeData or setNewsHomeChannelBean before the
 * fragment resumes, because every onResume builds a list URL from mSection's option id. The
 * onAsyncData override parses a JSON object into NewsContentDataNew and appends each converted
 * section to mContentSections. It then calls loadMenu, which loads a picture into each menu whose
 * section matches one of three fixed document ids.
 */
package com.lorsanex.refute.module.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsanex.common.BaseFragment;
import com.lorsanex.common.model.NewsContentDataNew;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.model.NewsContentSectionNew;
import com.lorsanex.common.model.TrendColumnData;
import com.lorsanex.common.network.GlideApp;
import com.lorsanex.refute.AppApplication;
import com.lorsanex.refute.R;
import com.lorsanex.refute.module.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportFragment extends BaseFragment  implements View.OnClickListener {

	private View layoutView;
	private LayoutInflater mInflater;

	/**
	 * Set through setNewsHomeChannelBean and dereferenced by downLoadListData, so it must be
	 * non-null by the time onResume runs.
	 */
	private TrendColumnData mSection;

	private ImageView menu1, menu2, menu3;

	private String optionType;

	/**
	 * Sections from every successful response are appended to those already held, and nothing in
	 * this class clears the list.
	 */
	private List<NewsContentSection> mContentSections = new ArrayList<>();

	private TextView mEmptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// mContext is inherited and assigned here so that onClick can build its intents.
		mContext = getActivity();
		layoutView = inflater.inflate(R.layout.fragment_report_home_layout, container, false);
		mEmptyView = layoutView.findViewById(R.id.dynamic_empty_view);
		initView();
		initListener();
		return layoutView;
	}

	public void setNewsHomeChannelBean(TrendColumnData section, String optionType) {
		this.mSection = section;
		this.optionType = optionType;
	}

	private void initListener() {
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
	}

	private void initView() {
		menu1 = layoutView.findViewById(R.id.fragment_report_menu1);
		menu2 = layoutView.findViewById(R.id.fragment_report_menu2);
		menu3 = layoutView.findViewById(R.id.fragment_report_menu3);
	}

	@Override
	public void onResume() {
		super.onResume();
		downLoadListData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onAsyncData(String url, JSONObject response) {
		if (response == null) {
			return;
		}
		Gson gson = new Gson();
		NewsContentDataNew contentData = gson.fromJson(response.toString(), NewsContentDataNew.class);
		// Only a status of 0 with a non-null data array adds sections and refreshes the menus. Any
		// other response is dropped without a message.
		if (contentData.getStatus() == 0 && contentData.getData() != null) {
			for (NewsContentSectionNew sectionNew : contentData.getData()) {
				mContentSections.add(NewsContentSection.getSection(sectionNew));
			}
			loadMenu();
		}
	}

	private void loadMenu() {
		for (NewsContentSection section : mContentSections) {
			// Each stored section is compared with three fixed document ids, one per menu. When
			// Glide cannot load the picture, it shows that menu's bundled drawable instead.
			if ("20200414CA1061657E5000012FC116D51140104C".equals(section.getDocID())) {
				GlideApp.with(this).load(section.getPicLinks()).error(R.drawable.main_menu_jb).into(menu1);
			} else if ("20200414CA1061657E500001AE8B35ADE80018F6".equals(section.getDocID())) {
				GlideApp.with(this).load(section.getPicLinks()).error(R.drawable.main_menu_check).into(menu2);
			} else if ("20200414CA1061657E500001293616005FA011A8".equals(section.getDocID())) {
				GlideApp.with(this).load(section.getPicLinks()).error(R.drawable.main_menu_result).into(menu3);
			}
		}
	}






	private void downLoadListData() {
		// Asks for page 1 with pageSize 10 for the option id held in mSection.
		String url = AppApplication.ARTICLE_API_HOST + "/dataplatform/inside/getSingleArticleList?nid=" + mSection.getOptionId() + "&page=1&pageSize=10";

		// Every parameter is already in the query string, and the map argument is null.
		this.requestData(0, url, null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fragment_report_menu1:
				startActivity(new Intent(mContext, ReportSubmitActivity.class));
				break;
			case R.id.fragment_report_menu2:
				startActivity(new Intent(mContext, SearchActivity.class));
				break;
			case R.id.fragment_report_menu3:
				startActivity(new Intent(mContext, ReportHistoryActivity.class));
				break;
		}
	}

	public void setNewsHomeData(String[] section_home_menu) {
		// Expects at least four entries. Index 2 and index 3 go to the TrendColumnData constructor
		// and index 0 becomes the option name, so a shorter array throws
		// ArrayIndexOutOfBoundsException.
		TrendColumnData channelBean = new TrendColumnData(section_home_menu[2], section_home_menu[3]);
		channelBean.setOptionName(section_home_menu[0]);
		setNewsHomeChannelBean(channelBean, "0");
	}

}

/*
 * Reuses NewsHomeAdapter for the history list and overrides jumpWebActivity. A tapped item opens
 * ReportDetailActivity with its document id in the "rrrid" extra.
 */
package com.lorsanex.refute.module.report;

import android.content.Context;
import android.content.Intent;

import com.lorsanex.common.BaseFragment;
import com.lorsanex.common.adapter.sub.NewsHomeAdapter;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.model.newsContent.NewsContentDomain;

import java.util.List;

public class ReportHistoryAdapter extends NewsHomeAdapter {

	private Context mContext;

	public ReportHistoryAdapter(List<NewsContentSection> sectionsList,
								Context mContext, BaseFragment listViewFragment) {
		super(mContext, listViewFragment);
		setItemList2(sectionsList);
		this.mContext = mContext;
	}

	@Override
	public void jumpWebActivity(NewsContentDomain data) {
		Intent intent = new Intent(mContext, ReportDetailActivity.class);
		// ReportDetailActivity reads this same key and queries by it as platUniqueId.
		intent.putExtra("rrrid", data.getDocId());
		mContext.startActivity(intent);
	}

}

/*
 * Shows the details of one report, looked up by the id passed in the "rrrid" intent extra.
 * onCreate sets the layout and header title, binds the views, sends a request with that id as
 * platUniqueId, and then wires the back button. The onAsyncData override parses a JSON object into
 * ReportResultBean. A code of "200" fills the form from the first content entry, and any other
 * code shows the bean's message as a toast. Both the back key and the header back layout finish
 * the activity.
 */
package com.lorsanex.refute.module.report;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.refute.AppApplication;
import com.lorsanex.refute.R;
import com.lorsanex.refute.model.ReportResultBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ReportDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Built once from the application host name; initData sends the report id to this address
	 * under the key platUniqueId.
	 */
	private static final String REQUEST_URL = AppApplication.HOST_NAME +"/m/rumour/findByPlatUniqueId.xh";
	private TextView mEmptyView;

	private LinearLayout container;

	private LinearLayout m_btnBack;

	private TextView reportTitle;

	private EditText reportContent;

	private EditText reportPhone;

	private TextView reportProvinceCity;

	private TextView reportType;

	private EditText reportStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before any findViewById call, or the lookups here and in
		// initView return null.
		setContentView(R.layout.activity_report_detail);
		TextView textView = findViewById(R.id.head_title);
		textView.setText("举报结果查询");
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onAsyncData(String url, JSONObject response) {
		// A null response is ignored, and the views stay as laid out.
		if (response == null) {
			return;
		}
		Gson gson = new Gson();
		try {
			ReportResultBean resultBean = gson.fromJson(response.toString(), ReportResultBean.class);
			// Putting the constant first avoids a NullPointerException when the code is missing,
			// so a missing code falls through to the toast branch.
			if ("200".equals(resultBean.getCode())) {
				fillView(resultBean.getContent());
			} else {
				ToastUtil.makeTextAndShow(resultBean.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Back closes the screen; other keys get their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void initView() {
		mEmptyView = findViewById(R.id.dynamic_empty_view);
		container = findViewById(R.id.report_detail_content);
		m_btnBack = findViewById(R.id.news_content_head_back_layout);
		reportTitle = findViewById(R.id.report_title);
		reportContent = findViewById(R.id.report_content);
		reportPhone = findViewById(R.id.report_phone);
		reportProvinceCity = findViewById(R.id.report_province_city);
		reportType = findViewById(R.id.report_type);
		reportStatus = findViewById(R.id.report_status);
	}

	void fillView(List<ReportResultBean.ReportResultContent> list) {
		// A null or empty list hides the form and shows the empty-view text instead.
		if (list == null || list.size() == 0) {
			container.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setText("暂无数据,请稍后重试");
			return;
		}
		container.setVisibility(View.VISIBLE);
		// Only the first entry is displayed, and any further entries are ignored.
		ReportResultBean.ReportResultContent content = list.get(0);
		reportTitle.setText(content.getTitle());
		reportContent.setText(content.getContent());
		reportPhone.setText(content.getPhone());
		// Province and city are joined with "; ". A null on either side prints as the text null
		// through string concatenation.
		reportProvinceCity.setText(content.getProvinceDesc() + "; " + content.getCityDesc());
		reportType.setText(content.getTypeDesc());
		reportStatus.setText(content.getIsDisrumour());
	}

	void initData() {
		// ReportHistoryAdapter sets this extra. If it is absent, the map carries a null
		// platUniqueId.
		String docId = getIntent().getStringExtra("rrrid");
		HashMap map = new HashMap<>();
		map.put("platUniqueId", docId);
		super.requestData(1, REQUEST_URL, map);
	}

	void initListener() {
		m_btnBack.setOnClickListener(this);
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

/*
 * Shows paged search results for the keyword passed in the "mKeyWords" intent extra, loaded with
 * Volley GET requests and parsed with Gson. onCreate reads the keyword, builds the views,
 * registers this activity as the refresh and load-more listener, then runs a first refresh. m_mode
 * records whether the pending request is a refresh or a load-more, so the shared response callback
 * knows whether to replace or append rows. It is reset to WAIT when any response or error arrives.
 * m_pageNum advances only after a non-empty successful page, and isLoadingMore stops a second
 * load-more from starting while one is in flight.
 */
package com.lorsanex.refute.module.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.network.JsonObjectRequest;
import com.lorsanex.common.network.NetStateConect;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.view.CustomLoadView;
import com.lorsanex.common.view.SwipeRecyclerView;
import com.lorsanex.refute.AppApplication;
import com.lorsanex.refute.R;
import com.lorsanex.refute.model.SearchResult;
import com.lorsanex.refute.model.SearchResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements SwipeRecyclerView.OnLoadMoreListener, SwipeRecyclerView.OnRefreshListener {

    private Context mContext;
    private TextView mTitle;
    private String mKeywords;
    /**
     * Sent as the page size and compared with each refreshed page's length to choose between the
     * "no more" footer and the load-more footer.
     */
    private int mPageSize = 10;
    /**
     * Set by onLoadMore and cleared by both callbacks; it blocks overlapping load-more requests.
     */
    private boolean isLoadingMore = false;
    private LinearLayout mBack;
    private SwipeRecyclerView mResultList;
    /**
     * Starts as the empty list given to the adapter, then is reassigned to each page's list in the
     * response callback.
     */
    private List<SearchResult> mSearchNewsList = new ArrayList<>();
    private SearchResultAdapter mResultAdapter;
    private RequestQueue mQueue;
    public static final int WAIT = 0;
    public static final int REFRESH = 1;
    public static final int LOAD_MORE = 2;
    /**
     * Next page to request: onRefresh resets it to 1, a refresh that returns rows moves it to 2,
     * and a following load-more requests page 2 and moves it to 3.
     */
    private int m_pageNum = 1;  // 页号
    /**
     * Written by onRefresh and onLoadMore before the request and read in the callbacks, so only
     * one request mode is tracked at a time.
     */
    private int m_mode = WAIT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_layout);
        mContext = this;
        // Order matters: initView sets the title from mKeywords, and initListener and onRefresh
        // need the list view and request queue that initView creates.
        initData();
        initView();
        initListener();
        onRefresh();
    }

    private void initData() {
        mKeywords = getIntent().getStringExtra("mKeyWords");
    }

    private void initView() {
        // The progress dialog stays up until a response, an error or the no-network branch of
        // onRefresh dismisses it.
        CustomLoadView.getInstance(mContext).showProgress();
        mQueue = Volley.newRequestQueue(mContext);
        mBack = (LinearLayout) findViewById(R.id.head_back_layout);  //后退
        mTitle = (TextView) findViewById(R.id.head_title);
        mTitle.setText(mKeywords);
        mResultList = (SwipeRecyclerView) findViewById(R.id.listview_search_result);
        mResultAdapter = new SearchResultAdapter(mContext, mSearchNewsList);
        mResultList.setAdapter(mResultAdapter) ;
        mResultList.setEnabled(false);
    }

    private void initListener() {
        mResultList.setOnRefreshListener(this) ;
        mResultList.setOnLoadMoreListener(this) ;

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Left empty: results arrive through the Volley listeners in requestNewsData instead.
     */
    @Override
    protected void onAsyncData(String opType, JSONObject object) {
    }

    @Override
    public void onRefresh() {
        // Without a connection the method stops the spinner and the progress dialog and returns,
        // leaving mode, page and current rows unchanged.
        if (!NetStateConect.hasNetWorkConection(this)) {
            ToastUtil.showToast(R.string.net_error, Toast.LENGTH_LONG);
            mResultList.setRefresh(false);
            CustomLoadView.getInstance(mContext).dismissProgress();
            return;
        }
        m_mode = REFRESH;
        // Reset before the request so that the increment after a successful first page moves on to
        // page 2.
        m_pageNum = 1;
        requestNewsData(1) ;
    }

    private void requestNewsData(final int pageNo) {
        Map<String, String> params = new HashMap<>();
        // Sent unchanged on every request together with page size, keyword and page number as
        // string values.
        params.put("siteIdXml", "11325");
        params.put("pageSize", String.valueOf(mPageSize));
        params.put("keyWord", mKeywords);
        params.put("pageNo", pageNo + "");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                        AppApplication.KEYWORD_SEARCH_HOST + "/inter/xiongAnPageNews", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both loading indicators are cleared first, whichever mode issued the
                        // request.
                        mResultList.setRefresh(false);
                        isLoadingMore = false;
                        CustomLoadView.getInstance(mContext).dismissProgress();
                        SearchResultBean bean = new Gson().fromJson(response.toString(), SearchResultBean.class);
                        // Success is judged by the response's code field equalling the string
                        // "200", not by the HTTP status.
                        if("200".equals(bean.getCode())){

                            // This page's list is stored in the field and, on refresh, handed to
                            // the adapter by reference. Later load-more pages are appended to that
                            // same list object.
                            mSearchNewsList = bean.getContent().getList();
                            // An empty page leaves the shown rows and the page number as they are;
                            // only a load-more switches the footer to "no more".
                            if ((mSearchNewsList == null) || (mSearchNewsList.size() <= 0)) {
                                showToast(mContext.getResources().getString(R.string.no_more));
                                if(m_mode == LOAD_MORE){
                                    mResultList.toggleEmptyFooter(true);
                                    mResultList.toggleLoadFooter(false);
                                }
                            }
                            else {
                                mResultAdapter.setKeyWords(mKeywords);
                                if(m_mode == REFRESH) {
                                    // Clears the list the adapter currently holds, then swaps in
                                    // the new page's list.
                                    mResultAdapter.clearData();
                                    mResultAdapter.setItemList(mSearchNewsList);
                                }
                                else if(m_mode == LOAD_MORE){
                                    // Appends in place to the list the adapter already references,
                                    // then sets that same list back.
                                    List<SearchResult> items = mResultAdapter.getItemList();
                                    items.addAll(mSearchNewsList);
                                    mResultAdapter.setItemList(items) ;
                                }

                                // 刷新的话使用上次调用刷新的 size
                                if(m_mode == REFRESH) {
                                    // Example: a refresh returning 7 rows (fewer than 10) shows
                                    // the "no more" footer, while 10 rows shows the load-more
                                    // footer. Load-more pages keep the footer set in onLoadMore.
                                    mResultList.toggleEmptyFooter(mSearchNewsList.size() < mPageSize);
                                    mResultList.toggleLoadFooter(mSearchNewsList.size() >= mPageSize);
                                    // 滚动到首部
                                    mResultList.scrollToPosition(0);
                                }
                                mResultAdapter.notifyDataSetChanged();
                                // Advances after any non-empty page, refresh or load-more, so the
                                // next load-more asks for the following page.
                                m_pageNum++;
                            }
                        }
                        else{
                            // For a non-200 result the toast shows the raw code string.
                            showToast(bean.getCode()) ;
                            if(m_mode == LOAD_MORE){
                                mResultList.toggleEmptyFooter(true);
                                mResultList.toggleLoadFooter(false);
                            }
                        }
                        // Cleared in both callbacks so a later response cannot be read with a
                        // stale mode.
                        m_mode = WAIT;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mResultList.setRefresh(false);
                        isLoadingMore = false;
                        CustomLoadView.getInstance(mContext).dismissProgress();
                        showToast(mContext.getResources().getString(R.string.data_error));

                        // A failed load-more ends paging by showing the "no more" footer; a failed
                        // refresh keeps the current rows and footers.
                        if(m_mode == LOAD_MORE){
                            mResultList.toggleEmptyFooter(true);
                            mResultList.toggleLoadFooter(false);
                        }
                        m_mode = WAIT;
                    }
                },
                false);
        mQueue.add(request);
    }

    @Override
    public void onLoadMore() {
        // A load-more already in flight makes further scroll-triggered calls do nothing.
        if (isLoadingMore) {
            return;
        }
        // Offline, the list is shown as finished, and isLoadingMore stays false so a later attempt
        // can retry.
        if (!NetStateConect.hasNetWorkConection(this)) {
            ToastUtil.showToast(R.string.net_error, Toast.LENGTH_LONG);
            mResultList.setRefresh(false);
            mResultList.toggleEmptyFooter(true);
            mResultList.toggleLoadFooter(false);
            return;
        }
        // Mode and footers are set before the request so the callback appends rows and the user
        // sees the loading footer.
        isLoadingMore = true;
        m_mode = LOAD_MORE;
        mResultList.setRefresh(false);
        mResultList.toggleEmptyFooter(false);
        mResultList.toggleLoadFooter(true);
        requestNewsData(m_pageNum) ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue this activity created so that no further requests are processed after it
        // is destroyed.
        mQueue.stop();
    }
}

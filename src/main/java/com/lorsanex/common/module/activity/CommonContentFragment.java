/*
 * Shows one node's articles in a swipe-refresh list that pages on load-more, requesting pages over
 * Volley and parsing them with Gson. The host must call setQueueParameter with a queue and node id
 * before the view is created, because loadData adds its request to that queue and puts the id in
 * the URL. Each onCreateView runs onRefresh, which goes back to page 1 and replaces the list.
 * onLoadMore appends the next page and blocks overlapping requests with a flag. The adapter
 * variant depends on the static CommonContentActivity.comment flag.
 */
package com.lorsanex.common.module.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.R;
import com.lorsanex.common.adapter.sub.NewsHomeAdapter;
import com.lorsanex.common.fragment.sub.BaseSectionFragment;
import com.lorsanex.common.model.NewsContentData;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.network.JsonObjectRequest;
import com.lorsanex.common.utils.ErrorUtil;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.view.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class CommonContentFragment extends BaseSectionFragment implements SwipeRecyclerView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private View mView;
    private Context mContext;
    private SwipeRecyclerView mContentListView;
    private TextView mEmptyView;
    private NewsHomeAdapter mAdapter;
    private List<NewsContentSection> mContentSections;
    /**
     * Set by onLoadMore and cleared on the early-return, success and error paths, so at most one
     * load-more request is in flight. onRefresh does not check it.
     */
    private boolean mIsLoadingMore;
    private RequestQueue mQueue;
    private String nid;
    /**
     * Pages hold 10 records and are numbered from 1; mPageNo is the page that the next loadData
     * call requests.
     */
    private static final int MPAGESIZE = 10;// 每页记录数
    private static final int MPAGESTART = 1;// 页码开始
    private int mPageNo = MPAGESTART;// 页码


    /**
     * Both values are used by loadData, so this must be called before onCreateView triggers the
     * first refresh.
     */
    public void setQueueParameter(RequestQueue queue, String nid) {
        this.mQueue = queue;
        this.nid = nid;
    }

    public CommonContentFragment() {
        mContentSections = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("这个类理应被废弃了");
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and wired only once and reused on later onCreateView calls, but the
        // refresh below still runs each time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_common_list_layout, null);
            mContentListView = mView.findViewById(R.id.common_listview);
            mEmptyView = mView.findViewById(R.id.information_empty_view);
            // Both constructor variants are given the same mContentSections list that the
            // responses fill.
            if (CommonContentActivity.comment) {
                mAdapter = new NewsHomeAdapter(mContext, this);
                mAdapter.setItemList2(mContentSections);
            } else {
                mAdapter = new NewsHomeAdapter(mContext, false, this);
                mAdapter.setItemList2(mContentSections);
            }

            mContentListView.setAdapter(mAdapter);

            initListener();
        }
        onRefresh();
        return mView;
    }

    private void initListener() {
        mContentListView.setOnLoadMoreListener(this);
        mContentListView.setOnRefreshListener(this);
    }


    @Override
    public void onRefresh() {
        // Skips setting the spinner again when the swipe gesture has already started it.
        if (!mContentListView.isRefreshing()) {// 防止多次调用
            mContentListView.setRefreshing(true);
        }
        // Going back to page 1 makes the response clear the list before adding to it.
        mPageNo = MPAGESTART;
        loadData();
    }

    @Override
    public void onLoadMore() {

        if (!mIsLoadingMore) {
            mIsLoadingMore = true;
            // Shows the loading footer and hides the no-more footer while page mPageNo loads.
            mContentListView.toggleLoadFooter(true);
            mContentListView.toggleEmptyFooter(false);
            loadData();
        }
    }

    private void loadData() {
        // For example, nid "abc" on page 2 gives "/nodeart/page?nid=abc&pgnum=2&cnt=10&orderby=1"
        // after the host.
        String url = BaseApplication.COLUMN_HOST + "/nodeart/page?nid=" + nid + String.format("&pgnum=%d&cnt=%d&orderby=%d", mPageNo, MPAGESIZE, 1);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mContentListView.setRefreshing(false);
                Gson gson = new Gson();
                NewsContentData newsContentData = gson.fromJson(response.toString(), NewsContentData.class);
                // A non-zero status or a missing list shows the no-more footer, leaves the page
                // number and current items as they are, and releases the load-more guard.
                if (newsContentData.getStatus() != 0 || newsContentData.getData().getList() == null) {
                    mContentListView.toggleEmptyFooter(true);
                    mIsLoadingMore = false;
                    return;
                }
                List<NewsContentSection> sections = newsContentData.getData().getList();
                mContentListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                if (sections != null && sections.size() > 0) {
                    int length = sections.size();
                    // Only page 1 replaces the items. A full first page of 10 keeps load-more on,
                    // while a first page of 7 turns it off and shows the no-more footer.
                    if (mPageNo == MPAGESTART) {
                        mContentSections.clear();
                    }
                    mContentSections.addAll(newsContentData.getData().getList());
                    mAdapter.setItemList2(mContentSections);

                    if (mPageNo == MPAGESTART) {
                        mContentListView.toggleLoadFooter(length >= MPAGESIZE);// 关闭加载更多
                        mContentListView.toggleEmptyFooter(length < MPAGESIZE);
                        mContentListView.scrollToPosition(0);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The page number advances only after a non-empty page, so empty or failed
                    // pages request the same number again.
                    mPageNo++;
                } else {
                    // An empty page shows the no-more state; on page 1 the empty view also
                    // replaces the list.
                    ToastUtil.showToast(R.string.no_more);
                    mContentListView.toggleEmptyFooter(true);// 设置无更多数据提示
                    if (mPageNo == MPAGESTART) {
                        mEmptyView.setVisibility(View.VISIBLE);// 显示为空提示
                        mContentListView.setVisibility(View.GONE);
                    }
                }
                mIsLoadingMore = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIsLoadingMore = false;
                mContentListView.setRefreshing(false);
                // Only a failed first page switches to the empty view; a failure on a later page
                // keeps the loaded items visible.
                if (mPageNo == MPAGESTART) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mContentListView.setVisibility(View.GONE);
                }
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
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

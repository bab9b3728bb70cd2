/*
 * Shows a paged, pull-to-refresh list of news sections for one column under a header view, and
 * prints on create that the class should no longer be used. The column must be set through
 * setNewsHomeChannelBean, because downLoadListData returns without a request while it is null.
 * Resume and pull-to-refresh restart at page 1, and scrolling down asks for the next page. Both
 * paths use downLoadListData, whose response appends to contentSections and advances mPageNo.
 */
package com.lorsanex.refute.module.confirm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorsanex.common.BaseFragment;
import com.lorsanex.common.adapter.sub.NewsHomeAdapter;
import com.lorsanex.common.fragment.sub.NewsHomeFragment;
import com.lorsanex.common.model.NewsContentData;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.model.TrendColumnData;
import com.lorsanex.common.network.JsonObjectRequest;
import com.lorsanex.common.utils.ErrorUtil;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.view.SwipeRecyclerView;
import com.lorsanex.refute.AppApplication;
import com.lorsanex.refute.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class ConfirmFragment extends BaseFragment implements SwipeRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private static final int MPAGESTART = 1;
    private static final int MPAGESIZE = 10;

    private TrendColumnData mSection;

    private ArrayList<NewsContentSection> banners = new ArrayList<NewsContentSection>();
    private List<NewsContentSection> contentSections = new ArrayList<NewsContentSection>();
    private SwipeRecyclerView mNewsContentListView;

    /**
     * Set when a next-page request starts and cleared in both the response and error handlers, so
     * a failed request does not block later loads.
     */
    private boolean mIsLoadingMore;

    private long lastupdatetime = 0;
    /**
     * Page number of the next request; it starts at 1 and rises only after a response that has
     * items.
     */
    private int mPageNo = 1;
    private TextView mEmptyView;
    private LinearLayout mLoadingLayout;
    private NewsHomeAdapter newsHomeAdapter;
    private LayoutInflater mInflater;
    private View layoutHeaderView;
    private View layoutView;
    private String optionType;

    public ConfirmFragment() {

    }

    /**
     * Call before the view is created, because initView passes optionType to the adapter and
     * onResume starts the download with mSection.
     */
    public void setNewsHomeChannelBean(TrendColumnData section, String optionType) {
        this.mSection = section;
        this.optionType = optionType;
    }

    /**
     * Builds a separate NewsHomeFragment that carries the given bean under the "section" key; it
     * changes none of this fragment's fields.
     */
    public NewsHomeFragment init(TrendColumnData bean) {
        NewsHomeFragment newsHomeFragment = new NewsHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("section", bean);
        newsHomeFragment.setArguments(bundle);//向Fragment中传递参数
        return newsHomeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("这个类理应被废弃了");
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContext = getActivity();
        layoutView = inflater.inflate(R.layout.fragment_news_home_layout, container, false);
        mLoadingLayout = (LinearLayout) layoutView.findViewById(R.id.dynamic_layout_isloading);
        // Stays visible until the first response or error hides it.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mEmptyView = (TextView) layoutView.findViewById(R.id.dynamic_empty_view);
        initView();
        initListener();
        return layoutView;
    }

    private void initListener() {
        mNewsContentListView.setOnRefreshListener(this);
        mNewsContentListView.setOnLoadMoreListener(this);
    }

    private void initView() {
        //头部
        if (mInflater == null) {
            // The inflater is fetched once and reused when the view is created again.
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        layoutHeaderView = mInflater.inflate(R.layout.fragment_confirm_header, null);

        mNewsContentListView = (SwipeRecyclerView) layoutView.findViewById(R.id.news_content);
        newsHomeAdapter = new NewsHomeAdapter(mContext, optionType, this);
        // The adapter and this fragment share the same contentSections list object.
        newsHomeAdapter.setItemList2(contentSections);
        mNewsContentListView.setAdapter(newsHomeAdapter);
        mNewsContentListView.addHeaderView(layoutHeaderView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the fragment resumes; the old items stay in the list until
        // a response with items clears them.
        onRefresh();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Marks the list as refreshing, which also makes onLoadMore ignore scrolling until the
        // response or error clears it.
        if (!mNewsContentListView.isRefreshing()) {
            mNewsContentListView.setRefreshing(true);
        }
        mPageNo = MPAGESTART;
        downLoadListData();
    }

    @Override
    public void onLoadMore() {
        if (!mIsLoadingMore && !mNewsContentListView.isRefreshing()) {
            // A full last page suggests more items. With 20 items loaded the request asks for page
            // 3; with 25, the toast reports no more. An empty list also passes, since 0 % 10 is 0.
            if (contentSections.size() % MPAGESIZE == 0) {
                mIsLoadingMore = true;
                mNewsContentListView.toggleLoadFooter(true);
                mNewsContentListView.toggleEmptyFooter(false);
                //网络加载
                downLoadListData();
            } else {
                // The load footer shown for the last page goes, as in NewsHomeFragment.
                mNewsContentListView.toggleLoadFooter(false);
                ToastUtil.makeTextAndShow(R.string.no_more);
            }
        }

    }

    private void downLoadListData() {
        lastupdatetime = System.currentTimeMillis();
        if (mSection == null)
            return;

        // With mPageNo at 2 the query ends in "&pgnum=2&cnt=10&orderby=1".
        String url = AppApplication.CONFIRM_FEED_HOST + "/nodeart/page?nid=" + mSection.getOptionId() + String.format("&pgnum=%d&cnt=%d&orderby=%d", mPageNo, MPAGESIZE, 1);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        mNewsContentListView.setRefreshing(false);
                        NewsContentData newsContentData = new Gson().fromJson(response.toString(), NewsContentData.class);
                        // A non-zero status or a null list counts as no data: only the empty
                        // footer is shown, and mPageNo does not change.
                        if (newsContentData.getStatus() != 0 || newsContentData.getData().getList() == null) {
                            mNewsContentListView.toggleEmptyFooter(true);
                        } else {
                            List<NewsContentSection> sections = newsContentData.getData().getList();
                            mNewsContentListView.setVisibility(View.VISIBLE);
                            if (sections == null || sections.size() <= 0) {
                                ToastUtil.showToast(R.string.no_more);
                                mNewsContentListView.toggleEmptyFooter(true);
                                // The whole list is hidden only when the first page is empty; on
                                // later pages the items already loaded stay visible.
                                if (mPageNo == MPAGESTART) {
                                    mNewsContentListView.setVisibility(View.GONE);//此栏目没数据
                                }
                            } else {
                                int count = sections.size();
                                if (mPageNo == MPAGESTART) {
                                    // Clearing waits for a first-page response with items, so a
                                    // refresh that returns nothing keeps the old items.
                                    contentSections.clear();
                                }
                                contentSections.addAll(newsContentData.getData().getList());
                                newsHomeAdapter.setItemList2(contentSections);
                                if (mPageNo == MPAGESTART) {
                                    // A first page of ten or more items shows the load footer and
                                    // fewer shows the empty footer; 7 items shows the empty
                                    // footer.
                                    mNewsContentListView.toggleLoadFooter(count >= MPAGESIZE);
                                    mNewsContentListView.toggleEmptyFooter(count < MPAGESIZE);
                                    mNewsContentListView.scrollToPosition(0);
                                }
                                newsHomeAdapter.notifyDataSetChanged();
                                // Advanced only after items arrive, so the next onLoadMore asks
                                // for the following page.
                                mPageNo++;
                            }
                        }
                        mIsLoadingMore = false;
                        mLoadingLayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIsLoadingMore = false;
                mNewsContentListView.setRefreshing(false);
                // On pages after the first, hides the empty view and shows the list again, so the
                // items already loaded stay on screen.
                if (mPageNo != 1) {
                    mEmptyView.setVisibility(View.GONE);
                    mNewsContentListView.setVisibility(View.VISIBLE);
                }
                // Timeouts and network failures share one toast and server errors get another; any
                // other state shows no toast.
                int code = ErrorUtil.VolleyErrorState(error);
                switch (code) {
                    case ErrorUtil.STATE_ERROR_TIMEOUT:
                    case ErrorUtil.STATE_ERROR_NETWORK:
                        ToastUtil.showToast(R.string.net_error);
                        break;
                    case ErrorUtil.STATE_ERROR_SERVER:
                        ToastUtil.showToast(R.string.data_error);
                        break;
                }
                mLoadingLayout.setVisibility(View.GONE);
            }
        }, false);
        // Adds the request to mQueue; the listeners above handle its result or error.
        mQueue.add(request);
    }

    @Override
    protected void onAsyncData(String url, JSONObject object) {

    }
}

/*
 * Pages a picture feed over HTTP with Volley and shows it in a pull-to-refresh list. Every resume
 * and every pull calls onRefresh, which goes back to page 1. onLoadMore asks for the next page,
 * with mIsLoadingMore blocking repeated requests. downLoadListData builds the page URL and parses
 * the JSON answer with Gson. Its handlers replace contentSections on page 1 or append to it later,
 * then tell the adapter, which was given that same list.
 */
package com.lorsanex.common.fragment.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.BaseFragment;
import com.lorsanex.common.R;
import com.lorsanex.common.adapter.sub.PictureAdapter;
import com.lorsanex.common.model.NewsContentData;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.model.TrendColumnData;
import com.lorsanex.common.network.JsonObjectRequest;
import com.lorsanex.common.utils.ErrorUtil;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.view.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PictureFragment extends BaseFragment implements androidx.swiperefreshlayout.widget
        .SwipeRefreshLayout
        .OnRefreshListener,
        SwipeRecyclerView.OnLoadMoreListener {
    private LinearLayout loadingLayout;
    private View layoutView;
    private SwipeRecyclerView mNewsContentListView;
    private TextView mEmptyView;
    private PictureAdapter pictureAdapter;
    private TrendColumnData mSection;
    private static final int MPAGESIZE = 10;
    private static final int MPAGESTART = 1;
    private boolean mIsLoadingMore;
    private int mPageNo = MPAGESTART;

    /**
     * Handed to PictureAdapter when it is created. The response handler changes it in place and
     * then calls notifyDataSetChanged.
     */
    private List<NewsContentSection> contentSections = new ArrayList<>();

    /**
     * In this class, mSection is set only here. downLoadListData uses it, so this must be called
     * before the fragment first resumes.
     */
    public void setNewsHomeChannelBean(TrendColumnData channel) {
        mSection = channel;
    }

    /**
     * Stores the section in this instance's own arguments and returns the same instance, so the
     * call can be chained.
     */
    public PictureFragment init(TrendColumnData section) {
        Bundle srcArg = new Bundle();
        srcArg.putSerializable("section", section);
        setArguments(srcArg);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_video_layout, container, false);
        loadingLayout = (LinearLayout) layoutView.findViewById(R.id.video_layout_isloading);
        // Stays visible until the first answer or error hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        mEmptyView = (TextView) layoutView.findViewById(R.id.video_empty_view);
        initView();
        initListener();
        return layoutView;
    }


    private void initListener(){
        mNewsContentListView.setOnRefreshListener(this);
        mNewsContentListView.setOnLoadMoreListener(this);
    }
    private void initView() {
        mNewsContentListView = (SwipeRecyclerView) layoutView.findViewById(R.id.video_content);
        pictureAdapter = new PictureAdapter(contentSections, getActivity(), this);
        mNewsContentListView.setAdapter(pictureAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so the list restarts each time the fragment comes
        // back.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        if (!mNewsContentListView.isRefreshing())
            mNewsContentListView.setRefreshing(true);
        mPageNo = MPAGESTART;
        downLoadListData();
    }

    @Override
    public void onLoadMore() {
        // Only mIsLoadingMore stops a second request. Both handlers clear it.
        if (!mIsLoadingMore) {
            mIsLoadingMore = true;
            mNewsContentListView.toggleLoadFooter(true);
            mNewsContentListView.toggleEmptyFooter(false);
            downLoadListData();
        }
    }

    /**
     * 获取列表数据
     */
    private void downLoadListData() {
        // For option id 12 on page 2 this gives "/nodeart/page?nid=12&pgnum=2&cnt=10&orderby=1"
        // after the host.
        String url = BaseApplication.PICTURE_FEED_HOST + "/nodeart/page?nid=" + mSection.getOptionId() + String.format("&pgnum=%d&cnt=%d&orderby=" +
                "%d", mPageNo, MPAGESIZE, 1);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Filled as CommonContentFragment fills its list from the same answer.
                mIsLoadingMore = false;
                mNewsContentListView.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                NewsContentData data = new Gson().fromJson(response.toString(), NewsContentData.class);
                // A non-zero status or a missing list shows the empty footer. mPageNo stays the
                // same, so the same page is asked for next time.
                if (data.getStatus() != 0 || data.getData().getList() == null) {
                    mNewsContentListView.toggleEmptyFooter(true);
                    return;
                }
                List<NewsContentSection> list = data.getData().getList();
                mNewsContentListView.setVisibility(View.VISIBLE);
                if (list.size() > 0) {
                    // Page 1 clears the old items before adding. A full page of 10 turns on the
                    // load footer; fewer turns on the empty footer.
                    if (mPageNo == MPAGESTART) {
                        contentSections.clear();
                        mNewsContentListView.toggleLoadFooter(list.size() >= MPAGESIZE);
                        mNewsContentListView.toggleEmptyFooter(list.size() < MPAGESIZE);
                        mNewsContentListView.scrollToPosition(0);
                    }
                    contentSections.addAll(list);
                    pictureAdapter.notifyDataSetChanged();
                    // Moves on only after a page with items.
                    mPageNo++;
                } else {
                    ToastUtil.showToast(R.string.no_more);
                    mNewsContentListView.toggleEmptyFooter(true);
                    // An empty first page swaps the list for the empty view.
                    if (mPageNo == MPAGESTART) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mNewsContentListView.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIsLoadingMore = false;
                mNewsContentListView.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                // A failed later page keeps the already loaded list on screen. On page 1 the
                // visibility is left unchanged.
                if (mPageNo != MPAGESTART) {
                    mEmptyView.setVisibility(View.GONE);
                    mNewsContentListView.setVisibility(View.VISIBLE);
                }
                int errorState = ErrorUtil.VolleyErrorState(error);

                // Error states other than these three show no toast.
                switch (errorState) {
                    case ErrorUtil.STATE_ERROR_TIMEOUT:
                    case ErrorUtil.STATE_ERROR_NETWORK:
                        ToastUtil.showToast(R.string.net_error);
                        break;
                    case ErrorUtil.STATE_ERROR_SERVER:
                        ToastUtil.showToast(R.string.data_error);
                        break;
                }
                loadingLayout.setVisibility(View.GONE);
            }
        }, false);

        mQueue.add(request);
    }

    @Override
    protected void onAsyncData(String res, JSONObject jsonObject) {

    }
}

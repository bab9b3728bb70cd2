/*
 * Puts a ListView inside a SwipeRefreshLayout and pages it from the list's own scroll callbacks,
 * which this class receives as the registered listener. When onScroll finds the last row visible,
 * a set mHasMore with nothing refreshing or loading shows the loading row and calls onLoadMore. A
 * clear mHasMore with no page loading shows the empty notice instead. Callers arm each further
 * page with setHasMore(true), and setRefreshing hides the loading row whichever value it gets. A
 * listener set through setOnScrollListener gets every event after this handling.
 */
package com.lorsanex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsanex.common.R;

public class SwipeListView extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView mListView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private LinearLayout mLayoutMore;
    /**
     * Arms a single request; it starts false, so nothing loads until setHasMore(true) is called.
     */
    private boolean mHasMore = false;
    private AbsListView.OnScrollListener mOnScrollListener;

    public SwipeListView(Context context) {
        super(context);
        initView(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    private TextView mTvEmpty;

    private void initView(Context context) {
        setColorSchemeResources(R.color.col_theme, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mListView = new ListView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);
        mListView.setSelector(android.R.color.transparent);
        mListView.setOverScrollMode(OVER_SCROLL_NEVER);
        View view = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
        mLayoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        // ListView counts header and footer views in totalItemCount, so the footer is the last
        // position that onScroll compares against.
        mListView.addFooterView(view);
        // This registration stays in place; setOnScrollListener only stores a delegate that is
        // called from here.
        mListView.setOnScrollListener(this);
        addView(mListView);
    }

    @Override
    public void setBackgroundResource(int resid) {
        mLayoutMore.setBackgroundResource(resid);
        mTvEmpty.setBackgroundResource(resid);
    }


    public void setAdapter(ListAdapter adapter) {
        if (null != mListView) {
            mListView.setAdapter(adapter);
        }
    }

    public void setHasMore(boolean hasMore) {
        this.mHasMore = hasMore;
    }

    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // Either value ends with the loading row hidden: after super.setRefreshing(true),
        // isRefreshing() is already true, so toggleLoadFooter takes its else branch.
        toggleLoadFooter(refreshing);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastPos = view.getLastVisiblePosition();
        // Example: 10 data rows plus the footer give totalItemCount 11, so the test passes when
        // the footer at position 10 is visible. A list holding only the footer has lastPos 0 and
        // is skipped.
        if (lastPos == totalItemCount - 1 && lastPos > 0) {
            // isLoadingMore reads the loading row's visibility, so while that row shows, more
            // scroll events at the end make no new request.
            if (mHasMore && !isRefreshing() && !isLoadingMore()) {
                if (null != mOnLoadMoreListener) {
                    toggleLoadFooter(true);
                    mOnLoadMoreListener.onLoadMore();
                }
                // Cleared even when no listener is set. The next pass at the end once no page is
                // loading then shows the empty notice unless setHasMore(true) is called again.
                mHasMore = false;
            } else if (!mHasMore && !isLoadingMore()) {
                // With nothing more to load and no page in flight, reaching the end shows the
                // empty notice.
                toggleEmptyFooter(true);
            }
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void toggleLoadFooter(boolean isShow) {
        if (isShow && !isRefreshing()) {
            // Hiding the notice first keeps the two footer rows from showing together.
            toggleEmptyFooter(false);
            mLayoutMore.setVisibility(View.VISIBLE);
        } else {
            mLayoutMore.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏没有数据的提示
     */
    private void toggleEmptyFooter(boolean isShow) {
        if (isShow) {
            mLayoutMore.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    public ListView getListView() {
        return mListView;
    }

    private boolean isLoadingMore() {
        return mLayoutMore.getVisibility() == View.VISIBLE;
    }
}

/*
 * Hosts a two-column vertical grid RecyclerView inside a SwipeRefreshLayout, with a footer holding
 * a loading-more row and an empty notice. initView builds the list, hands the footer to the
 * wrapper through addFootView and installs one scroll listener. Its onScrolled records the last
 * visible position and enables pull-to-refresh only while item 0 is fully visible, and its
 * onScrollStateChanged calls the load-more callback when scrolling stops on the last adapter item.
 * setAdapter must be used so that end test has an item count. Footer rows change only when callers
 * or the delayed runnables call toggleLoadFooter and toggleEmptyFooter.
 */
package com.lorsanex.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsanex.common.R;

public class SwipeGridViewRecyclerView extends SwipeRefreshLayout {

    private WrapRecyclerView mListView;
    /**
     * Typed as SwipeRecyclerView's listener, so one callback class serves both recycler widgets.
     */
    public SwipeRecyclerView.OnLoadMoreListener mOnLoadMoreListener;
    private LinearLayout mLayoutMore;
    private GridLayoutManager mLayoutManager;
    /**
     * Adapter position of the last visible child, written on every onScrolled and read when
     * scrolling goes idle.
     */
    private int mLastVisibleItem;
    private TextView mTvEmpty;
    /**
     * Needed for the end test; while it is null, onLoadMore is never called.
     */
    private RecyclerWrapAdapter mRecyclerAdapter;
    private RecyclerView.OnScrollListener mOnScrollListener;

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;

    }

    public SwipeGridViewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwipeGridViewRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setColorSchemeResources(R.color.color_theme, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mListView = new WrapRecyclerView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);
        mLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(mLayoutManager);
        mListView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Inflated without a parent, so the footer root's own layout attributes are not applied;
        // the wrapper adds it as a footer instead of this layout adding it.
        View view = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
        mLayoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mListView.addFootView(view);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: getItemCount() of 20 and a last visible position of 19 give 19 + 1 ==
                // 20, so stopping there calls onLoadMore. No loading flag is checked, so each
                // later stop at the end calls it again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mRecyclerAdapter != null
                        && mLastVisibleItem + 1 == mRecyclerAdapter.getItemCount()) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                }
                if (mOnScrollListener != null){
                    mOnScrollListener.onScrollStateChanged(recyclerView,newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // A downward drag starts a refresh only while item 0 is fully visible; anywhere
                // else the grid scrolls instead.
                setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                if (mOnScrollListener != null){
                    mOnScrollListener.onScrolled(recyclerView,dx,dy);
                }
            }
        });
        addView(mListView);
    }

    /**
     * Has the same signature as View.setBackgroundResource, so it replaces it: only the two footer
     * rows get the resource, and the container's own background is untouched.
     */
    public void setBackgroundResource(int resId) {
        mLayoutMore.setBackgroundResource(resId);
        mTvEmpty.setBackgroundResource(resId);
    }


    public void addHeaderView(View view) {
        if (null != mListView) {
            mListView.addHeaderView(view);
        }
    }

    public void setAdapter(RecyclerWrapAdapter adapter) {
        if (null != mListView) {
            this.mRecyclerAdapter = adapter;
            mListView.setWrapAdapter(adapter);
        }
    }

    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    public void setOnLoadMoreListener(SwipeRecyclerView.OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        mListView.addOnItemTouchListener(listener);
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    /**
     * The loading row stays hidden while the refresh spinner shows, so at most one progress
     * indicator is visible.
     */
    public void toggleLoadFooter(boolean isShow) {
        if (isShow && !isRefreshing()) {
            mLayoutMore.setVisibility(View.VISIBLE);
        } else {
            mLayoutMore.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏没有数据的提示
     */
    public void toggleEmptyFooter(boolean isShow) {
        // Showing the notice also hides the loading row; hiding the notice leaves the loading row
        // as it was.
        if (isShow) {
            mLayoutMore.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    public WrapRecyclerView getListView() {
        return mListView;
    }

    private boolean isLoadingMore() {
        return mLayoutMore.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the spinner and shows the empty notice 5.5 seconds after the call.
     */
    private void delayStopRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
                toggleEmptyFooter(true);
            }
        }, 5500);
    }

    /**
     * Same as delayStopRefresh but after one second; new Handler() binds to the calling thread's
     * Looper, so the runnable runs on that thread.
     */
    public void fastDelayStopRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
                toggleEmptyFooter(true);
            }
        }, 1000);
    }

    public void setRefresh(boolean state) {
        setRefreshing(state);
    }

    public void scrollToPosition(int position) {
        mLayoutManager.scrollToPosition(position);
    }

}

/*
 * Hosts a vertical linear RecyclerView inside a SwipeRefreshLayout with the loading-more and
 * empty-notice footer, plus animated scrolling that brings a target item to the top. initView
 * wires one scroll listener. Its onScrolled saves the last visible position and enables
 * pull-to-refresh only while item 0 is fully visible. Its onScrollStateChanged calls onLoadMore
 * when scrolling stops on the last adapter item, then forwards the event to any listener from
 * setOnScrollListener. The end test needs the adapter given through setAdapter, and footer rows
 * change only through toggleLoadFooter, toggleEmptyFooter and the delayed stop runnables.
 */
package com.lorsanex.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsanex.common.R;

public class SwipeRecyclerView extends SwipeRefreshLayout {

    private WrapRecyclerView mListView;
    public OnLoadMoreListener mOnLoadMoreListener;
    private LinearLayout mLayoutMore;
    private LinearLayoutManager mLayoutManager;
    /**
     * Written by onScrolled and read on the next idle state to detect the end.
     */
    private int mLastVisibleItem;
    private ChangeTextView mTvEmpty;
    /**
     * Held only for getItemCount() in the end test; while it is null, no load-more happens.
     */
    private RecyclerWrapAdapter mRecyclerAdapter;
    private RecyclerView.OnScrollListener mOnScrollListener;

    /**
     * Gives callers the manager for position queries or their own scrolling.
     */
    public LinearLayoutManager getManager() {
        return mLayoutManager;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwipeRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setColorSchemeResources(R.color.color_theme, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mListView = new WrapRecyclerView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);
        mLayoutManager = new LinearLayoutManager(context);
        mListView.setLayoutManager(mLayoutManager);
        mListView.setOverScrollMode(OVER_SCROLL_NEVER);
        View view = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
        mLayoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
        // The tv_empty view in listview_footer must be a ChangeTextView for this cast to succeed.
        mTvEmpty = (ChangeTextView) view.findViewById(R.id.tv_empty);
        mListView.addFootView(view);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 15 items, stopping with position 14 last visible gives 14 + 1 ==
                // 15 and calls onLoadMore. Each later stop there calls it again, because no
                // loading state is checked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mRecyclerAdapter != null
                        && mLastVisibleItem + 1 == mRecyclerAdapter.getItemCount()) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while item 0 is fully visible, so drags further
                // down the list scroll it instead.
                setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        addView(mListView);
    }

    /**
     * Overrides View.setBackgroundResource by signature: the resource goes to the two footer rows,
     * not to this layout.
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


    /**
     * Only delegates; unlike SwipeListView it leaves the footer rows as they are, so callers hide
     * the loading row themselves.
     */
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        // Each call adds one more touch listener; earlier ones stay.
        mListView.addOnItemTouchListener(listener);
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }


    public void toggleLoadFooter(boolean isShow) {
        // While the spinner shows, the loading row stays hidden even when asked to show.
        if (isShow && !isRefreshing()) {
            mLayoutMore.setVisibility(View.VISIBLE);
        } else {
            mLayoutMore.setVisibility(View.GONE);
        }
    }

    public void toggleEmptyFooter(boolean isShow) {
        // Showing the empty notice forces the loading row off; hiding the notice touches only the
        // notice.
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
     * Stops the spinner and shows the empty notice one second later on the calling thread's
     * Looper, which new Handler() requires.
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

    /**
     * Unlike scrollToPosition, this animates, and TopSmoothScroller ends with the target's start
     * edge at the list's top.
     */
    public void smoothScrollToPosition(int pos) {
        TopSmoothScroller smoothScroller = new TopSmoothScroller(getContext());
        smoothScroller.setTargetPosition(pos);
        mLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Returning SNAP_TO_START on both axes aligns the target with the top or left edge whatever
     * the scroll direction, instead of stopping as soon as the item is in view.
     */
    public class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

}

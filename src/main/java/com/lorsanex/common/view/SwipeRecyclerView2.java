/*
 * Hosts a vertical GridLayoutManager RecyclerView in a SwipeRefreshLayout, with a footer holding a
 * loading-more row and an empty notice. The column count comes from the col XML attribute and is 1
 * when the attribute is absent or the view is built in code. The shared initView installs one
 * scroll listener that tracks the last visible position and enables pull-to-refresh only while
 * item 0 is fully visible. It also calls onLoadMore when scrolling stops on the last adapter item
 * and forwards each event to a listener set through setOnScrollListener. setAdapter must be used
 * so that end test can see an item count.
 */
package com.lorsanex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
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

public class SwipeRecyclerView2 extends SwipeRefreshLayout {

    private WrapRecyclerView mListView;
    public OnLoadMoreListener mOnLoadMoreListener;
    private LinearLayout mLayoutMore;
    private GridLayoutManager mLayoutManager;
    /**
     * Last visible adapter position from the latest onScrolled, compared when scrolling goes idle.
     */
    private int mLastVisibleItem;
    private TextView mTvEmpty;
    private RecyclerWrapAdapter mRecyclerAdapter;
    private RecyclerView.OnScrollListener mOnScrollListener;

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;

    }

    public SwipeRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read and the TypedArray is recycled before initView, because the column
        // count is needed to build the layout manager.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwipeRecyclerView2);
        // Defaults to 1, giving a single-column list; GridLayoutManager rejects a value below 1
        // with IllegalArgumentException.
        int col = typedArray.getInteger(R.styleable.SwipeRecyclerView2_col, 1);
        typedArray.recycle();
        initView(context, col);
    }

    public SwipeRecyclerView2(Context context) {
        super(context);
        initView(context, 1);
    }

    private void initView(Context context, int col) {
        setColorSchemeResources(R.color.color_theme, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mListView = new WrapRecyclerView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);
        // This two-argument constructor gives a vertical, non-reversed grid with col spans per
        // row.
        mLayoutManager = new GridLayoutManager(context, col);
        mListView.setLayoutManager(mLayoutManager);
        mListView.setOverScrollMode(OVER_SCROLL_NEVER);
        View view = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
        mLayoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mListView.addFootView(view);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with col 3 and 12 items, the last row holds positions 9 to 11. Stopping
                // with 11 last visible gives 11 + 1 == 12 and calls onLoadMore, and it calls it
                // again on each later stop there.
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
                // Refresh is allowed only while the first item is fully visible; with several
                // columns, only position 0 is tested.
                setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                if (mOnScrollListener != null){
                    mOnScrollListener.onScrolled(recyclerView,dx,dy);
                }
            }
        });
        addView(mListView);
    }

    /**
     * Replaces View.setBackgroundResource by signature: only the footer rows take the resource.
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

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        // Stacks another touch listener on each call.
        mListView.addOnItemTouchListener(listener);
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    public void toggleLoadFooter(boolean isShow) {
        // The spinner wins: while refreshing, the loading row is hidden even when isShow is true.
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
        // Showing the notice hides the loading row too; hiding the notice leaves the loading row
        // unchanged.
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
     * After one second, stops the spinner and shows the empty notice; new Handler() needs a Looper
     * on the calling thread.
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

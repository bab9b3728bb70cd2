/*
 * Keeps the header and footer view lists and hands the same list objects to a RecyclerWrapAdapter
 * in setWrapAdapter, so later additions reach the adapter without copying. Each change triggers a
 * full notifyDataSetChanged once an adapter is set.
 */
package com.lorsanex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView that holds header and footer views for the RecyclerWrapAdapter set on it.
 */
public class WrapRecyclerView extends RecyclerView {
    private final ArrayList<View> mHeaders = new ArrayList<>();
    private final ArrayList<View> mFooters = new ArrayList<>();
    private RecyclerWrapAdapter mWrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A view that is already a header is ignored.
     */
    public void addHeaderView(View view) {
        if (!mHeaders.contains(view)) {
            mHeaders.add(view);
            notifyWrapAdapter();
        }
    }

    /**
     * Clears every header at once, not a single one.
     */
    public void removeHeaderView() {
        mHeaders.clear();
        notifyWrapAdapter();
    }

    public void addFootView(View view) {
        mFooters.add(view);
        notifyWrapAdapter();
    }

    public void setWrapAdapter(RecyclerWrapAdapter adapter) {
        mWrapAdapter = adapter;
        adapter.setHeadersAndFooters(mHeaders, mFooters);
        setAdapter(adapter);
    }

    private void notifyWrapAdapter() {
        // Changes made before setWrapAdapter are not notified here, but they show once the adapter
        // is set because it reads these same lists.
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }
}

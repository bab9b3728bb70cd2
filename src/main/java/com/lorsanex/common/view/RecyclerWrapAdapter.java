package com.lorsanex.common.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are the headers, the data rows, then the footers. WrapRecyclerView hands it
 * the header and footer views; each of them gets its own view type and spans a whole grid row.
 * Subclasses count all three in getItemCount and bind data rows by their data index.
 */
public abstract class RecyclerWrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;
    private List<View> mHeaders = new ArrayList<>();
    private List<View> mFooters = new ArrayList<>();

    /**
     * The lists are shared with WrapRecyclerView, so views it adds later show up here too.
     */
    void setHeadersAndFooters(List<View> headers, List<View> footers) {
        mHeaders = headers;
        mFooters = footers;
    }

    public int getHeadersCount() {
        return mHeaders.size();
    }

    public int getFootersCount() {
        return mFooters.size();
    }

    public abstract RecyclerView.ViewHolder dealCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void dealBindViewHolder(RecyclerView.ViewHolder holder, int position);

    private boolean isHeaderOrFooter(int position) {
        return position < getHeadersCount() || position >= getItemCount() - getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return TYPE_HEADER + position;
        }
        int footer = position - (getItemCount() - getFootersCount());
        return footer >= 0 ? TYPE_FOOTER + footer : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType >= TYPE_FOOTER) {
            view = mFooters.get(viewType - TYPE_FOOTER);
        } else if (viewType >= TYPE_HEADER) {
            view = mHeaders.get(viewType - TYPE_HEADER);
        } else {
            return dealCreateViewHolder(parent, viewType);
        }
        // Views inflated without a parent have no layout params; they take the full width.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderOrFooter(position)) {
            dealBindViewHolder(holder, position - getHeadersCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderOrFooter(position) ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}

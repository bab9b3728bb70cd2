/*
 * Base RecyclerView adapter holding a list of T and a click listener. RecyclerView's create and
 * bind calls are forwarded to the subclass's createViewHolder, with an inflater from the parent's
 * context, and to its three-argument onBindViewHolder with the whole list. The list is held by
 * reference and setDataList only swaps it, so the caller must still notify the adapter after any
 * change.
 */
package com.lorsanex.common.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list of T. Subclasses create and bind their holders; a tap on a row goes to the
 * OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseRecyclerViewHolder, T>
        extends RecyclerView.Adapter<VH> {
    private List<T> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public BaseRecyclerAdapter(List<T> list) {
        mDataList = list;
    }

    public void setDataList(List<T> list) {
        mDataList = list;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position, List<T> datas);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list may be supplied later.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // The whole list is passed, and the subclass picks the item at position.
        onBindViewHolder(holder, position, mDataList);
        // A new listener is set on every bind, replacing the one left from the holder's earlier
        // use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, not at bind time, so a listener set after binding still
                // gets taps.
                if (mOnItemClickListener != null) {
                    // Unless a subclass overrides getItemId, this passes RecyclerView.NO_ID, which
                    // is -1.
                    mOnItemClickListener.onItemClick(v, position, getItemId(position));
                }
            }
        });
    }

    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks only inside this row's view and returns null when the id is not there.
         */
        public View findView(int id) {
            return itemView.findViewById(id);
        }
    }
}

/*
 * A tap builds a new modal ListPopupWindow anchored under this view and fills it from the adapter.
 * Picking an item closes the popup, writes String.valueOf of that item into the view and then
 * tells the listener, passing the view's text as the item. setSelectedIndex sets the text the same
 * way but tells no one, and setAdapter alone leaves the text unchanged.
 */
package com.lorsanex.refute.view.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * Shows the selected item's text; a tap opens the adapter's items in a drop-down list. The
 * adapter's getItem gives the text shown for each item.
 */
public class MaterialSpinner extends TextView {
    private ListAdapter mAdapter;
    private OnItemSelectedListener<String> mListener;

    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<String> listener) {
        mListener = listener;
    }

    /**
     * Shows the item at index without calling the listener.
     */
    public void setSelectedIndex(int index) {
        // Indexes outside 0 to count - 1, or any index before an adapter is set, are ignored.
        if (mAdapter != null && index >= 0 && index < mAdapter.getCount()) {
            setText(String.valueOf(mAdapter.getItem(index)));
        }
    }

    private void showList() {
        // With no adapter or no items, a tap does nothing.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(mAdapter);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                setSelectedIndex(position);
                if (mListener != null) {
                    // The text read back here is what setSelectedIndex just wrote, so the listener
                    // gets the same string the view shows.
                    mListener.onItemSelected(MaterialSpinner.this, position, id, getText().toString());
                }
            }
        });
        popup.show();
    }
}

/*
 * Drives the search screen's list of plain strings, where each row's look depends on what the
 * string is and where it sits. getItemViewType sorts an item into one of four types: an action
 * label, a section heading, a history entry or a hot word. The history/hot-word split depends on
 * the length given to setHistoryLength. onBindViewHolder reads that type and shows exactly one
 * text view per row, plus a delete icon for history entries. The delete-all and single-delete
 * clicks call back into the hosting context, which must be a SearchActivity.
 */
package com.lorsanex.refute.module.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsanex.common.view.BaseRecyclerAdapter;
import com.lorsanex.refute.R;

import java.util.ArrayList;
import java.util.List;

public class SearchContentAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder,String>{
    public static final int SEARCH_CONTENT_ITEM_TYPE_DATA = 0;
    public static final int SEARCH_CONTENT_ITEM_TYPE_SYSTEM = 1;
    public static final int SEARCH_CONTENT_ITEM_TYPE_STATIC = 2;
    public static final int SEARCH_CONTENT_ITEM_TYPE_HOTWORD = 3;

    /**
     * Boundary between history entries and hot words in getItemViewType; with the default 0, every
     * plain string after position 0 counts as a hot word.
     */
    private int m_historyLength = 0;

    /**
     * Items whose text equals an entry here are classified SYSTEM by exact text, wherever they
     * sit, and are bound into the delete-all view.
     */
    private static ArrayList<String> SYSTEM_STRINGS = new ArrayList<String>() {
        {
            add("清除记录");
        }
    };

    /**
     * Items matching these texts are classified STATIC and shown as non-deletable heading text.
     */
    private static ArrayList<String> STATIC_STRINGS = new ArrayList<String>() {
        {
            add("搜索历史");
            add("热词");
            add("最近");
            add("发现");
        }
    };
    protected List<String> mListItems;
    private Context mContext;

    /**
     * The same list goes to the base constructor and to setDataList, so getDataList in
     * getItemViewType reads these rows.
     */
    public SearchContentAdapter(Context mContext, List<String> list){
        super(list);
        this.mContext = mContext ;
        setDataList(list);
    }
    public void setHistoryLength(int len){
        m_historyLength = len;
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_search_content, parent, false) ;
        return new ViewHolder(view) ;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position, List<String> datas) {
        ViewHolder viewHolder = (ViewHolder) holder ;
        final String content = datas.get(position) ;

        // Every branch sets all four views' visibility because recycled holders keep whatever
        // state the previous row left.
        if(SEARCH_CONTENT_ITEM_TYPE_DATA == getItemViewType(position)){
            viewHolder.mTitle.setText(content);
            viewHolder.mTitle.setVisibility(View.VISIBLE);
            viewHolder.mDelete.setVisibility(View.VISIBLE);
            viewHolder.mStatic.setVisibility(View.GONE);
            viewHolder.mDeleteAll.setVisibility(View.GONE);

        } else if(SEARCH_CONTENT_ITEM_TYPE_SYSTEM == getItemViewType(position)){
            viewHolder.mTitle.setVisibility(View.GONE);
            viewHolder.mDelete.setVisibility(View.GONE);
            viewHolder.mStatic.setVisibility(View.GONE);
            viewHolder.mDeleteAll.setText(content);
            viewHolder.mDeleteAll.setVisibility(View.VISIBLE);

        } else if(SEARCH_CONTENT_ITEM_TYPE_STATIC == getItemViewType(position)){
            viewHolder.mTitle.setVisibility(View.GONE);
            viewHolder.mDelete.setVisibility(View.GONE);
            viewHolder.mStatic.setText(content);
            viewHolder.mStatic.setVisibility(View.VISIBLE);
            viewHolder.mDeleteAll.setVisibility(View.GONE);
        } else if(SEARCH_CONTENT_ITEM_TYPE_HOTWORD == getItemViewType(position)){
            viewHolder.mTitle.setText(content);
            viewHolder.mTitle.setVisibility(View.VISIBLE);
            viewHolder.mDelete.setVisibility(View.GONE);
            viewHolder.mStatic.setVisibility(View.GONE);
            viewHolder.mDeleteAll.setVisibility(View.GONE);
        }

        // Attached on every bind whatever the type; it only fires when mDeleteAll is visible, and
        // the cast fails if the adapter was built with a context that is not a SearchActivity.
        viewHolder.mDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearchActivity)mContext).deleteAllHistory();
            }
        });

        // Captures this bind's position and text so SearchActivity can remove exactly that history
        // entry.
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearchActivity)mContext).deleteSingleHistory(position,content);
            }
        });
    }

    public class ViewHolder extends BaseRecyclerViewHolder{
        public TextView mTitle ;
        private ImageView mDelete ;
        public TextView mDeleteAll ;
        public TextView mStatic ;

        protected ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) findView(R.id.search_content);
            mDelete = (ImageView) findView(R.id.iv_delete);
            mDeleteAll = (TextView) findView(R.id.delete_all);
            mStatic = (TextView) findView(R.id.static_word);
        }
    }


    /**
     * Empties the held data list in place without notifying the view, so the caller must refresh
     * the display itself.
     */
    public void clearData() {
        getDataList().clear();
    }

    /**
     * Classification order matters: SYSTEM text wins over STATIC text, and only other strings fall
     * through to the position test.
     */
    public int getItemViewType(int position){
        List<String> list = getDataList();
        // An empty list, null list or out-of-range position falls back to DATA instead of
        // throwing.
        if(list == null || list.size() <= 0 || position < 0 || position >= list.size()){
            return SEARCH_CONTENT_ITEM_TYPE_DATA;
        }
        // Example with setHistoryLength(3): a plain string at position 3 is DATA, while one at
        // position 4 is HOTWORD, because the test is strictly greater than.
        if(SYSTEM_STRINGS.contains(list.get(position)))
            return SEARCH_CONTENT_ITEM_TYPE_SYSTEM;
        else if(STATIC_STRINGS.contains(list.get(position)))
            return SEARCH_CONTENT_ITEM_TYPE_STATIC;
        else {
            // 只针对热词
            if(position > m_historyLength) return SEARCH_CONTENT_ITEM_TYPE_HOTWORD;
            else return SEARCH_CONTENT_ITEM_TYPE_DATA;
        }
    }
}

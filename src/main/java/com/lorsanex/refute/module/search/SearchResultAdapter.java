/*
 * Binds SearchResult items into rows with a title and a date, and opens a detail screen when a row
 * is clicked. Binding also rewrites fields on the item itself: the publish time is shortened, and
 * ext5 is filled with the link to open. Because the items are changed, a row that is bound again
 * keeps the values derived the first time. The held list is the caller's list reference, which the
 * results activity appends to directly. The row count adds RecyclerWrapAdapter's header and footer
 * counts.
 */
package com.lorsanex.refute.module.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsanex.common.module.activity.BaseNewsContentActivity;
import com.lorsanex.common.view.BaseRecyclerAdapter;
import com.lorsanex.common.view.RecyclerWrapAdapter;
import com.lorsanex.refute.R;
import com.lorsanex.refute.model.SearchResult;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends RecyclerWrapAdapter {
    private Context mContext ;
    protected List<SearchResult> mListItems ;
    protected LayoutInflater m_inflater;

    /**
     * Filled by setKeyWords; changeColor reads it to pick which text to highlight.
     */
    private String[] mKeyWords;

    /**
     * Each keyword is compiled as a regular expression, so pattern characters such as '.' or '('
     * keep their regex meaning. Every match gets its own red span, so overlapping keywords stack
     * spans.
     */
    private SpannableString changeColor(String content) {
        SpannableString sp = new SpannableString(content);

        for(int i=0;i<mKeyWords.length;i++){
            Matcher mc=Pattern.compile(mKeyWords[i]).matcher(sp);
            while(mc.find()){
                int start=mc.start();
                int end=mc.end();
                sp.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    public SearchResultAdapter(Context context) {
        mContext = context;
        m_inflater = LayoutInflater.from(context);
    }

    public SearchResultAdapter(Context context,List<SearchResult> list) {
        mContext = context;
        m_inflater = LayoutInflater.from(context);
        // Stores the given list reference; the caller keeps sharing it with this adapter.
        setItemList(list);
    }

    @Override
    public RecyclerView.ViewHolder dealCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void dealBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SearchResult item;
        ViewHolder viewHolder = ((ViewHolder) holder);
        item = mListItems.get(position);

        // 截取发布时间
        if(item.getPublishTime().contains(":")){
            // Cuts the text three characters before the first colon. For example, "abc 10:20:30"
            // has its colon at index 6, giving substring(0, 3) = "abc". The result holds no colon,
            // so the item is trimmed only once.
            item.setPublishTime(item.getPublishTime().substring(0,item.getPublishTime().indexOf(":")-3));
        }

        // 微博的跳转，去掉?之前的部分
        if(item.getExt5() == null || item.getExt5().isEmpty()){
            // For items from this one source whose URL has a query, the link becomes a fixed
            // prefix plus the query from '?' onward. Every other item links to its own URL.
            if("02e3664be0e74b9194fcd505e7c06cec".equals(item.getSource()) && item.getUrl().contains("?")){
                item.setExt5("https://m.weibo.cn/reportDetail"+item.getUrl().substring(item.getUrl().indexOf("?")));
             }
            else
                item.setExt5(item.getUrl());
        }
        // Titles are parsed as HTML, so markup in the server's title is rendered rather than shown
        // as text.
        viewHolder.tvTitle.setText(Html.fromHtml(item.getTitle()));
        // Only the part before the first space of the check time is shown, e.g. "a b" shows "a";
        // without a space the whole text is shown.
        String date[] = item.getThirdCheckTime().split(" ");
        viewHolder.tvTime.setText(date[0]);

        viewHolder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否为辟谣平台新闻
                if(item.getExt5().contains("www.piyao.org.cn")){
                    Intent intent_article = new Intent(mContext, BaseNewsContentActivity.class);
                    intent_article.putExtra("is_search_result", 1);
                    intent_article.putExtra("title",  item.getTitle());
                    intent_article.putExtra("pubtime",  item.getPublishTime());
                    intent_article.putExtra("source", item.getSourceName());
                    intent_article.putExtra("LinkUrl", item.getExt5());
                    intent_article.putExtra("summary", item.getSummary());
                    mContext.startActivity(intent_article) ;
                } else {
                    // 跳转到详情页
                    Intent intent_article = new Intent(mContext, BaseNewsContentActivity.class);
                    intent_article.putExtra("is_search_result", 1);
                    intent_article.putExtra("title",  item.getTitle());
                    intent_article.putExtra("pubtime",  item.getPublishTime());
                    intent_article.putExtra("source", item.getSourceName());
                    intent_article.putExtra("LinkUrl", item.getExt5());
                    // The note is built by joining text directly, so the link text is inserted
                    // into the href attribute as is.
                    String sourceNote = "<p><br/>(注：以上内容来自于第三方网站)</p><p><a href='"+item.getExt5()+"' " +
                            "style='color:#0000ff; text-decoration:underline;' target='_blank'><br/>点击阅读原文</a></p>";
                    intent_article.putExtra("content", item.getContent() + sourceNote);
                    intent_article.putExtra("summary",item.getSummary());
                    mContext.startActivity(intent_article);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Reads mListItems directly, so a list must have been set before the view asks for the
        // count.
        return getHeadersCount() + getFootersCount() + mListItems.size();
    }

    public void setKeyWords(String keywords){
        // Splits on single spaces, e.g. "a b" becomes the two keywords "a" and "b".
        mKeyWords = keywords.split(" ") ;
    }
    public void setItemList(List<SearchResult> mListItems) {
        this.mListItems = mListItems;
    }

    public List<SearchResult> getItemList() {
        return mListItems;
    }

    public void clearData() {
        // Clears the current list object itself, which is the same object the caller passed to
        // setItemList.
        mListItems.clear();
    }

    public class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder{
        TextView tvTitle ;
        TextView tvTime ;
        RelativeLayout layout_content ;
        protected ViewHolder(View view) {
            super(view) ;
            layout_content = (RelativeLayout)findView(R.id.layout) ;
            tvTitle = (TextView)findView(R.id.textview_search_title) ;
            tvTime = (TextView)findView(R.id.textview_search_time) ;
        }
    }
}

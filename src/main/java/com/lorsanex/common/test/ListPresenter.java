/*
 * Drives a paged list: it requests pages from m_url, parses each JSON reply into a
 * ListMessageBean, appends the items to m_datas, and updates a SwipeRecyclerView's footers, the
 * empty view and the adapter. The URL, recycler view, adapter and empty view must be set before
 * init, refresh or loadMore, which use them directly; the message helper is optional. refresh
 * restarts at page 1 and loadMore asks for m_pageNum, which advances only when a page comes back
 * with items. Replies arrive through the IRequester callbacks of RequestProxy.
 */
package com.lorsanex.common.test;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.R;
import com.lorsanex.common.model.ListMessageBean;
import com.lorsanex.common.model.ListMessageHelper;
import com.lorsanex.common.network.IRequester;
import com.lorsanex.common.network.NetStateConect;
import com.lorsanex.common.network.RequestProxy;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.view.RecyclerWrapAdapter;
import com.lorsanex.common.view.SwipeRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ListPresenter<T> implements IRequester {

    public static final int REFRESH = 1;
    public static final int LOAD_MORE = 2;
    public static final int WAIT = 0;

    private static final int PAGESTART = 1;
    /**
     * A first page with at least this many items is taken to have more pages behind it.
     */
    private static final int PAGESIZE = 15;
    public String m_url;

    /**
     * Blocks overlapping loadMore calls. It is cleared on the no-network path and at the end of
     * every reply in onAsyncData.
     */
    private boolean m_isLoadingMore = false;
    public SwipeRecyclerView m_swipeRecyclerView;
    public RecyclerWrapAdapter m_adapter;
    public ListMessageHelper m_messageHelper;

    public List<T> m_datas;

    public View m_emptyView;


    public void setUrl(String url) {
        this.m_url = url;
    }

    public void setSwipeRecyclerView(SwipeRecyclerView swipeRecyclerView) {
        this.m_swipeRecyclerView = swipeRecyclerView;
    }

    public void setEmptyView(View emptyView){
        this.m_emptyView = emptyView;
    }

    /**
     * set adapter
     * @param adapter adapter
     */
    public void setAdapter(RecyclerWrapAdapter adapter){
        this.m_adapter = adapter;
    }

    /**
     * set bean helper
     * @param messageHelper messageHelper
     */
    public void setMessageHelper(ListMessageHelper messageHelper) {
        this.m_messageHelper = messageHelper;
    }


    private int m_mode = WAIT;
    /**
     * Stays 0 until the first refresh sets it to PAGESTART; after that it holds the next page to
     * fetch.
     */
    private int m_pageNum = 0;

    protected RequestProxy m_request;

    {
        m_datas = new ArrayList<>();
        m_request = new RequestProxy(this);
    }


    public void init() {
        m_swipeRecyclerView.setAdapter(m_adapter);
        m_emptyView.setVisibility(View.GONE);
    }

    public void refresh() {

        // Starts the spinner only when it is not already running, for example when a pull gesture
        // has already started it.
        if (!m_swipeRecyclerView.isRefreshing()) {
            m_swipeRecyclerView.setRefreshing(true);
        }

        m_pageNum = PAGESTART;
        m_emptyView.setVisibility(View.GONE);
        requestListData(m_pageNum);
    }

    public void loadMore() {

        // With no network the reply path is never reached, so the refresh state, both footers and
        // the loading flag are reset here before returning.
        if (m_isLoadingMore) {
            return;
        }
        m_isLoadingMore = true;
        if (!NetStateConect.hasNetWorkConection(BaseApplication.getInstance().getAppContext())) {
            ToastUtil.showToast(R.string.net_error,Toast.LENGTH_LONG);
            // 网络错误情况下,下拉刷新完成并且重置加载更多状态
            m_swipeRecyclerView.setRefresh(false);
            m_swipeRecyclerView.toggleEmptyFooter(true);
            m_swipeRecyclerView.toggleLoadFooter(false);
            m_isLoadingMore = false;
            return;
        }
        m_swipeRecyclerView.setRefresh(false);
        m_swipeRecyclerView.toggleEmptyFooter(false);
        m_swipeRecyclerView.toggleLoadFooter(true);

        m_mode = LOAD_MORE;
        requestListData(m_pageNum);
    }

    private void requestListData(int page) {
        HashMap<String, String> params = new HashMap<>();
        // The page number goes out as the "pgnum" GET parameter, for example "1" for the first
        // page.
        params.put("pgnum", page + "");
        m_request.requestData(Request.Method.GET, m_url, params);
    }

    @Override
    public final void beforeProxyCallback() {

    }


    @Override
    public final void afterProxyCallback(String url, JSONObject jsonObject) {
        onAsyncData(url, jsonObject);
    }

    private void onAsyncData(String url, JSONObject jsonObject) {
        m_swipeRecyclerView.setRefreshing(false);
        // Gson parses the whole reply into ListMessageBean<T>. A reply is used only when its
        // status is 0 and its data is non-null.
        Type type = new TypeToken<ListMessageBean<T>>() {}.getType();
        // jsonObject is null when the request failed.
        ListMessageBean<T> info = jsonObject == null ? null : new Gson().<ListMessageBean<T>>fromJson(jsonObject.toString(), type);
        //正常返回数据
        if (info != null && info.getStatus() == 0 && info.getData() != null) {
            ArrayList<T> beanList;
            // Without a message helper, a good reply yields an empty list and takes the no-more
            // branch.
            if(m_messageHelper != null){
                beanList = m_messageHelper.getBeanList(info);
            }else {
                beanList = new ArrayList<>();
            }
            m_swipeRecyclerView.setVisibility(View.VISIBLE);
            if(beanList != null && beanList.size() > 0){
                int size = beanList.size();
                // Page 1 replaces the list instead of adding to it, so a refresh starts clean. If
                // page 1 returns 15 items the load footer stays on; if it returns 10, the end
                // footer shows instead.
                if(m_pageNum == PAGESTART){
                    //第一页先删除 后加入
                    m_datas.clear();
                }
                m_datas.addAll(beanList);
                if (m_pageNum == PAGESTART) {
                    m_swipeRecyclerView.toggleLoadFooter(size >= PAGESIZE);
                    m_swipeRecyclerView.toggleEmptyFooter(size < PAGESIZE);
                    m_swipeRecyclerView.scrollToPosition(0);
                }
                m_adapter.notifyDataSetChanged();
                // Advanced only after a non-empty page, so a failed or empty reply leaves loadMore
                // on the same page.
                m_pageNum ++;
            }else {
                ToastUtil.showToast(R.string.no_more);
                m_swipeRecyclerView.toggleLoadFooter(false);
                m_swipeRecyclerView.toggleEmptyFooter(true);
                // An empty first page hides the list, and the empty view appears only when nothing
                // is held from earlier pages either.
                if(m_pageNum == PAGESTART){
                    m_swipeRecyclerView.setVisibility(View.GONE);
                }
                if(m_datas.size() == 0){
                    m_emptyView.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // A failed request, meaning null JSON or a nonzero status, only switches to the end
            // footer and keeps the data already loaded.
            m_swipeRecyclerView.toggleLoadFooter(false);
            m_swipeRecyclerView.toggleEmptyFooter(true);
        }
        m_isLoadingMore = false;
    }

}

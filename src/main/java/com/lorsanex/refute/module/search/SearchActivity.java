/*
 * Drives a search screen with two panes that take turns: a grid of saved searches and suggested
 * words, and a paged list of results from a remote search endpoint. At start-up it loads up to
 * eight article titles as suggestions, then rebuilds the grid from a local history database on a
 * background task. Typing, the search button, the keyboard search key and the three filter
 * spinners all end in onRefresh or onLoadMore, which send one request through requestNewsData. The
 * shared m_mode and isLoadingMore fields keep at most one result request in flight, and m_pageNum
 * tracks the next page to fetch.
 */
package com.lorsanex.refute.module.search;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.db.SearchHistoryHelper;
import com.lorsanex.common.model.NewsContentDataNew;
import com.lorsanex.common.model.NewsContentSectionNew;
import com.lorsanex.common.model.newsContent.NewsContentDomain;
import com.lorsanex.common.network.JsonObjectRequest;
import com.lorsanex.common.network.NetStateConect;
import com.lorsanex.common.network.RequestUtil;
import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.view.BaseRecyclerAdapter;
import com.lorsanex.common.view.CustomLoadView;
import com.lorsanex.common.view.SwipeRecyclerView;
import com.lorsanex.common.view.WrapRecyclerView;
import com.lorsanex.refute.AppApplication;
import com.lorsanex.refute.R;
import com.lorsanex.refute.model.NewsFragmentDataManager;
import com.lorsanex.refute.model.SearchResult;
import com.lorsanex.refute.model.SearchResultBean;
import com.lorsanex.refute.utils.HiddenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements SwipeRecyclerView.OnLoadMoreListener, SwipeRecyclerView.OnRefreshListener,
                                                            AdapterView.OnItemSelectedListener, View.OnClickListener{
    private Context mContext;
    private LinearLayout mBack;
    private Button mSearchButton;
    private EditText mEditText;
    /**
     * Last keyword read from the edit box; used both as the request keyword and as the filter for
     * reading saved history.
     */
    private String mKeywords="";
    private RequestQueue mQueue;
    private SearchContentAdapter mHistoryAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private SearchResultAdapter mResultAdapter;
    private WrapRecyclerView mHistoryView;
    private SwipeRecyclerView mResultList;
    /**
     * Rows shown in the grid: saved entries, header and action rows, then suggestions, rebuilt by
     * displayHistoryView. Its index matches the adapter position because the adapter is given this
     * list.
     */
    private List<String> mHistoryList = new ArrayList<>();
    /**
     * Saved searches read from the database for mVersion and the current keyword; replaced, not
     * edited, by readHistoryList.
     */
    private List<String> mSavedHistory = new ArrayList<>();
    private ArrayList<String> m_hotwords;	//搜索热词
    private String currentSearchTip;
    /**
     * Runs the delayed typing checks from SearchTipThread; shut down in onDestroy so pending
     * checks are dropped.
     */
    private ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(10);

	private int mPageSize = 10;// 页面容量
	/**
	 * Next page to request: reset to 1 by onRefresh and raised only after a successful, non-empty
	 * page.
	 */
	private int m_pageNum =1;
	/**
	 * Blocks onLoadMore while a page request is outstanding; cleared by both response listeners.
	 */
	private boolean isLoadingMore = false;
	private String mVersion = "chinese";

	/**
	 * Mode 1 or 2 marks a request in flight, and onRefresh and onLoadMore do nothing until a
	 * listener sets it back to 0.
	 */
	private int m_mode=0;//0空闲;1刷新;2加载更多
    private List<SearchResult> mSearchNewsList = new ArrayList<>();
    /**
     * Time of the last search attempt that passed the one-second check in search(Boolean).
     */
    private long m_lastClickTime = 0;//最后一次点击搜索时间
    public static final long TIME_INTERVAL = 1000;//间隔时间
    private Boolean m_searchQuick = false;//true快速搜索;false手动搜索
    /**
     * Gates search(Boolean); it starts true and only the button listener assigns it, again to
     * true.
     */
    private Boolean m_hasFirstSearch=true;
    /**
     * Stays false until the button is pressed, so searches started by spinners or list taps with
     * an empty box give no empty-keyword toast.
     */
    private Boolean m_hasFirstSearchClick=false;
    private LinearLayout m_layoutTag;
    private ImageView m_arrow;
    private HiddenUtil m_hidden;
    private Spinner m_spinnerScope;
    private Spinner m_spinnerTime;
    private Spinner m_spinnerType;
    private LinearLayout m_layoutTimepick;
    private TextView m_txtTime1;
    private TextView m_txtTime2;
    /**
     * When true, the next history task forces the grid visible; the task resets it after one use.
     */
    private boolean m_isClickHistory=false;
    /**
     * Start and end dates in yyyyMMdd form; the time-range parameters are only sent when both are
     * non-empty.
     */
    private String m_startTime="";
    private String m_endTime="";
    /**
     * Shared by both date dialogs, so each opens on the most recently picked day.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        mContext = SearchActivity.this;
        // initView must run first: initData uses the request queue and initListener attaches to
        // the views it looks up.
        initView();
        initData();
        initListener();
    }


    private void initView(){
        mQueue = Volley.newRequestQueue(mContext);
        mSearchButton = (Button) findViewById(R.id.search);
        mBack = (LinearLayout)findViewById(R.id.news_content_head_back_layout);
        mEditText = (EditText) findViewById(R.id.search_edittext);
        mHistoryView = (WrapRecyclerView) findViewById(R.id.searchview_list);
        // Two columns, so history and suggestion cells sit in pairs.
        mLayoutManager = new GridLayoutManager(mContext, 2);
        mHistoryView.setLayoutManager(mLayoutManager);
        mHistoryAdapter = new SearchContentAdapter(mContext, mHistoryList);
        mHistoryView.setAdapter(mHistoryAdapter);

        // 配置GridLayoutManager
        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 记录和热词占一格，其余项占一行
                switch (mHistoryAdapter.getItemViewType(position)) {
                    case SearchContentAdapter.SEARCH_CONTENT_ITEM_TYPE_DATA:
                    case SearchContentAdapter.SEARCH_CONTENT_ITEM_TYPE_HOTWORD:
                        return 1;
                    default:
                        // Header and action rows take the full span count, so each sits on a row
                        // of its own.
                        return ((GridLayoutManager) mLayoutManager).getSpanCount();
                }
            }
        });
        TextView title = (TextView)findViewById(R.id.head_title);
        title.setText("我要查证");
        mResultList = (SwipeRecyclerView) findViewById(R.id.listview_search_result);
        mResultAdapter = new SearchResultAdapter(mContext,mSearchNewsList);
        mResultList.setAdapter(mResultAdapter);
        // The result list starts disabled; the code below only toggles its visibility and footers.
        mResultList.setEnabled(false);


        m_arrow = findViewById(R.id.arrow);
        m_layoutTag = findViewById(R.id.layout_tag);
        m_spinnerScope = findViewById(R.id.spinner1);
        m_spinnerTime = findViewById(R.id.spinner2);
        m_spinnerType = findViewById(R.id.spinner3);
        m_layoutTimepick = findViewById(R.id.layout_timepick);
        m_txtTime1 = findViewById(R.id.txt_time1);
        m_txtTime2 = findViewById(R.id.txt_time2);
    }

    private void initData(){
        // Quick mode makes spinner changes, dates and grid taps start a search at once instead of
        // only filling the box.
        m_searchQuick = SharedPreferencesUtil.readBoolean("setting_search_quick",false);

        NewsFragmentDataManager manager  = NewsFragmentDataManager.getInstance();
        // Takes the sixth entry of the manager's channel list; its option id selects the article
        // list used for suggestions.
        NewsFragmentDataManager.NewsFragmentData model = manager.getModelDatas().get(5);
        String optionId = model.optionId;
        //获取热词
        String requestUrl = AppApplication.ARTICLE_API_HOST + "/dataplatform/inside/getSingleArticleList?nid="
                +optionId+String.format("&page=%d&pageSize=%d&orderby=%d",1,10,1);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        NewsContentDataNew data = new Gson().fromJson(response.toString(), NewsContentDataNew.class);
                        int status = data.getStatus();
                        // Only status 0 with a non-null data list yields suggestions; every other
                        // outcome shows the same toast.
                        if (status == 0) {
                            if (null != data.getData()) {
                                List<NewsContentDomain> domains = new ArrayList<>();
                                for(NewsContentSectionNew ncn:data.getData()){
                                    NewsContentDomain domain = new NewsContentDomain();
                                    domain.init(ncn);
                                    domains.add(domain);
                                }
                                if(domains.size()>0){
                                    m_hotwords = new ArrayList<>();
                                    for (int i = 0; i < domains.size(); i++) {
                                        // Caps suggestions at eight: with twelve articles, indexes
                                        // 0 to 7 are kept and the loop stops at 8.
                                        if(i>=8){break;}
                                        m_hotwords.add(i,domains.get(i).getTitle());
                                    }
                                    // Forces the grid visible once the history read finishes, so
                                    // suggestions show without a tap.
                                    m_isClickHistory = true;
                                    new getHistoryListTask().execute(mKeywords);

                                }else{
                                    // Clearing the field makes displayHistoryView leave out the
                                    // "发现" section.
                                    m_hotwords = null;
                                    showToast("未获取到热词");
                                }
                            } else {
                                showToast("未获取到热词");
                            }
                        } else {
                            showToast("未获取到热词");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("未获取到热词");

            }
        }, false);
        mQueue.add(jsonObjectRequest);
    }

    private void initListener(){
        mResultList.setOnRefreshListener(this);
        mResultList.setOnLoadMoreListener(this);
        mEditText.addTextChangedListener(watcher);
        mEditText.setOnEditorActionListener(editor);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mKeywords = mEditText.getText().toString().trim();
                if (hasFocus) {
                    // Reloads saved history filtered by the current text each time the box gains
                    // focus; the grid is rebuilt but only shown if it is already visible.
                    new getHistoryListTask().execute(mKeywords);
                }
            }
        });

        mHistoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Only data and hotword cells react. The "最近", "清除记录"
                // and "发现" header rows never start a search.
                if ((SearchContentAdapter.SEARCH_CONTENT_ITEM_TYPE_DATA == mHistoryAdapter.getItemViewType(position)
                                || SearchContentAdapter.SEARCH_CONTENT_ITEM_TYPE_HOTWORD == mHistoryAdapter.getItemViewType(position))) {
                    // Text in the box before the tap, used to tell whether the tapped word is new.
                    String keywords = mEditText.getText().toString().trim();//刚搜索的词
                    // Position indexes mHistoryList directly, which holds the header rows too, so
                    // the tapped word comes from the same list the adapter draws.
                    mKeywords = mHistoryList.get(position);
                    mEditText.setText(mKeywords);
                    mEditText.setSelection(mKeywords.length());
                    // Tapping the word already in the box, or any word with quick mode off, only
                    // fills the box and hides the grid; otherwise it searches at once.
                    if(keywords.equals(mKeywords)||!m_searchQuick){
                        concealHistoryView();
                    }else{

                        search();
                    }
                }
            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pressing the button enables the empty-keyword toast for this and later searches.
                m_hasFirstSearch = true;
                m_hasFirstSearchClick = true;
                search();

            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        m_txtTime1.setOnClickListener(this);
        m_txtTime2.setOnClickListener(this);
        m_spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 4 is the custom date range; the date row slides open and the search
                // waits for dates.
                if(4==position){
                    //时间段
                    if(m_hidden==null){
                        // Created on first use; until then the date row is hidden directly instead
                        // of animated.
                        m_hidden = HiddenUtil.newInstance(SearchActivity.this,m_layoutTimepick,null,30);
                    }
                    m_hidden.openAnim(m_layoutTimepick);
                }else{
                    if(m_hidden==null){
                        m_layoutTimepick.setVisibility(View.GONE);
                    }else{
                        m_hidden.closeAnimate(m_layoutTimepick);
                    }
                }
                concealHistoryView();
                closeInputMethod();
                // Quick mode searches for every choice except the date range, which searches from
                // the date dialog once both ends are set.
                if((4!=position&&m_searchQuick)){
                    search();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        m_spinnerType.setOnItemSelectedListener(this);
        m_spinnerScope.setOnItemSelectedListener(this);
        mEditText.setOnClickListener(this);
    }

    private void search(){
        search(true);
    }

    private void search(Boolean saveHistory){
        if(m_hasFirstSearch){
            long currentTime = System.currentTimeMillis();
            // Ignores attempts within one second of the last accepted one: an attempt 800 ms after
            // an accepted one at time 5000 is dropped, while one at 6001 runs. The time is stored
            // even when the box is empty.
            if (currentTime - m_lastClickTime > TIME_INTERVAL) {
                mKeywords = mEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(mKeywords)) {
                    // The saving path also hides the grid and the keyboard; the refresh below runs
                    // either way.
                    if(saveHistory){
                        saveHistory(mKeywords, mVersion);
                        concealHistoryView();
                        closeInputMethod();//保存历史记录
                    }
                    onRefresh();//搜索结果
                } else if(m_hasFirstSearchClick){
                    // Only reached after the button has been pressed once, so spinner-driven
                    // searches stay silent.
                    showToast(getResources().getString(R.string.keywords_empty));
                }
                m_lastClickTime = currentTime;
            }
        }

    }
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String newText = mEditText.getText().toString().trim();
            currentSearchTip = newText;
            if (newText != null && newText.length() > 0) {
                // Non-empty text reloads history after 500 ms, and only if the text has not
                // changed since; clearing the box reloads it at once.
                schedule(new SearchTipThread(newText), 500);
            } else {
                new getHistoryListTask().execute(newText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextView.OnEditorActionListener editor = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard search key refreshes at once, without the one-second check and without
            // saving to history.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mKeywords = mEditText.getText().toString().trim();
                closeInputMethod();
                onRefresh();
            }
            // Returning false leaves the action unconsumed, so default editor handling still runs.
            return false;
        }
    };


    private void closeInputMethod(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Skips the hide call when the input method reports no active view.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void jumpNextActivity(String keywords){
        Intent intent = new Intent(SearchActivity.this,SearchResultActivity.class);
        intent.putExtra("mKeyWords",keywords);
        startActivity(intent);
    }

    // 设置刷新，在数据加载完毕后要调用setRefresh()将刷新状态取消
    @Override
    public void onRefresh() {

        // Without a network the refresh spinner and progress dialog are closed here, since no
        // request will do it.
        if (!NetStateConect.hasNetWorkConection(SearchActivity.this)) {
            ToastUtil.showToast(R.string.net_error, Toast.LENGTH_LONG);
            mResultList.setRefresh(false);
            CustomLoadView.getInstance(mContext).dismissProgress();
            return;
        }
        // A refresh asked for while any request is in flight is dropped, not queued.
        if (m_mode == 0) {
            m_mode = 1;
            // A refresh always restarts at page 1; the listener replaces the adapter contents in
            // mode 1.
            m_pageNum = 1; // 重置页码
            requestNewsData(m_pageNum);
            //显示进度框
            showProgress();
        }
    }

    @Override
    public void onLoadMore() {

        // A second scroll to the end while a page loads returns here before any footer changes.
        if (isLoadingMore) {
            return;
        }
        if (!NetStateConect.hasNetWorkConection(SearchActivity.this)) {
            ToastUtil.showToast(R.string.net_error, Toast.LENGTH_LONG);
            mResultList.setRefresh(false);
            // Shows the end footer instead of the loading one, since no page will arrive.
            mResultList.toggleEmptyFooter(true);
            mResultList.toggleLoadFooter(false);
            return;
        }
        if (m_mode ==0) {
            isLoadingMore = true;
            m_mode = 2;
            mResultList.setRefresh(false);
            mResultList.toggleEmptyFooter(false);
            mResultList.toggleLoadFooter(true);
            // m_pageNum was already raised by the last success, so after page 1 this asks for page
            // 2.
            requestNewsData(m_pageNum);

        }

    }


    private void requestNewsData(int pageNum) {

        // Spinner positions map to parameters below; the type spinner sends its shown text, not
        // its index.
        int indexChannel = m_spinnerScope.getSelectedItemPosition();
        int indexTime = m_spinnerTime.getSelectedItemPosition();
        int indexType = m_spinnerType.getSelectedItemPosition();
        String strType = m_spinnerType.getSelectedItem().toString();
        HashMap<String, String> params = new HashMap<>();
        //默认sort"-2";
        params.put("pageSize",String.valueOf(mPageSize));
        params.put("pageNum",String.valueOf(pageNum));
        params.put("callback","androidRequest_search");
        // pageSize, pageNum, callback and sort are sent on every request.
        params.put("sort","-2");
        // Scope 0 matches the keyword in titles and 1 in content; any other position sends no
        // keyword.
        switch(indexChannel){
            case 0: {
                params.put("title", mKeywords);
                break;
            }
            case 1:{
                params.put("content", mKeywords);
                break;
            }
            default:break;
        }
        // Positions 1, 2 and 3 send intervals of 1, 7 and 30; position 0 sends no time filter.
        switch(indexTime){
            case 0: {
                break;
            }
            case 1: {
                params.put("timeInterval", "1");
                break;
            }
            case 2:{
                params.put("timeInterval", "7");//7天
                break;
            }
            case 3: {
                params.put("timeInterval", "30");//30天
                break;
            }
            case 4: {
                // With only one end picked, the range is left out and the search runs unfiltered
                // by time.
                if(!m_startTime.isEmpty()&&!m_endTime.isEmpty()){
                    params.put("startTime", m_startTime);
                    params.put("endTime", m_endTime);
                }
                break;
            }
            default:break;
        }
        // Index 0 of the type spinner sends no type filter.
        if(indexType!=0){
            params.put("typeName", strType);
        }
        String url =RequestUtil.addBodyAsPostfix(AppApplication.SEARCH_HOST + "/xhtvapp/rumourSearch",params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Success of any kind clears the loading state and swaps the grid for the
                        // result list before the body is checked.
                        mResultList.setRefresh(false);
                        isLoadingMore = false;
                        mResultList.setVisibility(View.VISIBLE);
                        mHistoryView.setVisibility(View.GONE);
                        CustomLoadView.getInstance(mContext).dismissProgress();
                        SearchResultBean data =new Gson().fromJson(response.toString(), SearchResultBean.class);

                        String status = data.getCode();
                        // The code field is compared as the string "200"; any other value keeps
                        // the current results.
                        if ("200".equals(status)) {
                            // The field now holds only the page just received, not the whole
                            // result set.
                            mSearchNewsList = data.getContent().getList();

                            if (mSearchNewsList==null || mSearchNewsList.size()<=0) {
                                showToast(mContext.getResources().getString(R.string.no_more));
                                // An empty load-more page keeps earlier results and shows the end
                                // footer; an empty refresh clears and hides the list.
                                if (m_mode ==2) {
                                    mResultList.toggleEmptyFooter(true);
                                    mResultList.toggleLoadFooter(false);
                                } else if (m_mode ==1) {
                                    mResultAdapter.clearData();
                                    mResultAdapter.notifyDataSetChanged();
                                    mResultList.toggleEmptyFooter(true);
                                    mResultList.toggleLoadFooter(false);
                                    mResultList.setVisibility(View.GONE);
                                }
                            }else {
                                mResultAdapter.setKeyWords(mKeywords);
                                if (m_mode ==1 ) {
                                    mResultAdapter.clearData();
                                    mResultAdapter.setItemList(mSearchNewsList);
                                }else if (m_mode ==2) {
                                    // Load more appends the new page to the adapter's own list and
                                    // hands it back.
                                    List<SearchResult> list = mResultAdapter.getItemList();
                                    list.addAll(mSearchNewsList);
                                    mResultAdapter.setItemList(list);
                                }
                                if (m_mode ==1) {
                                    // Fewer than mPageSize rows means no more pages: 7 rows show
                                    // the end footer, 10 rows show the loading footer.
                                    mResultList.toggleEmptyFooter(mSearchNewsList.size() < mPageSize);
                                    mResultList.toggleLoadFooter(mSearchNewsList.size() >= mPageSize);
                                    mResultList.scrollToPosition(0);
                                }
                                mResultAdapter.notifyDataSetChanged();
                                // Only a non-empty success advances the page, so a failed or empty
                                // load more asks for the same page next time.
                                m_pageNum++; // 页码递增
                            }
                        }else{
                            if (m_mode ==2) {
                                mResultList.toggleEmptyFooter(true);
                                mResultList.toggleLoadFooter(false);
                            }
                        }
                        // Reset last so onRefresh and onLoadMore accept new requests.
                        m_mode = 0;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 请求错误，显示错误信息
                mResultList.setRefresh(false);
                isLoadingMore = false;
                CustomLoadView.getInstance(mContext).dismissProgress();
                showToast(mContext.getResources().getString(R.string.data_error));
                // Only load more changes footers on failure; a failed refresh keeps the old
                // results.
                if (m_mode ==2) {
                    mResultList.toggleEmptyFooter(true);
                    mResultList.toggleLoadFooter(false);
                }
                m_mode = 0;
            }
        }, false);
        mQueue.add(jsonObjectRequest);
    }

    private void displayHistoryView(Boolean show) {
        // With show false the grid is rebuilt in place without changing which pane is visible.
        if (show) {
            mHistoryView.setVisibility(View.VISIBLE);
            mResultList.setVisibility(View.GONE);
        }
        mHistoryList.clear();
        if (mSavedHistory.size() > 0) {
            // Saved entries are framed by the "最近" header and the "清除记录" row; with no saved
            // entries neither appears.
            mHistoryList.add("最近");
            mHistoryList.addAll(mSavedHistory);
            mHistoryList.add("清除记录");
        }
        if(m_hotwords!=null&&m_hotwords.size()>0){
            // Passes the index where the suggestion block starts: with 3 saved entries that is 5,
            // "发现" sits at 5 and eight suggestions fill 6 to 13.
            mHistoryAdapter.setHistoryLength(mHistoryList.size());
            mHistoryList.add("发现");
            mHistoryList.addAll(m_hotwords);
        }
        if (mHistoryList.size() > 0) {
            mHistoryAdapter.setDataList(mHistoryList);
            mHistoryAdapter.notifyDataSetChanged();
        } else {
            // With nothing to list, the grid is hidden instead of shown empty.
            concealHistoryView();
        }
    }

    private void concealHistoryView() {
        mHistoryView.setVisibility(View.GONE);
        // The result list comes back only if it holds items, so an empty screen is left blank.
        if (mResultAdapter.getItemList().size() > 0) {
            mResultList.setVisibility(View.VISIBLE);
        }
    }

    class SearchTipThread implements Runnable{

        String newText;
        public SearchTipThread(String newText){
            this.newText = newText;
        }
        @Override
        public void run() {
            // Runs on the executor thread after the delay; typing "ab" then "abc" within 500 ms
            // makes the "ab" check see a different current tip and do nothing.
            if (!TextUtils.isEmpty(currentSearchTip) && currentSearchTip.equals(newText)){
                new getHistoryListTask().execute(newText);
            }
        }
    }

    public ScheduledFuture<?> schedule(Runnable run, long delay){
        // The delay is in milliseconds.
        return scheduledExecutor.schedule(run, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue and drops pending typing checks so no callbacks run for a destroyed
        // screen.
        mQueue.stop();
        scheduledExecutor.shutdownNow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returns true for every key, so keys other than back get no default handling either.
        return true;
    }

    public void saveHistory(String query, String version) {
        // Each call opens and closes its own helper.
        SearchHistoryHelper db = new SearchHistoryHelper(mContext);
        db.open();
        db.insertSearchInfo(query, version);
        db.close();
    }

    public void deleteSingleHistory(int position, String keyword) {
        // This removal is overwritten when displayHistoryView rebuilds mHistoryList from the
        // database a few lines below.
        mHistoryList.remove(position);
        SearchHistoryHelper helper = new SearchHistoryHelper(mContext);
        helper.open();
        helper.delete(keyword);
        // Re-reads saved history with the current keyword filter before rebuilding the grid on the
        // calling thread.
        readHistoryList(mKeywords);
        displayHistoryView(false);
        mHistoryAdapter.setDataList(mHistoryList);
        mHistoryAdapter.notifyDataSetChanged();
        helper.close();
    }

    public void deleteAllHistory() {
        mHistoryList.clear();
        SearchHistoryHelper helper = new SearchHistoryHelper(mContext);
        helper.open();
        helper.truncate();
        helper.close();
        // Suggestions vanish along with the history until the next rebuild, since the grid is
        // hidden right after.
        mHistoryAdapter.notifyDataSetChanged();
        concealHistoryView();
    }

    /**
     * Replaces the saved-history list with the rows for mVersion that match the keyword. It is called
     * from both background and main threads.
     */
    public void readHistoryList(String keyword) {
        SearchHistoryHelper helper = new SearchHistoryHelper(mContext);
        helper.open();
        mSavedHistory = helper.selectSearchInforList(mVersion, keyword);
        helper.close();
    }

    class getHistoryListTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String query = params[0];
            // Runs on a worker thread, so the database read stays off the main thread; the result
            // string is unused.
            readHistoryList(query);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.currentTimeMillis();
            // Only taps and the start-up suggestion load force the grid visible; other reloads
            // refresh its contents in place.
            if (m_isClickHistory) {
                displayHistoryView(true);
            } else {
                displayHistoryView(false);
            }
            m_isClickHistory = false;
        }
    }

	@Override
	protected void onAsyncData(String tag, JSONObject data) {

	}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Used by the scope and type spinners; only quick mode searches right away.
        concealHistoryView();
        closeInputMethod();
        if(m_searchQuick){
            search();
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * flag 1 picks the start date and flag 2 the end date. The shared calendar makes each dialog
     * open at the last picked day.
     */
    private void showDateDialog(int flag){
        final int current = flag;
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The label uses dashed yyyy-MM-dd while the request uses compact yyyyMMdd.
                CharSequence shownDate = DateFormat.format("yyyy-MM-dd",calendar);
                String time = shownDate + "";
                CharSequence urlDate = DateFormat.format("yyyyMMdd",calendar);
                String timeForUrl = urlDate + "";
                setTime(current,time,timeForUrl);
                // Quick mode searches only once both ends of the range are set.
                if(!m_startTime.isEmpty()&&!m_endTime.isEmpty()&&m_searchQuick){
                    search();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle(getText(R.string.select_date));
        datePickerDialog.show();
    }

    private void setTime(int flag,String time,String timeForUrl){
        // Flag 1 sets the start and 2 the end; 0, 3 and other values change nothing. An empty time
        // resets that label and value.
        switch (flag){
            case 0:{

                break;
            }
            case 1:{
                if(time.isEmpty()){
                    m_txtTime1.setText(getText(R.string.time_start));
                    m_startTime = "";

                }else{
                    m_txtTime1.setText(getText(R.string.time_from)+time);
                    m_startTime = timeForUrl + "";

                }
                break;
            }
            case 2:{
                if(time.isEmpty()){
                    m_txtTime2.setText(getText(R.string.time_end));
                    m_endTime = "";

                }else{
                    m_txtTime2.setText(getText(R.string.time_to)+time);
                    m_endTime = timeForUrl + "";

                }
                break;
            }
            case 3:{
                break;
            }
            default:break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_edittext:{
                // Tapping the box hides a visible grid, or otherwise reloads history and forces
                // the grid open.
                if(mHistoryView.getVisibility()==View.VISIBLE){
                    concealHistoryView();
                }else{
                    m_isClickHistory = true;
                    new getHistoryListTask().execute(mKeywords);
                }

                break;
            }
            case R.id.txt_time1:{
                // The dialog opens first; hiding the grid and keyboard runs before the user picks
                // a date.
                showDateDialog(1);
                concealHistoryView();
                closeInputMethod();
                break;
            }
            case R.id.txt_time2:{
                showDateDialog(2);
                concealHistoryView();
                closeInputMethod();
                break;
            }
            default:break;

        }
    }
}

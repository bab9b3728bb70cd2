/*
 * Shows a news channel as a pull-to-refresh list, with an optional banner header above it. On the
 * first resume, onRefresh goes back to page 1 and asks two managers for data: one for banners and
 * one for list items. The banner answers go to m_bannerListener. The list answers go to
 * receiveSingleData or receiveEmptyData, which fill contentSections and set the footers. Scrolling
 * to the end calls onLoadMore for the next page. The setters may run before the view exists and
 * only reach the adapter or banner once those are built.
 */
package com.lorsanex.common.fragment.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsanex.common.BaseFragment;
import com.lorsanex.common.R;
import com.lorsanex.common.adapter.sub.NewsHomeAdapter;
import com.lorsanex.common.model.TrendColumnData;
import com.lorsanex.common.model.newsContent.BaseModelListener;
import com.lorsanex.common.model.newsContent.NewsBannerManager;
import com.lorsanex.common.model.newsContent.NewsContentDomain;
import com.lorsanex.common.model.newsContent.NewsContentManager;
import com.lorsanex.common.module.activity.BaseNewsContentActivity;
import com.lorsanex.common.utils.StringUtil;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.view.SwipeRecyclerView;
import com.lorsanex.common.view.banner.BannerNew;
import com.lorsanex.common.view.banner.OnBannerListener;
import com.lorsanex.common.view.banner.transformer.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsHomeFragment extends BaseFragment implements SwipeRecyclerView.OnLoadMoreListener,
        SwipeRecyclerView.OnRefreshListener,BaseModelListener<List<NewsContentDomain>> {
    private LinearLayout loadingLayout;
    private View layoutView,layoutHeaderView;
    private LayoutInflater mInflater;
    private BannerNew mImageCycleView;
    private SwipeRecyclerView mNewsContentListView;
    private TextView mEmptyView;
    private TrendColumnData mSection;
    private NewsHomeAdapter newsHomeAdapter;
    private String optionType;
    /**
     * Page size and first page number. mPageNo always holds the next page to ask for.
     */
    private static final int MPAGESIZE = 10;
    private static final int MPAGESTART = 1;
    private boolean mIsLoadingMore;
    private long lastupdatetime = 0;
    private int mPageNo = MPAGESTART;
    public static final String BANNER_TYPE_DISABLE = "0";//不显示banner
    public static final String BANNER_TYPE_STATIC = "1";//不自动轮播banner
    public static final String BANNER_TYPE_AUTO = "2";//自动轮播banner
    public static final String STAMP_TYPE_DISABLE = "0";//不显示谣言标签
    public static final String STAMP_TYPE_RUMOUR = "1";//显示谣言标签

    /**
     * These fields belong to the fragment, not the view, so banners and items fetched earlier
     * survive when the view is built again.
     */
    private ArrayList<NewsContentDomain> m_banners = new ArrayList<>();
    private List<NewsContentDomain> contentSections = new ArrayList<>();
    private String m_stampType=STAMP_TYPE_DISABLE;
    private String m_bannerType =BANNER_TYPE_AUTO;
    /**
     * Sent as the third argument of every banner request.
     */
    private String m_aimBannerId="";
    private String m_dateType="time";
    private NewsContentManager m_contentManager;
    private NewsBannerManager m_bannerManager;
    private BaseModelListener<List<NewsContentDomain>> m_bannerListener;
    /**
     * Lets only the first onResume trigger a load; returning to the fragment later keeps the list
     * as it is.
     */
    private boolean m_firstResume=true;//首次进入fragment标志，是则为true

    /**
     * 设置stamptype
     * @param stampType
     */
    public void setStampType(String stampType){
        m_stampType=stampType;
        if(newsHomeAdapter!=null) {
            newsHomeAdapter.setStampType(m_stampType);
        }
    }

    /**
     * 设置dateType
     * @param dateType
     */
    public void setDateType(String dateType){
        m_dateType=dateType;
        if(newsHomeAdapter!=null) {
            newsHomeAdapter.setDateType(m_dateType);
        }
    }

    /**
     * 设置bannertype
     * @param bannerType
     */
    public void setBannerType(String bannerType){
        m_bannerType=bannerType;
        if(mImageCycleView!=null) {
            initBanner();
        }
    }

    public void setNewsHomeChannelBean(TrendColumnData channel, String optionType) {
        mSection = channel;
        this.optionType = optionType;
    }

    /**
     * The array must hold at least 8 entries: [0] option name, [2] and [3] channel constructor
     * arguments, [4] aim banner id, [5] banner type, [6] stamp type, [7] date type. Index 1 is not
     * read. mContext set here is what jumpWebActivity later starts activities from.
     */
    public void setNewsHomeData(String[] data,Context context){
        mContext = context;
        setBannerType(data[5]);
        setStampType(data[6]);
        setDateType(data[7]);
        TrendColumnData nc=new TrendColumnData(data[2],data[3]);
        nc.setOptionName(data[0]);
        m_aimBannerId=data[4];
        setNewsHomeChannelBean(nc,"0");
    }

    /**
     * Builds a new instance rather than setting up this one, and puts the section into its
     * arguments. onCreate reads that argument only while mSection is still null, so a channel set
     * through setNewsHomeChannelBean takes precedence.
     */
    public NewsHomeFragment init(TrendColumnData section) {
        NewsHomeFragment sub = new NewsHomeFragment();
        Bundle srcArg = new Bundle();
        srcArg.putSerializable("section", section);
        sub.setArguments(srcArg);
        return sub;
    }

    /**
     * 首次创建
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mSection == null && getArguments() != null) {
            mSection = (TrendColumnData) getArguments().getSerializable("section");
        }
    }

    /**
     * 创建View: 添加一张轮播组图的Banner
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. layoutView must exist before initView searches it, and initView
        // creates the views that initListener and initModule attach to.
        layoutView = inflater.inflate(R.layout.fragment_news_home_layout, container, false);
        loadingLayout = (LinearLayout) layoutView.findViewById(R.id.dynamic_layout_isloading);
        loadingLayout.setVisibility(View.GONE);
        mEmptyView = (TextView) layoutView.findViewById(R.id.dynamic_empty_view);
        initView();
        initListener();
        initModule();
        // Banners kept from an earlier view are shown at once, before the next refresh answers.
        if(m_banners.size()>0) {
            layoutHeaderView.setVisibility(View.VISIBLE);
            mNewsContentListView.addHeaderView(layoutHeaderView);
            initBanner();
        }
        return layoutView;
    }

    /**
     * Must run after initView, since both the list and the banner are used here.
     */
    private void initListener(){
        mNewsContentListView.setOnRefreshListener(this);
        mNewsContentListView.setOnLoadMoreListener(this);

        mImageCycleView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Shifts the clicked position down by one. Position 0 maps to the last of the at
                // most five images the auto banner shows.
                System.out.println("qqqqqqqqqqqqqqqq"+position);
                if (position>0){
                    position=position-1;
                }else {
                    if(position==0&&m_banners.size()>0){
                        position=Math.min(m_banners.size(),5)-1;
                    }
                }
                // Only the auto banner type opens a story. The bound check covers the default
                // image shown when m_banners is empty: position 0 then stays 0 and nothing opens.
                if (!BANNER_TYPE_DISABLE.equals(m_bannerType) && !BANNER_TYPE_STATIC.equals(m_bannerType) && position < m_banners.size()) {
                    jumpWebActivity(m_banners.get(position));
                }
            }
        });
    }

    /**
     * List answers come back to this fragment itself. Banner answers go to a separate listener, so
     * the two kinds never mix in receiveSingleData.
     */
    private void initModule(){
        m_contentManager=new NewsContentManager();
        m_contentManager.addListener(this);
        m_bannerListener=new BaseModelListener<List<NewsContentDomain>>() {
            @Override
            public void receiveSingleData(List<NewsContentDomain> banners) {
                // A non-empty answer shows the header and replaces the banners. An empty or null
                // answer hides the header and takes it off the list.
                if(banners!=null&&banners.size()>0) {
                    layoutHeaderView.setVisibility(View.VISIBLE);
                    mNewsContentListView.addHeaderView(layoutHeaderView);
                    m_banners.clear();
                    m_banners.addAll(banners);
                    initBanner();
                } else {
                    layoutHeaderView.setVisibility(View.GONE);
                    mNewsContentListView.getListView().removeHeaderView();
                }
            }
            @Override
            public void receiveEmptyData(List<NewsContentDomain> banners) {
            }
        };
        m_bannerManager=new NewsBannerManager();
        m_bannerManager.addListener(m_bannerListener);
    }

    /**
     * Opens the item in BaseNewsContentActivity. Items with an m4v value take the first branch;
     * other items open only if they have a link URL, otherwise the click does nothing.
     * FLAG_ACTIVITY_NEW_TASK lets the start work even when mContext is not an Activity.
     */
    public void jumpWebActivity(NewsContentDomain newsContentDomain) {
        final String m4v = newsContentDomain.getM4v();
        if (!StringUtil.isEmpty(m4v)) {
            Intent intent = new Intent(mContext, BaseNewsContentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("m4v", m4v);
            intent.putExtra("DocID", newsContentDomain.getDocId());
            intent.putExtra("Title", newsContentDomain.getTitle());
            intent.putExtra("IsLink", newsContentDomain.getIsLink());
            intent.putExtra("picLink", newsContentDomain.getPicLinks());
            intent.putExtra("comment", false);
            // An empty intro title counts as "1". Only "6" (keyword) and "5" (sub title) add a
            // LinkUrl.
            String introTitle = "1";
            if (TextUtils.isEmpty(newsContentDomain.getIntroTitle())) {
                introTitle = "1";
            } else {
                introTitle = newsContentDomain.getIntroTitle();
            }

            if (introTitle.equals("6")) {
                intent.putExtra("LinkUrl", newsContentDomain.getKeyword());
            } else if (introTitle.equals("5")) {
                intent.putExtra("LinkUrl", newsContentDomain.getSubTitle());
            }

            mContext.startActivity(intent);
        } else { //外链
            if (!TextUtils.isEmpty(newsContentDomain.getLinkUrl())) {
                Intent intent = new Intent(mContext, BaseNewsContentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("DocID", newsContentDomain.getDocId());
                intent.putExtra("Title", newsContentDomain.getTitle());
                intent.putExtra("IsLink", newsContentDomain.getIsLink());
                intent.putExtra("LinkUrl", newsContentDomain.getLinkUrl());
                intent.putExtra("picLink", newsContentDomain.getPicLinks());
                intent.putExtra("comment", false);
                mContext.startActivity(intent);
            }
        }
    }



    /**
     * Needs the fragment to be attached, because getActivity supplies the inflater and the
     * adapter's context. The header is inflated without a parent and joins the list only through
     * addHeaderView. The banner turns pages every 3500 ms when auto-play is on.
     */
    private void initView() {
        if (mInflater == null) {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        layoutHeaderView = mInflater.inflate(R.layout.fragment_news_home_header, null);
        mImageCycleView = (BannerNew) layoutHeaderView.findViewById(R.id.news_banner);
        mImageCycleView.setBannerStyle(1);
        mImageCycleView.setBannerAnimation(DepthPageTransformer.class);
        mImageCycleView.isAutoPlay(true);
        mImageCycleView.setDelayTime(3500);
        mImageCycleView.setIndicatorGravity(6);
        mNewsContentListView = (SwipeRecyclerView) layoutView.findViewById(R.id.news_content);
        newsHomeAdapter = new NewsHomeAdapter(contentSections, getActivity(),this);
        newsHomeAdapter.setStampType(m_stampType);
        newsHomeAdapter.setDateType(m_dateType);
        mNewsContentListView.setAdapter(newsHomeAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(m_firstResume){
            onRefresh();
            loadingLayout.setVisibility(View.VISIBLE);
            m_firstResume=false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Setting mPageNo back to the first page makes receiveSingleData replace the list instead
        // of appending to it. Auto-play stops here and starts again only through initBanner, when
        // non-empty auto banners arrive.
        if (!mNewsContentListView.isRefreshing()) {
            mNewsContentListView.setRefreshing(true);
        }
        mPageNo = MPAGESTART;
        mImageCycleView.stopAutoPlay();
        downLoadBannerData();
        downLoadListData();
    }

    @Override
    public void onLoadMore() {
        // A list whose size is a multiple of the page size may have more pages. With 20 items the
        // next page is requested; with 23 a "no more" toast shows instead. An empty list counts as
        // a multiple, so a request is sent.
        if (!mIsLoadingMore && !mNewsContentListView.isRefreshing()) {
            if(contentSections.size() % MPAGESIZE == 0){
                mImageCycleView.stopAutoPlay();
                mIsLoadingMore = true;
                mNewsContentListView.toggleLoadFooter(true);
                mNewsContentListView.toggleEmptyFooter(false);
                downLoadListData();
            } else {
                mNewsContentListView.toggleLoadFooter(false);
                ToastUtil.makeTextAndShow(R.string.no_more);
            }
        }
    }

    /**
     * 启动banner, 并且给轮播图控件添加资源
     */
    private void initBanner() {
        //取配置
        switch (m_bannerType) {
            case BANNER_TYPE_DISABLE:
                layoutHeaderView.setVisibility(View.GONE);
                mImageCycleView.setVisibility(View.GONE);
                break;
            case BANNER_TYPE_STATIC:
                layoutHeaderView.setVisibility(View.VISIBLE);
                mImageCycleView.setVisibility(View.VISIBLE);
                List<String> titles = new ArrayList<>();
                List<String> docIds = new ArrayList<>();
                // The static banner shows only the first banner's image, or the default drawable
                // if there are no banners.
                if(m_banners!=null&&m_banners.size()!=0) {
                    List<String> newimageList = new ArrayList<String>();
                    newimageList.add(m_banners.get(0).getPicLinks());
                    titles.add("");
                    docIds.add("");
                    mImageCycleView.update(newimageList, titles, docIds);
                }else {
                    titles.add("");
                    docIds.add("");
                    List<Integer> lists = new ArrayList<>();
                    lists.add(R.drawable.news_default_img);
                    mImageCycleView.update(lists, titles, docIds);
                }
                mImageCycleView.stopAutoPlay();
                break;
            case BANNER_TYPE_AUTO:
                layoutHeaderView.setVisibility(View.VISIBLE);
                mImageCycleView.setVisibility(View.VISIBLE);
                List<String> bannerTitles = new ArrayList<>();
                List<String> bannerDocIds = new ArrayList<>();
                if(m_banners!=null&&m_banners.size()!=0) {
                    List<String> imageList = new ArrayList<String>();
                    for (NewsContentDomain domain: m_banners ) {
                        imageList.add(domain.getPicLinks());
                        bannerTitles.add(domain.getTitle());
                        if (!StringUtil.isEmpty(domain.getM4v())){
                            // Items with an m4v value get the fixed id "003" in place of their doc
                            // id.
                            bannerDocIds.add("003");
                        } else {
                            bannerDocIds.add(domain.getDocId());
                        }
                        // Stops after the fifth image, so at most five banners are shown.
                        if (imageList.size() >= 5)break;
                    }
                    mImageCycleView.update(imageList, bannerTitles, bannerDocIds);
                } else {
                    bannerTitles.add("");
                    bannerDocIds.add("");
                    List<Integer> lists = new ArrayList<>();
                    lists.add(R.drawable.news_default_img);
                    mImageCycleView.update(lists, bannerTitles, bannerDocIds);
                }
                mImageCycleView.startAutoPlay();
                break;
        }
    }

    /**
     * 获取列表数据
     */
    private void downLoadListData() {
        // From page 2 onward, and only when the adapter already has items, the last item's key
        // goes along as a cursor. For example, page 3 after 20 items sends "3" and the key of the
        // 20th item. Page 1 sends the page number alone. Nothing is requested while mSection is
        // null.
        lastupdatetime = System.currentTimeMillis();
        if (mSection != null) {
            if (newsHomeAdapter.getItemList().size()>0&&mPageNo!=MPAGESTART) {
                String time=newsHomeAdapter.getLastItem().getKey();
                m_contentManager.askData(mSection.getOptionId(), mPageNo+"",time);
            } else {
                m_contentManager.askData(mSection.getOptionId(), mPageNo+"");
            }
        }
    }

    @Override
    public void receiveSingleData(List<NewsContentDomain> items) {
        // Clears the load-more flag first so later scrolls can request again. Auto-play stopped by
        // load-more starts again.
        if (mIsLoadingMore && BANNER_TYPE_AUTO.equals(m_bannerType)) mImageCycleView.startAutoPlay();
        mIsLoadingMore = false;
        loadingLayout.setVisibility(View.GONE);
        mNewsContentListView.setRefreshing(false);
        mNewsContentListView.setVisibility(View.VISIBLE);
        if (items != null&&items.size()>0) {
            int size = items.size();
            if (mPageNo == MPAGESTART)
                contentSections.clear();
            contentSections.addAll(items);
            newsHomeAdapter.setItemList(contentSections);
            if (mPageNo == MPAGESTART) {
                // On page 1, a full page turns on the load footer. With 10 items the load footer
                // shows; with 4 the empty footer shows instead.
                mNewsContentListView.toggleLoadFooter(size >= MPAGESIZE);
                mNewsContentListView.toggleEmptyFooter(size < MPAGESIZE);
                mNewsContentListView.scrollToPosition(0);
            }
            newsHomeAdapter.notifyDataSetChanged();
            // Moves on only after a non-empty answer, so an empty or failed page is asked for
            // again next time.
            mPageNo++;
        } else {
            ToastUtil.showToast(R.string.no_more);
            mNewsContentListView.toggleEmptyFooter(true);
            // An empty first page hides the whole list.
            if (mPageNo == MPAGESTART) {
                mNewsContentListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void receiveEmptyData(List<NewsContentDomain> items) {
        if (mIsLoadingMore && BANNER_TYPE_AUTO.equals(m_bannerType)) mImageCycleView.startAutoPlay();
        mIsLoadingMore = false;
        mNewsContentListView.setRefreshing(false);
        // Failures on later pages keep the list visible. On page 1 the visibility is left
        // unchanged.
        if (mPageNo != MPAGESTART) {
            mEmptyView.setVisibility(View.GONE);
            mNewsContentListView.setVisibility(View.VISIBLE);
        }
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * 获取顶部轮播图数据
     */
    private void downLoadBannerData() {
        // The banners are asked for by the first sub node's option id, always at page "1". With no
        // sub nodes, no request is made and the header keeps its state.
        if(mSection.getSubNode() != null && mSection.getSubNode().size() != 0) {
            m_bannerManager.askData(mSection.getSubNode().get(0).getOptionId(), "1",m_aimBannerId);
        }
    }
    /**
     * Scrolls the list back to the first item.
     */
    public void scrollToTop(){
        mNewsContentListView.smoothScrollToPosition(0);
    }
    @Override
    protected void onAsyncData(String res, JSONObject jsonObject) {
    }
}

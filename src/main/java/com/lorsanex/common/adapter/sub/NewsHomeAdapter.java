/*
 * Binds news items into RecyclerView rows. Each row inflates one layout that holds four variants
 * (video, multi-picture, large single picture and small single picture), and binding makes one
 * variant visible per item. The item list and the display switches are fields filled by
 * constructors and setters, and dealBindViewHolder reads them on each bind, so a change shows only
 * in rows bound afterwards. Picture loads go through getHeaderUrl so each request carries an
 * Authorization header, and a stored preference can turn picture loading off. Row taps open the
 * news content screen through jumpWebActivity; the audio and video areas start their own screens,
 * and the video area asks for confirmation when the network is not Wi-Fi.
 */
package com.lorsanex.common.adapter.sub;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.lorsanex.common.BaseFragment;
import com.lorsanex.common.R;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.model.newsContent.NewsContentDomain;
import com.lorsanex.common.module.activity.BaseNewsContentActivity;
import com.lorsanex.common.module.activity.FullVideoActivity;
import com.lorsanex.common.network.GlideApp;
import com.lorsanex.common.utils.NetUtil;
import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.common.utils.StringUtil;
import com.lorsanex.common.view.BaseRecyclerAdapter;
import com.lorsanex.common.view.ChangeImageView;
import com.lorsanex.common.view.ChangeTextView;
import com.lorsanex.common.view.CommomDialog;
import com.lorsanex.common.view.RecyclerWrapAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 新闻首页Adapter
 */
public class NewsHomeAdapter extends RecyclerWrapAdapter {

    /**
     * Items in item-index order, excluding header and footer rows; null until a list-taking
     * constructor or one of the setters fills it.
     */
    private List<NewsContentDomain> sectionList;
    private Context mContext;
    private String optionType = "1";
    /**
     * Fallback type returned by getNewsType when an item has no intro title; with the default "1"
     * the audio click adds no LinkUrl extra.
     */
    private String newsType = "1";
    /**
     * Sent as the "comment" extra to the content screen on row and audio clicks; true unless a
     * constructor passes false.
     */
    private boolean mComment = true;
    /**
     * "0" hides the stamp overlay and lets pictures load; "1" shows the stamp and rumour icon and
     * stops every picture load in the row, because each image branch also requires "0".
     */
    private String m_stampType = "0";
    /**
     * Picks the small-picture date line: "time" shows the formatted publish time, "author" shows
     * the author label plus the author; any other value leaves that text as it was.
     */
    private String m_dateType ="time";

    /**
     * Constructors without a list leave sectionList null, so setItemList or setItemList2 must run
     * before the RecyclerView asks for getItemCount.
     */
    public NewsHomeAdapter(Context context,BaseFragment fragment) {
        this.mContext = context;
    }

    public NewsHomeAdapter(Context context,String optionType, BaseFragment fragment) {
        this.mContext = context;
        this.optionType = optionType;
    }

    public NewsHomeAdapter(Context context,boolean comment, BaseFragment fragment) {
        this.mContext = context;
        this.mComment = comment;
    }

    public NewsHomeAdapter(List<NewsContentDomain> sectionList, Context context, BaseFragment fragment) {
        this.sectionList = sectionList;
        this.mContext = context;
    }


    public NewsHomeAdapter(List<NewsContentDomain> sectionList,Context context,String optionType, BaseFragment fragment) {
        this.sectionList = sectionList;
        this.mContext = context;
        this.optionType = optionType;
    }

    public NewsHomeAdapter(List<NewsContentDomain> sectionList, Context context, boolean comment , BaseFragment fragment) {
        this.sectionList = sectionList;
        this.mContext = context;
        this.mComment = comment;
    }

    /**
     * Read on every bind, so only rows bound after this call use the new stamp type.
     */
    public void setStampType(String type){
        m_stampType=type;
    }
    public void setDateType(String type){
        m_dateType=type;
    }

    @Override
    public int getItemCount() {
        // Counts wrapper rows plus items; for example 1 header, 0 footers and 10 items give 11.
        // Throws NullPointerException if no list has been set yet.
        return getHeadersCount() + getFootersCount() + sectionList.size();
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list appear once the rows are
     * rebound.
     */
    public void setItemList(List<NewsContentDomain> sectionList) {
        this.sectionList = sectionList;
    }

    /**
     * Builds a fresh list with each section wrapped in a NewsContentDomain, so the caller's list
     * itself is not kept.
     */
    public void setItemList2(List<NewsContentSection> sectionList) {
        this.sectionList = new ArrayList<>();
        for ( NewsContentSection section:sectionList){
            this.sectionList.add(new NewsContentDomain(section));
        }
    }

    public List<NewsContentDomain> getItemList() {
        return sectionList;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, because the index becomes -1, so callers
     * must check the size first.
     */
    public NewsContentDomain getLastItem() {
        return sectionList.get(sectionList.size() - 1);
    }


    @Override
    public ViewHolder dealCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType inflates the same row, which contains all four variants; binding chooses
        // which variant is visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_home_adapter_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void dealBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Skips binding when there is no list or the position is not an item index, leaving that
        // row as it was last bound.
        if (sectionList != null && position < sectionList.size()) {

            // Read on each bind, so changing the no-picture setting affects only rows bound
            // afterwards.
            boolean noPicture = SharedPreferencesUtil.readBoolean("setting_no_picture", false);
            NewsContentDomain item = sectionList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            String m4vLink = item.getM4v();
            // Any stamp type other than "0" or "1" leaves the stamp layout's visibility as the
            // recycled row had it.
            switch (m_stampType) {
                case "0": {
                    viewHolder.m_layoutStamp.setVisibility(View.GONE);
                    break;
                }
                case "1": {
                    viewHolder.m_layoutStamp.setVisibility(View.VISIBLE);
                    viewHolder.m_picRumour.setVisibility(View.VISIBLE);
                    break;
                }
            }

            // Variant priority: a non-empty m4v gives the video row, otherwise isMoreImg == 1
            // gives multi-picture, otherwise attr 61 gives the large picture, otherwise the small
            // picture; an item with both m4v and isMoreImg 1 therefore shows as video.
            if (!StringUtil.isEmpty(m4vLink)) {//有视频
                viewHolder.mNewsContentLayout.setVisibility(View.GONE);
                viewHolder.mNewsPicLayout.setVisibility(View.GONE);
                viewHolder.mBaseVideoLayout.setVisibility(View.VISIBLE);
                viewHolder.mSignalPicLayout.setVisibility(View.GONE);
                viewHolder.mSignalBigPicLayout.setVisibility(View.GONE);
                viewHolder.videoView.setVisibility(View.VISIBLE);
                viewHolder.audioView.setVisibility(View.GONE);

                // showTitle is used when non-empty and title otherwise; the same rule is applied
                // in every variant and in the click intents.
                if (item.getShowTitle() != null && !TextUtils.isEmpty(item.getShowTitle())) {
                    viewHolder.videoTitle.setText(item.getShowTitle());
                } else {
                    viewHolder.videoTitle.setText(item.getTitle());
                }

                // The cover loads only when pictures are allowed and the stamp type is "0";
                // otherwise the whole video area is hidden, which also removes its click target.
                if(!noPicture && "0".equals(m_stampType)){
                    viewHolder.videoView.setVisibility(View.VISIBLE);
                    viewHolder.dynamic_pic.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext).load(getHeaderUrl(item.getPicLinks())).placeholder(R.drawable.news_default_img).into(viewHolder.dynamic_pic);
                } else {
                    viewHolder.videoView.setVisibility(View.GONE);
                }

                viewHolder.videoDate.setText(item.getFormatPubTime());

            } else if (item.getIsMoreImg() == 1) {
                viewHolder.mNewsContentLayout.setVisibility(View.GONE);
                viewHolder.mNewsPicLayout.setVisibility(View.VISIBLE);
                viewHolder.mBaseVideoLayout.setVisibility(View.GONE);
                viewHolder.mSignalPicLayout.setVisibility(View.GONE);
                viewHolder.mSignalBigPicLayout.setVisibility(View.GONE);


                if (item.getShowTitle() != null && !TextUtils.isEmpty(item.getShowTitle())) {
                    viewHolder.picTitle.setText(item.getShowTitle());
                } else {
                    viewHolder.picTitle.setText(item.getTitle());
                }



                if(!noPicture && "0".equals(m_stampType)){
                    viewHolder.news_1.setVisibility(View.VISIBLE);
                    viewHolder.news_2.setVisibility(View.VISIBLE);
                    viewHolder.news_3.setVisibility(View.VISIBLE);
                    viewHolder.dynamic_pic.setVisibility(View.VISIBLE);

                    List<String> urlWrapArrayList = new ArrayList<>();

                    // Collects the non-empty URLs from imgArray and then appends picLinks last.
                    // Example: two image URLs plus a picLinks value give three entries, so
                    // picLinks goes to news_3; one image URL and an empty picLinks make news_1
                    // visible and news_2 and news_3 invisible.
                    for (String imgUrl: item.getImgArray()){
                        if (!TextUtils.isEmpty(imgUrl)) urlWrapArrayList.add(imgUrl);
                    }

                    if (!TextUtils.isEmpty(item.getPicLinks())) urlWrapArrayList.add(item.getPicLinks());
                    // Slots without a picture are hidden, so a recycled row shows none of the last item's.
                    viewHolder.news_1.setVisibility(urlWrapArrayList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                    viewHolder.news_2.setVisibility(urlWrapArrayList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                    viewHolder.news_3.setVisibility(urlWrapArrayList.size() > 2 ? View.VISIBLE : View.INVISIBLE);

                    // Indexes past 2 are skipped, so at most three loads start, and each index
                    // targets its own ImageView.
                    for (int i = 0; i < urlWrapArrayList.size(); i++) {
                        if(i>2) continue;//只显示三张图
                        String imgUrl = urlWrapArrayList.get(i);
                        switch (i) {
                            case 0:
                                GlideApp.with(mContext).load(getHeaderUrl(imgUrl)).placeholder(R.drawable.news_default_img).into(viewHolder.news_1);
                                break;
                            case 1:
                                GlideApp.with(mContext).load(getHeaderUrl(imgUrl)).placeholder(R.drawable.news_default_img).into(viewHolder.news_2);
                                break;
                            case 2:
                                GlideApp.with(mContext).load(getHeaderUrl(imgUrl)).placeholder(R.drawable.news_default_img).into(viewHolder.news_3);
                                break;
                        }
                    }
                } else {
                    // Uses GONE rather than the INVISIBLE used above: with pictures off the slots
                    // take no space, while an unused slot with pictures on keeps its space.
                    viewHolder.news_1.setVisibility(View.GONE);
                    viewHolder.news_2.setVisibility(View.GONE);
                    viewHolder.news_3.setVisibility(View.GONE);
                }

            } else {
                viewHolder.mNewsContentLayout.setVisibility(View.GONE);
                viewHolder.mNewsPicLayout.setVisibility(View.GONE);
                viewHolder.mBaseVideoLayout.setVisibility(View.GONE);


                // Attribute value 61 selects the large single-picture variant; any other value
                // falls to the small picture.
                if (61 == item.getAttr()) {//大图
                    viewHolder.mSignalBigPicLayout.setVisibility(View.VISIBLE);
                    viewHolder.mSignalPicLayout.setVisibility(View.GONE);

                    if (item.getShowTitle() != null && !TextUtils.isEmpty(item.getShowTitle())) {
                        viewHolder.bigpicSignalTitle.setText(item.getShowTitle());
                    } else {
                        viewHolder.bigpicSignalTitle.setText(item.getTitle());
                    }

                    viewHolder.bigpicSignalDate.setText(item.getFormatPubTime());

                    // The large picture loads only when picLinks is not the empty string, pictures
                    // are allowed and the stamp type is "0"; otherwise bigpicView is hidden.
                    if(!"".equals(item.getPicLinks()) && !noPicture && "0".equals(m_stampType)){
                        viewHolder.bigpicView.setVisibility(View.VISIBLE);
                        GlideApp.with(mContext).load(getHeaderUrl(item.getPicLinks())).placeholder(R.drawable.news_default_img).into(viewHolder.bigpicView);
                    } else {
                        viewHolder.bigpicView.setVisibility(View.GONE);
                    }



                } else {//小图
                    viewHolder.mSignalPicLayout.setVisibility(View.VISIBLE);
                    viewHolder.mSignalBigPicLayout.setVisibility(View.GONE);

                    if (item.getShowTitle() != null && !TextUtils.isEmpty(item.getShowTitle())) {
                        viewHolder.picSignalTitle.setText(item.getShowTitle());
                    } else {
                        viewHolder.picSignalTitle.setText(item.getTitle());
                    }

                    switch (m_dateType) {
                        case "time": {
                            viewHolder.picSignalDate.setText(item.getFormatPubTime());
                            break;
                        }
                        case "author": {
                            viewHolder.picSignalDate.setText(mContext.getString(R.string.news_txt_author2) + item.getAuthor());
                            break;
                        }
                        default:
                            break;
                    }

                    // Same conditions as the large picture, but an empty check through StringUtil
                    // decides whether picLinks is present.
                    if(!StringUtil.isEmpty(item.getPicLinks()) && !noPicture && "0".equals(m_stampType)){
                        viewHolder.picView.setVisibility(View.VISIBLE);
                        GlideApp.with(mContext).load(getHeaderUrl(item.getPicLinks())).placeholder(R.drawable.news_default_img).into(viewHolder.picView);
                    } else {
                        viewHolder.picView.setVisibility(View.GONE);
                    }

                }


            }

            // Listeners are set again on each bind. The final position is looked up in sectionList
            // at click time, so a tap uses whichever item sits at that index then.
            viewHolder.mBasetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpWebActivity(sectionList.get(position));
                }
            });

            // 音频
            viewHolder.audioView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The audio click builds its intent directly instead of using jumpWebActivity.
                    // It does not stop on an empty link URL, sends no m4v extra and takes LinkUrl
                    // from the keyword or subtitle depending on the news type.
                    NewsContentDomain clickedItem = sectionList.get(position);

                    Intent intent = new Intent(mContext, BaseNewsContentActivity.class);
                    // NEW_TASK lets startActivity work when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("DocID", clickedItem.getDocId());

                    if (clickedItem.getShowTitle() != null && !TextUtils.isEmpty(clickedItem.getShowTitle())) {
                        intent.putExtra("Title", clickedItem.getShowTitle());
                    } else {
                        intent.putExtra("Title", clickedItem.getTitle());
                    }

                    intent.putExtra("IsLink", clickedItem.getIsLink());
                    intent.putExtra("picLink", clickedItem.getPicLinks());
                    intent.putExtra("comment", mComment);

                    // 按新闻类型选取链接字段
                    String newsType = getNewsType(clickedItem);
                    // Example: an intro title of "6" sends the keyword as LinkUrl, and "5" sends
                    // the subtitle; any other type, including the fallback "1", sends no LinkUrl.
                    if (newsType.equals("6")) {
                        intent.putExtra("LinkUrl", clickedItem.getKeyword());
                    } else if (newsType.equals("5")) {
                        intent.putExtra("LinkUrl", clickedItem.getSubTitle());
                    }
                    mContext.startActivity(intent);
                }
            });


            viewHolder.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final NewsContentDomain clickedItem = sectionList.get(position);
                    // Only the exact string "Wi-Fi" from NetUtil opens the video at once; any
                    // other network type goes through the dialog.
                    String netType = NetUtil.getCurrentNetworkType(mContext);
                    if (netType.equals("Wi-Fi")) {
                        Intent intent = new Intent(mContext, FullVideoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (clickedItem.getShowTitle() != null && !TextUtils.isEmpty(clickedItem.getShowTitle())) {
                            intent.putExtra("title", clickedItem.getShowTitle());
                        } else {
                            intent.putExtra("title", clickedItem.getTitle());
                        }
                        intent.putExtra("url", clickedItem.getM4v());
                        mContext.startActivity(intent);
                    } else {
                        new CommomDialog(mContext, R.style.dialog, "当前为非Wifi环境，打开视频会消耗流量，是否继续？", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // The dialog closes on either answer; only a confirm starts
                                // FullVideoActivity, with the same title and url extras as the
                                // Wi-Fi path.
                                dialog.dismiss();
                                if (confirm) {
                                    Intent intent = new Intent(mContext, FullVideoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (clickedItem.getShowTitle() != null && !TextUtils.isEmpty(clickedItem.getShowTitle())) {
                                        intent.putExtra("title", clickedItem.getShowTitle());
                                    } else {
                                        intent.putExtra("title", clickedItem.getTitle());
                                    }
                                    intent.putExtra("url", clickedItem.getM4v());
                                    mContext.startActivity(intent);
                                }
                            }
                        }).setTitle("提示").show();

                    }
                }
            });
        }
    }


    /**
     * The intro title holds the item's news type code; when it is null or empty the newsType field
     * is returned instead.
     */
    private String getNewsType(NewsContentDomain item) {
        String introTitle = item.getIntroTitle();
        if (TextUtils.isEmpty(introTitle)) {
            return newsType;
        }
        return introTitle;
    }


    /**
     * Returns without doing anything when LinkUrl is null or empty, so rows without a link ignore
     * taps. Unlike the audio click it passes LinkUrl and m4v directly.
     */
    public void jumpWebActivity(NewsContentDomain item) {

        if (TextUtils.isEmpty(item.getLinkUrl())) return;

        Intent intent = new Intent(mContext, BaseNewsContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DocID", item.getDocId());

        if (item.getShowTitle() != null && !TextUtils.isEmpty(item.getShowTitle())) {
            intent.putExtra("Title", item.getShowTitle());
        } else {
            intent.putExtra("Title", item.getTitle());
        }

        intent.putExtra("IsLink", item.getIsLink());
        intent.putExtra("LinkUrl", item.getLinkUrl());
        intent.putExtra("m4v", item.getM4v());
        intent.putExtra("picLink", item.getPicLinks());
        intent.putExtra("comment", mComment);

        mContext.startActivity(intent);
    }

    /**
     * Wraps the URL in a GlideUrl with a fixed Authorization header, so the header is sent with
     * each image request. Returns null instead of a GlideUrl for a null or empty URL.
     */
    public GlideUrl getHeaderUrl(String imgUrl) {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader("Authorization", "12345123451234512345");
        GlideUrl headerUrl = null;

        if (!TextUtils.isEmpty(imgUrl)) {
            headerUrl = new GlideUrl(imgUrl, builder.build());
        }
        return headerUrl;
    }


    public String getVideoUrl(String url) {
        if (StringUtil.isEmpty(url)) return "";
        if (url.startsWith("http")) return url;
        return "http://" + url;
    }

    /**
     * Holds views from all four variants, looked up once when the row is created so that binding
     * does not search the view tree.
     */
    private class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {

        public RelativeLayout mBasetLayout;
        public LinearLayout mNewsContentLayout;
        public LinearLayout mNewsPicLayout;
        public LinearLayout mBaseVideoLayout;
        public RelativeLayout mSignalPicLayout;
        public LinearLayout mSignalBigPicLayout;
        public TextView title;
        public TextView date;
        public ImageView news_type;

        public RelativeLayout mVideoLayout;
        public RelativeLayout videoView;
        public ChangeTextView videoTitle;
        public ChangeImageView dynamic_pic;
        public ImageView dynamic_pic_play;
        public ChangeImageView audio_pic;
        public ChangeTextView videoDate;

        public ImageView news_1;
        public ImageView news_2;
        public ImageView news_3;
        public TextView picTitle;

        public ChangeImageView picView;
        public ChangeTextView picSignalTitle;
        public ChangeTextView picSignalDate;


        public ImageView bigpicView;
        public TextView bigpicSignalTitle;
        public TextView bigpicSignalDate;

        public RelativeLayout m_layoutStamp;
        public ImageView m_picRumour;
        public ImageView m_picRumour_head;

        // 音频
        public RelativeLayout audioView;

        public ViewHolder(View v) {
            super(v);
            // This view is the whole-row tap target, whose click goes to jumpWebActivity.
            mBasetLayout = v.findViewById(R.id.mnewscontentlayout);
            mNewsContentLayout = v.findViewById(R.id.content_layout);
            mNewsPicLayout = v.findViewById(R.id.dynamic_pic_base);
            mBaseVideoLayout = v.findViewById(R.id.dynamic_video);
            mSignalPicLayout = v.findViewById(R.id.dynamic_sigal_pic);
            mSignalBigPicLayout = v.findViewById(R.id.dynamic_big_pic_base);

            title = v.findViewById(R.id.news_home_title);
            date = v.findViewById(R.id.news_home_data);
            news_type = v.findViewById(R.id.news_home_content_label);

            // mVideoLayout and videoView are looked up with the same id, so both refer to one
            // view.
            mVideoLayout = v.findViewById(R.id.video_layout);
            audioView = v.findViewById(R.id.audio_view_base);
            videoView = v.findViewById(R.id.video_layout);
            videoTitle = v.findViewById(R.id.news_video_title);
            dynamic_pic = v.findViewById(R.id.dynamic_pic);
            dynamic_pic_play = v.findViewById(R.id.dynamic_pic_play);
            audio_pic=v.findViewById(R.id.audio_pic);
            videoDate = v.findViewById(R.id.news_video_date);


            news_1 = v.findViewById(R.id.pic_1);
            news_2 = v.findViewById(R.id.pic_2);
            news_3 = v.findViewById(R.id.pic_3);
            picTitle = v.findViewById(R.id.dynamic_title);


            picView = v.findViewById(R.id.dynamic_signal_pic);
            picSignalTitle = v.findViewById(R.id.pic_signal_title);
            picSignalDate = v.findViewById(R.id.pic_signal_date);

            bigpicView = v.findViewById(R.id.dynamic_signal_big_pic);
            bigpicSignalTitle = v.findViewById(R.id.big_pic_signal_title);
            bigpicSignalDate = v.findViewById(R.id.news_home_big_img_date);

            // The stamp overlay and its rumour icon, shown or hidden according to m_stampType.
            m_layoutStamp = v.findViewById(R.id.dynamic_stamp);
            m_picRumour = v.findViewById(R.id.stamp_rumour);
            m_picRumour_head = v.findViewById(R.id.stamp_rumour_head);

        }
    }

}

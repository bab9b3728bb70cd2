/*
 * Adapts a list of NewsContentSection items to rows of one shared layout inside a
 * RecyclerWrapAdapter, which adds header and footer counts. Each bind picks one of three row
 * shapes (video, multi-image or single image) from the item's fields and loads pictures with Glide
 * through getHeaderUrl. It hides images when the "setting_no_picture" preference is set. Clicks on
 * a row, or on its video or audio area, open BaseNewsContentActivity with the item's fields as
 * extras, including the comment switch given at construction. The list can be swapped with
 * setItemList.
 */
package com.lorsanex.common.test;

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
import com.lorsanex.common.R;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.module.activity.BaseNewsContentActivity;
import com.lorsanex.common.network.GlideApp;
import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.common.utils.StringUtil;
import com.lorsanex.common.view.BaseRecyclerAdapter;
import com.lorsanex.common.view.RecyclerWrapAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestNewsAdapter extends RecyclerWrapAdapter {
    private List<NewsContentSection> sectionList;
    private Context mContext;
    /**
     * Set by the constructor that takes a String; the other constructors leave it at "1".
     */
    private String optionType = "1";
    /**
     * Fallback type used by getNewsType when an item has no intro title.
     */
    private String newsType = "1";
    /**
     * Sent as the "comment" extra on every screen this adapter opens; only the boolean constructor
     * changes it.
     */
    private boolean mComment = true;//评论开关

    public TestNewsAdapter(List<NewsContentSection> sectionList, Context context) {
        this.sectionList = sectionList;
        this.mContext = context;
    }

    public TestNewsAdapter(List<NewsContentSection> sectionList, Context context, String optionType) {
        this.sectionList = sectionList;
        this.mContext = context;
        this.optionType = optionType;
    }


    public TestNewsAdapter(List<NewsContentSection> sectionList, Context context, boolean comment) {
        this.sectionList = sectionList;
        this.mContext = context;
        this.mComment = comment;
    }

    @Override
    public int getItemCount() {
        // Counts the wrapped headers and footers plus the items, so positions past the item list
        // belong to the wrapper; sectionList must not be null here.
        return getHeadersCount() + getFootersCount() + sectionList.size();
    }

    public void setItemList(List<NewsContentSection> list) {
        // Replaces only the list reference; calling notifyDataSetChanged afterwards is left to the
        // caller.
        this.sectionList = list;
    }

    public List<NewsContentSection> getItemList(){
        return sectionList;
    }


    @Override
    public ViewHolder dealCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, and bind decides which sections of it show.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_home_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void dealBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions past the item list bind nothing.
        if(sectionList != null && position < sectionList.size()){
            // The preference is read on each bind, so a change to the no-picture setting applies
            // to rows as they are rebound.
            boolean setNoImage = SharedPreferencesUtil.readBoolean("setting_no_picture",false);
            final NewsContentSection newsContentSection = sectionList.get(position);
            // The cast holds because dealCreateViewHolder only creates this ViewHolder.
            ViewHolder viewHolder = (ViewHolder)holder;
            // A non-empty m4v field makes a video row and takes priority over the multi-image
            // flag; only the video section stays visible.
            if (!StringUtil.isEmpty(newsContentSection.getM4v())) {//视频
                viewHolder.mNewsContentLayout.setVisibility(View.GONE);
                viewHolder.mNewsPicLayout.setVisibility(View.GONE);
                viewHolder.mBaseVideoLayout.setVisibility(View.VISIBLE);
                viewHolder.mSignalPicLayout.setVisibility(View.GONE);

                viewHolder.videoView.setVisibility(View.VISIBLE);

                viewHolder.audioView.setVisibility(View.GONE);
                viewHolder.videoTitle.setText(newsContentSection.getTitle());

                // With pictures off, the whole video area is hidden; otherwise the item's picLinks
                // image is loaded into dynamic_pic.
                if(setNoImage){
                    viewHolder.videoView.setVisibility(View.GONE);
                }else {
                    viewHolder.videoView.setVisibility(View.VISIBLE);
                    //加载图片
                    GlideApp.with(mContext)
                            .load(getHeaderUrl(newsContentSection.getPicLinks()))
                            .placeholder(R.drawable.news_default_img)
                            .into(viewHolder.dynamic_pic);
                }
            } else if (newsContentSection.getIsMoreImg() == 1){  //是否为多图
                // An isMoreImg value of 1 selects the gallery section.
                viewHolder.mNewsContentLayout.setVisibility(View.GONE);
                viewHolder.mNewsPicLayout.setVisibility(View.VISIBLE);
                viewHolder.mBaseVideoLayout.setVisibility(View.GONE);
                viewHolder.mSignalPicLayout.setVisibility(View.GONE);

                viewHolder.picTitle.setText(newsContentSection.getTitle());
                if(setNoImage){//关闭显示图片
                    viewHolder.news_1.setVisibility(View.GONE);
                    viewHolder.news_2.setVisibility(View.GONE);
                    viewHolder.news_3.setVisibility(View.GONE);
                }else {
                    // All three slots and dynamic_pic are turned back on first, because a recycled
                    // row may have had them hidden by the no-picture branch.
                    viewHolder.news_1.setVisibility(View.VISIBLE);
                    viewHolder.news_2.setVisibility(View.VISIBLE);
                    viewHolder.news_3.setVisibility(View.VISIBLE);
                    viewHolder.dynamic_pic.setVisibility(View.VISIBLE);
                    // Collects the non-empty entries of the image array, then appends picLinks
                    // when present. For example, imgarray ["a", "", "b"] with picLinks "c" gives
                    // [a, b, c] and fills all three slots, while an empty array with picLinks "c"
                    // shows only news_1.
                    ArrayList<String> imageUrls = new ArrayList<>();
                    for (String url : newsContentSection.getImgarray()) {
                        if (!TextUtils.isEmpty(url)) {
                            imageUrls.add(url);
                        }
                    }
                    final String icon = newsContentSection.getPicLinks();
                    if (!TextUtils.isEmpty(icon)) {
                        imageUrls.add(icon);
                    }
                    // Slots without a picture are hidden, so a recycled row shows none of the last item's.
                    viewHolder.news_1.setVisibility(imageUrls.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                    viewHolder.news_2.setVisibility(imageUrls.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                    viewHolder.news_3.setVisibility(imageUrls.size() > 2 ? View.VISIBLE : View.INVISIBLE);
                    // Loads at most the first three URLs, index 0 into news_1, 1 into news_2 and 2
                    // into news_3; any further entries are ignored.
                    for (int i = 0; i < imageUrls.size(); i++) {
                        //最多显示三张图
                        if (i > 2) {
                            break;
                        }
                        String imgIcon = imageUrls.get(i);
                        switch (i) {
                            case 0:
                                GlideApp.with(mContext)
                                        .load(getHeaderUrl(imgIcon))
                                        .placeholder(R.drawable.news_default_img)
                                        .into(viewHolder.news_1);
                                break;
                            case 1:
                                GlideApp.with(mContext)
                                        .load(getHeaderUrl(imgIcon))
                                        .placeholder(R.drawable.news_default_img)
                                        .into(viewHolder.news_2);
                                break;
                            case 2:
                                GlideApp.with(mContext)
                                        .load(getHeaderUrl(imgIcon))
                                        .placeholder(R.drawable.news_default_img)
                                        .into(viewHolder.news_3);
                                break;

                        }
                    }
                }
            }else{
                // Every other item is a single-picture row with a title and publish time.
                viewHolder.mNewsContentLayout.setVisibility(View.GONE);
                viewHolder.mNewsPicLayout.setVisibility(View.GONE);
                viewHolder.mBaseVideoLayout.setVisibility(View.GONE);
                viewHolder.mSignalPicLayout.setVisibility(View.VISIBLE);
                //单图
                viewHolder.picSignalTitle.setText(newsContentSection.getTitle());
                viewHolder.picSignalDate.setText(newsContentSection.getPubTime());
                // The picture is hidden when picLinks is exactly the empty string or when pictures
                // are turned off.
                if("".equals(newsContentSection.getPicLinks())|| setNoImage) {
                    viewHolder.picView.setVisibility(View.GONE);
                }else {
                    viewHolder.picView.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext)
                            .load(getHeaderUrl(newsContentSection.getPicLinks()))
                            .placeholder(R.drawable.news_default_img)
                            .into(viewHolder.picView);
                }
            }
            // A tap on the whole row opens the item's link through jumpWebActivity, reading the
            // item at the bound position at tap time.
            viewHolder.mBasetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpWebActivity(sectionList.get(position));
                }
            });


            // The audio area opens the content screen with a link chosen by news type: type "6"
            // sends the keyword as LinkUrl, "5" sends the subtitle, and any other type sends no
            // LinkUrl.
            viewHolder.audioView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsContentSection section = sectionList.get(position);
                    Intent intent = new Intent(mContext, BaseNewsContentActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("DocID", section.getDocID());
                    intent.putExtra("Title", section.getTitle());
                    intent.putExtra("IsLink", section.getIsLink());
                    intent.putExtra("picLink", section.getPicLinks());
                    intent.putExtra("comment", mComment);
                    String newsType = getNewsType(section);
                    if (newsType.equals("6")) {
                        intent.putExtra("LinkUrl", section.getKeyword());
                    } else if (newsType.equals("5")) {
                        intent.putExtra("LinkUrl", section.getSubTitle());
                    }
                    mContext.startActivity(intent);
                }
            });

            // The video area opens the content screen only when the item has a subtitle, which is
            // sent as LinkUrl.
            viewHolder.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsContentSection section = sectionList.get(position);
                    if (!TextUtils.isEmpty(section.getSubTitle())) {
                        Intent intent = new Intent(mContext, BaseNewsContentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("DocID", section.getDocID());
                        intent.putExtra("Title", section.getTitle());
                        intent.putExtra("IsLink", section.getIsLink());
                        intent.putExtra("picLink", section.getPicLinks());
                        intent.putExtra("LinkUrl", section.getSubTitle());
                        intent.putExtra("comment", mComment);  //评论开关
                        mContext.startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Returns the item's intro title as its type, or the adapter's newsType ("1") when that title
     * is null or empty.
     */
    private String getNewsType(NewsContentSection section) {
        String sType = section.getIntroTitle();
        if (TextUtils.isEmpty(sType)) {
            sType = newsType;
        }
        return sType;
    }


    /**
     * Opens nothing when the item's linkUrl is null or empty.
     */
    public void jumpWebActivity(NewsContentSection newsContentSection) {
        //判断是否为空
        if (!TextUtils.isEmpty(newsContentSection.getLinkUrl())) {
            Intent intent = new Intent(mContext, BaseNewsContentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("DocID", newsContentSection.getDocID());
            intent.putExtra("Title", newsContentSection.getTitle());
            intent.putExtra("IsLink", newsContentSection.getIsLink());
            intent.putExtra("LinkUrl", newsContentSection.getLinkUrl());
            intent.putExtra("picLink", newsContentSection.getPicLinks());
            intent.putExtra("comment", mComment);
            mContext.startActivity(intent);
        }
    }

    /**
     * Wraps a non-empty image URL in a GlideUrl that carries an Authorization header, so Glide
     * sends that header with the image request. Null or empty input returns null, and that null is
     * what Glide is then asked to load.
     */
    public GlideUrl getHeaderUrl(String imgIcon) {
        if(!TextUtils.isEmpty(imgIcon)){
            return new GlideUrl(imgIcon, new LazyHeaders.Builder()
                    .addHeader("Authorization","<AUTHORIZATION_TOKEN>")
                    .build());
        }else return  null;
    }

    /**
     * Holds the views of one row so each lookup happens once per inflated row.
     */
    private class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        /***文章，消息***/
        // Typed as in NewsHomeAdapter's holder: both adapters inflate the same row layout.
        public RelativeLayout mBasetLayout;
        public LinearLayout mNewsContentLayout;
        public ImageView news_type;
        public TextView title;
        public TextView date;

        /***视屏，直播***/
        public LinearLayout mBaseVideoLayout;
        public RelativeLayout mVideoLayout;
        public TextView videoTitle;
        public RelativeLayout videoView;

        public RelativeLayout audioView;
        public ImageView audio_pic;

        /***图集***/
        public LinearLayout mNewsPicLayout;
        public ImageView news_1;
        public ImageView news_2;
        public ImageView news_3;
        public TextView picTitle;

        /**外联信号**/
        public RelativeLayout mSignalPicLayout;
        public TextView picSignalTitle;
        public TextView picSignalDate;
        public ImageView picView;

        public ImageView dynamic_pic;
        public ImageView dynamic_pic_play;

        public ViewHolder(View view) {
            super(view);

            // These five are the section containers that bind switches between.
            mBasetLayout = (RelativeLayout) view.findViewById(R.id.mnewscontentlayout);
            mNewsContentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            mNewsPicLayout = (LinearLayout) view.findViewById(R.id.dynamic_pic_base);
            mBaseVideoLayout = (LinearLayout) view.findViewById(R.id.dynamic_video);
            mSignalPicLayout = (RelativeLayout) view.findViewById(R.id.dynamic_sigal_pic);

            title = (TextView) view.findViewById(R.id.news_home_title);
            date = (TextView) view.findViewById(R.id.news_home_data);

            news_type = (ImageView) view.findViewById(R.id.news_home_content_label);

            mVideoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
            audioView = (RelativeLayout) view.findViewById(R.id.audio_view_base);
            // videoView and mVideoLayout are found by the same id, so both refer to one view.
            videoView = (RelativeLayout) view.findViewById(R.id.video_layout);
            videoTitle = (TextView) view.findViewById(R.id.news_video_title);
            dynamic_pic = (ImageView) view.findViewById(R.id.dynamic_pic);
            dynamic_pic_play = (ImageView) view.findViewById(R.id.dynamic_pic_play);
            audio_pic = (ImageView) view.findViewById(R.id.audio_pic);

            news_1 = (ImageView) view.findViewById(R.id.pic_1);
            news_2 = (ImageView) view.findViewById(R.id.pic_2);
            news_3 = (ImageView) view.findViewById(R.id.pic_3);
            picTitle = (TextView) view.findViewById(R.id.dynamic_title);

            picView = (ImageView)view.findViewById(R.id.dynamic_signal_pic);
            picSignalTitle = (TextView)view.findViewById(R.id.pic_signal_title);
            picSignalDate = (TextView)view.findViewById(R.id.pic_signal_date);

        }

    }

    public String getVideoUrl(String videoUrl) {
        if(StringUtil.isEmpty(videoUrl)) return "";
        if(videoUrl.startsWith("http")) return videoUrl;
        return "http://"+ videoUrl;
    }
}

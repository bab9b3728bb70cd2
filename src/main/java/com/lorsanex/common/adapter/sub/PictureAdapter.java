/*
 * Shows picture news sections as RecyclerView rows with a title and an image, after the header and
 * footer rows counted by RecyclerWrapAdapter. Images load through Glide bound to the given
 * fragment, with an Authorization header added by getHeaderUrl. A tap opens
 * BaseNewsContentActivity for the item at that position when the item has a link URL.
 */
package com.lorsanex.common.adapter.sub;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.lorsanex.common.R;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.module.activity.BaseNewsContentActivity;
import com.lorsanex.common.network.GlideApp;
import com.lorsanex.common.view.BaseRecyclerAdapter;
import com.lorsanex.common.view.RecyclerWrapAdapter;

import java.util.List;

public class PictureAdapter extends RecyclerWrapAdapter {

    private List<NewsContentSection> sectionList;
    private Context mContext;
    private Fragment mFragment;
    private LayoutInflater inflater;

    public PictureAdapter(List<NewsContentSection> sectionList,Context context,Fragment fragment) {
        this.sectionList = sectionList;
        this.mContext = context;
        this.mFragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Headers and footers plus items; throws NullPointerException if the list is null.
        return getHeadersCount() + getFootersCount() + sectionList.size();
    }

    public void setItemList(List<NewsContentSection> sectionList){
        // Keeps the reference, so the rows reflect this list once they are rebound.
        this.sectionList = sectionList;
    }

    public List<NewsContentSection> getItemList(){
        return this.sectionList;
    }

    @Override
    public ViewHolder dealCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_picture, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void dealBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Positions outside the list skip binding and leave the row as it was last bound.
        if (sectionList != null && position < sectionList.size()) {
            NewsContentSection item = sectionList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.tvTitle.setText(item.getTitle());



            // Only a non-empty picLinks reaches getHeaderUrl, which has no empty check of its own.
            if(!TextUtils.isEmpty(item.getPicLinks())){//有附图链接
                // Glide ties the request to the fragment's lifecycle, so loads stop and resume
                // with the fragment.
                GlideApp.with(mFragment).load(getHeaderUrl(item.getPicLinks()))
                        .placeholder(R.drawable.news_default_img).into(viewHolder.image);

            }else{
                // Loading the default drawable explicitly replaces any image a recycled row still
                // shows from its previous item.
                GlideApp.with(mFragment).load(R.drawable.news_default_img)
                        .placeholder(R.drawable.news_default_img).into(viewHolder.image);
            }

            viewHolder.mNewsContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read at click time through the captured position; an item with
                    // an empty LinkUrl ignores the tap.
                    NewsContentSection clickedItem = sectionList.get(position);

                    if(TextUtils.isEmpty(clickedItem.getLinkUrl())) return;

                    Intent intent = new Intent(mContext, BaseNewsContentActivity.class);
                    intent.putExtra("DocID", clickedItem.getDocID());
                    intent.putExtra("Title", clickedItem.getTitle());
                    intent.putExtra("IsLink", clickedItem.getIsLink());
                    intent.putExtra("LinkUrl", clickedItem.getLinkUrl());
                    intent.putExtra("picLink", clickedItem.getPicLinks());
                    mContext.startActivity(intent);
                }
            });
        }
    }


    private class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        public RelativeLayout mNewsContentLayout;
        public TextView tvTitle;
        public ImageView image;

        public ViewHolder(View v) {
            super(v);
            mNewsContentLayout = v.findViewById(R.id.pic_baselayout);
            tvTitle = v.findViewById(R.id.textview_picture_title);
            image = v.findViewById(R.id.imageview_picture);
        }
    }


    /**
     * Adds a fixed Authorization header to the request. There is no empty check, so callers must
     * pass a non-empty URL, as dealBindViewHolder does.
     */
    public GlideUrl getHeaderUrl(String imgUrl){
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader("Authorization","12345123451234512345");
        return new GlideUrl(imgUrl, builder.build());
    }

}

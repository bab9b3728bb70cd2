/*
 * Shows each favorite as a row with its title and, when a picture link is set, a preview loaded
 * with Glide. Tapping a row starts BaseNewsContentActivity with the item's fields as intent
 * extras. The adapter keeps the list by reference, so changes to that list or a list swapped in
 * with setItemList appear only when the RecyclerView is told to refresh.
 */
package com.lorsanex.refute.module.setting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorsanex.common.model.FavoriteBean;
import com.lorsanex.common.module.activity.BaseNewsContentActivity;
import com.lorsanex.refute.R;

import java.util.ArrayList;

public class FavoriteNewsAdapter extends RecyclerView.Adapter<FavoriteNewsAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<FavoriteBean> sectionList;
    private Context mContext;

    public FavoriteNewsAdapter(ArrayList<FavoriteBean> list, Context context) {
        this.sectionList=list;
        this.mContext=context;
        inflater = LayoutInflater.from(context);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mNewsContentLayout;
        public TextView title;
        public ImageView newsPreview;

        public ViewHolder(View itemView) {
            super(itemView);
            mNewsContentLayout = (RelativeLayout)itemView.findViewById(R.id.favorite_news_layout);
            title = (TextView) itemView.findViewById(R.id.news_title);
            newsPreview = (ImageView) itemView.findViewById(R.id.favorite_news_preview_img);
        }
    }

    @Override
    public FavoriteNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_news_adapter_item, parent, false);
        return new ViewHolder(v);
    }



    @Override
    public void onBindViewHolder(FavoriteNewsAdapter.ViewHolder holder, final int position) {
        // Binding is skipped for a null list, or when the holder's adapter position is past the
        // end of the list.
        if(sectionList!=null&&holder.getAdapterPosition()<sectionList.size()){
            FavoriteBean item = sectionList.get(position);
            holder.title.setText(item.getTitle());


            // Visibility is set in both branches because recycled rows keep whatever state they
            // had before. A null link is not equal to "", so it goes down the load branch.
            if (!"".equals(item.getPicLink())) {
                holder.newsPreview.setVisibility(View.VISIBLE);

                String url = item.getPicLink();

                // Glide's request is tied to the adapter's context, not to the row view.
                Glide.with(mContext)
                        .load(url)
                        .into(holder.newsPreview);

            } else {
                holder.newsPreview.setVisibility(View.GONE);
            }

            //点击itemView
            holder.mNewsContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Looks the item up again by the position that was bound, not by the holder's
                    // current position.
                    FavoriteBean item = sectionList.get(position);

                    Intent intent = new Intent(mContext, BaseNewsContentActivity.class);
                    // These extra keys must match the names the content activity reads.
                    intent.putExtra("DocID", item.getDocId());
                    intent.putExtra("Title", item.getTitle());
                    intent.putExtra("LinkUrl", item.getLinkUrl());
                    intent.putExtra("picLink", item.getPicLink());
                    intent.putExtra("comment", item.isComment());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return sectionList==null?0:sectionList.size();
    }

    //替换数据列表
    public void setItemList(ArrayList<FavoriteBean> list) {
        // Sends no change notification, so the RecyclerView shows the new list only after a
        // separate notify call.
        this.sectionList=list;
    }

    public ArrayList<FavoriteBean> getItemList() {
        return sectionList;
    }

}

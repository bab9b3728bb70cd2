/*
 * Shows one image full screen. The image is loaded by GlideApp from a URL passed in the launching
 * Intent's "extra" string, with a placeholder shown while it loads. onCreate reads the URL, then
 * initView looks up the header views, registers this activity as their click listener and starts
 * the load. Clicks on the save text or its layout pass the URL to PicDownloadUtil. Clicks on the
 * back icon or its layout finish the activity.
 */
package com.lorsanex.common.module.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsanex.common.R;
import com.lorsanex.common.network.GlideApp;
import com.lorsanex.common.utils.PicDownloadUtil;

public class AlbumRawImageActivity extends Activity implements View.OnClickListener {

    private ImageView titleLeft;
    private LinearLayout newsContentHeadBackLayout;
    private ImageView photo;

    private Context mContext;

    private String imageUrl;
    private LinearLayout saveLayout;
    private TextView saveText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_raw_image);
        mContext = this;
        // This is null when the Intent carries no "extra" string, and initView then returns early.
        imageUrl = getIntent().getStringExtra("extra");
        initView();
    }

    private void initTitleLayout() {
        TextView title = (TextView) findViewById(R.id.head_title);
        title.setText(R.string.view_pictures);
        newsContentHeadBackLayout = (LinearLayout) findViewById(R.id.albumn_news_content_head_back_layout);
        titleLeft = (ImageView) findViewById(R.id.news_content_head_back);

        saveLayout = (LinearLayout) findViewById(R.id.news_content_head_save_layout);
        saveText = (TextView) findViewById(R.id.news_content_head_save);
        saveText.setText(R.string.save);
    }

    private void initView() {
        // Without a URL the header views are never looked up, so no listeners are set and no image
        // is loaded.
        if (imageUrl == null) {
            return;
        }
        // This must run before the listener calls below, because they use the fields it assigns.
        initTitleLayout();
        photo = (ImageView) findViewById(R.id.corp_imageview);
        saveText.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        newsContentHeadBackLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        GlideApp.with(mContext).load(imageUrl).placeholder(R.drawable.no_content_icon).into(photo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.news_content_head_save_layout || id == R.id.news_content_head_save) {
            savePicture();
        } else if (id == R.id.albumn_news_content_head_back_layout || id == R.id.news_content_head_back) {
            finish();
        }
    }

    private void savePicture() {
        PicDownloadUtil.downloadPic(imageUrl);
    }

}

/*
 * Shows a share popup for a title, summary and URL passed in the launching intent, and hands the
 * chosen platform's request to the JShare SDK. onCreate copies the three extras into a ShareInfo,
 * and initView wires the platform buttons and the empty backdrop to onClick. onClick maps each
 * button to a platform name for share, which builds ShareParams and starts the share. The SDK
 * reports back through shareListener, and every outcome there closes the activity.
 */
package com.lorsanex.common.socialshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.lorsanex.common.R;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.view.CustomLoadView;

import java.util.HashMap;

/**
 * 微信、微博分享
 */
public class SocialShareActivity extends Activity  implements View.OnClickListener {
    private String ContentSectionTitle;//标题
    private String ContentSectionShareUrl;//地址
    private String ContentSectionSummary;//副标题
    private ShareInfo mShareInfo;
    private LinearLayout mLayoutPop;
    private TextView mBtWeinxin;
    private TextView mBtWeinxinCircle;
    private TextView mBtSinaWeibo;
    private TextView mBtQQ;
    private TextView mBtQQSpace;
    private View emptyView;
    private Context mContext;
    
    /**
     * Each callback posts its work through runOnUiThread so the toast, the progress view and
     * finish run on the main thread whatever thread the SDK reports on. Success, error and cancel
     * all show a toast, dismiss the shared CustomLoadView progress and finish, so the popup never
     * outlives a share attempt.
     */
    private PlatActionListener shareListener = new PlatActionListener() {
        @Override
        public void onComplete(final Platform platform, int action, HashMap<String, Object> data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("分享成功");
                    CustomLoadView.getInstance(mContext).dismissProgress();
                    finish();
                }
            });
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, final Throwable error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = error.getMessage();
                    ToastUtil.showToast("分享失败:" + error.getMessage());
                    CustomLoadView.getInstance(mContext).dismissProgress();
                    finish();
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int action) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("取消分享");
                    CustomLoadView.getInstance(mContext).dismissProgress();
                    finish();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from the superclass onCreate is caught and printed to standard output, and
        // the setup below still runs.
        try{
            super.onCreate(savedInstanceState);
        }catch (Exception e){
            System.out.println("shareApi.a 空指针");
        }
        mContext = this;
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_share);
        // Extras are read by the keys "Title", "Summary" and "ShareUrl"; a missing one becomes
        // null here and is carried into ShareInfo as null.
        ContentSectionTitle = getIntent().getStringExtra("Title");
        ContentSectionSummary = getIntent().getStringExtra("Summary");
        ContentSectionShareUrl = getIntent().getStringExtra("ShareUrl");
        mShareInfo = new ShareInfo();
        mShareInfo.setTitle(ContentSectionTitle);
        mShareInfo.setSummary(ContentSectionSummary);
        mShareInfo.setShareUrl(ContentSectionShareUrl);
        initView();
    }

    private void initView() {
        emptyView = findViewById(R.id.action_share_empty);
        mLayoutPop = (LinearLayout) findViewById(R.id.layout_pop);
        mBtWeinxin = (TextView)findViewById(R.id.bt_weixin);
        mBtWeinxinCircle = (TextView)findViewById(R.id.bt_weixin_circle);
        mBtSinaWeibo = (TextView)findViewById(R.id.bt_sina_weibo);
        mBtQQ = (TextView)findViewById(R.id.bt_qq);
        mBtQQSpace = (TextView)findViewById(R.id.bt_qq_space);
        emptyView.setOnClickListener(this);
        mBtWeinxin.setOnClickListener(this);
        mBtWeinxinCircle.setOnClickListener(this);
        mBtSinaWeibo.setOnClickListener(this);
        mBtQQ.setOnClickListener(this);
        mBtQQSpace.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one JShare platform name. The empty area around the popup closes the
        // activity without sharing, and any other id does nothing.
        int id = v.getId();
        if (id == R.id.bt_weixin) {
            share(Wechat.Name);
        } else if (id == R.id.bt_weixin_circle) {
            share(WechatMoments.Name);
        } else if (id == R.id.bt_sina_weibo) {
            share(SinaWeibo.Name);
        } else if (id == R.id.bt_qq) {
            share(QQ.Name);
        } else if (id == R.id.bt_qq_space) {
            share(QZone.Name);
        }else if(id == R.id.action_share_empty){
            finish();
        }
    }

    /**
     * Builds the share request for one platform name and starts it; the result arrives
     * asynchronously in shareListener.
     */
    private void share(String platform) {
        ShareParams sp = new ShareParams();
        // Only QQ gets shortened text. A title or summary longer than 29 characters is cut to its
        // first 29 and followed by "…", so a 40-character title becomes 30 characters. Both
        // strings must be non-null on this path because length() is called on them.
        if (QQ.Name.equals(platform)){
            if (mShareInfo.getTitle().length() > 29){
                sp.setTitle(mShareInfo.getTitle().substring(0,29) + "…");
            } else {
                sp.setTitle(mShareInfo.getTitle());
            }
            if (mShareInfo.getSummary().length() > 29){
                sp.setText(mShareInfo.getSummary().substring(0,29) + "…");
            } else {
                sp.setText(mShareInfo.getSummary());
            }
        }else {
            sp.setTitle(mShareInfo.getTitle());
            sp.setText(mShareInfo.getSummary());
        }
        // Every platform gets the same type code 3 and the same URL; the meaning of the code is
        // defined by ShareParams.
        sp.setShareType(3);
        sp.setUrl(mShareInfo.getShareUrl());
        // The app launcher icon is decoded on every share and attached as the image data.
        Bitmap bit= BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        sp.setImageData(bit);
        JShareInterface.share(platform, sp, shareListener);
    }

}

/*
 * Round user avatar widget that inflates a layout holding one ImageView and loads a remote picture
 * into it through Glide, with a default drawable as fallback. The hosting context must be an
 * Activity, because both constructors cast it and Glide is bound to that Activity.
 */
package com.lorsanex.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorsanex.common.R;
import com.lorsanex.common.network.GlideApp;
import com.lorsanex.common.utils.CircleTransform;

public class AvatarImageView extends RelativeLayout implements View.OnClickListener {

    private ImageView mImgUser;
    private View mView;
    private Bundle mBundle;
    private Boolean mClickable = true;
    private Activity mActivity;

    public AvatarImageView(Context context) {
        super(context);
        // A context that is not an Activity throws ClassCastException here.
        mActivity = (Activity) context;
        initView(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        initView(context);
    }

    /**
     * Takes a Boolean object and only sets mClickable. A primitive boolean argument resolves to
     * View.setClickable(boolean) instead, so clickable(Boolean) is the way to set this flag from a
     * plain true or false.
     */
    public void setClickable(Boolean clickable) {
        this.mClickable = clickable;
    }

    public void clickable(Boolean clickable) {
        this.mClickable = clickable;
    }

    public void setData(Bundle bundle) {
        this.mBundle = bundle;
    }

    private void initView(Context context) {
        initView(context, false);
    }

    private void initView(Context context, Boolean ifNeedClick) {

        // Inflating with a null root drops the layout params declared on the layout's root view,
        // and addView then applies RelativeLayout's defaults.
        mView = LayoutInflater.from(context).inflate(R.layout.xuan_user_img, null);
        addView(mView);

        mImgUser = (ImageView) mView.findViewById(R.id.img_user);

        // Only a true flag registers the click handler, and the one-argument initView used by both
        // constructors passes false.
        if (ifNeedClick == true) {
            mView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {

        if (!mClickable) {
            return;
        }

        if (mBundle == null) {
            mBundle = new Bundle();
        }
    }

    public void displayImage(String headerUrl) {
        // An empty URL leaves the current image untouched.
        if (!TextUtils.isEmpty(headerUrl)) {
            try {
                GlideApp.with(mActivity)
                        .load(headerUrl)
                        .centerCrop()
                        .placeholder(R.drawable.user_icon_default)
                        .transform(new CircleTransform(mActivity))
                        .into(mImgUser);
            } catch (Exception e) {
                // Glide rejects a destroyed Activity, so the fallback load is skipped in that
                // case.
                if (mActivity.isDestroyed()) {
                    return;
                }

                GlideApp.with(mActivity).load(R.drawable.user_icon_default).placeholder(R.drawable.user_icon_default)
                        .error(R.drawable.user_icon_default).transform(new CircleTransform(mActivity))
                        .into(mImgUser);
            }
        }
    }

    public void setImageResource(int resourceId) {
        mImgUser.setImageResource(resourceId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImgUser.setImageBitmap(bitmap);
    }

    public ImageView getImageView() {
        return mImgUser;
    }

}

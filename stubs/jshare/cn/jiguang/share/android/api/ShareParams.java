// Stand-in for the Jiguang share SDK (not served by Maven Central): only the members the app calls.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {
    private String mTitle;
    private String mText;
    private int mShareType;
    private String mUrl;
    private Bitmap mImageData;

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setShareType(int shareType) {
        mShareType = shareType;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setImageData(Bitmap imageData) {
        mImageData = imageData;
    }
}

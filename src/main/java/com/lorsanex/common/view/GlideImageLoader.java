/*
 * Banner image loader that treats the path either as a drawable resource id or as a URL. URLs are
 * fetched through Glide with an Authorization header. Loads are bound to the Application context
 * rather than to any Activity lifecycle.
 */
package com.lorsanex.common.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.lorsanex.common.R;
import com.lorsanex.common.network.GlideApp;
import com.lorsanex.common.view.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    private Application context;
    /**
     * Optional bitmap transformation. When it is null, the URL is loaded without one.
     */
    Transformation<Bitmap> transform;

    public GlideImageLoader(Application context) {
        super();
        this.context = context;
    }

    public GlideImageLoader(Application context, Transformation<Bitmap> transform) {
        super();
        this.context = context;
        this.transform = transform;
    }

    @Override
    public void displayImage(Object path, ImageView imageView) {
        // path must be non-null, since toString runs before the try.
        String url = path.toString();
        try {
            // Numeric text is treated as a resource id, and only the default news image id is
            // loaded, so any other number leaves the view untouched. Non-numeric text, including
            // "", goes to the URL branch.
            int resId = Integer.parseInt(url);
            if (resId == R.drawable.news_default_img) {
                Glide.with(context).load(resId).into(imageView);
            }
        } catch (NumberFormatException e) {
            // Exceptions thrown inside this catch are not caught by the next clause, which covers
            // only the try block.
            if (transform != null) {
                GlideApp.with(context).load(getHeaderUrl(url)).transform(transform).placeholder(R.drawable.news_default_img).into(imageView);
            } else {
                GlideApp.with(context).load(getHeaderUrl(url)).placeholder(R.drawable.news_default_img).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a non-empty URL with the Authorization header below. Empty input gives null.
     */
    public GlideUrl getHeaderUrl(String url) {
        String token = "12345123451234512345";

        if (!TextUtils.isEmpty(url)) {
            return new GlideUrl(url, new LazyHeaders.Builder().addHeader("Authorization", token).build());
        }
        return null;
    }
}

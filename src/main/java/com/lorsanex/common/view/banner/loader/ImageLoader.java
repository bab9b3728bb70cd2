package com.lorsanex.common.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner page loader: it makes plain ImageViews, and subclasses load the images into them.
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}

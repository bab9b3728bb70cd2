/*
 * Glide transformation that hands the bitmap, the pool and the target size to
 * TransformationUtils.circleCrop.
 */
package com.lorsanex.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the loaded image to a centred circle (AvatarImageView).
 */
public class CircleTransform extends BitmapTransformation {

    /**
     * The context argument is ignored, so any context may be passed.
     */
    public CircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key is only the class name, so every instance gives the same key and Glide can
        // reuse a cached crop of the same source and size.
        messageDigest.update(getClass().getName().getBytes(CHARSET));
    }
}

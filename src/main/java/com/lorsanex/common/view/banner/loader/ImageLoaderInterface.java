/*
 * Contract for banner image loading: createImageView builds a view of type T, and displayImage
 * fills that view from an untyped path object.
 */
package com.lorsanex.common.view.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
* 这个是加载图片的接口
*/

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Object path, T imageView);
    T createImageView(Context context);
}

/*
 * Thin wrapper that loads a URL into an ImageView through Glide, bound to the context given at
 * construction.
 */
package com.alvatec.chinagrassland.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {
    private Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    /**
     * 加载网络图片, 加载中显示 placeholder
     */
    public void display(ImageView imageView, String url, int placeholder) {
        // The placeholder stays visible until the download finishes.
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }
}

package com.sankuai.meituan.enterprise.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one banner image, given as a drawable resource id, in its view.
 */
public class GlideImageLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setImageResource((Integer) path);
    }
}

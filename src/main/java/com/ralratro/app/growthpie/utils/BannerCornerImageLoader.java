/*
 * Supplies the banner with one ImageView per page and loads each page's picture through
 * GlideUtils, using the top activity and a default placeholder. When a corner radius is given,
 * each view is a rounded CircleCornerImageView; otherwise it is the library's default view.
 */
package com.ralratro.app.growthpie.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DimenRes;

import com.ralratro.app.common.App;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.service.IImageLoader;
import com.youth.banner.loader.ImageLoader;

/**
 * banner ImageLoader
 * 支持圆角
 * 需要手动设置圆角弧度
 */
public class BannerCornerImageLoader extends ImageLoader {

    /**
     * Radius in pixels. 0 means the default, square-cornered view.
     */
    private int radius = 0;// 图片弧度

    public BannerCornerImageLoader() {
    }

    public BannerCornerImageLoader(@DimenRes int radius) {
        // Converts the dimension resource id to pixels once, at construction.
        this.radius = AppUtils.getIdDimenOfPx(radius);
    }

    /**
     * 提供ImageView，设置了弧度时返回圆角ImageView
     *
     * @param context
     * @return
     */
    @Override
    public ImageView createImageView(Context context) {
        if (this.radius == 0) {
            return super.createImageView(context);
        }
        CircleCornerImageView imageView = new CircleCornerImageView(context);
        imageView.setRadius(radius);
        imageView.setShapeType(2);
        return imageView;
    }

    /**
     * 调用Glide加载图片
     *
     * @param context
     * @param path
     * @param imageView
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Items that implement IImageLoader supply their path through getPath. Any other item is
        // passed to Glide unchanged.
        if (path instanceof IImageLoader) {
            IImageLoader imageLoader = (IImageLoader) path;
            // Glide is tied to the top activity rather than the context passed in.
            GlideUtils.loadWithActivity(imageLoader.getPath(), App.getInstance().getTopActivity(), R.drawable.default_img, imageView);
        } else {
            GlideUtils.loadWithActivity(path, App.getInstance().getTopActivity(), R.drawable.default_img, imageView);
        }
    }
}

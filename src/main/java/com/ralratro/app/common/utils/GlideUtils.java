/*
 * Wraps Glide for loading into ImageViews, clearing caches, fetching bitmaps and compressing to
 * JPEG. Every ImageView load goes through a private with() overload that picks the RequestManager:
 * the given or found Activity, the given Fragment, or the Application. with() returns null to skip
 * the load when the view is null or the owner is finishing, destroyed or detached. Bitmap and
 * compression helpers use the Application context. compress runs compressFile on the io scheduler
 * and reports to DataCallBack on the main thread, while loadBitmapByCache blocks the calling
 * thread.
 */
package com.ralratro.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralratro.app.common.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 图片加载工具类（Glide）。model 可以是网络地址、本地路径、File 或资源 id.
 */
public final class GlideUtils {

    private GlideUtils() {
    }

    /**
     * 压缩后图片的最大宽高
     */
    private static final int COMPRESS_MAX_SIZE = 1280;
    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale.
     */
    private static final int COMPRESS_QUALITY = 80;

    /**
     * 图片上的半透明黑色遮罩
     */
    private static final int MASK_COLOR = 0x33000000;

    /**
     * 跟随 imageView 所在 Activity 的生命周期加载
     */
    public static void load(Object model, ImageView imageView) {
        // Casting null selects the Activity overload of with, which then finds the activity from
        // the view's context.
        RequestManager manager = with((Activity) null, imageView);
        if (manager != null) {
            manager.load(model).into(imageView);
        }
    }

    /**
     * @param placeholder 加载中和加载失败时显示的图片
     */
    public static void load(Object model, int placeholder, ImageView imageView) {
        RequestManager manager = with((Activity) null, imageView);
        if (manager != null) {
            manager.load(model).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /**
     * 圆形图片
     */
    public static void loadCircleImage(Object model, int placeholder, ImageView imageView) {
        RequestManager manager = with((Activity) null, imageView);
        if (manager != null) {
            // circleCrop applies to the loaded image only; Glide shows the placeholder and error
            // images without that transformation.
            manager.load(model).placeholder(placeholder).error(placeholder).circleCrop().into(imageView);
        }
    }

    public static void loadWithActivity(Object model, Activity activity, ImageView imageView) {
        RequestManager manager = with(activity, imageView);
        if (manager != null) {
            manager.load(model).into(imageView);
        }
    }

    public static void loadWithActivity(Object model, Activity activity, int placeholder, ImageView imageView) {
        RequestManager manager = with(activity, imageView);
        if (manager != null) {
            manager.load(model).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /**
     * @param isShowMask 是否在图片上盖一层半透明遮罩
     * @param errorImg   加载中和加载失败时显示的图片
     */
    public static void loadWithActivity(Object model, Activity activity, boolean isShowMask, int errorImg, ImageView imageView) {
        RequestManager manager = with(activity, imageView);
        if (manager != null) {
            if (isShowMask) {
                // The filter is set on the ImageView itself, so it also covers the placeholder and
                // stays on the view for later loads. The else branch clears a mask left by an
                // earlier call on the same view, such as a reused list row.
                imageView.setColorFilter(MASK_COLOR, PorterDuff.Mode.SRC_ATOP);
            } else {
                imageView.clearColorFilter();
            }
            manager.load(model).placeholder(errorImg).error(errorImg).into(imageView);
        }
    }

    /**
     * 按指定宽高解码，用于全屏大图
     */
    public static void loadWithActivity(Object model, Activity activity, int width, int height, int placeholder, ImageView imageView) {
        RequestManager manager = with(activity, imageView);
        if (manager != null) {
            // override asks Glide for that target size instead of waiting for the view's measured
            // size.
            manager.load(model).override(width, height).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    public static void loadWithFragment(Object model, Fragment fragment, ImageView imageView) {
        RequestManager manager = with(fragment, imageView);
        if (manager != null) {
            manager.load(model).into(imageView);
        }
    }

    public static void loadWithFragment(Object model, Fragment fragment, int placeholder, ImageView imageView) {
        RequestManager manager = with(fragment, imageView);
        if (manager != null) {
            manager.load(model).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /**
     * 取消加载并清除 imageView 上的图片
     */
    public static void clearImage(Context context, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Glide.with throws for a destroyed Activity, so the application context is used to reach
        // the same request tracker for clearing.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            context = context.getApplicationContext();
        }
        Glide.with(context).clear(imageView);
    }

    /**
     * 清除内存缓存和磁盘缓存；磁盘缓存在子线程清除
     */
    public static void clearImageAllCache(Context context) {
        final Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so the disk
        // clear is scheduled on the io scheduler and the caller should be on the main thread.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        });
    }

    /**
     * 按宽高加载资源图片为 Bitmap，在主线程回调
     */
    public static void loadBitmap(int resId, int width, int height, final OnLoadBitmapListener listener) {
        // Loaded through the Application context, so the request is not tied to any page and the
        // listener is called even if the caller's screen has closed.
        Glide.with(App.getInstance())
                .asBitmap()
                .load(resId)
                .into(new CustomTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.loadBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * 同步取得图片的 Bitmap，有缓存时取缓存，否则下载；失败返回 null。不能在主线程调用
     */
    public static Bitmap loadBitmapByCache(Context context, String url) {
        try {
            // submit().get() blocks until the bitmap is ready; any failure, including
            // interruption, is logged and turned into null.
            return Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * 把图片缩到最大 1280 像素、以 JPEG 写入缓存目录，在主线程回调压缩后的文件
     */
    public static void compress(final String path, final DataCallBack callBack) {
        if (callBack != null) {
            // onStart is called synchronously on the caller's thread, before compression is
            // scheduled.
            callBack.onStart();
        }
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compressFile(path);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        if (callBack != null) {
                            callBack.onSuccess(file);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.onError(throwable);
                        }
                    }
                });
    }

    private static File compressFile(String path) throws Exception {
        // CENTER_INSIDE with the 1280 by 1280 target fits the image inside that square and keeps
        // its aspect ratio, so a 4000x3000 photo comes out no larger than 1280x960. Both caches
        // are bypassed, so the file at path is always decoded afresh.
        RequestBuilder<Bitmap> builder = Glide.with(App.getInstance())
                .asBitmap()
                .load(new File(path))
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        FutureTarget<Bitmap> target = builder.submit(COMPRESS_MAX_SIZE, COMPRESS_MAX_SIZE);
        try {
            Bitmap bitmap = target.get();
            // Written to the app's cache directory under a name built from the current time in
            // milliseconds.
            File file = new File(App.getInstance().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            OutputStream os = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, os);
            } finally {
                os.close();
            }
            return file;
        } finally {
            // Clearing the target hands the bitmap back to Glide once it has been written, and
            // also when get or the write throws.
            Glide.with(App.getInstance()).clear(target);
        }
    }

    /**
     * 没有传 Activity 时取 imageView 所在的 Activity；Activity 已销毁时不再加载
     */
    private static RequestManager with(Activity activity, ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        // The view's context is unwrapped to find its Activity; a view whose context chain holds
        // no Activity loads through the Application instead.
        if (activity == null) {
            activity = findActivity(imageView.getContext());
        }
        if (activity == null) {
            return Glide.with(App.getInstance());
        }
        // Returning null makes every public load method skip the request silently for a finishing
        // or destroyed activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return Glide.with(activity);
    }

    private static Activity findActivity(Context context) {
        // Follows base contexts until an Activity is found; reaching a context that is not a
        // ContextWrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Fragment 未添加到页面时不加载
     */
    private static RequestManager with(Fragment fragment, ImageView imageView) {
        // getActivity is null while the fragment is not attached, and Glide.with(fragment) needs
        // an attached fragment, so such loads are skipped.
        if (imageView == null || fragment == null || fragment.getActivity() == null) {
            return null;
        }
        return Glide.with(fragment);
    }

    /**
     * Callbacks for compress: onStart runs on the caller's thread, and onSuccess or onError runs
     * on the main thread.
     */
    public interface DataCallBack {
        void onStart();

        void onSuccess(File data);

        void onError(Throwable e);
    }

    public interface OnLoadBitmapListener {
        void loadBitmap(Bitmap bitmap);
    }
}

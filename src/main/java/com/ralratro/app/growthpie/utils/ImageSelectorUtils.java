/*
 * Configures and launches the picture selector library for an activity or a fragment. load opens
 * the image gallery with single or multiple choice, and takePhotos opens the camera directly. Both
 * build a PictureSelectionModel with PNG output, no compression and Android Q path transformation,
 * then start it with forResult. Results therefore come back through the caller's onActivityResult
 * under the given request code.
 */
package com.ralratro.app.growthpie.utils;

import android.os.Build;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

/**
 * 选择图片工具类
 */
public final class ImageSelectorUtils {

    /**
     * Directory named growthPie under the external storage root, ending with a separator.
     */
    public static final String path = Environment.getExternalStorageDirectory() + File.separator + "growthPie" + File.separator;

    public static <T extends FragmentActivity, M extends LocalMedia> void load(T activity, boolean isCamera, int selectMax, int takePhotoRequestCode, List<M> selectedPhotoPathList) {
        ImageSelectorUtils.load(activity, null, isCamera, selectMax, takePhotoRequestCode, selectedPhotoPathList);
    }

    public static <F extends Fragment, M extends LocalMedia> void load(F fragment, boolean isCamera, int selectMax, int takePhotoRequestCode, List<M> selectedPhotoPathList) {
        ImageSelectorUtils.load(null, fragment, isCamera, selectMax, takePhotoRequestCode, selectedPhotoPathList);
    }

    public static <T extends FragmentActivity> void takePhotos(T activity, int requestCode) {
        ImageSelectorUtils.takePhotos(activity, null, requestCode);
    }

    /**
     * When both hosts are given, the activity wins; the two-argument-host overloads above fill the
     * other one with null.
     */
    public static <T extends FragmentActivity, F extends Fragment, M extends LocalMedia> void load(T activity, F fragment, boolean isCamera, int selectMax, int takePhotoRequestCode, List<M> selectedList) {
        PictureSelectionModel model = null;
        if (activity != null) {
            model = PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine());
        } else if (fragment != null) {
            model = PictureSelector.create(fragment)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine());
        }
        model.setLanguage(0);//国际化语言
        // A selectMax of 2 or more selects mode 2 (multiple); anything else selects mode 1
        // (single). Cropping is off in both.
        if (selectMax > 1) {
            model.selectionMode(2) // 多选
                    .isEnableCrop(false) // 多选的时候是否支持裁剪
                    .isMultipleSkipCrop(true);
        } else {
            model.selectionMode(1) // 单选
                    .isEnableCrop(false) // 单选是否支持裁剪
                    .freeStyleCropEnabled(false);
        }
        model.isWeChatStyle(true)//使用微信相册样式
                .isCamera(isCamera);//是否显示拍照
        // From Android Q the format is given as a MIME type; below Q it is given as a file
        // extension.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            model.imageFormat("image/png");// 拍照保存图片格式后缀
        } else {
            model.imageFormat(".png");// 拍照保存图片格式后缀
        }
        model.maxSelectNum(selectMax);// 最大图片选择数量
        // The earlier selection goes to the picker only when it is non-empty; null or empty starts
        // with nothing selected.
        if (null != selectedList && selectedList.size() > 0) {
            model.selectionData((List) selectedList);
        }
        // isAndroidQTransform requests the Android Q paths that ImageSelectorHelper reads with
        // getAndroidQToPath.
        model.isPreviewImage(true)// 是否可预览图片
                .isCompress(false)// 是否压缩
                .isAndroidQTransform(true);
        // onActivityResult must match the request code passed here; ImageSelectorHelper uses 256.
        model.forResult(takePhotoRequestCode);
    }

    /**
     * Same setup as load, but it opens the camera and sets no selection mode or count.
     */
    public static <T extends FragmentActivity, F extends Fragment> void takePhotos(T activity, F fragment, int takePhotoRequestCode) {
        PictureSelectionModel model = null;
        if (activity != null) {
            model = PictureSelector.create(activity)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine());
        } else if (fragment != null) {
            model = PictureSelector.create(fragment)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine());
        }
        model.setLanguage(0);//国际化语言
        model.isWeChatStyle(true); // 是否使用微信图片选择风格
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            model.imageFormat("image/png");// 拍照保存图片格式后缀
        } else {
            model.imageFormat(".png");// 拍照保存图片格式后缀
        }
        model.isCompress(false) // 图片是否压缩
                .isAndroidQTransform(true);
        model.forResult(takePhotoRequestCode);
    }

}

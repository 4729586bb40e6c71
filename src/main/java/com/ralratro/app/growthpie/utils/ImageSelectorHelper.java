/*
 * Wraps the picture picker for an activity or a fragment. selectImage checks camera and storage
 * permissions, requests them if needed, then opens the gallery through ImageSelectorUtils with
 * request code REQUEST_SELECT_PIC. The host must forward its onActivityResult here. A successful
 * result is mapped to ImageSelectBean objects off the main thread and delivered as one list to
 * OnImageSelectListener on the main thread.
 */
package com.ralratro.app.growthpie.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralratro.app.common.utils.PermissionSettingPageUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 图片选择类
 */

public class ImageSelectorHelper {

    /**
     * mFragment is null for the activity variant; when it is set, the picker is launched from the
     * fragment rather than the activity.
     */
    private Fragment mFragment;
    private FragmentActivity mActivity;

    private OnImageSelectListener onImageSelectListener;

    private <T extends FragmentActivity> ImageSelectorHelper(T activity) {
        this.mActivity = activity;
    }

    /**
     * The activity is taken from the fragment when the helper is built, and is used for the
     * permission checks and the settings page.
     */
    private <F extends Fragment> ImageSelectorHelper(F fragment) {
        this.mFragment = fragment;
        this.mActivity = fragment.getActivity();
    }

    public static <T extends FragmentActivity> ImageSelectorHelper newInstance(T activity) {
        return new ImageSelectorHelper(activity);
    }

    public static <F extends Fragment> ImageSelectorHelper newInstance(F fragment) {
        return new ImageSelectorHelper(fragment);
    }

    public ImageSelectorHelper setOnImageSelectListener(OnImageSelectListener onImageSelectListener) {
        this.onImageSelectListener = onImageSelectListener;
        return this;
    }

    /**
     * Other request codes and any non-OK result, such as the user backing out, are ignored, so the
     * listener is not called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PIC) {
                covert(PictureSelector.obtainMultipleResult(data));
            }
        }
    }

    /**
     * Each LocalMedia keeps only its path and its Android Q path. toList emits one list once all
     * items are mapped, or an empty list when nothing was picked. The result is dropped if no
     * listener is set.
     */
    private void covert(final List<LocalMedia> medias) {
        Observable.fromIterable(medias)
                .map(new Function<LocalMedia, ImageSelectBean>() {
                    @Override
                    public ImageSelectBean apply(LocalMedia localMedia) throws Exception {
                        ImageSelectBean imageSelectBean = new ImageSelectBean();
                        imageSelectBean.setAndroidQToPath(localMedia.getAndroidQToPath());
                        imageSelectBean.setPath(localMedia.getPath());
                        return imageSelectBean;
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ImageSelectBean>>() {
                    @Override
                    public void accept(List<ImageSelectBean> imageSelectBeans) throws Exception {
                        if (onImageSelectListener != null) {
                            onImageSelectListener.onSelect(imageSelectBeans);
                        }
                    }
                });
    }

    /**
     * 选择图片
     *
     * @param maxSelect 最大可选张数
     */
    public ImageSelectorHelper selectImage(final int maxSelect, final List<ImageSelectBean> imageSelectBeans) {
        PermissionUtils permissionUtils = new PermissionUtils();
        // The picker opens at once only if all three permissions are already granted. Otherwise
        // the request callback decides, and a denial shows a toast and opens the app's permission
        // settings page.
        if (!permissionUtils.isGranted(mActivity, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionUtils.requestPermission(new PermissionUtils.OnPermissionResultCallBack() {
                @Override
                public void onGranted() {
                    if (mFragment != null) {
                        // The camera entry is off (false), and the previous selection is passed in
                        // so the picker starts with those images checked.
                        ImageSelectorUtils.load(mFragment, false, maxSelect, REQUEST_SELECT_PIC, imageSelectBeans);
                    } else {
                        ImageSelectorUtils.load(mActivity, false, maxSelect, REQUEST_SELECT_PIC, imageSelectBeans);
                    }
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    ToastUtils.show(R.string.camera_error_tip);
                    new PermissionSettingPageUtils(mActivity).jumpPermissionPage();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            if (mFragment != null) {
                ImageSelectorUtils.load(mFragment, false, maxSelect, REQUEST_SELECT_PIC, imageSelectBeans);
            } else {
                ImageSelectorUtils.load(mActivity, false, maxSelect, REQUEST_SELECT_PIC, imageSelectBeans);
            }
        }
        // Returns right away; the chosen images arrive later through onActivityResult.
        return this;
    }

    public static final int REQUEST_SELECT_PIC = 256;

    public interface OnImageSelectListener {
        void onSelect(List<ImageSelectBean> imageBeans);
    }

}

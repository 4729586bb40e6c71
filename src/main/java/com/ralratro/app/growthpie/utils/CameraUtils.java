/*
 * Lets the user pick an image from the album or take a photo, and reports the outcome through
 * OnCameraInvokeResult. showDialog offers the two choices. takePhotoOrSelectImg makes sure the
 * camera and storage permissions are granted, then starts the picker or the camera with its own
 * request code. The hosting activity must forward its onActivityResult here, where request codes
 * 256 and 257 are turned into a PictureSelector list for onResult. The listener is optional, and
 * every callback site checks it for null.
 */
package com.ralratro.app.growthpie.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.PermissionSettingPageUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.dialog.DoubleChoicesDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * @describe 手机拍照 并返回选择的图片列表
 */
public final class CameraUtils {

    /**
     * onStart fires only once permissions are held, just before the picker or camera opens.
     * onError fires only when permissions are denied.
     */
    public interface OnCameraInvokeResult {

        /**
         * 开始调用相机
         */
        void onStart();

        /**
         * 拍照或者选择相册的图片
         *
         * @param list
         */
        void onResult(List<LocalMedia> list);

        /**
         * 出错了
         */
        void onError(String error);
    }
    
    private FragmentActivity mActivity;
    private OnCameraInvokeResult onCameraInvokeResult;

    private CameraUtils(FragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    public static CameraUtils newInstance(FragmentActivity mActivity) {
        return new CameraUtils(mActivity);
    }

    /**
     * Returns this for chaining. The field is read when each event fires, so it must be set before
     * the result arrives.
     */
    public CameraUtils setOnCameraInvokeResult(OnCameraInvokeResult onCameraInvokeResult) {
        this.onCameraInvokeResult = onCameraInvokeResult;
        return this;
    }

    /**
     * Request codes the host activity must route back through onActivityResult, so they should not
     * clash with the activity's own codes.
     */
    private static final int REQUEST_SELECT_PIC = 256;
    private static final int REQUEST_CAPTURE = 257;

    public void showDialog() {
        new DoubleChoicesDialog()
                .setFirstText(AppUtils.getIdString(R.string.select_img_from_album))
                .setSecondText(AppUtils.getIdString(R.string.take_photo))
                .setOnMenuItemClickListener(new DoubleChoicesDialog.OnMenuItemClickListener() {
                    @Override
                    public void onClick(final int index) {
                        // Index 0 opens the album, and any other index opens the camera.
                        takePhotoOrSelectImg(index);
                    }
                }).show();
    }

    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results produce no callback at all.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PIC) {
                if (onCameraInvokeResult != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    onCameraInvokeResult.onResult(selectList);
                }
            } else if (requestCode == REQUEST_CAPTURE) {
                if (onCameraInvokeResult != null) {
                    // A captured photo is read back through PictureSelector the same way as an
                    // album pick, so both paths deliver a LocalMedia list.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    onCameraInvokeResult.onResult(selectList);
                }
            }
        }
    }

    /**
     * 返回选择的图片绝对地址集合
     *
     * @param index // 0 -> select from album
     */
    public void takePhotoOrSelectImg(final int index) {
        PermissionUtils permissionUtils = new PermissionUtils();
        // All three permissions must already be granted to skip the request.
        if (permissionUtils.isGranted(mActivity, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (onCameraInvokeResult != null) {
                onCameraInvokeResult.onStart();
            }
            takePhotoSelectImg(index);
        } else {
            // The outcome arrives asynchronously, and each branch repeats the start or error
            // handling of the granted path.
            permissionUtils.requestPermission(new PermissionUtils.OnPermissionResultCallBack() {
                @Override
                public void onGranted() {
                    if (onCameraInvokeResult != null) {
                        onCameraInvokeResult.onStart();
                    }
                    takePhotoSelectImg(index);
                }

                @Override
                public void onDenied(List<String> permissionsDenied) {
                    if (onCameraInvokeResult != null) {
                        onCameraInvokeResult.onError(AppUtils.getIdString(R.string.camera_error_tip));
                    }
                    ToastUtils.show(R.string.camera_error_tip);
                    // After showing the tip, sends the user to the system permission settings
                    // page.
                    new PermissionSettingPageUtils(mActivity).jumpPermissionPage();
                }
            }, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    private void takePhotoSelectImg(int index) {
        // Both launches carry the request codes that onActivityResult checks.
        if (index == 0) {
            ImageSelectorUtils.load(mActivity, false, 1, REQUEST_SELECT_PIC, null);
        } else {
            ImageSelectorUtils.takePhotos(mActivity, REQUEST_CAPTURE);
        }
    }
}

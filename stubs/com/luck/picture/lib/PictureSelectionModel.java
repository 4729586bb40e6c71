/**
 * Stand-in for PictureSelector's PictureSelectionModel (not served by any registry): the pick's
 * settings. forResult opens the system picker (ACTION_GET_CONTENT, several files when the mode is
 * multiple and the maximum above 1) or the camera (ACTION_IMAGE_CAPTURE into a new MediaStore
 * entry); the answer comes to the host's onActivityResult under the request code. As in the
 * library, the photos already chosen (selectionData) stay chosen: the result holds them and then
 * the new ones, maxSelectNum in all. The settings of the library's own screen (language, crop,
 * style, preview, compression, engine) have no effect on the system picker and are only accepted.
 */
package com.luck.picture.lib;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private static final int MULTIPLE = 2;

    private final PictureSelector selector;
    private final boolean camera;
    private int selectionMode = MULTIPLE;
    private int maxSelectNum = 9;
    private String imageFormat = ".jpg";
    private final List<LocalMedia> selected = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setLanguage(int language) {
        return this;
    }

    /** 1 single, 2 multiple. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Suffix (".png") or MIME type ("image/png") of the camera's photo. */
    public PictureSelectionModel imageFormat(String imageFormat) {
        this.imageFormat = imageFormat;
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel isMultipleSkipCrop(boolean skip) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean weChatStyle) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean showCamera) {
        return this;
    }

    public PictureSelectionModel selectionData(List<LocalMedia> selected) {
        this.selected.addAll(selected);
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        return this;
    }

    public PictureSelectionModel isAndroidQTransform(boolean transform) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            boolean png = imageFormat.contains("png");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
            values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
            Uri output = selector.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PictureSelector.pendingCameraUri = output;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == MULTIPLE && maxSelectNum - selected.size() > 1);
            PictureSelector.pendingCameraUri = null;
        }
        PictureSelector.pendingSelected = camera ? new ArrayList<>() : new ArrayList<>(selected);
        PictureSelector.pendingMax = camera ? 1 : maxSelectNum;
        try {
            if (selector.activity != null) {
                selector.activity.startActivityForResult(intent, requestCode);
            } else {
                selector.fragment.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            Log.w("PictureSelector", "no app to pick or take a picture", e);
        }
    }
}

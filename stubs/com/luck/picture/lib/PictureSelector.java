/**
 * Stand-in for PictureSelector (not served by any registry): create(host).openGallery / openCamera
 * gives a PictureSelectionModel whose forResult starts the system picker or camera for a result;
 * obtainMultipleResult reads the returned files back as LocalMedia, after the ones already chosen.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** Set by create(); used to copy picked files into the cache. */
    private static Context appContext;
    /** Where the camera was told to write the last photo; a camera answer carries no URI itself. */
    static Uri pendingCameraUri;
    /** The last pick's photos already chosen (selectionData), and the most the result may hold. */
    static List<LocalMedia> pendingSelected = new ArrayList<>();
    static int pendingMax = Integer.MAX_VALUE;

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = (activity != null ? activity : fragment.requireContext()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    Context getContext() {
        return activity != null ? activity : fragment.requireContext();
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, false);
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, true);
    }

    /**
     * The photos already chosen, then the files in a picker's result (its clip data, else its data
     * URI, else the camera's photo), up to the pick's maxSelectNum.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    if (clipData.getItemAt(i).getUri() != null) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty() && pendingCameraUri != null) {
            uris.add(pendingCameraUri);
        }
        pendingCameraUri = null;
        List<LocalMedia> result = pendingSelected;
        pendingSelected = new ArrayList<>();
        for (Uri uri : uris) {
            if (result.size() >= pendingMax) {
                break;
            }
            LocalMedia media = new LocalMedia();
            media.setPath("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
            String copy = copyToCache(uri);
            media.setAndroidQToPath(copy != null ? copy : media.getPath());
            result.add(media);
        }
        return result;
    }

    private static String copyToCache(Uri uri) {
        if (appContext == null) {
            return null;
        }
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name = uri.getLastPathSegment() == null ? "image" : uri.getLastPathSegment().replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}

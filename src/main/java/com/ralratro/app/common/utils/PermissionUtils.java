/*
 * Checks and requests Android runtime permissions. isGranted asks ActivityCompat about each
 * permission and treats devices before API 23 (Marshmallow), which have no runtime permissions, as
 * granted. The two requestPermission overloads pass the request to RxPermissions, bound to the
 * app's top activity or to a given fragment, and report the outcome through
 * OnPermissionResultCallBack, returning the subscription's Disposable. The methods are not static,
 * so callers need an instance.
 */
package com.ralratro.app.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

/**
 * 权限工具类
 */
public final class PermissionUtils {

    /**
     * One missing permission returns false; an empty list returns true.
     */
    public boolean isGranted(Context context, String... permissions) {
        if (Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {
            return true;
        }
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public Disposable requestPermission(final OnPermissionResultCallBack onPermissionResultCallBack, final String... permissions) {
        // The top activity is cast to FragmentActivity, so any other activity type throws
        // ClassCastException here; request emits true only when every listed permission is
        // granted.
        return new RxPermissions((FragmentActivity) App.getInstance().getTopActivity())
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        if (b) {
                            if (onPermissionResultCallBack != null) {
                                onPermissionResultCallBack.onGranted();
                            }
                        } else {
                            if (onPermissionResultCallBack != null) {
                                // The whole requested list is passed, not just the refused
                                // permissions.
                                onPermissionResultCallBack.onDenied(Arrays.asList(permissions));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A stream error is reported as a denial of every requested permission.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (onPermissionResultCallBack != null) {
                            onPermissionResultCallBack.onDenied(Arrays.asList(permissions));
                        }
                    }
                });
    }

    public <T extends BaseFragment> Disposable requestPermission(T fragment, final OnPermissionResultCallBack onPermissionResultCallBack, final String... permissions) {
        // Same flow as the activity overload, but RxPermissions is attached to the given fragment.
        return new RxPermissions(fragment)
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        if (b) {
                            if (onPermissionResultCallBack != null) {
                                onPermissionResultCallBack.onGranted();
                            }
                        } else {
                            if (onPermissionResultCallBack != null) {
                                onPermissionResultCallBack.onDenied(Arrays.asList(permissions));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (onPermissionResultCallBack != null) {
                            onPermissionResultCallBack.onDenied(Arrays.asList(permissions));
                        }
                    }
                });
    }

    /**
     * 监听权限申请回调函数
     */
    public interface OnPermissionResultCallBack {

        void onGranted();

        /**
         * Receives every permission from the request, built from the varargs array.
         */
        void onDenied(List<String> denied);
    }
}

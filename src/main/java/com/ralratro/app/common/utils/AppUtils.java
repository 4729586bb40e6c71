/*
 * Static helpers that work through the application from App.getInstance() or a passed Context:
 * screen size, resource lookups, version info, install and permission checks, running-service
 * detection and resource ids by name. checkPermission uses getManifestPermissions and
 * checkSelfPermission so that only permissions declared in the manifest are tested. Failed package
 * lookups are printed and turned into default results instead of being thrown.
 */
package com.ralratro.app.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.ralratro.app.common.App;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppUtils {

    /**
     * Pixel sizes are read from the current display metrics at each call.
     */
    public static int getScreenWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return App.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static InputStream openAssets(String fileName) throws IOException {
        return App.getInstance().getAssets().open(fileName);
    }

    public static Resources getResources() {
        return App.getInstance().getResources();
    }

    public static String getIdString(int id) {
        return getResources().getString(id);
    }

    public static String getIdString(int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    public static String[] getIdArray(int id) {
        return getResources().getStringArray(id);
    }

    public static int getIdColor(int id) {
        return getResources().getColor(id);
    }

    /**
     * getDimensionPixelSize rounds to whole pixels, while getIdDimen returns the unrounded float.
     */
    public static int getIdDimenOfPx(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static float getIdDimen(int id) {
        return getResources().getDimension(id);
    }

    public static String getPackageName() {
        return App.getInstance().getPackageName();
    }

    /**
     * 获取app的版本名称
     */
    public static String getVersionName(Context context) {
        // Returns "" if the app's own package cannot be found.
        String appVersion = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public static long getVersionCode(Context context) {
        long appVersion = 0L;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // The int versionCode is widened to long; 0 is returned when the lookup fails.
            appVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * A null or empty name returns false without a lookup; otherwise the package counts as
     * installed exactly when getPackageInfo succeeds.
     */
    public static boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo= null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    private static Set<String> getManifestPermissions(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        // Never null: a failed lookup or a manifest with no requested permissions gives an empty
        // set.
        Set<String> permissions = new HashSet<>(1);
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            String[] pS = packageInfo.requestedPermissions;
            if (pS != null) {
                for (String p : pS) permissions.add(p);
            }
        }
        return permissions;
    }

    /**
     * 判断当前应用是否拥有这个权限。
     * targetSdkVersion低于23时使用PermissionChecker.checkSelfPermission。
     */
    static int checkSelfPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            // On API 23+ the app's target SDK picks the checker; on older platforms, or if the
            // lookup throws, ContextCompat is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    return ContextCompat.checkSelfPermission(context, permission);
                } else {
                    return PermissionChecker.checkSelfPermission(context, permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * 当SDK版本23以上时，只检测清单中声明的权限
     *
     * @param permissions 小于23，总是true
     */
    public static boolean checkPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Set<String> manifestPermissions = getManifestPermissions(context);
        // An empty argument list returns true.
        for (String p : permissions) {
            // A permission missing from the manifest is skipped, so it can never make the result
            // false.
            boolean isNeedRequestPermission = manifestPermissions.contains(p);
            if (isNeedRequestPermission
                    && checkSelfPermission(context, p) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断service是否正在运行
     */
    public static boolean isStartService(Class serviceClass) {
        String serviceName = serviceClass.getName();
        ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 40 entries returned are searched, so a service beyond them is reported as
        // not running.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(40);
        if (serviceList.size() <= 0) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < serviceList.size(); i++) {
            // Matches on the fully qualified class name, so a class of the same simple name in
            // another package does not match.
            if (serviceList.get(i).service.getClassName().equals(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 根据id获取drawable
     */
    public static Drawable getDrawableById(int id) {
        return getResources().getDrawable(id);
    }

    /**
     * 获取名为drawableName的drawable的id, 如getDrawableIdByName("ic_avatar")
     */
    public static int getDrawableIdByName(String drawableName) {
        // Reflects on the generated R$drawable class under the package name; a missing class or
        // field returns 0 instead of throwing.
        String className = getPackageName() + ".R$drawable";
        try {
            Class<?> cls = Class.forName(className);
            Field field = cls.getField(drawableName);
            // The field is static, so the object passed to getInt is ignored.
            return field.getInt(field);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取array下资源的id
     */
    public static int getArrayIdByName(String arrayName) {
        // getIdentifier returns 0 when no array resource has that name.
        return getResources().getIdentifier(arrayName, "array", getPackageName());
    }
}

/*
 * Wraps the Umeng share SDK for web links and bitmaps. Each instance takes App's top activity when
 * created, and each share method builds a UMWeb or UMImage, then either opens the SDK's platform
 * panel with open or goes straight to one platform with share. All shares report to
 * mShareListener, which toasts the outcome, drops the activity on result, error or cancel, and
 * calls the optional OnShareListener. Methods return this, so a caller can chain newInstance,
 * setOnShareListener and one share call.
 */
package com.ralratro.app.growthpie.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralratro.app.common.App;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public final class ShareUtils {


    /**
     * Set at construction and set to null once a share ends, after which the instance holds no
     * activity for a further share.
     */
    private Activity mActivity;

    private OnShareListener onShareListener;
    /**
     * One listener object shared by every share method of this instance.
     */
    private UMShareListener mShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.e("分享开始");
            // share() is called on start and again on result, error or cancel, with nothing
            // telling the listener which event it is.
            if (onShareListener != null) {
                onShareListener.share();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(R.string.tip_share_success);
            mActivity = null;
            if (onShareListener != null) {
                onShareListener.share();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.e(t);
            mActivity = null;
            ToastUtils.show(R.string.tip_share_error);
            if (onShareListener != null) {
                onShareListener.share();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(R.string.tip_share_cancel);
            mActivity = null;
            LogUtils.e("取消分享");
            if (onShareListener != null) {
                onShareListener.share();
            }
        }
    };

    /**
     * Private, so instances come only from newInstance and always capture the activity that is on
     * top at that moment.
     */
    private ShareUtils() {
        mActivity = App.getInstance().getTopActivity();
    }

    public static ShareUtils newInstance() {
        return new ShareUtils();
    }

    public ShareUtils setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
        return this;
    }

    /**
     * 分享微信和QQ
     */
    public ShareUtils shareUrlToWxQQ(int titleId, int conentId, String utl) {
        // Title and description are resolved from string resource ids; the thumbnail is always the
        // launcher icon.
        UMWeb web = new UMWeb(utl);
        web.setTitle(AppUtils.getIdString(titleId));
        web.setThumb(new UMImage(mActivity, R.mipmap.ic_launcher));
        web.setDescription(AppUtils.getIdString(conentId));
        // open shows a panel listing only WeChat and QQ and the user picks one, unlike
        // shareUrlToWx, which calls share and skips the panel.
        new ShareAction(mActivity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                .setCallback(mShareListener)
                .open();

        return this;
    }

    public ShareUtils shareUrlToWx(int titleId, int conentId, String utl) {

        LogUtils.d("duan==" + utl);
        // Resolves both ids to strings and goes through the String overload with a null image.
        return shareUrlToWx(AppUtils.getIdString(titleId), AppUtils.getIdString(conentId), utl);
    }

    public ShareUtils shareUrlToWx(String title, String conent, String url) {
        return shareUrlToWx(title, conent, null, url);
    }

    /**
     * The final step for every WeChat-only link share; the other shareUrlToWx overloads route
     * through here.
     */
    public ShareUtils shareUrlToWx(String title, String conent, String image, String utl) {
        UMWeb web = new UMWeb(utl);
        web.setTitle(title);
        UMImage image1;
        // TextUtils.isEmpty treats null and "" alike, so either gives the launcher icon; a
        // non-empty string goes to UMImage as is.
        if (!TextUtils.isEmpty(image)) {
            image1 = new UMImage(mActivity, image);
        } else {
            image1 = new UMImage(mActivity, R.mipmap.ic_launcher);
        }
        web.setThumb(image1);
        // An empty description is left unset rather than set to "".
        if (!TextUtils.isEmpty(conent)) {
            web.setDescription(conent);
        }
        // setPlatform plus share sends directly to WeChat with no panel.
        new ShareAction(mActivity).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(mShareListener)
                .share();
        return this;
    }

    public ShareUtils shareUrlToQQ(int titleId, int conentId, String utl) {

        // Passes "" for the image, which chooses the launcher icon just as null would.
        return shareUrlToQQ(AppUtils.getIdString(titleId), AppUtils.getIdString(conentId), "", utl);
    }

    /**
     * Same steps as the four-argument shareUrlToWx, but the direct share goes to QQ.
     */
    public ShareUtils shareUrlToQQ(String title, String conent, String image, String utl) {


        UMWeb web = new UMWeb(utl);
        web.setTitle(title);
        UMImage image1;
        if (!TextUtils.isEmpty(image)) {
            image1 = new UMImage(mActivity, image);
        } else {
            image1 = new UMImage(mActivity, R.mipmap.ic_launcher);
        }
        web.setThumb(image1);
        if (!TextUtils.isEmpty(conent)) {
            web.setDescription(conent);
        }
        new ShareAction(mActivity).withMedia(web)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(mShareListener)
                .share();
        return this;
    }

    public ShareUtils shareUrl(int titleId, int conentId, String utl) {

        // Resolves both ids and goes on with a null image through the String overloads.
        return shareUrl(AppUtils.getIdString(titleId), AppUtils.getIdString(conentId), utl);
    }

    public ShareUtils shareUrl(String title, String conent, String utl) {
        return shareUrl(title, conent, null, utl);
    }

    /**
     * Panel variant listing WeChat, WeChat Moments and QQ, with the same image and description
     * rules as the direct shares.
     */
    public ShareUtils shareUrl(String title, String conent, String image, String utl) {
        UMWeb web = new UMWeb(utl);
        web.setTitle(title);
        UMImage image1;
        if (!TextUtils.isEmpty(image)) {
            image1 = new UMImage(mActivity, image);
        } else {
            image1 = new UMImage(mActivity, R.mipmap.ic_launcher);
        }
        web.setThumb(image1);
        if (!TextUtils.isEmpty(conent)) {
            web.setDescription(conent);
        }
        new ShareAction(mActivity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(mShareListener)
                .open();
        return this;
    }


    /**
     * Takes a drawable resource id instead of a string; 0 means no image and gives the launcher
     * icon.
     */
    public ShareUtils shareUrl(String title, String conent, int image, String utl) {
        UMWeb web = new UMWeb(utl);
        web.setTitle(title);
        UMImage image1;
        if (image != 0) {
            image1 = new UMImage(mActivity, image);
        } else {
            image1 = new UMImage(mActivity, R.mipmap.ic_launcher);
        }
        web.setThumb(image1);
        if (!TextUtils.isEmpty(conent)) {
            web.setDescription(conent);
        }
        new ShareAction(mActivity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(mShareListener)
                .open();
        return this;
    }

    /**
     * Same as the int-image shareUrl, but the panel also lists QZone and Sina Weibo.
     */
    public ShareUtils shareUrlToAll(String title, String conent, int image, String utl) {
        UMWeb web = new UMWeb(utl);
        web.setTitle(title);
        UMImage image1;
        if (image != 0) {
            image1 = new UMImage(mActivity, image);
        } else {
            image1 = new UMImage(mActivity, R.mipmap.ic_launcher);
        }
        web.setThumb(image1);
        if (!TextUtils.isEmpty(conent)) {
            web.setDescription(conent);
        }
        new ShareAction(mActivity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(mShareListener)
                .open();
        return this;
    }


    public ShareUtils shareBitmap(Bitmap shareBitmap) {
        // The bitmap serves as both the shared image and its own thumbnail.
        UMImage image = new UMImage(mActivity, shareBitmap);//bitmap文件
        image.setThumb(new UMImage(mActivity, shareBitmap));
        // Quality compression keeps the pixel size and lowers encoding quality to fit platform
        // size limits.
        image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩

        new ShareAction(mActivity).withMedia(image)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(mShareListener)
                .open();

        return this;
    }


    /**
     * A single callback with no arguments, called for start and for every outcome alike.
     */
    public interface OnShareListener {
        void share();
    }


}

/*
 * Hosts a WebView that loads either a URL or HTML data, chosen by the loadType extra, and exposes
 * a JavaScript bridge that lets the page open native screens. Bridge methods run off the main
 * thread, so most of them post a message code to MyHandler. MyHandler was created on the main
 * thread in init and starts the matching activity there. jumpSenq instead asks the presenter for
 * the reservation state, and onSubscribeSuccess then opens MyBabyActivity or shows a toast. The
 * activity registers with EventBus in init and unregisters in onDestroy, and back navigation walks
 * the page history unless isBackFinish is true.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SubscribeSetBean;
import com.ralratro.app.growthpie.event.SubscribeEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.SubscribePresenter;
import com.ralratro.app.growthpie.ui.home.view.ISubscribeView;
import com.ralratro.app.growthpie.utils.ShareUtils;
import com.ralratro.app.growthpie.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WebView 容器
 */

public class WebViewActivity extends BaseActivity<HomeModel, ISubscribeView, SubscribePresenter> implements ISubscribeView {
    private WebView contentWv;
    private WebViewUtils mWebViewUtils;
    /**
     * Each instance keeps its own handler and URL, so JS calls and sharing act on the page's own
     * activity and URL.
     */
    private MyHandler handler;
    /**
     * Starts as an empty string and is replaced in init by the url extra, which may be null;
     * MyHandler reads it when sharing.
     */
    private String mUrl = "";

    public static void openWithUrl(Context context, String title, String url, boolean isBackFinish) {/* 直接加载 URL 的方式 */
        // 257 selects URL loading in init; 258, or any other value, selects HTML data loading.
        open(context, title, url, isBackFinish, 257);
    }

    public static void openWithData(Context context, String title, String url, boolean isBackFinish) {/* 加载 HTML DATA的方式 */
        open(context, title, url, isBackFinish, 258);
    }

    /**
     * This overload leaves isTransparent unset, so setStatusBarColor falls back to the base
     * colour.
     */
    public static void open(Context context, String title, String url, boolean isBackFinish, int loadType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isBackFinish", isBackFinish);
        intent.putExtra("loadType", loadType);
        context.startActivity(intent);
    }

    /**
     * @param isTransparent 状态栏是否透明
     */
    public static void open(Context context, String title, String url, boolean isBackFinish, boolean isTransparent, int loadType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isBackFinish", isBackFinish);
        intent.putExtra("isTransparent", isTransparent);
        intent.putExtra("loadType", loadType);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarColor() {
        // The transparent colour is used only when the caller passed isTransparent true; a missing
        // extra counts as false.
        if (getIntent().getBooleanExtra("isTransparent", false))
            return AppUtils.getIdColor(R.color.color00000000);
        else
            return super.setStatusBarColor();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    /**
     * This runs off the main thread: on the page's bridge thread when jumpSenq calls it on its own
     * activity, or on an EventBus background thread for a posted event, which every registered
     * WebViewActivity receives.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void setSubscribeEvent(SubscribeEvent mEvent) {
        /* 发起获取预约状态的请求 */
        presenter.getSubscribe(Constants.STUID, Constants.SCHOOLTYPE);
    }

    @Override
    public void onBackPressed() {
        // Page history is used only when the caller passed isBackFinish false and the WebView has
        // a page to go back to; a missing extra defaults to true, which always leaves the
        // activity.
        if (!getIntent().getBooleanExtra("isBackFinish", true) && contentWv.canGoBack()) {
            contentWv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        mWebViewUtils.onActivityResult(requestCode, resultCode, data);/* 页面选择文件的结果交给 WebView */
    }

    @Override
    protected void onDestroy() {/* 销毁 WebView */
        mWebViewUtils.destroy();
        // Unregistering pairs with the register call in init, so a destroyed activity no longer
        // receives SubscribeEvent posts.
        EventBus.getDefault().unregister(this);//取消注册
        super.onDestroy();
    }

    @Override
    protected void init() {
        // Registered first, so this activity can receive SubscribeEvent posted from anywhere in
        // the app while it lives.
        EventBus.getDefault().register(this);
        contentWv = (WebView) findViewById(R.id.wv_container);
        // Created here on the main thread, so its messages are handled on the main looper even
        // when sent from the JavaScript bridge thread.
        handler = new MyHandler(this);
        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        // A missing loadType extra defaults to 257, which means URL loading.
        int loadType = getIntent().getIntExtra("loadType", 257);
        mWebViewUtils = new WebViewUtils.Builder(this, contentWv) /* 加载页面内容 */
                .setLoadType(loadType == 257 ? WebViewUtils.LoadType.LOADTYPE_URL : WebViewUtils.LoadType.LOADTYPE_DATA)
                .setUrl(mUrl)
                .setJsCall(new JsCall())
                .setOnTitleLoadListener(new WebViewUtils.OnTitleLoadListener() {
                    @Override
                    public void onLoad(String title) {
                        setMidTitle(title);
                        // When the page title equals the class archives string, a right-hand
                        // button appears. It opens the stage review page in a new WebViewActivity
                        // with isBackFinish true and URL loading.
                        if (getMidTitle().equals(AppUtils.getIdString(R.string.class_archives))) {
                            setRightText(AppUtils.getIdString(R.string.stage_review));
                            showRightText(true);
                            setRightTextOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The %d placeholders require Constants.STUID and
                                    // Constants.SCHOOLTYPE to be integral values; the stored
                                    // access token, or an empty string if none, fills the token
                                    // parameter.
                                    WebViewActivity.open(mContext, AppUtils.getIdString(R.string.stage_review), HttpRequest.getH5Url() + String.format("stageReview.html?studentId=%d&studentSource=%d&token=%s",
                                            Constants.STUID, Constants.SCHOOLTYPE, SpUtils.getInstance().get("access_token", "")), true, 257);
                                }
                            });
                        }
                    }
                }).create();
        // An empty or null title extra skips this block, leaving the heading to whatever onLoad
        // sets from the page.
        if (!TextUtils.isEmpty(title)) {
            setMidTitle(title);
            mWebViewUtils.setSetTitleWithWeb(false);
        }
        ViewUtils.setOnClickListener(findViewById(R.id.iv_common_left), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed, except that leaving calls finish directly instead of
                // the base back handling.
                if (!getIntent().getBooleanExtra("isBackFinish", true) && contentWv.canGoBack()) {
                    contentWv.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onComplete() {
    }

    /**
     * Errors from the reservation query are ignored here.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSubscribeSuccess(SubscribeSetBean.DataBean data) {
        // The constant is the receiver of equals, so a null state, or any value other than "1",
        // takes the toast branch.
        if ("1".equals(data.getIsSet())) {/* 已经设置预约成功 */
            MyBabyActivity.open(this, 1);
        } else {
            ToastUtils.show("暂无时间段可预约！");
        }
    }

    /**
     * JS 交互类
     */
    private class JsCall {

        /**
         * Message codes matched by MyHandler.handleMessage; each bridge method sends one of them
         * as an empty message.
         */
        private static final int JUMP_MJDSS = 1;
        private static final int JUMP_RJDSS = 2;
        private static final int JUMP_YUYUE = 3;
        private static final int JUMP_DENGJI = 4;
        private static final int JUMP_MEDICAL = 5;
        private static final int JUMP_CEPING = 6;
        private static final int JUMP_KECHENG = 7;
        private static final int JUMP_ZHUANJIA = 8;
        private static final int JUMP_ART = 9;/* 艺术文化 */
        private static final int JUMP_FOODS = 10;/* 美食文化 */
        private static final int JUMP_MUSIC = 11;/* 乐器 */
        private static final int JUMP_CONTACT = 12;/* 拨号 */
        private static final int DO_SHARE = 14;/* 分享 */

        @JavascriptInterface
        public void jumpMjdss() {
            handler.sendEmptyMessage(JUMP_MJDSS);
        }

        @JavascriptInterface
        public void jumpRjdss() {
            handler.sendEmptyMessage(JUMP_RJDSS);
        }

        @JavascriptInterface
        public void jumpYuyue() {
            handler.sendEmptyMessage(JUMP_YUYUE);
        }

        @JavascriptInterface
        public void jumpDengji() {
            handler.sendEmptyMessage(JUMP_DENGJI);
        }

        @JavascriptInterface
        public void jumpMedical() {
            handler.sendEmptyMessage(JUMP_MEDICAL);
        }

        @JavascriptInterface
        public void jumpCeping() {
            handler.sendEmptyMessage(JUMP_CEPING);
        }

        @JavascriptInterface
        public void jumpKecheng() {
            handler.sendEmptyMessage(JUMP_KECHENG);
        }

        @JavascriptInterface
        public void jumpZhuanjia() {
            handler.sendEmptyMessage(JUMP_ZHUANJIA);
        }

        @JavascriptInterface
        public void jumpArt() {
            handler.sendEmptyMessage(JUMP_ART);
        }

        @JavascriptInterface
        public void jumpFoods() {
            handler.sendEmptyMessage(JUMP_FOODS);
        }

        @JavascriptInterface
        public void jumpMusic() {
            handler.sendEmptyMessage(JUMP_MUSIC);
        }

        @JavascriptInterface
        public void jumpContact() {
            handler.sendEmptyMessage(JUMP_CONTACT);
        }

        @JavascriptInterface
        public void jumpSenq() {
            setSubscribeEvent(new SubscribeEvent());/* 发起获取预约状态的请求 */
        }

        @JavascriptInterface
        public void doShare() {
            handler.sendEmptyMessage(DO_SHARE);
        }
    }

    /**
     * 静态 Handler 弱引用持有 Activity，避免内存泄露
     */
    private static class MyHandler extends Handler {
        /**
         * Held weakly, so a pending message does not keep a finished activity in memory;
         * handleMessage drops messages once the reference is cleared.
         */
        WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() == null) //mActivity就是创建MyHandler对象出来的Activity
                return;

            // Codes with no case here, such as JUMP_DENGJI, are dropped without action.
            switch (msg.what) {
                case JsCall.JUMP_CONTACT: //拨号
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-12345678"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.get().startActivity(intent);
                    break;
                case JsCall.JUMP_MJDSS:
                case JsCall.JUMP_RJDSS:
                case JsCall.JUMP_YUYUE:
                case JsCall.JUMP_MEDICAL:
                case JsCall.JUMP_KECHENG:
                case JsCall.JUMP_ART:
                case JsCall.JUMP_FOODS:
                case JsCall.JUMP_MUSIC:
                    // Eight different bridge calls all open the same class schedule screen.
                    ClassScheduleCardViewActivity.open(mActivity.get());
                    break;
                case JsCall.JUMP_CEPING:
                    // The flag defaults to true and is cleared before opening, so only the first
                    // tap ever reaches MilestoneActivity; later taps, including in later sessions,
                    // open MileEvaluationActivity.
                    if (SpUtils.getInstance().get("IS_FIRST_MILESTONE_TEST", true)) {/* 是第一次进行里程碑测评 */
                        SpUtils.getInstance().put("IS_FIRST_MILESTONE_TEST", false);
                        MilestoneActivity.open(mActivity.get());
                    } else {/* 不是第一次进行里程碑测评 */
                        MileEvaluationActivity.open(mActivity.get());
                    }
                    break;
                case JsCall.JUMP_ZHUANJIA:
                    MedicalVisitsActivity.open(mActivity.get());
                    break;
                case JsCall.DO_SHARE:
                    // mUrl is the URL of the WebViewActivity that owns this handler.
                    ShareUtils.newInstance().shareUrlToWxQQ(R.string.recommend_reward_share_title, R.string.recommend_reward_share_desc, ((WebViewActivity) mActivity.get()).mUrl);
                    break;
            }
        }
    }
}

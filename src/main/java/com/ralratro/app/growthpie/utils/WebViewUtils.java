/*
 * Wraps a WebView from com.tencent.smtt.sdk that is set up through Builder. create() copies the
 * builder's options onto a new instance, then init() installs settings, both clients and the
 * JavaScript bridge. After that, load(url) either opens the URL with loginType and token
 * parameters added or wraps the string as an HTML body. The inner clients forward page, title,
 * error and SSL events to the optional listeners, hold back images until a page finishes, and can
 * answer requests with bundled asset images. File-chooser callbacks from the page wait in
 * uploadFile or uploadFiles until the host activity passes its result to onActivityResult.
 */
package com.ralratro.app.growthpie.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ralratro.app.common.App;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.PermissionSettingPageUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class WebViewUtils {

    /**
     * Request code used by chooseFile; onActivityResult only delivers a picked file when the
     * result carries this code.
     */
    private static final int CHOOSE_REQUEST_CODE = 1;
    /**
     * Name under which mJsCall is exposed to page scripts, so a page reaches it as window.Android.
     */
    private String mJsCallKey = "Android";
    /**
     * When true, SSL errors also go to the superclass handler; onSslErrorListener is told in
     * either case.
     */
    private boolean isAutoDealSslError = true;
    /**
     * If this is still null when init runs, an empty JsCallBack is registered in its place.
     */
    private Object mJsCall;
    /**
     * Holds a URL, or raw HTML for LOADTYPE_DATA; load() appends query parameters to it in place.
     */
    private String url;
    private LoadType loadType = LoadType.LOADTYPE_URL;
    private Activity mActivity;
    private WebView mWebView;
    private boolean isSetTitleWithWeb = true;
    private OnTitleLoadListener onTitleLoadListener;
    private OnErrorListener onErrorListener;
    private OnPageLoadListener onPageLoadListener;
    /**
     * Pending chooser callbacks; each is set to null once answered, so the page gets exactly one
     * reply per request.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    private OnSslErrorListener onSslErrorListener;


    /**
     * Only Builder.create calls this, and it runs init and load right afterwards.
     */
    private WebViewUtils(Activity activity, WebView webView) {

        mActivity = activity;
        mWebView = webView;
    }

    public WebViewUtils setOnTitleLoadListener(OnTitleLoadListener onTitleLoadListener) {
        this.onTitleLoadListener = onTitleLoadListener;
        return this;
    }

    public WebViewUtils setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        return this;
    }

    public WebViewUtils setOnSslErrorListener(OnSslErrorListener onSslErrorListener) {
        this.onSslErrorListener = onSslErrorListener;
        return this;
    }

    public WebViewUtils setOnPageLoadListener(OnPageLoadListener onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
        return this;
    }

    /**
     * mWebView is null afterwards, so any later call such as executeJS or load throws
     * NullPointerException.
     */
    public void destroy() {

        mWebView.stopLoading();

        mWebView.removeAllViewsInLayout();
        mWebView.removeAllViews();
        mWebView.destroy();

        mWebView = null;
    }

    /**
     * Example: executeJS("f(1)") loads the URL "javascript:f(1)", which runs the script in the
     * current page.
     */
    public void executeJS(String js) {
        mWebView.loadUrl(String.format("javascript:%s", js));
    }

    public WebViewUtils setLoadType(LoadType loadType) {
        this.loadType = loadType;
        return this;
    }

    public WebViewUtils setAutoDealSslError(boolean autoDealSslError) {
        isAutoDealSslError = autoDealSslError;
        return this;
    }

    public WebViewUtils setSetTitleWithWeb(boolean setTitleWithWeb) {
        isSetTitleWithWeb = setTitleWithWeb;
        return this;
    }

    /**
     * A null or empty argument returns at once and keeps the previous url, so nothing is reloaded.
     */
    public WebViewUtils load(String url) {

        if (TextUtils.isEmpty(url)) {
            return this;
        }

        this.url = url;

        load();

        return this;
    }

    public WebViewUtils setJsCall(Object JsCall) {
        mJsCall = JsCall;
        return this;
    }

    /**
     * Runs once from create, before the first load, so the first page already has these settings
     * and the bridge.
     */
    private WebViewUtils init() {

        WebSettings webSet = mWebView.getSettings();
        webSet.setJavaScriptEnabled(true);
        // 禁止缩放
        webSet.setSupportZoom(false);
        // 设置加载进来的页面自适应手机屏幕
        webSet.setUseWideViewPort(true);
        webSet.setLoadWithOverviewMode(true);
        webSet.setPluginsEnabled(true);

        // Network images stay blocked and automatic image loading stays off until
        // ViewClient.onPageFinished turns both back on.
        webSet.setBlockNetworkImage(true);
        webSet.setLoadsImagesAutomatically(false);
        webSet.setJavaScriptCanOpenWindowsAutomatically(true);
        webSet.setDomStorageEnabled(true);

        webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.setWebViewClient(new ViewClient());

        if (null == mJsCall) {
            mJsCall = new JsCallBack();
        }

        // Registered before any page is loaded, so the first page can already call the bridge.
        mWebView.addJavascriptInterface(mJsCall, mJsCallKey);

        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        ViewUtils.setOnLongClickListener(mWebView, new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        return this;
    }

    private void load() {

        if (loadType == LoadType.LOADTYPE_URL) {
            if (!url.contains("loginType=")) {
                if (url.contains("?")) {
                    url += "&loginType=" + SpUtils.getInstance().get("loginType", 3);
                } else {
                    url += "?loginType=" + SpUtils.getInstance().get("loginType", 3);
                }
            }
            // Logs the URL before the token is appended.
            LogUtils.e(url);

            // The token is always joined with "&", even when the URL already carries a loginType
            // parameter.
            url += "&token=" + SpUtils.getInstance().get("access_token", "");

            mWebView.loadUrl(url);
        } else if (loadType == LoadType.LOADTYPE_DATA) {
            // In this mode url holds an HTML fragment rather than an address.
            loadData(url);
        }
    }

    private void loadData(String data) {

        // Example: loadData("<p>x</p>") shows x in a body with a device-width viewport, user
        // scaling turned off, and images capped at 100% width.
        String baseData = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"/> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>"
                + "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"/> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>"
                + data + "</body></html>";

        mWebView.loadDataWithBaseURL(null, baseData, "text/html", "UTF-8", null);
    }

    /**
     * Opens the chooser directly only when both CAMERA and READ_EXTERNAL_STORAGE are granted.
     * Otherwise it also requests WRITE_EXTERNAL_STORAGE. If any permission is denied, the pending
     * callback gets null so the page is not left waiting. The user then sees a toast and the
     * permission settings page.
     */
    private void openFileChooseProcess() {

        if (AppUtils.checkPermission(mActivity, Manifest.permission.CAMERA) && AppUtils
                .checkPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            chooseFile();
        } else {
            new PermissionUtils().requestPermission(new PermissionUtils.OnPermissionResultCallBack() {

                @Override
                public void onGranted() {
                    chooseFile();
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    cancelChooser();
                    ToastUtils.show(R.string.camera_error_tip);
                    new PermissionSettingPageUtils(mActivity).jumpPermissionPage();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
        }

    }

    private void chooseFile() {

        // Asks for one openable item of any image type, shown through the system chooser.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        mActivity.startActivityForResult(Intent.createChooser(i, "Choose"), CHOOSE_REQUEST_CODE);
    }

    /**
     * The host activity must forward its results here, or the page's chooser callback is never
     * answered. A result code other than OK or CANCELED leaves the callbacks pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_REQUEST_CODE) {

                if (uploadFile != null) {
                    Uri result = intent == null ? null : intent.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    // With no returned intent, the multi-file callback receives a one-element
                    // array holding null.
                    Uri result = intent == null ? null : intent.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancellation answers the pending callbacks whatever the request code.
            cancelChooser();
        }
    }

    /**
     * Answers a pending file chooser with no file, so the page can open it again.
     */
    private void cancelChooser() {
        if (uploadFile != null) {
            uploadFile.onReceiveValue(null);
            uploadFile = null;
        }
        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(null);
            uploadFiles = null;
        }
    }

    /**
     * Chooses whether load(String) treats its argument as a URL to open or as HTML to render.
     */
    public enum LoadType {
        LOADTYPE_URL,
        LOADTYPE_DATA
    }

    /**
     * Defaults match those of WebViewUtils. onSslErrorListener has no setter here and can only be
     * set on the instance that create returns.
     */
    public static class Builder {

        private Activity mActivity;
        private WebView mWebView;
        private boolean isAutoDealSslError = true;
        private LoadType loadType = LoadType.LOADTYPE_URL;
        private boolean isSetTitleWithWeb = true; //设置标题和网页一致
        private String url;
        private Object mJsCall;
        private OnTitleLoadListener onTitleLoadListener;
        private OnErrorListener onErrorListener;
        private OnPageLoadListener onPageLoadListener;

        public <T extends Activity, W extends WebView> Builder(T activity, W webView) {
            this.mActivity = activity;
            this.mWebView = webView;
        }

        public Builder setOnTitleLoadListener(OnTitleLoadListener onTitleLoadListener) {
            this.onTitleLoadListener = onTitleLoadListener;
            return this;
        }

        public Builder setOnErrorListener(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Builder setOnPageLoadListener(OnPageLoadListener onPageLoadListener) {
            this.onPageLoadListener = onPageLoadListener;
            return this;
        }

        public Builder setLoadType(LoadType loadType) {
            this.loadType = loadType;
            return this;
        }

        public Builder setSetTitleWithWeb(boolean setTitleWithWeb) {
            isSetTitleWithWeb = setTitleWithWeb;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setJsCall(Object jsCall) {
            this.mJsCall = jsCall;
            return this;
        }


        public Builder setAutoDealSslError(boolean autoDealSslError) {
            isAutoDealSslError = autoDealSslError;
            return this;
        }

        /**
         * Setter order does not matter, but init must come before load. With no URL set, load
         * returns without loading anything.
         */
        public WebViewUtils create() {
            return new WebViewUtils(mActivity, mWebView)
                    .setLoadType(loadType)
                    .setSetTitleWithWeb(isSetTitleWithWeb)
                    .setOnTitleLoadListener(onTitleLoadListener)
                    .setOnErrorListener(onErrorListener)
                    .setJsCall(mJsCall)
                    .setAutoDealSslError(isAutoDealSslError)
                    .setOnPageLoadListener(onPageLoadListener)
                    .init()
                    .load(url);
        }
    }

    /**
     * Default bridge object with no methods, so pages get no callable functions through it.
     */
    private static class JsCallBack {
    }

    private class ViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (null != onPageLoadListener) {
                onPageLoadListener.onPageStart(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (null != onErrorListener) {
                onErrorListener.onError(view, request, error);
            }
        }

        /**
         * Every navigation is loaded again in this same WebView and reported as handled, so links
         * never leave the app. These URLs get no loginType or token parameters.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            String url = request.getUrl().toString();
            LogUtils.e(url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Turns back on the image loading that init blocked.
            view.getSettings().setBlockNetworkImage(false);
            view.getSettings().setLoadsImagesAutomatically(true);

            if (null != onPageLoadListener) {
                onPageLoadListener.onPageFinish(view, url);
            }


        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // When disabled, only onSslErrorListener, if set, receives the handler and decides how
            // the error is handled.
            if (isAutoDealSslError) {
                super.onReceivedSslError(view, handler, error);
            }
            if (null != onSslErrorListener) {
                onSslErrorListener.onReceivedSslError(view, handler, error);
            }
        }

        // 请求地址包含 assets/images 下的文件名时，改用本地图片
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The asset folder is listed on every request. The first file whose name appears
            // anywhere in the URL is served as image/png. Example: an asset "logo.png" matches
            // ".../img/logo.png?v=2". If the listing or opening throws an IOException, the request
            // falls through to normal loading.
            AssetManager manage = App.getInstance().getAssets();
            try {
                String[] files = manage.list("images");
                for (String file : files) {
                    if (url.contains(file)) {
                        LogUtils.e("替换下载图片");
                        InputStream open = manage.open("images/" + file);
                        WebResourceResponse response = new WebResourceResponse("image/png", "utf-8", open);
                        return response;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return super.shouldInterceptRequest(view, url);
        }

    }

    /**
     * The three openFileChooser overloads all store the single-Uri callback and start the same
     * flow. acceptType and capture are ignored, so images are always requested.
     */
    private class ChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadFile = valueCallback;
            openFileChooseProcess();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            uploadFile = valueCallback;
            openFileChooseProcess();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadFile = valueCallback;
            openFileChooseProcess();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient
                .FileChooserParams fileChooserParams) {

            // Returning true means this class will answer the callback, either through
            // onActivityResult or through cancelChooser. fileChooserParams is ignored.
            uploadFiles = filePathCallback;
            openFileChooseProcess();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title reaches the listener only when isSetTitleWithWeb is true and a listener is
            // set.
            if (isSetTitleWithWeb && null != onTitleLoadListener) {
                onTitleLoadListener.onLoad(title);
            }
        }
    }

    public interface OnTitleLoadListener {
        void onLoad(String title);
    }

    public interface OnErrorListener {
        void onError(WebView view, WebResourceRequest request, WebResourceError error);
    }

    /**
     * Called from ViewClient at page start and page finish; the finish call comes after images are
     * turned back on.
     */
    public interface OnPageLoadListener {
        void onPageStart(WebView webView, String url, Bitmap favicon);

        void onPageFinish(WebView webView, String url);

    }

    public interface OnSslErrorListener {
        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    }
}

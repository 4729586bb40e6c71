/*
 * Shows the page at the url extra in a WebView and exposes a JsCall object to that page through
 * the web helper. When the page calls receiveAward with a JSON string, the string is parsed with
 * Gson into ReceiveAwardBean and posted on EventBus inside a ReceiveTravelRewardEvent. The go-home
 * button only finishes this screen. createView returns null, so this screen has no presenter view.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ReceiveAwardBean;
import com.ralratro.app.growthpie.event.ReceiveTravelRewardEvent;
import com.ralratro.app.growthpie.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述:旅游结果明细
 */
public class TravelDetailsActivity extends BaseActivity {
    private WebView detailsWv;
    /**
     * Built in init and destroyed in onDestroy.
     */
    private WebViewUtils mWebViewUtils;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, TravelDetailsActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_details;
    }

    @Override
    protected void onDestroy() {
        mWebViewUtils.destroy();
        super.onDestroy();
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        detailsWv = findViewById(R.id.wv_travel_details);
        // The url comes from the extra written by open, and JsCall is handed to the helper as the
        // script bridge.
        mWebViewUtils = new WebViewUtils.Builder(this, detailsWv).setUrl(getIntent().getStringExtra("url"))
                .setJsCall(new JsCall()).create();
        ViewUtils.setOnClickListener(findViewById(R.id.iv_travel_details_go_home), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public IView createView() {
        return null;
    }

    private class JsCall {
        /**
         * The JavascriptInterface annotation is what makes this method callable from the page's
         * script.
         */
        @JavascriptInterface
        public void receiveAward(String param) {
            // A new Gson instance parses each call's parameter. Malformed JSON makes fromJson
            // throw, and in that case no event is posted.
            Gson gson = new Gson();
            ReceiveAwardBean receiveAwardBean =
                    gson.fromJson(param, ReceiveAwardBean.class);
            EventBus.getDefault().post(new ReceiveTravelRewardEvent(receiveAwardBean));
        }
    }
}

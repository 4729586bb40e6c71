/*
 * Shows one archive as a web page in an SDK WebView, with a header whose title follows the loaded
 * page. The share icon shares the "shareUrl" extra, and the date icon reloads the base URL
 * filtered by the chosen day. The send button posts a SendArchivesEvent and closes the screen. The
 * page's script calls JsCall, which only posts message codes to the static `handler`. MyHandler
 * then opens other screens or hides the header icons on the handler's thread. When a taskId other
 * than -1 is passed, the presenter's result reaches onSuccess and may show a growth-value toast.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.event.SendArchivesEvent;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.HomeManualPresenter;
import com.ralratro.app.growthpie.utils.DateSelectedUtils;
import com.ralratro.app.growthpie.utils.ShareUtils;
import com.ralratro.app.growthpie.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class ArchivesManagerDetailsActivity extends BaseActivity<HomeModel, ISuccessView<SignInSuccessBean>, HomeManualPresenter>
        implements ISuccessView<SignInSuccessBean> {

    /**
     * url is loaded, and shareUrl is used by both the share and send buttons. type picks the share
     * title, taskId -1 means no practice request, and only from == 1 shows the send button.
     */
    public static void open(Context context, String url, String shareUrl, int type, int taskId, int from) {
        Intent intent = new Intent(context, ArchivesManagerDetailsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("type", type);
        intent.putExtra("taskId", taskId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Chosen from type in init and passed to the share call as its title.
     */
    private int titleResId;
    private WebViewUtils mWebViewUtils;
    private WebView containerWv;
    /**
     * The base page URL. Each date pick appends "&date=" to this value and not to the last loaded
     * URL, so dates never pile up.
     */
    private String mUrl;
    private DateSelectedUtils dateSelectedUtils;
    private String mDate;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result to finish its own flow.
        App.getInstance().getUMShareApi().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the web view through its helper before the activity is torn down.
        mWebViewUtils.destroy();
        super.onDestroy();
    }

    @Override
    protected void init() {
        // Created first so the script has a target for its messages. Handler() binds to the
        // calling thread's Looper, which is the main thread in init. Because the field is static,
        // the most recently created screen receives all JsCall messages.
        handler = new MyHandler(this);
        int type = getIntent().getIntExtra("type", 1);
        int from = getIntent().getIntExtra("from", -1);
        mUrl = getIntent().getStringExtra("url");
        // The send button appears only when the flow was started with from == 1.
        if (from == 1) {
            findViewById(R.id.fl_send_button).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fl_send_button).setVisibility(View.GONE);
        }
        if (type == 1) {
            titleResId = R.string.all_life_archives;
        } else if (type == 2) {
            titleResId = R.string.life_archives;
        } else if (type == 3) {
            titleResId = R.string.school_archives;
        } else if (type == 4) {
            titleResId = R.string.milestone_archives;
        }
        setRightImageResource(R.drawable.arhives_share);
        setRightSecondImageResource(R.drawable.ico_choose_date);
        // dateSelectedUtils is assigned a few lines below, but no tap can happen before init
        // returns, so the listener always finds it set.
        setRightSecondImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateSelectedUtils.showDialog(mContext);
            }
        });
        dateSelectedUtils = new DateSelectedUtils();
        dateSelectedUtils.setLevel(258);
        dateSelectedUtils.setOnSelectedListener(new DateSelectedUtils.OnSelectedListener() {
            @Override
            public void onSelected(long timestamp) {
                // The timestamp is formatted as yyyy-MM-dd and joined with "&", so mUrl must
                // already contain a query. For example, "...?id=7" becomes "...?id=7&date=<day>".
                mDate = DateUtils.convertToPatter(timestamp, "yyyy-MM-dd");
                String url = mUrl + "&date=" + mDate;
                mWebViewUtils.load(url);
            }
        });
        setRightImageEnable(true);
        showRightImage(true);
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the Intent at click time. The second argument is a fixed share message
                // string.
                String shareUrl = getIntent().getStringExtra("shareUrl");
                ShareUtils.newInstance().shareUrlToAll(AppUtils.getIdString(titleResId), AppUtils.getIdString(R.string.share_dangan_message), 0, shareUrl);
            }
        });
        containerWv = findViewById(R.id.wv_archives_manager_details_container);
        // The web page's title replaces the header text through onLoad, and JsCall is exposed to
        // the page's script.
        mWebViewUtils = new WebViewUtils.Builder(this, containerWv).setSetTitleWithWeb(true).setLoadType(WebViewUtils.LoadType.LOADTYPE_URL).setJsCall(new JsCall()).setOnTitleLoadListener(new WebViewUtils.OnTitleLoadListener() {
            @Override
            public void onLoad(String title) {
                setMidTitle(title);
            }
        }).setUrl(mUrl).create();
        // -1 is both the default and the "no task" value, so the practice-value request is made
        // only for a real id.
        int taskId = getIntent().getIntExtra("taskId", -1);
        if (taskId != -1) {
            presenter.receivePracticeValue(taskId);
        }
        ViewUtils.setOnClickListener(findViewById(R.id.rtv_send_archives), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the share URL. Subscribers in ArchivesManagerActivity and
                // ArchivesPageActivity finish on this event, so the whole archive flow closes
                // together with this screen.
                String shareUrl = getIntent().getStringExtra("shareUrl");
                EventBus.getDefault().post(new SendArchivesEvent(shareUrl));
                finish();
            }
        });
        // The header arrow goes through onBackPressed, so web history is walked before the screen
        // closes.
        ViewUtils.setOnClickListener(findViewById(R.id.iv_common_left), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both right icons are shown again because a page's hideDateButton call may have hidden
        // them.
        if (containerWv.canGoBack()) {
            containerWv.goBack();
            showRightSecImage(true);
            showRightImage(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared by every instance and set in init. JsCall uses it without a null check.
     */
    private static MyHandler handler;

    /**
     * The page's script calls these methods. Each one only sends a message code, so the actual UI
     * work runs on the handler's main thread.
     */
    public static class JsCall {
        @JavascriptInterface
        public void onItemClick() {
            // 1 is JUMP_WEEK_FOOD.
            handler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void diseaseArchivesClick() {
            handler.sendEmptyMessage(JUMP_JIBINGDANGAN);
        }

        @JavascriptInterface
        public void hideDateButton() {
            // 3 is JUMP_HIDE_BUTTON.
            handler.sendEmptyMessage(3);
        }
    }

    private static final int JUMP_WEEK_FOOD = 1;
    private static final int JUMP_JIBINGDANGAN = 2;
    private static final int JUMP_HIDE_BUTTON = 3;

    /**
     * The weak reference lets a finished activity be collected while messages are pending.
     * Messages that arrive after that are dropped by the null check.
     */
    private static class MyHandler extends Handler {
        WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case JUMP_WEEK_FOOD:
                    EveryWeekRecipesActivity.open(mActivity.get());
                    break;
                case JUMP_JIBINGDANGAN:
                    DiseaseRecordActivity.open(mActivity.get());
                    break;
                case JUMP_HIDE_BUTTON:
                    // Hides the header's date and share icons by id. onBackPressed shows them
                    // again.
                    ImageView ivCommonTitleRightSec = mActivity.get().findViewById(R.id.iv_common_title_right_sec);
                    ImageView ivCommonTitleRight = mActivity.get().findViewById(R.id.iv_common_title_right);
                    ivCommonTitleRightSec.setVisibility(View.GONE);
                    ivCommonTitleRight.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(SignInSuccessBean data) {
        // A value of 0 shows nothing. Otherwise the number is appended to the tip text, so 5 shows
        // the tip followed by 5.
        int growValue = data.getData().getCultivationValue();
        if (growValue != 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + growValue);
        }
    }

    /**
     * Failures of the practice-value request are ignored.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_archives_manager_details;
    }
}

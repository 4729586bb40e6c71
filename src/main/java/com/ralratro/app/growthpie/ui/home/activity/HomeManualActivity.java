/*
 * Shows a home-care manual page in a WebView beside a menu of shortcuts, and sends menu taps and
 * calls from the page's script to other screens. open passes a propInfo string, which is appended
 * to the manual base URL, and an isAdvisoryPanel flag. init reads both, builds the WebView with
 * the JsCall bridge and wires each menu view to onClick. An EventBus registration, made in init
 * and dropped in onDestroy, lets a BackHomePageEvent close the screen and an OpenAdviserTeamEvent
 * switch the adviser-team entry to fetching the family group. Presenter results come back through
 * onSuccess, which either toasts a practice reward or picks an adviser-team screen.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FamilyAdviserGroupBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.dialog.TipSingleButtonNoTitleDialog;
import com.ralratro.app.growthpie.event.BackHomePageEvent;
import com.ralratro.app.growthpie.event.OpenAdviserTeamEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.HomeManualPresenter;
import com.ralratro.app.growthpie.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：家园操作手册
 */
public class HomeManualActivity extends BaseActivity<HomeModel, ISuccessView<SignInSuccessBean>, HomeManualPresenter>
        implements ISuccessView, View.OnClickListener {

    /**
     * Created in init and destroyed in onDestroy, so onDestroy relies on init having run.
     */
    private WebViewUtils mWebViewUtils;

    /**
     * A value of 1 makes the family adviser team entry fetch the group through the presenter; any
     * other value, 0 by default, opens the no-team screen. It is read from the intent and later
     * set to 1 by an OpenAdviserTeamEvent.
     */
    private int isAdvisoryPanel;

    /**
     * Both extras are read back in init under the same keys. String concatenation in init turns a
     * null propInfo into the text null in the page address.
     */
    public static void open(Context context, String propInfo, int isAdvisoryPanel) {
        Intent intent = new Intent(context, HomeManualActivity.class);
        intent.putExtra("propInfo", propInfo);
        intent.putExtra("isAdvisoryPanel", isAdvisoryPanel);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread whenever a BackHomePageEvent is posted while this screen is
     * registered, and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent event) {
        finish();
    }

    /**
     * Delivered on the main thread. After it, tapping the adviser-team entry requests the family
     * group instead of showing the no-team screen, without restarting the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(OpenAdviserTeamEvent event) {
        isAdvisoryPanel = 1;
    }

    @Override
    protected void onDestroy() {
        // Tear-down mirrors init: the WebView helper is destroyed and the EventBus subscription
        // removed before the base class runs, so events stop reaching a closed screen.
        mWebViewUtils.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_manual;
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // A missing extra falls back to 0, which gives the no-team behaviour.
        isAdvisoryPanel = getIntent().getIntExtra("isAdvisoryPanel", 0);
        WebView mWebView = findViewById(R.id.wv_home_manual_container);
        // The JsCall instance is handed to the WebView so the page can call its annotated methods;
        // the page address is the manual base URL followed directly by propInfo.
        mWebViewUtils = new WebViewUtils.Builder(this, mWebView)
                .setJsCall(new JsCall())
                .setUrl(HttpRequest.getManualUrl() + getIntent().getStringExtra("propInfo"))
                .create();
        // The home button only closes this screen and returns to whatever launched it.
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_manual_go_home), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_manual_menu_milestone), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_manual_menu_archives_manager), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_manual_menu_medical), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_manual_menu_psychological_consult), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_manual_menu_family_adviser_team), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_manual_symptom_screen), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iv_zhinan), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iv_diaocha), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iv_zhuanzhen), this);

        // The symptom-screen row is hidden and its image is shown instead; both are wired to
        // onClick and lead to the same screen, so either layout variant works.
        ViewUtils.setVisible(findViewById(R.id.ll_home_manual_symptom_screen), false);
        ViewUtils.setVisible(findViewById(R.id.iv_home_manual_symptom_screen), true);
        ViewUtils.setVisible(findViewById(R.id.ll_home_manual_menu_medical), true);
        ViewUtils.setVisible(findViewById(R.id.ll_home_manual_menu_psychological_consult), true);
        ViewUtils.setVisible(findViewById(R.id.ll_home_manual_menu_family_adviser_team), true);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_manual_symptom_screen), this);

        // open never adds taskId, so the default of -1 skips the request. Only an intent that
        // carries a task id triggers receivePracticeValue.
        int practiceTaskId = getIntent().getIntExtra("taskId", -1);
        if (practiceTaskId != -1) {
            presenter.receivePracticeValue(practiceTaskId);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_home_manual_menu_medical) { // 就诊申请
            MedicalVisitsActivity.open(mContext);
        } else if (viewId == R.id.ll_home_manual_menu_psychological_consult) { // 心理咨询
            HeartConsultActivity.open(mContext);
        } else if (viewId == R.id.ll_home_manual_menu_family_adviser_team) { // 家庭顾问团队
            // With the flag at 1, the group result arrives in onSuccess, which decides which team
            // screen opens.
            if(isAdvisoryPanel == 1)
                presenter.getFamilyGroup();
            else
                NoFamilyAdviserTeamActivity.open(mContext);
        } else if (viewId == R.id.ll_home_manual_menu_milestone) { // 里程测评
            MileEvaluationActivity.open(mContext);
        } else if (viewId == R.id.ll_home_manual_menu_archives_manager) { // 档案管理
            ArchivesManagerActivity.open(mContext);
        } else if (viewId == R.id.ll_home_manual_symptom_screen || viewId == R.id.iv_home_manual_symptom_screen) {
            SymptomScreenActivity.open(mContext);
        } else if (viewId == R.id.iv_zhinan) {
            WebViewActivity.open(mContext, null, HttpRequest.getH5Url() + "medicalGuide.html", false, 0x101);
        } else if (viewId == R.id.iv_diaocha) {
            // An STUID of -1 means no child is set up, so the survey is replaced by a prompt to
            // add one.
            if (Constants.STUID == -1) {
                showNullBabyTipDialog(R.string.tip_null_baby);
            } else {
                HealthyTestActivity.open(mContext);
            }
        } else if (viewId == R.id.iv_zhuanzhen) {
            ApplyListActivity.open(mContext);
        }
    }

    /**
     * The confirm button is labelled with the to_add string and opens ModifyBabyActivity with 0.
     */
    private void showNullBabyTipDialog(int stringId) {
        final TipSingleButtonNoTitleDialog mTipSingleButtonNoTitleDialog = new TipSingleButtonNoTitleDialog(stringId);
        mTipSingleButtonNoTitleDialog.setConfirmText(R.string.to_add);
        mTipSingleButtonNoTitleDialog.setOnConfirmClickListener(new TipSingleButtonNoTitleDialog.OnConfirmClickListener() {
            @Override
            public void confirm() {
                ModifyBabyActivity.open(mContext, 0);
            }
        });
        mTipSingleButtonNoTitleDialog.show();
    }

    @Override
    public void onSuccess(Object o) {
        // Results are told apart by type: a SignInSuccessBean carries a practice reward, and every
        // other result is cast to FamilyAdviserGroupBean.
        if (o instanceof SignInSuccessBean) {
            int awardValue = ((SignInSuccessBean)o).getData().getCultivationValue();
            // A reward of 0 shows nothing; a reward of 5 shows the tip string with 5 appended.
            if (awardValue != 0) {
                ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + awardValue);
            }
        } else {
            FamilyAdviserGroupBean bean = (FamilyAdviserGroupBean) o;
            String groupId = bean.getData().getGroupId();
            // The existing-team screen opens only when medical info, education info and a
            // non-empty group id are all present; if any one is missing, for example an empty
            // groupId, the member screen opens instead.
            if (bean.getData().getMedicalInfo() != null
                    && bean.getData().getEducationInfo() != null
                    && !TextUtils.isEmpty(groupId)) {
                HaveFamilyAdviserTeamActivity.open(mContext);
            } else {
                FamilyAdviserMemberActivity.open(mContext);
            }
        }

    }

    /**
     * Failed requests are not reported, and the screen stays as it was.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    private class JsCall {
        @JavascriptInterface
        public void jumpB() {
            ArchivesManagerActivity.open(mContext);
        }

        @JavascriptInterface
        public void jumpA() {
            UseMedicineActivity.open(HomeManualActivity.this);
        }

        @JavascriptInterface
        public void jumpC() {
            MedicalVisitsActivity.open(mContext);
        }
    }

}

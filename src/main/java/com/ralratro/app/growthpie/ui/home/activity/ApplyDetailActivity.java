/*
 * Shows one referral record, either as an authorization prompt or as its detail report. open
 * passes the record id and a status flag as extras, and init picks the pane from that flag. init
 * also wires the buttons and asks ApplyDetailPresenter for the record, whose data is shown by
 * onGetDetailSuccess. The no and yes buttons go to the presenter's agreeReferral, whose result
 * reaches onDoSuccess, which closes the screen. The save button hands the scroll view to
 * ScreenShotUtils.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ApplyDetailBean;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.ApplyDetailPresenter;
import com.ralratro.app.growthpie.ui.home.view.IApplyDetailView;
import com.ralratro.app.growthpie.utils.ScreenShotUtils;

public class ApplyDetailActivity extends BaseActivity<HomeModel, IApplyDetailView, ApplyDetailPresenter> implements IApplyDetailView {
    private TextView tv_status, tv_mes, tv_name, tv_sex, tv_age, tv_phone, tv_question, tv_jianyi, tv_save,
            btn_no, btn_yes, tv_hospital, tv_top_jianyi, tv_problem;
    private ImageView iv_top;
    private LinearLayout ll_apply, ll_detail, ll_hospital;
    /**
     * Record id from the launching intent; it is -1 when the extra is missing, and it is still
     * sent to the presenter in that case.
     */
    private int mReferralRecordId;
    private ScrollView sl_view;


    /**
     * refferId becomes the referralRecordId extra and status becomes the status extra; init reads
     * both back with -1 as the default.
     */
    public static void open(Context context, int refferId, int status) {
        Intent intent = new Intent(context, ApplyDetailActivity.class);
        intent.putExtra("referralRecordId", refferId);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_detail;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color1FA62B);
    }

    @Override
    protected void init() {
        mReferralRecordId = getIntent().getIntExtra("referralRecordId", -1);
        int status = getIntent().getIntExtra("status", -1);
        setMidTitleColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setLeftDrawable(R.drawable.arrow_left_white);
        ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
        btn_no = (TextView) findViewById(R.id.btn_no);
        btn_yes = (TextView) findViewById(R.id.btn_yes);
        tv_top_jianyi = (TextView) findViewById(R.id.tv_top_jianyi);
        tv_problem = (TextView) findViewById(R.id.tv_problem);

        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_mes = (TextView) findViewById(R.id.tv_mes);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_question = (TextView) findViewById(R.id.tv_question);
        tv_jianyi = (TextView) findViewById(R.id.tv_jianyi);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_save = (TextView) findViewById(R.id.tv_save);
        sl_view = (ScrollView) findViewById(R.id.sl_view);
        ll_hospital=(LinearLayout)findViewById(R.id.ll_hospital);

        // Only status 0 shows the authorization pane; any other value, including the -1 default,
        // shows the detail pane.
        if (status == 0) {
            ll_apply.setVisibility(View.VISIBLE);
            ll_detail.setVisibility(View.GONE);
            setMidTitle("授权");
        } else {
            ll_apply.setVisibility(View.GONE);
            ll_detail.setVisibility(View.VISIBLE);
            setMidTitle("转诊详情");
        }
        // Each tap creates a new ScreenShotUtils and gives it sl_view and the context to save.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenShotUtils screenShotUtils = new ScreenShotUtils();
                screenShotUtils.doSavePic(sl_view, mContext);
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record id is turned into a string by concatenation; btn_no sends 0 and
                // btn_yes sends 1 as the second argument.
                presenter.agreeReferral(mReferralRecordId + "", 0);
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.agreeReferral(mReferralRecordId + "", 1);
            }
        });
        // The detail request runs whichever pane is shown, and onGetDetailSuccess fills the fields
        // of both panes.
        presenter.getApplyDetail(mReferralRecordId);
    }


    @Override
    public void onGetDetailSuccess(ApplyDetailBean.Data data) {
        tv_name.setText("姓名：" + data.getStudentName());
        tv_sex.setText("性别：" + data.getSex());
        tv_age.setText("年龄：" + data.getAge());
        tv_phone.setText("手机号：" + data.getPhone());
        tv_question.setText(data.getDiagnoseProblem());
        tv_jianyi.setText(data.getDiagnosticOpinion());
        tv_hospital.setText(data.getHospitalName());
        tv_top_jianyi.setText(data.getDiagnosticOpinion());
        tv_problem.setText(data.getDiagnoseProblem());
        // The save button, message and hospital row are hidden on every result and shown again
        // only for status 2, so a re-delivered record with another status does not keep them.
        tv_save.setVisibility(View.GONE);
        tv_mes.setVisibility(View.GONE);
        ll_hospital.setVisibility(View.GONE);
        // Statuses other than 1, 2 and 3 leave the top image and status text unchanged.
        if (1 == data.getStatus()) {
            iv_top.setImageResource(R.drawable.ico_apply_top3);
            tv_status.setText("提交成功，申请审核中，请耐心等待");
        } else if (2 == data.getStatus()) {
            iv_top.setImageResource(R.drawable.ico_apply_top1);
            tv_save.setVisibility(View.VISIBLE);
            tv_mes.setVisibility(View.VISIBLE);
            ll_hospital.setVisibility(View.VISIBLE);
            tv_status.setText("申请审核通过");
        } else if (3 == data.getStatus()) {
            iv_top.setImageResource(R.drawable.ico_apply_top4);
            tv_status.setText("已拒绝");
        }
    }

    @Override
    public void onDoSuccess(int agree) {
        // Only an agree value of 1 shows the confirmation toast; the screen closes after either
        // value.
        if (agree == 1) {
            ToastUtils.show("授权成功，在线转诊查看信息！");
        }
        finish();
    }

    /**
     * Completion and errors are not handled here, so the screen stays open with its current
     * content after a failed request.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }
}

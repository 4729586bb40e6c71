/*
 * Shows a record for the student in Constants.STUID and Constants.SCHOOLTYPE, loaded through
 * presenter.getDiseaseDetail with a date string. The first request sends the empty mDate. The
 * right title-bar image opens a date picker, and each picked timestamp is formatted as yyyy-MM-dd,
 * stored in mDate and requested again. onGetDetailSuccess either fills the scroll view and hides
 * the empty tip, or does the reverse when the response's isDo is false. Inside the filled view,
 * optional time rows and three detail sections are shown or hidden per response, while onError
 * only shows a toast.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.widget.EmptyTipView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.AssessService;
import com.ralratro.app.growthpie.bean.DiseaseRecordBean;
import com.ralratro.app.growthpie.bean.DiseaseUserInfo;
import com.ralratro.app.growthpie.bean.HealthAssess;
import com.ralratro.app.growthpie.bean.HospitalService;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.DiseaseRecordPresenter;
import com.ralratro.app.growthpie.ui.home.view.IDiseaseRecordView;
import com.ralratro.app.growthpie.utils.DateSelectedUtils;

public class DiseaseRecordActivity extends BaseActivity<HomeModel, IDiseaseRecordView, DiseaseRecordPresenter> implements IDiseaseRecordView {

    /**
     * Text views bound once in init and rewritten on every successful response that has isDo set.
     */
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_record;
    private TextView tv_jianhu;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_yichuan;
    private TextView tv_guomin;
    private TextView tv_apply_time;
    private TextView tv_family_time;
    private TextView tv_hospital_confirm;
    private TextView tv_visit_confirm;
    private TextView tv_shaicha_way;
    private TextView tv_zhengzhuang;
    private TextView tv_shaicha_jieguo;
    private TextView tv_yijian;
    private TextView tv_ceping_way;
    private TextView tv_ceping_zhengzhuang;
    private TextView tv_ceping_result;
    private TextView tv_fenxi;
    private TextView tv_zhuanzhen_yijian;
    private TextView tv_zhusu;
    private TextView tv_zhenduan;
    private TextView tv_yizhu;

    /**
     * Containers for the three optional sections: health assessment, assessment service and
     * hospital service. Each one is shown only when its leading field is non-empty.
     */
    private LinearLayout ll_healthy;
    private LinearLayout ll_assessservice;
    private LinearLayout ll_doctor;

    /**
     * After any successful response, exactly one of sl_view and view_empty is visible.
     */
    private ScrollView sl_view;
    private EmptyTipView view_empty;

    private DateSelectedUtils dateSelectedUtils;
    /**
     * Empty until a date is picked, and sent as the empty string on the first request made in
     * init.
     */
    private String mDate = "";

    public static void open(Context context) {
        context.startActivity(new Intent(context, DiseaseRecordActivity.class));
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
        // A failure leaves whatever the views last showed and only reports it with a toast. mDate
        // keeps the date that was picked.
        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disease_record;
    }

    @Override
    protected void init() {
        setMidTitle("疾病档案");
        // The right title-bar image acts as the date-picker button, and it is enabled and shown
        // further down.
        setRightImageResource(R.drawable.ico_choose_date);
        sl_view = findViewById(R.id.sl_view);
        view_empty = findViewById(R.id.view_empty);
        tv_name = findViewById(R.id.tv_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_age = findViewById(R.id.tv_age);
        tv_record = findViewById(R.id.tv_record);
        tv_jianhu = findViewById(R.id.tv_jianhu);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_yichuan = findViewById(R.id.tv_yichuan);
        tv_guomin = findViewById(R.id.tv_guomin);
        tv_apply_time = findViewById(R.id.tv_apply_time);
        tv_family_time = findViewById(R.id.tv_family_time);
        tv_hospital_confirm = findViewById(R.id.tv_hospital_confirm);
        tv_visit_confirm = findViewById(R.id.tv_visit_confirm);
        ll_healthy = findViewById(R.id.ll_healthy);
        tv_shaicha_way = findViewById(R.id.tv_shaicha_way);
        tv_zhengzhuang = findViewById(R.id.tv_zhengzhuang);
        tv_shaicha_jieguo = findViewById(R.id.tv_shaicha_jieguo);
        tv_yijian = findViewById(R.id.tv_yijian);
        ll_assessservice = findViewById(R.id.ll_assessservice);
        tv_ceping_way = findViewById(R.id.tv_ceping_way);
        tv_ceping_zhengzhuang = findViewById(R.id.tv_ceping_zhengzhuang);
        tv_ceping_result = findViewById(R.id.tv_ceping_result);
        tv_fenxi = findViewById(R.id.tv_fenxi);
        tv_zhuanzhen_yijian = findViewById(R.id.tv_zhuanzhen_yijian);
        ll_doctor = findViewById(R.id.ll_doctor);
        tv_zhusu = findViewById(R.id.tv_zhusu);
        tv_zhenduan = findViewById(R.id.tv_zhenduan);
        tv_yizhu = findViewById(R.id.tv_yizhu);

        setRightImageEnable(true);
        showRightImage(true);
        // The listener reads dateSelectedUtils when tapped, and by that point the assignment below
        // has already run.
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateSelectedUtils.showDialog(mContext);
            }
        });

        // A single picker is created for this activity and reused on each tap.
        dateSelectedUtils = new DateSelectedUtils();
        dateSelectedUtils.setLevel(258);
        dateSelectedUtils.setOnSelectedListener(new DateSelectedUtils.OnSelectedListener() {
            @Override
            public void onSelected(long timestamp) {
                // The picked timestamp becomes a year-month-day string, which is the form the
                // presenter receives as mDate.
                mDate = DateUtils.convertToPatter(timestamp,"yyyy-MM-dd");
                // Only requests made from the picker show the loading dialog here, and both
                // callbacks close it either way.
                showLoadingDialog();
                presenter.getDiseaseDetail(Constants.STUID,Constants.SCHOOLTYPE,mDate);
            }
        });

        // The initial request uses the empty date and shows no loading dialog from this screen.
        presenter.getDiseaseDetail(Constants.STUID,Constants.SCHOOLTYPE,mDate);
    }

    @Override
    public void onGetDetailSuccess(DiseaseRecordBean.Data data) {
        closeLoadingDialog();
        // When isDo is false there is nothing to show, and the final branch swaps to the empty tip
        // view.
        if(data.isDo()){
            sl_view.setVisibility(View.VISIBLE);
            view_empty.setVisibility(View.GONE);
            // User info lines are always filled with their label prefix, whatever their values
            // are.
            DiseaseUserInfo userInfo = data.getUserInfo();
            tv_name.setText("姓名："+userInfo.getStudentName());
            tv_sex.setText("性别："+userInfo.getSex());
            tv_age.setText("年龄："+userInfo.getAge());
            tv_jianhu.setText("监护人："+userInfo.getParentName());
            tv_phone.setText("手机号："+userInfo.getParentPhone());
            tv_address.setText("家庭住址："+userInfo.getAddress());
            tv_yichuan.setText("宝宝遗传病史："+userInfo.getIsGenetic());
            tv_guomin.setText("宝宝过敏史："+userInfo.getIsAllergy());
            // TextUtils.isEmpty is true for null or an empty string, so a missing time hides its
            // row. The explicit VISIBLE in the other branch is needed because the response for an
            // earlier date may have hidden the row.
            if(TextUtils.isEmpty(userInfo.getApplyTime())){
                tv_apply_time.setVisibility(View.GONE);
            }else {
                tv_apply_time.setText("转诊申请时间："+userInfo.getApplyTime());
                tv_apply_time.setVisibility(View.VISIBLE);
            }
            if(TextUtils.isEmpty(userInfo.getFamilyConfirm())){
                tv_family_time.setVisibility(View.GONE);
            }else {
                tv_family_time.setText("家庭确认时间："+userInfo.getFamilyConfirm());
                tv_family_time.setVisibility(View.VISIBLE);
            }
            if(TextUtils.isEmpty(userInfo.getHospitalConfirm())){
                tv_hospital_confirm.setVisibility(View.GONE);
            }else {
                tv_hospital_confirm.setText("医院确认时间："+userInfo.getHospitalConfirm());
                tv_hospital_confirm.setVisibility(View.VISIBLE);
            }
            if(TextUtils.isEmpty(userInfo.getVisitConfirm())){
                tv_visit_confirm.setVisibility(View.GONE);
            }else {
                tv_visit_confirm.setText("转诊到诊时间："+userInfo.getVisitConfirm());
                tv_visit_confirm.setVisibility(View.VISIBLE);
            }

            // A section appears only when it is present and its first field is non-empty. Its
            // other fields are shown as returned, even when empty. For example, a health
            // assessment with screen methods set but no guidance shows the section with a blank
            // guidance line.
            if(data.getHealthAssess() == null || TextUtils.isEmpty(data.getHealthAssess().getScreenMethods())){
                ll_healthy.setVisibility(View.GONE);
            }else {
                ll_healthy.setVisibility(View.VISIBLE);
                HealthAssess healthAssess = data.getHealthAssess();
                tv_shaicha_way.setText(healthAssess.getScreenMethods());
                tv_zhengzhuang.setText(healthAssess.getSymptomManifestations());
                tv_shaicha_jieguo.setText(healthAssess.getScreenResult());
                tv_yijian.setText(healthAssess.getGuidance());
            }

            // Same rule, keyed on the evaluation method.
            if(data.getAssessService() == null || TextUtils.isEmpty(data.getAssessService().getEvaluationMethod())){
                ll_assessservice.setVisibility(View.GONE);
            }else {
                ll_assessservice.setVisibility(View.VISIBLE);
                AssessService assessService = data.getAssessService();
                tv_ceping_way.setText(assessService.getEvaluationMethod());
                tv_ceping_zhengzhuang.setText(assessService.getHealthSymptomManifestations());
                tv_ceping_result.setText(assessService.getEvaluationResults());
                tv_fenxi.setText(assessService.getAbnormalAnalysis());
                tv_zhuanzhen_yijian.setText(assessService.getReferralOpinions());
            }

            // Same rule, keyed on the chief complaint.
            if(data.getHospitalService() == null || TextUtils.isEmpty(data.getHospitalService().getChiefComplaint())){
                ll_doctor.setVisibility(View.GONE);
            }else {
                ll_doctor.setVisibility(View.VISIBLE);
                HospitalService hospitalService = data.getHospitalService();
                tv_zhusu.setText(hospitalService.getChiefComplaint());
                tv_zhenduan.setText(hospitalService.getDiagnosis());
                tv_yizhu.setText(hospitalService.getAdvice());
            }
        }else {
            // The text views keep the previous date's text but are hidden along with the scroll
            // view.
            sl_view.setVisibility(View.GONE);
            view_empty.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Shows one report for an order. open stores the order id in the intent under "orderId", and init
 * binds the text fields and passes that id to ZongjiePresenter.getOpinion. The result arrives in
 * getOpinionInfo, which fills each field from the bean. Errors are ignored, so a failed load
 * leaves the fields as the layout sets them.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ZongJieBean;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.ZongjiePresenter;
import com.ralratro.app.growthpie.ui.mine.view.IZongjieView;

/**
 * 医生小结
 */

public class DoctorZongjieActivity extends BaseActivity<MineModel,IZongjieView,ZongjiePresenter> implements IZongjieView {

    /**
     * Text fields filled from the loaded data; initView binds all ten of them.
     */
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_date;
    private TextView tv_age;
    private TextView tv_keshi;
    private TextView tv_doc_name;
    private TextView tv_zhusu;
    private TextView tv_zhenduan;
    private TextView tv_yijian;
    private TextView tv_write_date;

    public static void open(Context context, String id) {
        Intent intent = new Intent(context, DoctorZongjieActivity.class);
        // This key must match the one init reads back with getStringExtra.
        intent.putExtra("orderId",id);
        context.startActivity(intent);
    }

    @Override
    public IZongjieView createView() {
        return this;
    }

    @Override
    protected void init() {
        setMidTitle("医生小结");
        // The views must be bound before the request, because getOpinionInfo writes to them.
        initView();
        // If the extra is missing, getStringExtra returns null and that null is passed on as the
        // id.
        presenter.getOpinion(getIntent().getStringExtra("orderId"));
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_keshi = (TextView) findViewById(R.id.tv_keshi);
        tv_doc_name = (TextView) findViewById(R.id.tv_doc_name);
        tv_zhusu = (TextView) findViewById(R.id.tv_zhusu);
        tv_zhenduan = (TextView) findViewById(R.id.tv_zhenduan);
        tv_yijian = (TextView) findViewById(R.id.tv_yijian);
        tv_write_date = (TextView) findViewById(R.id.tv_write_date);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_zongjie;
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getOpinionInfo(ZongJieBean.DataBean data) {
        // A null result leaves every field unchanged.
        if (data!=null){
            tv_name.setText(data.getStudentName());
            // Only the exact string "1" shows 男; every other value shows 女.
            if (data.getSex().equals("1")){
                tv_sex.setText("男");
            }else {
                tv_sex.setText("女");
            }
            tv_date.setText(data.getBirthday());
            tv_age.setText(data.getAge());
            tv_keshi.setText(data.getDepartmentName());
            tv_doc_name.setText(data.getMedicalName());
            tv_zhusu.setText(data.getMain_question());
            tv_zhenduan.setText(data.getDiagnosis());
            tv_yijian.setText(data.getDispose_opinion());
            // Each remaining field takes its bean value directly, with no formatting of dates or
            // age.
            tv_write_date.setText(data.getDate());
        }
    }
}

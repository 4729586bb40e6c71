/*
 * Shows one expert's profile, skills, comments and booking panel for the expert id passed as the
 * "eid" intent extra. init sets up a white title over a coloured status bar, attaches the
 * adapters, wires the two buttons and asks the presenter for the details. The result comes back
 * through onSuccess, which fills the views. Booking data such as the appointment id and price are
 * kept in fields only when the expert is online. The activity registers with EventBus in init,
 * unregisters in onDestroy and closes on BackHomePageEvent.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.EducationExpertDetailsBean;
import com.ralratro.app.growthpie.bean.Jiguang;
import com.ralratro.app.growthpie.bean.SymptomBean;
import com.ralratro.app.growthpie.event.BackHomePageEvent;
import com.ralratro.app.growthpie.ui.adapter.ExpertCommentAdapter;
import com.ralratro.app.growthpie.ui.adapter.SymptomAdapter;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;
import com.ralratro.app.growthpie.ui.home.presenter.HeartConsultExpertDetailsPresenter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class HeartConsultExpertDetailsActivity extends BaseActivity<ExpertModel, ISuccessView<EducationExpertDetailsBean.DataBean>,
        HeartConsultExpertDetailsPresenter> implements ISuccessView<EducationExpertDetailsBean.DataBean> {

    private TextView nameTv, introductionTv, serverPersonalNumTv,
            priceTv, orderTv, technicalDepartHospitalTv;
    private QMUIRadiusImageView headerImgIv;
    private String headerImg, name, workTime;
    private LinearLayout orderLl;
    /**
     * Holds the appointment id from the last details load; it stays -1 until a load arrives with
     * the expert online.
     */
    private int appointed = -1;
    private double price;
    /**
     * Reused across loads; onSuccess clears it before refilling it.
     */
    private List<SymptomBean.DataBean> symptomList;
    private SymptomAdapter symptomAdapter;
    private ExpertCommentAdapter expertCommentAdapter;
    private Jiguang jiguangMedical;
    private int summaryId = 0;
    private boolean isSendExpert = false;


    /**
     * eid is read back with getIntExtra, defaulting to -1, both for the details request and for
     * the comment page.
     */
    public static void open(Context context, int eid) {
        Intent intent = new Intent(context, HeartConsultExpertDetailsActivity.class);
        intent.putExtra("eid", eid);
        context.startActivity(intent);
    }

    /**
     * The symptom adapter is created here, before init, so it already exists when init attaches it
     * to its list.
     */
    public HeartConsultExpertDetailsActivity() {
        price = 0;
        symptomList = new ArrayList<>();
        symptomAdapter = new SymptomAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heart_consult_expert_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color0267CF);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent event) {
        finish();
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);

        setMidTitle(R.string.expert_details);
        // The white title and white back arrow are chosen to stand out against the status bar
        // colour set in setStatusBarColor.
        setMidTitleColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setLeftDrawable(R.drawable.arrow_left_white);

        headerImgIv = findViewById(R.id.iv_education_expert_details_header_img);
        nameTv = findViewById(R.id.tv_education_expert_details_name);
        technicalDepartHospitalTv = findViewById(R.id.tv_education_expert_details_technical_depart_hospital);

        BaseQuickRecyclerView symptomRv = findViewById(R.id.rv_education_details_skill);
        symptomRv.setAdapter(symptomAdapter);

        BaseQuickRecyclerView expertCommentRv = findViewById(R.id.rv_expert_comment);
        expertCommentAdapter = new ExpertCommentAdapter();
        expertCommentRv.setAdapter(expertCommentAdapter);

        introductionTv = findViewById(R.id.tv_education_expert_details_introduction);

        orderLl = findViewById(R.id.ll_education_expert_details_order_server);
        serverPersonalNumTv = findViewById(R.id.tv_education_expert_details_server_personal_num);
        priceTv = findViewById(R.id.tv_education_expert_details_server_price);

        orderTv = findViewById(R.id.tv_education_expert_details_server_immediately_order);
        ViewUtils.setOnClickListener(orderTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (appointed) {
                    default:
                        break;
                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_expert_comment_check_more), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full comment list with the consultation title, the same eid and 0 as
                // the last argument.
                ExpertCommentActivity.open(mContext, AppUtils.getIdString(R.string.home_manual_menu_psychological_consult),
                        getIntent().getIntExtra("eid", -1), 0);
            }
        });

        // Passes -1 when the activity was started without an eid.
        presenter.getEducationExpertDetails(getIntent().getIntExtra("eid", -1));
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public ISuccessView<EducationExpertDetailsBean.DataBean> createView() {
        return this;
    }

    @Override
    public void onSuccess(EducationExpertDetailsBean.DataBean bean) {
        jiguangMedical = bean.getJiguangMedical();
        summaryId = bean.getSummaryId();

        symptomList.clear();
        // Each skill item's age value is copied into the symptom field of a new
        // SymptomBean.DataBean, because SymptomAdapter takes that type.
        for (EducationExpertDetailsBean.DataBean.SymptomBean item : bean.getSymptom()) {
            SymptomBean.DataBean data = new SymptomBean.DataBean();
            data.setSymptom(item.getAge());
            symptomList.add(data);
        }
        symptomAdapter.update(symptomList);

        // The comment section's parent is made visible only when comments exist; with none it
        // keeps the visibility the layout gives it.
        if (bean.getEvaluation().size() > 0) {
            expertCommentAdapter.update(bean.getEvaluation());
            ViewUtils.setVisible((View) findViewById(R.id.rv_expert_comment).getParent(), true);
        }

        headerImg = bean.getAvator();
        GlideUtils.loadWithActivity(headerImg, this, R.drawable.default_teacher, headerImgIv);
        name = bean.getName();
        nameTv.setText(name);

        technicalDepartHospitalTv.setText(bean.getPlace());
        introductionTv.setText(bean.getIntroduce());

        // The verified badge shows only when is_auth equals 2.
        ViewUtils.setVisible(findViewById(R.id.iv_education_expert_details_is_auth), bean.getIs_auth() == 2);

        // The booking panel shows only when work_status is 1. Its fields are filled only in that
        // case, so price, appointed and workTime otherwise keep their earlier values.
        boolean isOnline = bean.getWork_status() == 1;
        ViewUtils.setVisible(orderLl, isOnline);
        if (isOnline) {
            serverPersonalNumTv.setText(AppUtils.getIdString(R.string.order_personal_num, bean.getAppointed(), bean.getTotal()));

            // The charge arrives as text, and a value that isn't a number makes parseDouble throw
            // NumberFormatException. The parsed price is shown through AmountUtils.getTwoDecimals.
            price = Double.parseDouble(bean.getCharge());
            priceTv.setText(AppUtils.getIdString(R.string.medical_expert_price, AmountUtils.getTwoDecimals(price)));

            // Booking is enabled only when status is 1.
            boolean orderEnable = bean.getStatus() == 1;
            orderTv.setEnabled(orderEnable);
            appointed = bean.getAppoint_id();
            workTime = bean.getWorktime();

            // mutate gives this button its own copy of the background, so the alpha change doesn't
            // spread to other views sharing that drawable. Both branches set alpha so that a
            // reload with a changed status restores full opacity (255).
            if (!orderEnable) {
                orderTv.getBackground().mutate().setAlpha(99);
            } else {
                orderTv.getBackground().mutate().setAlpha(255);
            }
        }
    }

}

/*
 * Shows one doctor's profile, loaded by the id in the "doctorId" extra, and lets the user bookmark
 * the doctor or start a paid picture consultation. init wires the views and asks the presenter for
 * details. onSuccess fills every section and caches the values the order button later forwards
 * through PictureConsultDialog to OrderDetailsActivity: price, appointed, name, avatar, symptoms,
 * summaryId and jiguangMedical. The bookmark icon asks the presenter to toggle the collection, and
 * onCollectSuccess flips the local flag. The page registers with EventBus in init, unregisters in
 * onDestroy, and closes itself on a BackHomePageEvent.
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
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.CollectBean;
import com.ralratro.app.growthpie.bean.DoctorDetailsBean;
import com.ralratro.app.growthpie.bean.Jiguang;
import com.ralratro.app.growthpie.bean.SymptomBean;
import com.ralratro.app.growthpie.dialog.PictureConsultDialog;
import com.ralratro.app.growthpie.event.BackHomePageEvent;
import com.ralratro.app.growthpie.ui.adapter.ExpertCommentAdapter;
import com.ralratro.app.growthpie.ui.adapter.SymptomAdapter;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;
import com.ralratro.app.growthpie.ui.home.presenter.DoctorDetailsPresenter;
import com.ralratro.app.growthpie.ui.home.view.IDoctorDetailView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生详情页
 */
public class DoctorDetailsActivity extends BaseActivity<ExpertModel, IDoctorDetailView, DoctorDetailsPresenter> implements IDoctorDetailView {

    private QMUIRadiusImageView headerImgIv;
    private TextView nameTv;
    private TextView technicalDepartHospitalTv;
    private SymptomAdapter symptomAdapter;
    private TextView introductionTv;
    private ExpertCommentAdapter expertCommentAdapter;
    private LinearLayout orderLl;
    private TextView priceTv;
    private TextView orderTv;

    /**
     * Null until onSuccess runs. The order button reads its status, message, discount, card and
     * coupon data.
     */
    private DoctorDetailsBean.DataBean detailData;

    /**
     * Mirrors the server's bookmark state: it is set from isCollectionDoctor on load and inverted
     * on each successful toggle.
     */
    private boolean isCollect;

    private String name;

    private String headerImg;

    /**
     * -1 means no appointment id is loaded, and the order button then only shows the server
     * message. It is set from getAppoint_id only when the work status allows ordering.
     */
    private int appointed = -1;

    private double price = 0.0D;

    private String workTime;

    /**
     * Symptoms are converted to SymptomBean.DataBean so one list can feed symptomAdapter and also
     * be handed to OrderDetailsActivity.
     */
    private List<SymptomBean.DataBean> symptomBeanList = new ArrayList<>();

    /**
     * The id is read back from the "doctorId" extra for the details request, bookmarking, comments
     * and ordering.
     */
    public static void open(Context context, int doctorId) {
        Intent intent = new Intent(context, DoctorDetailsActivity.class);
        intent.putExtra("doctorId", doctorId);
        context.startActivity(intent);
    }

    private int summaryId = 0;
    private Jiguang jiguangMedical;

    private boolean isSendExpert = false;

    /**
     * Finishes this page on the main thread whenever a BackHomePageEvent is posted while the page
     * is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent backHomePageEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the bus stops holding and calling this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color1FA62B);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_details;
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        setMidTitle(R.string.doctor_details);
        setMidTitleColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setLeftDrawable(R.drawable.arrow_left_white);
        showRightImage(true);
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sends the toggle request. The icon changes later, when onCollectSuccess
                // reports success.
                presenter.addCollection(getIntent().getIntExtra("doctorId", -1));
            }
        });

        headerImgIv = findViewById(R.id.iv_doctor_details_header_img);
        nameTv = findViewById(R.id.tv_doctor_details_name);
        technicalDepartHospitalTv = findViewById(R.id.tv_doctor_details_technical_depart_hospital);
        BaseQuickRecyclerView symptomRv = findViewById(R.id.rv_doctor_details_skill);
        symptomRv.setAdapter(symptomAdapter = new SymptomAdapter());
        introductionTv = findViewById(R.id.tv_doctor_details_introduction);

        BaseQuickRecyclerView expertCommentRv = findViewById(R.id.rv_expert_comment);
        expertCommentRv.setAdapter(expertCommentAdapter = new ExpertCommentAdapter());

        orderLl = findViewById(R.id.ll_doctor_details_order_server);
        priceTv = findViewById(R.id.tv_doctor_details_server_price);
        orderTv = findViewById(R.id.tv_doctor_details_server_immediately_order);
        ViewUtils.setOnClickListener(orderTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ordering needs both an appointment id and status 1. Otherwise the server's
                // message is shown; for example, appointed stays -1 when the work status was
                // neither 1 nor 2.
                boolean isOpen = detailData.getStatus() == 1;
                if (appointed == -1 || !isOpen) {
                    ToastUtils.show(detailData.getMsg());
                    return;
                }
                PictureConsultDialog pictureConsultDialog = new PictureConsultDialog();
                // The dialog gets the parsed price plus the discount, card and free-coupon count,
                // so it can work out the final amount it passes back to click.
                pictureConsultDialog.setPrice(price, detailData.getMedicalDiscountInfo(), detailData.getCardInfo(), detailData.getFreeCardCouponInfo().getCanUseCount());
                pictureConsultDialog.setOnConfirmClickListener(new PictureConsultDialog.OnConfirmClickListener() {
                    @Override
                    public void click(double amount, String discount) {
                        // Forwards the amount and discount chosen in the dialog together with the
                        // cached doctor data. summaryId is sent only when isSendExpert is true,
                        // otherwise 0.
                        OrderDetailsActivity.open(mContext, discount, appointed, amount, getIntent().getIntExtra("doctorId", 0),
                                symptomBeanList, headerImg, name, 1, isSendExpert ? summaryId : 0,jiguangMedical);
                    }
                });
                pictureConsultDialog.show();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_expert_comment_check_more), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full evaluation list, passing the doctor id as that page's mid.
                ExpertCommentActivity.open(mContext, AppUtils.getIdString(R.string.home_manual_menu_medical), getIntent().getIntExtra("doctorId", -1), 1);
            }
        });
        // Results arrive in onSuccess. onError and onComplete are empty, so after a failed request
        // the views keep their layout defaults.
        presenter.getDoctorDetails(getIntent().getIntExtra("doctorId", -1));
    }

    @Override
    public IDoctorDetailView createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess(DoctorDetailsBean.DataBean dataBean) {
        detailData = dataBean;
        jiguangMedical = dataBean.getJiguangMedical();

        summaryId = dataBean.getSummaryId();
        // The assignment inside the condition stores the flag and chooses the icon in one step.
        if (isCollect = dataBean.isCollectionDoctor()) {
            setRightImageResource(R.drawable.ico_collect);
        } else {
            setRightImageResource(R.drawable.ico_cancle_add);
        }



        // Also caches the avatar URL for the order page; default_doctor is the fallback image.
        GlideUtils.loadWithActivity(headerImg = dataBean.getAvator(), this, R.drawable.default_doctor, headerImgIv);

        nameTv.setText(name = dataBean.getName());
        technicalDepartHospitalTv.setText(AppUtils.getIdString(R.string.technical_depart_hospital, dataBean.getRoom(), dataBean.getJob()));
        // Cleared first so a repeated load does not append duplicate symptoms.
        symptomBeanList.clear();
        for (DoctorDetailsBean.DataBean.SymptomBean symptomBean : dataBean.getSymptom()) {
            SymptomBean.DataBean symptom = new SymptomBean.DataBean();
            symptom.setSymptom(symptomBean.getSymptom());
            symptomBeanList.add(symptom);
        }
        symptomAdapter.update(symptomBeanList);
        // The evaluation block's parent is made visible only when there is at least one
        // evaluation.
        if(dataBean.getEvaluation().size()>0){
            ViewUtils.setVisible((View) findViewById(R.id.rv_expert_comment).getParent(), true);
            expertCommentAdapter.update(dataBean.getEvaluation());
        }

        introductionTv.setText(dataBean.getIntroduce());

        ViewUtils.setVisible(findViewById(R.id.iv_doctor_details_is_auth), dataBean.getIs_auth() == 2);

        // Work status 1 or 2 opens the order bar. Any other value hides it and leaves price and
        // appointed at their earlier values.
        boolean isOpenOrder = (dataBean.getWork_status() == 1 || dataBean.getWork_status() == 2);
        ViewUtils.setVisible(orderLl, isOpenOrder);
        if (isOpenOrder) {
            // charge must be a numeric string, or parseDouble throws NumberFormatException. For
            // example, "30" becomes 30.0 and is shown with two decimals.
            price = Double.parseDouble(dataBean.getCharge());
            priceTv.setText(AppUtils.getIdString(R.string.medical_expert_price, AmountUtils.getTwoDecimals(price)));
            workTime = dataBean.getWorktime();
            boolean isOpen = dataBean.getStatus() == 1;
            appointed = dataBean.getAppoint_id();
            if (isOpen) {
                // mutate gives this button its own drawable state, so changing the alpha does not
                // affect other views sharing the background.
                orderTv.getBackground().mutate().setAlpha(255);
            } else {
                // Alpha 99 of 255 dims the button when status is not 1. The button stays clickable
                // and shows the message instead.
                orderTv.getBackground().mutate().setAlpha(99);
            }
        }
    }

    @Override
    public void onCollectSuccess(CollectBean data) {
        // Runs only after the server accepted the toggle, so the flag is inverted rather than
        // re-read. ico_collect marks a bookmarked doctor.
        if (isCollect = !isCollect) {
            setRightImageResource(R.drawable.ico_collect);
        } else {
            setRightImageResource(R.drawable.ico_cancle_add);
        }
    }


}

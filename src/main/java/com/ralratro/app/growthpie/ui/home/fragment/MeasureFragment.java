/*
 * Shows one child's latest measurement, requested on lazy load for the student and school type
 * held in Constants. The presenter answers through getMeasure, which fills the views that
 * initWidget looked up, so those lookups must happen first. Each health status shows a normal
 * label with one background when it equals 1 and another label and background otherwise; nail
 * status splits its other values into two labels. The remaining IMedicalMeasurement callbacks have
 * empty bodies in this fragment.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.widget.TextView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MeasureBean;
import com.ralratro.app.growthpie.bean.MedicalArticleDetailsBean;
import com.ralratro.app.growthpie.bean.MedicalBean;
import com.ralratro.app.growthpie.bean.MedicalListBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MedicalMeasurementPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMedicalMeasurement;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class MeasureFragment extends BaseFragment<HomeModel, IMedicalMeasurement, MedicalMeasurementPresenter> implements IMedicalMeasurement {
    /**
     * Avatar, filled without a placeholder image, unlike the three check images below.
     */
    private QMUIRadiusImageView headerImgIv;
    private TextView nameTv;
    private TextView timeTv;
    private TextView temperatureTv;
    private TextView heightTv;
    private TextView weightTv;
    private TextView mouthTv;
    private TextView traumaTv;
    private TextView coughTv;
    private TextView fingernailTv;
    private TextView herpesTv;
    private TextView handHerpesTv;
    /**
     * The three check photos fall back to measure_image_default.
     */
    private QMUIRadiusImageView morningCheckImageIv;
    private QMUIRadiusImageView handCheckImageIv;
    private QMUIRadiusImageView mouthCheckImageIv;

    public static MeasureFragment newInstance() {
        return new MeasureFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_measure;
    }


    @Override
    public void initWidget() {
        // Every view used in getMeasure is found here; the callback relies on these fields being
        // set.
        headerImgIv = findViewById(R.id.tv_measure_header_img);
        nameTv = findViewById(R.id.tv_measure_name);
        timeTv = findViewById(R.id.tv_measure_time);
        temperatureTv = findViewById(R.id.tv_measure_body_info_body_temperature);
        heightTv = findViewById(R.id.tv_measure_body_info_height);
        weightTv = findViewById(R.id.tv_measure_body_info_weight);
        mouthTv = findViewById(R.id.tv_measure_body_info_mouth);
        traumaTv = findViewById(R.id.tv_measure_body_info_trauma);
        coughTv = findViewById(R.id.tv_measure_body_info_cough);
        fingernailTv = findViewById(R.id.tv_measure_body_info_fingernail);
        herpesTv = findViewById(R.id.tv_measure_body_info_herpes);
        handHerpesTv = findViewById(R.id.tv_measure_body_info_hand_herpes);
        morningCheckImageIv = findViewById(R.id.iv_measure_morning_check_image);
        handCheckImageIv = findViewById(R.id.iv_measure_hand_check_image);
        mouthCheckImageIv = findViewById(R.id.iv_measure_mouth_check_image);

    }

    @Override
    public void onLazyLoad() {
        // The ids come from Constants, not from fragment arguments; the result arrives in
        // getMeasure.
        presenter.getMeasure(Constants.SCHOOLTYPE, Constants.STUID);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }


    @Override
    public void getMeasure(MeasureBean data) {
        // A response whose data is null leaves every view unchanged.
        MeasureBean.DataBean measureBean = data.getData();
        if (measureBean != null) {
            GlideUtils.loadWithActivity(measureBean.getAvatorUrl(), getActivity(), headerImgIv);
            nameTv.setText(measureBean.getName());
            timeTv.setText(measureBean.getAge());
            // Status 1 counts as normal; any other value, including 0, shows the abnormal label
            // and the other background.
            if (measureBean.getTemperatureStatus() == 1) {
                // The value and label are on separate lines, so a temperature of 36.5 shows "36.5"
                // above the normal label.
                temperatureTv.setText(String.format("%s\n%s", measureBean.getTemperature(), AppUtils.getIdString(R.string.normal)));
                temperatureTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                temperatureTv.setText(String.format("%s\n%s", measureBean.getTemperature(), AppUtils.getIdString(R.string.abnormal)));
                temperatureTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            // String.valueOf turns the number into text, so a height of 98.5 shows as "98.5" above
            // "cm"; weight follows the same pattern with "kg".
            heightTv.setText(String.format("%s\ncm", String.valueOf(measureBean.getHeight())));
            weightTv.setText(String.format("%s\nkg", String.valueOf(measureBean.getWeight())));
            // Mouth, trauma, cough, herpes and hand herpes each use the same rule: 1 is normal,
            // anything else is abnormal.
            if (measureBean.getMouth_herpes() == 1) {
                mouthTv.setText(AppUtils.getIdString(R.string.normal));
                mouthTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                mouthTv.setText(AppUtils.getIdString(R.string.abnormal));
                mouthTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            if (measureBean.getWound() == 1) {
                traumaTv.setText(AppUtils.getIdString(R.string.normal));
                traumaTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                traumaTv.setText(AppUtils.getIdString(R.string.abnormal));
                traumaTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            if (measureBean.getCough() == 1) {
                coughTv.setText(AppUtils.getIdString(R.string.normal));
                coughTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                coughTv.setText(AppUtils.getIdString(R.string.abnormal));
                coughTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            // Nail status has three outcomes instead of two: 1 is normal, 2 shows too_long, and
            // every other value shows too_short.
            if (measureBean.getNail() == 1) {
                fingernailTv.setText(AppUtils.getIdString(R.string.normal));
                fingernailTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                // A nail value of 0 or 3 both take the too_short label here, since only 2 is
                // checked.
                String nailCn = (measureBean.getNail() == 2 ? AppUtils.getIdString(R.string.too_long) : AppUtils.getIdString(R.string.too_short));
                fingernailTv.setText(nailCn);
                fingernailTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            if (measureBean.getHerpes() == 1) {
                herpesTv.setText(AppUtils.getIdString(R.string.normal));
                herpesTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                herpesTv.setText(AppUtils.getIdString(R.string.abnormal));
                herpesTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            if (measureBean.getHand_herpes() == 1) {
                handHerpesTv.setText(AppUtils.getIdString(R.string.normal));
                handHerpesTv.setBackgroundResource(R.drawable.shape_oval_1fa62b);
            } else {
                handHerpesTv.setText(AppUtils.getIdString(R.string.abnormal));
                handHerpesTv.setBackgroundResource(R.drawable.shape_oval_eda900);
            }
            // Each check photo is loaded with the activity as context, and the default drawable is
            // passed for the case where no image is shown.
            GlideUtils.loadWithActivity(measureBean.getMorningCheckImage(), getActivity(), R.drawable.measure_image_default, morningCheckImageIv);
            GlideUtils.loadWithActivity(measureBean.getHandCheckImage(), getActivity(), R.drawable.measure_image_default, handCheckImageIv);
            GlideUtils.loadWithActivity(measureBean.getMouthCheckImage(), getActivity(), R.drawable.measure_image_default, mouthCheckImageIv);
        }
    }


    /**
     * This fragment only requests the measurement, so the medical list callbacks are left empty.
     */
    @Override
    public void getMedical(MedicalBean data) {
    }

    @Override
    public void getMedicalArticleDetails(MedicalArticleDetailsBean bean) {

    }

    @Override
    public void getMedicalList(MedicalListBean data) {
    }

    /**
     * Returning this makes the fragment the view the presenter reports to.
     */
    @Override
    public IMedicalMeasurement createView() {
        return this;
    }

}

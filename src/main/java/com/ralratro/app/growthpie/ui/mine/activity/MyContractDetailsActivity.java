/*
 * Shows one contract, using the image from the list item passed in and text fields from a details
 * request for contractId. init loads the image, or shows a toast when the item has no image URL,
 * and then asks the presenter for details. onSuccess fills the student, pickup, family, course,
 * contract, terms and signature rows. getStudentContractType drives the course section: 2 selects
 * the early-education block and duty text. Any other value fills the day-care fields and the
 * payment text, but the day-care block is visible only when the value is 1.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyContractBean;
import com.ralratro.app.growthpie.bean.MyContractDetailsBean;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.MyContractPresenter;
import com.ralratro.app.growthpie.ui.mine.view.IMyContractView;

import java.util.List;

/**
 * Shows the contract image from the item passed to open(); onSuccess fills the text fields from the
 * details requested for contractId.
 */
public class MyContractDetailsActivity extends BaseActivity<MineModel, IMyContractView, MyContractPresenter> implements IMyContractView {


    public static void open(Context context, int contractId, MyContractBean.DataBean dataBean) {
        Intent intent = new Intent(context, MyContractDetailsActivity.class);
        intent.putExtra("contractId", contractId);
        // The item must be Parcelable because init reads it back with getParcelableExtra.
        intent.putExtra("item", dataBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_contract_details;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.details);
        MyContractBean.DataBean dataBean = getIntent().getParcelableExtra("item");
        // The null check comes first, so a missing item extra reaches the toast instead of
        // throwing; an empty URL also reaches the toast, which says the contract image was not
        // uploaded.
        if (dataBean != null && dataBean.getImageUrl() != null && !TextUtils.isEmpty(dataBean.getImageUrl())){
            GlideUtils.loadWithActivity(dataBean.getImageUrl(),this,(ImageView)findViewById(R.id.pv_contract_image));
        }else {
            ToastUtils.show("合同图片未上传");
        }
        // Requested even when the image is missing, with 0 when the extra is absent.
        presenter.getMyContractDetails(getIntent().getIntExtra("contractId", 0));
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    public void getDataList(List<MyContractBean.DataBean> dataList) {

    }

    /**
     * Each row formats a string resource with the detail value substituted, so a null value is
     * shown in whatever form the formatter gives it.
     */
    @Override
    public void onSuccess(MyContractDetailsBean.DataBean detailsBean) {
        //学生信息
        setText(R.id.tv_my_contract_details_student_name, AppUtils.getIdString(R.string.student_name, detailsBean.getStudentName()));
        setText(R.id.tv_my_contract_details_birth_year, AppUtils.getIdString(R.string.birth_year_month, detailsBean.getBirthday()));
        // Sex 1 shows male; any other value, including 0, shows female.
        setText(R.id.tv_my_contract_details_sex, AppUtils.getIdString(R.string.sex) + "：" +
                AppUtils.getIdString(detailsBean.getSex() == 1 ? R.string.male : R.string.female));
        setText(R.id.tv_my_contract_details_statutory_guardian, AppUtils.getIdString(R.string.statutory_guardian, detailsBean.getParentName()));
        // A flag of 1 selects the nay string and any other value the had string; the allergy row
        // below uses the same mapping.
        setText(R.id.tv_my_contract_details_is_genetic_diseases, AppUtils.getIdString(R.string.is_genetic_diseases,
                detailsBean.getIsGenetic() == 1 ? AppUtils.getIdString(R.string.nay) : AppUtils.getIdString(R.string.had)));
        setText(R.id.tv_my_contract_details_is_allergy, AppUtils.getIdString(R.string.is_allergy,
                detailsBean.getIsAllergy() == 1 ? AppUtils.getIdString(R.string.nay) : AppUtils.getIdString(R.string.had)));
        //接送信息
        setText(R.id.tv_my_contract_details_accompanied_name, AppUtils.getIdString(R.string.deliver_name, detailsBean.getDeliverParentName()));
        setText(R.id.tv_my_contract_details_accompanied_phone, AppUtils.getIdString(R.string.contact_way) + "：" + detailsBean.getDeliverParentTelephone());
        //家庭情况
        setText(R.id.tv_my_contract_details_parent_name, AppUtils.getIdString(R.string.parent_name, detailsBean.getParentName()));
        setText(R.id.tv_my_contract_details_phone, AppUtils.getIdString(R.string.contact_way) + "：" + detailsBean.getParentPhone());
        // A null or empty address shows the had_no string instead.
        setText(R.id.tv_my_contract_details_address, AppUtils.getIdString(R.string.family_address,
                !TextUtils.isEmpty(detailsBean.getAddress()) ? detailsBean.getAddress() : AppUtils.getIdString(R.string.had_no)));
        //课程信息
        int type = detailsBean.getStudentContractType();
        // Type 2 titles this section two_sides_obligations and any other type payment_terms; the
        // agreement row further down uses the same test to choose duty text or payment text.
        setText(R.id.tv_my_contract_details_four_title, type == 2 ? R.string.two_sides_obligations : R.string.payment_terms);
        // For type 1 or 2 exactly one course block is visible; any other value hides both blocks.
        ViewUtils.setVisible(findViewById(R.id.ll_my_contract_details_early_education), type == 2);
        ViewUtils.setVisible(findViewById(R.id.ll_my_contract_details_day_care), type == 1);
        if (type == 2) {//早教
            setText(R.id.tv_my_contract_details_vip, AppUtils.getIdString(R.string.vip_card, detailsBean.getCard()));
            // Contract type 1 shows new_contract, and any other value shows old_contract.
            setText(R.id.tv_my_contract_details_contract_type, AppUtils.getIdString(R.string.contract_type,
                    detailsBean.getContractType() == 1 ? AppUtils.getIdString(R.string.new_contract) :
                            AppUtils.getIdString(R.string.old_contract)));
            setText(R.id.tv_my_contract_details_course_type, AppUtils.getIdString(R.string.class_type,
                    AppUtils.getIdString(type == 1 ? R.string.day_care : R.string.early_education)));
            setText(R.id.tv_my_contract_details_period_count, AppUtils.getIdString(R.string.course_total_count, detailsBean.getTotalCourseCount()));
            setText(R.id.tv_my_contract_details_contract_price, AppUtils.getIdString(R.string.contract_cost, detailsBean.getTotalPrice()));
            setText(R.id.tv_my_contract_details_scholarship, AppUtils.getIdString(R.string.scholarship, detailsBean.getScholarship()));
            setText(R.id.tv_my_contract_details_vip_price, AppUtils.getIdString(R.string.vip_price, detailsBean.getMembershipFee()));
        } else {//日托
            // Contract course type 1 shows all-day, and any other value shows half-day.
            setText(R.id.tv_my_contract_details_contract_course_type, AppUtils.getIdString(
                    detailsBean.getContractCourseType() == 1 ? R.string.course_all_day : R.string.course_half_day));
            setText(R.id.tv_my_contract_details_administrative_expense, AppUtils.getIdString(R.string.administrative_expense, detailsBean.getAdministrativeExpensesPrice()));
            setText(R.id.tv_my_contract_details_tuition, AppUtils.getIdString(R.string.tuition, detailsBean.getPrice()));
        }
        //合同信息
        setText(R.id.tv_my_contract_details_contract_start_time, AppUtils.getIdString(R.string.contract_start_time, detailsBean.getStartDate()));
        setText(R.id.tv_my_contract_details_contract_end_time, AppUtils.getIdString(R.string.contract_end_time, detailsBean.getEndDate()));
        setText(R.id.tv_my_contract_details_party_a, AppUtils.getIdString(R.string.party_a, detailsBean.getCompanyName()));
        //双方权利和义务/付款方法
        setText(R.id.tv_my_contract_details_agreement, type == 2 ? detailsBean.getDutyText() : detailsBean.getPayText());
        //签名
        setText(R.id.tv_my_contract_details_president, AppUtils.getIdString(R.string.center_president, detailsBean.getDirectorSign()));
        setText(R.id.tv_my_contract_details_course_consultant, AppUtils.getIdString(R.string.course_consultant, detailsBean.getConsultantSign()));
        setText(R.id.tv_my_contract_details_party_b, AppUtils.getIdString(R.string.party_b, detailsBean.getParentSign()));
        setText(R.id.tv_my_contract_details_date, AppUtils.getIdString(R.string.date_with_colon, detailsBean.getCreateTime()));
    }

    /**
     * A failed request leaves the text fields as laid out, and only the image from the item is
     * shown.
     */
    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}

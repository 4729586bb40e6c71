/*
 * Drives the assessment booking form: it fetches the bookable time slots, uploads the child's
 * photo and submits the family information. The slots and the submit result come through HomeModel
 * and reach IApplyView through BaseTokenObserver, with the view checked for null before delivery.
 * The upload hands the view itself to UploadImgUtils, so its result does not pass back through
 * this class.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.FamilyAssessmentBean;
import com.ralratro.app.growthpie.bean.HelperStudentInfoListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IApplyView;
import com.ralratro.app.growthpie.utils.UploadImgUtils;

/**
 * Describe: 预约测评（填写家庭信息并下单）
 */
public class OrderApplyPresenter extends BasePresenter<HomeModel, IApplyView> {

    //可预约的日期与时间段
    public void getHelperStudentInfo(int studentId, int schoolType) {
        model.getHelperStudentInfo(studentId, schoolType).subscribe(new BaseTokenObserver<HelperStudentInfoListBean>(getView()) {
            @Override
            public void next(HelperStudentInfoListBean bean) {
                if (getView() != null) {
                    getView().getTimeList(bean.getData());
                }
            }
        });
    }

    //上传宝贝头像
    public void uploadImg(String imagePath) {
        // School type comes from Constants rather than from a parameter, unlike the other two
        // methods, and the last argument is the fixed value 1.
        UploadImgUtils.getInstance().upload(getView(), imagePath, Constants.SCHOOLTYPE, 1);
    }

    //提交家庭信息
    public void familyAssessment(int studentId, int schoolType, String name, String sex, String birthday,
                                 String parentName, String parentVocation, String motherName, String motherVocation,
                                 String provinceId, String cityId, String areaId, String address, String phone,
                                 String gravida, String gestationWeek, String deliveryType, String gestationalDiseases,
                                 String birthWeight, String familyMedicalHistory, String height, String weight,
                                 String avatarId, String subscribeSetId, String nation) {
        // The 25 values are passed by position in the same order the method receives them. Nearly
        // all are Strings, so swapping two would still compile; keep this call and the model
        // signature in step.
        model.familyAssessment(studentId, schoolType, name, sex, birthday, parentName, parentVocation, motherName,
                motherVocation, provinceId, cityId, areaId, address, phone, gravida, gestationWeek, deliveryType,
                gestationalDiseases, birthWeight, familyMedicalHistory, height, weight, avatarId, subscribeSetId, nation)
                .subscribe(new BaseTokenObserver<FamilyAssessmentBean>(getView()) {
                    @Override
                    public void next(FamilyAssessmentBean bean) {
                        if (getView() != null) {
                            getView().onApplyCommitSuccess(bean.getData());
                        }
                    }
                });
    }
}

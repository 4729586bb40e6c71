/*
 * Runs the family adviser team membership flow against HomeModel. It loads the user's membership
 * info and service packages, requests a payment signature for a chosen package, lists team
 * members, and submits a reservation with an address, a date and a time. Each response reaches
 * IFamilyAdviserTeamMembershipView only while getView() is non-null.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.FamilyAdviserTeamDredgeBean;
import com.ralratro.app.growthpie.bean.FamilyAdviserTeamMemberBean;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IFamilyAdviserTeamMembershipView;

public class FamilyAdviserTeamMembershipPresenter extends BasePresenter<HomeModel, IFamilyAdviserTeamMembershipView> {

    public void getFamilyAdviserTeamDredge() {
        model.getFamilyAdviserTeamDredge().subscribe(new BaseTokenObserver<FamilyAdviserTeamDredgeBean>(getView()) {
            @Override
            public void next(FamilyAdviserTeamDredgeBean bean) {
                if (getView() != null) {
                    // One response feeds two callbacks in a fixed order. The user info goes first.
                    // The three service entries (growth app, growth app with family counselor,
                    // family counselor) follow as separate arguments to getPackageMeal.
                    getView().getTeamDredgeUserInfo(bean.getData().getUserInfo());
                    getView().getPackageMeal(bean.getData().getServiceInfo().getGrowthApp(), bean.getData().getServiceInfo().getGrowthAppFamilyCounselor(),
                            bean.getData().getServiceInfo().getFamilyCounselor());
                }
            }
        });
    }

    public void getFamilyAdviserTeamDredgePaySign(int packageId, int memberId, int monthCount, double needPayMoney) {
        // All four package parameters are forwarded as given, with needPayMoney as a double. Only
        // the data part of the WxPayBean reaches the view, through getPaySign.
        model.getFamilyAdviserTeamDredgePaySign(packageId, memberId, monthCount, needPayMoney).subscribe(new BaseTokenObserver<WxPayBean>(getView()) {
            @Override
            public void next(WxPayBean bean) {
                if (getView() != null) {
                    getView().getPaySign(bean.getData());
                }
            }
        });
    }

    public void getMedicalEducationList() {
        model.getMedicalEducationList().subscribe(new BaseTokenObserver<FamilyAdviserTeamMemberBean>(getView()) {
            @Override
            public void next(FamilyAdviserTeamMemberBean bean) {
                if (getView() != null) {
                    getView().onSuccess(bean);
                }
            }
        });
    }

    public void addFamilyGroup(int memberId, String address, int reservationDate, String reservationTime) {
        // Both this method and getMedicalEducationList report through onSuccess, so the view has
        // to tell the two results apart by the type of object it receives.
        model.addFamilyGroup(memberId, address, reservationDate, reservationTime).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean bean) {
                if (getView() != null) {
                    getView().onSuccess(bean);
                }
            }
        });
    }
}

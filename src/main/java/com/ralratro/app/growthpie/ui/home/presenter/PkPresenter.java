/*
 * Starts a PK battle and loads a skill's detail through HomeModel, handing each result's data to
 * IPkView once the view is confirmed non-null. The two requests are independent, and nothing here
 * orders them or keeps state between them.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.PkBean;
import com.ralratro.app.growthpie.bean.SkillInfoBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IPkView;

/**
 * Describe: PK 战斗
 */
public class PkPresenter extends BasePresenter<HomeModel, IPkView> {

    //开始战斗
    public void playStart(int id) {
        model.playStart(id).subscribe(new BaseTokenObserver<PkBean>(getView()) {
            @Override
            public void next(PkBean bean) {
                if (getView() != null) {
                    getView().onPkSuccess(bean.getData());
                }
            }
        });
    }

    //战斗技能信息
    public void userSkillDetail(int id) {
        // Same request and handling as MyInformationPresenter.userSkillDetail, so a change to the
        // shared model call affects both screens.
        model.userSkillDetail(id).subscribe(new BaseTokenObserver<SkillInfoBean>(getView()) {
            @Override
            public void next(SkillInfoBean bean) {
                if (getView() != null) {
                    getView().onSuccessDetail(bean.getData());
                }
            }
        });
    }
}

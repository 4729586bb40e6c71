/*
 * Loads one skill's detail by id through HomeModel and hands the bean's data to the view's
 * onSuccessDetail. The view is looked up again inside next because it may be null when the
 * response arrives, and then nothing is delivered.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.SkillInfoBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IMyInformationView;

/**
 * Describe: 玩家资料（战斗技能信息）
 */
public class MyInformationPresenter extends BasePresenter<HomeModel, IMyInformationView> {

    public void userSkillDetail(int id) {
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

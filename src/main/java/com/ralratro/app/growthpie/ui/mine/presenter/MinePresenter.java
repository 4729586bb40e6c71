/*
 * Backs the "mine" screen with two requests through MineModel. One is a version check that sends
 * the installed version name. The other loads the personal info using the fixed school type and
 * student id from Constants.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.bean.PersonalInfoBean;
import com.ralratro.app.growthpie.bean.VersionInfoBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.view.IMineView;

/**
 * 我的界面
 */
public class MinePresenter extends BasePresenter<MineModel, IMineView> {
    /**
     * 版本更新
     */
    public void getVersionInfo(boolean isTip) {
        // The version name is read from the app context on every call and sent as the request's
        // only argument.
        String versionName = AppUtils.getVersionName(App.getInstance());
        // isTip is passed to BaseTokenObserver as a second constructor argument, and its effect is
        // handled there.
        model.getVersionInfo(versionName).subscribe(new BaseTokenObserver<VersionInfoBean>(getView(), isTip) {
            @Override
            public void next(VersionInfoBean versionInfoBean) {
                if (getView() != null) {
                    getView().onSuccess(versionInfoBean.getData());
                }
            }
        });
    }

    //获取用户基本信息
    public void getPersonalInfo() {
        // Uses the same request and constants as the edit screen's personal info load.
        model.getPersonalInfo(Constants.SCHOOLTYPE, Constants.STUID).subscribe(new BaseTokenObserver<PersonalInfoBean>(getView()) {
            @Override
            public void next(PersonalInfoBean personalInfoBean) {
                if (getView() != null) {
                    getView().getPersonalInfo(personalInfoBean.getData());
                }
            }
        });
    }
}

/*
 * Loads the baby list through the common model and hands its data to the user view.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BabyListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.CommonModel;
import com.ralratro.app.growthpie.ui.home.view.IUserView;

/**
 * The class is generic in both model and view, so subclasses can supply any CommonModel and
 * IUserView subtype while reusing getBabyList.
 */
public class UserPresenter<M extends CommonModel,T extends IUserView> extends BasePresenter<M, T> {
    //获取宝宝列表
    public void getBabyList() {
        model.getBabyList().subscribe(new BaseTokenObserver<BabyListBean>(getView()) {
            @Override
            public void next(BabyListBean babyListBean) {
                if (getView() != null) {
                    getView().getUserList(babyListBean.getData());
                }
            }
        });
    }
}

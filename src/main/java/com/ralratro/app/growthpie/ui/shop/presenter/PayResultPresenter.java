/*
 * Backs an IPayResultView through ShopModel. It claims a completed practice task and saves a
 * chosen community group. Each response bean is forwarded unchanged, and only while the view is
 * attached.
 */
package com.ralratro.app.growthpie.ui.shop.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.GroupBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.view.IPayResultView;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;

public class PayResultPresenter extends BasePresenter<ShopModel, IPayResultView> {
    /**
     * 完成任务领取
     */
    public void getMyPracticeTaskReceive(int paractice_task_id) {
        model.getMyPracticeTaskReceive(paractice_task_id)
                .subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
                    @Override
                    public void next(SignInSuccessBean bean) {
                        if (getView() != null) {
                            // onSuccess gets the SignInSuccessBean as received; any unwrapping
                            // happens in the view.
                            getView().onSuccess(bean);
                        }
                    }
                });
    }

    /**
     * @param group_id 社群id
     */

    public void saveGroupId(int group_id, String name, String user_id) {
        // The relation type and id are fixed to "group" and "user", so every save from here sends
        // that pair. Callers choose only the group id, name and user id.
        model.saveGroupId(group_id, name, user_id, "group", "user")
                .subscribe(new BaseTokenObserver<GroupBean>(getView()) {
                    @Override
                    public void next(GroupBean groupBean) {
                        if (getView() != null) {
                            getView().onSaveSuccess(groupBean);
                        }
                    }
                });

    }
}

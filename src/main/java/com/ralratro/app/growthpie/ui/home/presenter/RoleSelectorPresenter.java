/*
 * Submits the chosen role, together with training type, school, student and relation details,
 * through LoginModel and stores the family group that comes back. On success the server message is
 * toasted, the data is saved through SpUtils, and the IRoleSelectorView is notified with
 * onSuccess(null).
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.LoginModel;
import com.ralratro.app.growthpie.ui.home.view.IRoleSelectorView;

public class RoleSelectorPresenter extends BasePresenter<LoginModel, IRoleSelectorView> {
    public void setRole(int role, Integer trainType,String schoolId,String stuId,String studentName,String childIdCard,String relation) {
        model.setRole(role, trainType,schoolId,stuId,studentName,childIdCard,relation).subscribe(new BaseTokenObserver<BaseBean<LoginBean.DataBean.FamilyGroupBean>>(getView()) {
            @Override
            public void next(BaseBean<LoginBean.DataBean.FamilyGroupBean> loginBean) {
                ToastUtils.show(loginBean.getMsg());
                // This save runs before the view check, so the stored family group is updated even
                // if the view has detached by the time the reply arrives.
                SpUtils.getInstance().putObject(loginBean.getData());
                if (getView() != null) {
                    getView().onSuccess(null);
                }
            }
        });
    }
}

/*
 * Pages through school activities filtered by a type value, and enrolls the user in one of them,
 * both through MineModel. Listing feeds getDataList. Enrolling shows the server message as a toast
 * and then signals onSuccess with code 0.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.SchoolActiveBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.view.ISchoolActiveView;

public class SchoolActivePresenter extends BasePresenter<MineModel, ISchoolActiveView> {

    public void getSchoolActive(int page, int type) {
        model.getSchoolActive(page, type).subscribe(new BaseTokenObserver<SchoolActiveBean>(getView()) {
            @Override
            public void next(SchoolActiveBean schoolActiveBean) {
                if (getView() != null) {
                    getView().getDataList(schoolActiveBean.getData());
                }
            }
        });
    }

    public void enrollActive(int actId) {
        model.enrollActive(actId).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                // The toast comes before the view check, so the message still appears when the
                // view is null and the success callback is skipped.
                ToastUtils.show(baseBean.getMsg());
                if (getView() != null) {
                    getView().onSuccess(0);
                }
            }
        });
    }
}

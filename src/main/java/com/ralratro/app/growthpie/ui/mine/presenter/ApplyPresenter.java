/*
 * Requests one page of the referral list from HomeModel and passes the returned data list to the
 * list view when the response arrives.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.ApplyListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;

//点评申请和提出建议
public class ApplyPresenter extends BasePresenter<HomeModel, IDataListView<ApplyListBean.DataBean>> {

    /**
     * All four arguments go to the model unchanged; page, pageSize, status and type are not
     * checked here, so callers must supply valid values.
     */
    public void getReferralList(int page, int pageSize, int status, int type) {
        model.getReferralList(page, pageSize, status, type).subscribe(new BaseTokenObserver<ApplyListBean>(getView()){
            @Override
            public void next(ApplyListBean applyListBean) {
                // The view is checked for null inside the callback, which runs after the request
                // was sent; without the check a missing view would throw.
                if (getView() != null) {
                    getView().getDataList(applyListBean.getData());
                }
            }
        });
    }
}

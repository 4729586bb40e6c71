/*
 * Sends a new remark for a friend through HomeModel.friendNameRemark and reports success to the
 * IModifyRemarkView.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IModifyRemarkView;

public class ModifyRemarkPresenter extends BasePresenter<HomeModel, IModifyRemarkView> {
    /**修改好友备注*/
    public void friendNameRemark(int id, String remark){
        model.friendNameRemark(id, remark).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean bean) {
                // The view is notified only when the response code equals 200. Any other code that
                // reaches next produces no callback.
                if(getView()!=null && bean.getCode()==200)
                    getView().onModifySuccess();
            }
        });
    }
}

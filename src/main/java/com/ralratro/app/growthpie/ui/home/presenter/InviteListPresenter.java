/*
 * Pages through invitations and accepts one, both through HomeModel. Listing forwards the response
 * payload to onGetListSuccess for the requested page. Accepting calls onAgreeSuccess only when the
 * response reports success. The page number is passed straight through, so the caller tracks
 * paging.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.InviteListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IInviteListView;

public class InviteListPresenter extends BasePresenter<HomeModel, IInviteListView> {


    public void getInviteList(int page) {
        model.getInviteList(page)
                .subscribe(new BaseTokenObserver<InviteListBean>(getView()) {
                    @Override
                    public void next(InviteListBean data) {
                        if (getView() != null) {
                            getView().onGetListSuccess(data.getData());
                        }
                    }
                });
    }

    public void agree(int id) {
        model.agree(id)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean data) {
                        // Success needs both a live view and a response code of exactly 200. Any
                        // other code reaches next() but triggers no callback, so the view gets no
                        // success signal for it.
                        if (getView() != null && data.getCode() == 200) {
                            getView().onAgreeSuccess();
                        }
                    }
                });
    }
}

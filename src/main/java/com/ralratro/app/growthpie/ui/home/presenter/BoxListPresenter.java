/*
 * Fetches the list of treasure boxes and claims a single box by id. Each result is passed to the
 * view while it is still attached.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BoxListBean;
import com.ralratro.app.growthpie.bean.UnBoxListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IBoxListView;

public class BoxListPresenter extends BasePresenter<HomeModel, IBoxListView> {

    /**
     * 功能：获取宝箱列表
     */
    public void getBoxList() {
        model.getBoxList().subscribe(new BaseTokenObserver<UnBoxListBean>(getView()) {
            @Override
            public void next(UnBoxListBean unBoxListBean) {
                if (getView() != null) {
                    // The box list is taken from getData() of the response.
                    getView().onBoxSuccess(unBoxListBean.getData());
                }
            }
        });
    }

    /**
     * 功能：点击宝箱
     */
    public void getTravelBoxReceive(String travelBoxId) {
        model.getTravelBoxReceive(travelBoxId).subscribe(new BaseTokenObserver<BoxListBean>(getView()) {
            @Override
            public void next(BoxListBean boxListBean) {
                if (getView() != null) {
                    // Here the view gets getList() straight from the response, not a data field as
                    // in the box list request above.
                    getView().onOpenBox(boxListBean.getList());
                }
            }
        });
    }
}

/*
 * Requests one page of the YuYue class list through MineModel and hands the data part of the
 * response to the list view. Each call is independent, and the page number is sent unchanged.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.YuYueClassBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;

public class YuYuePresenter extends BasePresenter<MineModel, IDataListView<YuYueClassBean.DataBean>> {

    public void getClassList(int page) {
        model.getClassList(page).subscribe(new BaseTokenObserver<YuYueClassBean>(getView()) {
            @Override
            public void next(YuYueClassBean yuYueClassBean) {
                if (getView() != null) {
                    getView().getDataList(yuYueClassBean.getData());
                }
            }
        });
    }
}

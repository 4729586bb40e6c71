/*
 * Requests the common question list from MineModel with no arguments and forwards the returned
 * data list to a generic list view, guarded against a missing view.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.CommonQuestionBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;

//常见问题
public class CommonQuestionPresenter extends BasePresenter<MineModel, IDataListView<CommonQuestionBean.DataBean>> {

    /**
     * Nothing is cached, so each call starts a new request and reloads the whole list.
     */
    public void getCommonQuestion() {
        model.getCommonQuestion().subscribe(new BaseTokenObserver<CommonQuestionBean>(getView()){
            @Override
            public void next(CommonQuestionBean commonQuestionBean) {
                if (getView() != null) {
                    getView().getDataList(commonQuestionBean.getData());
                }
            }
        });
    }
}

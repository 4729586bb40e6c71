/*
 * Loads a page of expert comments from ExpertModel and feeds the response's data into the generic
 * IDataListView typed by ExpertCommentBean.DataBean, so any list screen implementing that
 * interface can show it.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.ExpertCommentBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;

public class ExpertCommentPresenter extends BasePresenter<ExpertModel, IDataListView<ExpertCommentBean.DataBean>> {

    public void getExpertComment(int page, int size) {
        model.getExpertComment(page, size).subscribe(new BaseTokenObserver<ExpertCommentBean>(getView()) {
            @Override
            public void next(ExpertCommentBean bean) {
                if (getView() != null) {
                    getView().getDataList(bean.getData());
                }
            }
        });
    }
}

/*
 * Loads two lists from HomeModel for one screen: the records for a given id and the general
 * fragment list. Each request is independent and can be issued in any order. Each one forwards
 * only the response's getData() payload to its own view callback, and only if getView() is
 * non-null when the response arrives.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.FragmentListBean;
import com.ralratro.app.growthpie.bean.PropHeChengBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IHeChengSkillView;

public class HeChengSkillPresenter extends BasePresenter<HomeModel, IHeChengSkillView> {


    /**
     * The id goes to model.contactRecord unchanged. The result reaches onHeChengSuccess, not a
     * generic success callback.
     */
    public void contactRecord(int id) {
        model.contactRecord(id)
                .subscribe(new BaseTokenObserver<PropHeChengBean>(getView()) {
                    @Override
                    public void next(PropHeChengBean data) {
                        if (getView() != null) {
                            getView().onHeChengSuccess(data.getData());
                        }
                    }
                });
    }

    public void fragmentList() {
        model.fragmentList()
                .subscribe(new BaseTokenObserver<FragmentListBean>(getView()) {
                    @Override
                    public void next(FragmentListBean data) {
                        if (getView() != null) {
                            getView().onFragmentListSuccess(data.getData());
                        }
                    }
                });
    }
}

/*
 * Requests one page of weekly recipes from HomeModel, with page and size passed unchanged. It
 * hands the whole response bean, not just its data, to IEveryWeekRecipesView while the view is
 * still attached.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.EveryWeekRecipesBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IEveryWeekRecipesView;

public class EveryWeekRecipesPresenter extends BasePresenter<HomeModel,IEveryWeekRecipesView> {

    public void getEveryWeekRecipes(int page,int size){
        model.getEveryWeekRecipes(page,size).subscribe(new BaseTokenObserver<EveryWeekRecipesBean>(getView()) {
            @Override
            public void next(EveryWeekRecipesBean bean) {
                if (getView() != null) {
                    getView().getEveryWeekRecipes(bean);
                }
            }
        });
    }
}

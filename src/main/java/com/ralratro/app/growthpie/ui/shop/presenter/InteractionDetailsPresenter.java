/*
 * Loads a video's details for a given id and user through HomeModel.getVideoDetail. The whole
 * BaseBean response goes to the view's onSuccess, provided the view is still attached when the
 * result arrives.
 */
package com.ralratro.app.growthpie.ui.shop.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.InteractionBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;

public class InteractionDetailsPresenter extends BasePresenter<HomeModel, ISuccessView<BaseBean<InteractionBean.DataBean>>> {
   public void getVideoInfo(int id,int user_id){
       model.getVideoDetail(id,user_id)
               .subscribe(new BaseTokenObserver<BaseBean<InteractionBean.DataBean>>(getView()) {
                   @Override
                   public void next(BaseBean<InteractionBean.DataBean> dataBeanBaseBean) {
                        // The null check skips delivery if the view is gone by the time the
                        // response comes back.
                        if (getView()!=null){
                            getView().onSuccess(dataBeanBaseBean);
                        }
                   }
               });
   }



}

/*
 * Loads warehouse items by type and page and toggles whether an item is in use, passing each
 * result to IMyStoreListView after checking that the view is still present.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.MyStoreListBean;
import com.ralratro.app.growthpie.bean.PropInfoBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IMyStoreListView;

/**
 * Describe: 我的仓库（背包）
 */
public class MyStoreListPresenter extends BasePresenter<HomeModel, IMyStoreListView> {

    public void getStoreList(int type, int page) {
        // type and page go straight to the model, and no page count is kept here.
        model.getStoreList(type, page).subscribe(new BaseTokenObserver<MyStoreListBean>(getView()) {
            @Override
            public void next(MyStoreListBean bean) {
                if (getView() != null) {
                    getView().onStoreSuccess(bean.getData());
                }
            }
        });
    }

    //使用/取消使用：发送物品当前的 useStatus
    public void exchange(MyStoreListBean.Data item) {
        // Nothing here flips useStatus. The captured item is handed back in onExchange with the
        // response's prop info, so the view knows which row changed.
        model.exchange(item.getId(), item.getUseStatus()).subscribe(new BaseTokenObserver<PropInfoBean>(getView()) {
            @Override
            public void next(PropInfoBean bean) {
                if (getView() != null) {
                    getView().onExchange(item, bean.getData().getPropInfo());
                }
            }
        });
    }
}

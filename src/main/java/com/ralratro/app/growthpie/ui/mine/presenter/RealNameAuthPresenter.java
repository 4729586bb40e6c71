/*
 * Submits a name and ID card number for real-name verification through MineModel, then toasts the
 * server message and notifies the view.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;

/**
 * 实名认证
 */
public class RealNameAuthPresenter extends BasePresenter<MineModel, ISuccessView> {

    public void realNameAuth(String name, String idCard) {
        model.realNameAuth(name, idCard).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                ToastUtils.show(baseBean.getMsg());
                if (getView() != null) {
                    // No response data is forwarded, so onSuccess always receives null here and
                    // the view must not rely on its argument.
                    getView().onSuccess(null);
                }
            }
        });
    }
}

/*
 * Sends feedback text through MineModel and, on success, toasts the server message and reports
 * code 1 to an ISuccessView.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;

public class FeedBackPresenter extends BasePresenter<MineModel, ISuccessView<Integer>> {

    /**
     * The content is passed unchanged; an empty string is not filtered here.
     */
    public void feedback(String content) {
        model.feedback(content).subscribe(new BaseTokenObserver<BaseBean>(getView()){
            @Override
            public void next(BaseBean baseBean) {
                ToastUtils.show(baseBean.getMsg());
                if (getView() != null) {
                    // The fixed code 1 is the only value this presenter sends to the view.
                    getView().onSuccess(1);
                }
            }
        });
    }
}

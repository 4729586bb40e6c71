/*
 * Supports writing a goods evaluation. One call uploads an evaluation image through the shared
 * upload helper; the other submits the evaluation for an order, then toasts the server message and
 * reports code 1.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import android.text.TextUtils;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.view.IGoodsEvaluateView;
import com.ralratro.app.growthpie.utils.UploadImgUtils;

public class GoodsEvaluatePresenter extends BasePresenter<MineModel, IGoodsEvaluateView> {

    public void uploadEvaluateImg(String file) {
        // The view is cast to IUploadView, so IGoodsEvaluateView implementations must implement it
        // too or the cast throws. The value 12 is passed to the helper unchanged.
        UploadImgUtils.getInstance().upload((IUploadView) getView(), file, Constants.SCHOOLTYPE, 12);
    }

    public void addGoodsEvaluate(int orderId, String content, int level, String images, String relationId) {
        // Empty or null content and images are sent as null rather than as empty strings; for
        // example, content "" becomes null. The relationId is passed as given.
        model.addGoodsEvaluate(orderId, TextUtils.isEmpty(content) ? null : content, level, TextUtils.isEmpty(images) ? null : images, relationId)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                ToastUtils.show(baseBean.getMsg());
                if (getView() != null) {
                    getView().onSuccess(1);
                }
            }
        });
    }
}

/*
 * Sends a comment on an ad item to the model along with the global school type and student id. It
 * then shows the server message as a toast and tells the view that commenting succeeded.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.AdModel;
import com.ralratro.app.growthpie.ui.home.view.IAddCommentView;

/**
 * 功能：广告评论页面p层
 */
public class AdCommentPresenter extends BasePresenter<AdModel, IAddCommentView> {

    /**
     * 功能：添加评论
     */
    public void addComment(String id, String content, int certificateId, int businessId, int moduleType, int isAnonymous, int commentType) {
        // The empty string fills the model's fifth parameter. The school type and student id come
        // from Constants, not from the caller.
        model.addComment(id, Constants.SCHOOLTYPE, Constants.STUID, content, "", certificateId, businessId, moduleType, isAnonymous, commentType)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean baseBean) {
                        // The toast runs before the view check, so the message still shows when
                        // getView() returns null.
                        ToastUtils.show(baseBean.getMsg());
                        if (getView() != null) {
                            getView().onCommentSuccess();
                        }
                    }
                });
    }
}

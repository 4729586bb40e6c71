/*
 * Loads the category list for a media type and the items in a chosen category, and records that an
 * item was watched, all through ParentChildInteractionModel. Categories and items go to the view
 * as whole beans, while a record call only signals recordSuccess. Every callback is skipped when
 * the view is null.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.InteractionBean;
import com.ralratro.app.growthpie.bean.InteractionTypeBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.ParentChildInteractionModel;
import com.ralratro.app.growthpie.ui.home.view.IParentChildInteractionView;

/**
 * Describe: 亲子互动（游戏视频、音频）
 */
public class ParentChildInteractionPresenter extends BasePresenter<ParentChildInteractionModel, IParentChildInteractionView> {

    //分类列表：2 亲子游戏，3 音频
    public void getParentChildInteractionType(int type) {
        // type goes to the model unchanged.
        model.getParentChildInteractionType(type).subscribe(new BaseTokenObserver<InteractionTypeBean>(getView()) {
            @Override
            public void next(InteractionTypeBean bean) {
                if (getView() != null) {
                    getView().getParentChildInteractionType(bean);
                }
            }
        });
    }

    //分类下的视频/音频列表
    public void getInteraction(int categoryId) {
        model.getInteraction(categoryId).subscribe(new BaseTokenObserver<InteractionBean>(getView()) {
            @Override
            public void next(InteractionBean bean) {
                if (getView() != null) {
                    getView().getInteraction(bean);
                }
            }
        });
    }

    //记录观看
    public void recordWatch(int categoryId, int videoId) {
        // The response body is ignored. The view gets recordSuccess with no data, so it learns
        // nothing beyond success.
        model.recordWatch(categoryId, videoId).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean bean) {
                if (getView() != null) {
                    getView().recordSuccess();
                }
            }
        });
    }
}

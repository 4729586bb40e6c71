/*
 * Loads the full comment list of one goods item through ShopModel.getGoodsDetailsComment. The list
 * in the response data goes to a generic IDataListView, and delivery is skipped when the view is
 * detached.
 */
package com.ralratro.app.growthpie.ui.shop.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.GoodsDetailsBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;

import java.util.List;

public class ShopGoodsDetailsMoreCommentPresenter extends BasePresenter<ShopModel,
        IDataListView<GoodsDetailsBean.DataBean.CommentBean>> {

    /**
     * 查询商品的所有评论
     *
     * @param id 商品id
     */
    public void getGoodsDetailsComment(int id) {
        model.getGoodsDetailsComment(id)
                .subscribe(new BaseTokenObserver<BaseBean<List<GoodsDetailsBean.DataBean.CommentBean>>>(getView()) {

                    @Override
                    public void next(BaseBean<List<GoodsDetailsBean.DataBean.CommentBean>> baseBean) {
                        if (getView() != null) {
                            // No null or empty check is made here; the list goes to the view
                            // exactly as returned.
                            getView().getDataList(baseBean.getData());
                        }
                    }
                });
    }
}

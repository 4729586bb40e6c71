/*
 * Goods details screen contract built on a raw ISuccessView. It receives an address entry, banner
 * strings, goods info and the comment list through separate callbacks.
 */
package com.ralratro.app.growthpie.ui.shop.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.GoodsDetailsBean;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;

import java.util.List;

public interface IShopDetailsView extends ISuccessView {

    void getAddress(ReceiptGoodsAddressBean.DataBean dataBean);

    void getBanner(List<String> list);

    void getGoodsInfo(GoodsDetailsBean.DataBean.GoodsInfoBean dataBean);

    void getEvaluation(List<GoodsDetailsBean.DataBean.CommentBean> commentList);
}

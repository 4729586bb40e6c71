/*
 * Shows every comment on one goods item as a list. open puts the goods id into the Intent extra
 * "goodsId", and init reads it back, defaulting to 0 if it is absent, then asks the presenter for
 * the comments. The comments come back through getDataList into the adapter. The activity is its
 * own view, since createView returns this, and errors and completion are ignored.
 */
package com.ralratro.app.growthpie.ui.shop.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.GoodsDetailsBean;
import com.ralratro.app.growthpie.ui.adapter.ShopEvaluationAdapter;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.presenter.ShopGoodsDetailsMoreCommentPresenter;

import java.util.List;

/**
 * 商城商品详情更多评论
 */
public class ShopGoodsDetailsMoreCommentActivity extends BaseActivity<ShopModel,
        IDataListView<GoodsDetailsBean.DataBean.CommentBean>, ShopGoodsDetailsMoreCommentPresenter>
        implements IDataListView<GoodsDetailsBean.DataBean.CommentBean> {

    private ShopEvaluationAdapter evaluationAdapter;

    public static void open(Context context, int goodsId) {
        Intent intent = new Intent(context, ShopGoodsDetailsMoreCommentActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_goods_details_more_comment;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.evaluation);
        BaseQuickRecyclerView rvContainer = findViewById(R.id.rv_shop_goods_details_more_comment_container);
        evaluationAdapter = new ShopEvaluationAdapter();
        rvContainer.setAdapter(evaluationAdapter);
        // The adapter is attached before this request, so getDataList has one to fill. The key
        // must match the one written in open.
        presenter.getGoodsDetailsComment(getIntent().getIntExtra("goodsId", 0));
    }

    @Override
    public IDataListView<GoodsDetailsBean.DataBean.CommentBean> createView() {
        return this;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getDataList(List<GoodsDetailsBean.DataBean.CommentBean> list) {
        // Hands the whole received list to the adapter in one update.
        evaluationAdapter.update(list);
    }
}

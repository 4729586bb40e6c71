/*
 * Shows categories of parent-child interactions as tabs and the items of the selected category as
 * a list. On lazy load the presenter is asked for the types with 2. getParentChildInteractionType
 * then stores them in typeBean, rebuilds the tabs and requests the items of the first category,
 * and getInteraction fills or clears the adapter. A tab click resizes the indicator and requests
 * the category at the same index in typeBean. An item click stores its position in clickIndex,
 * asks the presenter to record a watch and opens the details screen, and recordSuccess later adds
 * one to that row's watch count.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.graphics.Paint;
import android.view.View;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.InteractionBean;
import com.ralratro.app.growthpie.bean.InteractionTypeBean;
import com.ralratro.app.growthpie.bean.ScreenGuidelineBean;
import com.ralratro.app.growthpie.ui.adapter.InteractionAdapter;
import com.ralratro.app.growthpie.ui.home.activity.InteractionDetailsActivity;
import com.ralratro.app.growthpie.ui.home.model.ParentChildInteractionModel;
import com.ralratro.app.growthpie.ui.home.presenter.ParentChildInteractionPresenter;
import com.ralratro.app.growthpie.ui.home.view.IParentChildInteractionView;
import com.ralratro.app.growthpie.widget.ParentingGameTypeView;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;

/**
 *
 * @desc    亲子游戏fragment
 */
public class ParentingGameFragment extends BaseFragment<ParentChildInteractionModel, IParentChildInteractionView,
        ParentChildInteractionPresenter> implements IParentChildInteractionView {
    private ParentingGameTypeView typeBts;
    private InteractionAdapter interactionAdapter;
    private InteractionTypeBean typeBean;
    /**
     * Position of the last clicked item. It stays -1 until the first click, and recordSuccess
     * reads it to find the row to update.
     */
    private int clickIndex = -1;


    public static ParentingGameFragment newInstance() {
        return new ParentingGameFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parenting_game;
    }

    @Override
    public void initWidget() {
        typeBts = (ParentingGameTypeView) findViewById(R.id.tab_parenting_game_type);
        BaseQuickRecyclerView rvGame = (BaseQuickRecyclerView) findViewById(R.id.rv_parenting_game_container);
        rvGame.setAdapter(interactionAdapter = new InteractionAdapter());
        rvGame.setEmptyView(findViewById(R.id.etv_parenting_game_empty));
        // initTab needs typeBts, so it runs after the lookup above.
        initTab();

        interactionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<InteractionBean.DataBean>() {
            @Override
            public void onItemClick(View view, InteractionBean.DataBean data, int position) {
                // Saved before the watch is recorded, since recordSuccess receives no position of
                // its own.
                clickIndex = position;
                presenter.recordWatch(data.getCategoryId(), data.getId());
                InteractionDetailsActivity.open(getContext(), data.getTitle(), data.getImage(), data.getUrl(), data.getDescribe(), 1, data.getIsPay(), data.getUserBuy(), data);
            }
        });
    }

    @Override
    public IParentChildInteractionView createView() {
        return this;
    }

    @Override
    public void onLazyLoad() {
        presenter.getParentChildInteractionType(2);
    }
    private void initTab() {
        typeBts.setOnTabClickListener(new QMUIBasicTabSegment.OnTabClickListener() {
            @Override
            public boolean onTabClick(com.qmuiteam.qmui.widget.tab.QMUITabView tabView, int index) {
                // Tab clicks are ignored until types have loaded, which also keeps index from
                // reaching into a missing list.
                if (typeBean == null || typeBean.getData() == null || typeBean.getData().size() == 0) {
                    return false;
                }
                alignIndicator(index);
                // Tabs are added in typeBean order, so the tab index is also the index into
                // typeBean's data.
                getParentChildInteractionData(typeBean.getData().get(index).getId());
                return false;
            }
        });
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getParentChildInteractionType(InteractionTypeBean result) {
        // Stored even when null or empty, so the tab click guard keeps rejecting clicks.
        typeBean = result;
        if (typeBean != null && typeBean.getData() != null && typeBean.getData().size() != 0) {
            initTabData();
            // Requests the first category, which matches the tab that initTabData selects.
            getParentChildInteractionData(result.getData().get(0).getId());
        }
    }

    @Override
    public void getInteraction(InteractionBean result) {
        if (result.getData() != null && result.getData().size() != 0) {
            interactionAdapter.update(result.getData());
        } else {
            // A null or empty result clears the previous category's rows instead of leaving them
            // on screen.
            interactionAdapter.clear();
        }
    }

    @Override
    public void getScreenGuideline(ScreenGuidelineBean result) {

    }

    @Override
    public void recordSuccess() {
        InteractionBean.DataBean dataBean = interactionAdapter.getItem(clickIndex);
        // Updates the local count only, then redraws that one row.
        dataBean.setWatchCount(dataBean.getWatchCount()+1);
        interactionAdapter.notifyItemChanged(clickIndex);
    }

    /**
     * 初始化tab
     */
    private void initTabData() {
        // Removes earlier tabs so a repeated type load does not append a second set.
        typeBts.reset();
        QMUITabBuilder tabBuild = typeBts.tabBuilder();
        for (InteractionTypeBean.DataBean data : typeBean.getData()) {
            typeBts.addTab(tabBuild
                    .setNormalColor(AppUtils.getIdColor(R.color.color333333))
                    .setSelectColor(AppUtils.getIdColor(R.color.color0267CF))
                    .setText(data.getCategoryName())
                    .build(getContext()));
        }
        typeBts.notifyDataChanged();
        typeBts.selectTab(0);
        alignIndicator(0);
    }

    /**
     * 获取某类型下的亲子活动列表
     */
    private void getParentChildInteractionData(int categoryId) {
        presenter.getInteraction(categoryId);
    }

    /**
     * 设置tabIndicator宽度
     */
    private void alignIndicator(int index) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(AppUtils.getIdDimen(R.dimen.sp13));
        // The measured text width minus R.dimen.dp30 in pixels. Example: text measuring 60 px with
        // dp30 at 90 px gives -30.
        int dp = (int) textPaint.measureText(typeBean.getData().get(index).getCategoryName()) - AppUtils.getIdDimenOfPx(R.dimen.dp30);
        // The difference is made positive and halved, so the example gives 30 / 2 = 15, which is
        // passed to setIndexWidth.
        dp = Math.abs(dp) / 2 ;
        typeBts.setIndexWidth(dp);
    }
}

/*
 * Lists audio store categories in a recycler view and opens AudioStoreListActivity for the tapped
 * category. On lazy load it asks the presenter for interaction types with argument 3. The
 * presenter answers through getParentChildInteractionType, which replaces the adapter's contents.
 * The other view callbacks, onComplete, onError and the interaction, guideline and record results,
 * do nothing here.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.view.View;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.InteractionBean;
import com.ralratro.app.growthpie.bean.InteractionTypeBean;
import com.ralratro.app.growthpie.bean.ScreenGuidelineBean;
import com.ralratro.app.growthpie.ui.adapter.AudioStoreAdapter;
import com.ralratro.app.growthpie.ui.home.activity.AudioStoreListActivity;
import com.ralratro.app.growthpie.ui.home.model.ParentChildInteractionModel;
import com.ralratro.app.growthpie.ui.home.presenter.ParentChildInteractionPresenter;
import com.ralratro.app.growthpie.ui.home.view.IParentChildInteractionView;

public class AudioStoreFragment extends BaseFragment<ParentChildInteractionModel, IParentChildInteractionView,
        ParentChildInteractionPresenter> implements IParentChildInteractionView {

    /**
     * Created in initWidget, so getParentChildInteractionType depends on initWidget having run
     * before results arrive.
     */
    private AudioStoreAdapter audioStoreAdapter;

    public static AudioStoreFragment newInstance() {
        return new AudioStoreFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_store;
    }

    @Override
    public void initWidget() {
        BaseQuickRecyclerView containerRv = (BaseQuickRecyclerView) findViewById(R.id.rv_audio_store_container);
        containerRv.setAdapter(audioStoreAdapter = new AudioStoreAdapter());
        // Registers the placeholder view with the recycler view, for the case where no categories
        // come back.
        containerRv.setEmptyView(findViewById(R.id.etv_parent_child_interaction_empty));
        audioStoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<InteractionTypeBean.DataBean>() {
            @Override
            public void onItemClick(View view, InteractionTypeBean.DataBean data, int position) {
                // Passes the tapped category's name, id, image, description and pay flag on to the
                // list screen.
                AudioStoreListActivity.open(getContext(), data.getCategoryName(), data.getId(),
                        data.getImage(), data.getDescribe(), data.getIsPay());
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
    public void onLazyLoad() {
        // The result comes back through getParentChildInteractionType below.
        presenter.getParentChildInteractionType(3);
    }

    @Override
    public IParentChildInteractionView createView() {
        // The presenter gets this fragment as its view, so its results land in the callbacks of
        // this class.
        return this;
    }

    @Override
    public void getParentChildInteractionType(InteractionTypeBean bean) {
        audioStoreAdapter.update(bean.getData());
    }

    @Override
    public void getInteraction(InteractionBean bean) {

    }

    @Override
    public void getScreenGuideline(ScreenGuidelineBean bean) {

    }

    @Override
    public void recordSuccess() {

    }

}

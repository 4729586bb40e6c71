/*
 * Shows the practice ranking list and the current user's place in it. initWidget loads the user's
 * avatar, opens a loading dialog and asks the presenter for the list. getDataList then moves the
 * first three entries into podium views that open an info dialog on tap, and passes the rest to
 * the adapter. Separately, it searches a copy of the list on an IO thread for the entry whose id
 * matches Constants.UserId, to fill the position label. A null or empty list, or an error, clears
 * the podium.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.view.View;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.EmptyTipView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RankListBean;
import com.ralratro.app.growthpie.dialog.PracticeRankListInfoDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.RankListAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.PracticeRankListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IPracticeRankListView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 排行榜.
 *
 */
public class PracticeRankListFragment extends BaseFragment<HomeModel, IPracticeRankListView,
        PracticeRankListPresenter> implements IPracticeRankListView {

    /**
     * Holds only the entries after the top three.
     */
    private RankListAdapter rankListAdapter;

    public static PracticeRankListFragment newInstance() {
        return new PracticeRankListFragment();
    }

    @Override
    public void initWidget() {
        BaseQuickRecyclerView rankListRv = findViewById(R.id.rv_rank_list_container);
        EmptyTipView tipV = findViewById(R.id.etv_rank_list_empty);
        rankListRv.setAdapter(rankListAdapter = new RankListAdapter());
        // The empty-tip view is handed to the recycler view, which decides when to show it.
        rankListRv.setEmptyView(tipV);

        // The dialog opened here is closed in getDataList or onError.
        showLoadingDialog();
        GlideUtils.loadWithActivity(Constants.avatar, getActivity(), R.drawable.default_img, findViewById(R.id.iv_rank_list_my_header));
        presenter.getPracticeRankList();

        rankListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<RankListBean.DataBean>() {
            @Override
            public void onItemClick(View view, RankListBean.DataBean item, int position) {
                showInfoDialog(item);
            }
        });
    }

    /**
     * Builds a fresh dialog for each tap, filled with the tapped entry.
     */
    private void showInfoDialog(RankListBean.DataBean item) {
        PracticeRankListInfoDialog dialog = new PracticeRankListInfoDialog();
        dialog.setViewData(item);
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_rank_list;
    }

    @Override
    public void getDataList(List<RankListBean.DataBean> dataList) {
        // Clears old rows and resets the position label to the no-rank text before the new data is
        // applied.
        rankListAdapter.clear();
        setText(R.id.tv_rank_list_position, AppUtils.getIdString(R.string.no_has_rank));
        if (dataList != null && dataList.size() > 0) {
            // Looks for the current user's entry off the main thread and returns the first one
            // whose id equals Constants.UserId. If none matches, a new empty DataBean is returned.
            // search a copy, since the top entries are removed from the list below
            Observable.just(new java.util.ArrayList<>(dataList)).subscribeOn(Schedulers.io()).map(new Function<List<RankListBean.DataBean>, RankListBean.DataBean>() {
                @Override
                public RankListBean.DataBean apply(List<RankListBean.DataBean> dataBeans) throws Exception {
                    for (int i = 0; i < dataBeans.size(); i++) {
                        RankListBean.DataBean dataBean = dataBeans.get(i);
                        if (dataBean.getId() == Constants.UserId) {
                            return dataBean;
                        }
                    }
                    return new RankListBean.DataBean();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RankListBean.DataBean>() {
                @Override
                public void accept(RankListBean.DataBean bean) throws Exception {
                    // Only a non-zero sn replaces the no-rank text, so a user missing from the
                    // list keeps it.
                    if (bean.getSn() != 0) {
                        setText(R.id.tv_rank_list_position, String.valueOf(bean.getSn()));
                    }
                }
            });
            final CircleCornerImageView firstRankIv = findViewById(R.id.iv_rank_list_badge_first_avatar);
            // List order decides the podium: the entry at index 0 is shown as first place.
            final RankListBean.DataBean firstRank = dataList.get(0);
            GlideUtils.loadWithActivity(firstRank.getAvator(), getActivity(), firstRankIv);
            setText(R.id.tv_rank_list_badge_first_name, dataList.get(0).getUsername());
            setText(R.id.tv_rank_list_badge_first_level, "xv." + dataList.get(0).getMember_level());
            ViewUtils.setOnClickListener(findViewById(R.id.practice_rank_list_first), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoDialog(firstRank);
                }
            });

            // Each shown entry is removed, so the next podium slot always reads index 0.
            dataList.remove(0);
            // A slot is filled whenever an entry remains. With 3 entries, all three take podium
            // slots. With 2 entries, the first two slots are filled.
            if (dataList.size() > 0) {
                final CircleCornerImageView secondRankIv = findViewById(R.id.iv_rank_list_badge_second_avatar);
                final RankListBean.DataBean secondRank = dataList.get(0);
                GlideUtils.loadWithActivity(secondRank.getAvator(), getActivity(), secondRankIv);

                setText(R.id.tv_rank_list_badge_second_name, dataList.get(0).getUsername());
                setText(R.id.tv_rank_list_badge_second_level, "xv." + dataList.get(0).getMember_level());
                ViewUtils.setOnClickListener(findViewById(R.id.practice_rank_list_second), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInfoDialog(secondRank);
                    }
                });

                dataList.remove(0);
                // A third slot is filled only if an entry is still left after the second removal.
                if (dataList.size() > 0) {
                    final CircleCornerImageView thirdRankIv = findViewById(R.id.iv_rank_list_badge_third_avatar);
                    final RankListBean.DataBean thirdRank = dataList.get(0);
                    GlideUtils.loadWithActivity(thirdRank.getAvator(), getActivity(), thirdRankIv);

                    setText(R.id.tv_rank_list_badge_third_name, dataList.get(0).getUsername());
                    setText(R.id.tv_rank_list_badge_third_level, "xv." + dataList.get(0).getMember_level());
                    ViewUtils.setOnClickListener(findViewById(R.id.practice_rank_list_third), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInfoDialog(thirdRank);
                        }
                    });

                    dataList.remove(0);
                }
            }

            // Example: with ten entries, three go to the podium and seven reach the adapter; with
            // three or fewer, the adapter gets an empty list.
            rankListAdapter.update(dataList);
        } else {
            // A null or empty list leaves the podium with no names, levels or avatars.
            clearTop3();
        }
        // Runs before the off-thread lookup may have finished; the position label can update after
        // the dialog closes.
        closeLoadingDialog();
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onSuccess(RankListBean rankListBean) {
    }

    @Override
    public void onError(Throwable e) {
        // On failure, the rows and the podium are cleared, the same as for an empty list.
        closeLoadingDialog();
        rankListAdapter.clear();
        clearTop3();
    }

    /**
     * Blanks the text and avatar of all three podium slots.
     */
    private void clearTop3() {
        setText(R.id.tv_rank_list_badge_first_name, "");
        setText(R.id.tv_rank_list_badge_first_level, "");

        setText(R.id.tv_rank_list_badge_second_name, "");
        setText(R.id.tv_rank_list_badge_second_level, "");

        setText(R.id.tv_rank_list_badge_third_name, "");
        setText(R.id.tv_rank_list_badge_third_level, "");

        ((CircleCornerImageView) findViewById(R.id.iv_rank_list_badge_first_avatar)).setImageDrawable(null);
        ((CircleCornerImageView) findViewById(R.id.iv_rank_list_badge_second_avatar)).setImageDrawable(null);
        ((CircleCornerImageView) findViewById(R.id.iv_rank_list_badge_third_avatar)).setImageDrawable(null);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void getRankList(List<RankListBean.DataBean> list) {

    }
}

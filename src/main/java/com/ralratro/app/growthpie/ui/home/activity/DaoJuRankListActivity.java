/*
 * Displays a ranked list of users with their use counts, fetched through
 * presenter.propDayRankingList. getRankList puts the first three entries into fixed badge views
 * and hands the rest to the adapter. At the same time it scans a copy of the list on an RxJava io
 * thread for the entry whose id matches Constants.UserId, and writes that entry's rank and count
 * back on the main thread. onError empties the adapter and the three badges. Tapping a list entry
 * opens a DaojuRankListInfoDialog filled with that entry.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RankListBean;
import com.ralratro.app.growthpie.dialog.DaojuRankListInfoDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.RankListDaoJuAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.DaoJuRankListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IDaoJuRankListView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DaoJuRankListActivity extends BaseActivity<HomeModel, IDaoJuRankListView, DaoJuRankListPresenter> implements IDaoJuRankListView {

    private RankListDaoJuAdapter rankListAdapter;

    public static void open(Context context) {
        context.startActivity(new Intent(context, DaoJuRankListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daoju_rank_list;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {

        setMidTitle("道具使用排行");

        BaseQuickRecyclerView rankListRv = findViewById(R.id.rv_rank_list_container);
        rankListRv.setAdapter(rankListAdapter = new RankListDaoJuAdapter());
        rankListRv.setEmptyView(findViewById(R.id.etv_rank_list_empty));

        rankListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<RankListBean.DataBean>() {
            @Override
            public void onItemClick(View v, RankListBean.DataBean model, int position) {
                showInfoDialog(model);
            }
        });

        // The current user's own avatar comes from Constants.avatar, with R.drawable.default_img
        // passed alongside as a default image.
        GlideUtils.loadWithActivity(Constants.avatar,this, R.drawable.default_img, (CircleCornerImageView) findViewById(R.id.iv_rank_list_my_header));

        presenter.propDayRankingList();
    }

    private void showInfoDialog(RankListBean.DataBean model) {

        DaojuRankListInfoDialog dialog = new DaojuRankListInfoDialog();
        dialog.setViewData(model);
        dialog.show();
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
        // A failed load clears the list and all three badges. The position text and the own-count
        // text keep whatever they last showed.
        rankListAdapter.clear();
        clearTop3();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Resets the names, levels, counts and avatars of the three badges.
     */
    private void clearTop3() {
        setText(R.id.tv_rank_list_badge_first_name, "");
        setText(R.id.tv_rank_list_badge_first_level, "");

        setText(R.id.tv_rank_list_badge_second_name, "");
        setText(R.id.tv_rank_list_badge_second_level, "");

        setText(R.id.tv_rank_list_badge_third_name, "");
        setText(R.id.tv_rank_list_badge_third_level, "");
        setText(R.id.tv_first_num, "");
        setText(R.id.tv_sec_num, "");
        setText(R.id.tv_three_num, "");

        ((CircleCornerImageView) findViewById(R.id.iv_rank_list_badge_first_avatar)).setImageDrawable(null);
        ((CircleCornerImageView) findViewById(R.id.iv_rank_list_badge_second_avatar)).setImageDrawable(null);
        ((CircleCornerImageView) findViewById(R.id.iv_rank_list_badge_third_avatar)).setImageDrawable(null);
    }

    @Override
    public void getRankList(List<RankListBean.DataBean> data) {
        // The list is cleared and the position text is reset to no_has_rank first, so a previous
        // result does not linger. The text stays that way when the data is empty or the user is
        // not found.
        rankListAdapter.clear();
        setText(R.id.tv_rank_list_position, AppUtils.getIdString(R.string.no_has_rank));

        if (data != null && data.size() > 0) {
            // Look up the current user's own entry to show their position
            Observable.just(new ArrayList<RankListBean.DataBean>(data)).subscribeOn(Schedulers.io()).map(new Function<List<RankListBean.DataBean>, RankListBean.DataBean>() {
                @Override
                public RankListBean.DataBean apply(List<RankListBean.DataBean> data) throws Exception {
                    // Searches the copy made for Observable.just, which was taken before the
                    // removals below. The top three entries are therefore still searched, even
                    // though data itself shrinks on the main thread meanwhile.
                    for (int i = 0; i < data.size(); i++) {
                        RankListBean.DataBean model = data.get(i);
                        if (model.getId() == Constants.UserId) {
                            return model;
                        }
                    }
                    // With no match, a blank entry is returned instead of null, because RxJava 2
                    // rejects a null result from map. accept writes only when getSn() is nonzero.
                    return new RankListBean.DataBean();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RankListBean.DataBean>() {
                @Override
                public void accept(RankListBean.DataBean model) throws Exception {
                    // An sn of 0 is treated as unranked and leaves the default position text in
                    // place.
                    if (model.getSn() != 0) {
                        setText(R.id.tv_rank_list_position, String.valueOf(model.getSn()));
                        setText(R.id.tv_country_num, "道具使用数量：" + model.getCount());
                    }
                }
            });

            // The badges are filled from the front of data and each filled entry is then removed,
            // so index 0 is always the next rank. The list passed in is itself shortened.
            CircleCornerImageView first = findViewById(R.id.iv_rank_list_badge_first_avatar);

            RankListBean.DataBean model1 = data.get(0);
            GlideUtils.loadWithActivity(model1.getAvator(),this, first);
            setText(R.id.tv_rank_list_badge_first_name, model1.getUsername());
            setText(R.id.tv_first_num, "道具使用数量：" + model1.getCount());
            data.remove(0);

            // A further badge is filled whenever an entry remains. For example, 5 entries give
            // three badges and a list of 2; 2 entries give two badges and an empty list.
            if (data.size() > 0) {
                CircleCornerImageView second = findViewById(R.id.iv_rank_list_badge_second_avatar);
                GlideUtils.loadWithActivity(data.get(0).getAvator(),this, second);
                RankListBean.DataBean model2 = data.get(0);
                setText(R.id.tv_rank_list_badge_second_name, model2.getUsername());
                setText(R.id.tv_sec_num, "道具使用数量：" + model2.getCount());
                data.remove(0);

                if (data.size() > 0) {
                    CircleCornerImageView third = findViewById(R.id.iv_rank_list_badge_third_avatar);
                    GlideUtils.loadWithActivity(data.get(0).getAvator(),this, third);
                    RankListBean.DataBean model3 = data.get(0);
                    setText(R.id.tv_rank_list_badge_third_name, model3.getUsername());
                    setText(R.id.tv_three_num, "道具使用数量：" + model3.getCount());
                    data.remove(0);
                }
            }

            // What remains, from rank four onward, goes to the adapter. For 3 or fewer entries
            // this is an empty list.
            rankListAdapter.update(data);
        }

        // The loading dialog is closed whether or not any entries arrived.
        closeLoadingDialog();
    }

}

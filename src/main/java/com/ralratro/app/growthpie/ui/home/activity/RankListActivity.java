/*
 * Shows a ranking of users fetched through RankListPresenter. init sets up the list adapter and
 * the current user's avatar, then asks the presenter for the ranking, which comes back in
 * getRankList or onError. getRankList splits the list into a three-place podium drawn into fixed
 * badge views and a remainder handed to RankListCountryAdapter. Separately, it searches a copy of
 * the list for the entry whose id equals Constants.UserId to fill in the user's own position. The
 * adapter field is shared by both callbacks, and both of them close the loading dialog.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RankListBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.RankListCountryAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.RankListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IRankListView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends BaseActivity<HomeModel, IRankListView, RankListPresenter> implements IRankListView {
    /**
     * Created in init before the presenter request is made, so both presenter callbacks can rely
     * on it being set.
     */
    private RankListCountryAdapter rankListAdapter;

    public static void open(Context context) {
        context.startActivity(new Intent(context, RankListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        setMidTitle("旅行排行");
        BaseQuickRecyclerView rvRankList = findViewById(R.id.rv_rank_list_container);
        rankListAdapter = new RankListCountryAdapter();
        rvRankList.setAdapter(rankListAdapter);
        rvRankList.setEmptyView(findViewById(R.id.etv_rank_list_empty));
        // The user's own avatar is loaded once here, with R.drawable.default_img as placeholder,
        // not on each ranking response.
        GlideUtils.loadWithActivity(Constants.avatar, this, R.drawable.default_img,
                (CircleCornerImageView) findViewById(R.id.iv_rank_list_my_header));
        // The request is issued last, after the adapter exists, so whichever callback answers
        // finds the adapter ready.
        presenter.countryRankingList();
    }

    @Override
    public void onError(Throwable e) {
        // On failure both the list and the podium are wiped, so no ranking from an earlier
        // response stays visible.
        closeLoadingDialog();
        rankListAdapter.clear();
        clearTop3();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Blanks all three podium badges by emptying their name, level and count texts and removing
     * the avatar drawables; used on error and on an empty ranking.
     */
    private void clearTop3(){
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
    public void getRankList(List<RankListBean.DataBean> result) {
        // Every response starts from an empty adapter and the no-rank placeholder, so a position
        // is shown only if the lookup below finds the user.
        rankListAdapter.clear();
        setText(R.id.tv_rank_list_position, AppUtils.getIdString(R.string.no_has_rank));
        // A null or empty list gets the same podium treatment as an error: the badges are cleared.
        if (result!=null&&result.size()>0){
            // search a copy, since the top entries are removed from result below
            Observable.just(new ArrayList<>(result))
                    .subscribeOn(Schedulers.io())
                    .map(new Function<List<RankListBean.DataBean>, RankListBean.DataBean>() {
                        @Override
                        public RankListBean.DataBean apply(List<RankListBean.DataBean> dataBeans) throws Exception {
                            // Linear scan on the io thread for the first entry whose id equals
                            // Constants.UserId; a later entry with the same id is never reached.
                            for (int i = 0; i < dataBeans.size(); i++) {
                                if(dataBeans.get(i).getId()==Constants.UserId){
                                    return dataBeans.get(i);
                                }
                            }
                            // When no id matches, a freshly built bean is emitted instead of null,
                            // because an RxJava 2 map may not return null; the subscriber then
                            // decides by its sn.
                            return new RankListBean.DataBean();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RankListBean.DataBean>() {
                        @Override
                        public void accept(RankListBean.DataBean dataBean) throws Exception {
                            // Only a nonzero sn replaces the placeholder position and fills
                            // tv_country_num; otherwise the placeholder set at the start of
                            // getRankList stays.
                            if(dataBean.getSn()!=0){
                                setText(R.id.tv_rank_list_position, String.valueOf(dataBean.getSn()));
                                setText(R.id.tv_country_num, "旅行国家数量："+dataBean.getCount());
                            }
                        }
                    });

            // Podium places are filled by reading result.get(0) and then removing it, so index 0
            // is always the next place and list order is taken as rank order. With five entries,
            // entries 0, 1 and 2 fill first, second and third, and the other two go to the
            // adapter.
            CircleCornerImageView ivFirst = findViewById(R.id.iv_rank_list_badge_first_avatar);
            RankListBean.DataBean dataBean=result.get(0);
            GlideUtils.loadWithActivity(dataBean.getAvator(), this, ivFirst);
            setText(R.id.tv_rank_list_badge_first_name, dataBean.getUsername());
            setText(R.id.tv_first_num, "旅行国家数量："+dataBean.getCount());
            // This removes from the list the presenter passed in, not from a copy.
            result.remove(0);
            if (result.size()>0){
                CircleCornerImageView ivSecond = findViewById(R.id.iv_rank_list_badge_second_avatar);
                GlideUtils.loadWithActivity(result.get(0).getAvator(), this, ivSecond);
                RankListBean.DataBean dataBeanSecond=result.get(0);
                setText(R.id.tv_rank_list_badge_second_name, dataBeanSecond.getUsername());
                setText(R.id.tv_sec_num, "旅行国家数量："+dataBeanSecond.getCount());
                result.remove(0);
                if (result.size()>0){
                    CircleCornerImageView ivThird = findViewById(R.id.iv_rank_list_badge_third_avatar);
                    GlideUtils.loadWithActivity(result.get(0).getAvator(), this, ivThird);
                    RankListBean.DataBean dataBeanThird=result.get(0);
                    setText(R.id.tv_rank_list_badge_third_name, dataBeanThird.getUsername());
                    setText(R.id.tv_three_num, "旅行国家数量："+dataBeanThird.getCount());
                    result.remove(0);
                }
            }
            // Receives what remains after up to three removals; with three or fewer entries this
            // is an empty list.
            rankListAdapter.update(result);
        }else {
            clearTop3();
        }
        // Closed on both branches, including after an empty response.
        closeLoadingDialog();
    }

    @Override
    public IRankListView createView() {
        return this;
    }
}

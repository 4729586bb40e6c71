/*
 * Shows a PK ranking in three parts: three badges with avatar and name for the first three rows, a
 * list for later rows, and a header with the current user's PK value and rank. initWidget wires
 * the views, shows a loading dialog, loads the user's avatar from Constants.avatar and asks the
 * presenter for the list, and the refresh text asks again. getRankList clears what an earlier load
 * left and searches a copy of the rows for Constants.UserId on an io thread. It then fills the
 * badges by removing rows from the front of the list it was given, so that list changes for the
 * caller too. getRankList and onError both close the loading dialog.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.EmptyTipView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RankListBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.TodayPracticeListAdapter;
import com.ralratro.app.growthpie.ui.home.activity.MyInformationActivity;
import com.ralratro.app.growthpie.ui.home.activity.PKActivity;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.PracticeRankListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IPracticeRankListView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PkPracticeRankListFragment extends BaseFragment<HomeModel,IPracticeRankListView, PracticeRankListPresenter> implements IPracticeRankListView  {


    private TodayPracticeListAdapter rankListAdapter;
    /**
     * Header views for the current user's own row. tv_pkvalue is made visible in initWidget, and
     * its text comes only from the row search in getRankList.
     */
    private TextView tv_pkvalue;
    private TextView tv_refresh;
    private TextView tv_my_number;

    public static PkPracticeRankListFragment newInstance() {
        return new PkPracticeRankListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_today_practice_rank_list;

    }

    @Override
    public void initWidget() {
        BaseQuickRecyclerView rlRankList = (BaseQuickRecyclerView) findViewById(R.id.rv_rank_list_container);
        EmptyTipView rlRankListEmptyTips = (EmptyTipView) findViewById(R.id.etv_rank_list_empty);
        tv_pkvalue = (TextView) findViewById(R.id.tv_pkvalue);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_my_number = (TextView) findViewById(R.id.tv_my_number);
        tv_pkvalue.setVisibility(View.VISIBLE);
        rlRankList.setAdapter(rankListAdapter =new TodayPracticeListAdapter() );
        rlRankList.setEmptyView(rlRankListEmptyTips);
        // Closed again in getRankList or onError, whichever the request ends in.
        showLoadingDialog();
        GlideUtils.loadWithActivity(Constants.avatar,getActivity(),R.drawable.default_img, (CircleCornerImageView) findViewById(R.id.iv_rank_list_my_header));
        // The first request is made here, since onLazyLoad is empty.
        presenter.getPropPkList();
        rankListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<RankListBean.DataBean>() {
            @Override
            public void onItemClick(View view, RankListBean.DataBean data, int position) {
                // A row click opens the profile for that row's user id, while the row's button
                // opens the PK screen with the whole row.
                MyInformationActivity.open(getActivity(),data.getId());
            }
        });

        rankListAdapter.setOnBtnClickListener(new TodayPracticeListAdapter.OnBtnClickListener() {
            @Override
            public void onChange(RankListBean.DataBean bean, int position) {
                PKActivity.open(getActivity(),bean);
            }
        });

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the request. getRankList clears old rows and badges before filling new
                // ones.
                presenter.getPropPkList();
            }
        });

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onSuccess(RankListBean result) {

    }

    @Override
    public void getRankList(List<RankListBean.DataBean> dataBeans) {
        // Clearing first means a shorter or empty list leaves no rows or badges from the previous
        // load.
        rankListAdapter.clear();
        clearTop3();
        if(null != dataBeans && dataBeans.size()>0){

            // Finds the current user's row on the io thread. If the user is absent, an empty
            // DataBean comes back, and the header is set on the main thread.
            // search a copy, since the top entries are removed from the list below
            Observable.just(new java.util.ArrayList<>(dataBeans)).subscribeOn(Schedulers.io()).map(new Function<List<RankListBean.DataBean>, RankListBean.DataBean>() {
                @Override
                public RankListBean.DataBean apply(List<RankListBean.DataBean> dataBeans) throws Exception {
                    for(int i=0;i<dataBeans.size();i++){
                        RankListBean.DataBean dataBean = dataBeans.get(i);
                        // The first matching row wins, and later rows with the same id are not
                        // looked at.
                        if(dataBean.getId() == Constants.UserId){
                            return dataBean;
                        }
                    }
                    return new RankListBean.DataBean();
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RankListBean.DataBean>() {
                        @Override
                        public void accept(RankListBean.DataBean dataBean) throws Exception {
                            // Header text changes only when the returned row has a nonzero sn, so
                            // when the user's row is not found the header keeps its previous text.
                            if(dataBean.getSn() != 0){
                                tv_pkvalue.setText("pk修为值:"+dataBean.getPkValue());
                                tv_my_number.setText(dataBean.getRowNum());
                            }
                        }
                    });
            CircleCornerImageView first = (CircleCornerImageView) findViewById(R.id.iv_rank_list_badge_first_avatar);
            // Held in its own local so the click listener still opens this row's profile after the
            // row is removed from the list.
            RankListBean.DataBean dataBean = dataBeans.get(0);
            GlideUtils.loadWithActivity(dataBean.getAvator(),getActivity(),first);
            setText(R.id.tv_rank_list_badge_first_name, dataBeans.get(0).getUsername());
            ViewUtils.setOnClickListener(findViewById(R.id.practice_rank_list_first), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyInformationActivity.open(getActivity(),dataBean.getId());
                }
            });
            // Removing the first row makes index 0 the second-ranked row, which the next block
            // reads.
            dataBeans.remove(0);
            // The second badge is filled whenever a row remains. Example: with 2 rows in total, 1
            // remains after the first badge, so it fills the second badge.
            if(dataBeans.size() >0){

                CircleCornerImageView second = (CircleCornerImageView) findViewById(R.id.iv_rank_list_badge_second_avatar);
                RankListBean.DataBean dataBean2 = dataBeans.get(0);
                GlideUtils.loadWithActivity(dataBean2.getAvator(),getActivity(),second);
                setText(R.id.tv_rank_list_badge_second_name, dataBeans.get(0).getUsername());
                ViewUtils.setOnClickListener(findViewById(R.id.practice_rank_list_second), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyInformationActivity.open(getActivity(),dataBean2.getId());
                    }
                });
                dataBeans.remove(0);
                // Likewise, the third badge needs at least 3 rows in total.
                if(dataBeans.size() >0 ){
                    CircleCornerImageView third = (CircleCornerImageView) findViewById(R.id.iv_rank_list_badge_third_avatar);
                    RankListBean.DataBean dataBean3 = dataBeans.get(0);
                    GlideUtils.loadWithActivity(dataBean3.getAvator(),getActivity(),third);
                    setText(R.id.tv_rank_list_badge_third_name, dataBeans.get(0).getUsername());
                    ViewUtils.setOnClickListener(findViewById(R.id.practice_rank_list_third), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyInformationActivity.open(getActivity(),dataBean3.getId());
                        }
                    });
                    dataBeans.remove(0);
                }
            }
            // Rows with the current user's id are taken out of the rows left after the badges, so
            // the list does not repeat the user shown in the header. If the user is among the top
            // three, that row stays on its badge.
            for(int i=0;i<dataBeans.size();i++){
                if(dataBeans.get(i).getId() == Constants.UserId){
                    dataBeans.remove(i);
                }
            }
            // The adapter gets only the rows left after up to three were removed. With 5 rows in
            // total it shows the fourth and fifth, less any row of the current user.
            rankListAdapter.update(dataBeans);
        }else{
            clearTop3();
        }
        // Closed on both branches, after the badges and list are set.
        closeLoadingDialog();
    }

    @Override
    public void getDataList(List<RankListBean.DataBean> dataBeans) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // A failed request ends with an empty list and blank badges, and the header keeps whatever
        // text it had.
        closeLoadingDialog();
        rankListAdapter.clear();
        clearTop3();
    }
    /**
     * Blanks the badge names, levels and avatars, and removes the click listeners set on the
     * badges by an earlier load.
     */
    private void clearTop3(){
        setText(R.id.tv_rank_list_badge_first_name,"");
        // The level views are only blanked here; nothing in this class sets them.
        setText(R.id.tv_rank_list_badge_first_level,"");
        setText(R.id.tv_rank_list_badge_second_name,"");
        setText(R.id.tv_rank_list_badge_second_level,"");
        setText(R.id.tv_rank_list_badge_third_name,"");
        setText(R.id.tv_rank_list_badge_third_level,"");
        ((CircleCornerImageView)findViewById(R.id.iv_rank_list_badge_first_avatar)).setImageDrawable(null);
        ((CircleCornerImageView)findViewById(R.id.iv_rank_list_badge_second_avatar)).setImageDrawable(null);
        ((CircleCornerImageView)findViewById(R.id.iv_rank_list_badge_third_avatar)).setImageDrawable(null);
        // Without this, a badge left empty by a shorter list would still open a profile from an
        // earlier load.
        findViewById(R.id.practice_rank_list_first).setOnClickListener(null);
        findViewById(R.id.practice_rank_list_second).setOnClickListener(null);
        findViewById(R.id.practice_rank_list_third).setOnClickListener(null);
    }
}

/*
 * Shows a ranking with a three-place podium above a scrolling list, and radio-button tabs switch
 * between rankings. init() sets up the adapter, checks the first tab and requests ranking 0; later
 * tab changes request the checked button's position. The presenter answers with getRankList or
 * onError. getRankList resets the podium, fills up to three slots by removing entries from the
 * front of the list it receives, and gives the rest to the adapter. At the same time, a background
 * search of a copy of that list looks for the current user's entry to show their position. Tapping
 * a podium slot or a list row opens RankListInfoDialog for that entry.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RankListBean;
import com.ralratro.app.growthpie.dialog.RankListInfoDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.RankListAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.LevelRankListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IRankListView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LevelRankListActivity extends BaseActivity<HomeModel, IRankListView, LevelRankListPresenter> implements IRankListView {

  public static void open(Context context) {
    context.startActivity(new Intent(context, LevelRankListActivity.class));
  }

  @Override
  protected int setStatusBarColor() {
    return AppUtils.getIdColor(R.color.color00000000);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_rank_list2;
  }

  private RankListAdapter rankListAdapter;

  @Override
  protected void init() {
    RadioGroup radioGroup = findViewById(R.id.rg_rank_list_title);
    BaseQuickRecyclerView recyclerView = findViewById(R.id.rv_rank_list_container);
    rankListAdapter = new RankListAdapter();
    recyclerView.setAdapter(rankListAdapter);
    // The adapter shows this empty view when it holds no rows, for example after onError clears
    // it.
    recyclerView.setEmptyView(findViewById(R.id.etv_rank_list_empty));
    rankListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<RankListBean.DataBean>() {
      @Override
      public void onItemClick(View view, RankListBean.DataBean dataBean, int position) {
        LevelRankListActivity.this.showInfoDialog(dataBean);
      }
    });
    ViewUtils.setViewTopStatusBarsHeight(this, radioGroup);
    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
    radioButton.setChecked(true);
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int i) {
        showLoadingDialog();
        // The child index of the checked button is the ranking index sent to the presenter; for
        // example, checking the third child requests index 2.
        View radioButton = radioGroup.findViewById(i);
        int index = radioGroup.indexOfChild(radioButton);
        presenter.getRankList(index);
      }
    });
    //加载本地用户头像
    GlideUtils.loadWithActivity(Constants.avatar, this, R.drawable.default_img, findViewById(R.id.iv_rank_list_my_header));
    // No loading dialog is shown for this first request, but the closeLoadingDialog calls in the
    // callbacks still run.
    presenter.getRankList(0);
  }

  @Override
  public void onError(Throwable e) {
    // Empties both the list and the podium so the data from an earlier tab is not left on screen
    // after a failed switch.
    closeLoadingDialog();
    rankListAdapter.clear();
    clearTop3();
  }

  /**
   * Passing -1 to the three icon setters hides their icons, because they only show a view when
   * level > 0. Removing the click listeners stops an empty slot from opening a dialog with stale
   * data.
   */
  private void clearTop3() {
    setText(R.id.tv_rank_list_badge_first_name, "");
    setText(R.id.tv_rank_list_badge_first_level, "");
    setPowerLevel(R.id.iv_rank_list_badge_first_power, -1);
    setTaskTalent(R.id.iv_rank_list_badge_first_task, -1);
    setLevelTalent(R.id.iv_rank_list_badge_first_level, -1);
    setText(R.id.tv_rank_list_badge_second_name, "");
    setText(R.id.tv_rank_list_badge_second_level, "");
    setPowerLevel(R.id.iv_rank_list_badge_second_power, -1);
    setTaskTalent(R.id.iv_rank_list_badge_second_task, -1);
    setLevelTalent(R.id.iv_rank_list_badge_second_level, -1);
    setText(R.id.tv_rank_list_badge_third_name, "");
    setText(R.id.tv_rank_list_badge_third_level, "");
    setPowerLevel(R.id.iv_rank_list_badge_third_power, -1);
    setTaskTalent(R.id.iv_rank_list_badge_third_task, -1);
    setLevelTalent(R.id.iv_rank_list_badge_third_level, -1);

    ((CircleCornerImageView) findViewById(R.id.iv_rank_list_badge_first_avatar)).setImageDrawable(null);
    ((CircleCornerImageView) findViewById(R.id.iv_rank_list_badge_second_avatar)).setImageDrawable(null);
    ((CircleCornerImageView) findViewById(R.id.iv_rank_list_badge_third_avatar)).setImageDrawable(null);
    findViewById(R.id.ll_rank_list_first).setOnClickListener(null);
    findViewById(R.id.ll_rank_list_second).setOnClickListener(null);
    findViewById(R.id.ll_rank_list_third).setOnClickListener(null);
  }

  /**
   * Levels 1 to 5 choose the matching energy drawable, for example 3 gives energy_talent_three.
   * Any other value leaves the drawable at 0 and hides the view.
   */
  private void setPowerLevel(int viewId, int level) {
    int levelDrawable = 0;
    ImageView imageView = findViewById(viewId);
    switch (level) {
      case 1:
        levelDrawable = R.drawable.energy_talent_one;
        break;
      case 2:
        levelDrawable = R.drawable.energy_talent_two;
        break;
      case 3:
        levelDrawable = R.drawable.energy_talent_three;
        break;
      case 4:
        levelDrawable = R.drawable.energy_talent_four;
        break;
      case 5:
        levelDrawable = R.drawable.energy_talent_five;
        break;
    }
    GlideUtils.loadWithActivity(levelDrawable, this, imageView);
    ViewUtils.setVisible(imageView, level > 0);
  }

  /**
   * Works the same way as setPowerLevel but with the task drawables: only levels 1 to 5 make the
   * icon visible.
   */
  private void setTaskTalent(int viewId, int level) {
    int levelDrawable = 0;
    ImageView imageView = findViewById(viewId);
    switch (level) {
      case 1:
        levelDrawable = R.drawable.task_talent_one;
        break;
      case 2:
        levelDrawable = R.drawable.task_talent_two;
        break;
      case 3:
        levelDrawable = R.drawable.task_talent_three;
        break;
      case 4:
        levelDrawable = R.drawable.task_talent_four;
        break;
      case 5:
        levelDrawable = R.drawable.task_talent_five;
        break;
    }
    GlideUtils.loadWithActivity(levelDrawable, this, imageView);
    ViewUtils.setVisible(imageView, level > 0);
  }

  /**
   * Works the same way as setPowerLevel but with the level drawables.
   */
  private void setLevelTalent(int viewId, int level) {
    int levelDrawable = 0;
    ImageView imageView = findViewById(viewId);
    switch (level) {
      case 1:
        levelDrawable = R.drawable.level_talent_one;
        break;
      case 2:
        levelDrawable = R.drawable.level_talent_two;
        break;
      case 3:
        levelDrawable = R.drawable.level_talent_three;
        break;
      case 4:
        levelDrawable = R.drawable.level_talent_four;
        break;
      case 5:
        levelDrawable = R.drawable.level_talent_five;
        break;
    }
    GlideUtils.loadWithActivity(levelDrawable, this, imageView);
    ViewUtils.setVisible(imageView, level > 0);
  }

  @Override
  public void getRankList(List<RankListBean.DataBean> dataBeans) {
    // Resets everything first, so a shorter result does not leave podium slots from the previous
    // ranking. The position text reads "no rank" unless the user search below replaces it.
    rankListAdapter.clear();
    clearTop3();
    setText(R.id.tv_rank_list_position, AppUtils.getIdString(R.string.no_has_rank));
    if (dataBeans != null && dataBeans.size() > 0) {
      // search a copy, since the top entries are removed from dataBeans below
      Observable.just(new ArrayList<>(dataBeans))
          .subscribeOn(Schedulers.io())
          .map(new Function<List<RankListBean.DataBean>, RankListBean.DataBean>() {
            @Override
            public RankListBean.DataBean apply(List<RankListBean.DataBean> dataBeans) throws Exception {
              // A linear search that matches on Constants.UserId. When no entry matches, it
              // returns a new DataBean, and the consumer only writes the position when that bean's
              // sn is non-zero.
              for (int i = 0; i < dataBeans.size(); i++) {
                RankListBean.DataBean dataBean = dataBeans.get(i);
                if (dataBean.getId() == Constants.UserId) {
                  return dataBean;
                }
              }
              return new RankListBean.DataBean();
            }
          }).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<RankListBean.DataBean>() {
            @Override
            public void accept(RankListBean.DataBean dataBean) throws Exception {
              // This runs on the main thread after the podium and list have been filled, so the
              // position text may update a moment later than the rest of the screen.
              if (dataBean.getSn() != 0) {
                setText(R.id.tv_rank_list_position, String.valueOf(dataBean.getSn()));
              }
            }
          });

      CircleCornerImageView imageView = findViewById(R.id.iv_rank_list_badge_first_avatar);
      // Kept in a local variable so the click listener below captures the first-place entry
      // itself, not whatever sits at index 0 after the list is shifted.
      RankListBean.DataBean dataBean = dataBeans.get(0);
      GlideUtils.loadWithActivity(dataBean.getAvator(), this, imageView);
      setText(R.id.tv_rank_list_badge_first_name, dataBeans.get(0).getUsername());
      setText(R.id.tv_rank_list_badge_first_level, "Lv." + dataBeans.get(0).getMember_level());
      setPowerLevel(R.id.iv_rank_list_badge_first_power, dataBeans.get(0).getEnegry_talent());
      setTaskTalent(R.id.iv_rank_list_badge_first_task, dataBeans.get(0).getTask_talent());
      setLevelTalent(R.id.iv_rank_list_badge_first_level, dataBeans.get(0).getLevel_talent());
      ViewUtils.setOnClickListener(findViewById(R.id.ll_rank_list_first), new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showInfoDialog(dataBean);
        }
      });
      // Removing the head moves the next entry to index 0, which is why each podium slot reads
      // get(0).
      dataBeans.remove(0);
      // The second slot fills whenever an entry remains. With 2 entries, both go on the podium.
      // With 3, all three go on the podium. With 4, three go on the podium and one in the list.
      if (dataBeans.size() > 0) {
        imageView = findViewById(R.id.iv_rank_list_badge_second_avatar);
        GlideUtils.loadWithActivity(dataBeans.get(0).getAvator(), this, imageView);
        RankListBean.DataBean secondBean = dataBeans.get(0);
        setText(R.id.tv_rank_list_badge_second_name, secondBean.getUsername());
        setText(R.id.tv_rank_list_badge_second_level, "Lv." + dataBeans.get(0).getMember_level());
        setPowerLevel(R.id.iv_rank_list_badge_second_power, dataBeans.get(0).getEnegry_talent());
        setTaskTalent(R.id.iv_rank_list_badge_second_task, dataBeans.get(0).getTask_talent());
        setLevelTalent(R.id.iv_rank_list_badge_second_level, dataBeans.get(0).getLevel_talent());
        ViewUtils.setOnClickListener(findViewById(R.id.ll_rank_list_second), new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            showInfoDialog(secondBean);
          }
        });
        dataBeans.remove(0);
        // Same rule again: the third slot fills whenever an entry remains at this point.
        if (dataBeans.size() > 0) {
          imageView = findViewById(R.id.iv_rank_list_badge_third_avatar);
          GlideUtils.loadWithActivity(dataBeans.get(0).getAvator(), this, imageView);
          RankListBean.DataBean thirdBean = dataBeans.get(0);
          setText(R.id.tv_rank_list_badge_third_name, thirdBean.getUsername());
          setText(R.id.tv_rank_list_badge_third_level, "Lv." + dataBeans.get(0).getMember_level());
          setPowerLevel(R.id.iv_rank_list_badge_third_power, dataBeans.get(0).getEnegry_talent());
          setTaskTalent(R.id.iv_rank_list_badge_third_task, dataBeans.get(0).getTask_talent());
          setLevelTalent(R.id.iv_rank_list_badge_third_level, dataBeans.get(0).getLevel_talent());
          ViewUtils.setOnClickListener(findViewById(R.id.ll_rank_list_third), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              showInfoDialog(thirdBean);
            }
          });
          dataBeans.remove(0);
        }
      }
      // The list being passed in is the caller's own list with up to three podium entries removed.
      // For example, 5 entries leave 2 rows.
      rankListAdapter.update(dataBeans);
    } else {
      clearTop3();
    }
    // Closes the dialog opened by a tab change; on the first load there is none to close.
    closeLoadingDialog();
  }

  /**
   * A new dialog is built for each tap and filled with the tapped entry's data.
   */
  private void showInfoDialog(RankListBean.DataBean dataBean) {
    RankListInfoDialog dialog = new RankListInfoDialog();
    dialog.setViewData(dataBean);
    dialog.show();
  }

  @Override
  public void onComplete() {

  }

  @Override
  public IRankListView createView() {
    return this;
  }
}

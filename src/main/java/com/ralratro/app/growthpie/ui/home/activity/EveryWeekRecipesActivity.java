/*
 * Shows this week's recipes day by day. init builds a seven-day date strip from Sunday to Saturday
 * of the current week and requests today's menu. Tapping a day requests that day's menu by its
 * index. Requests are sent only when Constants.SCHOOLTYPE is not -1. The presenter answers through
 * getEveryWeekRecipes, which turns each non-empty meal into one section and refills the content
 * adapter; onComplete closes the loading dialog.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.EveryWeekRecipesBean;
import com.ralratro.app.growthpie.bean.EveryWeekRecipesContentBean;
import com.ralratro.app.growthpie.bean.EveryWeekRecipesDateBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.EveryWeekRecipesDateAdapter;
import com.ralratro.app.growthpie.ui.adapter.FoodContentAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.EveryWeekRecipesPresenter;
import com.ralratro.app.growthpie.ui.home.view.IEveryWeekRecipesView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 每周食谱
 */
public class EveryWeekRecipesActivity extends BaseActivity<HomeModel, IEveryWeekRecipesView, EveryWeekRecipesPresenter> implements IEveryWeekRecipesView {

    /**
     * Seven entries, one per day starting Sunday. The position in this list is also the day index
     * sent to the server.
     */
    private List<EveryWeekRecipesDateBean> dateBeanList = new ArrayList<>();
    private EveryWeekRecipesDateAdapter dateAdapter;
    private FoodContentAdapter contentAdapter;
    /**
     * Rebuilt on each response, with one entry per meal that has dishes.
     */
    private List<EveryWeekRecipesContentBean> contentList = new ArrayList<>();

    public static void open(Context context) {
        Intent intent = new Intent(context, EveryWeekRecipesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_every_week_recipes;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.home_jdss_menu_recipes);

        // Content is set up before initDate because initDate already sends the first request.
        initContent();

        BaseQuickRecyclerView dateRv = findViewById(R.id.rv_every_week_recipes_date);
        dateRv.setAdapter(dateAdapter = new EveryWeekRecipesDateAdapter());

        Calendar calendar = DateUtils.getCurrentCalendar();
        initDate(calendar);
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<EveryWeekRecipesDateBean>() {
            @Override
            public void onItemClick(View itemView, EveryWeekRecipesDateBean everyWeekRecipesDateBean, int position) {
                dateAdapter.swapIndex(position);
                // The loading dialog is shown only when a request will really be sent, since
                // onComplete is what closes it.
                if (Constants.SCHOOLTYPE != -1) {
                    showLoadingDialog();
                }
                // The strip starts on Sunday, so the position equals the day index: 0 for Sunday
                // through 6 for Saturday.
                initRecipes(position);
            }
        });
    }

    @Override
    public IEveryWeekRecipesView createView() {
        return this;
    }

    private void initContent() {
        BaseQuickRecyclerView contentRv = findViewById(R.id.rv_every_week_recipes_content);
        contentRv.setAdapter(contentAdapter = new FoodContentAdapter());
        contentRv.setEmptyView(findViewById(R.id.etv_every_week_recipes_empty));
    }

    private void initDate(Calendar calendar) {
        dateBeanList.clear();
        long currentTimeStamp = calendar.getTimeInMillis();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week is 0 to 6. Wednesday gives
        // 4 - 1 = 3.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if(week<0){
            week = 0;
        }
        initRecipes(week);
        // Steps back to Sunday at the same clock time; for Wednesday that is 3 * 86,400,000 ms
        // earlier. The largest step, 6 days, is 518,400,000 ms and still fits in an int before it
        // widens to long.
        long startTimeStamp = currentTimeStamp - week * 24 * 60 * 60 * 1000;
        // Adds seven entries one day apart, so the strip covers Sunday to Saturday of the current
        // week.
        for (int i = 0; i < 7; i++) {
            EveryWeekRecipesDateBean everyWeekRecipesDateBean = new EveryWeekRecipesDateBean();
            everyWeekRecipesDateBean.setTime(startTimeStamp);
            dateBeanList.add(everyWeekRecipesDateBean);

            startTimeStamp += 24 * 60 * 60 * 1000;
        }

        dateAdapter.update(dateBeanList);
    }

    private void initRecipes(int week) {
        // -1 means no school type is set; then no request is sent and the content stays as it was.
        int schoolType = Constants.SCHOOLTYPE;
        if (schoolType != -1) {
            presenter.getEveryWeekRecipes(schoolType, week);
        }
    }

    @Override
    public void onComplete() {

        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void getEveryWeekRecipes(EveryWeekRecipesBean data) {
        // Cleared first so sections from the previous day never mix with the new ones.
        contentList.clear();
        EveryWeekRecipesBean.DataBean dataBean = data.getData();
        if (dataBean == null) {
            contentAdapter.clear();
            return;
        }
        // A meal becomes a section only when its list is non-null and non-empty. Sections keep
        // this fixed order: breakfast, morning extra meal, lunch, lunch extra meal, dinner, dinner
        // extra meal.
        if (dataBean.getBreakfast()!=null&&dataBean.getBreakfast().size() > 0) {
            convertItem("早餐", dataBean.getBreakfast());
        }
        if (dataBean.getBreakfast_j()!=null&&dataBean.getBreakfast_j().size() > 0) {
            convertItem("早加餐", dataBean.getBreakfast_j());
        }
        if (dataBean.getLunch()!=null&&dataBean.getLunch().size() > 0) {
            convertItem("午餐", dataBean.getLunch());
        }
        if (dataBean.getLunch_j()!=null&&dataBean.getLunch_j().size() > 0) {
            convertItem("午加餐", dataBean.getLunch_j());
        }
        if (dataBean.getDinner()!=null&&dataBean.getDinner().size() > 0) {
            convertItem("晚餐", dataBean.getDinner());
        }
        if (dataBean.getDinner_j()!=null&&dataBean.getDinner_j().size() > 0) {
            convertItem("晚加餐", dataBean.getDinner_j());
        }
        // Cleared even when there are no sections, so the previous day's dishes are not left on
        // screen.
        contentAdapter.clear();
        if (contentList.size() > 0) {
            contentAdapter.update(contentList);
        }
    }

    /**
     * All six meal lists use the BreakfastBean item type, so one converter serves every section.
     */
    private void convertItem(String type, List<EveryWeekRecipesBean.DataBean.BreakfastBean> breakfastBeanList) {
        List<EveryWeekRecipesContentBean.EveryWeekRecipesContent> contentBeans = new ArrayList<>();
        List<String> imgUrlList = new ArrayList<>();
        // No scheduler is set, so map and subscribe run synchronously. Both lists are complete
        // before the section is built below.
        Observable.fromIterable(breakfastBeanList).map(new Function<EveryWeekRecipesBean.DataBean.BreakfastBean, EveryWeekRecipesContentBean.EveryWeekRecipesContent>() {
            @Override
            public EveryWeekRecipesContentBean.EveryWeekRecipesContent apply(EveryWeekRecipesBean.DataBean.BreakfastBean breakfastBean) throws Exception {
                EveryWeekRecipesContentBean.EveryWeekRecipesContent contentBean = new EveryWeekRecipesContentBean.EveryWeekRecipesContent();
                contentBean.setBook_id(breakfastBean.getBook_id());
                contentBean.setDishes_name(breakfastBean.getDishes_name());
                contentBean.setTotalWeight(breakfastBean.getTotalWeight());
                contentBean.setImg_url(breakfastBean.getImg_url());
                // Only non-empty image URLs are collected, so the image list can be shorter than
                // the dish list.
                if (!TextUtils.isEmpty(breakfastBean.getImg_url())) {
                    imgUrlList.add(breakfastBean.getImg_url());
                }
                // Copies into new lists. getTotalEnergyText and getFoodPortion must not return
                // null, or the ArrayList constructor throws NullPointerException.
                contentBean.setTotalEnergyText(new ArrayList<>(breakfastBean.getTotalEnergyText()));
                contentBean.setFoodPortion(new ArrayList<>(breakfastBean.getFoodPortion()));
                return contentBean;
            }
        }).subscribe(new Consumer<EveryWeekRecipesContentBean.EveryWeekRecipesContent>() {
            @Override
            public void accept(EveryWeekRecipesContentBean.EveryWeekRecipesContent everyWeekRecipesContent) throws Exception {
                contentBeans.add(everyWeekRecipesContent);
            }
        });

        EveryWeekRecipesContentBean contentBean = new EveryWeekRecipesContentBean();

        contentBean.setType(type);
        contentBean.setContentList(contentBeans);
        contentBean.setImgUrlList(imgUrlList);
        contentList.add(contentBean);
    }


}

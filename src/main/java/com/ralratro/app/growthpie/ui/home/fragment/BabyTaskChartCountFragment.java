/*
 * Shows count charts for one baby task category, as pages with a tab strip above them. newInstance
 * stores the category type, student id and school type as arguments. initWidget hands the student
 * id and school type to the presenter and picks the tab titles for categories 1 to 4. Tapping a
 * tab switches the page and requests that tab's chart, and lazy load requests the first chart.
 * Each result arrives in getDataList, which fills the count view of the page shown at that moment
 * and picks a unit from the category and the page.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ralratro.app.common.adapter.BaseViewPagerAdapter;
import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BabyTaskChartCountBean;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.BabyTaskChartCountPresenter;
import com.ralratro.app.growthpie.widget.ScrollViewPager;
import com.ralratro.app.growthpie.widget.countview.FeedRecordCountView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class BabyTaskChartCountFragment extends BaseFragment<BabyTaskModel, IDataListView<BabyTaskChartCountBean.DataBean>,
        BabyTaskChartCountPresenter> implements IDataListView<BabyTaskChartCountBean.DataBean> {

    /**
     * Tab strip drawn by the MagicIndicator library and bound to containerVp.
     */
    private MagicIndicator menuFl;
    private ScrollViewPager containerVp;

    /**
     * Holds the two pages inflated in initMenu, at positions 0 and 1.
     */
    private BaseViewPagerAdapter mAdapter;
    /**
     * Tab titles, chosen from categoryType in initWidget; their count sets the number of tabs.
     */
    private String[] menuArray = null;
    /**
     * Category from the arguments. It picks the titles, goes with every chart request, and picks
     * the unit in getDataList.
     */
    private int categoryType;

    public static BabyTaskChartCountFragment newInstance(int categoryType, int studentId, int schoolType) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryType", categoryType);
        bundle.putInt("stuId", studentId);
        bundle.putInt("schoolType", schoolType);
        BabyTaskChartCountFragment fragment = new BabyTaskChartCountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_task_chart_count;
    }

    @Override
    public void initWidget() {
        menuFl = (MagicIndicator) findViewById(R.id.fl_baby_task_chart_count_menu);
        // getArguments is used without a null check, so the fragment is expected to come from
        // newInstance.
        presenter.setStuIdAndSchoolType(getArguments().getInt("stuId"), getArguments().getInt("schoolType"));
        categoryType = getArguments().getInt("categoryType");
        // Each category from 1 to 4 maps to its own title array; any other value leaves menuArray
        // unset.
        if (categoryType == 1) {
            menuArray = AppUtils.getIdArray(R.array.chart_count_feed_milk);
        } else if (categoryType == 2) {
            menuArray = AppUtils.getIdArray(R.array.chart_count_potbellied);
        } else if (categoryType == 3) {
            menuArray = AppUtils.getIdArray(R.array.chart_count_sleep);
        } else if (categoryType == 4) {
            menuArray = AppUtils.getIdArray(R.array.chart_count_expressing_milk);
        }
        initMenu();
    }

    private void initMenu() {
        containerVp = (ScrollViewPager) findViewById(R.id.vp_baby_task_chart_count_container);
        // Both pages come from the same layout, so getDataList can find the count view by one id
        // in whichever page is current.
        mAdapter = new BaseViewPagerAdapter(
                LayoutInflater.from(getContext()).inflate(R.layout.adapter_baby_task_chart_count, null),
                LayoutInflater.from(getContext()).inflate(R.layout.adapter_baby_task_chart_count, null));
        containerVp.setAdapter(mAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, titles keep their natural width instead of sharing the strip
        // equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return menuArray.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(menuArray[index]);
                simplePagerTitleView.setTextSize(11f);
                simplePagerTitleView.setSelectedColor(AppUtils.getIdColor(R.color.colorCC649B));
                simplePagerTitleView.setNormalColor(AppUtils.getIdColor(R.color.color999999));
                ViewUtils.setOnClickListener(simplePagerTitleView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The page is switched before the request because getDataList reads
                        // getCurrentItem to decide which page receives the data.
                        containerVp.setCurrentItem(index);
                        showLoadingDialog();
                        // chart types on the server are 1-based
                        presenter.getBabyTaskChartCount(categoryType, index + 1);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(AppUtils.getIdColor(R.color.colorCC649B));
                linePagerIndicator.setLineWidth(AppUtils.getIdDimenOfPx(R.dimen.dp20));
                linePagerIndicator.setLineHeight(AppUtils.getIdDimenOfPx(R.dimen.dp3));
                linePagerIndicator.setRoundRadius(AppUtils.getIdDimenOfPx(R.dimen.dp2));
                linePagerIndicator.setYOffset(AppUtils.getIdDimenOfPx(R.dimen.dp5));
                // MODE_EXACTLY draws the line at the fixed 20dp width set above, not at the
                // title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return linePagerIndicator;
            }
        });
        menuFl.setNavigator(commonNavigator);
        // Keeps the indicator position in step with the pager's page changes.
        ViewPagerHelper.bind(menuFl, containerVp);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onLazyLoad() {
        // Requests chart 1, which matches page 0, the page shown at start.
        presenter.getBabyTaskChartCount(categoryType, 1);
    }

    @Override
    public void getDataList(List<BabyTaskChartCountBean.DataBean> dataList) {
        // The data goes to whichever page is current when the answer arrives.
        FeedRecordCountView countView = (FeedRecordCountView) mAdapter.getItem(containerVp.getCurrentItem())
                .findViewById(R.id.cv_baby_task_chart_count_container);
        countView.setData(dataList);
        int position = containerVp.getCurrentItem();
        // Starts as "ml", which any category outside 1 to 4 keeps. Categories 1 and 4 use the
        // count string on page 0 and "ml" on page 1, category 2 always uses the count string, and
        // category 3 uses "h". For example, category 1 on page 1 gives "ml".
        String unit = "ml";
        if (categoryType == 1) {
            unit = position == 0 ? AppUtils.getIdString(R.string.lucky_free_count_end) : "ml";
        } else if (categoryType == 2) {
            unit = AppUtils.getIdString(R.string.lucky_free_count_end);
        } else if (categoryType == 3) {
            unit = "h";
        } else if (categoryType == 4) {
            unit = position == 0 ? AppUtils.getIdString(R.string.lucky_free_count_end) : "ml";
        }
        countView.setUnit(unit);
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        // A failed request only dismisses the loading dialog; the current page keeps its old data.
        closeLoadingDialog();
    }

    @Override
    public IDataListView<BabyTaskChartCountBean.DataBean> createView() {
        return this;
    }

}

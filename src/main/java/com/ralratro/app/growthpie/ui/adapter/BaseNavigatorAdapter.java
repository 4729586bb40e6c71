/*
 * Feeds tab titles and a line indicator to a MagicIndicator CommonNavigator. Titles build up in a
 * list through the add methods, and fluent setters change the styling fields. Every setter except
 * the listener one calls notifyDataSetChanged, so the navigator asks for views again using the new
 * values. getTitleView builds one SimplePagerTitleView per title from those fields and sends taps
 * to the OnSwapTitleListener. getIndicator builds the single LinePagerIndicator.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class BaseNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Titles in display order; a title's position in this list is the index passed to getTitleView
     * and to the swap callback.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Default title size; SimplePagerTitleView inherits TextView.setTextSize, which reads a plain
     * float as sp.
     */
    private float textSize = 17;
    private boolean isSelectedBold = true;
    private int selectedColor = AppUtils.getIdColor(R.color.color1677FF);
    private int normalColor = AppUtils.getIdColor(R.color.color333333);
    /**
     * May stay null, and taps on titles then do nothing.
     */
    private OnSwapTitleListener onSwapTitleListener;

    private int indicatorColor = AppUtils.getIdColor(R.color.color1677FF);
    private float indicatorHeight = AppUtils.getIdDimen(R.dimen.dp2);
    private float indicatorRoundRadius = AppUtils.getIdDimen(R.dimen.dp1);
    /**
     * The offsets are passed unchanged to LinePagerIndicator; the defaults are read from dimension
     * resources when the adapter is created.
     */
    private float yOffset = AppUtils.getIdDimen(R.dimen.dp8);
    private float xOffset = 0;

    public BaseNavigatorAdapter add(String data) {
        dataList.add(data);
        notifyDataSetChanged();
        return this;
    }

    public BaseNavigatorAdapter add(Collection<String> datas) {
        dataList.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    /**
     * With no arguments nothing is added, but the navigator is still told to refresh.
     */
    public BaseNavigatorAdapter add(String... datas) {
        dataList.addAll(Arrays.asList(datas));
        notifyDataSetChanged();
        return this;
    }

    public BaseNavigatorAdapter setTextSize(float textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
        return this;
    }

    public BaseNavigatorAdapter setSelectedBold(boolean selectedBold) {
        isSelectedBold = selectedBold;
        notifyDataSetChanged();
        return this;
    }

    public BaseNavigatorAdapter setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        notifyDataSetChanged();
        return this;
    }

    public BaseNavigatorAdapter setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        notifyDataSetChanged();
        return this;
    }

    /**
     * No refresh is needed here because each title's click handler reads this field when tapped,
     * not when the view is built.
     */
    public BaseNavigatorAdapter setOnSwapTitleListener(OnSwapTitleListener onSwapTitleListener) {
        this.onSwapTitleListener = onSwapTitleListener;
        return this;
    }

    public BaseNavigatorAdapter setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        notifyDataSetChanged();
        return this;
    }

    public BaseNavigatorAdapter setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        notifyDataSetChanged();
        return this;
    }

    public BaseNavigatorAdapter setIndicatorRoundRadius(float indicatorRoundRadius) {
        this.indicatorRoundRadius = indicatorRoundRadius;
        notifyDataSetChanged();
        return this;
    }

    public BaseNavigatorAdapter setyOffset(float yOffset) {
        this.yOffset = yOffset;
        notifyDataSetChanged();
        return this;
    }

    public BaseNavigatorAdapter setxOffset(float xOffset) {
        this.xOffset = xOffset;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView titleText = new SimplePagerTitleView(context);
        titleText.setText(dataList.get(index));
        titleText.setTextSize(textSize);
        titleText.setSelectedBold(isSelectedBold);
        titleText.setSelectedColor(selectedColor);
        titleText.setNormalColor(normalColor);

        // index is captured per view, so a tap on the third title reports 2 to the listener.
        ViewUtils.setOnClickListener(titleText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSwapTitleListener != null) {
                    onSwapTitleListener.onSwap(context, index);
                }
            }
        });
        titleText.setBackgroundResource(R.drawable.ripple_cccccc);
        return titleText;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(indicatorColor);
        indicator.setLineHeight(indicatorHeight);
        indicator.setRoundRadius(indicatorRoundRadius);
        indicator.setYOffset(yOffset);
        indicator.setXOffset(xOffset);
        // Wrap-content mode sizes the line to the title's content width instead of the whole tab.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        return indicator;
    }

    //点击标题的回调
    public interface OnSwapTitleListener {
        /**
         * Receives the context of the tapped title view and that title's position in the list.
         */
        void onSwap(Context context, int index);
    }
}

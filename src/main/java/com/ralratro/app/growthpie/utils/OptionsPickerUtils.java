/*
 * Builds and shows a two-level option picker with the pickerview library, styled from the app's
 * strings and colors. The first column comes from options1Items, and options2Items.get(i) supplies
 * the second-column choices under first-column item i. On confirm the chosen positions are stored
 * in oneIndex and twoIndex and passed to the listener. Since setSelectOptions reads those fields
 * when the dialog is built, showing the dialog again from the same instance starts at the last
 * confirmed selection.
 */
package com.ralratro.app.growthpie.utils;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HelperStudentInfoListBean;

import java.util.ArrayList;
import java.util.List;

public final class OptionsPickerUtils {


    /**
     * Last confirmed positions, starting at 0 and 0, used as the preselected item next time the
     * dialog is built.
     */
    private int oneIndex = 0, twoIndex = 0;
    private OnSelectedCityListener onSelectedCityListener;

    public OptionsPickerUtils setCurrentCheckedItem(int oneIndex, int twoIndex) {
        return this;
    }

    /**
     * Optional; with no listener the picker still records the chosen positions.
     */
    public OptionsPickerUtils setOnSelectedCityListener(OnSelectedCityListener onSelectedCityListener) {
        this.onSelectedCityListener = onSelectedCityListener;
        return this;
    }

    /**
     * options1Items is a raw List, so any item type is accepted; options2Items needs one inner
     * list per first-column item for the second column to fill.
     */
    public OptionsPickerUtils showChooseDialog(Context context, List options1Items, ArrayList<ArrayList<HelperStudentInfoListBean.HelperStudentInfo>> options2Items) {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                oneIndex = options1;
                twoIndex = options2;
                if (onSelectedCityListener != null) {
                    onSelectedCityListener.onSelected(options1, options2);
                }
            }
        })
                .setSubmitText(AppUtils.getIdString(R.string.confirm))//确定按钮文字
                .setCancelText(AppUtils.getIdString(R.string.cancel))//取消按钮文字
                .setDividerColor(AppUtils.getIdColor(R.color.colorEEEEEE))
                .setTextColorCenter(AppUtils.getIdColor(R.color.color333333)) //设置选中项文字颜色
                .setSubmitColor(AppUtils.getIdColor(R.color.color0267CF))
                .setBgColor(AppUtils.getIdColor(R.color.colorFFFFFF))
                .setTitleBgColor(AppUtils.getIdColor(R.color.colorFFFFFF))
                .setSubCalSize(15)
                .setCancelColor(AppUtils.getIdColor(R.color.color999999))
                .setContentTextSize(19)
                .setSelectOptions(oneIndex, twoIndex)  //设置默认选中项
                .build();
        // Setting two lists makes this a linked two-level picker rather than a single column.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
        return this;
    }


    /**
     * Receives the first-column and second-column positions, for example (2, 0) for the first
     * child of the third parent.
     */
    public interface OnSelectedCityListener {
        void onSelected(int postion, int secondPosition);
    }
}

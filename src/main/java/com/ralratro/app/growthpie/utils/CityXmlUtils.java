/*
 * Adds a three-level province/city/county picker on top of CityXmlReader. When parsing finishes,
 * readFinish builds nested city and county lists that run parallel to the province list, which is
 * the shape OptionsPickerView's linked mode takes. showChooseAreaDialog opens the picker at the
 * remembered indices, and on confirm it stores the three indices and passes the chosen beans to
 * OnSelectedCityListener. setCurrentCheckedItem presets the indices by matching names, and the id
 * getters read ids at the stored indices. Until read() has finished, mCityList is empty and the
 * public methods return early or give "".
 */
package com.ralratro.app.growthpie.utils;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析city.xml res/xml/city.xml
 * 不要忘记调用 {@link #read()} 方法
 */
public final class CityXmlUtils extends CityXmlReader {

    /**
     * city or area is null when the chosen province has no cities or the chosen city has no
     * counties.
     */
    public interface OnSelectedCityListener {

        /**
         * onSelected
         *
         * @param province
         * @param city
         * @param area
         */
        void onSelected(Province.ProvinceBean province, Province.ProvinceBean.CityBean city, Province.ProvinceBean.CityBean.CountryBean area);

    }

    /**
     * 设置选择 省市区 监听器
     *
     * @param onSelectedCityListener
     */
    public CityXmlUtils setOnSelectedCityListener(OnSelectedCityListener onSelectedCityListener) {
        this.onSelectedCityListener = onSelectedCityListener;
        return this;
    }

    private OnSelectedCityListener onSelectedCityListener;

    /**
     * Indices of the current selection, all starting at 0. Both the picker's confirm and
     * setCurrentCheckedItem update them, and they seed the picker's default selection and the id
     * getters.
     */
    private int provinceSelectedIndex = 0;
    private int citySelectedIndex = 0;
    private int areaSelectedIndex = 0;

    /**
     * mCityList.get(i) holds the cities of province i.
     */
    private ArrayList<ArrayList<Province.ProvinceBean.CityBean>> mCityList = new ArrayList<>();
    /**
     * mAreaList.get(i).get(j) holds the counties of city j of province i, so
     * mAreaList.get(2).get(0) is the counties of the third province's first city.
     */
    private ArrayList<ArrayList<ArrayList<Province.ProvinceBean.CityBean.CountryBean>>> mAreaList = new ArrayList<>();

    /**
     * The size check keeps the lists from being built twice.
     */
    @Override
    protected void readFinish() {
        // 读取完成
        if (mCityList.size() == 0) {
            // 添加城市数据
            for (int i = 0; i < getProvince().getProvince().size(); i++) {
                // 该省的城市列表（第二极）
                ArrayList<Province.ProvinceBean.CityBean> cityList = new ArrayList<>();
                // 该省的所有地区列表（第三极)
                ArrayList<ArrayList<Province.ProvinceBean.CityBean.CountryBean>> province_AreaList = new ArrayList<>();

                for (int j = 0; j < getProvince().getProvince().get(i).getCity().size(); j++) {
                    // 该城市的所有地区列表
                    Province.ProvinceBean.CityBean city = getProvince().getProvince().get(i).getCity().get(j);
                    cityList.add(city);
                    // Each city's counties are copied into a new list, so the picker holds its own
                    // list.
                    province_AreaList.add(new ArrayList<>(city.getCountry()));
                }
                mCityList.add(cityList);
                mAreaList.add(province_AreaList);
            }
        }
    }

    /**
     * 展示选择地区 对话框
     *
     * @param context
     * @return
     */
    public CityXmlUtils showChooseAreaDialog(Context context) {
        // Before parsing has finished, shows a tip instead of an empty picker.
        if (mCityList.size() == 0) {
            ToastUtils.show(R.string.tip_null_city);
            return this;
        }
        OptionsPickerView thirdLinkagePickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // 返回的分别是三个级别的选中位置
                provinceSelectedIndex = options1;
                citySelectedIndex = options2;
                areaSelectedIndex = options3;
                // 省
                Province.ProvinceBean provinceBean = null;
                // Each level is checked for emptiness, so a province without cities yields a null
                // city and county rather than an index error.
                if (getProvince().getProvince().size() > 0) {
                    provinceBean = getProvince().getProvince().get(options1);
                }
                // 城市
                Province.ProvinceBean.CityBean cityBean = null;
                if (mCityList.size() > 0) {
                    if (mCityList.get(options1).size() > 0) {
                        cityBean = mCityList.get(options1).get(options2);
                    }
                }
                // 地区
                Province.ProvinceBean.CityBean.CountryBean countryBean = null;
                if (mAreaList.size() > 0) {
                    if (mAreaList.get(options1).size() > 0) {
                        if (mAreaList.get(options1).get(options2).size() > 0) {
                            countryBean = mAreaList.get(options1).get(options2).get(options3);
                        }
                    }
                }

                if (onSelectedCityListener != null) {
                    onSelectedCityListener.onSelected(provinceBean, cityBean, countryBean);
                }
            }
        })
                .setSubmitText(AppUtils.getIdString(R.string.confirm))
                .setCancelText(AppUtils.getIdString(R.string.cancel))
                .setDividerColor(AppUtils.getIdColor(R.color.colorEEEEEE))// 分割线颜色
                .setTextColorCenter(AppUtils.getIdColor(R.color.color333333))// 选中项文字颜色
                .setSubmitColor(AppUtils.getIdColor(R.color.color0267CF))// 确定按钮颜色
                .setBgColor(AppUtils.getIdColor(R.color.colorFFFFFF))//背景颜色
                .setTitleBgColor(AppUtils.getIdColor(R.color.colorFFFFFF))// 顶部标题栏背景颜色
                .setSubCalSize(15)// 确定和取消文字大小
                .setCancelColor(AppUtils.getIdColor(R.color.color999999))// 取消按钮颜色
                .setContentTextSize(19)// 中间文字大小
                .setSelectOptions(provinceSelectedIndex, citySelectedIndex, areaSelectedIndex)// 默认选中项
                .build();
        // 三级联动效果
        thirdLinkagePickerView.setPicker(getProvince().getProvince(), mCityList, mAreaList);
        // The province list and the two nested lists link the columns, so changing the province
        // swaps the city and county columns to that province's entries.
        thirdLinkagePickerView.show();
        return this;
    }

    /**
     * 设置当前选取的值
     *
     * @param provinceName 省   为空 则默认选中第一项
     * @param cityName     市   为空 则默认选中第一项
     * @param areaName     区   为空 则默认选中第一项
     */
    public CityXmlUtils setCurrentCheckedItem(final String provinceName, final String cityName, final String areaName) {
        // Does nothing until the data is ready, leaving the indices unchanged.
        if (mCityList.size() == 0) {
            return this;
        }
        // 转换省中的省份名称，得到省位置
        Province.ProvinceBean provinceBean = new Province.ProvinceBean();
        provinceBean.setName(provinceName);
        // compare gives 0 for an unknown name, so a name that does not match selects the first
        // province.
        provinceSelectedIndex = compare(province.getProvince(), provinceBean);
        if (provinceSelectedIndex >= 0) {
            Province.ProvinceBean provinceBean1 = province.getProvince().get(provinceSelectedIndex);
            Province.ProvinceBean.CityBean cityBean = new Province.ProvinceBean.CityBean();
            cityBean.setName(cityName);
            // The city is looked up only within the matched province, and the county only within
            // the matched city.
            citySelectedIndex = compare(provinceBean1.getCity(), cityBean);
            if (citySelectedIndex >= 0) {
                Province.ProvinceBean.CityBean cityBean1 = province.getProvince().get(provinceSelectedIndex).getCity().get(citySelectedIndex);
                Province.ProvinceBean.CityBean.CountryBean countryBean = new Province.ProvinceBean.CityBean.CountryBean();
                countryBean.setName(areaName);
                areaSelectedIndex = compare(cityBean1.getCountry(), countryBean);
                if (areaSelectedIndex < 0) {
                    areaSelectedIndex = 0;
                }
            } else {
                citySelectedIndex = 0;
            }
        } else {
            provinceSelectedIndex = 0;
        }
        return this;
    }

    /**
     * Linear search by display text that returns the first equal index. For example, with texts
     * [A, B, C], a probe of B gives 1, while D or an empty list gives 0.
     */
    private <T extends IPickerViewData> int compare(List<T> dataList, T t) {
        // 遍历查找
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            T province = dataList.get(i);
            if (province.getPickerViewText().equals(t.getPickerViewText())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 返回当前选择的省ID
     *
     * @return
     */
    public String getProvinceId() {
        if (mCityList != null && mCityList.size() > 0) {
            // Reads the province at the index from the last confirm or preset.
            return province.getProvince().get(provinceSelectedIndex).getId();
        }
        return "";
    }

    /**
     * 返回当前选择的城市ID
     *
     * @return
     */
    public String getCityId() {
        // Gives a city id only when the selected province has cities, and "" otherwise.
        if (mCityList != null && mCityList.size() > 0 && mCityList.get(provinceSelectedIndex).size() > 0) {
            return province.getProvince().get(provinceSelectedIndex).getCity().get(citySelectedIndex).getId();
        }
        return "";
    }

    /**
     * 返回当前选择的地区ID
     *
     * @return
     */
    public String getAreaId() {
        // Also requires the selected city to have counties before indexing into them.
        if (mCityList != null && mCityList.size() > 0 && mCityList.get(provinceSelectedIndex).size() > 0
                && mAreaList.get(provinceSelectedIndex).get(citySelectedIndex).size() > 0) {
            return province.getProvince().get(provinceSelectedIndex).getCity().get(citySelectedIndex).getCountry().get(areaSelectedIndex).getId();
        }
        return "";
    }

}

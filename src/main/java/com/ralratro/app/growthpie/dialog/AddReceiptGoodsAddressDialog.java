/*
 * Shows a bottom sheet for picking an address in three levels (province, city and area) from data
 * that CityXmlReader loads. One list adapter is reused for every level. selectedType holds the
 * level being shown (0, 1 or 2), selectedIndexArray maps each level to its chosen index, and the
 * adapter highlights the row whose position matches the entry for the current level. Tapping a row
 * fills that level's label and moves down a level, while tapping the province or city label moves
 * back up. A tap at the area level reports the three chosen beans to OnSelectedAddressListener,
 * and initLocation can preselect a known address once the data has loaded.
 */
package com.ralratro.app.growthpie.dialog;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.interfaces.IPickerViewData;
import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.Province;
import com.ralratro.app.growthpie.utils.CityXmlReader;
import com.ralratro.app.growthpie.widget.MaxShowCountLayoutManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddReceiptGoodsAddressDialog extends BaseDialog {

  private final CityXmlReader mCityXmlReader = new CityXmlReader();

  /**
   * Current level: 0 is province, 1 is city and 2 is area. The adapter and every click handler
   * branch on this value.
   */
  private int selectedType = 0;
  private List<Province.ProvinceBean> provinceList;
  /**
   * Keys are the levels 0 to 2 and values are the chosen index at each level. A key exists only
   * once something writes it, and cover unboxes the value for the current level.
   */
  private SparseArray<Integer> selectedIndexArray;

  private TextView provinceTv;
  private TextView cityTv;
  private TextView areaTv;

  private AddReceiptGoodsAddressAdapter mAddressAdapter;
  private MaxShowCountLayoutManager mLayoutManager;

  private CityXmlReader.OnDataLoadFinishListener onDataLoadFinishListener;
  private OnSelectedAddressListener onSelectedAddressListener;
  private Disposable mDisposable;

  /**
   * Reading starts as soon as the dialog is constructed. The finish callback stores the province
   * list, labels the first province and fills the adapter. It writes to provinceTv and
   * mAddressAdapter, which initView creates, so it relies on initView having run before the load
   * finishes. The external load listener is told only after that.
   */
  public AddReceiptGoodsAddressDialog() {
    mCityXmlReader.setOnDataLoadFinishListener(
        new CityXmlReader.OnDataLoadFinishListener() {
          @Override
          public void onFinish() {
            provinceList = mCityXmlReader.getProvince().getProvince();
            provinceTv.setText(provinceList.get(0).getName());
            mAddressAdapter.update(provinceList);
            if (onDataLoadFinishListener != null) {
              onDataLoadFinishListener.onFinish();
            }
          }
        });
    mCityXmlReader.read();
  }

  /**
   * Lets a caller wait for the data before calling initLocation, which does nothing while
   * provinceList is still null.
   */
  public void setCityLoadFinishListener(CityXmlReader.OnDataLoadFinishListener listener) {
    this.onDataLoadFinishListener = listener;
  }

  /**
   * Searches the loaded data for exact name matches of province, city and area, calling equals on
   * the arguments, so none of them may be null. The search runs on an io thread and the UI update
   * runs on the main thread. The one-element array lets both anonymous callbacks share the match
   * flag. Example: matches at province 3, city 1 and area 4 store {0:3, 1:1, 2:4}, jump to level
   * 2, show that city's areas and scroll to row 4.
   */
  public void initLocation(final String province, final String city, final String area) {
    if (provinceList == null) {
      return;
    }
    final boolean[] matched = {false};
    mDisposable =
        Observable.just(provinceList)
            .subscribeOn(Schedulers.io())
            .doOnNext(
                new Consumer<List<Province.ProvinceBean>>() {
                  @Override
                  public void accept(List<Province.ProvinceBean> list) throws Exception {
                    int provinceListSize = list.size();
                    for (int i = 0; i < provinceListSize; i++) {
                      if (province.equals(list.get(i).getName())) {
                        List<Province.ProvinceBean.CityBean> cityList = list.get(i).getCity();
                        int cityListSize = cityList.size();
                        for (int c = 0; c < cityListSize; c++) {
                          if (city.equals(cityList.get(c).getName())) {
                            List<Province.ProvinceBean.CityBean.CountryBean> countryList = cityList.get(c).getCountry();
                            int countryListSize = countryList.size();
                            for (int a = 0; a < countryListSize; a++) {
                              if (area.equals(countryList.get(a).getName())) {
                                selectedIndexArray.put(0, i);
                                selectedIndexArray.put(1, c);
                                selectedIndexArray.put(2, a);
                                matched[0] = true;
                                return;
                              }
                            }
                            // The city matched but no area did, so no index is changed.
                            return;
                          }
                        }
                        // Only the first province with the given name is searched, so a city miss
                        // leaves the indices and the flag untouched.
                        return;
                      }
                    }
                  }
                })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<List<Province.ProvinceBean>>() {
                  @Override
                  public void accept(List<Province.ProvinceBean> list) throws Exception {
                    // Without a full match nothing on screen changes, and the dialog stays at its
                    // current level.
                    if (!matched[0]) {
                      return;
                    }
                    // Setting level 2 before updating the adapter makes cover highlight the area
                    // row stored under key 2.
                    selectedType = 2;
                    List<Province.ProvinceBean.CityBean.CountryBean> countryList =
                        list.get(selectedIndexArray.get(0))
                            .getCity()
                            .get(selectedIndexArray.get(1))
                            .getCountry();
                    provinceTv.setTextColor(AppUtils.getIdColor(R.color.color333333));
                    cityTv.setTextColor(AppUtils.getIdColor(R.color.color333333));
                    ViewUtils.setVisible(cityTv, true);
                    ViewUtils.setVisible(areaTv, true);
                    provinceTv.setText(provinceList.get(selectedIndexArray.get(0)).getName());
                    cityTv.setText(
                        provinceList
                            .get(selectedIndexArray.get(0))
                            .getCity()
                            .get(selectedIndexArray.get(1))
                            .getPickerViewText());
                    areaTv.setText(
                        countryList.get(selectedIndexArray.get(2)).getName());
                    mAddressAdapter.update(countryList);
                    mLayoutManager.scrollToPosition(selectedIndexArray.get(2));
                  }
                });
  }

  public void setOnSelectedAddressListener(OnSelectedAddressListener onSelectedAddressListener) {
    this.onSelectedAddressListener = onSelectedAddressListener;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_add_receipt_goods_address;
  }

  @Override
  public int getGravity() {
    return Gravity.BOTTOM;
  }

  @Override
  protected boolean isWidthMatchParent() {
    return true;
  }

  @Override
  protected void initView() {
    // Seeding key 0 with 0 matters because cover unboxes selectedIndexArray.get(selectedType).
    // Without it, the first bind at the province level would read null; with it, province row 0
    // starts highlighted.
    selectedIndexArray = new SparseArray<>(3);
    selectedIndexArray.put(0, 0);
    provinceTv = (TextView) findViewById(R.id.tv_dialog_add_receipt_goods_address_province);
    cityTv = (TextView) findViewById(R.id.tv_dialog_add_receipt_goods_address_city);
    areaTv = (TextView) findViewById(R.id.tv_dialog_add_receipt_goods_address_area);
    BaseQuickRecyclerView recyclerView =
        (BaseQuickRecyclerView) findViewById(R.id.rv_dialog_add_receipt_goods_address_container);
    recyclerView.setAdapter(mAddressAdapter = new AddReceiptGoodsAddressAdapter());
    recyclerView.setLayoutManager(
        mLayoutManager =
            new MaxShowCountLayoutManager(
                App.getInstance().getTopActivity(), 5));
    // Going back to the province level resets the city and area indices to 0, hides both lower
    // labels and shows the full province list again. The province index is kept, so its row stays
    // highlighted.
    ViewUtils.setOnClickListener(
        provinceTv,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (selectedType == 0) {
              return;
            }
            selectedType = 0;
            selectedIndexArray.put(1, 0);
            selectedIndexArray.put(2, 0);
            ViewUtils.setVisible(cityTv, false);
            ViewUtils.setVisible(areaTv, false);
            provinceTv.setTextColor(AppUtils.getIdColor(R.color.colorE02020));
            List<Province.ProvinceBean> provinceList =
                mCityXmlReader.getProvince().getProvince();
            mAddressAdapter.update(provinceList);
          }
        });
    // Going back to the city level keeps the province and city indices, resets the area index to
    // 0, hides the area label and lists the cities of the stored province.
    ViewUtils.setOnClickListener(
        cityTv,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (selectedType == 1) {
              return;
            }
            selectedType = 1;
            selectedIndexArray.put(2, 0);
            provinceTv.setTextColor(AppUtils.getIdColor(R.color.color333333));
            cityTv.setTextColor(AppUtils.getIdColor(R.color.colorE02020));
            ViewUtils.setVisible(cityTv, true);
            ViewUtils.setVisible(areaTv, false);
            List<Province.ProvinceBean> provinceList =
                mCityXmlReader.getProvince().getProvince();
            mAddressAdapter.update(provinceList.get(selectedIndexArray.get(0)).getCity());
          }
        });
    ViewUtils.setOnClickListener(
        findViewById(R.id.iv_dialog_add_receipt_goods_address_close),
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
          }
        });
    // Each tap records the index for the current level, resets the level below to 0, fills the
    // labels, loads the next level's list and then advances selectedType. At the area level it
    // moves the highlight and reports the result instead. Example: at level 0, tapping row 4
    // stores {0:4, 1:0} and shows province 4's cities; tapping city 2 stores {1:2, 2:0}; tapping
    // area 3 stores {2:3} and passes province 4, city 2 and area 3 to the listener.
    mAddressAdapter.setOnItemClickListener(
        new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View v, Object data, int position) {
            if (selectedType == 0) {
              selectedIndexArray.put(0, position);
              selectedIndexArray.put(1, 0);
              provinceTv.setTextColor(AppUtils.getIdColor(R.color.color333333));
              cityTv.setTextColor(AppUtils.getIdColor(R.color.colorE02020));
              provinceTv.setText(provinceList.get(position).getPickerViewText());
              // The city label is prefilled with the first city, which matches the city index
              // reset to 0 above.
              cityTv.setText(provinceList.get(position).getCity().get(0).getName());
              mAddressAdapter.update(provinceList.get(position).getCity());
              ViewUtils.setVisible(cityTv, true);
            } else if (selectedType == 1) {
              selectedIndexArray.put(1, position);
              selectedIndexArray.put(2, 0);
              cityTv.setTextColor(AppUtils.getIdColor(R.color.color333333));
              cityTv.setText(
                  provinceList
                      .get(selectedIndexArray.get(0))
                      .getCity()
                      .get(position)
                      .getPickerViewText());
              areaTv.setText(
                  provinceList
                      .get(selectedIndexArray.get(0))
                      .getCity()
                      .get(position)
                      .getCountry()
                      .get(0)
                      .getName());
              mAddressAdapter.update(provinceList.get(selectedIndexArray.get(0)).getCity().get(position).getCountry());
              ViewUtils.setVisible(areaTv, true);
            } else {
              areaTv.setText(
                  provinceList
                      .get(selectedIndexArray.get(0))
                      .getCity()
                      .get(selectedIndexArray.get(1))
                      .getCountry()
                      .get(position)
                      .getPickerViewText());
              // Both the previously highlighted row and the tapped row are refreshed so the bold
              // text and check mark can move, and the new area index is stored right after.
              final int preIndex = selectedIndexArray.get(2);
              mAddressAdapter.notifyItemChanged(preIndex);
              mAddressAdapter.notifyItemChanged(position);
              selectedIndexArray.put(selectedType, position);
            }
            // selectedType stops at 2, so later area taps stay at that level and report again each
            // time. The dialog never dismisses itself here.
            if (selectedType < 2) {
              selectedType++;
            } else {
              if (onSelectedAddressListener != null) {
                Province.ProvinceBean provinceBean = provinceList.get(selectedIndexArray.get(0));
                Province.ProvinceBean.CityBean cityBean = provinceList
                    .get(selectedIndexArray.get(0))
                    .getCity()
                    .get(selectedIndexArray.get(1));
                Province.ProvinceBean.CityBean.CountryBean countryBean = provinceList
                    .get(selectedIndexArray.get(0))
                    .getCity()
                    .get(selectedIndexArray.get(1))
                    .getCountry()
                    .get(selectedIndexArray.get(2));
                provinceBean.getName();
                cityBean.getName();
                countryBean.getName();
                onSelectedAddressListener.onSelected(provinceBean, cityBean, countryBean);
              }
            }
          }
        });
  }

  /**
   * Called on each tap at the area level with the province, city and area beans at the stored
   * indices.
   */
  public interface OnSelectedAddressListener {
    void onSelected(
        Province.ProvinceBean provinceBean,
        Province.ProvinceBean.CityBean cityBean,
        Province.ProvinceBean.CityBean.CountryBean countryBean);
  }

  /**
   * Binds each row's picker text, and shows the row bold with the check icon only when its
   * position equals the stored index for the level being shown.
   */
  private class AddReceiptGoodsAddressAdapter
      extends BaseQuickAdapter<IPickerViewData> {

    @Override
    protected int layoutId(int viewType) {
      return R.layout.adapter_add_receipt_goods_address;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, IPickerViewData data, int position) {
      final boolean isSelected = position == selectedIndexArray.get(selectedType);
      holder
          .setText(R.id.tv_adapter_add_receipt_goods_address_name, data.getPickerViewText())
          .setTextBold(R.id.tv_adapter_add_receipt_goods_address_name, isSelected)
          .setVisible(R.id.iv_adapter_add_receipt_goods_address_selected, isSelected);
    }
  }
}

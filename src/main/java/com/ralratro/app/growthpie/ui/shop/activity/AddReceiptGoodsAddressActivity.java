/*
 * Shows a form for a receipt goods address and returns the saved address to the screen that
 * started it for a result. openWithAdd starts it with no extras for a new address, while open
 * passes an existing item, a type, an order number and a list position. init reads those extras,
 * wires the region dialog, the default toggle and the save button, then prefills the form when an
 * item is given. Save validates the form and sends one presenter request chosen by item and type;
 * onSuccess copies the form into item and returns it with RESULT_OK.
 */
package com.ralratro.app.growthpie.ui.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.Province;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;
import com.ralratro.app.growthpie.dialog.AddReceiptGoodsAddressDialog;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.presenter.OrderAddressPresenter;
import com.ralratro.app.growthpie.ui.shop.view.IOrderAddressView;
import com.ralratro.app.growthpie.utils.CityXmlReader;
import com.ralratro.app.growthpie.utils.Util;

public class AddReceiptGoodsAddressActivity extends BaseActivity<ShopModel, IOrderAddressView, OrderAddressPresenter> implements IOrderAddressView {

    /**
     * The add flow uses 260 and the edit flow 261, so the two request codes let a result handler
     * tell the flows apart.
     */
    public static final int REQUEST_ADD_ADDRESS = 260;
    public static final int REQUEST_EDIT_ADDRESS = REQUEST_ADD_ADDRESS + 1;

    /**
     * Flipped by each tap on the default row and sent to the add and edit-address requests as 1 or
     * 0.
     */
    private boolean isDefault = false;
    private ImageView defaultIv;
    private AddReceiptGoodsAddressDialog mAddressDialog;
    /**
     * mProvince, mCity and mArea are always set together, either by the dialog's selection
     * callback or by initEditData from item; they stay null until then.
     */
    private Province.ProvinceBean mProvince;
    private Province.ProvinceBean.CityBean mCity;
    private Province.ProvinceBean.CityBean.CountryBean mArea;
    /**
     * Null in the add flow until onSuccess creates it; in the edit flow it comes from the
     * launching intent and is returned, updated, as the result.
     */
    private ReceiptGoodsAddressBean.DataBean item;
    /**
     * Stays -1 when the extra is absent; save acts on 0, 1 and 3 only, so an item with any other
     * type sends no request.
     */
    private int type = -1;   //0请求的是修改地址接口

    /**
     * No extras are passed, so item is null, type is -1, and save always calls addReceiptAddress.
     */
    public static void openWithAdd(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AddReceiptGoodsAddressActivity.class), REQUEST_ADD_ADDRESS);
    }

    /**
     * position is echoed back in the result on success, and orderSn is used by the type 1 and type
     * 3 requests; item travels as a Parcelable.
     */
    public static void open(Activity activity, int position, int type, String orderSn, ReceiptGoodsAddressBean.DataBean item) {
        Intent intent = new Intent(activity, AddReceiptGoodsAddressActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("item", item);
        activity.startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_receipt_goods_address;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.submit_order);
        type = getIntent().getIntExtra("type", -1);
        // Both extras are read before initEditData and the save handler, which branch on them.
        item = getIntent().getParcelableExtra("item");

        mAddressDialog = new AddReceiptGoodsAddressDialog();
        // Stores all three levels and shows their names joined with no separator, so province "A",
        // city "B" and county "C" display as "ABC".
        mAddressDialog.setOnSelectedAddressListener(new AddReceiptGoodsAddressDialog.OnSelectedAddressListener() {
            @Override
            public void onSelected(Province.ProvinceBean province, Province.ProvinceBean.CityBean city, Province.ProvinceBean.CityBean.CountryBean county) {
                mProvince = province;
                mCity = city;
                mArea = county;
                setText(R.id.tv_add_receipt_goods_address_area, province.getName() + city.getName() + county.getName());
            }
        });

        ((EditText) findViewById(R.id.et_add_receipt_goods_address_phone)).setFilters(new InputFilter[]{EditTextUtils.getLengthFilter(11)});

        defaultIv = findViewById(R.id.iv_add_receipt_goods_address_default);

        ViewUtils.setOnClickListener(findViewById(R.id.ll_add_receipt_goods_address_area), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddressDialog.show();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.ll_add_receipt_goods_address_default), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the icon between the selected and not-selected
                // drawables.
                isDefault = !isDefault;
                if (isDefault) {
                    GlideUtils.loadWithActivity(R.drawable.home_student_selected, AddReceiptGoodsAddressActivity.this, R.drawable.home_student_selected, defaultIv);
                } else {
                    GlideUtils.loadWithActivity(R.drawable.manager_baby_not_selected, AddReceiptGoodsAddressActivity.this, R.drawable.manager_baby_not_selected, defaultIv);
                }
            }
        });

        // Runs after defaultIv is assigned, because prefilling may load the selected icon into it
        // or hide its parent row.
        initEditData();

        ViewUtils.setOnClickListener(findViewById(R.id.tv_add_receipt_goods_address_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkError has already shown a toast for the first problem, so nothing is sent.
                if (checkError()) return;

                // An item means editing: type 0 updates the address by id with the default flag,
                // while types 1 and 3 update by order number without it; no item means adding.
                if (item != null) {
                    if (type == 0) {
                        // Region ids are held as strings and parsed here, so a non-numeric id
                        // throws NumberFormatException before any request.
                        presenter.editReceiptAddress(item.getAddressId(), getTxt(R.id.et_add_receipt_goods_address_name),
                                getTxt(R.id.et_add_receipt_goods_address_phone), getTxt(R.id.et_add_receipt_goods_address_details),
                                isDefault ? 1 : 0, Integer.parseInt(mProvince.getId()),
                                Integer.parseInt(mCity.getId()), Integer.parseInt(mArea.getId()));
                    } else if (type == 1) {
                        presenter.modifyOrderAddress(getIntent().getStringExtra("orderSn"), getTxt(R.id.et_add_receipt_goods_address_name),
                                getTxt(R.id.et_add_receipt_goods_address_phone), getTxt(R.id.et_add_receipt_goods_address_details),
                                Integer.parseInt(mProvince.getId()),
                                Integer.parseInt(mCity.getId()), Integer.parseInt(mArea.getId()));
                    } else if (type == 3) {
                        presenter.modifyJiangAddress(getIntent().getStringExtra("orderSn"), getTxt(R.id.et_add_receipt_goods_address_name),
                                getTxt(R.id.et_add_receipt_goods_address_phone), getTxt(R.id.et_add_receipt_goods_address_details),
                                Integer.parseInt(mProvince.getId()),
                                Integer.parseInt(mCity.getId()), Integer.parseInt(mArea.getId()));
                    }
                } else {
                    // checkError guarantees only mProvince, but mCity and mArea are set alongside
                    // it, so the parses below have values.
                    presenter.addReceiptAddress(getTxt(R.id.et_add_receipt_goods_address_name),
                            getTxt(R.id.et_add_receipt_goods_address_phone), getTxt(R.id.et_add_receipt_goods_address_details),
                            isDefault ? 1 : 0, Integer.parseInt(mProvince.getId()),
                            Integer.parseInt(mCity.getId()), Integer.parseInt(mArea.getId()));

                }
            }
        });
    }

    /**
     * Returns true on the first failure after toasting it, checking in order: name, empty phone,
     * phone format, details, then region.
     */
    private boolean checkError() {
        if (TextUtils.isEmpty(getTxt(R.id.et_add_receipt_goods_address_name))) {
            ToastUtils.show(R.string.receipt_goods_address_name_tip);
            return true;
        }

        if (TextUtils.isEmpty(getTxt(R.id.et_add_receipt_goods_address_phone))) {
            ToastUtils.show(R.string.receipt_goods_address_phone_tip);
            return true;
        }
        if (!Util.isMobileNO(getTxt(R.id.et_add_receipt_goods_address_phone))){
            ToastUtils.show("请输入正确的手机号");
            return true;
        }
        if (TextUtils.isEmpty(getTxt(R.id.et_add_receipt_goods_address_details))) {
            ToastUtils.show(R.string.receipt_goods_address_details_address_tip);
            return true;
        }

        if (mProvince == null) {
            ToastUtils.show(R.string.receipt_goods_address_area_tip);
            return true;
        }

        return false;
    }

    /**
     * The id must name a TextView or a subclass such as EditText, or the cast throws
     * ClassCastException; the type parameter plays no part.
     */
    private <T extends TextView> String getTxt(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }

    /**
     * Rebuilds the region objects from item's ids and names so save can resend an unchanged region
     * without the dialog being opened; ids become strings to match the beans and are parsed back
     * on save.
     */
    private void initEditData() {
        if (item != null) {
            mProvince = new Province.ProvinceBean();
            mProvince.setId(String.valueOf(item.getProvinceId()));
            mProvince.setName(item.getProvince());
            mCity = new Province.ProvinceBean.CityBean();
            mCity.setId(String.valueOf(item.getCityId()));
            mCity.setName(item.getCity());
            mArea = new Province.ProvinceBean.CityBean.CountryBean();
            mArea.setId(String.valueOf(item.getCountyId()));
            mArea.setName(item.getCounty());

            setText(R.id.et_add_receipt_goods_address_name, item.getConsigneeName());//收货人姓名
            setText(R.id.et_add_receipt_goods_address_phone, item.getPhone());
            setText(R.id.tv_add_receipt_goods_address_area, item.getProvince() + item.getCity() + item.getCounty());
            setText(R.id.et_add_receipt_goods_address_details, item.getDetailedAddress());
            // Only the selected icon is loaded; an unset flag leaves the icon in its layout state.
            if (type == 0) {//编辑地址
                isDefault = item.getIsDefault() == 1;
                if (isDefault)
                    GlideUtils.loadWithActivity(R.drawable.home_student_selected, AddReceiptGoodsAddressActivity.this, R.drawable.home_student_selected, defaultIv);
            } else if (type == 1) {//编辑订单
                // The order-address request takes no default flag, and this hides the default row
                // and its divider.
                ViewUtils.setVisible((View) defaultIv.getParent(), false);
                ViewUtils.setVisible(findViewById(R.id.divider_add_receipt_goods_address_is_default), false);
            }

            // Selecting item's region in the dialog waits until the dialog reports that its city
            // data has loaded.
            mAddressDialog.setCityLoadFinishListener(new CityXmlReader.OnDataLoadFinishListener() {
                @Override
                public void onFinish() {
                    mAddressDialog.initLocation(item.getProvince(), item.getCity(), item.getCounty());
                }
            });
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only the loading dialog is closed; the form stays filled so the user can save again.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public IOrderAddressView createView() {
        return this;
    }

    @Override
    public void onSuccess(Integer addressId) {
        boolean hasItem = item != null;
        if (!hasItem) {
            item = new ReceiptGoodsAddressBean.DataBean();
            item.setAddressId(addressId);
            // Marks in shared preferences that an address now exists, after the first successful
            // add.
            SpUtils.getInstance().put("hasAddress", true);
        }

        // Fields are written back from the form, the region's names, ids and joined text too.
        item.setConsigneeName(getTxt(R.id.et_add_receipt_goods_address_name));
        item.setPhone(getTxt(R.id.et_add_receipt_goods_address_phone));
        if (mProvince != null) item.setProvince(mProvince.getName());
        if (mCity != null) item.setCity(mCity.getName());
        if (mArea != null) item.setCounty(mArea.getName());
        // The joined names and the three parsed ids go in together, so region id "11" is stored as
        // 11.
        item.setRegion(mProvince.getName() + mCity.getName() + mArea.getName(), Integer.parseInt(mProvince.getId()),
                Integer.parseInt(mCity.getId()), Integer.parseInt(mArea.getId()));
        item.setDetailedAddress(getTxt(R.id.et_add_receipt_goods_address_details));
        item.setIsDefault(isDefault ? 1 : 0);

        // Closed before the result is built and the screen finishes.
        closeLoadingDialog();

        Intent intent = new Intent();
        intent.putExtra("item", item);
        // Only the edit flow echoes the launching position, which falls back to 0 when it was not
        // passed.
        if (hasItem) intent.putExtra("position", getIntent().getIntExtra("position", 0));
        // Only the type 1 flow echoes the order number back with the result.
        if (type == 1) {
            intent.putExtra("orderSn", getIntent().getStringExtra("orderSn"));
        }
        // The updated or new item is returned with RESULT_OK and the screen closes.
        setResult(RESULT_OK, intent);
        finish();
    }
}

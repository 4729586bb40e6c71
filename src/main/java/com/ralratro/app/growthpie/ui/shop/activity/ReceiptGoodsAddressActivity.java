/*
 * Lists the user's shipping addresses and lets one be picked. Tapping an item returns it under the
 * extra "address" with RESULT_OK and closes the page. Adding and editing go to
 * AddReceiptGoodsAddressActivity, whose results onActivityResult merges into the adapter, while
 * delete and set-default go through the presenter. The action field records which of those two
 * requests was sent last, so onSuccess knows whether the returned position is removed or made the
 * default.
 */
package com.ralratro.app.growthpie.ui.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;
import com.ralratro.app.growthpie.ui.adapter.ReceiptGoodsAddressAdapter;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.presenter.ReceiptGoodsAddressPresenter;
import com.ralratro.app.growthpie.ui.shop.view.IReceiptGoodsAddressView;

import java.util.List;

public class ReceiptGoodsAddressActivity
        extends BaseActivity<ShopModel, IReceiptGoodsAddressView, ReceiptGoodsAddressPresenter>
        implements IReceiptGoodsAddressView {

    /**
     * Request code 257; callers of open check it in their own onActivityResult to receive the
     * chosen address.
     */
    public static final int REQUEST_SELECTED_ADDRESS = 256 + 1;

    private ReceiptGoodsAddressAdapter mAddressAdapter;

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, ReceiptGoodsAddressActivity.class);
        activity.startActivityForResult(intent, REQUEST_SELECTED_ADDRESS);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned non-null item is handled; cancelled or empty results leave the list
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            ReceiptGoodsAddressBean.DataBean item = data.getParcelableExtra("item");
            if (item != null) {
                // AddReceiptGoodsAddressActivity.REQUEST_ADD_ADDRESS: 新增地址返回
                if (requestCode == AddReceiptGoodsAddressActivity.REQUEST_ADD_ADDRESS) {
                    mAddressAdapter.add(item);
                    // Moves the default to the last index, where the new item was just added, only
                    // when a default already exists, the new item is marked default, and its id
                    // differs from the current default's.
                    if (mAddressAdapter.getDefaultAddress() != null && item.getIsDefault() == 1 && item.getAddressId() != mAddressAdapter.getDefaultAddress().getAddressId()) {
                        mAddressAdapter.setDefaultAddress(mAddressAdapter.getItemCount() - 1);
                    }
                // AddReceiptGoodsAddressActivity.REQUEST_EDIT_ADDRESS: 编辑地址返回
                } else if (requestCode == AddReceiptGoodsAddressActivity.REQUEST_EDIT_ADDRESS) {
                    // Position the edit page sends back, or -1 if it sent none.
                    int position = data.getIntExtra("position", -1);
                    if (mAddressAdapter.getDefaultAddress() != null && item.getIsDefault() == 1 && item.getAddressId() != mAddressAdapter.getDefaultAddress().getAddressId()) {
                        mAddressAdapter.setDefaultAddress(position);
                    }
                    // The default is updated before the row at that position is replaced with the
                    // edited item.
                    mAddressAdapter.setItem(position, item);
                }
            }
        }
    }

    @Override
    public IReceiptGoodsAddressView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receipt_goods_address;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.shipping_address);
        setRightText(R.string.add);
        setRightTextBg(R.drawable.ripple_cccccc);
        setRightTextColor(AppUtils.getIdColor(R.color.color333333));
        showRightText(true);
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddReceiptGoodsAddressActivity.openWithAdd(ReceiptGoodsAddressActivity.this);
            }
        });
        mAddressAdapter = new ReceiptGoodsAddressAdapter();
        mAddressAdapter.setOnEditAddressListener(new ReceiptGoodsAddressAdapter.OnEditAddressListener() {
            @Override
            public void onEdit(ReceiptGoodsAddressBean.DataBean item, int position) {
                AddReceiptGoodsAddressActivity.open(ReceiptGoodsAddressActivity.this, position, 0, null, item);
            }

            @Override
            public void onDelete(ReceiptGoodsAddressBean.DataBean item, int position) {
                showLoadingDialog();
                // 0 marks a pending delete for onSuccess; the row is removed from the adapter only
                // once the presenter reports success.
                action = 0;
                presenter.deleteAddress(item.getAddressId(), position);
            }

            @Override
            public void setDefaultAddress(ReceiptGoodsAddressBean.DataBean item, int position) {
                showLoadingDialog();
                // 1 marks a pending set-default, applied to the adapter in onSuccess.
                action = 1;
                presenter.setDefaultAddress(item.getAddressId(), position);
            }
        });
        mAddressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ReceiptGoodsAddressBean.DataBean>() {
            @Override
            public void onItemClick(View parentView, ReceiptGoodsAddressBean.DataBean itemView, int position) {
                Intent intent = new Intent();
                // The chosen address is returned under the key "address", which differs from the
                // "item" key read in onActivityResult.
                intent.putExtra("address", itemView);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        BaseQuickRecyclerView addressRcv = findViewById(R.id.rv_receipt_goods_address_container);
        addressRcv.setAdapter(mAddressAdapter);
        // The list is requested once here; the reply arrives in getDataList, which replaces the
        // adapter contents.
        presenter.getAddressList();
    }

    @Override
    public void getDataList(List<ReceiptGoodsAddressBean.DataBean> list) {
        mAddressAdapter.update(list);
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Stays -1 until a delete or set-default is requested; with -1, onSuccess only closes the
     * dialog.
     */
    private int action = -1;

    @Override
    public void onSuccess(Integer position) {
        closeLoadingDialog();
        if (action == 0) {
            // Position is the one that was passed to the presenter call, so it refers to the row
            // as it stood when the request was made.
            mAddressAdapter.remove(position.intValue());
        } else if (action ==1) {
            mAddressAdapter.setDefaultAddress(position);
        }
    }
}

/*
 * Lists delivery addresses and tracks which one is the default. lastDefaultIndex holds the default
 * row's position: cover records the first default row it binds, and setDefaultAddress moves it by
 * marking that item and clearing every other. The default, edit and delete taps only forward the
 * item and its bound position to OnEditAddressListener and change no state here, so the host
 * decides whether to call setDefaultAddress. getDefaultAddress reads the tracked index, so it
 * returns null until a default row has been bound or one has been set.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;

public class ReceiptGoodsAddressAdapter extends BaseQuickAdapter<ReceiptGoodsAddressBean.DataBean> {
    /**
     * Optional; while it is null, taps on the three row controls do nothing.
     */
    private OnEditAddressListener onEditAddressListener;

    public void setOnEditAddressListener(OnEditAddressListener listener) {
        this.onEditAddressListener = listener;
    }

    /**
     * -1 means no default position is known yet.
     */
    private int lastDefaultIndex = -1;

    /**
     * Moves the default to position. The new item is set to 1 and every other default item to 0,
     * and the changed rows are refreshed. Repeating the current default position does nothing.
     * Position must be a valid index for getItem.
     */
    public void setDefaultAddress(final int position) {
        // Both checks must hold to skip. If the index matches but the item no longer has isDefault
        // 1, the method goes on and marks it again.
        if (lastDefaultIndex == position && getItem(position).getIsDefault() == 1) {
            return;
        }
        getItem(position).setIsDefault(1);
        notifyItemChanged(position);
        // Clears every other row still marked default, whether or not it has been bound.
        for (int i = 0; i < getItemCount(); i++) {
            if (i != position && getItem(i).getIsDefault() == 1) {
                getItem(i).setIsDefault(0);
                notifyItemChanged(i);
            }
        }
        // Recorded after the items are updated, so getDefaultAddress then returns this item.
        lastDefaultIndex = position;
    }

    public ReceiptGoodsAddressBean.DataBean getDefaultAddress() {
        // Example: before any default is seen, lastDefaultIndex is -1 and this returns null; after
        // setDefaultAddress(2), it returns getItem(2).
        return lastDefaultIndex == -1 ? null : getItem(lastDefaultIndex);
    }

    @Override
    protected void cover(BaseQuickViewHolder helper, final ReceiptGoodsAddressBean.DataBean item, final int position) {
        int imgRes;
        int strRes;
        int strColorRes;
        // A default row gets the selected drawable, the already-set text and colorEA384D. Other
        // rows get the not-selected drawable, the set-default text and color999999.
        if (item.getIsDefault() == 1) {
            imgRes = R.drawable.home_student_selected;
            strRes = R.string.already_set_default;
            strColorRes = R.color.colorEA384D;
            // Only the first default row bound sets the index. Later rebinds leave it alone, so a
            // position chosen through setDefaultAddress is not overwritten.
            if (lastDefaultIndex == -1) {
                lastDefaultIndex = position;
            }
        } else {
            imgRes = R.drawable.manager_baby_not_selected;
            strRes = R.string.set_default;
            strColorRes = R.color.color999999;
        }
        helper.setText(R.id.tv_adapter_receipt_goods_address_name, item.getConsigneeName())
                .setText(R.id.tv_adapter_receipt_goods_address_phone, item.getPhone())
                .setText(R.id.tv_adapter_receipt_goods_address_details, item.getProvinceCityAreaConcat() + item.getDetailedAddress())
                .setText(R.id.tv_adapter_receipt_goods_address_default, AppUtils.getIdString(strRes))
                .loadImg(R.id.iv_adapter_receipt_goods_address_default, imgRes, imgRes)
                .setTextColor(R.id.tv_adapter_receipt_goods_address_default, AppUtils.getIdColor(strColorRes))
                .setOnClickListener(R.id.ll_adapter_receipt_goods_address_default, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEditAddressListener != null) {
                            onEditAddressListener.setDefaultAddress(item, position);
                        }
                    }
                })
                .setOnClickListener(R.id.iv_adapter_receipt_goods_address_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEditAddressListener != null) {
                            onEditAddressListener.onEdit(item, position);
                        }
                    }
                })
                .setOnClickListener(R.id.iv_adapter_receipt_goods_address_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEditAddressListener != null) {
                            onEditAddressListener.onDelete(item, position);
                        }
                    }
                });
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_receipt_goods_address;
    }

    /**
     * Callbacks receive the bound item and its position. The setDefaultAddress callback is a
     * request from the row, separate from the adapter method of the same name.
     */
    public interface OnEditAddressListener {
        void setDefaultAddress(ReceiptGoodsAddressBean.DataBean item, int position);

        void onEdit(ReceiptGoodsAddressBean.DataBean item, int position);

        void onDelete(ReceiptGoodsAddressBean.DataBean item, int position);
    }
}

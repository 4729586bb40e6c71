/*
 * Shows food name tags followed by one extra add tile, and keeps the chosen names as a
 * comma-terminated string. setChooseIndex toggles a name in or out of that string and redraws the
 * matching row, and cover colors each tag by whether its name is present. getChooseIndex returns
 * the selection without the trailing comma. Taps on a tag go to the item click listener, and taps
 * on the add tile go to the add listener.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ComplementaryNameBean;

import java.util.Collections;
import java.util.Comparator;

/**
 * Desc :辅食名称标签
 */
public class ComplementaryNameAdapter extends BaseQuickAdapter<ComplementaryNameBean.DataBean> {

    /**
     * Holds the chosen names, each followed by a comma, for example "Rice,Egg,". It starts empty,
     * which means nothing is chosen.
     */
    private StringBuilder mIndexBuilder = new StringBuilder();

    private OnAddClickListener onAddClickListener;

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.onAddClickListener = listener;
    }

    public void setChooseIndex(ComplementaryNameBean.DataBean data) {
        // Example: with "Rice,Egg," and Egg, indexOfName returns 5, and delete(5, 9) removes
        // "Egg," to leave "Rice,". If Rice is absent, it is appended as "Rice,".
        int i = indexOfName(String.valueOf(data.getFoodName()));
        if (i != -1) {
            mIndexBuilder.delete(i, i + data.getFoodName().length() + 1);
        } else {
            mIndexBuilder.append(data.getFoodName()).append(",");
        }
        // The binary search finds the row to redraw by comparing foodId, so mData must be sorted
        // by ascending foodId for the right row to be found.
        notifyItemChanged(Collections.binarySearch(mData, data, new Comparator<ComplementaryNameBean.DataBean>() {
            @Override
            public int compare(ComplementaryNameBean.DataBean o1, ComplementaryNameBean.DataBean o2) {
                return o1.getFoodId() - o2.getFoodId();
            }
        }));
    }

    /**
     * Returns the start of the whole "name," entry in mIndexBuilder, or -1 if absent.
     */
    private int indexOfName(String name) {
        // The prepended comma lets the first entry match ",name,". It also shifts every match by
        // one, so the found index equals the start of that entry in mIndexBuilder.
        return ("," + mIndexBuilder).indexOf("," + name + ",");
    }

    /**
     * Trims the final comma, so "Rice,Egg," is returned as "Rice,Egg". The stored builder keeps
     * it, so the next chosen name follows a comma.
     */
    public String getChooseIndex() {
        if (mIndexBuilder.length() > 0 && mIndexBuilder.charAt(mIndexBuilder.length() - 1) == ',') {
            return mIndexBuilder.substring(0, mIndexBuilder.length() - 1);
        }
        return mIndexBuilder.toString();
    }

    @Override
    public int getItemCount() {
        // Adds one position past the data for the add tile. cover recognizes that position because
        // it equals mData.size().
        return super.getItemCount() + 1;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_complementary_name;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, final ComplementaryNameBean.DataBean dataBean, final int position) {
        // The add tile has empty text and the unselected style. Both its text view and its add
        // icon call the add listener.
        if (position == mData.size()) {
            holder.setText(R.id.tv_adapter_complementary_name, "")
                    .setTextColor(R.id.tv_adapter_complementary_name, AppUtils.getIdColor(R.color.color666666))
                    .setBackgroundResource(R.id.tv_adapter_complementary_name, R.drawable.shape_dp6_f6f6f6)
                    .setOnClickListener(R.id.tv_adapter_complementary_name, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != onAddClickListener) {
                                onAddClickListener.onAdd();
                            }
                        }
                    })
                    .setVisible(R.id.iv_adapter_complementary_name_add, true)
                    .setOnClickListener(R.id.iv_adapter_complementary_name_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != onAddClickListener) {
                                onAddClickListener.onAdd();
                            }
                        }
                    });
        } else {
            // Hides the add icon that a recycled add-tile view may still be showing.
            holder.setText(R.id.tv_adapter_complementary_name, dataBean.getFoodName())
                    .setVisible(R.id.iv_adapter_complementary_name_add, false)
                    .setOnClickListener(R.id.tv_adapter_complementary_name, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != onItemClickListener) {
                                onItemClickListener.onItemClick(v, dataBean, position);
                            }
                        }
                    });
            // A tag counts as selected when its name occurs as an entry in mIndexBuilder. Both branches set
            // color and background because rows are recycled.
            if (indexOfName(dataBean.getFoodName()) != -1) {
                holder.setTextColor(R.id.tv_adapter_complementary_name, AppUtils.getIdColor(R.color.colorE9652E))
                        .setBackgroundResource(R.id.tv_adapter_complementary_name, R.drawable.shape_dp6_ffe9df);
            } else {
                holder.setTextColor(R.id.tv_adapter_complementary_name, AppUtils.getIdColor(R.color.color666666))
                        .setBackgroundResource(R.id.tv_adapter_complementary_name, R.drawable.shape_dp6_f6f6f6);
            }
        }
    }

    public interface OnAddClickListener {
        void onAdd();
    }
}

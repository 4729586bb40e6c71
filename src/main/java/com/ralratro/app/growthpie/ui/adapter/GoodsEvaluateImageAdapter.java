/*
 * Shows up to nine selected review images, followed by an add tile while fewer than nine exist.
 * The item count, the view type and the layout choice work together: one extra slot is added, the
 * last slot is typed as the add tile, and that type picks its layout. Taps on the add tile and on
 * an image's close button go to optional listeners, which must change the data themselves.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ImageSelectBean;

public class GoodsEvaluateImageAdapter extends BaseQuickAdapter<ImageSelectBean> {
    private static final int VIEWTYPE_NORMAL = 256;
    private static final int VIEWTYPE_SELECT_IMG = 257;

    private OnAddClickListener onAddClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // With 3 images the count is 4, and the last row is the add tile. With 9 images the count
        // is 9 and there is no add tile. With none, the only row is the add tile.
        return itemCount < 9 ? itemCount + 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The add type applies only while the data holds fewer than nine images and the position
        // is the last row.
        return mData.size() < 9 && position == getItemCount() - 1 ? VIEWTYPE_SELECT_IMG : VIEWTYPE_NORMAL;
    }

    @Override
    protected int layoutId(int viewType) {
        return viewType == VIEWTYPE_SELECT_IMG ?
                R.layout.adapter_goods_evaluate_add : R.layout.adapter_goods_evaluate;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, final ImageSelectBean item, int position) {
        // The add tile's branch never reads the item.
        if (getItemViewType(position) == VIEWTYPE_SELECT_IMG) {
            holder.setOnClickListener(R.id.iv_adapter_goods_evaluate_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onAddClickListener != null) {
                        onAddClickListener.onAdd();
                    }
                }
            });
        } else {
            holder.loadImg(R.id.iv_adapter_goods_evaluate, item.getImageUrl())
                    .setOnClickListener(R.id.iv_adapter_goods_evaluate_close, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onDeleteClickListener != null) {
                                // The delete callback gets the bean bound to this row, not its
                                // position.
                                onDeleteClickListener.onDelete(item);
                            }
                        }
                    });
        }
    }

    public interface OnAddClickListener {
        void onAdd();
    }

    public interface OnDeleteClickListener {
        void onDelete(ImageSelectBean imageSelectBean);
    }
}

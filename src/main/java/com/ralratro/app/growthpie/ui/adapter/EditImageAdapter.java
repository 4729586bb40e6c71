/*
 * Lays out images followed by up to two action tiles: an add tile while fewer images than the
 * limit are present, and a symptom tile when it is enabled. getItemCount works out how many tiles
 * to append and stores the image count in itemCount. getItemViewType maps positions past the
 * images to tile types from the value stored by the last getItemCount call. cover binds each image
 * with a delete control and wires each tile to its listener, and layoutId picks the layout for
 * each type.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.SquareFrameLayout;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.service.IEditImage;

/**
 * Desc :编辑图片列表
 */
public class EditImageAdapter<T extends IEditImage> extends BaseQuickAdapter<T> {

    /**
     * View types for image rows, the add-image tile and the symptom tile.
     */
    private static final int VIEWTYPE_NORMAL = 0x100;
    private static final int VIEWTYPE_SELECT_IMG = 0x101;
    private static final int VIEWTYPE_SELECT_SYM = 0x102;

    private OnDeleteListener onDeleteListener;

    private OnAddImageListener onAddImageListener;

    private OnSelectSymptomListener onSelectSymptomListener;

    /**
     * Image limit, 9 by default. Once the count reaches it, the add tile is no longer appended.
     */
    private int imgTotalImage = 9;

    /**
     * Image count cached by getItemCount and read by getItemViewType.
     */
    private int itemCount = 0;

    private boolean isShowSelectSymptom = true;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setShowSelectSymptom(boolean showSelectSymptom) {
        isShowSelectSymptom = showSelectSymptom;
        notifyDataSetChanged();
    }

    public void setImgTotalImage(int imgTotalImage) {
        this.imgTotalImage = imgTotalImage;
        notifyDataSetChanged();
    }

    public void setOnAddImageListener(OnAddImageListener onAddImageListener) {
        this.onAddImageListener = onAddImageListener;
    }

    public void setOnSelectSymptomListener(OnSelectSymptomListener onSelectSymptomListener) {
        this.onSelectSymptomListener = onSelectSymptomListener;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        itemCount = count;
        // Example with a limit of 9 and the symptom tile on: 4 images give residue 5 and 6 rows
        // (add tile, then symptom tile), 9 images give 10 rows, and 11 images give 12 rows. With
        // the symptom tile off, these counts are 5, 9 and 11.
        int residue = imgTotalImage - count;
        if (residue == 0) {//新增完图片
            if (isShowSelectSymptom) {
                count++;
            }
        } else if (residue <= 0) {//新增超过图片
            return isShowSelectSymptom ? count + 1 : count;
        } else {
            if (isShowSelectSymptom) {
                count += 2;
            } else {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below itemCount are images. Example with a limit of 9 and 4 images: positions
        // 0 to 3 are images, 4 is the add tile and 5 is the symptom tile. With 9 images and the
        // symptom tile on, position 9 is the symptom tile.
        int residue = imgTotalImage - itemCount;
        if (residue <= 0) { //新增完图片
            if (position - itemCount == 0) {
                if (isShowSelectSymptom) {
                    return VIEWTYPE_SELECT_SYM;
                }
                return VIEWTYPE_SELECT_IMG;
            } else {
                return VIEWTYPE_NORMAL;
            }
        } else {
            if (position - itemCount == 0) {
                return VIEWTYPE_SELECT_IMG;
            } else {
                if (position - itemCount == 1) {
                    return VIEWTYPE_SELECT_SYM;
                } else {
                    return VIEWTYPE_NORMAL;
                }
            }
        }
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, final T item, final int position) {
        // The type is recomputed from the position, so it follows the same rules as
        // getItemViewType. Only image rows read item.
        int viewType = getItemViewType(position);
        if (viewType == VIEWTYPE_NORMAL) {
            holder.loadImg(R.id.iv_adapter_edit_image, item.getImageUrl())
                    .setOnClickListener(R.id.fl_adapter_edit_image_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is removed from the adapter before the delete listener is
                            // told. The listener receives the position captured at bind time and
                            // the removed item.
                            remove(position);
                            if (null != onDeleteListener) {
                                onDeleteListener.onDelete(position, item);
                            }
                        }
                    });
        } else if (viewType == VIEWTYPE_SELECT_IMG) {
            SquareFrameLayout flAdd = (SquareFrameLayout) holder.findViewById(R.id.fl_adapter_voucher_add);
            flAdd.setBackgroundResource(R.drawable.shape_dp6_f6f6f6);
            ViewUtils.setOnClickListener(flAdd, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onAddImageListener) {
                        onAddImageListener.onAdd();
                    }
                }
            });
        } else if (viewType == VIEWTYPE_SELECT_SYM) {
            ViewUtils.setOnClickListener(holder.findViewById(R.id.fl_adapter_edit_img_select_symptom), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onSelectSymptomListener) {
                        onSelectSymptomListener.onSelect();
                    }
                }
            });
        }
    }

    @Override
    protected int layoutId(int viewType) {
        // Image rows, and any type not matched here, use the image layout.
        if (viewType == VIEWTYPE_SELECT_SYM) {
            return R.layout.adapter_edit_img_select_symptom;
        }
        if (viewType == VIEWTYPE_SELECT_IMG) {
            return R.layout.adapter_voucher_add;
        }
        return R.layout.adapter_edit_image;
    }

    public interface OnDeleteListener<T> {
        void onDelete(int position, T data);
    }

    public interface OnAddImageListener {
        void onAdd();
    }

    public interface OnSelectSymptomListener {
        void onSelect();
    }
}

/*
 * Binds medication records into the same adapter_uncomfortable_account row layout used for symptom
 * records, reusing its view ids. A row shows the medicine name as title, an optional description,
 * the record time, a dose line, and a first-image thumbnail with an image count. Clicking the row
 * forwards its position and item to an optional OnEditListener. Each bind sets every text view it
 * uses except the image count, which is written only when images exist.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.UseMedicineAccountBean;

public class UseMedicineAccountAdapter extends BaseQuickAdapter<UseMedicineAccountBean.DataBean.ListBean> {

    /**
     * Checked inside the click handler, so it may be set or replaced after binding; while it is
     * null, clicks have no effect.
     */
    private OnEditListener onEditListener;

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, UseMedicineAccountBean.DataBean.ListBean item, int position) {
        // The description view's visibility follows whether the description is empty, so a row
        // without one hides the view instead of leaving a blank line. The dose view gets text
        // built from getMaxAmount, getMinAmount and getDoseTypeStr and is made visible on every
        // bind.
        holder
                .setText(R.id.tv_adapter_uncomfortable_account_desc, item.getDescribe())
                .setText(R.id.tv_adapter_uncomfortable_account_time, item.getRecordTime())
                .setText(R.id.tv_adapter_uncomfortable_account_title, item.getMedicinalName() + "")
                .setVisible(R.id.tv_adapter_uncomfortable_account_desc, !TextUtils.isEmpty(item.getDescribe()))
                .setText(R.id.tv_adapter_uncomfortable_account_bose, item.getMaxAmount() + item.getMinAmount() + item.getDoseTypeStr())
                .setVisible(R.id.tv_adapter_uncomfortable_account_bose, true);
        CircleCornerImageView imageView = (CircleCornerImageView) holder.findViewById(R.id.iv_adapter_uncomfortable_account_image);

        // Only the first image is loaded, and the count text, such as "共2张" for two images, is
        // written only in this branch.
        if (item.getImagesCount() > 0) {
            GlideUtils.load(item.getImages().get(0).getImage(), imageView);
            holder.setText(R.id.tv_adapter_uncomfortable_account_image_count, String.format("共%d张", item.getImagesCount()));
        }
        // The image view's parent is hidden when there are no images, which also hides a thumbnail
        // remaining from an earlier bind.
        ViewUtils.setVisible((View) imageView.getParent(), item.getImagesCount() > 0);
        // The listener is attached to the image view's grandparent and keeps the position and item
        // of this bind.
        ViewUtils.setOnClickListener(((View) imageView.getParent().getParent()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditListener != null) {
                    onEditListener.onEdit(position, item);
                }
            }
        });
    }

    @Override
    protected int layoutId(int viewType) {
        // This is the symptom adapter's layout; the ids used in cover belong to it.
        return R.layout.adapter_uncomfortable_account;
    }

    public interface OnEditListener {

        void onEdit(int pos, UseMedicineAccountBean.DataBean.ListBean item);
    }
}

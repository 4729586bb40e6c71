/*
 * Binds each symptom record into the adapter_uncomfortable_account row layout. A row shows a title
 * built from the symptom type name and an optional description, the record time, and a thumbnail
 * of the first image with an image count. Clicking the row reports its position and item to an
 * optional OnEditListener. cover runs for every row, and layoutId returns the same layout for
 * every view type.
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
import com.ralratro.app.growthpie.bean.UncomfortableAccountBean;

public class UncomfortableAccountAdapter extends BaseQuickAdapter<UncomfortableAccountBean.DataBean.ListBean> {

    /**
     * Read inside the click handler rather than at bind time, so a listener set after rows are
     * bound still gets clicks; while it is null, clicks do nothing.
     */
    private OnEditListener onEditListener;

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, UncomfortableAccountBean.DataBean.ListBean item, int position) {
        String title = item.getSymptomTypeName();
        // The description is appended after a space only when it is non-empty: "A" with
        // description "B" gives "A B", and with no description just "A".
        if (!TextUtils.isEmpty(item.getDescribe()))
            title += " " + item.getDescribe();
        holder
                .setText(R.id.tv_adapter_uncomfortable_account_title, title)
                .setText(R.id.tv_adapter_uncomfortable_account_time, item.getRecordTime());
        CircleCornerImageView imageView = (CircleCornerImageView) holder.findViewById(R.id.iv_adapter_uncomfortable_account_image);
        if (item.getImagesCount() > 0) {
            // Only the first image is loaded; with three images the count text reads "共3张".
            GlideUtils.load(item.getImages().get(0).getImage(), imageView);
            holder.setText(R.id.tv_adapter_uncomfortable_account_image_count, String.format("共%d张", item.getImagesCount()));
        }
        // The image view's parent container is hidden when there are no images, so a thumbnail
        // left in the view from an earlier bind is not shown.
        ViewUtils.setVisible((View) imageView.getParent(), item.getImagesCount() > 0);
        // The click target is the image view's grandparent view, and the handler keeps the
        // position and item of this bind.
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
        return R.layout.adapter_uncomfortable_account;
    }

    public interface OnEditListener {

        void onEdit(int pos, UncomfortableAccountBean.DataBean.ListBean item);
    }
}

package com.ralratro.app.growthpie.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TemperatureAccountBean;

public class TemperatureAccountAdapter extends BaseQuickAdapter<TemperatureAccountBean.DataBean.ListBean> {

    private OnEditListener onEditListener;

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_uncomfortable_account;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, TemperatureAccountBean.DataBean.ListBean o, int position) {
        // The temperature is shown through String.valueOf with no unit, e.g. 36.5 becomes "36.5".
        // The description line is hidden when it is null or empty.
        holder.setText(R.id.tv_adapter_uncomfortable_account_desc, o.getDescribe())
                .setText(R.id.tv_adapter_uncomfortable_account_time, o.getRecord_time())
                .setText(R.id.tv_adapter_uncomfortable_account_title, String.valueOf(o.getTemperature()))
                .setVisible(R.id.tv_adapter_uncomfortable_account_desc, !TextUtils.isEmpty(o.getDescribe()));

        CircleCornerImageView imageView = (CircleCornerImageView) holder.findViewById(R.id.iv_adapter_uncomfortable_account_image);
        // Only the first image is loaded as the thumbnail, and the count text carries the total,
        // e.g. 3 images gives "共3张".
        if (o.getImageCount() > 0) {
            GlideUtils.load(o.getImage().get(0).getImage(), imageView);
            holder.setText(R.id.tv_adapter_uncomfortable_account_image_count, String.format("共%d张", o.getImageCount()));
        }
        // The image container's visibility is set outside the if, so a recycled row for an item
        // without images hides the previous thumbnail and count.
        ViewUtils.setVisible((View) imageView.getParent(), o.getImageCount() > 0);

        // The click goes on the image's grandparent, so this depends on the layout's nesting. The
        // position passed to onEdit is the one captured at bind time.
        ViewUtils.setOnClickListener((View) imageView.getParent().getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditListener != null) {
                    onEditListener.onEdit(position, o);
                }
            }
        });
    }

    public interface OnEditListener {
        void onEdit(int position, TemperatureAccountBean.DataBean.ListBean o);
    }
}

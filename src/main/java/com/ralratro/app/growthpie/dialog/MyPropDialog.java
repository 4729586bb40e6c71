/*
 * Shows a full-width dialog anchored to the bottom that lists the user's props in a recycler view,
 * with an empty view for a list with no items. initView creates the adapter, so updateData only
 * works after initView has run. Each bound card shows the prop's image, name and count. A tap on a
 * card's exchange icon goes to the listener's onUsed with that card's item.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyPropBean;

import java.util.List;

/**
 * 我的道具
 */
public class MyPropDialog extends BaseDialog {
    private OnBtnClickListener onClickListener;
    private PropAdapter mPropAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_my_prop;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected void initView() {
        BaseQuickRecyclerView mRvDialogProp = findViewById(R.id.rv_dialog_prop);
        mRvDialogProp.setEmptyView(findViewById(R.id.etv_empty));
        mPropAdapter = new PropAdapter();
        mRvDialogProp.setAdapter(mPropAdapter);
    }

    /**
     * Passes the list to the adapter's update; mPropAdapter is null until initView has run, so
     * calling this earlier throws a NullPointerException.
     */
    public void updateData(List<MyPropBean.ListBean> list) {
        mPropAdapter.update(list);
    }

    public void setOnClickListener(OnBtnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    private class PropAdapter extends BaseQuickAdapter<MyPropBean.ListBean> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_my_prop;
        }

        /**
         * The click listener reads onClickListener at tap time, so a listener set after binding
         * still receives taps, and with none set the tap is ignored.
         */
        @Override
        protected void cover(BaseQuickViewHolder holder, MyPropBean.ListBean item, int position) {
            holder
                    .loadImg(R.id.iv_adapter_img, item.getImage())
                    .setText(R.id.tv_adapter_prop_name, item.getName())
                    .setText(R.id.tv_count, "X" + item.getCount())
                    .setOnClickListener(R.id.iv_adapter_prop_exchange, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != onClickListener) {
                                onClickListener.onUsed(item);
                            }
                        }
                    });
            // Sizes each card to a third of the screen width left after two dp8 and two dp15
            // margins. For example, a 1080px screen with dp8 = 24px and dp15 = 45px gives (1080 -
            // 48 - 90) / 3 = 314px, rounded down by integer division.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            int width = AppUtils.getScreenWidth();
            layoutParams.width = (width - AppUtils.getIdDimenOfPx(R.dimen.dp8) * 2 - AppUtils.getIdDimenOfPx(R.dimen.dp15) * 2) / 3;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    public interface OnBtnClickListener {
        void onUsed(MyPropBean.ListBean bean);
    }
}

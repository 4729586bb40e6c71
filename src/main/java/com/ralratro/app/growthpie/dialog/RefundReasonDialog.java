/*
 * A bottom, full-width dialog that lists refund reasons from a string array and lets the user
 * highlight one. Clicking a row moves the highlight. Confirming requires a selection, passes the
 * reason text to OnReasonSelectedListener and closes the dialog. Closing any other way restores
 * the index held in tempIndex, so an unconfirmed pick does not persist. show clears isConfirm, so
 * each opening starts unconfirmed.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;

import java.util.Arrays;

/**
 * <p>退款原因</p>
 */
public class RefundReasonDialog extends BaseDialog {
    private ReasonAdapter reasonAdapter;
    /**
     * Highlighted row, or -1 when none; cover compares each row position against it.
     */
    private int selectIndex = -1;
    /**
     * Index restored by an unconfirmed dismiss: the confirmed index after a confirm, or the
     * selection that the latest row click replaced.
     */
    private int tempIndex = -1;
    private OnReasonSelectedListener onReasonSelectedListener;
    /**
     * Set only by confirm and cleared by show; it decides whether dismiss keeps selectIndex or
     * reverts it.
     */
    private boolean isConfirm = false;

    public void setOnReasonSelectedListener(OnReasonSelectedListener onReasonSelectedListener) {
        this.onReasonSelectedListener = onReasonSelectedListener;
    }

    /**
     * Returns -1 until a row has been picked.
     */
    public int getReasonSelectedIndex() {
        return selectIndex;
    }

    @Override
    public void dismiss() {
        // For example: with 2 confirmed, clicking row 4 sets tempIndex 2 and selectIndex 4.
        // Closing without confirming then sets selectIndex back to 2 and redraws every row.
        if (!isConfirm) {
            selectIndex = tempIndex;
            reasonAdapter.notifyDataSetChanged();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        isConfirm = false;
        super.show();
    }

    @Override
    protected void initView() {
        reasonAdapter = new ReasonAdapter();
        ((BaseQuickRecyclerView) findViewById(R.id.rv_refund_reason_container)).setAdapter(reasonAdapter);

        reasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, String s, int pos) {
                // Clicking the highlighted row changes nothing. Otherwise only the new row and the
                // old row are redrawn, and the old one only if there was one.
                if (selectIndex != pos) {
                    tempIndex = selectIndex;
                    selectIndex = pos;

                    if (tempIndex != -1) {
                        reasonAdapter.notifyItemChanged(tempIndex);
                    }

                    reasonAdapter.notifyItemChanged(selectIndex);
                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.iv_refund_reason_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_refund_reason_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selection, a toast is shown and the dialog stays open.
                if (selectIndex == -1) {
                    ToastUtils.show(R.string.please_select_refund_reason);
                    return;
                }
                // isConfirm is set before dismiss so the override keeps the choice, and tempIndex
                // records it as the index to fall back to later.
                isConfirm = true;
                tempIndex = selectIndex;
                if (onReasonSelectedListener != null) {
                    onReasonSelectedListener.onSelect(reasonAdapter.getItem(selectIndex));
                }
                dismiss();
            }
        });
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_refund_reason;
    }

    /**
     * <p>原因选择列表</p>
     */
    final class ReasonAdapter extends BaseQuickAdapter<String> {

        public ReasonAdapter() {
            // Rows come from the request_refund_reason array resource in resource order, so row
            // positions match the array indices.
            super(Arrays.asList(AppUtils.getIdArray(R.array.request_refund_reason)));
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_refund_reason;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, String item, int pos) {
            // The selected row shows home_student_selected, and every other row shows
            // manager_baby_not_selected.
            int resId = selectIndex == pos ? R.drawable.home_student_selected : R.drawable.manager_baby_not_selected;

            holder.setText(R.id.tv_adapter_refund_reason, item).
                    loadImg(R.id.iv_adapter_refund_reason, resId, resId);
        }
    }

    /**
     * <p>选择回调</p>
     */
    public interface OnReasonSelectedListener {

        void onSelect(String reason);
    }
}

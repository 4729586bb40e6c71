/*
 * Shows a bottom-anchored, full-width picker in which each family role is a row holding its own
 * grid of relation icons. Tapping an icon stores the role row and icon position in roleIndex and
 * relationIndex, and confirm turns that pair into a label. Row titles come from relationCNArray.
 * Per-role resource names are built from relationENArray shifted by one, so row 0 uses entry 1.
 * The outer adapter writes the selection and the inner adapters read it to draw the checked icon,
 * so any tap redraws every row.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;

import java.util.Arrays;

public class InviteFamilyRelationDialog extends BaseDialog {
    private OnConfirmClickListener onConfirmClickListener;
    private String[] relationCNArray;
    private String[] relationENArray;
    /**
     * Both indices start at -1 and are set together by the icon click listener, so they are either
     * both unset or both valid.
     */
    private int roleIndex = -1;
    private int relationIndex = -1;

    public int getRoleIndex() {
        return roleIndex;
    }

    public int getRelationIndex() {
        return relationIndex;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_family_relation;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected void initView() {
        relationCNArray = AppUtils.getIdArray(R.array.role_chinese);
        // Read at position + 1, so entry 0 is never used and this array needs one more entry than
        // relationCNArray; a list of three roles needs four keys here.
        relationENArray = AppUtils.getIdArray(R.array.role);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_invite_family_relation_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_invite_family_relation_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a resource array name such as "role_details_<key>_chinese". relationIndex
                // indexes into it, so it must follow the same order as the "role_details_<key>"
                // icon array. With nothing tapped yet (-1) the dialog just closes.
                if (-1 == roleIndex) {
                    dismiss();
                    return;
                }
                String colorKey = String.format("role_details_%s_chinese", relationENArray[roleIndex + 1]);
                String[] relationArray = AppUtils.getIdArray(AppUtils.getArrayIdByName(colorKey));
                if (onConfirmClickListener != null) {
                    // The label at the tapped icon's position is sent, so each "_chinese" label
                    // array needs at least as many entries as its role's icon array.
                    onConfirmClickListener.onConfirm(relationArray[relationIndex]);
                }
                dismiss();
            }
        });

        BaseQuickRecyclerView quickRecyclerView = findViewById(R.id.rv_dialog_invite_family_relation);
        quickRecyclerView.setShowRefreshAnim(false);
        RoleAdapter roleAdapter = new RoleAdapter();
        quickRecyclerView.setAdapter(roleAdapter);

        // One role row per title; RoleAdapter.cover builds the nested grid for each row.
        roleAdapter.update(Arrays.asList(relationCNArray));
    }

    public interface OnConfirmClickListener {
        void onConfirm(String content);
    }

    private class RoleAdapter extends BaseQuickAdapter<String> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_invite_family_relation;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, String item, int position) {
            holder.setText(R.id.tv_adapter_invite_family_relation_role, item);
            BaseQuickRecyclerView recyclerView = holder.findViewById(R.id.rv_adapter_invite_family_relation_item);
            recyclerView.setShowRefreshAnim(false);
            RelationAdapter relationAdapter;
            // A recycled row keeps its attached adapter when it was built for the same role, and
            // only the data is replaced below; otherwise a new adapter is attached.
            if (recyclerView.getAdapter() != null && ((RelationAdapter) recyclerView.getAdapter()).rolePosition == position) {
                relationAdapter = (RelationAdapter) recyclerView.getAdapter();
            } else {
                relationAdapter = new RelationAdapter(position);
                recyclerView.setAdapter(relationAdapter);
            }
            relationAdapter.update(Arrays.asList(AppUtils.getIdArray(AppUtils.getArrayIdByName(String.format("role_details_%s", relationENArray[position + 1])))));
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // The last role row lays out three icons per line and every other row two; moving
            // roles in the arrays moves this layout with them.
            if (position != relationCNArray.length - 1) {
                layoutManager.setSpanCount(2);
            } else {
                layoutManager.setSpanCount(3);
            }
            // The row position is copied into a final local because the listener's own position
            // parameter is the icon's index inside the nested grid.
            final int rolePosition = position;
            relationAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(View view, String item, int position) {
                    roleIndex = rolePosition;
                    relationIndex = position;
                    // Rebinding every role row lets the row that held the previous selection
                    // redraw that icon unchecked.
                    notifyDataSetChanged();
                }
            });
        }

        private class RelationAdapter extends BaseQuickAdapter<String> {
            /**
             * Fixed at construction; used both for the reuse test in cover and to decide whether
             * the checked icon belongs to this grid.
             */
            private final int rolePosition;

            public RelationAdapter(int position) {
                rolePosition = position;
            }

            @Override
            protected int layoutId(int viewType) {
                return R.layout.adapter_role_details;
            }

            @Override
            protected void cover(BaseQuickViewHolder holder, String item, int position) {
                // An icon is checked only when both indices match: with roleIndex 1 and
                // relationIndex 2, only the third icon of the second row gets the "_checked"
                // drawable. Each item therefore needs both "role_details_<item>" and
                // "role_details_<item>_checked" drawables.
                int relationId = AppUtils.getDrawableIdByName((relationIndex == position) && (roleIndex == rolePosition) ? String.format("role_details_%s", item + "_checked") : String.format("role_details_%s", item));
                holder.loadImg(R.id.iv_adapter_role_details_item, relationId, relationId);
            }
        }
    }
}

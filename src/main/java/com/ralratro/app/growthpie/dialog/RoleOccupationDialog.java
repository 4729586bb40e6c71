/*
 * Bottom-anchored wheel dialog for choosing an occupation from the role_job string array, reusing
 * the guardianship-time layout and its view ids. initView loads the array into a non-cyclic wheel
 * and wires cancel and confirm. Confirm reports both the chosen label and its index to the
 * OnOccupationSelectedListener, then closes.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

import java.util.Arrays;

public class RoleOccupationDialog extends BaseDialog {
    private WheelView containerWv;
    private OnOccupationSelectedListener onOccupationSelectedListener;

    /**
     * 职业
     */
    private String[] occupationArray;

    public void setOnOccupationSelectedListener(OnOccupationSelectedListener onOccupationSelectedListener) {
        this.onOccupationSelectedListener = onOccupationSelectedListener;
    }

    /**
     * Works only after initView has created the wheel, and the index goes to the wheel as given,
     * so it should lie within the occupation array.
     */
    public void setSelectedItem(int selectedItem) {
        containerWv.setCurrentItem(selectedItem);
    }

    @Override
    protected void initView() {
        // The ids carry guardianship-time names because this dialog shares that layout.
        containerWv = findViewById(R.id.wv_dialog_role_guardianship_time);
        containerWv.setCyclic(false);

        occupationArray = AppUtils.getIdArray(R.array.role_job);
        containerWv.setAdapter(new ArrayWheelAdapter<String>(Arrays.asList(occupationArray)));

        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_role_guardianship_time_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_role_guardianship_time_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOccupationSelectedListener != null) {
                    // The same current position indexes occupationArray and is passed as the
                    // index, so the label and the index always refer to the same entry.
                    onOccupationSelectedListener.onSelect(occupationArray[containerWv.getCurrentItem()], containerWv.getCurrentItem());
                }

                dismiss();
            }
        });
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_role_guardianship_time;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    /**
     * 职业选择监听
     */
    public interface OnOccupationSelectedListener {
        /**
         * 选择职业
         *
         * @param job   工作
         * @param index 序号
         */
        void onSelect(String job, int index);
    }
}

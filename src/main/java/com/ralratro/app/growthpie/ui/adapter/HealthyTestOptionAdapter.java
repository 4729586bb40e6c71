/*
 * Shows each child option of a question as a checkbox. Every toggle is reported as a newly built
 * ChildOptionData holding the option's id and name, plus a flag that marks the option named
 * "其他补充".
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ChildOption;
import com.ralratro.app.growthpie.bean.ChildOptionData;

public class HealthyTestOptionAdapter extends BaseQuickAdapter<ChildOption> {

    private OnCheckClickListener onCheckClickListener;

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_test_option_item;
    }
    @Override
    protected void cover( BaseQuickViewHolder helper, ChildOption item,int  position) {
        // The holder is excluded from recycling, so a checkbox and its listener always stay with
        // the same child option.
        helper.setIsRecyclable(false);
        TextView tv_title = (TextView) helper.findViewById(R.id.tv_title);
        CheckBox cb_choose=(CheckBox) helper.findViewById(R.id.cb_choose);
        cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (onCheckClickListener!=null){
                    // A fresh object is made on every toggle, so receivers must match options by
                    // id rather than by reference.
                    ChildOptionData childOptionData=new ChildOptionData();
                    childOptionData.setChildOptionId(item.getChildOptionId());
                    childOptionData.setAnswerText(item.getChildAnswerName());
                    // The flag is true only when the name equals "其他补充" exactly; no other name
                    // shows the extra text field in HealthyTestAdapter2.
                    boolean isother=item.getChildAnswerName().equals("其他补充");
                    onCheckClickListener.onCheckChange(childOptionData,b,isother);
                }
            }
        });
        cb_choose.setText(item.getChildAnswerName());
    }
    public interface  OnCheckClickListener{
        void onCheckChange(ChildOptionData option,boolean b,boolean isOther);
    }
}

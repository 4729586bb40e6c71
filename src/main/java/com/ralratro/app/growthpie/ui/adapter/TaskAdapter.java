package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TaskBean;

/**
 * Binds one task row. The button's label, background, enabled state and callback all depend on the
 * pair (isDo, objectType).
 */
public class TaskAdapter extends BaseQuickAdapter<TaskBean.TaskData> {

    private OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_task_list;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, TaskBean.TaskData o, int position) {
        LinearLayout layout = (LinearLayout)holder.findViewById(R.id.ll_item);
        TextView taskName = (TextView)holder.findViewById(R.id.tv_task_name);
        TextView jiangli = (TextView)holder.findViewById(R.id.tv_task_jiangli);
        TextView btn = (TextView)holder.findViewById(R.id.tv_task_btn);
        taskName.setText(o.getTaskName());
        jiangli.setText(o.getRewardText());
        layout.setOnClickListener(null);
        // Rows are recycled, so these two lines reset the button on every bind. objectType 4 hides
        // it and isDo 2 disables it, and a reused row would otherwise keep that state.
        btn.setVisibility(View.VISIBLE);
        btn.setEnabled(true);
        switch (o.getIsDo()){
            case 0:
                if (1==o.getObjectType()){
                    btn.setText("去完成");
                    btn.setBackground(mContext.getResources().getDrawable(R.drawable.ico_btn_bg));
                }else if (2==o.getObjectType()){
                    btn.setText("去上传");
                    btn.setBackground(mContext.getResources().getDrawable(R.drawable.ico_btn_bg));
                }else if (3==o.getObjectType()){
                    btn.setText("完成");
                    btn.setBackground(mContext.getResources().getDrawable(R.drawable.ico_lingqu));
                }else if (4==o.getObjectType()){
                    btn.setVisibility(View.GONE);
                }
                // Under isDo 0, only objectType 3 sends the button to onLingQu. Types 1, 2 and 4
                // go to toComplete, including type 4, whose button is hidden above.
                if (3==o.getObjectType()){
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBtnClickListener!=null){
                                // The position is read when the click happens rather than captured
                                // at bind time, so it reflects later inserts or removals. It is
                                // RecyclerView.NO_POSITION (-1) if the row is already being
                                // removed.
                                onBtnClickListener.onLingQu(o,holder.getAdapterPosition());
                            }
                        }
                    });
                }else {
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBtnClickListener!=null){
                                onBtnClickListener.toComplete(o,holder.getAdapterPosition());
                            }
                        }
                    });
                }
                break;
            case 1:
                // Under isDo 1, types 1, 3 and 4 claim through onLingQu.
                if (1==o.getObjectType()||3==o.getObjectType()||4==o.getObjectType()){
                    btn.setText("领取");
                    btn.setBackground(mContext.getResources().getDrawable(R.drawable.ico_lingqu));
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBtnClickListener!=null){
                                onBtnClickListener.onLingQu(o,holder.getAdapterPosition());
                            }
                        }
                    });
                }else if (2==o.getObjectType()){
                    btn.setText("领取");
                    btn.setBackground(mContext.getResources().getDrawable(R.drawable.ico_lingqu));
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBtnClickListener!=null){
                                onBtnClickListener.onLingQu(o,holder.getAdapterPosition());
                            }
                        }
                    });
                    // For type 2, the whole row also opens toPhoto, separately from the claim
                    // button.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBtnClickListener!=null){
                                onBtnClickListener.toPhoto(o,holder.getAdapterPosition());
                            }
                        }
                    });
                }
                break;
            case 2:
                if (1==o.getObjectType()){
                    btn.setText("已领取");
                }else if (2==o.getObjectType()){
                    btn.setText("已领取");
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBtnClickListener!=null){
                                onBtnClickListener.toPhoto(o,holder.getAdapterPosition());
                            }
                        }
                    });
                }else if (3==o.getObjectType()){
                    btn.setText("已完成");
                }else if (4==o.getObjectType()){
                    btn.setText("已领取");
                }
                // Every isDo 2 row shares the disabled background and its button cannot be
                // clicked, whatever label it shows. The type 2 row click still works because only
                // the button is disabled.
                btn.setBackground(mContext.getResources().getDrawable(R.drawable.ico_bg_unclick));
                btn.setEnabled(false);
                break;
        }
    }

    /**
     * Every callback receives the bound item plus its adapter position taken at click time.
     */
    public interface OnBtnClickListener{
        void onLingQu(TaskBean.TaskData data,int position);
        void toComplete(TaskBean.TaskData data,int position);
        void toPhoto(TaskBean.TaskData data,int position);
    }
}

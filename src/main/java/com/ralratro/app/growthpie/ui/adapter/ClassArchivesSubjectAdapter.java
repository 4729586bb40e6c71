/*
 * Lists subjects with their names and four grade marks, A to D. A single check image is placed on
 * the mark that matches the subject's change score.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.widget.ImageView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ClassArchivesBean;

public class ClassArchivesSubjectAdapter extends BaseQuickAdapter<ClassArchivesBean.DataBean.SubjectListBean> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_class_archives_comments;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, ClassArchivesBean.DataBean.SubjectListBean item, int position) {

        ImageView iv_A = holder.itemView.findViewById(R.id.iv_A);
        ImageView iv_B = holder.itemView.findViewById(R.id.iv_B);
        ImageView iv_C = holder.itemView.findViewById(R.id.iv_C);
        ImageView iv_D = holder.itemView.findViewById(R.id.iv_D);

        holder.setText(R.id.tv_subject_name, item.getSubjectName());

        // All four marks are cleared first because rows are recycled; without this, a mark from an
        // earlier subject would stay visible.
        iv_A.setImageDrawable(null);
        iv_B.setImageDrawable(null);
        iv_C.setImageDrawable(null);
        iv_D.setImageDrawable(null);
        // Only the exact scores 100, 75, 50 and 25 map to A, B, C and D. Any other score, such as
        // 80, leaves all four marks empty.
        if (item.getChangeScore() == 100) {
            holder.loadImg(R.id.iv_A, R.drawable.class_archives_chose_subject);
        } else if (item.getChangeScore() == 75) {
            holder.loadImg(R.id.iv_B, R.drawable.class_archives_chose_subject);
        } else if (item.getChangeScore() == 50) {
            holder.loadImg(R.id.iv_C, R.drawable.class_archives_chose_subject);
        } else if (item.getChangeScore() == 25) {
            holder.loadImg(R.id.iv_D, R.drawable.class_archives_chose_subject);
        }

    }


}

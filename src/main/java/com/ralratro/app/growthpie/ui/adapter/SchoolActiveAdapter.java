/*
 * Lists school activities with a thumbnail, title, time, address, join count, an enroll button and
 * a strip of participant avatars. The type field switches every row between an enrollable state
 * (1) and a finished state, which covers the label, the enabled flag, the background and whether
 * taps reach OnEnrollListener. Each row reuses its PersonAvatarAdapter across binds and shows at
 * most six avatars. A "more" indicator appears once the join count exceeds six.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SchoolActiveBean;

import java.util.List;

public class SchoolActiveAdapter extends BaseQuickAdapter<SchoolActiveBean.DataBean> {
    private OnEnrollListener onEnrollListener;
    /**
     * 1 means enrolling is open; any other value shows rows as finished.
     */
    private int type = 1;

    public void setOnEnrollListener(OnEnrollListener onEnrollListener) {
        this.onEnrollListener = onEnrollListener;
    }

    /**
     * Does not refresh, so visible rows keep their old state until they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    public List<SchoolActiveBean.DataBean> getList() {
        // Returns the adapter's own list reference, so changing it changes the adapter's data
        // without notifying it.
        return mData;
    }

    @Override
    protected void cover(BaseQuickViewHolder helper, final SchoolActiveBean.DataBean item, int position) {
        helper.loadImg(R.id.iv_adapter_school_active_thumb, true, item.getImages())
                .setText(R.id.tv_adapter_school_active_title, item.getActivityName())
                .setText(R.id.tv_adapter_school_active_time, AppUtils.getIdString(R.string.active_time, item.getStartTime()))
                .setText(R.id.tv_adapter_school_active_address, AppUtils.getIdString(R.string.active_address, item.getAddress()))
                .setText(R.id.tv_adapter_school_active_person_count, AppUtils.getIdString(R.string.school_active_person_count, item.getJoinCount()))
                .setText(R.id.tv_adapter_school_active_enroll, type == 1 ? AppUtils.getIdString(R.string.enroll_at_once) : AppUtils.getIdString(R.string.active_finish))
                .setEnabled(R.id.tv_adapter_school_active_enroll, type == 1)
                .setBackgroundResource(R.id.tv_adapter_school_active_enroll, type == 1 ? R.drawable.shape_dp4_1677ff : R.drawable.shape_dp4_bbbbbb)
                .setOnClickListener(R.id.tv_adapter_school_active_enroll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // type is read when the row is tapped, not when it was bound, so a tap
                        // after setType to a finished value does not enroll.
                        if (type == 1 && onEnrollListener != null) {
                            onEnrollListener.onEnroll(item.getActivityId());
                        }
                    }
                });
        TextView personMore = (TextView) helper.findViewById(R.id.tv_adapter_school_active_person_count_more);
        // Example: joinCount 9 shows the indicator and 6 hides it. INVISIBLE keeps the view's
        // space, so the row layout does not shift.
        if (item.getJoinCount() > 6) {
            personMore.setVisibility(View.VISIBLE);
        } else {
            personMore.setVisibility(View.INVISIBLE);
        }
        BaseQuickRecyclerView recyclerView = (BaseQuickRecyclerView) helper.findViewById(R.id.rv_adapter_school_active_avatar);
        PersonAvatarAdapter adapter;
        // The avatar adapter is created once per inner recycler view and kept; later binds only
        // replace its data.
        if (recyclerView.getAdapter() != null) {
            adapter = (PersonAvatarAdapter) recyclerView.getAdapter();
        } else {
            adapter = new PersonAvatarAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.update(item.getAvatorList());
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_school_active;
    }

    public interface OnEnrollListener {
        void onEnroll(int activityId);
    }

    public static class PersonAvatarAdapter extends BaseQuickAdapter<SchoolActiveBean.DataBean.AvatorListBean> {

        @Override
        public int getItemCount() {
            // Caps the shown avatars at six, the same threshold as the indicator, so ten avatars
            // show six.
            return Math.min(6, super.getItemCount());
        }

        @Override
        protected void cover(BaseQuickViewHolder helper, SchoolActiveBean.DataBean.AvatorListBean item, int position) {
            helper.loadImg(R.id.iv_adapter_school_active_avatar, item.getImage());
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_school_active_avatar;
        }
    }
}

/*
 * Lists three fixed image tiles in a recycler view and opens a different screen for each tapped
 * tile. Each adapter item is a drawable resource id, and the order of the add calls maps to the
 * positions 0 to 2 in the click switch.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;

/**
 * 前台界面
 */
public class FrontDeskActivity extends BaseActivity {
    public static void open(Context context) {
        Intent intent = new Intent(context, FrontDeskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_front_desk;
    }

    @Override
    protected void init() {
        // Sets the shared mid title from the string resource.
        setMidTitle(R.string.front_desk);
        BaseQuickRecyclerView rv = findViewById(R.id.rv_front_desk_container);
        FrontDeskAdapter adapter = new FrontDeskAdapter();
        rv.setAdapter(adapter);

        // The add order must match the switch cases below, because a tap is routed by position and
        // not by the drawable id.
        adapter.add(R.drawable.helper_registration_form);
        adapter.add(R.drawable.helper_course_order);
        adapter.add(R.drawable.helper_one_click_contact);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(View itemView, Integer data, int position) {
                // Any position other than 0, 1 or 2 does nothing.
                switch (position) {
                    case 0: {//课程报名登记表
                        RegistrationFromActivity.open(mContext);
                        break;
                    }
                    case 1: {//课程提货单
                        ClassScheduleCardViewActivity.open(mContext);
                        break;
                    }
                    case 2: {//家长群一键联系人
                        OneClickContactActivity.open(mContext);
                        break;
                    }
                    default:{
                        break;
                    }
                }
            }
        });
    }

    /**
     * Items are drawable resource ids, which cover loads into the tile image.
     */
    private class FrontDeskAdapter extends BaseQuickAdapter<Integer> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_front_desk;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, Integer data, int position) {
            // Passes the same drawable id as both image arguments of loadImg.
            holder.loadImg(R.id.iv_adapter_front_desk, data, data);
        }
    }
}

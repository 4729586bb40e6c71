/*
 * Shows five record-type icons and opens the matching record screen when one is tapped. The
 * drawable ids in iconList are the adapter's data. A tap is routed by its position, not by the
 * icon value.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：宝宝记录
 */
public class BabyRecordActivity extends BaseActivity {

    /**
     * Order matters: each index here must match the case with the same number in the click switch
     * below, so inserting an icon shifts every target screen after it.
     */
    private List<Integer> iconList = new ArrayList<Integer>(){{
        add(R.drawable.baby_record_feed_record);
        add(R.drawable.baby_record_growth);
        add(R.drawable.baby_record_temperature);
        add(R.drawable.baby_record_medicine);
        add(R.drawable.baby_record_uncomfortable);
    }};

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, BabyRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_record;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.baby_record);
        RecordAdapter recordAdapter = new RecordAdapter();
        ((BaseQuickRecyclerView)findViewById(R.id.rv_baby_record_container)).setAdapter(recordAdapter);
        recordAdapter.update(iconList);
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(View itemView, Integer data, int position) {
                // Positions outside 0 to 4 match no case and open nothing.
                switch (position) {
                    case 0://喂奶记录
                        FeedRecordActivity.open(mContext);
                        break;
                    case 1://生长发育
                        GrowthDevelopmentActivity.open(BabyRecordActivity.this);
                        break;
                    case 2://测量体温
                        TemperatureActivity.open(BabyRecordActivity.this);
                        break;
                    case 3://用药记录
                        UseMedicineActivity.open(BabyRecordActivity.this);
                        break;
                    case 4://身体不适记录
                        UncomfortableActivity.open(BabyRecordActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * Binds every item with one layout and shows the item's drawable id in its image view.
     */
    private class RecordAdapter extends BaseQuickAdapter<Integer> {

        @Override
        protected int layoutId(int type) {
            return R.layout.adapter_baby_record;
        }

        @Override
        protected void cover(BaseQuickViewHolder viewHolder, Integer data, int position) {
            viewHolder.loadImg(R.id.iv_adapter_baby_record_item, data, data);
        }
    }
}

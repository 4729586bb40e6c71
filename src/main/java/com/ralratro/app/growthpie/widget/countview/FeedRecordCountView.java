/*
 * Puts the count chart inside a horizontal scroll view inflated from a layout, and passes unit and
 * data straight through to the chart. Once the chart has built its day list, the scroll view jumps
 * to its right end after a short delay, so the newest day shows first.
 */
package com.ralratro.app.growthpie.widget.countview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BabyTaskChartCountBean;

import java.util.List;

/**
 * 喂养详情统计控件
 */

public class FeedRecordCountView extends FrameLayout {
    private com.ralratro.app.growthpie.widget.countview.TouchChartHorizontalScrollView containSv;
    private CountChartView containerCcv;

    public FeedRecordCountView(Context context) {
        super(context);
        init();
    }

    public FeedRecordCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedRecordCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chart_count, this);
        containSv = findViewById(R.id.sv_chart);
        containerCcv = findViewById(R.id.ccv_chart);
        containSv.setChartView(containerCcv);

        View space = findViewById(R.id.space);
        ViewGroup.LayoutParams lps = space.getLayoutParams();
        // The spacer is set to one third of the screen width.
        lps.width = AppUtils.getScreenWidth() / 3;
        space.setLayoutParams(lps);

        containerCcv.setOnInitFinishListener(new CountChartView.OnInitFinishListener() {
            @Override
            public void onFinish() {
                // Scrolls to the right end, where the newest day is, 200 ms after the chart
                // reports that its day list is ready.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        containSv.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 200);

            }
        });
    }

    public void setUnit(String unit) {
        containerCcv.setUnit(unit);
    }

    /**
     * Only days the chart has already built take values, so this has an effect only after the
     * chart is attached.
     */
    public void setData(List<BabyTaskChartCountBean.DataBean> list) {
        containerCcv.setValueList(list);
    }
}

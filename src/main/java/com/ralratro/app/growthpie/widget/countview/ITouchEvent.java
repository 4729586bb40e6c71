package com.ralratro.app.growthpie.widget.countview;

import android.view.MotionEvent;

/**
 * @Description: 图表的点击事件
 */
public interface ITouchEvent {

    /**
     * 接收滑动的离开事件
     */
    void onTouchUp(MotionEvent event,float scrollX);

}

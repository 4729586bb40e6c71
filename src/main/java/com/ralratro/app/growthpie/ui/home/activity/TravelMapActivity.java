/*
 * Shows a scrollable travel map (isPortrait returns false) with China, Japan and Thailand markers,
 * and keeps exactly one "current location" marker visible after any country click. Tapping Japan
 * or Thailand looks up the destination with that exact name in the list passed through open and
 * opens TravelListActivity for it, forwarding the prop info string. Both extras are read once in
 * init and captured by the click listeners. On window focus change the map scrolls fully right,
 * then smoothly toward the China marker. While the page exists, a main-thread EventBus
 * subscription finishes it when a reward event of type 1 arrives.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TravelDestinationBean;
import com.ralratro.app.growthpie.event.ReceiveTravelRewardEvent;
import com.ralratro.app.growthpie.widget.HVScrollView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TravelMapActivity extends BaseActivity {

    private ImageView close;

    /**
     * Country buttons; tapping one shows its matching current-location marker below and hides the
     * other two.
     */
    private ImageView china;
    private ImageView japan;
    private ImageView thailand;
    private ImageView chinaCurrentLocation;
    private ImageView japanCurrentLocation;
    private ImageView thailandCurrentLocation;
    private HVScrollView hvScrollView;

    /**
     * 打开旅行地图页面
     *
     * @param context         上下文
     * @param destinationList 目的地列表
     */
    public static void open(Context context, ArrayList<TravelDestinationBean.DataBean.ListBean> destinationList, String propInfo) {
        // The extra keys "destinationList" and "propInfo" must match the ones init reads back.
        Intent intent = new Intent(context, TravelMapActivity.class);
        intent.putParcelableArrayListExtra("destinationList", destinationList);
        intent.putExtra("propInfo", propInfo);
        context.startActivity(intent);
    }

    @Override
    public IView createView() {
        // No MVP view is supplied, so this page never calls a presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_map;
    }

    @Override
    protected boolean isPortrait() {
        return false;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        // Registration is undone in onDestroy; EventBus keeps a reference to each registered
        // subscriber, so the pair must stay together.
        EventBus.getDefault().register(this);
        // Kept final so the anonymous click listeners below can capture it.
        final ArrayList<TravelDestinationBean.DataBean.ListBean> destinationList =
                getIntent().getParcelableArrayListExtra("destinationList");
        final String propInfo = getIntent().getStringExtra("propInfo");
        hvScrollView = findViewById(R.id.hv_scroll_all);
        china = findViewById(R.id.iv_travel_map_china);
        close = findViewById(R.id.iv_travel_map_close);
        japan = findViewById(R.id.iv_travel_map_japan);
        thailand = findViewById(R.id.iv_travel_map_thailand);
        chinaCurrentLocation = findViewById(R.id.iv_travel_map_china_current_location);
        japanCurrentLocation = findViewById(R.id.iv_travel_map_japan_current_location);
        thailandCurrentLocation = findViewById(R.id.iv_travel_map_thailand_current_location);
        ImageView travelMap = findViewById(R.id.iv_travel_map);
        // Glide loads the large map drawable, tied to this activity's lifecycle.
        GlideUtils.loadWithActivity(R.drawable.travel_map, this, travelMap);
        // China is the default location, and onWindowFocusChanged also scrolls to this marker.
        chinaCurrentLocation.setVisibility(View.VISIBLE);
        // China only moves the marker; unlike the other two countries it opens no destination
        // list.
        china.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chinaCurrentLocation.setVisibility(View.VISIBLE);
                thailandCurrentLocation.setVisibility(View.INVISIBLE);
                japanCurrentLocation.setVisibility(View.INVISIBLE);
            }
        });
        japan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chinaCurrentLocation.setVisibility(View.INVISIBLE);
                thailandCurrentLocation.setVisibility(View.INVISIBLE);
                japanCurrentLocation.setVisibility(View.VISIBLE);
                // Linear search by exact name: the first match opens the list and returns. With no
                // match only the marker moves.
                for (TravelDestinationBean.DataBean.ListBean item : destinationList) {
                    if (item.getName().equals("日本")) {
                        TravelListActivity.open(mContext, item.getRegionId(), item.getName(), propInfo);
                        return;
                    }
                }
            }
        });
        thailand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chinaCurrentLocation.setVisibility(View.INVISIBLE);
                thailandCurrentLocation.setVisibility(View.VISIBLE);
                japanCurrentLocation.setVisibility(View.INVISIBLE);
                for (TravelDestinationBean.DataBean.ListBean item : destinationList) {
                    if (item.getName().equals("泰国")) {
                        TravelListActivity.open(mContext, item.getRegionId(), item.getName(), propInfo);
                        return;
                    }
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posting waits until the scroll view has laid out its content, so the scroll range is
        // known.
        hvScrollView.post(new Runnable() {
            @Override
            public void run() {
                boolean isScroll = hvScrollView.fullScrollH(View.FOCUS_RIGHT);
                // The second post reads marker positions only after the right-hand scroll has been
                // applied.
                chinaCurrentLocation.post(new Runnable() {
                    @Override
                    public void run() {
                        // The marker is targeted only when fullScrollH returned true.
                        if (isScroll) {
                            int[] location = new int[2];
                            chinaCurrentLocation.getLocationInWindow(location);
                            int[] origin = new int[2];
                            hvScrollView.getLocationInWindow(origin);
                            // 获取imageView距为屏幕左边和屏幕顶部的位置
                            int y = location[1] - origin[1] + hvScrollView.getScrollY() - chinaCurrentLocation.getHeight();
                            int x = location[0] - origin[0] + hvScrollView.getScrollX() - chinaCurrentLocation.getWidth();
                            // 让主盒子滑动到该位置
                            if (y < 0) {
                                y = 0;
                            }
                            if (x < 0) {
                                x = 0;
                            }
                            hvScrollView.smoothScrollTo(x, y);
                        }
                    }
                });
            }
        });
    }

    /**
     * Set from the last reward event: the event URL for type 1, an empty string otherwise.
     */
    private String travelUrl;

    /**
     * MAIN thread mode lets finish() run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearTravelTip(ReceiveTravelRewardEvent event) {
        if (event.getType() == 1) {
            travelUrl = event.getUrl();
            finish();
        } else {
            travelUrl = "";
        }
    }
}

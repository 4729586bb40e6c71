/*
 * Shows a scrollable travel map of 25 regions and a 3D web page of the same regions. The user
 * picks an unlocked region, then works through that region's tasks, rewards and boxes in a chain
 * of dialogs. Each getTravelList reply lands in getCitySuccess, which always sets the strength bar
 * and, while isRefreshCity is true, also redraws every region's image, marker and tap handler. A
 * region tap, the task button and a page script call all lead into isShowDePhDialog, a two-stage
 * strength check whose answer opens showTaskDialog. The task, reward and box dialogs are then
 * driven by presenter callbacks and EventBus events. They share mCurrentRegionId, which the two
 * tabs switch between the map's region and the 3D page's region.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BoxReward;
import com.ralratro.app.growthpie.bean.DepletePhysicalBean;
import com.ralratro.app.growthpie.bean.RegistBean;
import com.ralratro.app.growthpie.bean.TaskBean;
import com.ralratro.app.growthpie.bean.TravelCityBean;
import com.ralratro.app.growthpie.dialog.ShareDialog;
import com.ralratro.app.growthpie.dialog.TaskBaoXiangDialog;
import com.ralratro.app.growthpie.dialog.TaskDialog;
import com.ralratro.app.growthpie.dialog.TaskJiangLiDialog;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.dialog.TravelAwardDialog;
import com.ralratro.app.growthpie.event.CapacityImproveEvent;
import com.ralratro.app.growthpie.event.ReceiveTravelRewardEvent;
import com.ralratro.app.growthpie.event.SeeVideoSuccessEvent;
import com.ralratro.app.growthpie.event.UploadSuccessEvent;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.TaskListPresenter;
import com.ralratro.app.growthpie.ui.home.view.ITaskListView;
import com.ralratro.app.growthpie.utils.WebViewUtils;
import com.ralratro.app.growthpie.widget.HVScrollView;
import com.ralratro.app.growthpie.widget.HomeLevelProgress;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 旅行地图
 */
public class TravelMapActivity2 extends BaseActivity<HomeModel, ITaskListView, TaskListPresenter> implements ITaskListView, View.OnClickListener {
    /**
     * Set to the event's url or emptied by clearTravelTip; nothing else in this class writes it.
     */
    private String travelUrl;
    private TaskDialog mTaskDialog;
    private TaskJiangLiDialog mJiangLiDialog;
    private TaskBaoXiangDialog mBaoXiangDialog;

    /**
     * Assigned only in getCitySuccess, and only while still null, so it is built at most once for
     * each instance of this screen and never reset.
     */
    private TravelAwardDialog travelAwardDialog;
    private boolean isGuideShowing;

    private TaskBean.TaskData zhuTaskData;//完成点击的数据

    private TextView tv_map, tv_3d;
    private LinearLayout ll_paihang, ll_renwu, ll_box;
    private HomeLevelProgress levelPro;
    private TextView experienceTv;
    private FrameLayout fl_progress;
    private ImageView china, japan, thailand;
    private HVScrollView hvScrollView;
    private ImageView chinaCurrentLocation;
    private ImageView japanCurrentLocation;
    private ImageView thailandCurrentLocation;

    private ImageView iv_travel_map_indonesia;
    private ImageView iv_travel_map_australia;
    private ImageView iv_travel_map_new_zealand;
    private ImageView iv_travel_map_russia;
    private ImageView iv_travel_map_india;
    private ImageView iv_travel_map_south_africa;
    private ImageView iv_travel_map_egypt;
    private ImageView iv_travel_map_arctic;
    private ImageView iv_travel_map_poland;
    private ImageView iv_travel_map_italy;
    private ImageView iv_travel_map_antarctic;
    private ImageView iv_travel_map_germany;
    private ImageView iv_travel_map_norway;
    private ImageView iv_travel_map_france;
    private ImageView iv_travel_map_britain;
    private ImageView iv_travel_map_spain;
    private ImageView iv_travel_map_brazil;
    private ImageView iv_travel_map_argentina;
    private ImageView iv_travel_map_peru;
    private ImageView iv_travel_map_mexico;
    private ImageView iv_travel_map_usa;
    private ImageView iv_travel_map_canada;

    private ImageView iv_indonesia_location;
    private ImageView iv_australia_location;
    private ImageView iv_new_zealand_location;
    private ImageView iv_russia_location;
    private ImageView iv_india_location;
    private ImageView iv_south_africa_location;
    private ImageView iv_egypt_location;
    private ImageView iv_arctic_location;
    private ImageView iv_poland_location;
    private ImageView iv_italy_location;
    private ImageView iv_antarctic_location;
    private ImageView iv_germany_location;
    private ImageView iv_norway_location;
    private ImageView iv_france_location;
    private ImageView iv_britain_location;
    private ImageView iv_spain_location;
    private ImageView iv_brazil_location;
    private ImageView iv_argentina_location;
    private ImageView iv_peru_location;
    private ImageView iv_mexico_location;
    private ImageView iv_usa_location;
    private ImageView iv_canada_location;

    /**
     * Holds the last reply that fully redrew the regions. Entry i lines up with entry i of the two
     * view lists below, and the tap listeners read from this list when a region is tapped.
     */
    private List<TravelCityBean.TravelCityData> cityList;
    /**
     * Region images and their location markers, in two parallel lists filled by initCityView in
     * the same order.
     */
    private List<ImageView> cityViewList = new ArrayList<>();
    private List<ImageView> cityLocationViewList = new ArrayList<>();
    /**
     * While true, the next getCitySuccess redraws the region views. refreshTiLiValue clears it,
     * and dismissing the task dialog sets it again.
     */
    private boolean isRefreshCity = true;

    /**
     * Current region on the flat map, taken from the reply entry with isTravel "2" or from a tap.
     * It is -1 until either happens.
     */
    private int mCurrentMapRegionId = -1;
    /**
     * Current region of the 3D page, updated by travelTask messages. It starts at 99, which
     * setCityView treats as the China region.
     */
    private int mCurrent3DRegionId = 99;

    private WebView wv_container;
    private WebViewUtils mWebViewUtils;
    /**
     * Static because JsCall is static and has no activity reference of its own. init sets it and
     * onDestroy clears it.
     */
    private static MyHandler handler;
    private static final int JUMP_MJDSS = 1;

    /**
     * Holds the isTravel value the page sent last. A value of 0 blocks the task button; it starts
     * at 1, so the button works before the page reports anything.
     */
    private int isTravel3D = 1;

    /**
     * Starts this screen with no extras; everything it shows is loaded through the presenter once
     * init runs.
     */
    public static void open(Context context) {
        Intent it = new Intent(context, TravelMapActivity2.class);
        context.startActivity(it);
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_map2;
    }

    @Override
    protected void init() {
        setMidTitle("旅行");
        // Order matters here. The static handler is set before initWebView, so a script call from
        // the page can find it. initCityView must run before the china fields below are touched.
        // initData runs after all views are bound, so its reply lands on real views.
        handler = new MyHandler(this);
        EventBus.getDefault().register(this);
        tv_map = (TextView) findViewById(R.id.tv_map);
        tv_3d = (TextView) findViewById(R.id.tv_3d);
        ll_paihang = (LinearLayout) findViewById(R.id.ll_paihang);
        ll_renwu = (LinearLayout) findViewById(R.id.ll_renwu);
        ll_box = (LinearLayout) findViewById(R.id.ll_box);
        levelPro = (HomeLevelProgress) findViewById(R.id.pro_home_level);
        experienceTv = (TextView) findViewById(R.id.tv_home_experience);
        fl_progress = (FrameLayout) findViewById(R.id.fl_progress);
        hvScrollView = (HVScrollView) findViewById(R.id.hv_scroll_all);
        wv_container = (WebView) findViewById(R.id.wv_container);
        initCityView();
        ImageView travelMap = (ImageView) findViewById(R.id.iv_travel_map);
        GlideUtils.loadWithActivity(Integer.valueOf(R.drawable.travel_map), this, travelMap);
        // China's marker starts visible before any data arrives. getCitySuccess later sets every
        // marker from the server state.
        chinaCurrentLocation.setVisibility(View.VISIBLE);

        tv_map.setOnClickListener(this);
        tv_3d.setOnClickListener(this);
        ll_paihang.setOnClickListener(this);
        ll_renwu.setOnClickListener(this);
        ll_box.setOnClickListener(this);

        // Until getCitySuccess replaces this with a per-region listener, a tap on china reaches
        // onClick, which has no case for it, so nothing happens.
        china.setOnClickListener(this);
        initWebView();
        initData();
        showGuideView();
    }

    private void showGuideView() {
        // Four guide pages highlight, in this order, the China region, the strength bar, the task
        // button and the box button. The listener keeps isGuideShowing current, so getCitySuccess
        // can hold the award dialog back while the guide is up.
        NewbieGuide.with(this)//传入activity
                .setLabel("guide1")//设置引导层标示，区分多个引导层
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(china)
                        .setLayoutRes(R.layout.view_guide_first))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(fl_progress)
                        .setLayoutRes(R.layout.view_guide_tili))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(ll_renwu)
                        .setLayoutRes(R.layout.view_guide_renwu))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(ll_box)
                        .setLayoutRes(R.layout.view_guide_box))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        // getCitySuccess reads this flag to decide whether the award dialog may
                        // show at once.
                        isGuideShowing = true;
                    }

                    // The award dialog is only created in getCitySuccess. While the guide is
                    // showing it waits, and it is shown here once the guide is removed.
                    @Override
                    public void onRemoved(Controller controller) {
                        isGuideShowing = false;
                        if (travelAwardDialog != null) {
                            travelAwardDialog.show();
                        }
                    }
                })
                .show();
    }

    /**
     * Binds the 25 region images and 25 markers and builds the two parallel lists. Both lists
     * follow the region ids 99 to 123 used in setCityView, so index i pairs with region 99 + i;
     * for example, index 7 is Norway, region 106. getCitySuccess indexes both lists by position in
     * the reply, so the reply must keep this order and hold no more than 25 entries.
     */
    private void initCityView() {
        china = (ImageView) findViewById(R.id.iv_travel_map_china);
        japan = (ImageView) findViewById(R.id.iv_travel_map_japan);
        thailand = (ImageView) findViewById(R.id.iv_travel_map_thailand);
        iv_travel_map_indonesia = (ImageView) findViewById(R.id.iv_travel_map_indonesia);
        iv_travel_map_australia = (ImageView) findViewById(R.id.iv_travel_map_australia);
        iv_travel_map_new_zealand = (ImageView) findViewById(R.id.iv_travel_map_new_zealand);
        iv_travel_map_russia = (ImageView) findViewById(R.id.iv_travel_map_russia);
        iv_travel_map_india = (ImageView) findViewById(R.id.iv_travel_map_india);
        iv_travel_map_south_africa = (ImageView) findViewById(R.id.iv_travel_map_south_africa);
        iv_travel_map_egypt = (ImageView) findViewById(R.id.iv_travel_map_egypt);
        iv_travel_map_arctic = (ImageView) findViewById(R.id.iv_travel_map_arctic);
        iv_travel_map_poland = (ImageView) findViewById(R.id.iv_travel_map_poland);
        iv_travel_map_italy = (ImageView) findViewById(R.id.iv_travel_map_italy);
        iv_travel_map_antarctic = (ImageView) findViewById(R.id.iv_travel_map_antarctic);
        iv_travel_map_germany = (ImageView) findViewById(R.id.iv_travel_map_germany);
        iv_travel_map_norway = (ImageView) findViewById(R.id.iv_travel_map_norway);
        iv_travel_map_france = (ImageView) findViewById(R.id.iv_travel_map_france);
        iv_travel_map_britain = (ImageView) findViewById(R.id.iv_travel_map_britain);
        iv_travel_map_spain = (ImageView) findViewById(R.id.iv_travel_map_spain);
        iv_travel_map_brazil = (ImageView) findViewById(R.id.iv_travel_map_brazil);
        iv_travel_map_argentina = (ImageView) findViewById(R.id.iv_travel_map_argentina);
        iv_travel_map_peru = (ImageView) findViewById(R.id.iv_travel_map_peru);
        iv_travel_map_mexico = (ImageView) findViewById(R.id.iv_travel_map_mexico);
        iv_travel_map_usa = (ImageView) findViewById(R.id.iv_travel_map_usa);
        iv_travel_map_canada = (ImageView) findViewById(R.id.iv_travel_map_canada);

        chinaCurrentLocation = (ImageView) findViewById(R.id.iv_travel_map_china_current_location);
        japanCurrentLocation = (ImageView) findViewById(R.id.iv_travel_map_japan_current_location);
        thailandCurrentLocation = (ImageView) findViewById(R.id.iv_travel_map_thailand_current_location);

        iv_indonesia_location = (ImageView) findViewById(R.id.iv_indonesia_location);
        iv_australia_location = (ImageView) findViewById(R.id.iv_australia_location);
        iv_new_zealand_location = (ImageView) findViewById(R.id.iv_new_zealand_location);
        iv_russia_location = (ImageView) findViewById(R.id.iv_russia_location);
        iv_india_location = (ImageView) findViewById(R.id.iv_india_location);
        iv_south_africa_location = (ImageView) findViewById(R.id.iv_south_africa_location);
        iv_egypt_location = (ImageView) findViewById(R.id.iv_egypt_location);
        iv_arctic_location = (ImageView) findViewById(R.id.iv_arctic_location);
        iv_poland_location = (ImageView) findViewById(R.id.iv_poland_location);
        iv_italy_location = (ImageView) findViewById(R.id.iv_italy_location);
        iv_antarctic_location = (ImageView) findViewById(R.id.iv_antarctic_location);
        iv_germany_location = (ImageView) findViewById(R.id.iv_germany_location);
        iv_norway_location = (ImageView) findViewById(R.id.iv_norway_location);
        iv_france_location = (ImageView) findViewById(R.id.iv_france_location);
        iv_britain_location = (ImageView) findViewById(R.id.iv_britain_location);
        iv_spain_location = (ImageView) findViewById(R.id.iv_spain_location);
        iv_brazil_location = (ImageView) findViewById(R.id.iv_brazil_location);
        iv_argentina_location = (ImageView) findViewById(R.id.iv_argentina_location);
        iv_peru_location = (ImageView) findViewById(R.id.iv_peru_location);
        iv_mexico_location = (ImageView) findViewById(R.id.iv_mexico_location);
        iv_usa_location = (ImageView) findViewById(R.id.iv_usa_location);
        iv_canada_location = (ImageView) findViewById(R.id.iv_canada_location);

        // Cleared first, so building the list a second time replaces the 25 entries instead of
        // appending after them.
        cityViewList.clear();
        cityViewList.add(china);
        cityViewList.add(japan);
        cityViewList.add(thailand);
        cityViewList.add(iv_travel_map_indonesia);
        cityViewList.add(iv_travel_map_india);
        cityViewList.add(iv_travel_map_egypt);
        cityViewList.add(iv_travel_map_south_africa);
        cityViewList.add(iv_travel_map_norway);

        cityViewList.add(iv_travel_map_russia);
        cityViewList.add(iv_travel_map_poland);
        cityViewList.add(iv_travel_map_germany);
        cityViewList.add(iv_travel_map_britain);
        cityViewList.add(iv_travel_map_france);
        cityViewList.add(iv_travel_map_italy);
        cityViewList.add(iv_travel_map_spain);
        cityViewList.add(iv_travel_map_canada);

        cityViewList.add(iv_travel_map_usa);
        cityViewList.add(iv_travel_map_mexico);
        cityViewList.add(iv_travel_map_peru);
        cityViewList.add(iv_travel_map_brazil);
        cityViewList.add(iv_travel_map_argentina);
        cityViewList.add(iv_travel_map_australia);
        cityViewList.add(iv_travel_map_new_zealand);
        cityViewList.add(iv_travel_map_antarctic);

        cityViewList.add(iv_travel_map_arctic);

        // The markers go in the same order as cityViewList, so the same index gives a region and
        // its marker.
        cityLocationViewList.clear();
        cityLocationViewList.add(chinaCurrentLocation);
        cityLocationViewList.add(japanCurrentLocation);
        cityLocationViewList.add(thailandCurrentLocation);
        cityLocationViewList.add(iv_indonesia_location);
        cityLocationViewList.add(iv_india_location);
        cityLocationViewList.add(iv_egypt_location);
        cityLocationViewList.add(iv_south_africa_location);
        cityLocationViewList.add(iv_norway_location);

        cityLocationViewList.add(iv_russia_location);
        cityLocationViewList.add(iv_poland_location);
        cityLocationViewList.add(iv_germany_location);
        cityLocationViewList.add(iv_britain_location);
        cityLocationViewList.add(iv_france_location);
        cityLocationViewList.add(iv_italy_location);
        cityLocationViewList.add(iv_spain_location);
        cityLocationViewList.add(iv_canada_location);

        cityLocationViewList.add(iv_usa_location);
        cityLocationViewList.add(iv_mexico_location);
        cityLocationViewList.add(iv_peru_location);
        cityLocationViewList.add(iv_brazil_location);
        cityLocationViewList.add(iv_argentina_location);
        cityLocationViewList.add(iv_australia_location);
        cityLocationViewList.add(iv_new_zealand_location);
        cityLocationViewList.add(iv_antarctic_location);
        cityLocationViewList.add(iv_arctic_location);
    }

    private int mCurrentRegionId;

    /**
     * Loads the 3D map page into wv_container by URL and exposes JsCall to the page's script. The
     * page calls back through travelTask, and the task dialog's dismiss calls the page's doMap
     * function.
     */
    private void initWebView() {
        this.mWebViewUtils = new WebViewUtils.Builder(this, wv_container)
                .setLoadType(WebViewUtils.LoadType.LOADTYPE_URL)
                .setUrl("https://h5.example/travelMap.html")
                .setJsCall(new JsCall())
                .create();
    }

    /**
     * This first load runs while isRefreshCity is still true, so the reply draws the regions as
     * well as the strength bar.
     */
    private void initData() {
        presenter.getTravelList();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down first, so the page stops calling into JsCall before the
        // handler goes away.
        this.mWebViewUtils.destroy();
        // The handler is static, and init of a newer instance of this screen replaces it. So it is
        // cleared only while it still points at this instance; otherwise the newer screen would
        // lose its bridge to the page.
        if (handler != null && handler.mActivity.get() == this) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Matches the register call in init; after this, none of the @Subscribe methods receive
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posted so it runs after the scroll view is laid out. When fullScrollH(66) returns true,
        // a second post waits for the China marker, then scrolls so that marker sits one marker
        // width and one marker height in from the top-left, each clamped at 0. Example: a marker
        // at window position (500, 300), 40 wide and 60 high, scrolls to (460, 240). A marker at
        // (20, 30) gives negatives, which clamp to (0, 0).
        hvScrollView.post(new Runnable() {
            @Override
            public void run() {
                boolean fullScrolled = hvScrollView.fullScrollH(66);
                chinaCurrentLocation.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fullScrolled) {
                            int location[] = new int[2];
                            chinaCurrentLocation.getLocationInWindow(location);
                            int top = location[1] - chinaCurrentLocation.getHeight();
                            int left = location[0] - chinaCurrentLocation.getWidth();
                            hvScrollView.smoothScrollTo(left < 0 ? 0 : left, top < 0 ? 0 : top);
                        }
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearTravelTip(ReceiveTravelRewardEvent event) {
        // Type 1 keeps the event's url and closes this screen. Any other type empties travelUrl,
        // and the screen stays open.
        if (event.getType() == 1) {
            travelUrl = event.getUrl();
            finish();
        } else {
            travelUrl = "";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTask(UploadSuccessEvent event) {
        // A successful upload reloads the task list of the current region, and onTaskListSuccess
        // then refreshes the open task dialog. With no dialog open, the reply is dropped.
        if (event.isSuccess()) {
            presenter.getTravelTaskList(mCurrentRegionId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeeVideoSuccess(SeeVideoSuccessEvent event) {
        // Relies on toComplete having stored zhuTaskData before the video was opened. Creating the
        // task leads to onCreateTaskSuccess, which reloads the list.
        if (event.isSuccess()) {
            presenter.travelCreateTask(zhuTaskData.getObjectId());
        }
    }

    @Override
    public void onClick(View v) {
        // The tab taps switch both the visible view and mCurrentRegionId. The task button then
        // acts on either the map's current region (-1 until a city reply or a tap sets it) or the
        // last 3D region (99 until the page reports one).
        switch (v.getId()) {
            case R.id.tv_map:
                tv_map.setTextColor(getResources().getColor(R.color.colorEDA900));
                tv_3d.setTextColor(getResources().getColor(R.color.color333333));
                hvScrollView.setVisibility(View.VISIBLE);
                wv_container.setVisibility(View.GONE);
                mCurrentRegionId = mCurrentMapRegionId;
                break;
            case R.id.tv_3d:
                tv_map.setTextColor(getResources().getColor(R.color.color333333));
                tv_3d.setTextColor(getResources().getColor(R.color.colorEDA900));
                hvScrollView.setVisibility(View.GONE);
                wv_container.setVisibility(View.VISIBLE);
                mCurrentRegionId = mCurrent3DRegionId;
                break;
            case R.id.ll_paihang:
                RankListActivity.open(this);
                break;
            case R.id.ll_renwu:
                // A value of 0 comes from the page's last travelTask call. It blocks the task
                // button whichever tab is showing, because switching tabs does not reset it.
                if (isTravel3D == 0) {
                    ToastUtils.show("此关卡尚未开启,请完成上一关卡！");
                    break;
                }
                // Starts stage 1 of the strength check for the tab's current region.
                isShowDePhDialog(mCurrentRegionId);
                break;
            case R.id.ll_box:
                BoxListActivity.open(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskListSuccess(TaskBean.DataBean taskData) {
        if (mTaskDialog != null) {
            mTaskDialog.setTaskData(taskData);
            if (taskData.getBoxReward().getIsOpen() == 1) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBaoXiangDialog(taskData.getBoxReward());
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onOpenBox(List<BoxReward.BoxBean> list) {
        // An empty list leaves the box dialog's contents as they were; either way, the strength
        // bar is reloaded. getTravelBoxReceive is sent only from the box dialog's onOpen, so
        // mBaoXiangDialog exists by the time this reply arrives.
        if (list.size() > 0) {
            mBaoXiangDialog.setBoxListData(list);
        }
        refreshTiLiValue();
    }

    @Override
    public void onRegisterSuccess(RegistBean.DataBean bean) {
        // This is the reply to travelReceiveTask, sent by showJiangLiDialog. It fills the reward
        // dialog if one exists, then reloads the strength values without redrawing the regions.
        if (mJiangLiDialog != null) {
            mJiangLiDialog.setData(bean);
        }
        refreshTiLiValue();
    }

    @Override
    public void getMainTaskDepletePhysicalSuccess(DepletePhysicalBean.DataBean bean) {
        // Handles the answer to both stages of getMainTaskDepletePhysical. isDeplete 1 means the
        // region has a cost, so the user is asked first, and confirming sends stage 2. isDeplete 0
        // lowers the shown value by any cost, floored at 0, then opens the task dialog. For
        // example, 30 of 100 with cost 10 shows 20/100, and cost 40 shows 0/100. isDeplete 2 means
        // not enough strength. Only the text changes; the stored value waits for the next
        // getCitySuccess or CapacityImproveEvent.
        if (bean.getIsDeplete() == 1) {
            showDepleteDialog("开启新地图需要" + bean.getPhysicalStrength() + "点体力\n是否开启？", mCurrentRegionId, 1);
        } else if (bean.getIsDeplete() == 0) {
            if (bean.getPhysicalStrength() > 0) {
                if (mCurrentStrengthStartValue - bean.getPhysicalStrength() > 0) {
                    experienceTv.setText((mCurrentStrengthStartValue - bean.getPhysicalStrength()) + "/" + mStrengthEndValue);
                } else {
                    experienceTv.setText("0/" + mStrengthEndValue);
                }
            }
            showTaskDialog(mCurrentRegionId);
        } else if (bean.getIsDeplete() == 2) {
            // The region 0 passed here is never read, because the type 2 confirm does not use it.
            showDepleteDialog("体力不足，无法开启地图！", 0, 2);
        }
    }

    /**
     * The region parameter shadows the field, so confirming pays for the region captured when the
     * dialog was built, even if mCurrentRegionId changes meanwhile. Type 1 confirms with stage 2
     * of the strength check. Type 2 labels the button differently and opens HomeActivity with
     * isShowBag set to true. Any other type does nothing on confirm.
     */
    private void showDepleteDialog(String tip, int mCurrentRegionId, int type) {
        String confirmText;
        if (2 == type) {
            confirmText = "去补充";
        } else {
            confirmText = "确定";
        }

        new TipNoTitleDialog().setTip(tip).setConfirm(confirmText).setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                if (1 == type) {
                    presenter.getMainTaskDepletePhysical(2, mCurrentRegionId);
                } else if (2 == type) {
                    Intent intent = new Intent(TravelMapActivity2.this, HomeActivity.class);
                    intent.putExtra("isShowBag", true);
                    startActivity(intent);
                }
            }
        }).show();
    }

    private void refreshTiLiValue() {
        // With this false, getCitySuccess updates only the strength bar and text, leaving region
        // images, markers and listeners alone. It stays false until the task dialog is dismissed.
        isRefreshCity = false;
        presenter.getTravelList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTiLi(CapacityImproveEvent event) {
        // Type 3 adds the event's amount to the stored value and the text; for example, 20 of 100
        // plus 5 shows 25/100. The progress bar is left as it is, and other types are ignored.
        if (event.getType() == 3) {
            mCurrentStrengthStartValue = mCurrentStrengthStartValue + event.getNum();
            experienceTv.setText(mCurrentStrengthStartValue + "/" + mStrengthEndValue);
        }
    }


    @Override
    public void onCreateTaskSuccess() {
        // Reloading the list lets the open task dialog show the newly created task's state.
        presenter.getTravelTaskList(mCurrentRegionId);
    }

    /**
     * Strength as of the last city reply or type 3 CapacityImproveEvent, with its maximum beside
     * it. getMainTaskDepletePhysicalSuccess reads both to show the value after a cost.
     */
    private long mCurrentStrengthStartValue;
    private long mStrengthEndValue;

    @Override
    public void getCitySuccess(TravelCityBean.DataBean bean) {
        // Every reply resets the stored strength, the bar and the text, even when isRefreshCity is
        // false.
        mCurrentStrengthStartValue = bean.getInfo().getStrengthStartValue();
        mStrengthEndValue = bean.getInfo().getStrengthEndValue();

        levelPro.setProgress(bean.getInfo().getStrengthStartValue());
        levelPro.setMax(bean.getInfo().getStrengthEndValue());
        experienceTv.setText(bean.getInfo().getStrengthStartValue() + "/" + bean.getInfo().getStrengthEndValue());

        if (isRefreshCity) {
            cityList = bean.getList();
            if (cityList != null && cityList.size() > 0) {
                for (int i = 0; i < cityList.size(); i++) {
                    // index is a copy of i for the listener below. The listener reads cityList at
                    // tap time, so it sees the list from the latest full refresh.
                    int index = i;
                    // isTravel "2" marks the current region: its marker shows, its id becomes
                    // mCurrentMapRegionId, and it also becomes mCurrentRegionId if the map is the
                    // visible view. If several entries are "2", the last one wins. Every other
                    // marker is made invisible but keeps its layout space.
                    if (cityList.get(i).getIsTravel().equals("2")) {
                        mCurrentMapRegionId = cityList.get(i).getRegionId();
                        if (hvScrollView.getVisibility() == View.VISIBLE) {
                            mCurrentRegionId = mCurrentMapRegionId;
                        }
                        cityLocationViewList.get(i).setVisibility(View.VISIBLE);
                    } else {
                        cityLocationViewList.get(i).setVisibility(View.INVISIBLE);
                    }
                    // setCityView picks the image by region id, while the marker and the listener
                    // use position i, so the two stay matched only while the reply follows the
                    // order in initCityView.
                    setCityView(cityList.get(i).getIsTravel(), cityList.get(i).getRegionId());
                    // The listener is replaced on each full refresh. A region with isTravel "0"
                    // only shows a toast; any other region becomes the current map region and
                    // starts the strength check.
                    cityViewList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cityList.get(index).getIsTravel().equals("0")) {
                                ToastUtils.show("此关卡尚未开启,请完成上一关卡！");
                            } else {
                                mCurrentMapRegionId = cityList.get(index).getRegionId();
                                mCurrentRegionId = mCurrentMapRegionId;
                                isShowDePhDialog(mCurrentRegionId);
                            }
                        }
                    });
                }

            }
        }
        // The dialog is built on the first reply with the flag set. It is shown at once, or when
        // the guide is removed if the guide is showing.
        if (bean.getInfo().getFirstReward() == 1 && travelAwardDialog == null) {
            travelAwardDialog = new TravelAwardDialog();
            travelAwardDialog.setData(bean.getInfo().getRewardPhysical());
            if (!isGuideShowing) {
                travelAwardDialog.show();
            }
        }
    }

    /**
     * Maps region ids 99 to 123 to their image views, and maps isTravel "0", "1" or "2" to one of
     * that region's drawables. Any other id or state leaves the image unchanged. China uses the
     * same drawable for "0" and "2", while the other regions use three distinct drawables.
     */
    private void setCityView(String isTravel, int rigionId) {
        switch (rigionId) {
            case 99:
                if (isTravel.equals("0")) {
                    this.china.setImageResource(R.drawable.travel_map_china);
                } else if (isTravel.equals("1")) {
                    this.china.setImageResource(R.drawable.travel_map_china3);
                } else if (isTravel.equals("2")) {
                    this.china.setImageResource(R.drawable.travel_map_china);
                }
                break;
            case 100:
                if (isTravel.equals("0")) {
                    this.japan.setImageResource(R.drawable.travel_map_japan1);
                } else if (isTravel.equals("1")) {
                    this.japan.setImageResource(R.drawable.travel_map_japan);
                } else if (isTravel.equals("2")) {
                    this.japan.setImageResource(R.drawable.travel_map_japan2);
                }
                break;
            case 101:
                if (isTravel.equals("0")) {
                    this.thailand.setImageResource(R.drawable.travel_map_thailand1);
                } else if (isTravel.equals("1")) {
                    this.thailand.setImageResource(R.drawable.travel_map_thailand);
                } else if (isTravel.equals("2")) {
                    this.thailand.setImageResource(R.drawable.travel_map_thailand2);
                }
                break;
            case 102:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_indonesia.setImageResource(R.drawable.travel_map_indonesia);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_indonesia.setImageResource(R.drawable.travel_map_indonesia3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_indonesia.setImageResource(R.drawable.travel_map_indonesia2);
                }
                break;
            case 103:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_india.setImageResource(R.drawable.travel_map_india);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_india.setImageResource(R.drawable.travel_map_india3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_india.setImageResource(R.drawable.travel_map_india2);
                }
                break;
            case 104:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_egypt.setImageResource(R.drawable.travel_map_egypt);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_egypt.setImageResource(R.drawable.travel_map_egypt3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_egypt.setImageResource(R.drawable.travel_map_egypt2);
                }
                break;
            case 105:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_south_africa.setImageResource(R.drawable.travel_map_south_africa);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_south_africa.setImageResource(R.drawable.travel_map_south_africa3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_south_africa.setImageResource(R.drawable.travel_map_south_africa2);
                }
                break;
            case 106:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_norway.setImageResource(R.drawable.travel_map_norway);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_norway.setImageResource(R.drawable.travel_map_norway3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_norway.setImageResource(R.drawable.travel_map_norway2);
                }
                break;
            case 107:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_russia.setImageResource(R.drawable.travel_map_russia);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_russia.setImageResource(R.drawable.travel_map_russia3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_russia.setImageResource(R.drawable.travel_map_russia2);
                }
                break;
            case 108:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_poland.setImageResource(R.drawable.travel_map_poland);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_poland.setImageResource(R.drawable.travel_map_poland3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_poland.setImageResource(R.drawable.travel_map_poland2);
                }
                break;
            case 109:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_germany.setImageResource(R.drawable.travel_map_germany);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_germany.setImageResource(R.drawable.travel_map_germany3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_germany.setImageResource(R.drawable.travel_map_germany2);
                }
                break;
            case 110:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_britain.setImageResource(R.drawable.travel_map_britain);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_britain.setImageResource(R.drawable.travel_map_britain3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_britain.setImageResource(R.drawable.travel_map_britain2);
                }
                break;
            case 111:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_france.setImageResource(R.drawable.travel_map_france);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_france.setImageResource(R.drawable.travel_map_france3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_france.setImageResource(R.drawable.travel_map_france2);
                }
                break;
            case 112:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_italy.setImageResource(R.drawable.travel_map_italy);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_italy.setImageResource(R.drawable.travel_map_italy3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_italy.setImageResource(R.drawable.travel_map_italy2);
                }
                break;
            case 113:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_spain.setImageResource(R.drawable.travel_map_spain);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_spain.setImageResource(R.drawable.travel_map_spain3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_spain.setImageResource(R.drawable.travel_map_spain2);
                }
                break;
            case 114:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_canada.setImageResource(R.drawable.travel_map_canada);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_canada.setImageResource(R.drawable.travel_map_canada3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_canada.setImageResource(R.drawable.travel_map_canada2);
                }
                break;
            case 115:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_usa.setImageResource(R.drawable.travel_map_usa);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_usa.setImageResource(R.drawable.travel_map_usa3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_usa.setImageResource(R.drawable.travel_map_usa2);
                }
                break;
            case 116:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_mexico.setImageResource(R.drawable.travel_map_mexico);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_mexico.setImageResource(R.drawable.travel_map_mexico3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_mexico.setImageResource(R.drawable.travel_map_mexico2);
                }
                break;
            case 117:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_peru.setImageResource(R.drawable.travel_map_peru);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_peru.setImageResource(R.drawable.travel_map_peru3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_peru.setImageResource(R.drawable.travel_map_peru2);
                }
                break;
            case 118:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_brazil.setImageResource(R.drawable.travel_map_brazil);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_brazil.setImageResource(R.drawable.travel_map_brazil3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_brazil.setImageResource(R.drawable.travel_map_brazil2);
                }
                break;
            case 119:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_argentina.setImageResource(R.drawable.travel_map_argentina);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_argentina.setImageResource(R.drawable.travel_map_argentina3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_argentina.setImageResource(R.drawable.travel_map_argentina2);
                }
                break;
            case 120:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_australia.setImageResource(R.drawable.travel_map_australia);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_australia.setImageResource(R.drawable.travel_map_australia3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_australia.setImageResource(R.drawable.travel_map_australia2);
                }
                break;
            case 121:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_new_zealand.setImageResource(R.drawable.travel_map_new_zealand);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_new_zealand.setImageResource(R.drawable.travel_map_new_zealand3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_new_zealand.setImageResource(R.drawable.travel_map_new_zealand2);
                }
                break;
            case 122:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_antarctic.setImageResource(R.drawable.travel_map_antarctic);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_antarctic.setImageResource(R.drawable.travel_map_antarctic3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_antarctic.setImageResource(R.drawable.travel_map_antarctic2);
                }
                break;
            case 123:
                if (isTravel.equals("0")) {
                    this.iv_travel_map_arctic.setImageResource(R.drawable.travel_map_arctic);
                } else if (isTravel.equals("1")) {
                    this.iv_travel_map_arctic.setImageResource(R.drawable.travel_map_arctic3);
                } else if (isTravel.equals("2")) {
                    this.iv_travel_map_arctic.setImageResource(R.drawable.travel_map_arctic2);
                }
                break;
        }
    }

    /**
     * Stage 1 of the strength check for the given region; the answer arrives in
     * getMainTaskDepletePhysicalSuccess.
     */
    private void isShowDePhDialog(int mCurrentRegionId) {
        presenter.getMainTaskDepletePhysical(1, mCurrentRegionId);
    }

    /**
     * Each call builds a new dialog, replaces mTaskDialog and requests that region's tasks before
     * showing it. onTaskListSuccess fills the dialog when the tasks arrive.
     */
    public void showTaskDialog(int currentRegionId) {
        mTaskDialog = new TaskDialog();
        mTaskDialog.setOwnerActivity(this);
        presenter.getTravelTaskList(currentRegionId);
        mTaskDialog.setOnBtnClickListener(new TaskDialog.OnBtnClickListener() {
            @Override
            public void toComplete(TaskBean.TaskData data, int position) {
                // Stores the task so onSeeVideoSuccess can create it after the video. Object type
                // 1 opens the video player, type 2 opens photo publishing with the object id, and
                // any other type does nothing.
                zhuTaskData = data;
                if (1 == data.getObjectType()) {
                    VideoPlayerActivity.open(mContext, data.getVideoTitle(), data.getVideoImage(), data.getUrl(), "", true);
                } else if (2 == data.getObjectType()) {
                    PublishPhotoActivity.open(TravelMapActivity2.this, data.getObjectId());
                }
            }

            @Override
            public void toPhoto(TaskBean.TaskData data, int position) {
                // Only a type 2 task that is not yet done (isDo 0) is kept out; every other task
                // opens the photo view by its task id.
                if (data.getIsDo() == 0) {
                    if (2 == data.getObjectType()) {
                        return;
                    }
                }
                PhotoShowActivity.open(TravelMapActivity2.this, data.getTaskId());
            }

            @Override
            public void onLingQu(TaskBean.TaskData data, int position, int type) {
                // Requests the reward and marks the row as done (isDo 2) locally at once, without
                // waiting for the reply. The type, 1, 2 or 3, picks which of the dialog's three
                // adapters redraws the row.
                showJiangLiDialog(data.getObjectId(), data.getTaskId(), type);
                data.setIsDo(2);
                if (1 == type) {
                    mTaskDialog.zhuxianAdapter.notifyItemChanged(position);
                } else if (2 == type) {
                    mTaskDialog.zhixianAdapter.notifyItemChanged(position);
                } else if (3 == type) {
                    mTaskDialog.xunhuanAdapter.notifyItemChanged(position);
                }
            }
        });

        mTaskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the task dialog restores full city refreshes and reloads the regions and
                // strength. It also runs the page's doMap function, so both views reflect any
                // progress.
                isRefreshCity = true;
                presenter.getTravelList();
                wv_container.loadUrl("javascript:doMap()");
            }
        });
        mTaskDialog.show();
    }

    /**
     * The reward request is sent before the dialog shows, and onRegisterSuccess fills the dialog
     * when the reply arrives. On dismiss, a box reward with isOpen 1 chains into the box dialog.
     */
    private void showJiangLiDialog(int objectId, int taskId, int type) {
        mJiangLiDialog = new TaskJiangLiDialog();
        mJiangLiDialog.setOwnerActivity(this);
        presenter.travelReceiveTask(objectId, taskId, type);
        mJiangLiDialog.setOnDismissListener(new TaskJiangLiDialog.OnDismissListener() {
            @Override
            public void onDismiss(BoxReward boxReward) {
                if (boxReward.getIsOpen() == 1) {
                    showBaoXiangDialog(boxReward);
                }
            }
        });
        mJiangLiDialog.show();
    }

    /**
     * Each call replaces mBaoXiangDialog; setData runs only for a non-null reward. onHelp shares
     * the reward's box id through ShareDialog, and onOpen claims the box by that id, with the
     * result arriving in onOpenBox.
     */
    private void showBaoXiangDialog(BoxReward boxReward) {
        mBaoXiangDialog = new TaskBaoXiangDialog();
        mBaoXiangDialog.setOwnerActivity(this);
        if (boxReward != null) {
            mBaoXiangDialog.setData(boxReward.getBoxType(), boxReward.getHelpCount(), boxReward.getDepletePhysicalStrength());
        }
        mBaoXiangDialog.setOnBtnClickListener(new TaskBaoXiangDialog.OnBtnClickListener() {
            @Override
            public void onHelp() {
                ShareDialog dialog = new ShareDialog();
                dialog.setBoxId(boxReward.getBoxId());
                dialog.show();
            }

            @Override
            public void onOpen() {
                presenter.getTravelBoxReceive(boxReward.getBoxId());
            }

            @Override
            public void onDismiss() {
            }
        });
        mBaoXiangDialog.show();
    }


    @Override
    public ITaskListView createView() {
        // The activity itself serves as the presenter's view, so every ITaskListView callback
        // above lands on this instance.
        return this;
    }

    /**
     * Static, so the object handed to the page's script keeps no reference to the activity. It
     * reaches the screen only through the static handler, and it drops the call once onDestroy has
     * cleared that handler.
     */
    private static class JsCall {
        @JavascriptInterface
        public void travelTask(int regionId, int type, int isTravel) {//最后一个参数是当前场景的完成情况
            MyHandler handler = TravelMapActivity2.handler;
            if (handler == null) {
                return;
            }
            // The region, type and isTravel values travel in arg1, arg2 and a boxed obj.
            // handleMessage therefore runs them on the thread that created the handler in init,
            // not on the thread that called travelTask.
            Message message = handler.obtainMessage();
            message.what = JUMP_MJDSS;
            message.arg1 = regionId;
            message.arg2 = type;
            message.obj = isTravel;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Moves travelTask calls onto the thread that created it in init. It keeps its activity only
     * through a weak reference and acts on a message only while that reference is still set.
     */
    private class MyHandler extends Handler {

        WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null && msg.what == JUMP_MJDSS) {
                // Every message records the 3D region and its isTravel state, and makes that
                // region the current one. Only type 1 on a region whose isTravel is not 0 starts
                // the strength check. For example, (105, 1, 1) checks region 105, while (105, 1,
                // 0) only stores the 0, which later blocks the task button.
                mCurrent3DRegionId = msg.arg1;
                mCurrentRegionId = mCurrent3DRegionId;
                int type = msg.arg2;
                isTravel3D = (int) msg.obj;
                if (1 == type) {
                    if (isTravel3D != 0) {
                        isShowDePhDialog(mCurrentRegionId);
                    }
                }
            }
        }
    }

}

/*
 * Runs the home screen. It restores the selected child from preferences into Constants, wires the
 * top bar, a WebView pet scene and a scrolling chat overlay, and sends each click to an activity,
 * a dialog or a presenter request. The presenter answers through the IHomeView callbacks. These
 * update the power and pet food counters, the level and experience widgets and the dialogs, and
 * the home page URL is only loaded once home data arrives. EventBus subscribers, registered in
 * onCreate and unregistered in onDestroy, let other screens push changes to energy, babies,
 * sign-in, travel and props. onResume asks for home data again until travel info has been
 * received, and it always refreshes energy and friend props.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.http.download.DownloadHelper;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.StatusBarUtils;
import com.ralratro.app.common.utils.TimeCountDownUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FeedPetBean;
import com.ralratro.app.growthpie.bean.FriendPropBean;
import com.ralratro.app.growthpie.bean.FriendsBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.HomeTaskBean;
import com.ralratro.app.growthpie.bean.IndexActivity;
import com.ralratro.app.growthpie.bean.MaybeKnowPeopleBean;
import com.ralratro.app.growthpie.bean.PropBean;
import com.ralratro.app.growthpie.bean.PropData;
import com.ralratro.app.growthpie.bean.ReceiveAwardBean;
import com.ralratro.app.growthpie.bean.ReceiveTaskRewardBean;
import com.ralratro.app.growthpie.bean.RecordTravelBean;
import com.ralratro.app.growthpie.bean.SignInBean;
import com.ralratro.app.growthpie.bean.TravelDestinationBean;
import com.ralratro.app.growthpie.bean.VersionInfoBean;
import com.ralratro.app.growthpie.dialog.BridalGiftBagDialog;
import com.ralratro.app.growthpie.dialog.HomeActiveDialog;
import com.ralratro.app.growthpie.dialog.HomeEditBabyDialog;
import com.ralratro.app.growthpie.dialog.HomeFriendsDialog;
import com.ralratro.app.growthpie.dialog.HomeTaskDialog;
import com.ralratro.app.growthpie.dialog.LevelUpDialog;
import com.ralratro.app.growthpie.dialog.PropDialog;
import com.ralratro.app.growthpie.dialog.SignInDialog;
import com.ralratro.app.growthpie.dialog.SignSevenGiftDialog;
import com.ralratro.app.growthpie.dialog.TipSingleButtonNoTitleDialog;
import com.ralratro.app.growthpie.dialog.TravelDestinationDialog;
import com.ralratro.app.growthpie.event.BackHomePageEvent;
import com.ralratro.app.growthpie.event.CapacityImproveEvent;
import com.ralratro.app.growthpie.event.CashOutSuccessEvent;
import com.ralratro.app.growthpie.event.GetBabyListEvent;
import com.ralratro.app.growthpie.event.MessageCountEvent;
import com.ralratro.app.growthpie.event.ModifyBabyEvent;
import com.ralratro.app.growthpie.event.ModifyPersonalInfoEvent;
import com.ralratro.app.growthpie.event.OpenAdviserTeamEvent;
import com.ralratro.app.growthpie.event.ReceiveTravelRewardEvent;
import com.ralratro.app.growthpie.event.RefreshFriendsEvent;
import com.ralratro.app.growthpie.event.RefreshMineInfoEvent;
import com.ralratro.app.growthpie.event.RefreshSignInEvent;
import com.ralratro.app.growthpie.event.RefreshTaskEvent;
import com.ralratro.app.growthpie.event.RefreshWebViewEvent;
import com.ralratro.app.growthpie.event.StealFriendPowerEvent;
import com.ralratro.app.growthpie.event.TemperatureChangeEvent;
import com.ralratro.app.growthpie.event.UpdateEnergyEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.service.IHomeDataListener;
import com.ralratro.app.growthpie.ui.home.activity.BabyActionRecordActivity;
import com.ralratro.app.growthpie.ui.home.activity.BabyPotbelliedRecordActivity;
import com.ralratro.app.growthpie.ui.home.activity.BabyRecordActivity;
import com.ralratro.app.growthpie.ui.home.activity.FeedMilkActivity;
import com.ralratro.app.growthpie.ui.home.activity.FriendPowerHomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeJdssActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeManualActivity;
import com.ralratro.app.growthpie.ui.home.activity.LevelRankListActivity;
import com.ralratro.app.growthpie.ui.home.activity.MileEvaluationActivity;
import com.ralratro.app.growthpie.ui.home.activity.ModifyBabyActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyBabyActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyPracticeActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyStoreActivity;
import com.ralratro.app.growthpie.ui.home.activity.ParentingEducationActivity;
import com.ralratro.app.growthpie.ui.home.activity.SignInActivity;
import com.ralratro.app.growthpie.ui.home.activity.SleepRecordActivity;
import com.ralratro.app.growthpie.ui.home.activity.TemperatureActivity;
import com.ralratro.app.growthpie.ui.home.activity.TravelDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.TravelMapActivity2;
import com.ralratro.app.growthpie.ui.home.activity.WebViewActivity;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.HomePresenter;
import com.ralratro.app.growthpie.ui.home.view.IHomeView;
import com.ralratro.app.growthpie.ui.lucky.activity.LuckyDrawActivity;
import com.ralratro.app.growthpie.utils.DownloadUtil;
import com.ralratro.app.growthpie.utils.JMessageUtils;
import com.ralratro.app.growthpie.utils.ShareUtils;
import com.ralratro.app.growthpie.utils.TalentUtils;
import com.ralratro.app.growthpie.utils.Util;
import com.ralratro.app.growthpie.utils.WebViewUtils;
import com.ralratro.app.growthpie.widget.HomeLevelProgress;
import com.tencent.smtt.sdk.WebView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 首页Fragment
 */
public class HomeFragment extends BaseFragment<HomeModel, IHomeView, HomePresenter>
        implements IHomeView {

    /**
     * Request code passed to the scanner activity; onActivityResult only handles results that
     * carry this code.
     */
    public static final int REQUEST_SCAN = 274;

    /**
     * Local copy of the user's energy, shown in powerTv. It is overwritten by feeding, energy
     * refreshes and UpdateEnergyEvent, reduced by prop exchanges and raised by addPower and
     * updateCapacity.
     */
    private long power = 0;//个人挂饰能量
    /**
     * Full pet food total. The label is capped at 9999 when shown, but this field keeps the
     * uncapped value.
     */
    private long animalFood = 0;//动物粮食
    /**
     * feedFood is the amount sent with every feed request. receivedFoodSurplusCount is how many
     * food claims remain; onSuccess lowers it by one after each successful claim.
     */
    private int feedFood = 0, receivedFoodSurplusCount = 0;
    private WebView contentWv;
    /**
     * Baby list, cleared and refilled in place by getUserList and GetBabyListEvent and edited by
     * ModifyBabyEvent. Its size also limits adding a baby to three.
     */
    private ArrayList<HomeBean.DataBean.UserInfoBean> babyList = new ArrayList<>();
    /**
     * Set from home data and from RefreshSignInEvent. It is passed to SignInActivity and decides
     * whether getSignIn may show the daily sign-in dialog.
     */
    private boolean isSignIn = false;
    /**
     * Days signed in this week as reported by getSignIn. It is raised by one before the sign-in
     * request, and a value of 7 after sign-in shows the seven-day gift.
     */
    private int signInDaysInWeek = 0;
    /**
     * One event object reused for every update to the host. Age, level and sign-in days are set
     * separately, so each send to dataListener carries the latest value of all three.
     */
    private RefreshMineInfoEvent refreshMineInfoEvent = new RefreshMineInfoEvent();
    /**
     * An empty travelUrl makes showTravelDialog request destinations, and a non-empty one opens
     * the travel details page. propInfo is appended as clothesId to the home and travel URLs and
     * is also passed to the family pages.
     */
    private String travelUrl = "", propInfo;
    /**
     * Power of the task whose reward is being claimed. It is stored when the claim is confirmed,
     * then added and reset to 0 in receiveTaskReward.
     */
    private long receiveRewordPower = 0;
    /**
     * Becomes true only in getTravelInfo. Until then every onResume requests the home data again.
     */
    private boolean isLoadSuccess = false;
    /**
     * Advisory panel flag, also persisted and passed to HomeManualActivity; a successful purchase
     * event sets it to 1.
     */
    private int isAdvisoryPanel = 0;
    /**
     * Freeze duration in seconds taken from a freezing prop. When several such props are listed,
     * the last one wins, and the frozen countdown resets it to 0 when it finishes.
     */
    private int mContinueTime;
    /**
     * Chat overlay view and its context; the context's factory creates every item added by
     * addDanmaku.
     */
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;

    //顶部控件
    private ImageView signIv, surplusTimeIv;//签到按钮,食物剩余领取时间标识
    private TextView powerTv, foodTv, levelTv, experienceTv, surplusTimeTv;//个人能量、动物粮食、等级标识、经验、剩余领取时间
    private CircleCornerImageView headerIv;//头像
    private HomeLevelProgress levelPro;//等级进度条

    //弹窗
    private HomeEditBabyDialog mEditBabyDialog;
    /**
     * The task, level-up and sign-in dialogs are kept in fields so their callbacks can reach them.
     * The task and level-up dialogs are created once and reused.
     */
    private HomeTaskDialog mTaskDialog;
    private LevelUpDialog mLevelUpDialog;
    private SignInDialog mSignInDialog;
    /**
     * Host activity, cast in onAttach; the scan handler uses it to switch to a shop tab.
     */
    private HomeActivity mHomeActivity;
    private HomeFriendsDialog mFriendsDialog;
    /**
     * The suggested person whose add-friend request is in flight; onAddFriendSuccess marks this
     * entry as added.
     */
    private MaybeKnowPeopleBean.DataBean mKnowPeople;
    private PropDialog mPropDialog;
    private TravelDestinationDialog mTravelDestinationDialog;
    /**
     * Host callback. Code 0 carries the shared RefreshMineInfoEvent and code 1 carries a
     * MessageCountEvent.
     */
    private IHomeDataListener dataListener;
    /**
     * Seven-day gift from the latest sign-in data; it is read when the seventh day is signed.
     */
    private SignInBean.DataBean.SevenDayBean mSevenDayGift;
    /**
     * Activity promo dialog built by showActiveDialog. getSignIn shows it, either at once or after
     * the sign-in dialog is dismissed.
     */
    private HomeActiveDialog activeDialog;
    /**
     * APK address of a mandatory update, stored by onCheckSuccess and downloaded once storage
     * permission is granted.
     */
    private String downloadApkUrl = "";
    private TalentUtils mTalentUtils;
    /**
     * Storage permissions that checkPermission requires before it starts the APK download.
     */
    private String[] permissionArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
            .permission.READ_EXTERNAL_STORAGE};
    /**
     * Cleared by onFriendPropSuccess when a freeze time is positive and set back when the frozen
     * countdown finishes. While false, tapping a friend only shows a toast.
     */
    private boolean isCanJoin = true;//为false时处于冰冻（落入陷阱）状态中
    /**
     * Four placeholders, filled in order: access token, user id, school type and student id.
     * getHomeInfo appends clothesId and loginType after formatting.
     */
    public static final String HOME_URL = HttpRequest.getH5Url() +
            "home.html?token=%s&stealParentId=%d&schoolType=%d&studentId=%d";
    /**
     * Food claim countdown, created once and reused by receiveFoodTimeDown. The frozen timer below
     * is replaced on every freeze.
     */
    private TimeCountDownUtils mTimerUtils;
    private TimeCountDownUtils mFrozenTimerUtils;

    /**
     * The parser yields an empty collection, so the overlay starts with nothing preloaded and only
     * shows items added through addDanmaku.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Restores the child chosen earlier. The defaults -1 and 3 mean nothing was stored, so the
     * Constants values are left as they were.
     */
    @Override
    public void initWidget() {
        int selectedStuId = SpUtils.getInstance().get("selectedStuId", -1);
        if (selectedStuId != -1) {
            Constants.STUID = selectedStuId;
        }
        int selectedSchoolType = SpUtils.getInstance().get("selectedSchoolType", 3);
        if (selectedSchoolType != 3) {
            Constants.SCHOOLTYPE = selectedSchoolType;
        }
        mTalentUtils = TalentUtils.newInstance(getActivity());
        contentWv = findViewById(R.id.wv_home);
        LinearLayout topLl = findViewById(R.id.ll_home_top);
        // Extra pixels added below the status bar. For example, a status bar of 72 px gives the
        // top bar a top padding of 92 px.
        int minusTopHeight = 20;
        int statusBarHeight = StatusBarUtils.newInstance(getActivity()).getStatusBarHeight();
        topLl.setPadding(topLl.getPaddingLeft(), statusBarHeight + minusTopHeight, topLl.getPaddingRight(), topLl
                .getPaddingBottom());
        //顶部间距
        View signParent = (View) findViewById(R.id.iv_home_sign).getParent();
        // The sign button's parent gets the same top padding, so it lines up with the top bar
        // below the status bar.
        signParent.setPadding(signParent.getPaddingLeft(), statusBarHeight + minusTopHeight, signParent
                .getPaddingRight(), signParent.getPaddingBottom());
        //宝宝头像
        headerIv = findViewById(R.id.iv_home_header);
        //等级控件
        levelPro = findViewById(R.id.pro_home_level);
        levelTv = findViewById(R.id.tv_home_level);
        //能量值
        powerTv = findViewById(R.id.tv_home_power);
        //经验值
        experienceTv = findViewById(R.id.tv_home_experience);
        //食物值
        foodTv = findViewById(R.id.tv_home_feed_food);
        // A green shadow with radius 1 and no offset makes a thin glow around the food text.
        foodTv.setShadowLayer(1, 0, 0, 0xFF00FF00);

        //食物领取
        surplusTimeIv = findViewById(R.id.iv_home_food_receive);
        surplusTimeTv = findViewById(R.id.tv_home_food_receive);

        //签到按钮
        signIv = findViewById(R.id.iv_home_sign);

        danmakuView = findViewById(R.id.danmaku_view);

        // Must run after danmakuView is looked up, because initDanMu configures that view.
        initDanMu();
    }

    /**
     * Prepares the overlay with the empty parser. The view is started only from the prepared
     * callback, since starting waits on preparation, and the other callbacks are intentionally
     * empty.
     */
    private void initDanMu() {
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void prepared() {
                danmakuView.start();
            }
        });
        danmakuContext = DanmakuContext.create();
        danmakuView.prepare(parser, danmakuContext);
    }

    /**
     * 添加弹幕
     */
    private void addDanmaku(String message, boolean isLive) {
        // Each message scrolls right to left. Its time is set to the view's current time so it
        // enters right away instead of being scheduled for later.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // 给弹幕对象设置文本
        danmaku.text = message;
        danmaku.padding = 5;
        // Text size is 20 sp converted to pixels; isLive only adds a green border. Chat messages
        // from onFriendPropSuccess are always added with isLive false.
        danmaku.textSize = Util.sp2px(20);
        danmaku.textColor = Color.WHITE;
        danmaku.setTime(danmakuView.getCurrentTime());

        if (isLive) {
            danmaku.borderColor = Color.GREEN;
        }
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Registers for events before any view exists and starts the version check, whose answer
     * arrives in onCheckSuccess.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        presenter.getVersionInfo(false);
    }

    /**
     * The host must be a HomeActivity that also implements IHomeDataListener; otherwise these
     * casts throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mHomeActivity = (HomeActivity) activity;
        dataListener = (IHomeDataListener) activity;
    }

    /**
     * Builds the WebView helper with JsCall exposed to the page. Every page finish calls the
     * page's toGetTemperature. getHomeInfo loads through mWebViewUtils, so this setup has to
     * happen before that callback runs.
     */
    @Override
    public void onLazyLoad() {
        this.mWebViewUtils = new WebViewUtils.Builder(getActivity(), contentWv).setSetTitleWithWeb(false).setJsCall(new JsCall())
                .setOnPageLoadListener(new WebViewUtils.OnPageLoadListener() {
                    @Override
                    public void onPageStart(WebView view, String url, Bitmap favicon) {

                    }

                    @Override
                    public void onPageFinish(WebView view, String url) {
                        contentWv.loadUrl("javascript:toGetTemperature()");
                    }
                })
                .create();

        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_scan), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android O on, the camera permission is requested first and a denial only
                // shows a toast. On older versions the scanner opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    new PermissionUtils().requestPermission(new PermissionUtils.OnPermissionResultCallBack() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_SCAN);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissionList) {
                            ToastUtils.show(R.string.scan_permission);
                        }
                    }, Manifest.permission.CAMERA);
                } else {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_SCAN);
                }
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_exercise), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPracticeActivity.open(getContext());
            }
        });

        //签到
        ViewUtils.setOnClickListener(signIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInActivity.open(getContext(), isSignIn);
            }
        });

        //抽奖
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_lucky), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LuckyDrawActivity.open(getContext());
            }
        });

        //等级排行榜
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_rank_list), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelRankListActivity.open(getContext());
            }
        });

        //显示任务弹窗
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_task), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTaskDialog();
            }
        });

        //领取动物粮食
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_food_receive), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows loading and disables the claim button until onSuccess or onError. onError
                // re-enables it only when no food countdown is running.
                showLoadingDialog();
                findViewById(R.id.ll_home_food_receive).setEnabled(false);
                presenter.getAnimalFood();
            }
        });


        //显示个人信息弹窗
        ViewUtils.setOnClickListener(findViewById(R.id.fl_home_personal_info), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCheckBabyDialog();
            }
        });

        //喂养动物
        ViewUtils.setOnClickListener(findViewById(R.id.fl_home_feed_food), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.feedPet(feedFood);
            }
        });

        //显示好友列表
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_friend), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend dialog is built on the first tap, and friends and suggestions are
                // fetched only then. Later taps show the dialog with the data it already holds.
                if (mFriendsDialog == null) {
                    initFriendDialog();
                    presenter.getFriends();
                    presenter.getMaybeKnowPeople();
                }
                mFriendsDialog.show();
            }
        });

        //显示道具弹窗
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_prop), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPropDialog();
            }
        });

        //仓库
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_cangku), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyStoreActivity.open(getActivity());
            }
        });

        //旅游
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_travel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TravelMapActivity2.open(getActivity());
            }
        });
    }

    private WebViewUtils mWebViewUtils;

    /**
     * Only sends the request; getProp builds and shows a new prop dialog when the data arrives.
     */
    public void showPropDialog() {
        if (presenter != null) {
            presenter.getProp();
        }
    }

    /**
     * Adds to the running total and shows at most 9999. For example, 9990 + 20 stores 10010 but
     * shows "9999g".
     */
    private void addPetFood(long accumulateFood) {
        animalFood += accumulateFood;
        foodTv.setText(Math.min(animalFood, 9999) + "g");
    }

    /**
     * The timer and its listener are created on the first call only. Later calls reset the
     * remaining seconds and restart the same instance.
     */
    private void receiveFoodTimeDown(long time) {
        if (this.mTimerUtils == null) {
            this.mTimerUtils = TimeCountDownUtils.newInstance(time);
            this.mTimerUtils.setOnCountDownListener(new TimeCountDownUtils.OnCountDownListener() {
                @Override
                public void finish() {
                    // When the countdown ends, the clock icon is hidden, the label shows the
                    // can-receive text and the claim button is enabled again.
                    ViewUtils.setVisible(surplusTimeIv, false);
                    surplusTimeTv.setText(AppUtils.getIdString(R.string.can_receive));
                    findViewById(R.id.ll_home_food_receive).setEnabled(true);
                }

                @Override
                public void countDown(long time) {
                    //转为小时
                    long timeSecond = time / 60 / 60;
                    long remain = time - timeSecond * 60 * 60;
                    //转为分钟
                    long timeMinute = remain / 60;
                    long second = remain - timeMinute * 60;
                    //显示还剩多久
                    if (timeSecond > 0) {
                        surplusTimeTv.setText(AppUtils.getIdString(R.string.hour_minute_with_colon, timeSecond,
                                timeMinute, second));
                    } else {
                        surplusTimeTv.setText(AppUtils.getIdString(R.string.minute_second_with_colon,
                                timeMinute, second));
                    }
                }
            });
        }
        this.mTimerUtils.setTime(time);
        this.mTimerUtils.start(TimeUnit.SECONDS);
    }

    /**
     * Built once and given babyList at creation. Later list changes reach it through
     * updateBabyList in getUserList and GetBabyListEvent.
     */
    private void initCheckBabyDialog() {
        //初始化弹窗
        if (mEditBabyDialog == null) {
            mEditBabyDialog = new HomeEditBabyDialog();
            mEditBabyDialog.setOwnerActivity(getActivity());
            mEditBabyDialog.setOnManageBabyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditBabyDialog.dismiss();
                    MyBabyActivity.open(getContext(), babyList);
                }
            });
            mEditBabyDialog.setOnAddBabyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At most three babies: with three or more, the dialog stays open and a toast
                    // explains the limit.
                    if (babyList.size() >= 3) {
                        ToastUtils.show(R.string.tip_baby_size);
                        return;
                    }
                    mEditBabyDialog.dismiss();
                    ModifyBabyActivity.open(getContext(), 0);
                }
            });
            mEditBabyDialog.setOnCheckedBabyListener(new HomeEditBabyDialog.OnCheckedBabyListener() {
                @Override
                public void onChecked(HomeBean.DataBean.UserInfoBean childInfoBean, int position) {
                    //更新宝宝数据
                    Constants.STUID = childInfoBean.getId();
                    Constants.SCHOOLTYPE = childInfoBean.getSchool_type();
                    Constants.BIRTHDAY = childInfoBean.getBirthday();
                    Constants.SCHOOLID = childInfoBean.getStudentSchoolId();
                    Constants.EDUCATIONTYPE = childInfoBean.getEducationType();
                    SpUtils.getInstance().put("selectedStuId", Constants.STUID);
                    SpUtils.getInstance().put("selectedSchoolType", Constants.SCHOOLTYPE);
                    SpUtils.getInstance().put("selectedChildIndex", position);//记录当前选中的宝宝的位置
                    SpUtils.getInstance().put("SELECTECHILDNAME", childInfoBean.getStudent_name());
                    SpUtils.getInstance().put("SELECTECHILDSEX", childInfoBean.getSex());
                    SpUtils.getInstance().put("SELECTECHILDAGE", childInfoBean.getAgeInfo());
                    refreshMineInfoEvent.setAge(childInfoBean.getAgeInfo());
                    dataListener.onReceive(0, refreshMineInfoEvent);
                }
            });
            mEditBabyDialog.updateBabyList(babyList);
        }

        mEditBabyDialog.show();
    }

    /**
     * Builds the friend dialog. Refresh reloads suggestions, add records the chosen suggestion for
     * onAddFriendSuccess, and tapping a friend opens their power page unless this user is frozen.
     */
    private void initFriendDialog() {
        //初始化朋友弹窗
        mFriendsDialog = new HomeFriendsDialog();
        mFriendsDialog.setOnRefreshListener(new HomeFriendsDialog.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                presenter.getMaybeKnowPeople();
            }
        });
        mFriendsDialog.setOnAddFriendListener(new HomeFriendsDialog.OnAddFriendListener() {
            @Override
            public void onAdd(int userId, MaybeKnowPeopleBean.DataBean knowPeopleBean, int position) {
                mKnowPeople = knowPeopleBean;
                presenter.addFriend(userId);
            }
        });
        mFriendsDialog.setOnFriendClickListener(new HomeFriendsDialog.OnFriendClickListener() {
            @Override
            public void onClick(int pos, FriendsBean.DataBean friendBean) {
                if (isCanJoin) {
                    mFriendsDialog.dismiss();
                    FriendPowerHomeActivity.open(getContext(), friendBean);
                } else {
                    ToastUtils.show("冰冻（落入陷阱）状态中，无法操作！");
                }
            }
        });
        mFriendsDialog.setOnInviteClickListener(new HomeFriendsDialog.OnInviteClickListener() {
            @Override
            public void onInvite() {
                //邀请好友
                ShareUtils.newInstance().setOnShareListener(new ShareUtils.OnShareListener() {
                    @Override
                    public void share() {
                        presenter.inviteFriend();
                    }
                }).shareUrlToWxQQ(R.string.app_name, R.string.share_invite_friend_title, HttpRequest.getH5Url() +
                        "addFriends.html?parentId=" + Constants.UserId);
            }
        });
    }

    //显示旅游落地页面
    private void showTravelDialog() {
        // A stored travel URL, from getTravelInfo or a travel reward event, opens the details
        // page. Without one, destinations are requested and getTravelDestination opens the map.
        if (!TextUtils.isEmpty(travelUrl)) {
            TravelDetailsActivity.open(getContext(), travelUrl);
            return;
        }
        //请求旅游目的地
        presenter.getTravelDestination(0);
    }

    //显示任务弹窗
    private void showTaskDialog() {
        // Created once. Type 1 claims a reward with the task's power, and type 0 jumps to the
        // task: daily tasks when column 0 is selected, baby tasks otherwise.
        if (mTaskDialog == null) {
            mTaskDialog = new HomeTaskDialog();
            mTaskDialog.setOwnerActivity(getActivity());
            mTaskDialog.setOnConfirmClickListener(new HomeTaskDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(int type, int taskId, int role, long power) {
                    if (type == 1) {
                        //领取任务奖励
                        receiveRewordPower = power;
                        presenter.receiveTaskReward(taskId);
                    } else if (type == 0) {
                        //完成任务
                        if (mTaskDialog.getCurrentTaskColumn() == 0) {
                            //日常任务
                            toFinishDailyTask(role);
                        } else {
                            //宝宝成长
                            toFinishBabyTask(role);
                        }
                    }
                }
            });
        }
        //请求接口
        presenter.getTaskList();
        mTaskDialog.setCurrentTaskColumn(0);
        mTaskDialog.show();
    }

    /**
     * Maps daily task role codes to destinations. A role not listed here does nothing and leaves
     * the task dialog open.
     */
    private void toFinishDailyTask(int role) {
        switch (role) {
            case 14:
                //签到
                mTaskDialog.dismiss();
                SignInActivity.open(getContext(), isSignIn);
                break;
            case 15:
                //持续获取身体能量
                mTaskDialog.dismiss();
                break;
            // Role 15 only closes the dialog; no screen is opened for it.
            case 16:
                //完成旅游
                mTaskDialog.dismiss();
                showTravelDialog();
                break;
            case 17:
                //邀请好友
                mTaskDialog.dismiss();
                if (mFriendsDialog == null) {
                    initFriendDialog();
                    presenter.getFriends();
                    presenter.getMaybeKnowPeople();
                }
                mFriendsDialog.show();
                break;
            case 94:
                //获得方案
                mTaskDialog.dismiss();
                ParentingEducationActivity.open(getContext());
                break;
            case 95:
                //购买商品
                mTaskDialog.dismiss();
                // Posts BackHomePageEvent with 2 to its subscribers and closes the dialog.
                EventBus.getDefault().post(new BackHomePageEvent(2));
                break;
            case 96:
                //抽奖
                mTaskDialog.dismiss();
                LuckyDrawActivity.open(getContext());
                break;
            case 97:
                //宝宝记实
                if (babyList == null || babyList.size() == 0) {
                    mTaskDialog.dismiss();
                    showNullBabyTipDialog(R.string.tip_task_null_baby_);
                    return;
                }
                mTaskDialog.dismiss();
                BabyRecordActivity.open(getContext());
                break;
            case 98:
                //里程碑评估
                if (babyList == null || babyList.size() == 0) {
                    mTaskDialog.dismiss();
                    showNullBabyTipDialog(R.string.tip_task_null_baby_);
                    return;
                }
                mTaskDialog.dismiss();
                MileEvaluationActivity.open(getContext());
                break;
        }
    }

    /**
     * Every baby task needs a baby, checked before the switch. On success the task dialog stays
     * open behind the opened screen.
     */
    private void toFinishBabyTask(int role) {
        if (babyList == null || babyList.size() == 0) {
            mTaskDialog.dismiss();
            showNullBabyTipDialog(R.string.tip_task_null_baby);
            return;
        }
        switch (role) {
            case 21:
                //睡眠
                SleepRecordActivity.open(getContext());
                break;
            case 22:
                //体温测量
                TemperatureActivity.open(getActivity());
                break;
            case 23:
                //幼儿喂奶
                open(FeedMilkActivity.class);
                break;
            case 71:
                //宝宝大便
                open(BabyPotbelliedRecordActivity.class);
                break;
            case 72:
                //宝宝动作
                BabyActionRecordActivity.open(getContext());
                break;
        }
    }

    /**
     * Built with the first level and cash; later calls update it through the setters before
     * showing it centred.
     */
    private void showLevelUpDialog(int level, double cash) {
        //显示升级弹窗
        if (mLevelUpDialog == null) {
            mLevelUpDialog = new LevelUpDialog(level, cash);
            mLevelUpDialog.setOnConfirmClickListener(new LevelUpDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(double cash) {
                    mLevelUpDialog.dismiss();
                }
            });
        }
        mLevelUpDialog.setLevel(level);
        mLevelUpDialog.setCash(cash);
        mLevelUpDialog.showAtWindowCenter();
    }

    @Override
    public void getPropInfo(String v) {
        propInfo = v;
    }

    //加载首页数据成功回调
    @Override
    public void getHomeInfo(HomeBean.DataBean.UserIndexDataBean homeData) {
        JMessageUtils.updateUserInfo(homeData.getUsername(), homeData.getAvator());
        Constants.UserId = homeData.getUserId();
        Constants.avatar = homeData.getAvator();
        SpUtils.getInstance().put("USERNAME", homeData.getUsername());
        SpUtils.getInstance().put("AVATAR", homeData.getAvator());
        isAdvisoryPanel = homeData.getIsAdvisoryPanel();//用于判断是否开通了顾问团，0：未开通  1：开通
        SpUtils.getInstance().put("IS_ADVISORY_PANEL", isAdvisoryPanel);
        GlideUtils.loadWithFragment(homeData.getAvator(), this, R.drawable.default_img, headerIv);
        //设置名字等级等信息
        ((TextView) findViewById(R.id.tv_home_name)).setText(homeData.getUsername());
        levelTv.setText("Lv." + homeData.getLevel());
        levelPro.setMax(homeData.getUpgradeExperience());
        levelPro.setProgress(homeData.getExperienceValue());
        experienceTv.setText(homeData.getExperienceValue() + "/" + homeData.getUpgradeExperience());
        //设置天赋等级
        mTalentUtils.setPowerLevel(homeData.getEnergyTalent(), findViewById(R.id.iv_home_badge_power));
        mTalentUtils.setTaskTalent(homeData.getTaskTalent(), findViewById(R.id.iv_home_badge_task));
        mTalentUtils.setLevelTalent(homeData.getLevelTalent(), findViewById(R.id.iv_home_badge_level));
        //个人能量
        power = homeData.getEnergy();
        //动物粮食
        addPetFood(homeData.getPetFood());
        //每次喂食消耗食物
        feedFood = homeData.getEveryFeed();
        //剩余几次可以领取食物
        receivedFoodSurplusCount = homeData.getLessCount();
        int receiveFoodStatus = homeData.getReceivePetFood();
        long receiveCountDown = homeData.getReceiveCountdown();
        // Status 0 with no countdown hides the claim area. Status 1 enables it with the
        // can-receive text. Any other case shows the clock and counts down; for example status 0
        // with 3600 seconds shows a disabled button counting from one hour.
        if (receiveFoodStatus == 0 && receiveCountDown == 0) {
            ViewUtils.setVisible(findViewById(R.id.ll_home_food_receive), false);
        } else {
            ViewUtils.setVisible(findViewById(R.id.ll_home_food_receive), true);
            ViewUtils.setVisible(surplusTimeIv, receiveFoodStatus != 1);
            findViewById(R.id.ll_home_food_receive).setEnabled(receiveFoodStatus == 1);
            if (receiveFoodStatus == 1) {
                surplusTimeTv.setText(AppUtils.getIdString(R.string.can_receive));
            } else {
                receiveFoodTimeDown(receiveCountDown);
            }
        }
        refreshMineInfoEvent.setLevel(homeData.getLevel());
        dataListener.onReceive(0, refreshMineInfoEvent);
        //是否签过到
        isSignIn = homeData.getIsSign() == 1;
        //设置现金
        EventBus.getDefault().post(new CashOutSuccessEvent(1, homeData.getCash()));

        // For example, token "t", user 5, school type 2 and student 9 give
        // home.html?token=t&stealParentId=5&schoolType=2&studentId=9, then clothesId and a
        // loginType defaulting to 3.
        mWebViewUtils.load(String.format(HOME_URL, SpUtils.getInstance().get("access_token", ""), Constants
                .UserId, Constants.SCHOOLTYPE, Constants.STUID) +
                "&clothesId=" + propInfo +
                "&loginType=" + SpUtils.getInstance().get("loginType", 3));
    }

    /**
     * 获取活动数据
     *
     * @param data
     */
    @Override
    public void getActiveInfo(IndexActivity data) {
        // Only type "1" builds the promo dialog. It is not shown here; getSignIn shows it later.
        if ("1".equals(data.getType())) {
            showActiveDialog(data.getImagesUrl(), data.getH5Url());
        }
    }

    /**
     * Creates and configures the dialog without showing it. A tap opens the H5 page only when its
     * URL is non-empty.
     */
    private void showActiveDialog(String imageUrl, String h5Url) {
        //创建活动弹窗
        activeDialog = new HomeActiveDialog();
        activeDialog.setImageUrl(imageUrl);
        activeDialog.setOnClickListener(new HomeActiveDialog.OnClickListener() {
            @Override
            public void onImageClick() {
                if (!TextUtils.isEmpty(h5Url)) {
                    WebViewActivity.openWithUrl(getContext(), "", h5Url, true);
                }
            }
        });
    }

    @Override
    public void newAccount(HomeBean.DataBean.PopupTipsBean data) {
        // The gift dialog appears only when both energy and pet food are non-zero. Sign-in data is
        // then fetched after it is dismissed; otherwise it is fetched at once.
        long energyValue = data.getEnergy();
        int petFoodValue = data.getPetFood();
        if (energyValue != 0 && petFoodValue != 0) {
            //显示新手礼包
            BridalGiftBagDialog dialog = new BridalGiftBagDialog().setCashAndPower(energyValue, petFoodValue);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getSignData();
                }
            });
            // If the activity is gone, the method returns before showing the dialog, and sign-in
            // data is not fetched on this path.
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            dialog.show();
        } else {
            getSignData();
        }
    }

    /**
     * The answer arrives in getSignIn, which decides whether the sign-in and promo dialogs are
     * shown.
     */
    private void getSignData() {
        presenter.getSignIn();
    }

    @Override
    public void getTravelInfo(HomeBean.DataBean.TravelInfoBean data) {
        // Builds the travel URL from the host URL. For example, record 12 gives
        // host?recordId=12&token=..., followed by timeDown and clothesId. A non-zero id shows the
        // travel flag, and any call marks loading as done for onResume.
        int isReceive = data.getIsReceive();
        if (!TextUtils.isEmpty(data.getHostUrl())) {
            //旅游地址
            travelUrl = data.getHostUrl() + "?" +
                    "recordId=%d" +
                    "&token=" + SpUtils.getInstance().get("access_token", "");
            travelUrl = String.format(travelUrl, data.getRecordId());
            travelUrl += "&timeDown=" + data.getCountDown();
            travelUrl += "&clothesId=" + propInfo;
        }
        ViewUtils.setVisible(findViewById(R.id.flag_home_travel), data.getId() != 0);
        isLoadSuccess = true;
    }

    @Override
    public void getTaskList(List<HomeTaskBean.DataBean.DailyTasksBean> dailyData, List<HomeTaskBean.DataBean
            .AchievementTaskBean> achieveData, List<HomeTaskBean.DataBean.BabyTaskBean> babyData) {
        // The list is dropped if the task dialog has never been opened, because only the dialog
        // holds it.
        if (mTaskDialog != null) {
            mTaskDialog.setTaskList(dailyData, achieveData, babyData);
        }
    }


    @Override
    public void getTaskCount(int dailyTaskCount, int achieveTaskCount, int babyTaskCount) {
        if (mTaskDialog != null) {
            mTaskDialog.setTaskCount(dailyTaskCount, achieveTaskCount);
            ViewUtils.setVisible(findViewById(R.id.flag_home_task), mTaskDialog.getTaskCount() > 0);
        }
        closeLoadingDialog();
    }

    @Override
    public void getFriends(List<FriendsBean.DataBean> data) {
        if (mFriendsDialog != null) {
            mFriendsDialog.updateFriends(data);
        }
    }

    @Override
    public void getInviteNum(int inviteNum) {
        if (mFriendsDialog != null) {
            mFriendsDialog.setInviteNum(inviteNum);
        }
    }

    @Override
    public void getMaybeKnowPeople(int count, List<MaybeKnowPeopleBean.DataBean> data) {
        if (mFriendsDialog != null) {
            mFriendsDialog.updateMaybeKnowPeople(data);
            if (count == 1) {
                presenter.getFriends();
            }
        }
    }

    @Override
    public void getProp(PropBean data) {
        PropDialog dialog = new PropDialog();
        dialog.setOnExchangeListener(new PropDialog.OnExchangeListener() {
            @Override
            public void onExchange(int type, PropBean.DataBean.ListBean propBean) {
                if (power >= propBean.getCostValue()) {
                    presenter.exchangeProp(propBean.getId(), type + 1, propBean.getCostValue(), propBean
                            .getExChange());
                } else {
                    ToastUtils.show(R.string.tip_exchange_pet_food);
                }
            }
        });
        dialog.updateData(data);
        dialog.show();
    }

    @Override
    public void onAddFriendSuccess() {
        mKnowPeople.setAdd(true);
        mFriendsDialog.notifyData();
    }

    /**
     * Shows the task badge from a plain count, for cases where the dialog's own total is not used.
     */
    @Override
    public void getTaskCount(int count) {
        ViewUtils.setVisible(findViewById(R.id.flag_home_task), count > 0);
    }

    @Override
    public void getMessageCount(int count) {
        // Forwards the unread count to the host with code 1.
        dataListener.onReceive(1, new MessageCountEvent(count));
    }

    /**
     * Replaces the food total with the server's remaining amount and passes the gained experience
     * to the page's eatSomething. The level, experience, talent and power widgets are then synced,
     * and a level-up dialog is shown when the popup cash is positive.
     */
    @Override
    public void feedPet(FeedPetBean.DataBean data) {
        //仍旧剩余多少食物
        animalFood = data.getSurplusPetFood();
        foodTv.setText(Math.min(animalFood, 9999) + "g");
        //修改身体
        contentWv.loadUrl(String.format("javascript:eatSomething(%d)", data.getGetExperience()));
        //经验
        experienceTv.setText(data.getExperienceValue() + "/" + data.getUpgradeExperience());
        levelPro.setMax(data.getUpgradeExperience());
        levelPro.setProgress(data.getExperienceValue());
        //天赋等级
        mTalentUtils.setPowerLevel(data.getEnergyTalent(), findViewById(R.id.iv_home_badge_power));
        mTalentUtils.setLevelTalent(data.getLevelTalent(), findViewById(R.id.iv_home_badge_level));
        //能量
        power = data.getEnergy();
        powerTv.setText(String.valueOf(power));
        //等级
        levelTv.setText("Lv." + data.getLevel());
        //修习值
        int cultivationValue = data.getCultivationValue();
        if (cultivationValue != 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + cultivationValue);
        }
        //升级弹窗
        double upgradeCash = data.getPopupTips().getCash();
        if (upgradeCash > 0) {
            showLevelUpDialog(data.getPopupTips().getTargetLevel(), data.getPopupTips().getCash());
        }
    }

    @Override
    public void signInSuccess(long energy) {
        mSignInDialog.initSignInStyle(signInDaysInWeek);
        refreshMineInfoEvent.setSignInDays(signInDaysInWeek);
        dataListener.onReceive(0, refreshMineInfoEvent);
        refreshSignIn(null);
        //更新能量
        updateCapacity(new CapacityImproveEvent(1, energy));
        closeLoadingDialog();
        //如果连续签到7天
        if (signInDaysInWeek == 7) {
            SignSevenGiftDialog dialog = new SignSevenGiftDialog();
            dialog.setData(String.valueOf(mSevenDayGift.getCash()), mSevenDayGift.getEnergy(), String.valueOf
                    (mSevenDayGift.getPetFood()));
            dialog.setOnReceiveClickListener(new SignSevenGiftDialog.OnReceiveClickListener() {
                @Override
                public void onReceive() {
                    addPower(mSevenDayGift.getEnergy());
                    addPetFood(mSevenDayGift.getPetFood());
                }
            });
            dialog.show();
        }
    }


    /**
     * The cost is taken from local power. Tab 1 adds the value passed as propId to the pet food,
     * and tab 2 stores the new clothes info and re-renders the pet on the page.
     */
    @Override
    public void exchangeProp(String info, int tabIndex, int costValue, int propId) {
        closeLoadingDialog();
        power -= costValue;
        powerTv.setText(String.valueOf(power));
        if (tabIndex == 1) {
            addPetFood(propId);
        } else if (tabIndex == 2) {
            propInfo = info;
            contentWv.loadUrl(String.format("javascript:renderAnimal(%s)", info));
        }
    }

    @Override
    public void receiveTaskReward(int taskId, ReceiveTaskRewardBean.DataBean data) {
        mTaskDialog.reduceTaskCount();
        ViewUtils.setVisible(findViewById(R.id.flag_home_task), mTaskDialog.getTaskCount() > 0);
        if (mTaskDialog.getCurrentTaskColumn() != 1) {
            addPower(receiveRewordPower);
            receiveRewordPower = 0;
            if (mTaskDialog.getCurrentTaskColumn() == 0) {
                mTaskDialog.updateDailyTask(taskId, 2);
            }
            return;
        }
        //等级信息
        levelTv.setText("Lv." + data.getTitleLevel());
        levelPro.setProgress(data.getExperienceMin());
        levelPro.setMax(data.getExperienceMax());
        // When the response's experience maximum is 0, the bar's maximum falls back to getMax.
        if (data.getExperienceMax() == 0) {
            levelPro.setMax(data.getMax());
        }
        experienceTv.setText(data.getExperienceMin() + "/" + data.getExperienceMax());
        //等级天赋
        mTalentUtils.setLevelTalent(data.getLevel(), findViewById(R.id.iv_home_badge_level));
        //更新成就任务
        mTaskDialog.updateAchievementTask(taskId, data.getIsDo(), data.getTaskId(), data.getExperience(), data
                .getLevel(), data.getMin(), data.getMax(), data.getName());
        //升级弹窗
        if (data.getPopupTips() != null && data.getPopupTips().getCash() > 0) {
            showLevelUpDialog(data.getPopupTips().getTargetLevel(), data.getPopupTips().getCash());
        }
    }

    @Override
    public void inviteFriend() {
        if (mTaskDialog != null) {
            mTaskDialog.updateDailyTask(17, 1);
        }
    }

    /**
     * 版本检查回调
     *
     * @param data
     */
    @Override
    public void onCheckSuccess(VersionInfoBean.DataBean data) {
        // Stores the check date first. Any non-empty server version that differs from the local
        // version name counts as an update: for example local "1.2.0" against server "1.1.9" also
        // counts.
        SpUtils.getInstance().put("version_check_date", Util.getCurrentDate());
        boolean isUpdate = false;
        String versionName = AppUtils.getVersionName(getContext());
        if (null != data) {
            isUpdate = !TextUtils.isEmpty(data.getVersionNumber()) &&
                    !versionName.equals(data.getVersionNumber());
        }

        // Only a mandatory update (isMust 1) shows a dialog, and it cannot be cancelled.
        // Confirming leads to the storage permission check and then the download.
        if (isUpdate && data.getIsMust() == 1) {
            downloadApkUrl = data.getAppUrl();
            TipSingleButtonNoTitleDialog dialog = new TipSingleButtonNoTitleDialog(
                    AppUtils.getIdString(R.string.new_version, data.getVersionNumber()));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnConfirmClickListener(new TipSingleButtonNoTitleDialog.OnConfirmClickListener() {
                @Override
                public void confirm() {
                    checkPermission();
                }
            });
            dialog.show();
        }
    }

    /**
     * 获取用户当前能量
     *
     * @param userEnergy
     */
    @Override
    public void onUserEnergySuccess(long userEnergy) {
        // Overwrites power with the server value and shows it without animation.
        power = userEnergy;
        powerTv.setText(String.valueOf(userEnergy));
    }

    /**
     * 首页获取挂饰道具和聊天记录
     *
     * @param data
     */
    @Override
    public void onFriendPropSuccess(FriendPropBean.DataBean data) {
        //道具
        if (data.getPropList().size() > 0) {
            List<PropData> list = new ArrayList<PropData>();
            for (FriendPropBean.FriendProp prop : data.getPropList()) {
                PropData propData = new PropData();
                propData.setGoodId(prop.getGoodId());
                propData.setRemark(prop.getRemark());
                list.add(propData);
                if (prop.getGoodId() == 340 || prop.getGoodId() == 344) {//冰冻类道具，记录持续时间
                    mContinueTime = prop.getContinueTime();
                }
            }
            // Freezing starts only with a positive time. mContinueTime keeps its last value when
            // no freezing prop is listed, until the frozen countdown resets it.
            if (mContinueTime > 0) {
                isCanJoin = false;
                receiveTimeDown(mContinueTime);
            }
            String json = new Gson().toJson(list);
            contentWv.loadUrl(String.format("javascript:doProp(%s)", json));
        }
        //聊天记录
        if (data.getChatList().size() > 0) {
            // Each chat entry is shown as "name：message" in the overlay.
            for (FriendPropBean.FriendProp friendProp : data.getChatList()) {
                String msg = friendProp.getName() + "：" + friendProp.getMessage();
                addDanmaku(msg, false);
            }
        }
    }

    /**
     * 冰冻状态倒计时
     */
    private void receiveTimeDown(long time) {
        // A running freeze countdown is stopped before a new one replaces it, so only one freeze
        // timer ticks at a time.
        if (mFrozenTimerUtils != null && !mFrozenTimerUtils.isCountDownFinish()) {
            mFrozenTimerUtils.stop();
        }
        // This local mTimerUtils is the freeze timer, separate from the food timer field of the
        // same name. Its tick callback is empty, so no remaining time is shown, and finish lifts
        // the freeze.
        TimeCountDownUtils mTimerUtils = TimeCountDownUtils.newInstance(time);
        mFrozenTimerUtils = mTimerUtils;
        mTimerUtils.setOnCountDownListener(new TimeCountDownUtils.OnCountDownListener() {
            @Override
            public void finish() {
                isCanJoin = true;
                mContinueTime = 0;
            }

            @Override
            public void countDown(long time) {

            }
        });
        mTimerUtils.setTime(time);
        mTimerUtils.start(TimeUnit.SECONDS);
    }

    /**
     * 记录旅游回调
     *
     * @param data
     */
    @Override
    public void recordTravel(RecordTravelBean.DataBean data) {

    }

    /**
     * 首页JS交互
     */
    private class JsCall {

        //添加能量值动画
        @JavascriptInterface
        public void getEnergy(final int energyCount) {
            // Each JsCall method posts its work to mHandler on the main looper, so animations,
            // dialogs and activity starts run on the UI thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    addPower(energyCount);
                }
            });
        }

        /**
         * 跳转至家地图页面
         */
        @JavascriptInterface
        public void jumpJdss() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A student id of -1 means no baby is selected, so the user is asked to add
                    // one instead of opening the family map.
                    if (Constants.STUID == -1) {
                        TipSingleButtonNoTitleDialog dialog = new TipSingleButtonNoTitleDialog(R.string.tip_null_baby);
                        dialog.setConfirmText(R.string.to_add);
                        dialog.setOnConfirmClickListener(new TipSingleButtonNoTitleDialog.OnConfirmClickListener() {
                            @Override
                            public void confirm() {
                                ModifyBabyActivity.open(getContext(), 0);
                            }
                        });
                        dialog.show();
                        return;
                    }
                    HomeJdssActivity.open(getContext(), propInfo);
                }
            });
        }

        /**
         * 家庭养BB页面
         */
        @JavascriptInterface
        public void jumpManual() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Constants.STUID == -1) {
                        showNullBabyTipDialog(R.string.tip_null_baby);
                        return;
                    }
                    HomeManualActivity.open(getContext(), propInfo, isAdvisoryPanel);
                }
            });
        }
    }

    /**
     * Builds a one-button prompt from the given text; its confirm button opens ModifyBabyActivity
     * with 0, the same screen the add-baby button uses.
     */
    private void showNullBabyTipDialog(int id) {
        TipSingleButtonNoTitleDialog dialog = new TipSingleButtonNoTitleDialog(id);
        dialog.setConfirmText(R.string.to_add);
        dialog.setOnConfirmClickListener(new TipSingleButtonNoTitleDialog.OnConfirmClickListener() {
            @Override
            public void confirm() {
                ModifyBabyActivity.open(getContext(), 0);
            }
        });
        dialog.show();
    }

    /**
     * 扫描回调
     *
     * @param requestCode 请求码
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or extras ends handling quietly. Only result_type 1 is treated as a
        // successful scan; any other type shows a scan error toast.
        switch (requestCode) {
            case REQUEST_SCAN:
                if (data == null) {
                    return;
                }
                // 结果类型
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                LogUtils.e(bundle.getString("result_string"));
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (TextUtils.isEmpty(result)) {
                        break;
                    }
                    // Text starting with "http" opens in the web page activity. Anything else is
                    // parsed as JSON such as {"type":"100","url":"x","index":"2"}, which switches
                    // the shop to tab "2".
                    if (result.startsWith("http") || result.startsWith("https:")) {
                        WebViewActivity.open(getContext(), "", result, false, 257);
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        // "url" and "type" are read before the type check, so a code without
                        // either throws JSONException and is only logged, even for type "100".
                        String url = json.getString("url");
                        String type = json.getString("type");
                        if ("1".equals(type)) {
                            //url 是一个html网址
                            if (url.startsWith("http:") || url.startsWith("https:")) {
                                WebViewActivity.open(getContext(), "", url, false, 257);
                            }
                        } else if ("100".equals(type)) {
                            //url时页面在APP内的跳转,值时商城TabCode
                            String tabCode = json.getString("index");
                            mHomeActivity.swapShop(tabCode);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.show(R.string.scan_error);
                }
                break;
        }

    }

    /**
     * 购买成功后设置顾问团面板
     *
     * @param openAdviserTeamEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(OpenAdviserTeamEvent openAdviserTeamEvent) {
        // Updates the flag and preferences at once, so HomeManualActivity receives 1 without
        // waiting for home data.
        isAdvisoryPanel = 1;
        SpUtils.getInstance().put("IS_ADVISORY_PANEL", isAdvisoryPanel);
    }

    /**
     * 温度变化接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void temperatureChange(TemperatureChangeEvent event) {
        // Asks the page to fetch the temperature again, as it does after each page load.
        contentWv.loadUrl("javascript:toGetTemperature()");
    }

    /**
     * 修改宝宝信息回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBaby(ModifyBabyEvent modifyBabyEvent) {
        // Action 3 reloads the list from the presenter. Action 1 replaces the baby at the given
        // index and updates the global birthday, action 2 removes it, and action 0 only redraws
        // the dialog.
        switch (modifyBabyEvent.getAction()) {
            case 3:
                presenter.getBabyList();
                break;
            case 1:
                //更新宝宝信息
                Constants.BIRTHDAY = modifyBabyEvent.getUserInfoBean().getBirthday();
                babyList.set(modifyBabyEvent.getIndex(), modifyBabyEvent.getUserInfoBean());
                mEditBabyDialog.modifyBaby(modifyBabyEvent.getIndex(), modifyBabyEvent.getUserInfoBean());
                break;
            case 2:
                //删除宝宝信息
                babyList.remove(modifyBabyEvent.getIndex());
                mEditBabyDialog.removeBaby(modifyBabyEvent.getIndex());
                break;
            case 0:
                //刷新bb列表
                mEditBabyDialog.refreshList();
                break;
        }
    }

    /**
     * 获取宝宝列表信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBabyList(GetBabyListEvent getBabyListEvent) {
        // Replaces the contents in place and pushes them to the baby dialog if it was built.
        babyList.clear();
        babyList.addAll(getBabyListEvent.getBabyList());
        if (mEditBabyDialog != null) {
            mEditBabyDialog.updateBabyList(babyList);
        }
    }

    /**
     * 偷取能量
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void stealFriendPower(StealFriendPowerEvent friendPowerEvent) {
        // Delivered on an EventBus background thread, not the main thread, and only reloads the
        // friend list.
        presenter.getFriends();
    }

    @Override
    public void onError(Throwable e) {
        // Shared error path. Loading is closed, and the food claim button is enabled again unless
        // a food countdown is still running.
        closeLoadingDialog();
        if (mTimerUtils == null || mTimerUtils.isCountDownFinish()) {
            findViewById(R.id.ll_home_food_receive).setEnabled(true);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getUserList(ArrayList<HomeBean.DataBean.UserInfoBean> userList) {
        // A null or empty list leaves the current babies and selection unchanged.
        if (userList != null && userList.size() > 0) {
            babyList.clear();
            babyList.addAll(userList);
            //为当前宝宝赋值
            int selectedStuId = SpUtils.getInstance().get("selectedStuId", -1);
            if (selectedStuId != -1) {
                // A stored id or school type wins over the first child's values; -1 and 3 are the
                // "nothing stored" defaults.
                Constants.STUID = selectedStuId;
            } else {
                Constants.STUID = userList.get(0).getId();
            }
            int selectedSchoolType = SpUtils.getInstance().get("selectedSchoolType", 3);
            if (selectedSchoolType != 3) {
                Constants.SCHOOLTYPE = selectedSchoolType;
            } else {
                Constants.SCHOOLTYPE = userList.get(0).getSchool_type();
            }
            //获取上次选中的宝宝位置信息
            int selectedChildIndex = SpUtils.getInstance().get("selectedChildIndex", -1);
            // A missing or out-of-range saved index falls back to 0 and saves the first child's
            // name, sex and age. For example, index 2 with two children resets to 0.
            if (selectedChildIndex == -1 || selectedChildIndex >= userList.size()) {
                SpUtils.getInstance().put("selectedChildIndex", 0);
                SpUtils.getInstance().put("SELECTECHILDNAME", userList.get(0).getStudent_name());
                SpUtils.getInstance().put("SELECTECHILDSEX", userList.get(0).getSex());
                SpUtils.getInstance().put("SELECTECHILDAGE", userList.get(0).getAgeInfo());
                selectedChildIndex = 0;
            }
            //提供给跳转到选定宝宝，获取到宝宝的原始信息。
            Constants.BIRTHDAY = userList.get(selectedChildIndex).getBirthday();
            Constants.SCHOOLID = userList.get(selectedChildIndex).getStudentSchoolId();
            Constants.EDUCATIONTYPE = userList.get(selectedChildIndex).getEducationType();
            refreshMineInfoEvent.setAge(babyList.get(selectedChildIndex).getAgeInfo());
            dataListener.onReceive(0, refreshMineInfoEvent);
            if (mEditBabyDialog != null) {
                mEditBabyDialog.updateBabyList(babyList);
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        // The presenter's result is cast to an int food amount. Apart from -2, each claim lowers
        // the remaining count and adds the food.
        int foodCount = (int) data;
        if (foodCount != -2) {
            //-2值代表本次未领取到粮食
            receivedFoodSurplusCount--;
            addPetFood(foodCount);
            if (receivedFoodSurplusCount > 0) {
                ViewUtils.setVisible(surplusTimeIv, true);
                surplusTimeTv.setText(AppUtils.getIdString(R.string.four_hour));
                // 14400 seconds is 4 × 3600, matching the four-hour label, before the next claim.
                // When no claims remain, the area is hidden instead.
                receiveFoodTimeDown(14400L);
            } else {
                ViewUtils.setVisible(findViewById(R.id.ll_home_food_receive), false);
            }
        }
        closeLoadingDialog();
    }

    @Override
    public void getTravelDestination(List<TravelDestinationBean.DataBean.ListBean> data) {
        List<TravelDestinationBean.DataBean.ListBean> beans = new ArrayList<>(data);
        // Opens the travel map whatever destinations were returned.
        TravelMapActivity2.open(getActivity());
    }

    @Override
    public void getSignIn(int isSign, int signDaysOfWeek, List<SignInBean.DataBean.TemplateListBean> gifts,
                          SignInBean.DataBean.SevenDayBean sevenDayGift) {
        // Stores the week count and gift, then shows the sign-in dialog at most once per user per
        // day. It checks a preference keyed by user id that holds today's date string.
        signInDaysInWeek = signDaysOfWeek;
        refreshMineInfoEvent.setSignInDays(signInDaysInWeek);
        dataListener.onReceive(0, refreshMineInfoEvent);
        mSevenDayGift = sevenDayGift;
        String SignInDate = SpUtils.getInstance().get("SHOWSIGNINDIALOGDATE" + Constants.UserId, "");
        if (!isSignIn) {
            String dateStr = DateUtils.covertToYYYYMMDD(System.currentTimeMillis());
            if (!dateStr.equals(SignInDate)) {
                SpUtils.getInstance().put("SHOWSIGNINDIALOGDATE" + Constants.UserId, dateStr);
                //显示签到弹窗
                mSignInDialog = new SignInDialog();
                mSignInDialog.setOnSignInListener(new SignInDialog.OnSignInListener() {
                    @Override
                    public void signIn() {
                        showLoadingDialog();
                        // The count is raised before the request, so the server receives the day
                        // being signed; signInSuccess then uses this raised value.
                        signInDaysInWeek += 1;
                        presenter.signIn(signInDaysInWeek);
                        mSignInDialog.dismiss();
                    }
                });
                mSignInDialog.setIsSign(isSignIn);
                mSignInDialog.initData(isSign, signDaysOfWeek, gifts);
                mSignInDialog.setSevenGiftContent(mSevenDayGift);
                mSignInDialog.show();
                // The promo dialog, when present, waits until the sign-in dialog is dismissed; in
                // the other two branches it is shown directly.
                mSignInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (activeDialog != null) {
                            activeDialog.show();
                        }
                    }
                });
            } else {
                if (activeDialog != null) {
                    activeDialog.show();
                }
            }
        } else {
            if (activeDialog != null) {
                activeDialog.show();
            }
        }
    }

    @Override
    public void getSignInRuler(String data) {
    }

    /**
     * Goes straight to the download when storage permissions are already granted; a denial shows a
     * toast and nothing is downloaded.
     */
    private void checkPermission() {
        PermissionUtils permissionUtils = new PermissionUtils();
        if (!permissionUtils.isGranted(getContext(), permissionArray)) {
            permissionUtils.requestPermission(new PermissionUtils.OnPermissionResultCallBack() {
                @Override
                public void onGranted() {
                    showDownLoadDialog();
                }

                @Override
                public void onDenied(List<String> deniedPermissionList) {
                    ToastUtils.show(R.string.tip_no_save_permission);
                }
            }, permissionArray);
        } else {
            showDownLoadDialog();
        }
    }

    /**
     * Starts DownloadUtil on the stored APK URL into DownloadHelper's download path.
     */
    private void showDownLoadDialog() {
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.downloadFile(downloadApkUrl, DownloadHelper.DOWNLOADPATH, getContext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSignIn(RefreshSignInEvent refreshSignInEvent) {
        isSignIn = true;
        if (refreshSignInEvent != null && refreshSignInEvent.isWeekDaysAdd()) {
            signInDaysInWeek++;
        }
        refreshMineInfoEvent.setSignInDays(signInDaysInWeek);
        dataListener.onReceive(0, refreshMineInfoEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPersonalInfo(ModifyPersonalInfoEvent modifyPersonalInfoEvent) {
        // Type 1 changes the shown and stored user name. Type 0 changes the avatar in Constants,
        // the header and preferences.
        switch (modifyPersonalInfoEvent.getModifyType()) {
            case 1:
                ((TextView) findViewById(R.id.tv_home_name)).setText(modifyPersonalInfoEvent.getValue());
                SpUtils.getInstance().put("USERNAME", modifyPersonalInfoEvent.getValue());
                break;
            case 0:
                Constants.avatar = modifyPersonalInfoEvent.getValue();
                GlideUtils.loadWithActivity(Constants.avatar, getActivity(), R.drawable.default_img, headerIv);
                SpUtils.getInstance().put("AVATAR", modifyPersonalInfoEvent.getValue());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearTravelTip(ReceiveTravelRewardEvent clearTravelTipEvent) {
        // Type 1 shows the travel flag and keeps the new URL. Other types clear the URL, so the
        // next travel tap requests destinations, and then apply the reward experience.
        ViewUtils.setVisible(findViewById(R.id.flag_home_travel), clearTravelTipEvent.getType() == 1 ? true : false);
        if (clearTravelTipEvent.getType() == 1) {
            travelUrl = clearTravelTipEvent.getUrl();
        } else {
            travelUrl = "";
            ReceiveAwardBean.PopupTipsBean tips = clearTravelTipEvent.getExperience().getPopupTips();
            if (tips != null && tips.getTargetLevel() > 0) {
                levelTv.setText("Lv." + tips.getTargetLevel());
                levelPro.setMax(tips.getExperienceMax());
                levelPro.setProgress(tips.getExperienceMin());
                experienceTv.setText(levelPro.getProgress() + "/" + levelPro.getMax());
                showLevelUpDialog(tips.getTargetLevel(), tips.getCash());
            } else {
                // Without a level-up, the reward is added to the bar's progress. For example,
                // progress 40 plus 15 experience shows "55/max".
                long experienceValue = clearTravelTipEvent.getExperience().getExperienceValue() + levelPro
                        .getProgress();
                levelPro.setProgress(experienceValue);
                experienceTv.setText(experienceValue + "/" + levelPro.getMax());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cashOutSuccess(CashOutSuccessEvent event) {
        // Type 1 comes from getHomeInfo and is ignored. Other cash-outs open the task dialog 750
        // ms later through a post on headerIv.
        if (event.getType() == 1) {
            return;
        }
        headerIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTaskDialog();
            }
        }, 750);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTask(RefreshTaskEvent refreshTaskEvent) {
        // Reloads tasks; results are only applied if the task dialog already exists.
        presenter.getTaskList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFriendsList(RefreshFriendsEvent refreshFriendsEvent) {
        // Reloads friends into the dialog, if it has been built.
        presenter.getFriends();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPropView(RefreshWebViewEvent refreshWebViewEvent) {
        propInfo = refreshWebViewEvent.getPropInfo();
        if (TextUtils.isEmpty(refreshWebViewEvent.getPropInfo())) {
            contentWv.reload();
        } else {
            contentWv.loadUrl(String.format("javascript:renderAnimal(%s)", refreshWebViewEvent.getPropInfo()));
        }
    }

    private void addPower(final long energy) {
        // Animates the label from power to power + energy over 200 ms and only adds to power when
        // the animation ends. For example, power 100 and energy 30 count 100 to 130, then power
        // becomes 130; energy is cast to int for the animator.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) energy);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animText = (int) animation.getAnimatedValue();
                long anim = power + animText;
                powerTv.setText(String.valueOf(anim));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                power += energy;

            }
        });
        valueAnimator.start();
    }

    /**
     * Main-thread handler that JsCall uses to leave the JavaScript bridge thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 首页能量、粮食增加
     *
     * @param capacityImproveEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCapacity(CapacityImproveEvent capacityImproveEvent) {
        // Type 1 adds energy at once without the animation addPower uses; type 2 adds pet food
        // through addPetFood.
        if (capacityImproveEvent.getType() == 1) {
            power += capacityImproveEvent.getNum();
            powerTv.setText(String.valueOf(power));
        } else if (capacityImproveEvent.getType() == 2) {
            addPetFood(capacityImproveEvent.getNum());
        }
    }

    /**
     * 首页能量更新
     *
     * @param updateEnergyEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEnergy(UpdateEnergyEvent updateEnergyEvent) {
        // Replaces power with the event's value and redraws only when it differs.
        long energy = updateEnergyEvent.getEnergy();
        if (energy != this.power) {
            this.power = energy;
            powerTv.setText(String.valueOf(energy));
        }
    }

    @Override
    public void onDestroy() {
        // Stops any running countdown, unregisters from EventBus and destroys the WebView helper.
        // The overlay is then released and its field set to null before the base class runs.
        if (mTimerUtils != null && !mTimerUtils.isCountDownFinish()) {
            mTimerUtils.stop();
        }
        if (mFrozenTimerUtils != null && !mFrozenTimerUtils.isCountDownFinish()) {
            mFrozenTimerUtils.stop();
        }
        EventBus.getDefault().unregister(this);
        //webview销毁
        mWebViewUtils.destroy();

        if (danmakuView != null) {
            // dont forget release!
            danmakuView.release();
            danmakuView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Home data is requested on each resume until getTravelInfo sets isLoadSuccess. Energy and
        // friend props are requested on every resume.
        if (!isLoadSuccess) {
            presenter.getHomeData();
        }
        presenter.getUserEnergy();
        presenter.getFriendsProp();
    }

}

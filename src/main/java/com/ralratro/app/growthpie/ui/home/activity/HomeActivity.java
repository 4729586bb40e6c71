/*
 * Hosts the app's main screen: a four-page pager (home, archives, shop, mine) switched by a bottom
 * navigation bar, with a floating helper button shown only on the home and shop pages. init sets
 * up the floating view, the push alias, the IM event receiver and the pager. On first launch it
 * also shows a six-image guide; a long enough left swipe on its last page removes the guide and
 * asks for storage and location permissions. A ten-minute countdown asks the presenter for stamina
 * when it ends, and onReceiveSuccess starts the count again; if the app is in the background,
 * isShow defers the request to onRestart. EventBus events switch tabs, close the loading dialog
 * and start an APK install, which goes through the unknown-sources permission before firing an
 * install intent.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.ralratro.app.common.App;
import com.ralratro.app.common.adapter.BaseViewPagerAdapter;
import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.StatusBarUtils;
import com.ralratro.app.common.utils.TimeCountDownUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.floatwindow.AddMagnetViewListener;
import com.ralratro.app.common.widget.floatwindow.FloatingMagnetView;
import com.ralratro.app.common.widget.floatwindow.FloatingView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MainReceive;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.event.BackHomePageEvent;
import com.ralratro.app.growthpie.event.CapacityImproveEvent;
import com.ralratro.app.growthpie.event.CloseX5InitDialogEvent;
import com.ralratro.app.growthpie.event.DownloadApkEvent;
import com.ralratro.app.growthpie.event.InitSdkEvent;
import com.ralratro.app.growthpie.event.MessageCountEvent;
import com.ralratro.app.growthpie.event.RefreshChatListEvent;
import com.ralratro.app.growthpie.event.RefreshMineInfoEvent;
import com.ralratro.app.growthpie.service.IHomeDataListener;
import com.ralratro.app.growthpie.ui.home.fragment.ArchivesManagerFragment;
import com.ralratro.app.growthpie.ui.home.fragment.HomeFragment;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MainPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMainView;
import com.ralratro.app.growthpie.ui.mine.fragment.MineFragment;
import com.ralratro.app.growthpie.ui.shop.fragment.ShopFragment;
import com.ralratro.app.growthpie.utils.AesUtils;
import com.ralratro.app.growthpie.utils.JMessageUtils;
import com.ralratro.app.growthpie.utils.LoginUtils;
import com.ralratro.app.growthpie.utils.Util;
import com.ralratro.app.growthpie.widget.ScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSizeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IHomeDataListener so onReceive can forward refresh data to the last pager page, and
 * IMainView so the presenter can hand stamina results back to onReceiveSuccess.
 */
public class HomeActivity extends BaseActivity<HomeModel, IMainView, MainPresenter> implements
        View.OnClickListener, IHomeDataListener, IMainView{

    /**
     * The swap methods, onStart and onRestart read this pager's current item (0 to 3) to decide
     * whether the floating view shows.
     */
    private ScrollViewPager homeVp;
    /**
     * Assigned only on first launch, while HOME_GUIDE is still true; otherwise it stays null,
     * which is why onStart and onRestart check it for null.
     */
    private ViewPager guideVp;
    private LazyViewPagerAdapter pagerAdapter;
    /**
     * Set by the first back press and cleared by mRunnable 2000 ms later; a second press inside
     * that window exits.
     */
    private boolean isBackPressed = false;
    private final Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isBackPressed = false;
        }
    };
    /**
     * Request code for the unknown-sources settings screen; onActivityResult matches it to run
     * checkAndInstallApk again.
     */
    private static final int PERMISSION_UNKNOWN = 0x111;
    private final PermissionUtils mPermissionUtils = new PermissionUtils();
    /**
     * Requested right after the guide is dismissed, or straight from init when no guide is shown.
     */
    private final String[] permissionArray = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Drawable ids for the six guide pages, indexed the same way as the guideVp pages, so
     * loadGuideRes can use one position for both.
     */
    private List<Integer> guideResList;
    /**
     * Filled from DownloadApkEvent; while it is null or empty, installApk only shows a not-found
     * toast.
     */
    private String apkFilePath = null;
    private ArrayList<Fragment> fragmentList;
    /**
     * Created lazily by receiveTimeDown, reused for every later count, and released in onDestroy.
     */
    private TimeCountDownUtils mTimerUtils;
    /**
     * 10 * 60 = 600; the count is in seconds because receiveTimeDown starts the timer with
     * TimeUnit.SECONDS, so this is ten minutes.
     */
    private long mCountDown = 10 * 60;
    /**
     * 计时结束时应用在后台：回到前台时再领取体力
     */
    private boolean isShow;

    /**
     * Puts no "from" extra, so getIntExtra returns -1 and init skips both the credential check and
     * the IM logins.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    /**
     * A from value of 1 makes init check the stored IM credentials and log in; any other value
     * skips that.
     */
    public static void open(Context context, int from) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Undoes the setup from init: removes the floating view, drops the JMessage and EventBus
     * receivers, then stops and releases the countdown.
     */
    @Override
    protected void onDestroy() {
        FloatingView.get().remove();
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        //关闭定时器
        if (mTimerUtils != null) {
            mTimerUtils.stop();
            mTimerUtils = null;
        }
    }

    /**
     * resultCode is not checked, so returning from the settings screen always re-queries the
     * package manager for the install permission.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PERMISSION_UNKNOWN:
                checkAndInstallApk();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initSdk(InitSdkEvent event) {
    }

    /**
     * Stores the downloaded file's path before the check, because installApk reads it from the
     * field, including after the settings round trip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadApk(DownloadApkEvent event) {
        apkFilePath = event.getFilePath();
        checkAndInstallApk();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initSdk(CloseX5InitDialogEvent event) {
        closeLoadingDialog();
    }

    /**
     * Index 0 selects home and index 2 selects the shop; other indexes are ignored. Before the
     * shop is selected, AutoSize is stopped for this activity when ShopFragment's isShown flag is
     * false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent event) {
        if (event.getIndex() == 0) {
            swapHome();
        } else if (event.getIndex() == 2) {
            if (!((ShopFragment) pagerAdapter.getItem(2)).isShown) {
                AutoSizeConfig.getInstance().stop(this);
            }
            swapShop();
        }
    }

    @Override
    protected boolean isDealStatusBar() {
        return true;
    }

    /**
     * The listener is attached only when the timer is first created; each call then resets the
     * time and starts again. For example, onReceiveSuccess passes 600, so a fresh ten-minute count
     * begins.
     */
    private void receiveTimeDown(long countDown) {
        if (mTimerUtils == null) {
            mTimerUtils = TimeCountDownUtils.newInstance(countDown);
            mTimerUtils.setOnCountDownListener(new TimeCountDownUtils.OnCountDownListener() {
                @Override
                public void countDown(long time) {

                }

                @Override
                public void finish() {
                    //应用在后台时，等回到前台再领取
                    boolean background = Util.isBackGround(mContext, "com.ralratro.app.growthpie");
                    if (background) {
                        isShow = true;
                    } else {
                        showLingQuToast();
                        isShow = false;
                    }

                }
            });
        }
        mTimerUtils.setTime(countDown);
        mTimerUtils.start(TimeUnit.SECONDS);
    }

    /**
     * Shows no toast itself; it asks the presenter for stamina, and the toast appears in
     * onReceiveSuccess if the server grants any.
     */
    private void showLingQuToast() {

        presenter.getUserReceivePhysicalStrength();
    }

    @Override
    public void onReceiveSuccess(MainReceive receiveBean) {
        // A zero or negative strength value gives no toast, no event and no new count, so stamina
        // requests stop until receiveTimeDown is called again.
        if (receiveBean.getStrengthValue() > 0) {
            ToastUtils.show("累计在线10分钟,获得3点体力!");
            EventBus.getDefault().post(new CapacityImproveEvent(3,receiveBean.getStrengthValue()));
            receiveTimeDown(mCountDown);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void init() {
        // The helper view is inflated and added straight away, and tapping it opens
        // LittleHelperActivity; onStart and the swap methods then only toggle its visibility.
        FloatingView.get().customView(R.layout.home_floating_view);
        FloatingView.get().add();
        FloatingView.get().listener(new AddMagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                LittleHelperActivity.open(HomeActivity.this);
            }
        });

        // Uses the stored IM account as the push alias, or an empty string when none is stored;
        // the int is the sequence number JPush returns in its alias callback.
        JPushInterface.setAlias(getApplicationContext(), 256, SpUtils.getInstance().get("SELFIMACCOUNT", ""));
        JMessageClient.registerEventReceiver(this);
        GlideUtils.clearImageAllCache(this);
        homeVp = findViewById(R.id.vp_home);
        // With four pages, a limit of 3 keeps every other page within range of the current one, so
        // switching tabs never destroys a page's fragment.
        homeVp.setOffscreenPageLimit(3);
        // This order fixes the page indexes: 0 home, 1 archives, 2 shop, 3 mine. The swap methods,
        // backHome, onNewIntent and onReceive all cast by these positions.
        fragmentList = new ArrayList<Fragment>() {
            {
                add(HomeFragment.newInstance());
                add(ArchivesManagerFragment.newInstance());
                add(ShopFragment.newInstance());
                add(MineFragment.newInstance());
            }
        };

        // If either stored credential is empty, the dialog is shown and init returns early. The
        // pager then has no adapter, the activity is not registered with EventBus, and no
        // countdown starts.
        if (getIntent().getIntExtra("from", -1) == 1) {

            String tempUser = SpUtils.getInstance().get("SELFIMACCOUNT", "");
            String tempPwd = SpUtils.getInstance().get("SELFIMPASSWORD", "");
            if (TextUtils.isEmpty(tempUser) || TextUtils.isEmpty(tempPwd)) {
                TipNoTitleDialog dialog = new TipNoTitleDialog(mContext);
                dialog.setTip(R.string.login_status_be_overdue)
                        .setCancelTextString(R.string.quit_app)
                        .setConfirmTextString(R.string.login_again)
                        .setOnCancelClickListener(new TipNoTitleDialog.OnCancelClickListener() {
                            @Override
                            public void onCancelClick() {
                                // Both buttons log out and close this screen; only the confirm
                                // button also opens the login screen.
                                LoginUtils.logout();
                                finish();
                            }
                        })
                        .setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                LoginUtils.logout();
                                // Passes the application context because this activity finishes
                                // right after the call.
                                LoginActivity.open(App.getInstance());
                                finish();
                            }
                        }).show();
                return;
            } else {
                // This login passes the stored password through AesUtils decrypt, as does the IM
                // login block near the end of init.
                JMessageClient.login(tempUser, AesUtils.getInstance().decrypt(tempPwd), new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String logMsg) {
                        LogUtils.e(logMsg);
                        // JMessage reports success as response code 0; the result is only logged,
                        // and the rest of init goes on either way.
                        if (responseCode == 0) {
                            LogUtils.e("登录成功");
                        }
                    }
                });
            }
        }
        // homeVp starts at item 0, so the swapHome call below finds the current item already 0 and
        // changes nothing; the nav bar keeps the state from its layout.
        pagerAdapter = new LazyViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        homeVp.setAdapter(pagerAdapter);
        swapHome();
        // Registered after the adapter exists, since backHome reads pagerAdapter once events can
        // arrive.
        EventBus.getDefault().register(this);
        StatusBarUtils statusBarUtils = StatusBarUtils.newInstance(this);
        statusBarUtils.setFullScreen();
        statusBarUtils.setNativeLightStatusBar(true);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_rank), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_emporium), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_mine), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_baby_record), this);
        // HOME_GUIDE defaults to true and is set to false at once, so the guide shows only once
        // even if the user leaves before finishing it.
        if (SpUtils.getInstance().get("HOME_GUIDE", true)) {
            guideVp = findViewById(R.id.vp_home_guide);
            SpUtils.getInstance().put("HOME_GUIDE", false);
            guideResList = new ArrayList<Integer>() {
                {
                    add(R.drawable.home_guide_first);
                    add(R.drawable.home_guide_second);
                    add(R.drawable.home_guide_third);
                    add(R.drawable.home_guide_forth);
                    add(R.drawable.home_guide_fifth);
                    add(R.drawable.home_guide_sisxth);
                }
            };
            // Six separately inflated views, one per drawable; the count must stay equal to
            // guideResList's size because loadGuideRes indexes both lists with the same position.
            guideVp.setAdapter(new BaseViewPagerAdapter(buildGuideView(), buildGuideView(), buildGuideView(),
                    buildGuideView(), buildGuideView(), buildGuideView()));
            // Only page 0 is loaded here; the other pages are loaded by the touch listener as the
            // user reaches them.
            loadGuideRes(0);
            ViewUtils.setVisible(guideVp, true);
            // The listener returns false, so the pager still handles the swipe itself; this code
            // only watches the gesture.
            guideVp.setOnTouchListener(new View.OnTouchListener() {
                float startX;
                float startY;
                float endX;
                float endY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // On touch-down, loads the neighbouring page. The current page and both
                        // neighbours keep their images.
                        case MotionEvent.ACTION_DOWN:
                            int itemCurrentPosition = guideVp.getCurrentItem();
                            if (itemCurrentPosition < guideVp.getAdapter().getCount() - 1) {
                                loadGuideRes(itemCurrentPosition + 1);
                            }
                            if (itemCurrentPosition > 0) {
                                loadGuideRes(itemCurrentPosition - 1);
                            }
                            startX = event.getX();
                            startY = event.getY();
                            break;

                        case MotionEvent.ACTION_UP:
                            endX = event.getX();
                            endY = event.getY();
                            int screenWidth = AppUtils.getScreenWidth();
                            // Only on the last page: a left swipe at least a quarter of the screen
                            // width dismisses the guide. With a width of 1080 the threshold is
                            // 270, so moving from x 800 to 500 (300) dismisses it and 800 to 600
                            // (200) does not.
                            if (guideVp.getCurrentItem() == guideVp.getAdapter().getCount() - 1) {
                                if (startX - endX > 0) {
                                    if (startX - endX >= screenWidth / 4) {
                                        ViewUtils.setVisible(guideVp, false);
                                        ((RelativeLayout) guideVp.getParent()).removeView(guideVp);
                                        // Once the guide is removed, the floating view that
                                        // onStart hid during the guide is shown, and the
                                        // permission request runs.
                                        FloatingView.get().visibility();
                                        requestPermission();
                                        // Clears all six images after dismissal so the guide
                                        // bitmaps are not kept while the home screen is in use.
                                        for (int i = 0; i < guideVp.getAdapter().getCount(); i++) {
                                            GlideUtils.clearImage(HomeActivity.this, (ImageView) ((BaseViewPagerAdapter) guideVp.getAdapter()).getItem(i).findViewById(R.id.iv_adapter_home_guide));
                                        }
                                    }
                                }
                            }
                            break;
                    }
                    return false;
                }
            });
        } else {
            requestPermission();
        }

        //登录Im
        if (getIntent().getIntExtra("from", -1) == 1) {
            JMessageUtils.login(SpUtils.getInstance().get("SELFIMACCOUNT", ""),
                    AesUtils.getInstance().decrypt(SpUtils.getInstance().get("SELFIMPASSWORD", "")),
                    new BasicCallback() {
                        @Override
                        public void gotResult(int state, String desc) {

                        }
                    });
        }
        //在线10分钟后领取体力
        receiveTimeDown(mCountDown);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("isShowBag", false)) {
            HomeFragment homeFragment = (HomeFragment) fragmentList.get(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeFragment.showPropDialog();
                }
            }, 800);
        }
    }

    /**
     * JMessage calls these onEvent overloads by their event type once registerEventReceiver has
     * run in init; online messages are logged before the chat list refresh is posted.
     */
    public void onEvent(MessageEvent event) {
        LogUtils.e(event.getMessage().toJson());
        EventBus.getDefault().post(new RefreshChatListEvent());
    }

    /**
     * Offline messages only post the chat list refresh.
     */
    public void onEvent(OfflineMessageEvent event) {
        EventBus.getDefault().post(new RefreshChatListEvent());
    }

    /**
     * Targets that are not GroupInfo are cast to UserInfo and open ChatActivity with that user's
     * name and nickname.
     */
    public void onEvent(NotificationClickEvent event) {

        LogUtils.d("duan=NotificationClickEvent=" + event.getMessage().getTargetInfo());
        Message msg = event.getMessage();
        LogUtils.e(msg.toJson());
        if (event.getMessage().getTargetInfo() instanceof GroupInfo) {
            Gson gson = new Gson();
            GroupInfo temp = (GroupInfo) msg.getTargetInfo();
        } else {

            UserInfo temp = (UserInfo) msg.getTargetInfo();
            ChatActivity.open(this, temp.getUserName(), temp.getNickname());
        }

    }

    /**
     * The floating view is shown on the home and shop pages, then hidden again while the guide
     * still covers the screen; on the other two pages its state is left as is.
     */
    protected void onStart() {
        super.onStart();
        if (homeVp.getCurrentItem() == 0 || homeVp.getCurrentItem() == 2) {
            FloatingView.get().visibility();
            if (null != guideVp && guideVp.getVisibility() == View.VISIBLE) {
                FloatingView.get().gone();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (homeVp.getCurrentItem() == 0 || homeVp.getCurrentItem() == 2) {
            FloatingView.get().visibility();
            if (null != guideVp && guideVp.getVisibility() == View.VISIBLE) {
                FloatingView.get().gone();
            }
        }
        // isShow is cleared before the request, so later restarts do not send a second stamina
        // request for the same finished count.
        if (isShow) {
            isShow = false;
            showLingQuToast();
        }

        if (getIntent().getBooleanExtra("isShowBag", false)) {
            // The extra is removed so the prop dialog opens only once per launching intent.
            getIntent().removeExtra("isShowBag");
            ((HomeFragment) fragmentList.get(0)).showPropDialog();
        }
    }

    /**
     * Asks only when some permission in the array is missing; both callbacks are empty, so neither
     * a grant nor a denial changes the flow.
     */
    private void requestPermission() {
        if (!mPermissionUtils.isGranted(mContext, permissionArray)) {
            mPermissionUtils.requestPermission(new PermissionUtils.OnPermissionResultCallBack() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied(List<String> deniedForever) {

                }
            }, permissionArray);
        }
    }

    /**
     * Clears the image on every guide page more than one away from the current item first, so
     * the current page and its neighbours keep their images.
     */
    private void loadGuideRes(int position) {
        for (int i = 0; i < guideVp.getAdapter().getCount(); i++) {
            if (Math.abs(i - guideVp.getCurrentItem()) > 1) {
                GlideUtils.clearImage(HomeActivity.this, (ImageView) ((BaseViewPagerAdapter) guideVp.getAdapter()).getItem(i).findViewById(R.id.iv_adapter_home_guide));
            }
        }
        // Loads the drawable at the screen's full width and height into the requested page's image
        // view.
        ImageView imageView = ((BaseViewPagerAdapter) guideVp.getAdapter()).getItem(position).findViewById(R.id.iv_adapter_home_guide);
        GlideUtils.loadWithActivity(guideResList.get(position), this, AppUtils.getScreenWidth(), AppUtils.getScreenHeight(),
                guideResList.get(position), imageView);
    }

    /**
     * On API 26 and up without install permission, it requests REQUEST_INSTALL_PACKAGES. A grant
     * installs; a denial shows a toast and opens the unknown-sources settings, and the return
     * comes back through onActivityResult to run this check again. Older versions, or an existing
     * grant, install directly.
     */
    private void checkAndInstallApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            mPermissionUtils.requestPermission(new PermissionUtils.OnPermissionResultCallBack() {
                @Override
                public void onGranted() {
                    installApk();
                }

                @Override
                public void onDenied(List<String> deniedForever) {
                    ToastUtils.show(R.string.tip_install_apk);
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    startActivityForResult(intent, PERMISSION_UNKNOWN);
                }
            }, Manifest.permission.REQUEST_INSTALL_PACKAGES);
            return;
        }
        installApk();

    }

    private void installApk() {
        // A missing file returns silently, while an empty path shows a toast.
        if (TextUtils.isEmpty(apkFilePath)) {
            ToastUtils.show(R.string.can_not_found_apk);
            return;
        }
        File apkFile = new File(apkFilePath);
        if (!apkFile.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 the APK is shared through a content URI from the FileProvider whose
        // authority is the package name plus ".FileProvider", with a read grant; older versions
        // pass a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String authority = AppUtils.getPackageName() + ".FileProvider";
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), authority, apkFile);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    private View buildGuideView() {
        // A null parent gives a fresh, unattached view on each call, so every guide page owns its
        // own image view.
        return LayoutInflater.from(mContext).inflate(R.layout.adapter_home_guide, null, false);
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint and arms the 2000 ms window; the second press
        // cancels the pending reset before the activity closes.
        if (!isBackPressed) {
            ToastUtils.show(R.string.tip_back_pressed_exit);
            isBackPressed = true;
            mHandler.postDelayed(mRunnable, 2000);
        } else {
            mHandler.removeCallbacks(mRunnable);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Each bottom item maps to one pager page, while the baby-record button opens a separate
        // screen instead.
        switch (v.getId()) {
            case R.id.ll_home:
                swapHome();
                break;
            case R.id.ll_home_rank:
                swapArchives();
                break;
            case R.id.ll_emporium:
                swapShop();
                break;
            case R.id.ll_mine:
                swapMine();
                break;
            case R.id.iv_home_baby_record:
                BabyRecordActivity.open(this);
                break;
        }
    }

    /**
     * Does nothing if home is already selected. Otherwise it shows the floating view, gives the
     * home item the highlight color, sets the other three to grey, and jumps to page 0 without a
     * scroll animation.
     */
    private void swapHome() {
        if (homeVp.getCurrentItem() != 0) {
            FloatingView.get().visibility();
            setImageResource(R.id.iv_home, R.drawable.home_navigation_home);
            setTextColor(R.id.tv_home, AppUtils.getIdColor(R.color.colorEDA900));
            setImageResource(R.id.iv_community, R.drawable.home_navigation_archives_unchecked);
            setTextColor(R.id.tv_community, AppUtils.getIdColor(R.color.color999999));
            setImageResource(R.id.iv_emporium, R.drawable.home_navigation_emporium_unchecked);
            setTextColor(R.id.tv_emporium, AppUtils.getIdColor(R.color.color999999));
            setImageResource(R.id.iv_mine, R.drawable.home_navigation_mine_unchecked);
            setTextColor(R.id.tv_mine, AppUtils.getIdColor(R.color.color999999));
            homeVp.setCurrentItem(0, false);
        }
    }

    private void swapArchives() {
        if (homeVp.getCurrentItem() != 1) {
            // The archives and mine pages hide the floating view, while home and shop show it,
            // matching the page check in onStart.
            FloatingView.get().gone();
            setImageResource(R.id.iv_home, R.drawable.home_navigation_home_unchecked);
            setTextColor(R.id.tv_home, AppUtils.getIdColor(R.color.color999999));
            setImageResource(R.id.iv_community, R.drawable.home_navigation_archives_checked);
            setTextColor(R.id.tv_community, AppUtils.getIdColor(R.color.colorEDA900));
            setImageResource(R.id.iv_emporium, R.drawable.home_navigation_emporium_unchecked);
            setTextColor(R.id.tv_emporium, AppUtils.getIdColor(R.color.color999999));
            setImageResource(R.id.iv_mine, R.drawable.home_navigation_mine_unchecked);
            setTextColor(R.id.tv_mine, AppUtils.getIdColor(R.color.color999999));
            homeVp.setCurrentItem(1, false);
        }
    }

    public void swapShop() {
        swapShop("");
    }

    /**
     * type is parsed as an int and passed to ShopFragment's setSelectTab only when it is non-empty
     * and the pager is not already on the shop; otherwise it is ignored. For example,
     * swapShop("1") called from home selects tab 1. Non-numeric text would make Integer.parseInt
     * throw.
     */
    public void swapShop(String type) {
        if (homeVp.getCurrentItem() != 2) {
            FloatingView.get().visibility();
            setImageResource(R.id.iv_home, R.drawable.home_navigation_home_unchecked);
            setTextColor(R.id.tv_home, AppUtils.getIdColor(R.color.color999999));
            setImageResource(R.id.iv_community, R.drawable.home_navigation_archives_unchecked);
            setTextColor(R.id.tv_community, AppUtils.getIdColor(R.color.color999999));
            setImageResource(R.id.iv_emporium, R.drawable.home_navigation_emporium);
            setTextColor(R.id.tv_emporium, AppUtils.getIdColor(R.color.colorEDA900));
            setImageResource(R.id.iv_mine, R.drawable.home_navigation_mine_unchecked);
            setTextColor(R.id.tv_mine, AppUtils.getIdColor(R.color.color999999));
            homeVp.setCurrentItem(2, false);
            if (!TextUtils.isEmpty(type)) {
                ((ShopFragment) fragmentList.get(2)).setSelectTab(Integer.parseInt(type));

            }
        }

    }

    private void swapMine() {
        if (homeVp.getCurrentItem() != 3) {
            FloatingView.get().gone();
            setImageResource(R.id.iv_home, R.drawable.home_navigation_home_unchecked);
            setTextColor(R.id.tv_home, AppUtils.getIdColor(R.color.color999999));
            setImageResource(R.id.iv_community, R.drawable.home_navigation_archives_unchecked);
            setTextColor(R.id.tv_community, AppUtils.getIdColor(R.color.color999999));
            setImageResource(R.id.iv_emporium, R.drawable.home_navigation_emporium_unchecked);
            setTextColor(R.id.tv_emporium, AppUtils.getIdColor(R.color.color999999));
            setImageResource(R.id.iv_mine, R.drawable.home_navigation_mine);
            setTextColor(R.id.tv_mine, AppUtils.getIdColor(R.color.colorEDA900));
            homeVp.setCurrentItem(3, false);
        }
    }

    /**
     * The id must refer to an ImageView in this layout, because of the cast.
     */
    private void setImageResource(@IdRes int id, @DrawableRes int drawableRes) {
        ((ImageView) findViewById(id)).setImageResource(drawableRes);
    }

    @Override
    public void onReceive(int type, Object object) {
        // The last page is MineFragment at index 3. Type 0 expects a RefreshMineInfoEvent and type
        // 1 a MessageCountEvent; any other type is ignored, and a mismatched object fails its
        // cast.
        MineFragment mineFragment = (MineFragment) pagerAdapter.getItem(pagerAdapter.getCount() - 1);
        if (type == 0) {
            mineFragment.refreshInfo((RefreshMineInfoEvent) object);
        } else if (type == 1) {
            mineFragment.refreshMsg((MessageCountEvent) object);
        }
    }
}

/*
 * Sells membership, advisory-team and bundle packages and takes payment through WeChat Pay or
 * Alipay. init sets up the WeChat API and EventBus, wires three package lists whose click handlers
 * keep one selection across all of them and store its type, id and price, then asks the presenter
 * for data, which comes back through getTeamDredgeUserInfo and getPackageMeal. The pay button
 * requests a signed order, and getPaySign either sends a WeChat request, whose result returns as a
 * WxPayEvent to wxPay, or runs Alipay on an IO thread and posts the result map to mHandler. Both
 * success paths end in tipSuccess, which picks a dialog from the purchase-kind flags and the
 * membership state loaded before payment, and confirming it either opens the adviser member screen
 * or reloads the data.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FamilyAdviserTeamDredgeBean;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.dialog.TipSingleButtonNoTitleDialog;
import com.ralratro.app.growthpie.event.OpenAdviserTeamEvent;
import com.ralratro.app.growthpie.event.WxPayEvent;
import com.ralratro.app.growthpie.ui.adapter.MembershipPackageMealAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.FamilyAdviserTeamMembershipPresenter;
import com.ralratro.app.growthpie.ui.home.view.IFamilyAdviserTeamMembershipView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view callbacks that the presenter calls with loaded data, the payment sign, and
 * errors.
 */
public class FamilyAdviserTeamMembershipActivity extends BaseActivity<HomeModel, IFamilyAdviserTeamMembershipView, FamilyAdviserTeamMembershipPresenter> implements IFamilyAdviserTeamMembershipView {

    /**
     * The three adapters back the membership, team and bundle lists; selecting in one resets the
     * other two, so at most one package is selected at a time.
     */
    private MembershipPackageMealAdapter growthPieMembershipAdapter;
    private MembershipPackageMealAdapter teamAdapter, mealAdapter;
    private ImageView wxPayIv, zfbPayIv, memberLevelIv;
    private IWXAPI mWxApi = null;
    /**
     * 1 means WeChat Pay and 2 means Alipay, matching the two click handlers and getPaySign;
     * WeChat is the default.
     */
    private int payType = 1;
    private String wxAppId;
    /**
     * serviceType, serviceId and price describe the selected package; they stay at -1, -1 and 0
     * until a package is chosen, and getPackageMeal treats price 0 as nothing chosen yet.
     */
    private int serviceType = -1;
    private int serviceId = -1;
    private double price = 0;
    /**
     * These four are filled by getTeamDredgeUserInfo; the end times are parsed with the
     * "yyyy-MM-dd" pattern in the team click handler.
     */
    private boolean isMember = false;
    private boolean isMemberAndTeam = false;
    private String vipEndTime = "";
    private String teamEndTime = "";
    /**
     * Record which list the current selection came from; both false means the plain membership
     * list, and tipSuccess reads them to choose its message.
     */
    private boolean currentPayIsTeam = false;
    private boolean currentPayIsMemberAndTeam = false;
    /**
     * Tags Alipay result messages; handleMessage shows the success dialog only for this code.
     */
    private static final int ALIPAY_RESULT = 257;

    @Override
    protected void onDestroy() {
        // Undoes the registration made in init so the destroyed activity receives no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void open(Context mContext) {
        mContext.startActivity(new Intent(mContext, FamilyAdviserTeamMembershipActivity.class));
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        // Registration is needed for wxPay to receive WxPayEvent results.
        EventBus.getDefault().register(this);
        // The same manifest app id registers the WeChat API and later fills PayReq.appId.
        wxAppId= App.getInstance().getManifestInfoByKey("wx_app_id");
        mWxApi = WXAPIFactory.createWXAPI(mContext, null);
        mWxApi.registerApp(wxAppId);
        setMidTitle(R.string.vip_buy);
        showRightText(true);
        setRightText(AppUtils.getIdString(R.string.membership));
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLegalActivity.open(mContext);
            }
        });
        setRightTextColor(AppUtils.getIdColor(R.color.color333333));
        wxPayIv = findViewById(R.id.iv_family_adviser_team_dredge_pay_wx);
        zfbPayIv = findViewById(R.id.iv_family_adviser_team_dredge_pay_zfb);
        memberLevelIv = findViewById(R.id.iv_family_adviser_team_member_level);
        CircleCornerImageView avatarIv = findViewById(R.id.iv_family_adviser_team_dredge_avatar);
        // Avatar and user name come from SpUtils, with an empty string when nothing is stored.
        GlideUtils.loadWithActivity(SpUtils.getInstance().get("AVATAR", ""), this, avatarIv);
        setText(R.id.tv_family_adviser_team_dredge_name, SpUtils.getInstance().get("USERNAME", ""));

        BaseQuickRecyclerView growthPieRv = findViewById(R.id.rv_family_adviser_team_dredge_vip);
        BaseQuickRecyclerView teamRv = findViewById(R.id.rv_family_adviser_team_dredge_team);
        BaseQuickRecyclerView packageMealRv = findViewById(R.id.rv_family_adviser_team_dredge_package_meal);

        growthPieRv.setAdapter(growthPieMembershipAdapter = new MembershipPackageMealAdapter());
        teamRv.setAdapter(teamAdapter = new MembershipPackageMealAdapter());
        packageMealRv.setAdapter(mealAdapter = new MembershipPackageMealAdapter());
        growthPieMembershipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean>() {
            @Override
            public void onItemClick(View view, FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean data, int position) {
                // A membership pick clears both other lists and both flags, so tipSuccess treats
                // the payment as a plain membership purchase.
                growthPieMembershipAdapter.setSelectedIndex(position);
                teamAdapter.reset();
                mealAdapter.reset();
                serviceType = data.getServiceType();
                serviceId = data.getServiceId();
                price = data.getPrice();
                currentPayIsTeam = false;
                currentPayIsMemberAndTeam = false;
            }
        });
        teamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean>() {
            @Override
            public void onItemClick(View view, FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean data, int position) {
                // A team package needs an active membership; each failed check below shows a toast
                // and returns without touching the current selection.
                if (!isMember) {
                    ToastUtils.show(R.string.tip_not_available_vip);
                    return;
                }
                Calendar vipEndTimeCalender = DateUtils.getCalendar(DateUtils.convertToLong(vipEndTime, "yyyy-MM-dd"));
                // When a team term exists, the membership must end after it and, by
                // DateUtils.getDifferMonth, at least one month later.
                if (!TextUtils.isEmpty(teamEndTime)) {
                    Calendar teamEndTimeCalender = DateUtils.getCalendar(DateUtils.convertToLong(teamEndTime, "yyyy-MM-dd"));
                    long differMonth = DateUtils.getDifferMonth(teamEndTimeCalender.getTimeInMillis(), vipEndTimeCalender.getTimeInMillis());
                    if (!vipEndTimeCalender.after(teamEndTimeCalender) || differMonth < 1) {
                        ToastUtils.show(R.string.tip_vip_deficiency);
                        return;
                    }
                }
                Calendar oneMonthAfterCalender = DateUtils.getCurrentCalendar();
                oneMonthAfterCalender.add(Calendar.MONTH, 1);
                // The string comparison accepts a membership ending on the very date one month
                // from now, which after() alone may reject; otherwise the end must be later than
                // one month ahead.
                if (!vipEndTime.equals(DateUtils.covertToYYYYMMDD(oneMonthAfterCalender.getTimeInMillis())) && !vipEndTimeCalender.after(oneMonthAfterCalender)) {
                    ToastUtils.show(R.string.tip_team_smaller_than_one_month);
                    return;
                }
                // Takes the calendar back to the current time before measuring how many months of
                // membership remain.
                oneMonthAfterCalender.add(Calendar.MONTH, -1);
                long availableMonth = DateUtils.getDifferMonth(oneMonthAfterCalender.getTimeInMillis(), vipEndTimeCalender.getTimeInMillis());
                // For example, if getDifferMonth gives 3 and the package's service month count is
                // 6, the toast reports 3 available months and the selection is unchanged.
                if (availableMonth < data.getServiceMonth()) {
                    ToastUtils.show(AppUtils.getIdString(R.string.tip_available_team, String.valueOf(availableMonth)));
                    return;
                }

                // Flags and selection are set only after every check passes.
                currentPayIsTeam = true;
                currentPayIsMemberAndTeam = false;
                growthPieMembershipAdapter.reset();
                teamAdapter.setSelectedIndex(position);
                mealAdapter.reset();
                serviceType = data.getServiceType();
                serviceId = data.getServiceId();
                price = data.getPrice();
            }
        });
        mealAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean>() {
            @Override
            public void onItemClick(View view, FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean data, int position) {
                // Bundle packages need no membership checks, so any tap selects the bundle and
                // marks it as membership plus team.
                currentPayIsTeam = false;
                currentPayIsMemberAndTeam = true;
                growthPieMembershipAdapter.reset();
                teamAdapter.reset();
                mealAdapter.setSelectedIndex(position);
                serviceType = data.getServiceType();
                serviceId = data.getServiceId();
                price = data.getPrice();
            }
        });
        // Taps land on the icons' parent views; icons reload only when the pay type actually
        // changes.
        ViewUtils.setOnClickListener((View) wxPayIv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType != 1) {
                    payType = 1;
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_selected, FamilyAdviserTeamMembershipActivity.this, R.drawable.selector_pay_type_selected, wxPayIv);
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_no_selected, FamilyAdviserTeamMembershipActivity.this, R.drawable.selector_pay_type_no_selected, zfbPayIv);
                }
            }
        });
        ViewUtils.setOnClickListener((View) zfbPayIv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType != 2) {
                    payType = 2;
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_no_selected, FamilyAdviserTeamMembershipActivity.this, R.drawable.selector_pay_type_no_selected, wxPayIv);
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_selected, FamilyAdviserTeamMembershipActivity.this, R.drawable.selector_pay_type_selected, zfbPayIv);
                }
            }
        });


        // Results arrive through getTeamDredgeUserInfo and getPackageMeal.
        presenter.getFamilyAdviserTeamDredge();

        ViewUtils.setOnClickListener(findViewById(R.id.tv_family_adviser_team_dredge_pay), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever is selected at tap time; the loading dialog is closed later by
                // getPaySign or onError.
                presenter.getFamilyAdviserTeamDredgePaySign(serviceType, serviceId, payType, price);
                showLoadingDialog();
            }
        });
    }


    @Override
    public void getTeamDredgeUserInfo(FamilyAdviserTeamDredgeBean.DataBean.UserInfoBean userInfo) {
        // The server flags use 1 for true, and any other value counts as false.
        isMember = userInfo.getIsMember() == 1;
        isMemberAndTeam = userInfo.getFamilyAdvisoryPanel() == 1;
        vipEndTime = userInfo.getServiceEndTime();
        teamEndTime = userInfo.getAdvisoryPanelEndTime();
        // Levels 1 to 6 map to their icons; any other value hides the icon with INVISIBLE, which
        // keeps its layout space.
        int memberLevel = userInfo.getMemberLevel();
        if (memberLevel == 1) {
            setMemberLevelIcon(R.drawable.member_level_1);
        } else if (memberLevel == 2) {
            setMemberLevelIcon(R.drawable.member_level_2);
        } else if (memberLevel == 3) {
            setMemberLevelIcon(R.drawable.member_level_3);
        } else if (memberLevel == 4) {
            setMemberLevelIcon(R.drawable.member_level_4);
        } else if (memberLevel == 5) {
            setMemberLevelIcon(R.drawable.member_level_5);
        } else if (memberLevel == 6) {
            setMemberLevelIcon(R.drawable.member_level_6);
        } else {
            memberLevelIv.setVisibility(View.INVISIBLE);
        }
        // The end date is written only for members; the type label switches between the member and
        // non-member strings.
        if (isMember) {
            setText(R.id.tv_family_adviser_team_dredge_time_over, vipEndTime);
        }
        setText(R.id.tv_family_adviser_team_dredge_type, isMember ? R.string.growth_pie_vip : R.string.not_available_vip);
    }

    private void setMemberLevelIcon(int resId) {
        memberLevelIv.setVisibility(View.VISIBLE);
        GlideUtils.loadWithActivity(resId, this, resId, memberLevelIv);
    }

    @Override
    public void getPackageMeal(List<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean> growthAppBeans, List<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean> packageAppBeans, List<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean> teamAppBeans) {
        growthPieMembershipAdapter.update(growthAppBeans);
        teamAdapter.update(teamAppBeans);
        mealAdapter.update(packageAppBeans);
        // The first membership package is preselected only on the first load, while price is still
        // 0; a reload after payment keeps the earlier selection.
        if (price == 0) {
            growthPieMembershipAdapter.setSelectedIndex(0);
            serviceType = growthAppBeans.get(0).getServiceType();
            serviceId = growthAppBeans.get(0).getServiceId();
            price = growthAppBeans.get(0).getPrice();
        }
        // Also closes the loading dialog that showTipDialog opens when it reloads the data.
        closeLoadingDialog();
    }

    @Override
    public void getPaySign(WxPayBean.DataBean dataBean) {
        closeLoadingDialog();
        // For WeChat, every server-signed field is copied into PayReq; the outcome arrives later
        // as a WxPayEvent.
        if (payType == 1) {
            PayReq request = new PayReq();
            request.appId = wxAppId;
            request.partnerId = dataBean.getPartnerid();
            request.prepayId = dataBean.getPrepayid();
            request.packageValue = dataBean.getPackageX();
            request.nonceStr = dataBean.getNoncestr();
            request.timeStamp = dataBean.getTimestamp();
            request.sign = dataBean.getSign();
            mWxApi.sendReq(request);
        } else {
            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on an IO thread, and its
            // result map goes through mHandler to reach the UI thread.
            Observable.just(dataBean.getSign())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String sign) throws Exception {
                            PayTask aliPay = new PayTask(FamilyAdviserTeamMembershipActivity.this);
                            Map<String, String> result = aliPay.payV2(sign, true);
                            Message msg = mHandler.obtainMessage();
                            msg.what = ALIPAY_RESULT;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    });
        }
    }

    /**
     * Built with no explicit looper when the activity is constructed, so it handles messages on
     * the activity's main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeLoadingDialog();
            Map<String, String> map = (Map<String, String>) msg.obj;
            // Status 9000 counts as success, 6001 as cancelled and 8000 as still processing; any
            // other status is shown as a failure.
            if ("9000".equals(map.get("resultStatus"))) {
                if (msg.what == ALIPAY_RESULT) {
                    tipSuccess();
                }
            } else if ("6001".equals(map.get("resultStatus"))) {
                ToastUtils.show(R.string.pay_cancel);
            } else if ("8000".equals(map.get("resultStatus"))) {
                ToastUtils.show(R.string.dealing);
            } else {
                ToastUtils.show(R.string.pay_fail);
            }
        }
    };

    /**
     * Runs on the main thread; error code 0 is success, -1 failure and -2 cancel, and any other
     * code only closes the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPay(WxPayEvent dataBean) {
        closeLoadingDialog();
        switch (dataBean.getErrorCode()) {
            case 0://成功
                tipSuccess();
                break;
            case -1://失败
                ToastUtils.show(R.string.pay_fail);
                break;
            case -2://取消
                ToastUtils.show(R.string.pay_cancel);
                break;
        }
    }

    /**
     * isMember and isMemberAndTeam still hold the state loaded before this payment, so they tell a
     * renewal from a first purchase; team and bundle purchases also post OpenAdviserTeamEvent.
     */
    private void tipSuccess() {
        if (currentPayIsMemberAndTeam) {
            EventBus.getDefault().post(new OpenAdviserTeamEvent());
            if (isMemberAndTeam) {
                showTipDialog(R.string.member_family_adviser_renew, R.string.known);
            } else {
                showTipDialog(R.string.member_family_adviser_join, R.string.to_add_adviser_member);
            }
        } else if (currentPayIsTeam) {
            LogUtils.d("debug===" + isMemberAndTeam);
            EventBus.getDefault().post(new OpenAdviserTeamEvent());
            if (isMemberAndTeam) {
                showTipDialog(R.string.family_adviser_renew, R.string.known);
            } else {
                showTipDialog(R.string.family_adviser_join, R.string.to_add_adviser_member);
            }
        } else {
            if (isMember) {
                showTipDialog(R.string.member_renew, R.string.known);
            } else {
                showTipDialog(R.string.member_join, R.string.known);
            }
        }
    }

    /**
     * notKnown is true when the button text is anything but the "known" string; then a close icon
     * is shown and confirming opens the adviser member screen and finishes this one, otherwise
     * confirming reloads the page data.
     */
    private void showTipDialog(int bodyMessageRes, int textRes) {
        boolean notKnown = !AppUtils.getIdString(R.string.known).equals(AppUtils.getIdString(textRes));
        TipSingleButtonNoTitleDialog dialog = new TipSingleButtonNoTitleDialog(this, AppUtils.getIdString(bodyMessageRes));
        dialog.setTipContentTextSize(15);
        dialog.setConfirmText(textRes);
        dialog.setImageViewClose(notKnown);
        dialog.setOnConfirmClickListener(new TipSingleButtonNoTitleDialog.OnConfirmClickListener() {
            @Override
            public void confirm() {
                if (notKnown) {
                    FamilyAdviserMemberActivity.open(mContext);
                    finish();
                } else {
                    presenter.getFamilyAdviserTeamDredge();
                    showLoadingDialog();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Closes the loading dialog so a failed load or sign request does not leave it showing.
        closeLoadingDialog();
    }

    @Override
    protected int getLayoutId() {
        // The same layout holds every view id looked up in init.
        return R.layout.activity_family_adviser_team_dredge;
    }
}

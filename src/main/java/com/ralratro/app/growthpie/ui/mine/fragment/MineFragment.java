/*
 * Drives the profile tab. It fills the header from the presenter's personal-info result, receives
 * sticky EventBus events that patch the avatar, name, city and child's age, and routes taps on
 * each entry to its screen. Message-count and baby-info updates arrive through the public
 * `refreshInfo` and `refreshMsg` methods. Each one stores its event in a field and applies it
 * right away, and `onLazyLoad` applies the stored events again once the tab first loads. The
 * fragment registers on EventBus when its view is created and unregisters when the view is
 * destroyed. Profile data is fetched again on lazy load and after the membership screen returns a
 * specific result code.
 */
package com.ralratro.app.growthpie.ui.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.PersonalInfoBean;
import com.ralratro.app.growthpie.bean.VersionInfoBean;
import com.ralratro.app.growthpie.event.MessageCountEvent;
import com.ralratro.app.growthpie.event.ModifyBabyEvent;
import com.ralratro.app.growthpie.event.ModifyPersonalInfoEvent;
import com.ralratro.app.growthpie.event.RefreshMineInfoEvent;
import com.ralratro.app.growthpie.ui.home.activity.CollectDoctorListActivity;
import com.ralratro.app.growthpie.ui.home.activity.FamilyAdviserTeamMembershipActivity;
import com.ralratro.app.growthpie.ui.home.activity.MessageActivity;
import com.ralratro.app.growthpie.ui.home.activity.WebViewActivity;
import com.ralratro.app.growthpie.ui.mine.activity.CommonQuestionActivity;
import com.ralratro.app.growthpie.ui.mine.activity.EditDataActivity;
import com.ralratro.app.growthpie.ui.mine.activity.FeedBackActivity;
import com.ralratro.app.growthpie.ui.mine.activity.InviteFamilyMemberActivity;
import com.ralratro.app.growthpie.ui.mine.activity.MyClassActivity;
import com.ralratro.app.growthpie.ui.mine.activity.MyContractActivity;
import com.ralratro.app.growthpie.ui.mine.activity.MyOrderActivity;
import com.ralratro.app.growthpie.ui.mine.activity.MyYuYueListActivity;
import com.ralratro.app.growthpie.ui.mine.activity.RecommendRewardActivity;
import com.ralratro.app.growthpie.ui.mine.activity.RefundAftermarketActivity;
import com.ralratro.app.growthpie.ui.mine.activity.SchoolActiveActivity;
import com.ralratro.app.growthpie.ui.mine.activity.SettingActivity;
import com.ralratro.app.growthpie.ui.mine.activity.WenZhenOrderListActivity;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.MinePresenter;
import com.ralratro.app.growthpie.ui.mine.view.IMineView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<MineModel, IMineView, MinePresenter> implements IMineView,
        View.OnClickListener {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    private CircleCornerImageView headerIv;
    private ImageView settingIv;
    /**
     * This is the last avatar URL shown, set both by the personal-info result and by an
     * avatar-change event.
     */
    private String avatar = "";
    /**
     * Holds the most recent event passed in, so its values can be applied again after the views
     * exist. A null value means nothing has arrived yet, and nothing is written.
     */
    private RefreshMineInfoEvent mineInfoEvent;
    private MessageCountEvent msgRefreshEvent;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering after the view exists matters, because sticky subscribers get the latest
        // matching sticky events as soon as they register, and their handlers write into views.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroyView() {
        // Clears every sticky event on the default bus, not only the ones this fragment uses. It
        // is done before unregistering, so those events are not delivered again when the view is
        // rebuilt.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Can be called before the tab has loaded. The event is kept, and `onLazyLoad` shows it later
     * through `getBabyInfo`.
     */
    public void refreshInfo(RefreshMineInfoEvent event) {
        mineInfoEvent = event;
        getBabyInfo();
    }

    private void getBabyInfo() {
        if (null != mineInfoEvent) {
            setText(R.id.tv_mine_baby_age, mineInfoEvent.getAge());

            // A value of -1 means "not supplied", so the existing sign-in or level text is kept.
            // Any other value, including 0, is formatted with its unit string.
            if (mineInfoEvent.getSignInDays() != -1) {
                setText(R.id.tv_mine_sign_days, AppUtils.getIdString(R.string.number_with_unit_day,
                        mineInfoEvent.getSignInDays()));
            }
            if (mineInfoEvent.getLevel() != -1) {
                setText(R.id.tv_mine_level, AppUtils.getIdString(R.string.level_with_unit_level,
                        mineInfoEvent.getLevel()));
            }
        }
    }

    public void refreshMsg(MessageCountEvent event) {
        msgRefreshEvent = event;
        getMsgCount();
    }

    private void getMsgCount() {
        // The lookup may return null before the layout exists. In that case the stored event waits
        // for `onLazyLoad`.
        TextView countTv = (TextView) findViewById(R.id.tv_mine_message_count);

        if (null != countTv) {
            if (null != msgRefreshEvent) {
                // Counts above 99 show "99+". For example, 150 shows "99+" and 7 shows "7".
                countTv.setText(msgRefreshEvent.getMsgCount() > 99 ? "99+" : String.valueOf(msgRefreshEvent.getMsgCount()));
            } else {
                return;
            }
            // The badge width is the measured text plus 3dp of padding on each side. A negative
            // end margin of half that width moves the badge so its centre sits on the end edge of
            // its anchor.
            float width = countTv.getPaint().measureText(countTv.getText().toString()) + 2 * AppUtils.getIdDimenOfPx(R.dimen.dp3);

            RelativeLayout.LayoutParams countLp = (RelativeLayout.LayoutParams) countTv.getLayoutParams();
            countLp.setMarginEnd((int) (-width / 2));

            // The badge is hidden for a count of 0 or less and shown otherwise.
            ViewUtils.setVisible(countTv, msgRefreshEvent.getMsgCount() > 0);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void modifyPersonalInfo(ModifyPersonalInfoEvent event) {
        // The type selects the field: 0 reloads the avatar image, 1 sets the name, and 2 sets the
        // city. Any other value is ignored.
        switch (event.getModifyType()) {
            // 头像
            case 0:
                avatar = event.getValue();
                GlideUtils.loadWithActivity(avatar, getActivity(), R.drawable.default_img, headerIv);
                break;

            // 昵称
            case 1:
                setText(R.id.tv_mine_name, event.getValue());
                break;

            // 城市
            case 2:
                setText(R.id.tv_mine_city, event.getValue());
                break;

            default:
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void modifyBabyChange(ModifyBabyEvent event) {
        // Only action 1 updates the age text. Other actions are ignored.
        if (event.getAction() == 1) {
            final String age = event.getUserInfoBean().getAgeInfo();
            LogUtils.e(age);
            // The handler already runs on the main thread, so `runOnUiThread` runs its block at
            // once. The inner `post` then delays the text change until after the current
            // main-thread message, for example a layout pass in progress.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final TextView textView = (TextView) findViewById(R.id.tv_mine_baby_age);
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(age);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void initWidget() {

        settingIv = (ImageView) findViewById(R.id.iv_mine_setting);
        ViewUtils.setViewTopStatusBarsHeight(getActivity(), (View) settingIv.getParent());

        headerIv = (CircleCornerImageView) findViewById(R.id.iv_mine_header);

        // These listeners are set when the widgets are created. The edit, help, feedback, invite,
        // reward, school and member entries are only wired in `onLazyLoad`.
        ViewUtils.setOnClickListener(settingIv, this);

        ViewUtils.setOnClickListener(findViewById(R.id.ll_mine_shop_order), this);

        ViewUtils.setOnClickListener(findViewById(R.id.ll_mine_refund_after), this);

        ViewUtils.setOnClickListener(findViewById(R.id.fl_mine_message), this);

        ViewUtils.setOnClickListener(findViewById(R.id.ll_mine_my_contract), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_mine_my_class), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_mine_wenzhen_order), this);

        ViewUtils.setOnClickListener(findViewById(R.id.ll_mine_collect), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_mine_diaocha), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_mine_my_yuyue), this);

    }

    @Override
    public void onLazyLoad() {

        // Applies any message-count and baby-info events stored before the tab first loaded.
        getMsgCount();

        getBabyInfo();

        ViewUtils.setOnClickListener(findViewById(R.id.iv_mine_edit), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_mine_common_question), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_mine_feedback), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iv_mine_invite_family), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iv_mine_recommend_reward), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iv_mine_school_active), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_mine_member_level), this);

        // The result comes back through `getPersonalInfo(PersonalInfoBean.DataBean)`, which fills
        // the avatar, name, city and member level.
        presenter.getPersonalInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_mine_message) {
            MessageActivity.open(getActivity());
        } else if (id == R.id.iv_mine_setting) {
            SettingActivity.open(getActivity());
        } else if (id == R.id.iv_mine_edit) {
            EditDataActivity.open(getActivity());
        } else if (id == R.id.ll_mine_shop_order) {
            MyOrderActivity.open(getContext());
        } else if (id == R.id.ll_mine_my_class) {
            MyClassActivity.open(getContext());
        } else if (id == R.id.ll_mine_wenzhen_order) {
            WenZhenOrderListActivity.open(getContext());
        } else if (id == R.id.ll_mine_refund_after) {
            RefundAftermarketActivity.open(getContext());
        } else if (id == R.id.ll_mine_my_contract) {
            MyContractActivity.open(getContext());
        } else if (id == R.id.ll_mine_feedback) {
            FeedBackActivity.open(getActivity());
        } else if (id == R.id.ll_mine_common_question) {
            CommonQuestionActivity.open(getContext());
        } else if (id == R.id.iv_mine_invite_family) {
            InviteFamilyMemberActivity.open(getContext());
        } else if (id == R.id.iv_mine_recommend_reward) {
            RecommendRewardActivity.open(getContext());
        } else if (id == R.id.iv_mine_school_active) {
            SchoolActiveActivity.open(getContext());
        } else if (id == R.id.ll_mine_member_level) {
            // Opens the membership screen for a result. `onActivityResult` reloads the profile
            // only when this request code comes back with result code `0x200`.
            startActivityForResult(new Intent(getContext(), FamilyAdviserTeamMembershipActivity.class), 0x00000100);
        } else if (id == R.id.ll_mine_collect) {//收藏
            CollectDoctorListActivity.open(getContext());
        } else if (id == R.id.ll_mine_diaocha) {//调查问卷
            // The questionnaire page URL is built from the H5 base URL plus the fixed page name.
            WebViewActivity.openWithUrl(getContext(), "调查问卷", HttpRequest.getH5Url() + "questionnaire.html", false);
        } else if (id == R.id.ll_mine_my_yuyue) {
            MyYuYueListActivity.open(getContext());
        }
    }

    @Override
    public void getPersonalInfo(PersonalInfoBean.DataBean bean) {
        avatar = bean.getAvator();
        GlideUtils.loadWithActivity(avatar, getActivity(), R.drawable.default_img, headerIv);
        setText(R.id.tv_mine_name, bean.getUsername());
        setText(R.id.tv_mine_city, bean.getCityName());

        final int memberLevel = bean.getMemberLevel ();

        // A member level of 0 shows the "not available" text. Any other value is shown as "Lv."
        // plus the number, for example 3 becomes "Lv.3".
        if (memberLevel != 0) {
            setText(R.id.tv_mine_member_level, "Lv." + memberLevel);
        } else {
            setText(R.id.tv_mine_member_level, AppUtils.getIdString(R.string.not_available));
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess(VersionInfoBean.DataBean bean) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result combination, including cancelling, leaves the displayed
        // profile unchanged.
        if (requestCode == 0x00000100 && resultCode == 0x00000200) {
            presenter.getPersonalInfo();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }
}

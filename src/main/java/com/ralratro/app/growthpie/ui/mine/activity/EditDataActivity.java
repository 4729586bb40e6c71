/*
 * Shows and edits the user's profile: avatar, nickname, sex, birthday, region, real-name status,
 * and WeChat and Alipay binding. init registers on EventBus, sets the shared Constants.isThirdDeal
 * flag and asks the presenter for the profile. The profile comes back through getPersonalInfo,
 * which fills the rows and preloads the date and region pickers. Each row's click either opens
 * another screen, whose result returns through onActivityResult or an EventBus event, or opens a
 * picker whose callback updates the row at once and sends the change to the presenter. Presenter
 * replies arrive in onSuccess, onError and the upload callbacks.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.PersonalInfoBean;
import com.ralratro.app.growthpie.bean.Province;
import com.ralratro.app.growthpie.dialog.DoubleChoicesDialog;
import com.ralratro.app.growthpie.event.BindThirdAccountEvent;
import com.ralratro.app.growthpie.event.ModifyPersonalInfoEvent;
import com.ralratro.app.growthpie.event.WxAuthorizeEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.cash.activity.AliBindActivity;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.EditDataPresenter;
import com.ralratro.app.growthpie.ui.mine.view.IEditDataView;
import com.ralratro.app.growthpie.utils.CameraUtils;
import com.ralratro.app.growthpie.utils.CityXmlUtils;
import com.ralratro.app.growthpie.utils.DateSelectedUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 *   编辑资料
 *
 *
 */

public class EditDataActivity extends BaseActivity<MineModel, IEditDataView, EditDataPresenter> implements IEditDataView, View.OnClickListener {

    /**
     * Starts the screen with no extras; all profile data is loaded in init through the presenter.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, EditDataActivity.class));
    }

    private CircleCornerImageView avatarIv;

    /**
     * Each helper is created lazily on first use and then kept for the activity's life, so a
     * picker reopens on its last selection.
     */
    private CameraUtils mCameraUtils;
    private CityXmlUtils mCityUtils;
    private DateSelectedUtils mDateSelectedUtils;

    /**
     * Server path of the last uploaded avatar, set in uploadImgSuccess and read by onSuccess for
     * code 0.
     */
    private String avatarUrl = "";
    /**
     * Both flags start as not bound; getPersonalInfo and the bind callbacks clear them.
     */
    private boolean isNotBindWx = true;
    private boolean isNotBindZfb = true;
    /**
     * City name from the last region pick, read by onSuccess for code 2.
     */
    private String cityName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nickname and real-name results are handled here; every other request code goes to the
        // camera helper, which receives the avatar picker's results.
        switch (requestCode) {
            case ModifyNicknameActivity.REQUEST_EDIT_NICKNAME:
                if (resultCode == RESULT_OK && data != null) {
                    // The new nickname comes back in the "nickname" extra and is only shown here.
                    setText(R.id.tv_edit_data_nickname, data.getStringExtra("nickname"));
                }
                break;
            case RealNameAuthActivity.REQUEST_REAL_NAME_AUTH:
                if (resultCode == RESULT_OK) {
                    // After verification the row is disabled and its third child hidden, the same
                    // way getPersonalInfo treats an already verified profile.
                    LinearLayout authLayout = findViewById(R.id.ll_edit_data_auth);
                    authLayout.setEnabled(false);
                    authLayout.getChildAt(2).setVisibility(View.INVISIBLE);
                    setText(R.id.tv_edit_data_auth, R.string.already_auth);
                }
                break;
            default:
                mCameraUtils.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_data;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void getWxCode(WxAuthorizeEvent event) {
        LogUtils.e("code :" + event.getCode());
        showLoadingDialog();
        presenter.bindWx(event.getCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindZfb(BindThirdAccountEvent event) {
        isNotBindZfb = false;
        setText(R.id.tv_edit_data_zfb,R.string.already_bind);
    }

    @Override
    protected void onDestroy() {
        // The flag raised in init is cleared before unregistering so it does not outlive this
        // screen.
        Constants.isThirdDeal = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void init() {
        Constants.isThirdDeal = true;
        // This register pairs with the unregister in onDestroy and is needed for the @Subscribe
        // methods to receive events.
        EventBus.getDefault().register(this);
        setMidTitle(R.string.edit_data);
        avatarIv = findViewById(R.id.iv_edit_data_avatar);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_edit_data_avatar), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_edit_data_nickname), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_edit_data_sex), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_edit_data_birthday), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_edit_data_city), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_edit_data_auth), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_edit_data_vx), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_edit_data_zfb), this);
        // The reply fills the rows through getPersonalInfo.
        presenter.getPersonalInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_edit_data_nickname:
                // Passes the shown nickname so the edit screen starts from it; its result returns
                // to onActivityResult.
                ModifyNicknameActivity.open(this, ((TextView) findViewById(R.id.tv_edit_data_nickname)).getText().toString());
                break;
            case R.id.ll_edit_data_avatar:
                modifyAvatar();
                break;
            case R.id.ll_edit_data_sex:
                modifySex();
                break;
            case R.id.ll_edit_data_birthday:
                modifyBirthday(true);
                break;
            case R.id.ll_edit_data_city:
                selectCity(true);
                break;
            case R.id.ll_edit_data_auth:
                RealNameAuthActivity.open(this);
                break;
            case R.id.ll_edit_data_vx:
                if (App.getInstance().getWxApi().isWXAppInstalled()) {
                    // The request asks WeChat for user info and its code comes back as a
                    // WxAuthorizeEvent handled by getWxCode. Without the app installed, only a
                    // toast is shown.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "growthpie";
                    App.getInstance().getWxApi().sendReq(req);
                } else {
                    ToastUtils.show(AppUtils.getIdString(R.string.tip_uninstall_vx, AppUtils.getIdString(R.string.vx), AppUtils.getIdString(R.string.bind)));
                }
                break;
            case R.id.ll_edit_data_zfb:
                TextView tvZfb = findViewById(R.id.tv_edit_data_nickname);
                AliBindActivity.open(mContext,tvZfb.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 修改头像
     */
    private void modifyAvatar() {
        // Built once and reused on later taps, so onActivityResult can route picker results to the
        // same helper.
        if (mCameraUtils == null) {
            mCameraUtils = CameraUtils.newInstance(this).setOnCameraInvokeResult(new CameraUtils.OnCameraInvokeResult() {
                @Override
                public void onResult(List<LocalMedia> selectList) {
                    // Only the first picked item is used, so the list must not be empty.
                    LocalMedia localMedia = selectList.get(0);
                    String path;
                    // Android Q 及以上使用 getAndroidQToPath()
                    if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                        path = localMedia.getAndroidQToPath();
                    } else {
                        path = localMedia.getPath();
                    }
                    // The local file is shown at once as a preview while the upload runs;
                    // uploadImgSuccess then asks the presenter to save the uploaded avatar.
                    GlideUtils.loadWithActivity(path, EditDataActivity.this, avatarIv);
                    presenter.uploadImg(path);
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onError(String error) {

                }
            });
        }
        mCameraUtils.showDialog();
    }

    /**
     * 修改性别
     */
    private void modifySex() {
        // Position 0 is male and 1 is female. The presenter gets position plus one, so male is 1
        // and female is 2, the same coding getPersonalInfo reads.
        new DoubleChoicesDialog().setFirstText(AppUtils.getIdString(R.string.male)).setSecondText(AppUtils.getIdString(R.string.female)).setOnMenuItemClickListener(new DoubleChoicesDialog.OnMenuItemClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    setText(R.id.tv_edit_data_sex, R.string.male);
                } else {
                    setText(R.id.tv_edit_data_sex, R.string.female);
                }
                presenter.modifySex(position + 1);
            }
        }).show();
    }

    /**
     * 修改生日
     */
    private void modifyBirthday(boolean isShow) {
        // With isShow false the picker is only built; getPersonalInfo uses this to preset the
        // stored birthday before any tap.
        if (mDateSelectedUtils == null) {
            mDateSelectedUtils = new DateSelectedUtils().setOnSelectedListener(new DateSelectedUtils.OnSelectedListener() {
                @Override
                public void onSelected(long time) {
                    // The same formatted date string is both shown and sent to the presenter.
                    setText(R.id.tv_edit_data_birthday, DateUtils.covertToYYYYMMDD(time));
                    presenter.modifyBirthday(DateUtils.covertToYYYYMMDD(time));
                }
            });
        }
        if (isShow) {
            mDateSelectedUtils.showDialog(mContext);
        }
    }

    /**
     * 选择地区
     */
    private void selectCity(boolean isShow) {
        // The region data is read once when the helper is built. isShow false lets getPersonalInfo
        // build it and mark the saved region without opening the dialog.
        if (mCityUtils == null) {
            (mCityUtils = new CityXmlUtils()).setOnSelectedCityListener(new CityXmlUtils.OnSelectedCityListener() {
                @Override
                public void onSelected(Province.ProvinceBean province, Province.ProvinceBean.CityBean city, Province.ProvinceBean.CityBean.CountryBean country) {
                    // The ids are parsed as integers, so a non-numeric id throws
                    // NumberFormatException before anything is shown or sent.
                    int provinceId = Integer.parseInt(province.getId());
                    int cityId = Integer.parseInt(city.getId());
                    int countryId = Integer.parseInt(country.getId());
                    // Only the city name is kept for the event that onSuccess posts with code 2.
                    // The row shows province, city and county joined with no separator.
                    cityName = city.getName();
                    setText(R.id.tv_edit_data_city, province.getName() + city.getName() + country.getName());
                    presenter.modifyAddress(provinceId, cityId, countryId);
                }
            }).read();
        }
        if (isShow) {
            mCityUtils.showChooseAreaDialog(mContext);
        }
    }

    @Override
    public void getPersonalInfo(PersonalInfoBean.DataBean data) {
        GlideUtils.loadWithActivity(data.getAvator(), EditDataActivity.this, R.drawable.default_img, avatarIv);
        setText(R.id.tv_edit_data_nickname, data.getUsername());
        // A sex of 1 shows male; any other value shows female.
        setText(R.id.tv_edit_data_sex, data.getSex() == 1 ? R.string.male : R.string.female);
        setText(R.id.tv_edit_data_birthday, data.getBirthday());
        setText(R.id.tv_edit_data_city, data.getProvinceName() + data.getCityName() + data.getCountyName());
        setText(R.id.tv_edit_data_phone, data.getPhone());
        // Only an IsIdentityCard value of 1 counts as verified; the row is then locked as it is
        // after a real-name result.
        boolean isUnAuth = data.getIsIdentityCard() != 1;
        if (!isUnAuth) {
            LinearLayout authLayout = findViewById(R.id.ll_edit_data_auth);
            authLayout.getChildAt(2).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_edit_data_auth).setEnabled(false);
            setText(R.id.tv_edit_data_auth, R.string.already_auth);
        }
        // WeChat counts as bound for any value but 0, and Alipay counts as bound whenever an
        // Alipay user id is present.
        isNotBindWx = data.getBindWeChat() == 0;
        if (!isNotBindWx) {
            setText(R.id.tv_edit_data_vx, R.string.already_bind);
        }
        isNotBindZfb = TextUtils.isEmpty(data.getAlipay_user_id());
        if (!isNotBindZfb) {
            setText(R.id.tv_edit_data_zfb, R.string.already_bind);
        }
        // The pickers are built without being shown, so later taps open on the saved birthday and
        // region; an empty birthday leaves the picker's default date.
        modifyBirthday(false);
        if (!TextUtils.isEmpty(data.getBirthday())) {
            mDateSelectedUtils.setSelectedDate(DateUtils.convertToLong(data.getBirthday(), "yyyy-MM-dd"));
        }
        selectCity(false);
        mCityUtils.setCurrentCheckedItem(data.getProvinceName(), data.getCityName(), data.getCountyName());
    }

    @Override
    public void onSuccess(Integer feature) {
        // The feature code picks the changed field. 0 posts the uploaded avatar URL, 2 posts
        // cityName, and other codes post an empty value. -1 posts nothing; -2 marks WeChat bound.
        if (feature >= 0) {
            String value = "";
            if (feature == 0) {
                value = avatarUrl;
            } else if (feature == 2) {
                value = cityName;
            }
            ModifyPersonalInfoEvent event = new ModifyPersonalInfoEvent(feature, value);
            EventBus.getDefault().post(event);
        } else if (feature == -2) {
            isNotBindWx = false;
            setText(R.id.tv_edit_data_vx, R.string.already_bind);
        }
        // The loading dialog is closed for every code, including codes that post nothing.
        closeLoadingDialog();

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Only the loading dialog is closed; rows already changed by a picker keep their new text.
        closeLoadingDialog();
    }

    @Override
    public IEditDataView createView() {
        return this;
    }

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {
        // The file path is kept for onSuccess, while the avatar id is what the presenter sends. An
        // empty path stops the chain here, so no profile change is requested.
        avatarUrl = uploadBean.getData().getFile();
        if (!TextUtils.isEmpty(avatarUrl)) {
            presenter.modifyAvatar(uploadBean.getData().getAvatorId());
        }
    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {
        // The picker's preview stays on screen after a failed upload.
        closeLoadingDialog();
        ToastUtils.show(R.string.upload_img_fail);
    }
}

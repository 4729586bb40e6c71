/*
 * Screen for creating, completing or editing a baby profile, covering avatar, nickname, sex,
 * height, weight, birthday, gestational age and province/city/area. init wires three helpers (city
 * XML reader, date picker, camera) whose callbacks fill the shared fields, and in edit mode it
 * fills the form only after city data has loaded. The save button runs checkVal and then save.
 * save either uploads the avatar first, with uploadImgSuccess then calling addBaby, or calls
 * addBaby directly. onSuccess then posts a ModifyBabyEvent or opens HomeActivity, and finishes.
 * headerUrl holds either a local file path or an avatar id string, and save compares it with the
 * stored id to decide whether an upload is needed.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.Province;
import com.ralratro.app.growthpie.bean.SubscribeSetBean;
import com.ralratro.app.growthpie.dialog.TipSingleButtonNoTitleDialog;
import com.ralratro.app.growthpie.event.ModifyBabyEvent;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MyBabyPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMyBabyView;
import com.ralratro.app.growthpie.utils.CameraUtils;
import com.ralratro.app.growthpie.utils.CityXmlReader;
import com.ralratro.app.growthpie.utils.CityXmlUtils;
import com.ralratro.app.growthpie.utils.DateSelectedUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.ruffian.library.widget.RRadioButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describle（新增宝贝（完善宝贝信息或编辑宝贝信息）页面）
 */
public class ModifyBabyActivity extends BaseActivity<HomeModel, IMyBabyView, MyBabyPresenter> implements IMyBabyView, View.OnClickListener {

    private CircleCornerImageView headerIv;
    private EditText nicknameEt, heightEt, weightEt;
    private RRadioButton girlIv, boyIv;
    private TextView birthdayTv, cityTv;
    /**
     * Default is girl. checkVal overwrites it from whichever radio button is checked, and if
     * neither is checked the previous value is kept.
     */
    private int sex = 2; /* 女孩：2  男孩：1 */
    /**
     * Holds a local file path after a camera or gallery pick, or the avatar id as a string after
     * initBabyInfo or a finished upload. checkVal rejects it when empty, and save compares it with
     * the stored avatar id to spot a new picture.
     */
    private String headerUrl;
    private CameraUtils mCameraUtils;
    private DateSelectedUtils mDateSelectedUtils;
    /**
     * Position of the edited baby as passed by the caller, -1 by default. save treats -1 as "new
     * baby", and the value is sent back inside the sticky ModifyBabyEvent.
     */
    private int index = -1;
    /**
     * Non-null only in edit mode. checkVal copies each validated value into it, so onSuccess can
     * post the updated object.
     */
    private HomeBean.DataBean.UserInfoBean babyInfo;
    /**
     * Gestational week and day as strings, set by initBabyInfo or the picker and passed to addBaby
     * unchanged. They stay null if a new baby's gestational age is never picked.
     */
    private String week, day;
    /**
     * Birthday in milliseconds since the epoch, where 0 means not chosen yet. babyInfo stores
     * seconds, so values are multiplied or divided by 1000 at each crossing.
     */
    private long birthday = 0;
    /**
     * Read from the intent in init. 1 shows the step button and sends the user to HomeActivity
     * after saving. 0 posts an event instead.
     */
    private int type = 0;
    private CityXmlUtils mCityXmlUtils;
    /**
     * Region ids and names are filled by the city picker callback, or in edit mode by a name
     * lookup in initBabyInfo. checkVal requires cityId.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;

    /**
     * 打开当前页面
     *
     * @param context
     * @param type    0：表示编辑宝贝信息或新增宝贝；1：表示完善宝贝信息
     */
    public static void open(Context context, int type) {
        // Passes index -1 and no baby info, so the started screen runs in create mode.
        open(context, type, -1, null);
    }

    /**
     * 打开当前页面
     *
     * @param context
     * @param type    0：表示编辑宝贝信息或新增宝贝；1：表示完善宝贝信息
     * @param index   当前宝贝信息的索引
     */
    public static void open(Context context, int type, int index, HomeBean.DataBean.UserInfoBean babyInfo) {
        Intent intent = new Intent(context, ModifyBabyActivity.class);
        intent.putExtra("type", type);
        // index is only put into the intent together with babyInfo. Without it the receiver reads
        // the default -1.
        if (babyInfo != null) {
            intent.putExtra("index", index);
            intent.putExtra("babyInfo", babyInfo);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands picker results to the camera helper, which reports them through the
        // OnCameraInvokeResult set in init.
        mCameraUtils.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_baby;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        type = getIntent().getIntExtra("type", 0);
        TextView stepTv = (TextView) findViewById(R.id.tv_modify_baby_step);
        TextView saveTv = (TextView) findViewById(R.id.tv_modify_baby_save);
        // Adds the status bar height as top spacing to the save button's parent bar.
        ViewUtils.setViewTopStatusBarsHeight(this, (View) saveTv.getParent());
        ViewUtils.setVisible(stepTv, type == 1);
        headerIv = (CircleCornerImageView) findViewById(R.id.iv_modify_baby_header);
        nicknameEt = (EditText) findViewById(R.id.et_modify_baby_nickname);
        // Length filters cap the nickname at 8 characters, height at 3 and weight at 6.
        nicknameEt.setFilters(new InputFilter[]{EditTextUtils.getLengthFilter(8)});
        girlIv = (RRadioButton) findViewById(R.id.iv_modify_baby_youngest_princess);
        boyIv = (RRadioButton) findViewById(R.id.iv_modify_baby_prince);
        heightEt = (EditText) findViewById(R.id.et_modify_baby_height);
        heightEt.setFilters(new InputFilter[]{EditTextUtils.getLengthFilter(3)});
        weightEt = (EditText) findViewById(R.id.et_modify_baby_weight);
        weightEt.setFilters(new InputFilter[]{EditTextUtils.getLengthFilter(6)});
        birthdayTv = (TextView) findViewById(R.id.tv_modify_baby_birthday);
        cityTv = (TextView) findViewById(R.id.tv_modify_baby_city);
        mCityXmlUtils = new CityXmlUtils();
        mCityXmlUtils.read();
        // The loading dialog stays up until one of the data-load-finish listeners registered below
        // closes it.
        showLoadingDialog();
        mCityXmlUtils.setOnSelectedCityListener(new CityXmlUtils.OnSelectedCityListener() {
            @Override
            public void onSelected(Province.ProvinceBean province, Province.ProvinceBean.CityBean city, Province.ProvinceBean.CityBean.CountryBean country) {
                provinceId = province.getId();
                provinceName = province.getName();
                cityId = city.getId();
                cityName = city.getName();
                areaId = country.getId();
                areaName = country.getName();
                // The three names are joined with no separator for display only. The ids are what
                // addBaby sends.
                cityTv.setText(provinceName + cityName + areaName);
            }
        });
        mDateSelectedUtils = new DateSelectedUtils();
        mDateSelectedUtils.setOnSelectedListener(new DateSelectedUtils.OnSelectedListener() {
            @Override
            public void onSelected(long time) {
                birthday = time;
                // The raw millisecond value is kept for validation and age maths, and only the
                // label is formatted.
                birthdayTv.setText(DateUtils.covertToYYYYMMDD(birthday));
            }
        });
        mCameraUtils = CameraUtils.newInstance(this);
        mCameraUtils.setOnCameraInvokeResult(new CameraUtils.OnCameraInvokeResult() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(List<LocalMedia> files) {
                // Only the first returned file is used. On Android Q and newer the copied path
                // from getAndroidQToPath is used, otherwise the plain path. Either way headerUrl
                // no longer equals the avatar id, so save will upload it.
                LocalMedia media = files.get(0);
                if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                    headerUrl = media.getAndroidQToPath();
                } else {
                    headerUrl = media.getPath();
                }
                GlideUtils.loadWithActivity(headerUrl, ModifyBabyActivity.this, R.drawable.default_modify_baby_avatar, headerIv);
            }

            @Override
            public void onError(String msg) {

            }
        });

        // Both extras are absent in create mode, leaving index at -1 and babyInfo null.
        index = getIntent().getIntExtra("index", -1);
        babyInfo = (HomeBean.DataBean.UserInfoBean) getIntent().getParcelableExtra("babyInfo");
        if (babyInfo != null) {
            setMidTitle(R.string.modify_baby_info);
            // initBabyInfo resolves region ids by name through mCityXmlUtils, so it must wait
            // until the city data has loaded.
            mCityXmlUtils.setOnDataLoadFinishListener(new CityXmlReader.OnDataLoadFinishListener() {
                @Override
                public void onFinish() {
                    closeLoadingDialog();
                    initBabyInfo();
                }
            });
        } else {
            mCityXmlUtils.setOnDataLoadFinishListener(new CityXmlReader.OnDataLoadFinishListener() {
                @Override
                public void onFinish() {
                    closeLoadingDialog();
                }
            });
            setMidTitle(R.string.set_baby_info);
        }
        ViewUtils.setOnClickListener(findViewById(R.id.iv_modify_baby_header), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_modify_baby_birthday), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_modify_baby_gestational_week), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_modify_baby_city), this);
        // The step button skips saving: it opens the home screen and closes this one.
        ViewUtils.setOnClickListener(stepTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.open(mContext);
                ModifyBabyActivity.this.finish();
            }
        });
        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkVal also writes the edited values into babyInfo, and save later reads the
                // form fields again.
                if (checkVal()) {
                    save();
                }
            }
        });

    }

    @Override
    public IMyBabyView createView() {
        return this;
    }


    /**
     * Copies babyInfo into the form and the shared fields. headerUrl is set to the avatar id
     * string so save sees the avatar as unchanged until a new picture is picked. A sex other than
     * 1 or 2 leaves the radio buttons as the layout defines them. The birthday is converted from
     * seconds to milliseconds, for example 1,600,000,000 s becomes 1,600,000,000,000 ms. Region
     * ids come from setCurrentCheckedItem matching the stored names, then the id getters.
     */
    private void initBabyInfo() {
        headerUrl = String.valueOf(babyInfo.getAvatorId());
        GlideUtils.loadWithActivity(babyInfo.getAvator(), this, R.drawable.default_modify_baby_avatar, headerIv);
        nicknameEt.setText(babyInfo.getStudent_name());
        sex = babyInfo.getSex();
        week = babyInfo.getGestationWeek() + "";
        day = babyInfo.getGestationDay() + "";
        if (sex == 1) {
            girlIv.setChecked(false);
            boyIv.setChecked(true);
        } else if (sex == 2) {
            girlIv.setChecked(true);
            boyIv.setChecked(false);
        }
        heightEt.setText(babyInfo.getHeight());
        weightEt.setText(babyInfo.getWeight());
        birthday = babyInfo.getBirthday() * 1000L;
        birthdayTv.setText(DateUtils.covertToYYYYMMDD(birthday));
        mDateSelectedUtils.setSelectedDate(birthday);
        provinceName = babyInfo.getProvinceName();
        cityName = babyInfo.getCityName();
        areaName = babyInfo.getCountyName();
        mCityXmlUtils.setCurrentCheckedItem(provinceName, cityName, areaName);
        provinceId = mCityXmlUtils.getProvinceId();
        cityId = mCityXmlUtils.getCityId();
        areaId = mCityXmlUtils.getAreaId();
        // The label is week + "周" + day + "天", for example "36周2天".
        setText(R.id.tv_modify_baby_gestational_week, babyInfo.getGestationWeek() + "周" + babyInfo.getGestationDay() + "天");
        cityTv.setText(provinceName + cityName + areaName);
    }


    /**
     * Shows the loading dialog, which is closed by onSuccess, uploadImgFail or onError. With index
     * -1 the avatar is always uploaded, passing the constant 3 where edit mode passes the baby's
     * school type, and uploadImgSuccess then calls addBaby. In edit mode the upload step is
     * skipped when headerUrl still equals the stored avatar id.
     */
    private void save() {
        showLoadingDialog();
        if (index == -1) {
            // 新增宝贝
            presenter.upload(headerUrl, 3);
        } else {
            // 头像有变化时先上传头像
            if (!String.valueOf(babyInfo.getAvatorId()).equals(headerUrl)) {
                presenter.upload(headerUrl, babyInfo.getSchool_type());
            } else {
                // Unchanged avatar: saves directly with the existing baby id and school type, the
                // phone number kept in SpUtils under "PHONE", the formatted birthday and the
                // avatar id in headerUrl.
                presenter.addBaby(babyInfo.getId(), babyInfo.getSchool_type(),
                        SpUtils.getInstance().get("PHONE", ""),
                        sex, nicknameEt.getText().toString(), provinceId, cityId, areaId, DateUtils.covertToYYYYMMDD(birthday),
                        headerUrl, heightEt.getText().toString(), weightEt.getText().toString(), week, day);
            }
        }
    }

    /**
     * Checks avatar, nickname, height, weight, birthday and city in that order. The first missing
     * one shows a toast and returns false. In edit mode each passing value is written into
     * babyInfo as it goes, so fields checked before a failure are already updated there.
     */
    private boolean checkVal() {
        if (TextUtils.isEmpty(headerUrl)) {
            ToastUtils.show(AppUtils.getIdString(R.string.please_select) + AppUtils.getIdString(R.string.avatar));
            return false;
        }
        String nickname = nicknameEt.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(AppUtils.getIdString(R.string.not_input) + AppUtils.getIdString(R.string.nickname));
            return false;
        } else {
            if (babyInfo != null) {
                babyInfo.setStudent_name(nickname);
            }
        }

        String height = heightEt.getText().toString();
        if (TextUtils.isEmpty(height)) {
            ToastUtils.show(AppUtils.getIdString(R.string.not_input) + AppUtils.getIdString(R.string.body_height_with_unit));
            return false;
        } else {
            if (babyInfo != null) {
                babyInfo.setHeight(height);
            }
        }

        String weight = weightEt.getText().toString();
        if (TextUtils.isEmpty(weight)) {
            ToastUtils.show(AppUtils.getIdString(R.string.not_input) + AppUtils.getIdString(R.string.weight_with_unit));
            return false;
        } else {
            if (babyInfo != null) {
                babyInfo.setWeight(weight);
            }
        }
        if (birthday == 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.please_select) + AppUtils.getIdString(R.string.baby_birthday));
            return false;
        } else {
            if (babyInfo != null) {
                if (birthday != babyInfo.getBirthday()) {
                    // babyInfo keeps seconds, so the millisecond value is divided by 1000. For
                    // example 1,600,000,000,000 ms is stored as 1,600,000,000.
                    babyInfo.setBirthday(birthday / 1000L);
                }
            }
        }
        if (TextUtils.isEmpty(cityId)) {
            ToastUtils.show(AppUtils.getIdString(R.string.please_select) + AppUtils.getIdString(R.string.current_live_city));
            return false;
        } else {
            if (babyInfo != null) {
                babyInfo.setProvinceName(provinceName);
                babyInfo.setCityName(cityName);
                babyInfo.setCountyName(areaName);
            }
        }

        // Sex is read from the radio buttons, not from the sex field, since the buttons hold the
        // user's latest choice.
        if (girlIv.isChecked()) {
            sex = 2;
        } else if (boyIv.isChecked()) {
            sex = 1;
        }
        if (babyInfo != null) {
            babyInfo.setSex(sex);
        }
        return true;
    }

    /**
     * Finishes the screen in every case. With type 0 and no babyInfo it posts ModifyBabyEvent(3).
     * When editing, it computes the age from the stored birthday (seconds × 1000) to today's date,
     * stores it in ageInfo and posts a sticky ModifyBabyEvent(1, index, babyInfo). With type 1 it
     * opens HomeActivity instead.
     */
    @Override
    public void onSuccess(Object data) {
        closeLoadingDialog();
        if (type == 0) {
            // 0：表示编辑宝贝信息或新增宝贝
            if (babyInfo == null) {
                // 新增宝贝
                EventBus.getDefault().post(new ModifyBabyEvent(3));
            } else {
                String birthdayFormat = DateUtils.convertToPatter(babyInfo.getBirthday() * 1000L, "yyyy-MM-dd");
                String currentFormat = DateUtils.convertToPatter(System.currentTimeMillis(), "yyyy-MM-dd");
                // 根据出生日期来计算宝宝年龄
                String age = DateUtils.getAge(birthdayFormat, currentFormat);
                babyInfo.setAgeInfo(age);
                EventBus.getDefault().postSticky(new ModifyBabyEvent(1, index, babyInfo));
            }
        } else {
            // 1：表示完善宝贝信息，直接跳转到主页
            HomeActivity.open(mContext);
        }
        ModifyBabyActivity.this.finish();
    }

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {
        // The uploaded avatar's id replaces the local path, so addBaby receives an id. id and
        // school_type stay null for a new baby.
        headerUrl = String.valueOf(uploadBean.getData().getAvatorId());
        Integer id = null, school_type = null;
        if (babyInfo != null) {
            id = babyInfo.getId();
            school_type = babyInfo.getSchool_type();
            // The returned file is stored as the avatar so the event posted from onSuccess carries
            // the new picture.
            babyInfo.setAvator(uploadBean.getData().getFile());
        }
        presenter.addBaby(id, school_type,
                SpUtils.getInstance().get("PHONE", ""),
                sex, nicknameEt.getText().toString(), provinceId, cityId, areaId, DateUtils.covertToYYYYMMDD(birthday),
                headerUrl, heightEt.getText().toString(), weightEt.getText().toString(), week, day);
    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {
        // A failed upload stops the save: addBaby is not called and the form stays open.
        closeLoadingDialog();
        ToastUtils.show(R.string.upload_img_fail);
    }

    @Override
    public void onError(Throwable e) {
        // Errors only close the loading dialog, leaving the form as it was so the user can retry.
        closeLoadingDialog();
    }

    /**
     * The remaining IMyBabyView callbacks have no work on this screen and are left empty.
     */
    @Override
    public void getUserList(ArrayList<HomeBean.DataBean.UserInfoBean> list) {

    }

    @Override
    public void onSubscribeSuccess(SubscribeSetBean.DataBean list) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first so it does not cover the picker dialogs opened below.
        KeyBoardUtils.hideSoftInput(this);
        int id = v.getId();
        if (id == R.id.tv_modify_baby_city) {
            mCityXmlUtils.showChooseAreaDialog(mContext);
        } else if (id == R.id.iv_modify_baby_header) {
            mCameraUtils.showDialog();
        } else if (id == R.id.tv_modify_baby_birthday) {
            mDateSelectedUtils.showDialog(mContext);
        } else if (id == R.id.tv_modify_baby_gestational_week) {
            // Builds the three picker columns: weeks 28 to 40 (13 entries), a single "+" middle
            // entry per week, and days 0 to 6, except week 40, which gets only day 0. This caps
            // the choice at 40 weeks 0 days.
            ArrayList<Week> week = new ArrayList<>();
            ArrayList<List<AddsBean>> adds = new ArrayList<>();
            ArrayList<List<List<DaysBean>>> days = new ArrayList<>();
            for (int i = 28; i <= 40; i++) {
                // 遍历孕周
                Week w = new Week();
                w.setWeek(i + "");
                ArrayList<AddsBean> addList = new ArrayList<>();
                // Runs exactly once, so each week has one middle entry and options2 is always 0.
                for (int j = 0; j < 1; j++) {
                    AddsBean add = new AddsBean();
                    add.setAdd("+");
                    ArrayList<DaysBean> dayList = new ArrayList<>();
                    if (i != 40) {
                        for (int k = 0; k < 7; k++) {
                            DaysBean day = new DaysBean();
                            day.setDay(k + "");
                            dayList.add(day);
                        }
                    } else {
                        for (int k = 0; k < 1; k++) {
                            DaysBean day = new DaysBean();
                            day.setDay(k + "");
                            dayList.add(day);
                        }
                    }
                    add.setDays(dayList);
                    addList.add(add);
                }
                w.setAdds(addList);
                week.add(w);
            }
            // Reshapes the tree into the parallel lists setPicker expects: adds.get(i) holds week
            // i's middle entries, and days.get(i).get(j) holds a copy of that entry's day list.
            for (int i = 0; i < week.size(); i++) { // 遍历每个孕周下所有addList,day
                ArrayList<AddsBean> addsList = new ArrayList<>();
                ArrayList<List<DaysBean>> dayList = new ArrayList<>();
                for (int j = 0; j < week.get(i).getAdds().size(); j++) {
                    AddsBean add = week.get(i).getAdds().get(j);
                    addsList.add(add);
                    dayList.add(new ArrayList<>(add.getDays()));
                }
                adds.add(addsList);
                days.add(dayList);
            }
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    ModifyBabyActivity.this.week = week.get(options1).getWeek();
                    ModifyBabyActivity.this.day = days.get(options1).get(options2).get(options3).getDay();
                    setText(R.id.tv_modify_baby_gestational_week, week.get(options1).getWeek() + "周" + days.get(options1).get(options2).get(options3).getDay()
                            + "天");
                    // The corrected-age tip only appears when a birthday is set and the chosen
                    // week is not the last one, 40.
                    if (birthday != 0 && options1 != week.size() - 1) {
                        // 根据出生日期和孕周来计算宝宝矫正年龄
                        long dyaInter = (week.size() - 1 - options1) * 7L - options3;
                        long babyBirthday = babyInfo != null ? (babyInfo.getBirthday() * 1000L) : 0;
                        // Moves the birthday forward by that many days at 86,400,000 ms each,
                        // giving the date the baby would have reached 40 weeks.
                        String birthdayFor = DateUtils.convertToPatter(birthday != 0 ? (birthday + dyaInter * 24 * 60 * 60 * 1000) : babyBirthday, "yyyy-MM-dd");
                        LogUtils.e(birthdayFor);
                        String currentFormat = DateUtils.convertToPatter(System.currentTimeMillis(), "yyyy-MM-dd");
                        LogUtils.e(currentFormat);
                        // The age runs from the shifted date to today, both formatted as
                        // yyyy-MM-dd, as in onSuccess.
                        String age = DateUtils.getAge(birthdayFor, currentFormat);
                        LogUtils.e(currentFormat + "-" + birthdayFor + "=" + age);
                        // The age is wrapped in a red font tag and placed between the two tip
                        // strings shown in the dialog.
                        String agePatter = "<font color='#e02020'>" + age + "</font>";
                        new TipSingleButtonNoTitleDialog(mContext, AppUtils.getIdString(R.string.age_tip_start) + agePatter + AppUtils.getIdString(R.string.age_tip_end)).show();
                    }
                }
            })
                    .setSubmitText(AppUtils.getIdString(R.string.confirm))
                    .setCancelText(AppUtils.getIdString(R.string.cancel))
                    .setDividerColor(AppUtils.getIdColor(R.color.colorEEEEEE))
                    .setTextColorCenter(AppUtils.getIdColor(R.color.color333333))
                    .setSubmitColor(AppUtils.getIdColor(R.color.color0267CF))
                    .setBgColor(AppUtils.getIdColor(R.color.colorFFFFFF))
                    .setTitleBgColor(AppUtils.getIdColor(R.color.colorFFFFFF))
                    .setSubCalSize(15)
                    .setLabels("周", "", "天")
                    .setCancelColor(AppUtils.getIdColor(R.color.color999999))
                    .setContentTextSize(21).build();
            pvOptions.setPicker(week, adds, days);
            // The default selection is the last week, 40, before any stored value is matched.
            pvOptions.setSelectOptions(week.size() - 1);
            if (babyInfo != null) {
                // In edit mode the stored gestational week and day are preselected from babyInfo
                // when no week has been set yet, otherwise from the current week and day fields.
                // Matching is by string. If nothing matches, the selection stays at week 40, and
                // the day is searched only under the single middle entry (index 0).
                if (TextUtils.isEmpty(this.week) || this.week == null) {
                    for (int i = 0; i < week.size(); i++) {
                        if (week.get(i).getWeek().equals(babyInfo.getGestationWeek() + "")) {
                            pvOptions.setSelectOptions(i);
                            for (int j = 0; j < days.get(i).get(0).size(); j++) {
                                if (days.get(i).get(0).get(j).getDay().equals(babyInfo.getGestationDay() + "")) {
                                    pvOptions.setSelectOptions(i, 0, j);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < week.size(); i++) {
                        if (week.get(i).getWeek().equals(this.week)) {
                            pvOptions.setSelectOptions(i);
                            for (int j = 0; j < days.get(i).get(0).size(); j++) {
                                if (days.get(i).get(0).get(j).getDay().equals(this.day)) {
                                    pvOptions.setSelectOptions(i, 0, j);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
            pvOptions.show();
        }
    }

    /**
     * First picker column: one gestational week, shown by its number, that owns its middle-column
     * entries.
     */
    static class Week implements IPickerViewData {
        private String week;
        private List<AddsBean> adds;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public List<AddsBean> getAdds() {
            return adds;
        }

        public void setAdds(List<AddsBean> adds) {
            this.adds = adds;
        }

        @Override
        public String getPickerViewText() {
            return getWeek();
        }
    }

    /**
     * Middle picker column entry, shown as its text ("+"), that owns the day options for its week.
     */
    static class AddsBean implements IPickerViewData {
        private String add;
        private List<DaysBean> days;

        public String getAdd() {
            return add;
        }

        public void setAdd(String add) {
            this.add = add;
        }

        public List<DaysBean> getDays() {
            return days;
        }

        public void setDays(List<DaysBean> days) {
            this.days = days;
        }

        @Override
        public String getPickerViewText() {
            return getAdd();
        }
    }

    /**
     * Third picker column entry: one day offset, shown as its number.
     */
    static class DaysBean implements IPickerViewData {
        private String day;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        @Override
        public String getPickerViewText() {
            return getDay();
        }
    }

}

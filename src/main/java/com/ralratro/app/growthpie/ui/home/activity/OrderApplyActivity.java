/*
 * Collects a booking form for a child's assessment, prefilled from the UserInfoBean passed as the
 * "info" extra, and submits it through OrderApplyPresenter. init binds the views and click
 * handlers, then initData fills the fields, sets up the region picker and asks the presenter for
 * bookable time slots. Those slots come back through getTimeList, which feeds the picker opened by
 * selectDate. A new avatar is previewed at once and uploaded, and uploadImgSuccess stores the
 * returned id. doCommit validates the fields in a fixed order, shows a loading dialog and calls
 * familyAssessment; onApplyCommitSuccess opens the order detail screen and onError closes the
 * dialog.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FamilyAssessmentBean;
import com.ralratro.app.growthpie.bean.HelperStudentInfoListBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.Province;
import com.ralratro.app.growthpie.dialog.DoubleChoicesDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.OrderApplyPresenter;
import com.ralratro.app.growthpie.ui.home.view.IApplyView;
import com.ralratro.app.growthpie.utils.CameraUtils;
import com.ralratro.app.growthpie.utils.CityXmlUtils;
import com.ralratro.app.growthpie.utils.DateSelectedUtils;
import com.ralratro.app.growthpie.utils.OptionsPickerUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class OrderApplyActivity extends BaseActivity<HomeModel, IApplyView, OrderApplyPresenter> implements IApplyView, View.OnClickListener {
    private ClearEditText et_baby_name, et_baby_nation, et_baby_height, et_baby_weight, et_baby_age, et_baby_gestationWeek, et_father_name, et_parentVocation, et_mother_name, et_motherVocation, et_phone,
            et_gestationalDiseases, et_gravida, et_birthWeight, et_familyMedicalHistory;
    private CircleCornerImageView iv_avatar;
    private TextView tv_sex, tv_birthday, tv_city, tv_test_date;
    private LinearLayout ll_image;
    private RadioGroup rg_menu_deliveryType;
    private ImageView iv_commit;
    private CameraUtils mCameraUtils;
    /**
     * avatarId starts as the prefilled id and is replaced only by uploadImgSuccess; doCommit
     * treats an empty id or "0" as no avatar.
     */
    private String avatarUrl = "", avatarId, cityName = "";
    private HomeBean.DataBean.UserInfoBean babyInfo;
    /**
     * 1 or 2, as set by initData or modifySex; sent to the presenter as a decimal string.
     */
    private int mSex;
    /**
     * Defaults to "1" so doCommit's empty check passes even if the radio group is never touched.
     */
    private String deliveryType = "1";
    /**
     * Milliseconds, used to preselect the date dialog; initData converts the bean's seconds (e.g.
     * 1500000000 becomes 1500000000000).
     */
    private long birthday = 0;
    private CityXmlUtils mCityXmlUtils;
    private DateSelectedUtils mDateSelectedUtils;
    /**
     * The names are prefilled from the bean, but the three ids get values only from the region
     * picker's callback.
     */
    private String provinceId, cityId, areaId, provinceName, areaName;
    private OptionsPickerUtils mOptionPicker;
    /**
     * Outer list of bookable entries from getTimeList; each entry's getList() holds its time
     * slots.
     */
    private ArrayList<HelperStudentInfoListBean.HelperStudentData> mSelectData;
    /**
     * Parallel to mSelectData: index j holds entry j's slot list, the second-level data for the
     * two-column picker.
     */
    ArrayList<ArrayList<HelperStudentInfoListBean.HelperStudentInfo>> mSelectData2;
    /**
     * Stays empty until a slot is picked in selectDate; sent with the form.
     */
    private String mSubscribeSetId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_apply;
    }

    /**
     * Passes no "info" extra, so initData finishes the activity straight away.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, OrderApplyActivity.class));
    }

    public static void open(Context context, HomeBean.DataBean.UserInfoBean info) {
        Intent intent = new Intent(context, OrderApplyActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.order_apply);
        et_baby_name = (ClearEditText) findViewById(R.id.et_baby_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        et_baby_nation = (ClearEditText) findViewById(R.id.et_baby_nation);
        iv_avatar = (CircleCornerImageView) findViewById(R.id.iv_avatar);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        et_baby_height = (ClearEditText) findViewById(R.id.et_baby_height);
        et_baby_weight = (ClearEditText) findViewById(R.id.et_baby_weight);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        et_baby_age = (ClearEditText) findViewById(R.id.et_baby_age);
        et_baby_gestationWeek = (ClearEditText) findViewById(R.id.et_baby_gestationWeek);
        tv_city = (TextView) findViewById(R.id.tv_city);
        et_father_name = (ClearEditText) findViewById(R.id.et_father_name);
        et_parentVocation = (ClearEditText) findViewById(R.id.et_parentVocation);
        et_mother_name = (ClearEditText) findViewById(R.id.et_mother_name);
        et_motherVocation = (ClearEditText) findViewById(R.id.et_motherVocation);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_gestationalDiseases = (ClearEditText) findViewById(R.id.et_gestationalDiseases);
        et_gravida = (ClearEditText) findViewById(R.id.et_gravida);
        rg_menu_deliveryType = (RadioGroup) findViewById(R.id.rg_menu_deliveryType);
        et_birthWeight = (ClearEditText) findViewById(R.id.et_birthWeight);
        et_familyMedicalHistory = (ClearEditText) findViewById(R.id.et_familyMedicalHistory);
        tv_test_date = (TextView) findViewById(R.id.tv_test_date);
        iv_commit = (ImageView) findViewById(R.id.iv_commit);
        tv_sex.setOnClickListener(this);
        ll_image.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_test_date.setOnClickListener(this);
        iv_commit.setOnClickListener(this);
        // Maps the two radio ids to "1" and "2"; any other id leaves deliveryType as it was.
        rg_menu_deliveryType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_deliveryType1) {
                    deliveryType = "1";
                } else if (checkedId == R.id.rb_deliveryType2) {
                    deliveryType = "2";
                }
            }
        });
        initData();
    }

    private void initData() {
        // The form needs the "info" extra, as open(Context, UserInfoBean) passes. Without it there
        // is nothing to prefill or submit, so the activity closes.
        babyInfo = (HomeBean.DataBean.UserInfoBean) getIntent().getParcelableExtra("info");
        if (babyInfo == null) {
            finish();
            return;
        }
        avatarUrl = babyInfo.getAvator();
        avatarId = String.valueOf(babyInfo.getAvatorId());
        GlideUtils.loadWithActivity(avatarUrl, this, R.drawable.default_modify_baby_avatar, iv_avatar);

        et_baby_name.setText(babyInfo.getStudent_name());
        mSex = babyInfo.getSex();
        if (mSex == 1) {
            tv_sex.setText("男");
        } else if (mSex == 2) {
            tv_sex.setText("女");
        }
        if (!TextUtils.isEmpty(babyInfo.getNation())) {
            et_baby_nation.setText(babyInfo.getNation());
        }
        et_baby_height.setText(babyInfo.getHeight());
        et_baby_weight.setText(babyInfo.getWeight());
        // The bean's birthday is in seconds; multiplying by 1000L gives the milliseconds DateUtils
        // and the date dialog use.
        birthday = babyInfo.getBirthday() * 1000L;
        tv_birthday.setText(DateUtils.covertToYYYYMMDD(birthday));
        // Adds the week suffix for display; doCommit strips it again, so "38周" is submitted as
        // "38".
        et_baby_gestationWeek.setText(babyInfo.getGestationWeek() + "周");

        mCityXmlUtils = new CityXmlUtils();
        mCityXmlUtils.read();
        // The callback overwrites all six region fields at once and shows the three names joined
        // with no separator.
        mCityXmlUtils.setOnSelectedCityListener(new CityXmlUtils.OnSelectedCityListener() {
            @Override
            public void onSelected(Province.ProvinceBean provinceBean, Province.ProvinceBean.CityBean groupBean, Province.ProvinceBean.CityBean.CountryBean itemBean) {
                provinceId = provinceBean.getId();
                provinceName = provinceBean.getName();
                cityId = groupBean.getId();
                cityName = groupBean.getName();
                areaId = itemBean.getId();
                areaName = itemBean.getName();
                tv_city.setText(provinceName + cityName + areaName);
            }
        });
        provinceName = babyInfo.getProvinceName();
        cityName = babyInfo.getCityName();
        areaName = babyInfo.getCountyName();
        tv_city.setText(provinceName + cityName + areaName);
        // Preselects the prefilled region so the dialog opens on it.
        mCityXmlUtils.setCurrentCheckedItem(provinceName, cityName, areaName);
        // Asynchronous; the slot data arrives later in getTimeList, so selectDate has nothing to
        // show before then.
        presenter.getHelperStudentInfo(Constants.STUID, Constants.SCHOOLTYPE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sex:
                modifySex();
                break;
            case R.id.ll_image:
                modifyAvatar();
                break;
            case R.id.tv_birthday:
                modifyBirthday(true);
                break;
            case R.id.tv_city:
                selectCity();
                break;
            case R.id.tv_test_date:
                selectDate();
                break;
            case R.id.iv_commit:
                doCommit();
                break;
        }
    }

    /**
     * Builds the picker once and reuses it. mSelectData and mSelectData2 are passed on each show,
     * so a later getTimeList result is picked up.
     */
    private void selectDate() {
        if (mOptionPicker == null) {
            mOptionPicker = new OptionsPickerUtils();
            mOptionPicker.setOnSelectedCityListener(new OptionsPickerUtils.OnSelectedCityListener() {
                @Override
                public void onSelected(int options1, int option2) {
                    // options1 picks the entry and option2 the slot inside it; for example 1 and 0
                    // give the first slot of the second entry. The label joins the entry's date
                    // and the slot's time.
                    tv_test_date.setText(mSelectData.get(options1).getData() + mSelectData.get(options1).getList().get(option2).getTimeSlot());
                    mSubscribeSetId = mSelectData.get(options1).getList().get(option2).getSubscribeSetId();
                }
            });
        }
        mOptionPicker.showChooseDialog(mContext, mSelectData, mSelectData2);
    }

    /**
     * Each check shows a toast and returns at the first missing value, so at most one message
     * appears and the presenter is called only when all checks pass.
     */
    private void doCommit() {
        String studentName = et_baby_name.getText().toString().trim();
        if (TextUtils.isEmpty(studentName)) {
            ToastUtils.show("请输入宝宝姓名");
            return;
        }
        // avatarId comes from String.valueOf of a numeric id, so an id of 0 becomes "0" and counts
        // as not uploaded.
        if (TextUtils.isEmpty(avatarId) || "0".equals(avatarId)) {
            ToastUtils.show("请上传宝宝头像");
            return;
        }
        String strBirthday = tv_birthday.getText().toString().trim();
        if (TextUtils.isEmpty(strBirthday)) {
            ToastUtils.show("请选择宝宝出生日期");
            return;
        }
        // Removes the display suffix added in initData; an empty result or "0" is rejected.
        String gestationWeek = et_baby_gestationWeek.getText().toString().replaceAll("周", "");
        if (TextUtils.isEmpty(gestationWeek) || "0".equals(gestationWeek)) {
            ToastUtils.show("请输入宝宝出生孕周");
            return;
        }
        String linkPhone = et_phone.getText().toString();
        if (TextUtils.isEmpty(linkPhone)) {
            ToastUtils.show("请输入联系电话");
            return;
        }
        if (TextUtils.isEmpty(deliveryType)) {
            ToastUtils.show("请选择分娩方式");
            return;
        }
        String gestationalDiseases = et_gestationalDiseases.getText().toString().trim();
        if (TextUtils.isEmpty(gestationalDiseases)) {
            ToastUtils.show("请输入疾病名称");
            return;
        }
        String birthWeight = et_birthWeight.getText().toString().trim();
        if (TextUtils.isEmpty(birthWeight)) {
            ToastUtils.show("请输入出生时体重（kg）");
            return;
        }
        String familyMedicalHistory = et_familyMedicalHistory.getText().toString().trim();
        if (TextUtils.isEmpty(familyMedicalHistory)) {
            ToastUtils.show("请输入家族病史");
            return;
        }
        String visionDatetime = tv_test_date.getText().toString().trim();
        if (TextUtils.isEmpty(visionDatetime)) {
            ToastUtils.show("请选择测验日期");
            return;
        }
        // This local shadows the cityName field and holds the full label from tv_city (province,
        // city and area joined), not the city alone.
        String cityName = tv_city.getText().toString();
        String nation = et_baby_nation.getText().toString().trim();
        String fatherName = et_father_name.getText().toString().trim();
        String parentVocation = et_parentVocation.getText().toString().trim();
        String motherName = et_mother_name.getText().toString().trim();
        String motherVocation = et_motherVocation.getText().toString().trim();
        String gravida = et_gravida.getText().toString();
        // Strips the unit text so only the number is sent; for example "120cm" becomes "120".
        String height = et_baby_height.getText().toString().replaceAll("cm", "");
        String weight = et_baby_weight.getText().toString().replaceAll("kg", "");

        // onApplyCommitSuccess or onError closes this dialog.
        showLoadingDialog();
        // The form also sends babyInfo's id and school type; mSex is formatted with "%d", so 2
        // becomes "2".
        presenter.familyAssessment(babyInfo.getId(),
                babyInfo.getSchool_type(), studentName, String.format("%d", mSex), strBirthday, fatherName, parentVocation, motherName, motherVocation, provinceId, cityId, areaId, cityName,
                linkPhone, gravida, gestationWeek, deliveryType, gestationalDiseases, birthWeight, familyMedicalHistory, height, weight, avatarId, mSubscribeSetId, nation);
    }


    private void selectCity() {
        mCityXmlUtils.showChooseAreaDialog(mContext);
    }

    /**
     * The dialog is built once. show gates only its display, and the dialog opens on the stored
     * birthday field.
     */
    private void modifyBirthday(boolean show) {
        if (mDateSelectedUtils == null) {
            mDateSelectedUtils = new DateSelectedUtils();
            mDateSelectedUtils.setOnSelectedListener(new DateSelectedUtils.OnSelectedListener() {
                @Override
                public void onSelected(long time) {
                    // doCommit reads the birthday from tv_birthday's text, so the chosen date is
                    // written only there.
                    setText(R.id.tv_birthday, DateUtils.covertToYYYYMMDD(time));
                }
            });
        }
        if (show) {
            mDateSelectedUtils.setSelectedDate(birthday);
            mDateSelectedUtils.showDialog(mContext);
        }
    }

    private void modifySex() {
        new DoubleChoicesDialog().setFirstText(AppUtils.getIdString(R.string.male)).setSecondText(AppUtils.getIdString(R.string.female))
                .setOnMenuItemClickListener(new DoubleChoicesDialog.OnMenuItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The first choice (male) maps to 1; any other position maps to 2
                        // (female), matching initData's reading of mSex.
                        if (position == 0) {
                            mSex = 1;
                            setText(R.id.tv_sex, R.string.male);
                        } else {
                            mSex = 2;
                            setText(R.id.tv_sex, R.string.female);
                        }
                    }
                }).show();
    }

    /**
     * CameraUtils is created once on first tap and its result callback is registered only then.
     */
    private void modifyAvatar() {
        if (mCameraUtils == null) {
            mCameraUtils = CameraUtils.newInstance(this);
            mCameraUtils.setOnCameraInvokeResult(new CameraUtils.OnCameraInvokeResult() {
                @Override
                public void onResult(List<LocalMedia> selectList) {
                    // Only the first selected item is used.
                    LocalMedia localMedia = selectList.get(0);
                    String imgPath = "";

                    // On Android Q and later the path from getAndroidQToPath is used; on older
                    // versions the plain path is used.
                    if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                        imgPath = localMedia.getAndroidQToPath();
                    } else {
                        imgPath = localMedia.getPath();
                    }

                    // 先加载图片再做上传
                    GlideUtils.loadWithActivity(imgPath, OrderApplyActivity.this, iv_avatar);

                    // avatarId changes only when uploadImgSuccess runs, so a commit made before
                    // then sends the previous id.
                    presenter.uploadImg(imgPath);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onError(String errmsg) {

                }
            });
        }
        mCameraUtils.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to CameraUtils so its onResult callback can fire with the
        // picked image.
        mCameraUtils.onActivityResult(requestCode, resultCode, data);
    }

    /*************IApplyView Start********************************/
    @Override
    public void onApplyCommitSuccess(FamilyAssessmentBean.DataBean data) {
        closeLoadingDialog();
        // Hands the returned service name, price, order number and booking time to the detail
        // screen, then closes this form.
        ApplyOrderDetailActivity.open(this, data.getServiceName(), data.getRealPrice(), data.getOrderSn(), data.getSubscribeTime());
        finish();
    }


    @Override
    public void getTimeList(ArrayList<HelperStudentInfoListBean.HelperStudentData> mSelectData) {
        this.mSelectData = mSelectData;
        // A new list is built on each call, so slots from an earlier response are dropped and the
        // two lists stay index-aligned.
        mSelectData2 = new ArrayList<>();
        mSelectData2.clear();
        for (int j = 0; j < this.mSelectData.size(); j++) {
            mSelectData2.add(this.mSelectData.get(j).getList());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Closes the loading dialog that doCommit opened.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {
        // Stores the server's id and file for the next doCommit; the preview was already loaded
        // before the upload.
        avatarId = String.valueOf(uploadBean.getData().getAvatorId());
        avatarUrl = uploadBean.getData().getFile();
        ToastUtils.show("上传成功");
    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {
        closeLoadingDialog();
        // The previous avatarId stays in place, so doCommit still checks the earlier value.
        ToastUtils.show(R.string.upload_img_fail);
    }
    /*************IApplyView End********************************/

}

/*
 * Screen for creating or editing one medicine-intake record: time, medicine name, a two-part dose
 * with unit, a description and up to nine images. init wires the time picker, the dose dialog, the
 * image picker and the text fields to changeSaveStatus, which enables saving only when a time, a
 * dose unit and a name are present. Saving first uploads any images not yet on the server, one at
 * a time through presenter.uploadPic and uploadImgSuccess, collecting returned ids in imageIds. It
 * then submits everything with presenter.addMedicinal. onSuccess returns the edited record to the
 * caller and closes the page.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.UseMedicineAccountBean;
import com.ralratro.app.growthpie.dialog.MedicineDoseDialog;
import com.ralratro.app.growthpie.ui.adapter.EditImageAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyRecordModel;
import com.ralratro.app.growthpie.ui.home.presenter.UseMedicinePresenter;
import com.ralratro.app.growthpie.ui.home.view.IUseMedicineView;
import com.ralratro.app.growthpie.utils.DateSelectedUtils;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建服药记录
 */
public class UseMedicineActivity extends BaseActivity<BabyRecordModel, IUseMedicineView, UseMedicinePresenter> implements IUseMedicineView {

    //编辑
    public static final int ACTION_EDIT = 272;
    //添加
    public static final int ACTION_NEW = 273;

    /**
     * 打开新建服药记录页面
     */
    public static void open(Activity activity) {
        // New records carry position -1 and no item, and use ACTION_NEW as both the action extra
        // and the request code.
        open(activity, -1, null, ACTION_NEW);
    }

    /**
     * 打开编辑服药记录页面
     *
     * @param position 服药数据在列表中的位置，负数表示新增（因为新增时不需要传该数据）
     * @param item     服药数据
     * @param action   打开编辑页面的动作，{@link #ACTION_NEW}:新增 {@link #ACTION_EDIT}:编辑
     */
    public static void open(Activity activity, int position, UseMedicineAccountBean.DataBean.ListBean item, int action) {
        // The action value doubles as the request code, so the caller's onActivityResult receives
        // 272 for edits and 273 for new records.
        Intent intent = new Intent(activity, UseMedicineActivity.class);
        intent.putExtra("position", position);
        if (item != null)
            intent.putExtra("item", item);
        intent.putExtra("action", action);
        activity.startActivityForResult(intent, action);
    }

    //当前页面是新增还是编辑，由{@link #open(Activity, int, UseMedicineAccountBean.DataBean.ListBean, int)}传入的action来确定
    private int action = ACTION_NEW;

    private PermissionUtils permissionUtils = new PermissionUtils();

    /**
     * Filled only in edit mode by initEditData; the edit branches of save, uploadImgSuccess and
     * onSuccess read it, and new-record paths do not.
     */
    private UseMedicineAccountBean.DataBean.ListBean medicineItem;
    //服药时间
    private TextView timeTv;
    //服药名称
    private EditText medicineNameEt;
    //服药量
    private TextView amountTv;
    //描述
    private EditText descEt;
    //保存按钮
    private TextView saveTv;
    //选择时间控件
    private DateSelectedUtils dateSelectedUtils;

    //描述图片区域的适配器
    private EditImageAdapter<UseMedicineAccountBean.DataBean.ListBean.ImagesBean> descImgAdapter;

    //图片展示区域对应的数据源
    private final ArrayList<UseMedicineAccountBean.DataBean.ListBean.ImagesBean> descImgList = new ArrayList<>();
    //选择图片的工具类
    private ImageSelectorHelper mImageSelectorHelper;

    //服药时间戳
    private long time = 0;

    //当前正在上传的图片下标，-1表示没有需要上传的图片
    private int uploadIndex = -1;
    //封装所有的图片id
    private final StringBuilder imageIds = new StringBuilder();

    //编辑某条数据时，该数据在适配器中的位置，新建数据肯定是负数
    private int position = -1;
    //选择剂量的弹框
    private MedicineDoseDialog mDoseDialog;
    //服药大量
    private String bigDose;
    //服药小量
    private String smallDose;
    //单位类型
    private int doseUnit = -1;
    //单位名称
    private String doseUnitName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker's own result is routed through here, so mImageSelectorHelper must
        // already have been built in init before any result arrives.
        mImageSelectorHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_medicine;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.use_medicine);
        // Read before the views are wired, because the branch near the end of init uses it to
        // choose between defaulting the time and loading initEditData.
        action = getIntent().getIntExtra("action", ACTION_NEW);

        setRightImageResource(R.drawable.temperature_account);
        setRightImageEnable(true);
        showRightImage(true);
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到服药记录列表
                UseMedicineAccountActivity.open(mContext);
            }
        });

        timeTv = findViewById(R.id.tv_medicine_time);
        medicineNameEt = findViewById(R.id.et_medicine);
        amountTv = findViewById(R.id.tv_medicine_amount);
        descEt = findViewById(R.id.et_medicine_desc);
        saveTv = findViewById(R.id.tv_medicine_save);

        //描述图片适配器初始化
        descImgAdapter = new EditImageAdapter<>();
        // Each OnSelectedDoseListener callback stores all four dose values, so changeSaveStatus
        // sees doseUnit leave -1 once a dose is picked.
        descImgAdapter.setShowSelectSymptom(false);
        ((BaseQuickRecyclerView) findViewById(R.id.rv_medicine_image)).setAdapter(descImgAdapter);

        //图片选择工具类初始化
        mImageSelectorHelper = ImageSelectorHelper.newInstance(this)
                .setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
                    @Override
                    public void onSelect(List<ImageSelectBean> list) {
                        //选择完成后，返回当前选择的列表
                        covertImg(list);
                    }
                });

        //初始化剂量弹框
        mDoseDialog = new MedicineDoseDialog();
        mDoseDialog.setOnSelectedDoseListener(new MedicineDoseDialog.OnSelectedDoseListener() {
            @Override
            public void onSelected(String big, String small, int type, String doseTypeStr) {
                bigDose = big;
                smallDose = small;
                doseUnit = type;
                doseUnitName = doseTypeStr;
                // Shown as big, a plus sign, small, then the unit name, e.g. big "1" and small
                // "0.5" display as "1+0.5" followed by the unit name.
                amountTv.setText(big + "+" + small + doseTypeStr);
                changeSaveStatus();
            }
        });

        //点击添加图片后，回调该监听器
        descImgAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            // leftNum caps the picker at whatever room remains, e.g. with 3 images already listed
            // only 6 more may be chosen.
            @Override
            public void onAdd() {
                //描述图片区域点击后，执行该方法
                int leftNum = 9 - descImgList.size();
                //最多只能上传9张
                mImageSelectorHelper.selectImage(leftNum, null);
            }
        });

        //删除某个图片后执行的方法
        descImgAdapter.setOnDeleteListener(new EditImageAdapter.OnDeleteListener<UseMedicineAccountBean.DataBean.ListBean.ImagesBean>() {
            // Only the local list is changed here; server ids for removed images are dropped
            // because save rebuilds imageIds from descImgList.
            @Override
            public void onDelete(int pos, UseMedicineAccountBean.DataBean.ListBean.ImagesBean bean) {
                //执行删除操作
                descImgList.remove(bean);
            }
        });

        //初始化选择服药时间弹框
        dateSelectedUtils = new DateSelectedUtils();
        // The time field stays 0 until this listener fires, and changeSaveStatus treats 0 as no
        // time chosen.
        dateSelectedUtils.setLevel(260);
        dateSelectedUtils.setOnSelectedListener(new DateSelectedUtils.OnSelectedListener() {
            @Override
            public void onSelected(long selectedTime) {
                //选择完服药时间后，保存当前选择的服药时间戳
                time = selectedTime;
                //更新时间显示
                timeTv.setText(DateUtils.convertToPatter(time, "yyyy-MM-dd HH:mm"));
                // The displayed text uses the same "yyyy-MM-dd HH:mm" form that onSuccess later
                // splits on the space into date and time.
                changeSaveStatus();
            }
        });

        //如果是编辑状态，初始化编辑数据
        if (action == ACTION_NEW) {
            //新建时，将"服药时间"初始化为当前时间
            dateSelectedUtils.setSelectedDate(System.currentTimeMillis());
        } else {
            // Edit mode restores every field from the passed item instead of defaulting the time.
            initEditData();
        }

        // The click target is the parent row of timeTv, so the whole row opens the picker; the
        // keyboard is hidden first so it does not cover the dialog.
        ViewUtils.setOnClickListener((View) timeTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击服药时间区域，可以选择服药时间
                KeyBoardUtils.hideSoftInput(medicineNameEt);
                dateSelectedUtils.showDialog(mContext);
            }
        });

        //监听:有text输入时执行此方法
        medicineNameEt.addTextChangedListener(mTextWatcher);
        // Both fields share one watcher, though only the name text affects whether save is
        // enabled.
        descEt.addTextChangedListener(mTextWatcher);

        ViewUtils.setOnClickListener((View) amountTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出选择服药量弹框
                KeyBoardUtils.hideSoftInput(medicineNameEt);
                mDoseDialog.show();
            }
        });

        //点击保存按钮后执行的逻辑
        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is closed by onSuccess, onError or uploadImgFail, whichever
                // path the presenter calls back on.
                showLoadingDialog();
                save();
            }
        });
    }

    /**
     * 初始化编辑的数据
     */
    private void initEditData() {
        //获取当前选择数据在列表中的位置
        position = getIntent().getIntExtra("position", -1);
        // The stored record date and time may be separate or already joined, so the time is
        // appended only when the date string does not already contain it.
        medicineItem = getIntent().getParcelableExtra("item");
        String date = medicineItem.getRecordDate();
        if (!date.contains(medicineItem.getRecordTime())) {
            date = date + " " + medicineItem.getRecordTime();
        }
        timeTv.setText(date);
        //生成时间戳
        if (!date.contains(":")) {
            date += " 00:00:00";
        } else {
            date += ":00";
        }
        time = DateUtils.convertToLong(date, null);
        dateSelectedUtils.setSelectedDate(time);

        //设置药物名字
        medicineNameEt.setText(medicineItem.getMedicinalName());

        // Amounts are kept as strings for the dialog and the presenter; onSuccess parses them back
        // as an int and a double.
        bigDose = String.valueOf(medicineItem.getMaxAmount());
        smallDose = String.valueOf(medicineItem.getMinAmount());
        doseUnit = medicineItem.getDoseType();
        doseUnitName = medicineItem.getDoseTypeStr();
        mDoseDialog.setCurrentItem(doseUnit, bigDose, smallDose);
        amountTv.setText(String.format("%s+%s%s", bigDose, smallDose, doseUnitName));

        if (!TextUtils.isEmpty(medicineItem.getDescribe()))
            descEt.setText(medicineItem.getDescribe());

        //显示描述图片，并收集已上传图片的id
        descImgList.addAll(medicineItem.getImages());
        // Entries whose image starts with "http" are treated as already on the server, so their
        // ids are collected now; local paths are left for save to upload.
        descImgAdapter.update(descImgList);
        for (int i = 0; i < descImgList.size(); i++) {
            UseMedicineAccountBean.DataBean.ListBean.ImagesBean bean = descImgList.get(i);
            if (bean.getImage().startsWith("http")) {
                imageIds.append(bean.getId()).append(",");
            }
        }
        // Guarantees a trailing comma so later appends stay comma-separated, e.g. ids 5 and 8 give
        // "5,8,".
        if (imageIds.length() > 0) {
            if (imageIds.charAt(imageIds.length() - 1) != ',') {
                imageIds.append(",");
            }
        }
        // Edit data fills time, unit and name directly, so the save state is recomputed here
        // rather than waiting for a listener.
        changeSaveStatus();

        //编辑页面显示删除按钮，点击删除按钮，删除该条数据
        ViewUtils.setVisible(findViewById(R.id.tv_medicine_delete), true);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_medicine_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // Deletion uses the record's server id; the loading dialog is closed by whichever
                // result callback the presenter delivers.
                presenter.deleteMedicine(medicineItem.getId());
            }
        });
    }

    /**
     * 将选择的图片url转UserMedicineAccountBean.DataBean.ListBean.ImagesBean
     */
    @SuppressLint("CheckResult")
    private void covertImg(List<ImageSelectBean> list) {
        // The images are mapped on an io thread. Appending to descImgList and the adapter refresh
        // are posted back to the UI thread.
        Observable.fromIterable(list).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .map(new Function<ImageSelectBean, UseMedicineAccountBean.DataBean.ListBean.ImagesBean>() {
                    @Override
                    public UseMedicineAccountBean.DataBean.ListBean.ImagesBean apply(ImageSelectBean bean) throws Exception {
                        // Each new entry has only the local image path set and no id, which is
                        // what marks it for upload in save.
                        UseMedicineAccountBean.DataBean.ListBean.ImagesBean imagesBean = new UseMedicineAccountBean.DataBean.ListBean.ImagesBean();
                        imagesBean.setImage(bean.getImageUrl());
                        return imagesBean;
                    }
                }).toList().subscribe(new Consumer<List<UseMedicineAccountBean.DataBean.ListBean.ImagesBean>>() {
            @Override
            public void accept(final List<UseMedicineAccountBean.DataBean.ListBean.ImagesBean> imagesBeans) throws Exception {
                // The adapter receives the whole list again, so new picks show after existing ones
                // in the order returned by the picker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        descImgList.addAll(imagesBeans);
                        descImgAdapter.update(descImgList);
                    }
                });
            }
        });
    }

    /**
     * edit text输入框文字改变时，回调此方法
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        // Called on every keystroke in either field, so the save button follows the name field
        // live.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeSaveStatus();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 当选择了服药时间、服药量单位并输入了药物名称时才可以保存
     */
    private void changeSaveStatus() {
        // Checks run in order: a time must be set (non-zero), then a dose unit (not -1), then a
        // non-empty name; the description and images are optional.
        boolean enable = time != 0;

        if (enable) {
            enable = doseUnit != -1;
        }

        if (enable)
            enable = !TextUtils.isEmpty(medicineNameEt.getText());
        // Besides enabling, the text colour and background switch so the disabled state is
        // visible.
        saveTv.setEnabled(enable);
        if (enable) {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_enable);
        } else {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.color4DFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_disable);
        }
    }

    /**
     * 保存数据
     */
    private void save() {
        //编辑状态下，先清空imageIds中的数据，因为当用户删除部分图片要重新保存时，imageIds里面就有可能存在之前删除的图片，此时如果不清空，
        //就可能在下次保存时将删除的图也提交给服务器保存
        imageIds.delete(0, imageIds.length());
        // The loop stops at the first entry not starting with "http"; ids before it are added to
        // imageIds, and from that index on every entry is passed to uploadPic in turn, whatever
        // its prefix.
        if (action == ACTION_EDIT) {
            for (int i = 0; i < descImgList.size(); i++) {
                UseMedicineAccountBean.DataBean.ListBean.ImagesBean bean = descImgList.get(i);
                String icon = bean.getImage();
                if (!icon.startsWith("http")) {
                    //如果当前图片不以http开头，说明是新选择的图片，先将其上传到服务器，等上传完成后再保存服药数据
                    uploadIndex = i;
                    break;
                }
                imageIds.append(bean.getId()).append(",");
            }
        } else if (descImgList.size() > 0) {
            // A new record with images uploads all of them, starting from the first.
            uploadIndex = 0;
        } else {
            //新建状态下且未选择任何图片，直接保存数据
            presenter.addMedicinal(null, timeTv.getText().toString(),
                    medicineNameEt.getText().toString(),
                    String.valueOf(bigDose), String.valueOf(smallDose),
                    doseUnit, descEt.getText().toString(), imageIds.toString());
            return;
        }

        // uploadIndex not -1 means an upload chain starts here and addMedicinal is called later
        // from uploadImgSuccess.
        if (uploadIndex != -1) {
            //先将图片上传到服务器
            presenter.uploadPic(descImgList.get(uploadIndex).getImage());
        } else {
            //如果imageIds以逗号结尾，去除最后一个逗号
            if (imageIds.length() > 0) {
                if (imageIds.charAt(imageIds.length() - 1) == ',') {
                    imageIds.deleteCharAt(imageIds.length() - 1);
                }
            }
            // Reached only in edit mode with no local images, so medicineItem is non-null here;
            // e.g. ids "5,8," are sent as "5,8".
            presenter.addMedicinal(medicineItem.getId(), timeTv.getText().toString(),
                    medicineNameEt.getText().toString(), String.valueOf(bigDose),
                    String.valueOf(smallDose), doseUnit, descEt.getText().toString(),
                    imageIds.toString());
        }
    }

    @Override
    public void onSuccess(Object o) {
        closeLoadingDialog();
        Intent intent = new Intent();
        // An Integer result comes from saving or deleting; any other result is cast to
        // SignInSuccessBean.
        if (o instanceof Integer) {
            Integer id = (Integer) o;
            if (action == ACTION_EDIT) {
                //点击了编辑某条记录时，更新列表中的数据，刷新列表
                intent.putExtra("position", position);
                // The Integer is returned under the "action" key; only when it is 0 is the updated
                // record rebuilt and attached as "item".
                intent.putExtra("action", id);
                if (id == 0) {
                    // Splits the displayed "yyyy-MM-dd HH:mm" text on its single space into date
                    // and time.
                    String[] date = timeTv.getText().toString().split(" ");
                    medicineItem.setRecordDate(date[0]);
                    medicineItem.setRecordTime(date[1]);
                    medicineItem.setMedicinalName(medicineNameEt.getText().toString());
                    medicineItem.setMaxAmount(Integer.parseInt(bigDose));
                    medicineItem.setMinAmount(Double.parseDouble(smallDose));
                    medicineItem.setDoseType(doseUnit);
                    medicineItem.setDoseTypeStr(doseUnitName);
                    medicineItem.setDescribe(descEt.getText().toString());
                    medicineItem.setImages(descImgList);
                    medicineItem.setImagesCount(descImgList.size());
                    medicineItem.setImagesId(imageIds.toString());
                    intent.putExtra("item", medicineItem);
                }
            }
            // The result is set only for Integer results; the reward-toast branch finishes without
            // setting one.
            setResult(RESULT_OK, intent);
        } else {
            // 提示获得的修行值
            int cultivationValue = ((SignInSuccessBean) o).getData().getCultivationValue();
            // A reward of 0 shows no toast.
            if (cultivationValue != 0) {
                String showMsg = AppUtils.getIdString(R.string.practice_task_success_tip);
                ToastUtils.show(showMsg + cultivationValue);
            }

        }
        // Both branches close the page once the presenter reports success.
        finish();
    }

    @Override
    public void getMedicinalOnWeek(List<String> list) {

    }

    @Override
    public void getMedicinalAccountByDate(String time, List<UseMedicineAccountBean.DataBean.ListBean> list) {
        //不会用到。仅在列表添加了
    }

    @Override
    public void uploadImgSuccess(UploadBean bean) {
        // A missing data object or an id of 0 is treated as a failed upload, which stops the chain
        // and clears uploadIndex.
        if (bean.getData() == null || bean.getData().getAvatorId() == 0) {
            //图片上传失败
            uploadImgFail(bean);
            return;
        }
        // Restores the separator if the buffer does not end with a comma before the new id is
        // appended.
        if (imageIds.length() > 0) {
            if (imageIds.charAt(imageIds.length() - 1) != ',') {
                imageIds.append(",");
            }
        }
        imageIds.append(bean.getData().getAvatorId());
        imageIds.append(",");
        // Moves to the next image; upload is sequential, so each success triggers the next
        // uploadPic call.
        uploadIndex++;
        // Example: three images, the first already on the server with id 5; successes returning 12
        // and 20 build "5,12,20,", and at index 3 the trailing comma is removed to send "5,12,20".
        if (uploadIndex == descImgList.size()) {
            //图片已全部上传完成
            imageIds.deleteCharAt(imageIds.length() - 1);
            //图片都有了，准备保存数据
            Integer id;
            // New records send a null id and edits send the record's own id; addMedicinal handles
            // both.
            if (action == ACTION_EDIT) {
                id = medicineItem.getId();
            } else {
                id = null;
            }
            presenter.addMedicinal(id, timeTv.getText().toString(),
                    medicineNameEt.getText().toString(), String.valueOf(bigDose),
                    String.valueOf(smallDose), doseUnit, descEt.getText().toString(),
                    imageIds.toString());
        } else {
            presenter.uploadPic(descImgList.get(uploadIndex).getImage());
        }

    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {
        // Resetting to -1 lets a later tap on save start a fresh scan; ids already collected are
        // cleared by save as well.
        uploadIndex = -1;
        ToastUtils.show(R.string.tip_upload_desc_img_fail);
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Any presenter error also abandons an upload chain in progress and removes the loading
        // dialog so the user can retry.
        uploadIndex = -1;
        closeLoadingDialog();
    }


    @Override
    public void onComplete() {

    }
}

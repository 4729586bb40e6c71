/*
 * Implements the screen for creating or editing one body temperature record, with a time picker, a
 * temperature input dialog, a description and attached images. Callers start it through the static
 * open methods. In edit mode the record's parcel fills the form. Saving first collects the ids of
 * entries whose image starts with "http". It then uploads local images one at a time through the
 * presenter, with each uploadImgSuccess starting the next upload. Only after that does it submit
 * add or edit with a comma-joined id string. Presenter callbacks set the result and finish, or
 * reset uploadIndex so a later save starts over.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.TemperatureAccountBean;
import com.ralratro.app.growthpie.dialog.TemperatureInputDialog;
import com.ralratro.app.growthpie.event.RefreshTaskEvent;
import com.ralratro.app.growthpie.event.TemperatureChangeEvent;
import com.ralratro.app.growthpie.ui.adapter.EditImageAdapter;
import com.ralratro.app.growthpie.ui.home.model.TemperatureModel;
import com.ralratro.app.growthpie.ui.home.presenter.TemperaturePresenter;
import com.ralratro.app.growthpie.ui.home.view.ITemperatureView;
import com.ralratro.app.growthpie.utils.DateSelectedUtils;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TemperatureActivity extends BaseActivity<TemperatureModel, ITemperatureView, TemperaturePresenter> implements ITemperatureView {
    /**
     * Both action constants also serve as the request code in startActivityForResult, so the
     * caller's result tells a new record from an edited one.
     */
    public static final int ACTION_EDIT = 272;
    public static final int ACTION_NEW = 273;

    private int action = ACTION_NEW;
    private DateSelectedUtils dateSelectedUtils;
    private TextView timeTv;
    private EditText descEt;
    private TextView temperatureTv;
    private TextView saveTv;
    private ImageSelectorHelper mImageSelectorHelper;
    private EditImageAdapter<TemperatureAccountBean.DataBean.ListBean.ImageBean> descImgAdapter;
    private ArrayList<TemperatureAccountBean.DataBean.ListBean.ImageBean> descImgList = new ArrayList<>();
    /**
     * Stays 0 until a time is chosen; changeSaveStatus keeps save disabled while it is 0.
     */
    private long time = 0;
    /**
     * Holds -1 while no upload chain is running; otherwise it is the descImgList index of the
     * image currently being uploaded.
     */
    private int uploadIndex = -1;
    /**
     * Holds comma-separated server image ids; a trailing comma is kept while building and removed
     * just before submitting.
     */
    private StringBuilder imageIds = new StringBuilder();
    /**
     * tempItem and position are only set in edit mode; position is echoed back in the result
     * intent.
     */
    private TemperatureAccountBean.DataBean.ListBean tempItem;
    private int position = -1;
    /**
     * Holds the last selection from the image picker, handed back to the picker on the next add.
     */
    private List<ImageSelectBean> imageSelectBeanList = new ArrayList<>();
    /**
     * A value of 0 means nothing has been entered, and the temperature row then opens the dialog
     * without prefilling it.
     */
    private double temperature;
    private TemperatureInputDialog mTempInputDialog;

    public static void open(Activity activity) {
        open(activity, ACTION_NEW, -1, null);
    }

    public static void open(Activity activity, int position, TemperatureAccountBean.DataBean.ListBean item) {
        open(activity, ACTION_EDIT, position, item);
    }

    /**
     * Position and item are only put on the intent for ACTION_EDIT, so a new-record screen has no
     * "item" extra to read.
     */
    private static void open(Activity activity, int action, int position, TemperatureAccountBean.DataBean.ListBean item) {
        Intent intent = new Intent(activity, TemperatureActivity.class);
        intent.putExtra("action", action);
        if (action == ACTION_EDIT) {
            intent.putExtra("position", position);
            intent.putExtra("item", item);
        }
        activity.startActivityForResult(intent, action);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to mImageSelectorHelper regardless of request code.
        mImageSelectorHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.body_temperature);
        setRightImageResource(R.drawable.temperature_account);
        setRightImageEnable(true);
        showRightImage(true);
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemperatureAccountActivity.open(mContext);
            }
        });

        // Without an "action" extra the field keeps its ACTION_NEW default.
        action = getIntent().getIntExtra("action", action);
        timeTv = (TextView) findViewById(R.id.tv_temperature_time);
        descEt = (EditText) findViewById(R.id.et_temperature_desc);
        temperatureTv = (TextView) findViewById(R.id.tv_temperature);
        saveTv = (TextView) findViewById(R.id.tv_temperature_save);
        mImageSelectorHelper = ImageSelectorHelper.newInstance(this).setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
            @Override
            public void onSelect(List<ImageSelectBean> images) {
                imageSelectBeanList.clear();
                imageSelectBeanList.addAll(images);
                covertBean(images);
            }
        });
        descImgAdapter = new EditImageAdapter<>();
        descImgAdapter.setShowSelectSymptom(false);
        BaseQuickRecyclerView recordImgRv = (BaseQuickRecyclerView) findViewById(R.id.rv_temperature_image);
        recordImgRv.setAdapter(descImgAdapter);
        mTempInputDialog = new TemperatureInputDialog(mContext);
        mTempInputDialog.setOnConfirmClickListener(new TemperatureInputDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String temperature) {
                // The confirmed string is parsed with Double.parseDouble, which throws on text
                // that is not a number.
                TemperatureActivity.this.temperature = Double.parseDouble(temperature);
                temperatureTv.setText(temperature);
                changeSaveStatus();
            }
        });
        descImgAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            @Override
            public void onAdd() {
                mImageSelectorHelper.selectImage(9, imageSelectBeanList);
            }
        });
        dateSelectedUtils = new DateSelectedUtils();
        dateSelectedUtils.setLevel(260);
        dateSelectedUtils.setOnSelectedListener(new DateSelectedUtils.OnSelectedListener() {
            @Override
            public void onSelected(long time) {
                TemperatureActivity.this.time = time;
                TemperatureActivity.this.timeTv.setText(DateUtils.convertToPatter(TemperatureActivity.this.time, "yyyy-MM-dd HH:mm"));
                changeSaveStatus();
            }
        });
        // New records default to the current time, while edit mode loads time, temperature, text
        // and images from the passed record.
        if (action == ACTION_NEW) {
            dateSelectedUtils.setSelectedDate(System.currentTimeMillis());
        } else {
            initEditData();
        }

        // The click listener sits on the parent row, and the soft keyboard is hidden before the
        // date dialog opens.
        ViewUtils.setOnClickListener((View) timeTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(TemperatureActivity.this);
                dateSelectedUtils.showDialog(mContext);
            }
        });

        ViewUtils.setOnClickListener((View) temperatureTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temperature != 0) {
                    mTempInputDialog.setTemperature(String.valueOf(temperature));
                }
                mTempInputDialog.show();
            }
        });
        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is closed again in onSuccess, uploadImgFail or onError.
                showLoadingDialog();
                save();
            }
        });
    }

    private void initEditData() {
        position = getIntent().getIntExtra("position", -1);
        tempItem = getIntent().getParcelableExtra("item");
        String timeStr = tempItem.getRecord_date();
        // record_date may already include the time; if not, it is appended, e.g. date D and time
        // "08:30" become "D 08:30".
        if (!timeStr.contains(tempItem.getRecord_time())) {
            timeStr += (" " + tempItem.getRecord_time());
        }
        timeTv.setText(timeStr);
        // A label with a colon gets ":00" appended ("D 08:30" becomes "D 08:30:00"); a date-only
        // label gets " 00:00:00" before it is parsed to millis.
        time = DateUtils.convertToLong(timeStr.contains(":") ? (timeStr + ":00") : (timeStr + " 00:00:00"), null);
        dateSelectedUtils.setSelectedDate(time);
        temperature = tempItem.getTemperature();
        temperatureTv.setText(String.valueOf(temperature));
        descEt.setText(tempItem.getDescribe());
        descImgList.addAll(tempItem.getImage());
        descImgAdapter.update(descImgList);
        // Only entries whose image starts with "http" count as already uploaded, and their ids are
        // added each followed by a comma.
        for (int i = 0; i < descImgList.size(); i++) {
            TemperatureAccountBean.DataBean.ListBean.ImageBean imageBean = descImgList.get(i);
            if (imageBean.getImage().startsWith("http")) {
                imageIds.append(imageBean.getId()).append(",");
            }
        }

        // Keeps the id string ending in a comma so later appends stay separated.
        if (imageIds.length() > 0 && imageIds.charAt(imageIds.length() - 1) != ',') {
            imageIds.append(",");
        }

        changeSaveStatus();
        // The delete button only appears in edit mode; a successful delete comes back through
        // onSuccess.
        ViewUtils.setVisible(findViewById(R.id.tv_temperature_delete), true);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_temperature_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                presenter.deleteTemperature(tempItem.getTemperatureId());
            }
        });
    }

    /**
     * Replaces descImgList with the new picker selection, and each entry carries only the picker's
     * path with no id. Because observeOn comes before map, both the mapping and the subscriber run
     * on the main thread.
     */
    private void covertBean(List<ImageSelectBean> images) {
        Observable.fromIterable(images).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function<ImageSelectBean, TemperatureAccountBean.DataBean.ListBean.ImageBean>() {
            @Override
            public TemperatureAccountBean.DataBean.ListBean.ImageBean apply(ImageSelectBean bean) throws Exception {
                TemperatureAccountBean.DataBean.ListBean.ImageBean imageBean = new TemperatureAccountBean.DataBean.ListBean.ImageBean();
                imageBean.setImage(bean.getImageUrl());
                return imageBean;
            }
        }).toList().subscribe(new Consumer<List<TemperatureAccountBean.DataBean.ListBean.ImageBean>>() {
            @Override
            public void accept(List<TemperatureAccountBean.DataBean.ListBean.ImageBean> imageBeans) throws Exception {
                changeSaveStatus();
                descImgList.clear();
                descImgList.addAll(imageBeans);
                descImgAdapter.update(imageBeans);
            }
        });
    }

    /**
     * Save is enabled only when a time has been picked (time != 0) and the temperature label is
     * non-empty.
     */
    private void changeSaveStatus() {
        boolean isEnable;
        isEnable = time != 0;
        if (isEnable) {
            isEnable = !TextUtils.isEmpty(temperatureTv.getText());
        }
        saveTv.setEnabled(isEnable);
        if (isEnable) {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_enable);
        } else {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorCCFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_disable);
        }
    }

    private void save() {
        if (descImgList.size() > 0) {
            // imageIds is rebuilt on every save attempt, so retries don't duplicate ids; when
            // descImgList is empty it is left as it was.
            imageIds.delete(0, imageIds.length());
            // Collect ids of already uploaded images up to the first local one
            for (int i = 0; i < descImgList.size(); i++) {
                TemperatureAccountBean.DataBean.ListBean.ImageBean bean = descImgList.get(i);
                if (bean.getImage().startsWith("http")) {
                    imageIds.append(bean.getId()).append(",");
                } else {
                    uploadIndex = i;
                    break;
                }
            }
        }

        // If a local image was found, e.g. the list [http id 5, local] gives "5," and uploadIndex
        // 1, uploading starts there and submission waits for uploadImgSuccess. Otherwise the
        // trailing comma is stripped and the record is submitted right away.
        if (uploadIndex != -1) {
            presenter.uploadPic(descImgList.get(uploadIndex).getImage());
        } else {
            if (imageIds.length() > 0 && imageIds.charAt(imageIds.length() - 1) == ',') {
                imageIds.deleteCharAt(imageIds.length() - 1);
            }
            if (action == ACTION_EDIT) {
                presenter.editTemperature(tempItem.getTemperatureId(), timeTv.getText().toString(), temperature, descEt.getText().toString(), imageIds.toString());
            } else if (action == ACTION_NEW) {
                presenter.addTemperature(timeTv.getText().toString(), temperature, descEt.getText().toString(), imageIds.toString());
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        closeLoadingDialog();
        // An Integer payload is passed to the caller as the "action" extra. Only value 0 in edit
        // mode copies the form back into tempItem and returns it. Any other payload is cast to
        // SignInSuccessBean, and no result is set for it. Every branch finishes the screen.
        if (object instanceof Integer) {
            Integer action = (Integer) object;
            Intent intent = new Intent();
            if (this.action == ACTION_EDIT) {
                intent.putExtra("position", position);
                intent.putExtra("action", action);
                if (action == 0) {
                    tempItem.setDescribe(descEt.getText().toString());
                    tempItem.setImage(descImgList);
                    tempItem.setImageCount(descImgList.size());
                    String timeText = timeTv.getText().toString();
                    // The label is split on spaces, so "D 08:30" gives date D and time "08:30";
                    // this needs the label to contain a space-separated time.
                    String[] pieces = timeText.split(" ");
                    tempItem.setRecord_date(pieces[0]);
                    tempItem.setRecord_time(pieces[1]);
                    tempItem.setTemperature(temperature);
                    intent.putExtra("item", tempItem);
                }
            } else {
                // New records are announced through EventBus instead of result extras; the
                // returned intent carries no extras.
                EventBus.getDefault().post(new TemperatureChangeEvent());
                EventBus.getDefault().post(new RefreshTaskEvent());
            }
            setResult(RESULT_OK, intent);
        } else {
            SignInSuccessBean bean = (SignInSuccessBean) object;
            int cultivationValue = bean.getData().getCultivationValue();
            // The toast appears only for a non-zero cultivation value, appended after the tip
            // text.
            if (cultivationValue != 0) {
                ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + cultivationValue);
            }
        }
        finish();
    }

    /**
     * The view interface requires this callback, but this screen does nothing with it.
     */
    @Override
    public void getTemperatureAccountByDate(String date, List<TemperatureAccountBean.DataBean.ListBean> list) {

    }

    @Override
    public void uploadImgSuccess(UploadBean bean) {
        // The chain advances only on a response that has data and a non-zero id; any other
        // response is handled as an upload failure.
        if (bean.getData() != null && bean.getData().getAvatorId() != 0) {
            // Restores a missing separator before appending, since the comma may have been
            // stripped in an earlier save.
            if (imageIds.length() > 0 && imageIds.charAt(imageIds.length() - 1) != ',') {
                imageIds.append(",");
            }
            imageIds.append(bean.getData().getAvatorId());
            imageIds.append(",");
            // The local entry is rewritten with the server id and file, so a later save counts it
            // as uploaded if the returned file starts with "http".
            descImgList.get(uploadIndex).setId(bean.getData().getAvatorId());
            descImgList.get(uploadIndex).setImage(bean.getData().getFile());
            uploadIndex += 1;
            // Submit once the last image is uploaded, otherwise upload the next one
            if (uploadIndex == descImgList.size()) {

                // Drops the final comma appended just above, e.g. "5,7," becomes "5,7".
                imageIds.deleteCharAt(imageIds.length() - 1);

                if (action == ACTION_NEW) {
                    presenter.addTemperature(timeTv.getText().toString(), temperature, descEt.getText().toString(), imageIds.toString());
                } else {
                    presenter.editTemperature(tempItem.getTemperatureId(), timeTv.getText().toString(), temperature, descEt.getText().toString(), imageIds.toString());
                }
            } else {
                presenter.uploadPic(descImgList.get(uploadIndex).getImage());
            }
        } else {
            uploadImgFail(bean);
        }
    }

    @Override
    public void uploadImgFail(UploadBean bean) {
        // Resetting to -1 lets the next save rescan from the start; entries already rewritten by
        // uploadImgSuccess keep their ids.
        uploadIndex = -1;
        ToastUtils.show(R.string.tip_upload_desc_img_fail);
        closeLoadingDialog();
    }

    @Override
    public void getDataList(List<String> list) {

    }

    @Override
    public ITemperatureView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temperature;
    }

    @Override
    public void onError(Throwable error) {
        // Any presenter error resets the upload chain the same way as a failed upload, but shows
        // no toast.
        uploadIndex = -1;
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }
}

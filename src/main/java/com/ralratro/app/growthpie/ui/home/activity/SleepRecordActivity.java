/*
 * Lets the user record a sleep entry with a sleep time, a wake time, a note and optional pictures,
 * then save it through the presenter. The two time pickers fill text views, and each pick
 * re-checks whether saving is allowed. Saving with pictures is a chain: one image is uploaded at a
 * time, each returned id is added to a comma-separated string, and addSleep runs only after the
 * last upload succeeds. uploadIndex and imagesBuilder hold that chain's progress across the
 * callbacks, and both failure callbacks reset them so that the next save starts from the first
 * image.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.dialog.FeedBreastTimeSelectedDialog;
import com.ralratro.app.growthpie.ui.adapter.EditImageAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.BabyPotbelliedRecordPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBabyPotbelliedRecordView;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * [睡眠记录]
 */
public class SleepRecordActivity extends BaseActivity<BabyTaskModel, IBabyPotbelliedRecordView, BabyPotbelliedRecordPresenter>
        implements IBabyPotbelliedRecordView {
    private TextView sleepTimeTv;
    private TextView wakeTimeTv;
    private EditText descEt;
    /**
     * Holds the pictures chosen for upload. The picker callback replaces its contents, and the
     * adapter's delete callback removes single entries from it.
     */
    private List<ImageSelectBean> descImgList = new ArrayList<>();
    private EditImageAdapter<ImageSelectBean> descImageAdapter;
    private TextView saveTv;
    private ImageSelectorHelper mImageHelper;
    /**
     * Position in descImgList of the image currently being uploaded. It only rises on a successful
     * upload and goes back to 0 on failure.
     */
    private int uploadIndex = 0;
    /**
     * Collects the returned image ids, separated by commas, while the upload chain runs.
     */
    private StringBuilder imagesBuilder = new StringBuilder();
    private FeedBreastTimeSelectedDialog sleepTimeSelectDialog;
    private FeedBreastTimeSelectedDialog wakeTimeSelectDialog;

    public static void open(Context activity) {
        activity.startActivity(new Intent(activity, SleepRecordActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the helper so that a finished pick reaches the onSelect listener
        // set up in init. It relies on init having created mImageHelper.
        mImageHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep_record;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.baby_sleep_record);
        mImageHelper = ImageSelectorHelper.newInstance(this).setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
            @Override
            public void onSelect(List<ImageSelectBean> images) {
                // The picker returns the full selection, so the list is cleared and refilled
                // rather than appended to.
                descImgList.clear();
                descImgList.addAll(images);
                descImageAdapter.update(images);
            }
        });
        sleepTimeTv = (TextView) findViewById(R.id.tv_sleep_time);
        wakeTimeTv = (TextView) findViewById(R.id.tv_sleep_wake_time);
        descEt = (EditText) findViewById(R.id.et_sleep_desc);
        saveTv = (TextView) findViewById(R.id.tv_sleep_save);
        // Sets the button's starting state from whatever the two time views hold before any pick
        // is made.
        changeSaveStatus();
        BaseQuickRecyclerView descRv = (BaseQuickRecyclerView) findViewById(R.id.rv_sleep_desc);
        descRv.setAdapter(descImageAdapter = new EditImageAdapter<>());
        descImageAdapter.setShowSelectSymptom(false);
        descImageAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            @Override
            public void onAdd() {
                // Passes 9 and the current selection to the helper. The result comes back through
                // onSelect above.
                mImageHelper.selectImage(9, descImgList);
            }
        });
        descImageAdapter.setOnDeleteListener(new EditImageAdapter.OnDeleteListener<ImageSelectBean>() {
            @Override
            public void onDelete(int pos, ImageSelectBean imageSelectBean) {
                descImgList.remove(imageSelectBean);
            }
        });
        sleepTimeSelectDialog = new FeedBreastTimeSelectedDialog(mContext, R.string.sleep_time);
        sleepTimeSelectDialog.setOnSelectTimeListener(new FeedBreastTimeSelectedDialog.OnSelectTimeListener() {
            @Override
            public void onSelect(String date, String hour, String minute) {
                // Only month, day, hour and minute come from the picker, and the year is the
                // current one. For example, "3月5日", "8时", "7分" becomes the current year followed
                // by "-03-05 08:07". Input in any other shape makes the split or parseInt throw.
                int year = DateUtils.getCurrentCalendar().get(Calendar.YEAR);
                String[] dates = date.split("月");
                int month = Integer.parseInt(dates[0]);
                int day = Integer.parseInt(dates[1].replace("日", ""));
                int h = Integer.parseInt(hour.replace("时", ""));
                int m = Integer.parseInt(minute.replace("分", ""));
                sleepTimeTv.setText(String.format("%d-%02d-%02d %02d:%02d", year, month, day, h, m));
                changeSaveStatus();
            }
        });
        wakeTimeSelectDialog = new FeedBreastTimeSelectedDialog(mContext, R.string.sleep_time);
        wakeTimeSelectDialog.setOnSelectTimeListener(new FeedBreastTimeSelectedDialog.OnSelectTimeListener() {
            @Override
            public void onSelect(String date, String hour, String minute) {
                // Same parsing as the sleep picker, but the result fills the wake time view.
                int year = DateUtils.getCurrentCalendar().get(Calendar.YEAR);
                String[] dates = date.split("月");
                int month = Integer.parseInt(dates[0]);
                int day = Integer.parseInt(dates[1].replace("日", ""));
                int h = Integer.parseInt(hour.replace("时", ""));
                int m = Integer.parseInt(minute.replace("分", ""));
                wakeTimeTv.setText(String.format("%d-%02d-%02d %02d:%02d", year, month, day, h, m));
                changeSaveStatus();
            }
        });
        // The click is set on the parent of each time view, so the whole row opens the picker.
        ViewUtils.setOnClickListener(((View) sleepTimeTv.getParent()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sleepTimeSelectDialog.show();
            }
        });
        ViewUtils.setOnClickListener(((View) wakeTimeTv.getParent()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wakeTimeSelectDialog.show();
            }
        });
        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //睡眠记录
                showLoadingDialog();
                // With pictures, only the first upload starts here and uploadImgSuccess drives the
                // rest. Without pictures, the record is saved at once with null in place of image
                // ids.
                if (descImgList.size() > 0) {
                    presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
                } else {
                    presenter.addSleep(sleepTimeTv.getText().toString(), wakeTimeTv.getText().toString(), descEt.getText().toString(), null);
                }
            }
        });
    }

    private void changeSaveStatus() {
        // Saving needs both times to be set. The background is changed together with the enabled
        // flag, so the button looks disabled whenever it is disabled.
        boolean canSave = !TextUtils.isEmpty(sleepTimeTv.getText());
        if (canSave) {
            canSave = !TextUtils.isEmpty(wakeTimeTv.getText());
        }
        if (canSave) {
            saveTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_eda900);
        } else {
            saveTv.setBackgroundResource(R.drawable.shape_dp22_cccccc);
        }
        saveTv.setEnabled(canSave);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(Object o) {
        closeLoadingDialog();
        finish();
    }

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {
        // Only a response with data and a non-zero id moves the chain on. Any other response is
        // handled as an upload failure.
        if (uploadBean.getData() != null && uploadBean.getData().getAvatorId() != 0) {
            // Adds a separator if the builder ever ends without one, so that ids never run
            // together.
            if (imagesBuilder.length() > 0 && imagesBuilder.charAt(imagesBuilder.length() - 1) != ',') {
                imagesBuilder.append(",");
            }
            // Each id is followed by a comma. With ids 11 and 12 the builder reads "11,12," after
            // the second upload.
            imagesBuilder.append(uploadBean.getData().getAvatorId()).append(",");
            uploadIndex++;
            if (uploadIndex == descImgList.size()) {
                // When the last image is done, the trailing comma is dropped, for example "11,12,"
                // becomes "11,12", before the ids are passed to addSleep.
                imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
                presenter.addSleep(sleepTimeTv.getText().toString(), wakeTimeTv.getText().toString(), descEt.getText().toString(), imagesBuilder.toString());
            } else {
                presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
            }
        } else {
            uploadImgFail(uploadBean);
        }
    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {
        // Clears the chain's progress so that the next tap on save uploads every image again from
        // index 0.
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        ToastUtils.show(R.string.tip_upload_desc_img_fail);
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Resets the same state as a failed upload and closes the loading dialog, without showing
        // a message.
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        closeLoadingDialog();
    }

    @Override
    public IBabyPotbelliedRecordView createView() {
        return this;
    }
}

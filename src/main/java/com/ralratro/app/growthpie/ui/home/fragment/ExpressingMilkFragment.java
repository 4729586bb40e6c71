/*
 * Records one expressing-milk entry: a time picked from a dialog, left and right amounts typed
 * into two fields and summed into a total, a stored amount picked from a second dialog, a note and
 * up to nine photos. Every input change calls checkSaveStatus, which enables the save button only
 * once the required fields hold text. Saving first uploads the photos one at a time through the
 * presenter, collects the returned ids into a comma-separated string, and then sends the whole
 * record with addExpressingMilk. On success the host activity is finished or a close event is
 * posted on EventBus.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.dialog.ExpressingMilkInventoryDialog;
import com.ralratro.app.growthpie.dialog.FeedBreastTimeSelectedDialog;
import com.ralratro.app.growthpie.event.FeedRecordCloseFragmentEvent;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;
import com.ralratro.app.growthpie.ui.adapter.EditImageAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.BabyPotbelliedRecordPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBabyPotbelliedRecordView;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExpressingMilkFragment extends BaseFragment<BabyTaskModel, IBabyPotbelliedRecordView
        , BabyPotbelliedRecordPresenter> implements IBabyPotbelliedRecordView, IFeedRecordBaby {
    /**
     * Puts studentId and schoolType into the arguments bundle, and initWidget hands them to the
     * presenter; the "isExitActivity" flag read in onSuccess is not put here, so getBoolean
     * returns its default false unless that key is added to the bundle elsewhere.
     */
    public static ExpressingMilkFragment newInstance(int studentId, int schoolType) {
        Bundle bundle = new Bundle();
        bundle.putInt("studentId", studentId);
        bundle.putInt("schoolType", schoolType);
        ExpressingMilkFragment fragment = new ExpressingMilkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private TextView timeTv;
    private TextView lastRecordTv;
    private EditText leftEt;
    private EditText rightEt;
    private TextView amountTv;
    private TextView inventoryTv;
    private EditText descEt;
    private BaseQuickRecyclerView descRv;
    private TextView saveTv;

    private FeedBreastTimeSelectedDialog timeSelectedDialog;
    private ExpressingMilkInventoryDialog inventoryDialog;

    private ImageSelectorHelper mImageSelectorHelper;
    private EditImageAdapter<ImageSelectBean> descImageAdapter;
    private List<ImageSelectBean> descImgList = new ArrayList<>();

    /**
     * leftAmount and rightAmount mirror the two amount fields, are kept current by mWatcher, and
     * fall back to 0 when a field is empty.
     */
    private int leftAmount = 0;
    private int rightAmount = 0;
    /**
     * Stays 0 until the stored-amount dialog is confirmed.
     */
    private int inventoryInt;
    /**
     * Index in descImgList of the image being uploaded; it advances in uploadImgSuccess and goes
     * back to 0 on upload failure or error.
     */
    private int uploadIndex = 0;

    /**
     * Collects the uploaded image ids, each followed by a comma, until the last upload trims the
     * trailing comma.
     */
    private StringBuilder imagesBuilder = new StringBuilder();
    /**
     * Attached to both amount fields, so any edit recomputes both values from scratch; each field
     * must hold only digits, since Integer.parseInt throws otherwise.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(leftEt.getText())) {
                leftAmount = Integer.parseInt(leftEt.getText().toString());
            } else {
                leftAmount = 0;
            }
            if (!TextUtils.isEmpty(rightEt.getText())) {
                rightAmount = Integer.parseInt(rightEt.getText().toString());
            } else {
                rightAmount = 0;
            }
            // Example: left "60" and right empty give 60 + 0, so the total reads "60ml".
            amountTv.setText(String.format("%dml", leftAmount + rightAmount));

            checkSaveStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the picker result so the helper can fire the onSelect listener set in
        // initWidget.
        mImageSelectorHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expressing_milk;
    }

    @Override
    public void initWidget() {
        // The presenter gets the ids before any request is made; getBaby may replace them later.
        presenter.setStudentId(getArguments().getInt("studentId"));
        presenter.setSchoolType(getArguments().getInt("schoolType"));

        timeTv = findViewById(R.id.tv_expressing_milk_time);
        lastRecordTv = findViewById(R.id.tv_expressing_milk_last_record);
        leftEt = findViewById(R.id.et_expressing_milk_left);
        rightEt = findViewById(R.id.et_expressing_milk_right);
        amountTv = findViewById(R.id.tv_expressing_milk_amount);
        inventoryTv = findViewById(R.id.tv_expressing_milk_inventory);
        descEt = findViewById(R.id.et_expressing_milk_desc);
        descRv = findViewById(R.id.rv_expressing_milk_desc);
        saveTv = findViewById(R.id.tv_expressing_milk_save);

        leftEt.addTextChangedListener(mWatcher);
        rightEt.addTextChangedListener(mWatcher);

        // Runs once at start, and disables save because the time text is still empty.
        checkSaveStatus();

        // The selection replaces the whole list, because selectImage is given the current list to
        // start from; it calls descImageAdapter, which is only created in onLazyLoad, so results
        // depend on onLazyLoad having run first.
        mImageSelectorHelper = ImageSelectorHelper.newInstance(this).setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
            @Override
            public void onSelect(List<ImageSelectBean> list) {
                descImgList.clear();
                descImgList.addAll(list);
                descImageAdapter.update(list);
            }
        });
    }

    @Override
    public void onLazyLoad() {
        descImageAdapter = new EditImageAdapter<>();
        descRv.setAdapter(descImageAdapter);
        descImageAdapter.setShowSelectSymptom(false);
        descImageAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            @Override
            public void onAdd() {
                // Caps the selection at 9 images and passes the current list so existing picks
                // stay selected.
                mImageSelectorHelper.selectImage(9, descImgList);
            }
        });
        descImageAdapter.setOnDeleteListener(new EditImageAdapter.OnDeleteListener<ImageSelectBean>() {
            @Override
            public void onDelete(int position, ImageSelectBean imageSelectBean) {
                // Removes the same object from descImgList so the upload loop does not send a
                // deleted image.
                descImgList.remove(imageSelectBean);
            }
        });

        timeSelectedDialog = new FeedBreastTimeSelectedDialog(getContext(), R.string.time);
        timeSelectedDialog.setOnSelectTimeListener(new FeedBreastTimeSelectedDialog.OnSelectTimeListener() {
            @Override
            public void onSelect(String day, String hour, String minute) {
                // day comes as "<month>月<day>日", hour and minute carry their unit suffixes
                int year = DateUtils.getCurrentCalendar().get(Calendar.YEAR);
                // Example: "3月7日", "9时", "5分" split to month 3 and day 7, hour 9 and minute 5,
                // giving "<current year>-03-07 09:05"; the year always comes from the current
                // calendar.
                String[] strings = day.split("月");
                int month = Integer.parseInt(strings[0]);
                int day1 = Integer.parseInt(strings[1].replace("日", ""));
                int hour1 = Integer.parseInt(hour.replace("时", ""));
                int minute1 = Integer.parseInt(minute.replace("分", ""));
                String temp = String.format("%d-%02d-%02d %02d:%02d"
                        , year, month, day1, hour1, minute1);
                timeTv.setText(temp);
                checkSaveStatus();
            }
        });

        // The dialog opens on a tap anywhere on the row that holds timeTv, not just on the text.
        ViewUtils.setOnClickListener((View) timeTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSelectedDialog.show();
            }
        });

        inventoryDialog = new ExpressingMilkInventoryDialog();
        inventoryDialog.setOnConfirmClickListener(new ExpressingMilkInventoryDialog.OnConfirmClickListener() {
            @Override
            public void onClick(String amount) {
                // inventoryInt stays 0 until this confirm runs; the save state is rechecked like
                // after the other fields.
                inventoryInt = Integer.parseInt(amount);
                // The label changes only after parseInt succeeds, so non-numeric input throws
                // before inventoryTv is updated.
                inventoryTv.setText(amount + "ml");
                checkSaveStatus();
            }
        });

        ViewUtils.setOnClickListener((View) inventoryTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inventoryDialog.show();
            }
        });

        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time is sent as the displayed text, in the "yyyy-MM-dd HH:mm" form built by
                // the time dialog.
                presenter.setTime(timeTv.getText().toString());
                // With images, only the image at uploadIndex is sent here; uploadImgSuccess chains
                // the rest and then saves the record.
                if (descImgList.size() > 0) {
                    presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
                } else {
                    // Without images the record is saved at once, with null for the image ids.
                    presenter.addExpressingMilk(leftAmount, rightAmount, leftAmount + rightAmount, inventoryInt, descEt.getText().toString(), null);
                }
                // The loading dialog is closed again in onSuccess, uploadImgFail and onError.
                showLoadingDialog();
            }
        });
    }

    /**
     * Save is enabled only when the time is set, at least one of the left or right fields has
     * text, and the total and stored-amount labels are non-empty; the stored-amount label only
     * gets text when its dialog is confirmed.
     */
    private void checkSaveStatus() {
        boolean result = !TextUtils.isEmpty(timeTv.getText());
        if (result) {
            result = !(TextUtils.isEmpty(leftEt.getText()) && TextUtils.isEmpty(rightEt.getText()));
        }
        if (result) {
            result = !TextUtils.isEmpty(amountTv.getText());
        }
        if (result) {
            result = !TextUtils.isEmpty(inventoryTv.getText());
        }

        if (result) {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_enable);
        } else {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorCCFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_disable);
        }
        // Along with the colour and background changes, the disabled state also stops clicks on
        // save.
        saveTv.setEnabled(result);
    }

    @Override
    public void onSuccess(Object data) {
        closeLoadingDialog();
        // When the flag is true the whole activity closes; otherwise a
        // FeedRecordCloseFragmentEvent is posted for its receivers to act on.
        if (getArguments().getBoolean("isExitActivity")) {
            getActivity().finish();
        } else {
            EventBus.getDefault().post(new FeedRecordCloseFragmentEvent());
        }
    }

    // Images are uploaded one after another; the record is saved once the last one is done
    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {
        // A missing data object or an id of 0 is treated as a failed upload.
        if (uploadBean.getData() != null && uploadBean.getData().getAvatorId() != 0) {
            if (imagesBuilder.length() > 0 && imagesBuilder.charAt(imagesBuilder.length() - 1) != ',') {
                imagesBuilder.append(",");
            }
            // Example with ids 11 and 12: "11," then "11,12,", and after the last upload the
            // trailing comma is removed to give "11,12".
            imagesBuilder.append(uploadBean.getData().getAvatorId()).append(",");
            uploadIndex++;
            // Equal to the list size means every image is uploaded, so the record is sent with the
            // collected ids.
            if (uploadIndex == descImgList.size()) {
                imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
                presenter.addExpressingMilk(leftAmount, rightAmount, leftAmount + rightAmount, inventoryInt, descEt.getText().toString(), imagesBuilder.toString());
            } else {
                presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
            }
        } else {
            uploadImgFail(uploadBean);
        }
    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {
        // Resets the progress so the next save starts again from the first image; the selected
        // images themselves are kept.
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        ToastUtils.show(R.string.tip_upload_desc_img_fail);
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Same reset as an upload failure, but without a toast.
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Makes later presenter requests use this baby's id and school type instead of the ones from
     * the arguments.
     */
    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean babyInfo) {
        presenter.setStudentId(babyInfo.getId());
        presenter.setSchoolType(babyInfo.getSchool_type());
    }
}

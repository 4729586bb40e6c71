/*
 * Runs the screen that records one sleep entry: the user picks a sleep time and a wake time from
 * two dialogs, may attach images and a note, then saves. Save is only enabled once both time
 * fields hold text, which changeSaveStatus re-checks after every pick. With images attached,
 * saving uploads them one at a time, each success starting the next upload and appending the
 * returned id to a comma-joined list, and the last success calls addSleep with that list. Without
 * images addSleep is called with null. Success posts FeedRecordCloseFragmentEvent, while failure
 * or error resets the upload state so the next save starts again from the first image.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class SleepFragment extends BaseFragment<BabyTaskModel, IBabyPotbelliedRecordView, BabyPotbelliedRecordPresenter>
        implements IBabyPotbelliedRecordView, IFeedRecordBaby {
    private TextView sleepTimeTv;
    private TextView wakeTimeTv;
    private EditText descEt;
    private TextView saveTv;
    private EditImageAdapter<ImageSelectBean> descImageAdapter;
    private ImageSelectorHelper mImageSelectorHelper;
    private FeedBreastTimeSelectedDialog sleepTimeSelectDialog;
    private FeedBreastTimeSelectedDialog wakeTimeSelectDialog;
    /**
     * Current image selection, shared by the selector callback, the adapter's delete callback and
     * the upload chain; its order is the order images are uploaded in.
     */
    private final List<ImageSelectBean> descImgList = new ArrayList<>();

    /**
     * Stores the ids in the arguments bundle under "studentId" and "schoolType"; initWidget reads
     * them back by those same keys, so the two must stay in step.
     */
    public static SleepFragment newInstance(int studentId, int schoolType) {
        final Bundle b = new Bundle();
        b.putInt("studentId", studentId);
        b.putInt("schoolType", schoolType);
        final SleepFragment fragment = new SleepFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sleep;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results to the helper, which reports picks through the listener set in
        // initWidget; mImageSelectorHelper only exists after initWidget has run.
        mImageSelectorHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initWidget() {
        // Relies on the bundle written by newInstance; getBaby may later replace both values on
        // the presenter.
        presenter.setStudentId(getArguments().getInt("studentId"));
        presenter.setSchoolType(getArguments().getInt("schoolType"));
        sleepTimeTv = (TextView) findViewById(R.id.tv_sleep_time);
        wakeTimeTv = (TextView) findViewById(R.id.tv_sleep_wake_time);
        descEt = (EditText) findViewById(R.id.et_sleep_desc);
        saveTv = (TextView) findViewById(R.id.tv_sleep_save);
        // Evaluated once here so the save button's colour, background and enabled state match the
        // time fields before any pick.
        changeSaveStatus();
        mImageSelectorHelper = ImageSelectorHelper.newInstance(this)
                .setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
                    @Override
                    public void onSelect(List<ImageSelectBean> imageList) {
                        // Clears and refills the list, so each result is taken as the whole
                        // selection rather than an addition to it.
                        descImgList.clear();
                        descImgList.addAll(imageList);
                        // Uses descImageAdapter, which is only created in onLazyLoad, so this
                        // callback depends on onLazyLoad having run first.
                        descImageAdapter.update(imageList);
                    }
                });
    }

    @Override
    public void onLazyLoad() {
        BaseQuickRecyclerView baseQuickRecyclerView = (BaseQuickRecyclerView) findViewById(R.id.rv_sleep_desc);
        baseQuickRecyclerView.setAdapter(descImageAdapter = new EditImageAdapter<>());
        descImageAdapter.setShowSelectSymptom(false);
        descImageAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            @Override
            public void onAdd() {
                // Hands the current list to the selector along with the limit of 9, so it starts
                // from the images already chosen.
                mImageSelectorHelper.selectImage(9, descImgList);
            }
        });
        descImageAdapter.setOnDeleteListener(new EditImageAdapter.OnDeleteListener<ImageSelectBean>() {
            @Override
            public void onDelete(int position, ImageSelectBean bean) {
                // Removes by object equality; the position argument is not used for the list.
                descImgList.remove(bean);
            }
        });
        sleepTimeSelectDialog = new FeedBreastTimeSelectedDialog(getContext(), R.string.sleep_time);
        sleepTimeSelectDialog.setOnSelectTimeListener(new FeedBreastTimeSelectedDialog.OnSelectTimeListener() {
            @Override
            public void onSelect(String day, String hh, String mm) {
                // The dialog reports text such as day "3月5日", hour "7时" and minute "30分".
                // Splitting on 月 gives "3" and "5日", and stripping the suffixes gives 3, 5, 7 and
                // 30, which format as "<year>-03-05 07:30". The year is always the current one,
                // not picked by the user.
                int year = DateUtils.getCurrentCalendar().get(Calendar.YEAR);
                String[] arrays = day.split("月");
                int month = Integer.parseInt(arrays[0]);
                int dayInt = Integer.parseInt(arrays[1].replace("日", ""));
                int hourInt = Integer.parseInt(hh.replace("时", ""));
                int minInt = Integer.parseInt(mm.replace("分", ""));
                sleepTimeTv.setText(String.format("%d-%02d-%02d %02d:%02d", year, month, dayInt, hourInt, minInt));
                // Re-checks whether both times are set, which may enable save.
                changeSaveStatus();
            }
        });
        // Both dialogs are built with the same R.string.sleep_time title; only their listeners
        // differ.
        wakeTimeSelectDialog = new FeedBreastTimeSelectedDialog(getContext(), R.string.sleep_time);
        wakeTimeSelectDialog.setOnSelectTimeListener(new FeedBreastTimeSelectedDialog.OnSelectTimeListener() {
            @Override
            public void onSelect(String day, String hh, String mm) {
                int year = DateUtils.getCurrentCalendar().get(Calendar.YEAR);
                String[] arrays = day.split("月");
                int month = Integer.parseInt(arrays[0]);
                int dayInt = Integer.parseInt(arrays[1].replace("日", ""));
                int hourInt = Integer.parseInt(hh.replace("时", ""));
                int minInt = Integer.parseInt(mm.replace("分", ""));
                wakeTimeTv.setText(String.format("%d-%02d-%02d %02d:%02d", year, month, dayInt, hourInt, minInt));
                changeSaveStatus();
            }
        });
        // The click is bound to the parent of the text view, so tapping anywhere in that row opens
        // the dialog.
        ViewUtils.setOnClickListener((View) sleepTimeTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sleepTimeSelectDialog.show();
            }
        });
        ViewUtils.setOnClickListener((View) wakeTimeTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wakeTimeSelectDialog.show();
            }
        });
        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is closed again in onSuccess, uploadImgFail or onError.
                showLoadingDialog();
                if (descImgList.size() > 0) {
                    // Starts the upload chain at uploadIndex, which is 0 on a first save or after
                    // a failure reset; uploadImgSuccess continues it.
                    presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
                } else {
                    presenter.addSleep(sleepTimeTv.getText().toString(), wakeTimeTv.getText().toString(), descEt.getText().toString(), null);
                }
            }
        });
    }

    /**
     * Progress of the sequential upload chain, shared by the save click, uploadImgSuccess,
     * uploadImgFail and onError.
     */
    private int uploadIndex = 0;
    private final StringBuilder imagesBuilder = new StringBuilder();

    private void changeSaveStatus() {
        // Save is enabled only when both time views hold non-empty text; the note and images are
        // optional.
        boolean enable = !TextUtils.isEmpty(sleepTimeTv.getText());
        if (enable) {
            enable = !TextUtils.isEmpty(wakeTimeTv.getText());
        }
        if (enable) {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_enable);
        } else {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorCCFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_disable);
        }
        saveTv.setEnabled(enable);
    }

    @Override
    public void onSuccess(Object o) {
        closeLoadingDialog();
        FeedRecordCloseFragmentEvent event = new FeedRecordCloseFragmentEvent();
        // Notifies whoever subscribes to FeedRecordCloseFragmentEvent; this fragment does not
        // reset uploadIndex or imagesBuilder here.
        EventBus.getDefault().post(event);
    }

    @Override
    public void uploadImgSuccess(UploadBean data) {
        // A reply with no data, or with id 0, is handled as an upload failure.
        if (data.getData() != null && data.getData().getAvatorId() != 0) {
            // Each append below ends with a comma, so this branch only adds one when the builder
            // holds text without a trailing comma.
            if (imagesBuilder.length() > 0 && imagesBuilder.charAt(imagesBuilder.length() - 1) != ',') {
                imagesBuilder.append(",");
            }
            imagesBuilder.append(data.getData().getAvatorId()).append(",");
            ++uploadIndex;
            // For two images with ids 11 and 12 the builder reads "11," and then "11,12,",
            // uploadIndex reaches 2 and the trailing comma is cut to give "11,12".
            if (uploadIndex == descImgList.size()) {
                imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
                presenter.addSleep(sleepTimeTv.getText().toString(), wakeTimeTv.getText().toString(), descEt.getText().toString(), imagesBuilder.toString());
            } else {
                // Uploads are strictly one after another: the next starts only after this one
                // succeeds.
                presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
            }
        } else {
            uploadImgFail(data);
        }
    }

    @Override
    public void uploadImgFail(UploadBean data) {
        // Resets the chain so the next save uploads every image again from the first, with an
        // empty id list.
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        ToastUtils.show(R.string.upload_img_fail);
        closeLoadingDialog();
    }

    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean model) {
        // Replaces the ids read from the arguments with those of the given baby, so later saves go
        // to that baby.
        presenter.setStudentId(model.getId());
        presenter.setSchoolType(model.getSchool_type());
    }

    @Override
    public void onError(Throwable e) {
        // Same reset as uploadImgFail, but without the failure toast.
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }
}

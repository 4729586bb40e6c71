/*
 * Records one formula-milk feeding: a time picked in a dialog, an amount picked on a scrolling
 * scale, a text note and optional images. On save, any images are uploaded one after another
 * through the presenter. Each returned id is added to a comma-separated string, and only after the
 * last upload is addFormulaMilk called. Without images it is called at once. The chain's state
 * (uploadIndex, imagesBuilder) is cleared on success, on upload failure and on error, so the next
 * save starts from the first image. On success the activity is closed unless the fragment was
 * created with isExitActivity false.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ComplementaryNameBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.dialog.FeedBreastTimeSelectedDialog;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;
import com.ralratro.app.growthpie.ui.adapter.EditImageAdapter;
import com.ralratro.app.growthpie.ui.adapter.MarkAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.FeedMilkPresenter;
import com.ralratro.app.growthpie.ui.home.view.IFeedMilkView;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FormulaMilkFragment extends BaseFragment<BabyTaskModel, IFeedMilkView, FeedMilkPresenter>
        implements IFeedMilkView, IFeedRecordBaby {

    private List<String> capacityList = new ArrayList<>();
    private TextView timeTv;
    private TextView markTv;
    private EditText descEt;
    private TextView saveTv;
    private BaseQuickRecyclerView markRv;
    private MarkAdapter markAdapter;
    /**
     * Index into capacityList of the value drawn in the middle of the scale. It stays -1 until
     * initCapacity sets it.
     */
    private int markIndex = -1;
    /**
     * Last RecyclerView scroll state. 0 is the idle state, when the scale snaps to markIndex.
     */
    private int markScrollStatus = 0;
    /**
     * Text height of one scale row and the measured height of the scale. Together they give the
     * offset that centers the marked row.
     */
    private int markIndexHeight = 0;
    private int markListHeight = 0;
    private LinearLayoutManager markManager;
    private FeedBreastTimeSelectedDialog timeSelectedDialog;
    private ImageSelectorHelper mImageHelper;
    private EditImageAdapter<ImageSelectBean> editImageAdapter;
    private List<ImageSelectBean> descImgList = new ArrayList<>();
    private int studentId;
    private int schoolType;
    private PermissionUtils permissionUtils = new PermissionUtils();
    /**
     * Position in descImgList of the image being uploaded, and the comma-joined ids gathered so
     * far.
     */
    private int uploadIndex = 0;
    private StringBuilder imagesBuilder = new StringBuilder();

    public static FormulaMilkFragment newInstance(int stuId, int schoolType) {
        // With this overload the activity always finishes after a successful save.
        return newInstance(stuId, schoolType, true);
    }

    public static FormulaMilkFragment newInstance(int stuId, int schoolType, boolean isExitActivity) {
        Bundle args = new Bundle();
        args.putInt("studentId", stuId);
        args.putInt("schoolType", schoolType);
        args.putBoolean("isExitActivity", isExitActivity);
        FormulaMilkFragment fragment = new FormulaMilkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image helper gets the picker result here and hands the selection to the listener set
        // in initWidget.
        mImageHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_formula_milk;
    }

    @Override
    public void initWidget() {
        studentId = getArguments().getInt("studentId");
        schoolType = getArguments().getInt("schoolType");
        timeTv = findViewById(R.id.tv_formula_milk_time);
        markTv = findViewById(R.id.tv_formula_milk_mark);
        descEt = findViewById(R.id.et_formula_milk_desc);
        saveTv = findViewById(R.id.tv_formula_milk_save);
        markRv = findViewById(R.id.rv_formula_milk_mark);
        // The listener replaces descImgList with the new selection and refreshes editImageAdapter.
        // editImageAdapter is only created in onLazyLoad.
        mImageHelper = ImageSelectorHelper.newInstance(this)
                .setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
                    @Override
                    public void onSelect(List<ImageSelectBean> mList) {
                        descImgList.clear();
                        descImgList.addAll(mList);
                        editImageAdapter.update(mList);
                    }
                });
    }

    @Override
    public void onLazyLoad() {
        markAdapter = new MarkAdapter();
        markRv.setAdapter(markAdapter);
        markManager = (LinearLayoutManager) markRv.getLayoutManager();
        markRv.setShowRefreshAnim(false);

        BaseQuickRecyclerView descRv = findViewById(R.id.rv_formula_milk_desc);
        editImageAdapter = new EditImageAdapter<>();
        editImageAdapter.setShowSelectSymptom(false);
        descRv.setAdapter(editImageAdapter);
        editImageAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            @Override
            public void onAdd() {
                // Passes 9 and the current selection to the helper. The picked images come back
                // through onActivityResult and the listener set in initWidget.
                mImageHelper.selectImage(9, descImgList);
            }
        });
        editImageAdapter.setOnDeleteListener(new EditImageAdapter.OnDeleteListener<ImageSelectBean>() {
            @Override
            public void onDelete(int position, ImageSelectBean data) {
                descImgList.remove(data);
            }
        });
        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // With images, only the first upload starts here, and uploadImgSuccess carries on
                // the chain. Without images, the record is sent at once with null in place of the
                // image ids.
                if (descImgList.size() > 0) {
                    presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
                } else {
                    String time = timeTv.getText().toString();
                    int capacity = Integer.parseInt(capacityList.get(markIndex));
                    String desc = descEt.getText().toString();
                    presenter.addFormulaMilk(studentId, schoolType, time, capacity, null, desc);
                }
            }
        });

        initCapacity();
        markAdapter.update(capacityList);
        // Posted so the measured height exists after layout. Example: a 300 px list with a 30 px
        // row gives offset 135, which puts index 17 ("150") in the middle.
        markRv.post(new Runnable() {
            @Override
            public void run() {
                markListHeight = markRv.getMeasuredHeight();
                int offset = (markListHeight - markIndexHeight) / 2;
                markManager.scrollToPositionWithOffset(markIndex, offset);
            }
        });
        timeSelectedDialog = new FeedBreastTimeSelectedDialog(getContext(), R.string.feed_milk_time);
        timeSelectedDialog.setOnSelectTimeListener(new FeedBreastTimeSelectedDialog.OnSelectTimeListener() {
            @Override
            public void onSelect(String date, String hour, String minute) {
                // The year comes from the current calendar. The date is split on one separator
                // character into month and day, and a suffix character is removed from the day,
                // hour and minute. Example: month 3, day 7, hour 9, minute 5 become "<year>-03-07
                // 09:05".
                int year = DateUtils.getCurrentCalendar().get(Calendar.YEAR);
                String[] dates = date.split("\u6708");
                int month = Integer.parseInt(dates[0]);
                int day = Integer.parseInt(dates[1].replace("\u65e5", ""));
                int hour1 = Integer.parseInt(hour.replace("\u65f6", ""));
                int minute1 = Integer.parseInt(minute.replace("\u5206", ""));
                timeTv.setText(String.format("%d-%02d-%02d %02d:%02d", year, month, day, hour1, minute1));
                changeSaveStatus();
            }
        });
        ViewUtils.setOnClickListener((View) timeTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelectedDialog.show();
            }
        });
        initMarkScroll();
    }

    @Override
    public IFeedMilkView createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(Object mSignInSuccess) {
        closeLoadingDialog();
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        SignInSuccessBean successBean = (SignInSuccessBean) mSignInSuccess;
        int index = successBean.getData().getCultivationValue();
        if (index != 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + index);
        }
        // Read from the arguments set in newInstance. A false value keeps the host activity open.
        if (getArguments().getBoolean("isExitActivity")) {
            getActivity().finish();
        }
    }

    @Override
    public void getDataList(List<ComplementaryNameBean.DataBean> mList) {

    }

    @Override
    public void uploadImgSuccess(UploadBean upload) {
        // An empty result or an id of 0 is handled as a failed upload and stops the chain.
        if (upload.getData() == null || upload.getData().getAvatorId() == 0) {
            uploadImgFail(upload);
            return;
        }
        // Adds a separator only when the builder is non-empty and doesn't already end in a comma,
        // then adds the id followed by a comma.
        if (imagesBuilder.length() > 0
                && imagesBuilder.charAt(imagesBuilder.length() - 1) != ',') {
            imagesBuilder.append(",");
        }
        imagesBuilder.append(upload.getData().getAvatorId()).append(",");
        uploadIndex++;
        // Once the counter reaches the list size, the trailing comma is dropped. Example: ids 11
        // and 12 give "11,12," and then "11,12", which is sent with the record.
        if (uploadIndex == descImgList.size()) {
            imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
            presenter.addFormulaMilk(studentId, schoolType, timeTv.getText().toString(), Integer.parseInt(capacityList.get(markIndex)), imagesBuilder.toString(), descEt.getText().toString());
        } else {
            presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
        }
    }

    @Override
    public void uploadImgFail(UploadBean upload) {
        // Resetting here means a retry uploads every image again from the start.
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        ToastUtils.show(R.string.tip_upload_desc_img_fail);
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        closeLoadingDialog();
    }

    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean baby) {
        // Only the ids used by the next save change; nothing on screen is reloaded.
        studentId = baby.getId();
        schoolType = baby.getSchool_type();
    }

    private void initCapacity() {
        // Two blank entries at each end let the first and last real values scroll to the middle.
        // The list holds "", "", "5", then 10 to 250 in steps of 10, then "", "", which is 30
        // entries.
        capacityList.add("");
        capacityList.add("");
        capacityList.add("5");
        // Index 17 is 150, since value i*10 sits at index i+2. This matches the "150 ml" label set
        // just below.
        markIndex = 17;
        for (int i = 1; i <= 25; i++) {
            capacityList.add(String.valueOf(i * 10));
        }
        capacityList.add("");
        capacityList.add("");
        markTv.setText(String.format("%s ml", "150"));
        markAdapter.setMarkIndex(markIndex);

        // The row height is taken from the font metrics of 12sp text (descent minus ascent) and is
        // used only for the centering offset.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(AppUtils.getIdDimen(R.dimen.sp12));
        Paint.FontMetrics fx = paint.getFontMetrics();
        markIndexHeight = (int) (fx.descent - fx.ascent);
    }

    private void initMarkScroll() {
        markRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the list snaps so that markIndex sits centered, using the
                // same offset as the first layout.
                markScrollStatus = newState;
                if (markScrollStatus == 0) {
                    int offset = (markListHeight - markIndexHeight) / 2;
                    markManager.scrollToPositionWithOffset(markIndex, offset);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (markScrollStatus != 0) {
                    int firstIndex = markManager.findFirstVisibleItemPosition();
                    int lastIndex = markManager.findLastVisibleItemPosition();
                    // While scrolling, the middle visible row becomes the mark. Example: first 14
                    // and last 20 give (14+20)/2 = 17, which is 150 ml.
                    int index = (firstIndex + lastIndex) / 2;
                    int lastIndex1 = markIndex;
                    markIndex = index;
                    // The adapter update is posted because RecyclerView does not allow adapter
                    // changes while it is computing a scroll. Both the old row and the new row are
                    // redrawn.
                    markRv.post(new Runnable() {
                        @Override
                        public void run() {
                            markAdapter.setMarkIndex(markIndex);
                            markAdapter.notifyItemChanged(lastIndex1);
                            markAdapter.notifyItemChanged(markIndex);
                        }
                    });
                    markTv.setText(String.format("%s ml", capacityList.get(markIndex)));
                }
            }
        });
    }

    private void changeSaveStatus() {
        // Save is enabled and restyled only once the time text is non-empty, which happens after a
        // time is picked in the dialog.
        boolean enable = !TextUtils.isEmpty(timeTv.getText());
        if (enable) {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_enable);
        } else {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorCCFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_disable);
        }
        saveTv.setEnabled(enable);
    }

}

/*
 * Records one complementary-food entry for a child: a time picked in a dialog, a food name picked
 * from a list the presenter loads, an optional description and images chosen through
 * ImageSelectorHelper. On save, the images are uploaded one at a time, and each uploadImgSuccess
 * starts the next upload. After the last one, addComplementary is called with the comma-joined
 * image ids; with no images, it is called directly with null. One onSuccess callback handles both
 * a saved entry (a SignInSuccessBean) and a newly added food name, which it appends using
 * complementaryName. The upload state in uploadIndex and imagesBuilder is shared by these
 * callbacks and reset on each save and on failure.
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
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ComplementaryNameBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.dialog.ComplementaryAddDialog;
import com.ralratro.app.growthpie.dialog.FeedBreastTimeSelectedDialog;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;
import com.ralratro.app.growthpie.ui.adapter.ComplementaryNameAdapter;
import com.ralratro.app.growthpie.ui.adapter.EditImageAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.FeedMilkPresenter;
import com.ralratro.app.growthpie.ui.home.view.IFeedMilkView;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ComplementaryFragment extends BaseFragment<BabyTaskModel, IFeedMilkView, FeedMilkPresenter>
        implements IFeedMilkView, IFeedRecordBaby {

    private TextView timeTv;
    private ComplementaryNameAdapter complementaryNameAdapter;
    private EditText descEt;
    private TextView saveTv;

    private FeedBreastTimeSelectedDialog timeSelectedDialog;

    private ImageSelectorHelper mImageHelper;
    /**
     * Images chosen for the description, kept in upload order; uploadIndex walks this list during
     * a save.
     */
    private List<ImageSelectBean> descImgList = new ArrayList<>();
    private EditImageAdapter<ImageSelectBean> mAdapter;

    /**
     * Starts with the value from the arguments and is replaced by getBaby, so each save sends
     * whichever child was set last.
     */
    private int studentId; //孩子id
    private int schoolType; //学校类型

    /**
     * Kept between the add-name request and onSuccess, which uses it to build the new list entry
     * locally.
     */
    private String complementaryName;//上传的辅食备注名称


    public static ComplementaryFragment newInstance(int studentId, int schoolType) {
        return newInstance(studentId, schoolType, true);
    }

    /**
     * isExitActivity decides whether a successful save finishes the host activity; the
     * two-argument form sets it to true.
     */
    public static ComplementaryFragment newInstance(int studentId, int schoolType, boolean isExitActivity) {
        Bundle bundle = new Bundle();
        bundle.putInt("studentId", studentId);
        bundle.putInt("schoolType", schoolType);
        bundle.putBoolean("isExitActivity", isExitActivity);
        ComplementaryFragment fragment = new ComplementaryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complementary;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results to the image helper, which reports the selection through the
        // listener set in initWidget.
        mImageHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initWidget() {
        studentId = getArguments().getInt("studentId");
        schoolType = getArguments().getInt("schoolType");


        timeTv = findViewById(R.id.tv_complementary_time);
        descEt = findViewById(R.id.et_complementary_desc);
        saveTv = findViewById(R.id.tv_complementary_save);
        mImageHelper = ImageSelectorHelper
                .newInstance(this)
                .setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
                    @Override
                    public void onSelect(List<ImageSelectBean> imageList) {
                        // Replaces the previous selection with the returned list. mAdapter is
                        // created in onLazyLoad, which has already run when a selection comes
                        // back, because picking is started from that adapter's add button.
                        descImgList.clear();
                        descImgList.addAll(imageList);
                        mAdapter.update(imageList);
                    }
                });


    }

    @Override
    public void onLazyLoad() {
        // The dialog and every list are built here rather than in initWidget; mImageHelper is the
        // only piece created earlier.
        timeSelectedDialog = new FeedBreastTimeSelectedDialog(getContext(), R.string.feed_milk_time);

        timeSelectedDialog.setOnSelectTimeListener(new FeedBreastTimeSelectedDialog.OnSelectTimeListener() {
            @Override
            public void onSelect(String date, String hour, String minute) {
                // Parses the dialog's labelled strings. The date is split on 月 and stripped of 日,
                // and the hour and minute lose 时 and 分. The year is always the current one. Values
                // are zero-padded, so month 3, hour 8 and minute 7 become 03, 08 and 07 in the
                // year-month-day hour:minute text.
                int year = DateUtils.getCurrentCalendar().get(Calendar.YEAR);
                String[] split = date.split("月");
                int month = Integer.parseInt(split[0]);
                int day = Integer.parseInt(split[1].replace("日", ""));
                int i1 = Integer.parseInt(hour.replace("时", ""));
                int i2 = Integer.parseInt(minute.replace("分", ""));
                timeTv.setText(String.format("%d-%02d-%02d %02d:%02d", year, month, day, i1, i2));
                changeSaveStatus();
            }
        });

        BaseQuickRecyclerView rv = findViewById(R.id.rv_complementary_name);
        complementaryNameAdapter = new ComplementaryNameAdapter();
        rv.setAdapter(complementaryNameAdapter);

        BaseQuickRecyclerView rv2 = findViewById(R.id.rv_complementary_desc);
        mAdapter = new EditImageAdapter<>();
        mAdapter.setShowSelectSymptom(false);
        rv2.setAdapter(mAdapter);

        mAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            @Override
            public void onAdd() {
                mImageHelper.selectImage(9, descImgList);
            }
        });
        mAdapter.setOnDeleteListener(new EditImageAdapter.OnDeleteListener<ImageSelectBean>() {
            @Override
            public void onDelete(int position, ImageSelectBean imageInfo) {
                // Keeps the upload list in step with the images removed in the adapter, so deleted
                // images are not uploaded.
                descImgList.remove(imageInfo);
            }
        });

        ViewUtils.setOnClickListener((View) timeTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelectedDialog.show();
            }
        });

        complementaryNameAdapter.setOnAddClickListener(new ComplementaryNameAdapter.OnAddClickListener() {
            @Override
            public void onAdd() {
                showComplementaryAddDialog();
            }
        });

        // setChooseIndex takes the clicked bean. getChooseIndex later gives the value that
        // changeSaveStatus checks for emptiness and that is sent with addComplementary.
        complementaryNameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ComplementaryNameBean.DataBean>() {
            @Override
            public void onItemClick(View itemView, ComplementaryNameBean.DataBean bean, int position) {
                complementaryNameAdapter.setChooseIndex(bean);
                changeSaveStatus();
            }
        });


        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            /**
             * 点击添加
             */
            @Override
            public void onClick(View v) {
                // The loading dialog stays open through every upload and the final
                // addComplementary call. It is closed by onSuccess, uploadImgFail or onError.
                showLoadingDialog();
                if (descImgList.size() > 0) {
                    // Resetting here starts a new upload run at the first image, with an empty id
                    // list.
                    uploadIndex = 0;
                    imagesBuilder.setLength(0);
                    presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
                } else {
                    presenter.addComplementary(studentId, schoolType, timeTv.getText().toString(),
                            complementaryNameAdapter.getChooseIndex(), null, descEt.getText().toString());
                }
            }
        });

        //获取辅食名称数据
        presenter.getComplementaryName();
    }

    /**
     * Save is enabled only when a time has been picked and a food name is chosen. This is called
     * after each of those two choices.
     */
    private void changeSaveStatus() {
        boolean enable = !TextUtils.isEmpty(timeTv.getText());
        if (enable) {
            enable = !TextUtils.isEmpty(complementaryNameAdapter.getChooseIndex());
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

    /**
     * 显示添加辅食名称的弹窗
     */
    private void showComplementaryAddDialog() {
        ComplementaryAddDialog dialog = new ComplementaryAddDialog();
        dialog.setOnConfirmClickListener(new ComplementaryAddDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String name) {
                // The name is remembered so onSuccess can add it to the list without reloading the
                // names.
                showLoadingDialog();
                complementaryName = name;
                presenter.addComplementaryName(complementaryName);
            }
        });
        dialog.show();
    }

    @Override
    public void getDataList(List<ComplementaryNameBean.DataBean> list) {
        complementaryNameAdapter.update(list);
    }

    @Override
    public IFeedMilkView createView() {
        return this;
    }

    /**
     * Left empty; the loading dialog is closed in the success and error callbacks instead.
     */
    @Override
    public void onComplete() {}

    @Override
    public void onSuccess(Object o) {
        // Any result that is not a SignInSuccessBean is taken as the reply to
        // addComplementaryName.
        closeLoadingDialog();
        if (o instanceof SignInSuccessBean) {
            int cultivationValue = ((SignInSuccessBean) o).getData().getCultivationValue();
            //任务经验值
            if (cultivationValue != 0) {
                ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + cultivationValue);
            }
            //是否需要退出Fragment所在的Activity
            if (getArguments().getBoolean("isExitActivity")) {
                getActivity().finish();
            }
        } else {
            // Builds the entry locally from complementaryName instead of fetching the names again.
            ComplementaryNameBean.DataBean dataBean = new ComplementaryNameBean.DataBean();
            dataBean.setFoodName(complementaryName);
            complementaryNameAdapter.add(dataBean);
        }
    }

    /**
     * Position in descImgList of the image currently being uploaded.
     */
    private int uploadIndex = 0;
    /**
     * Collects the returned image ids during a save. For example, ids 11 and 12 build 11,12, and
     * then the trailing comma is removed, giving 11,12.
     */
    private StringBuilder imagesBuilder = new StringBuilder();

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {
        // A reply without data, or with an id of 0, is handled as a failed upload.
        if (uploadBean.getData() != null && uploadBean.getData().getAvatorId() != 0) {
            if (imagesBuilder.length() > 0 && imagesBuilder.charAt(imagesBuilder.length() - 1) != ',') {
                imagesBuilder.append(",");
            }
            imagesBuilder.append(uploadBean.getData().getAvatorId()).append(",");
            // Advances to the next image. After the last one, the entry is saved with the joined
            // ids; otherwise the next upload starts, so uploads run strictly one after another.
            if (++uploadIndex == descImgList.size()) {
                //去掉末尾的逗号
                imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
                presenter.addComplementary(studentId, schoolType, timeTv.getText().toString(),
                        complementaryNameAdapter.getChooseIndex(), imagesBuilder.toString(), descEt.getText().toString());
            } else {
                presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
            }
        } else {
            uploadImgFail(uploadBean);
        }
    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {
        // Clearing the counters abandons the whole run, so the next save restarts from the first
        // image even if some uploads succeeded.
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        ToastUtils.show(R.string.tip_upload_desc_img_fail);
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        // Same reset as a failed upload but without the toast. It also closes the dialog left open
        // by a name or entry request.
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        closeLoadingDialog();
    }

    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean userInfoBean) {
        //更新学校类型，以及孩子Id数据
        studentId = userInfoBean.getId();
        schoolType = userInfoBean.getSchool_type();
    }

}

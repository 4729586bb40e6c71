/*
 * Collects a record made of one of six colour options, a description, optional images and a time,
 * and sends it through the presenter. The time comes from the fragment arguments and is replaced
 * whenever a PotbelliedSwapTimeEvent arrives on the EventBus; the save button is enabled only
 * while that time is non-empty. On save, selected images are uploaded one at a time through the
 * presenter, whose callbacks either start the next upload or submit the record with the joined
 * image ids. Success closes the loading dialog and may finish the activity; failure resets the
 * upload state.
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
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.HushColorBean;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.event.PotbelliedSwapTimeEvent;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;
import com.ralratro.app.growthpie.ui.adapter.EditImageAdapter;
import com.ralratro.app.growthpie.ui.adapter.HushColorAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.BabyPotbelliedRecordPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBabyPotbelliedRecordView;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HushFragment extends BaseFragment<BabyTaskModel, IBabyPotbelliedRecordView, BabyPotbelliedRecordPresenter> implements IBabyPotbelliedRecordView, IFeedRecordBaby {
    private HushColorAdapter hushColorAdapter;
    private ImageSelectorHelper mImageHelper;
    private EditImageAdapter<ImageSelectBean> descImageAdapter;
    /**
     * Images picked for the description, in upload order; the picker callback replaces its
     * contents and the adapter's delete callback removes single entries.
     */
    private List<ImageSelectBean> descImgList = new ArrayList<>();
    /**
     * Position in descImgList of the image being uploaded during a save; reset to 0 when a save
     * starts or an upload fails.
     */
    private int uploadIndex = 0;
    /**
     * Collects uploaded image ids as comma-separated text, cleared at the start of each save and
     * on failure.
     */
    private StringBuilder imagesBuilder = new StringBuilder();
    private TextView saveTv;
    private EditText descEt;
    /**
     * Record time sent to the presenter; an empty value keeps the save button disabled.
     */
    private String time = "";

    public static HushFragment newInstance(int studentId, int schoolType, String time) {
        return newInstance(studentId, schoolType, time, true);
    }

    /**
     * The three-argument overload passes true for isExitActivity, so a successful save then
     * finishes the host activity.
     */
    public static HushFragment newInstance(int studentId, int schoolType, String time, boolean isExitActivity) {
        Bundle data = new Bundle();
        data.putInt("studentId", studentId);
        data.putInt("schoolType", schoolType);
        data.putString("time", time);
        data.putBoolean("isExitActivity", isExitActivity);
        HushFragment fragment = new HushFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hush;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so time events are received for the
        // fragment's whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void swapTime(PotbelliedSwapTimeEvent event) {
        // Fields are not zero-padded, so an hour of 9 and a minute of 5 produce "9:5" in the time
        // part.
        time = String.format("%d-%d-%d %d:%d", event.getYear(), event.getMonth(), event.getDay(), event.getHour(), event.getMinute());
        presenter.setTime(time);
        changeSaveStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mImageHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initWidget() {
        // The presenter is given student, school type and time before anything can be saved;
        // getBaby may later replace the student and school type.
        presenter.setStudentId(getArguments().getInt("studentId"));
        presenter.setSchoolType(getArguments().getInt("schoolType"));
        time = getArguments().getString("time");
        presenter.setTime(time);
        saveTv = findViewById(R.id.tv_hush_save);
        descEt = findViewById(R.id.et_hush_desc);
        // The helper receives picker results through onActivityResult below and reports them to
        // this listener.
        mImageHelper = ImageSelectorHelper
                .newInstance(this)
                .setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
                    @Override
                    public void onSelect(List<ImageSelectBean> selectList) {
                        descImgList.clear();
                        descImgList.addAll(selectList);
                        // descImageAdapter is created in onLazyLoad, and the picker is only opened
                        // from that adapter's add button, so it exists by the time a selection
                        // arrives.
                        descImageAdapter.update(selectList);
                    }
                });
        // saveTv is looked up just above, which this call needs to style the button from the
        // starting time.
        changeSaveStatus();
    }

    @Override
    public void onLazyLoad() {
        BaseQuickRecyclerView colorRv = findViewById(R.id.rv_hush_color);
        BaseQuickRecyclerView descRv = findViewById(R.id.rv_hush_desc);

        // The adapters are created here rather than in initWidget, so all clicks, picking and
        // saving become possible only after the lazy load.
        colorRv.setAdapter(hushColorAdapter = new HushColorAdapter());
        descRv.setAdapter(descImageAdapter = new EditImageAdapter<>());
        descImageAdapter.setShowSelectSymptom(false);
        hushColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<HushColorBean>() {
            @Override
            public void onItemClick(View view, HushColorBean bean, int pos) {
                // The selected index is what getSelectedId later reports to addHush.
                hushColorAdapter.setSelectedIndex(pos);
            }
        });

        descImageAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            @Override
            public void onAdd() {
                // The current list is passed along with the limit so the picker starts from the
                // images already chosen.
                mImageHelper.selectImage(9, descImgList);
            }
        });

        descImageAdapter.setOnDeleteListener(new EditImageAdapter.OnDeleteListener<ImageSelectBean>() {
            @Override
            public void onDelete(int index, ImageSelectBean imageSelectBean) {
                // List.remove(Object) drops the first element equal to the deleted bean, keeping
                // the upload list in step with the grid.
                descImgList.remove(imageSelectBean);
            }
        });

        // The string array must hold at least six entries; each is paired with ids 1 to 6 and a
        // drawable for the colour adapter.
        String[] hushColors = AppUtils.getIdArray(R.array.hush_color);
        hushColorAdapter.add(new HushColorBean(1, R.drawable.shape_oval_ffffff_stroke_dp1_ebebeb, hushColors[0]));
        hushColorAdapter.add(new HushColorBean(2, R.drawable.shape_oval_fff4f4, hushColors[1]));
        hushColorAdapter.add(new HushColorBean(3, R.drawable.shape_oval_fff4ba, hushColors[2]));
        hushColorAdapter.add(new HushColorBean(4, R.drawable.shape_oval_fcb935, hushColors[3]));
        hushColorAdapter.add(new HushColorBean(5, R.drawable.shape_oval_855656, hushColors[4]));
        hushColorAdapter.add(new HushColorBean(6, R.drawable.shape_oval_ee4141, hushColors[5]));

        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // With images, saving starts at the first image and continues in uploadImgSuccess;
                // without images, the record is submitted at once with a null image list.
                if (descImgList.size() > 0) {//先上传图片
                    uploadIndex = 0;
                    imagesBuilder.setLength(0);
                    presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
                } else {
                    presenter.addHush(hushColorAdapter.getSelectedId(), null, descEt.getText().toString());
                }
            }
        });
    }

    private void changeSaveStatus() {
        // A null or empty time disables the button and shows the disabled colours and background.
        boolean enable = !TextUtils.isEmpty(time);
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
    public void onSuccess(Object data) {
        closeLoadingDialog();
        // The dialog is closed before deciding whether the activity is finished, so it is not left
        // showing after the screen goes away.
        if (getArguments().getBoolean("isExitActivity")) {
            getActivity().finish();
        }
    }

    @Override
    public void uploadImgSuccess(UploadBean data) {
        // A response with no data or an id of 0 is handled as a failed upload.
        if (data.getData() != null && data.getData().getAvatorId() != 0) {
            // Keeps exactly one comma between ids even if the text does not already end with one.
            if (imagesBuilder.length() > 0 && imagesBuilder.charAt(imagesBuilder.length() - 1) != ',') {
                imagesBuilder.append(",");
            }
            imagesBuilder.append(data.getData().getAvatorId()).append(",");

            uploadIndex++;
            // With two images that upload as ids 11 and 12, the builder holds "11,12," here; the
            // trailing comma is removed so "11,12" is sent with the colour id and description.
            if (uploadIndex == descImgList.size()) {//已上传完
                imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
                presenter.addHush(hushColorAdapter.getSelectedId(), imagesBuilder.toString(), descEt.getText().toString());
            } else {//还有要上传的
                // Each success starts the next upload, so uploads run one after another in list
                // order.
                presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
            }
        } else {
            uploadImgFail(data);
        }
    }

    @Override
    public void uploadImgFail(UploadBean data) {
        // Clearing the index and ids lets the next save start from the first image.
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        ToastUtils.show(R.string.tip_upload_desc_img_fail);
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Also clears the upload state so a later save restarts from the first image.
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        closeLoadingDialog();
    }

    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean data) {
        // Replaces the student and school type taken from the arguments for later saves.
        presenter.setStudentId(data.getId());
        presenter.setSchoolType(data.getSchool_type());
    }

    @Override
    public IBabyPotbelliedRecordView createView() {
        return this;
    }
}

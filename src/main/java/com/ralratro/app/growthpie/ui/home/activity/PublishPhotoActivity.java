/*
 * Lets the user pick up to nine images and publish them for one object id. The picker helper fills
 * descImgList and the adapter, and deletions remove entries from the list. Commit uploads the
 * images one at a time: each uploadImgSuccess appends the returned id and starts the next upload,
 * and after the last one the comma-separated ids go to travelCreateTask, whose success posts
 * UploadSuccessEvent and closes the screen. Failures reset the index and the collected ids so the
 * next commit starts again from the first image.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.bean.TaskImageBean;
import com.ralratro.app.growthpie.event.UploadSuccessEvent;
import com.ralratro.app.growthpie.ui.adapter.EditImageAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.PublishPhotoPresenter;
import com.ralratro.app.growthpie.ui.home.view.IPublishPhotoView;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishPhotoActivity extends BaseActivity<HomeModel, IPublishPhotoView, PublishPhotoPresenter>
        implements IPublishPhotoView {

    /**
     * Read once in init; -1 when the extra is missing.
     */
    private int objectId;
    private ImageSelectorHelper mImageSelectorHelper;
    /**
     * Selected images in upload order; uploadIndex points into this list while uploads run.
     */
    private final List<ImageSelectBean> descImgList = new ArrayList<>();
    private EditImageAdapter<ImageSelectBean> descImageAdapter;

    public static void open(Context context, int objectId) {
        Intent intent = new Intent(context, PublishPhotoActivity.class);
        intent.putExtra("objectId", objectId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_photo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results to the helper, which reports them through onSelect.
        mImageSelectorHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void init() {
        objectId = getIntent().getIntExtra("objectId", -1);
        setMidTitle("发布");
        mImageSelectorHelper = ImageSelectorHelper.newInstance(this)
                .setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
                    @Override
                    public void onSelect(List<ImageSelectBean> images) {
                        // The selection replaces the list wholly, so it holds exactly what the
                        // helper last returned.
                        descImgList.clear();
                        descImgList.addAll(images);
                        descImageAdapter.update(images);
                    }
                });
        TextView commitTv = findViewById(R.id.tv_commit);
        BaseQuickRecyclerView rvImage = findViewById(R.id.rv_image);
        descImageAdapter = new EditImageAdapter<>();
        rvImage.setAdapter(descImageAdapter);
        descImageAdapter.setShowSelectSymptom(false);
        //设置添加图片监听
        descImageAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            @Override
            public void onAdd() {
                // Allows at most 9 images and passes the current selection to the picker.
                mImageSelectorHelper.selectImage(9, descImgList);
            }
        });
        descImageAdapter.setOnDeleteListener(new EditImageAdapter.OnDeleteListener<ImageSelectBean>() {
            @Override
            public void onDelete(int position, ImageSelectBean data) {
                descImgList.remove(data);
            }
        });

        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (descImgList.size() > 0) {
                    showLoadingDialog();
                    // Starts the chain at uploadIndex, which is 0 on a first commit and after any
                    // reset.
                    presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
                } else {
                    ToastUtils.show("请选择图片");
                }
            }
        });
    }

    @Override
    public void onCreateTaskSuccess() {
        EventBus.getDefault().post(new UploadSuccessEvent(true));
        finish();
    }

    @Override
    public void getImageSuccess(List<TaskImageBean.ImageData> datas) {

    }

    @Override
    public void onError(Throwable e) {
        // Makes the next commit start again from the first image.
        uploadIndex = 0;
        // a retry uploads all images again, so drop the ids collected so far
        imagesBuilder.setLength(0);
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {
        closeLoadingDialog();
    }

    /**
     * Position in descImgList of the image being uploaded; each failure path sets it back to 0.
     */
    private int uploadIndex = 0;
    /**
     * Holds returned ids each followed by a comma; the trailing comma is dropped before the ids
     * are sent.
     */
    private final StringBuilder imagesBuilder = new StringBuilder();

    @Override
    public void uploadImgSuccess(UploadBean bean) {
        // A missing payload or an id of 0 counts as failure: the state is reset and no further
        // upload is started.
        if (bean.getData() == null || bean.getData().getAvatorId() == 0) {
            uploadIndex = 0;
            imagesBuilder.setLength(0);
            return;
        }
        // Adds a separator only if the buffer does not already end in a comma; each append below
        // ends with one.
        if (imagesBuilder.length() > 0) {
            if (imagesBuilder.charAt(imagesBuilder.length() - 1) != ',') {
                imagesBuilder.append(",");
            }
        }
        imagesBuilder.append(bean.getData().getAvatorId()).append(",");
        uploadIndex = uploadIndex + 1;
        if (uploadIndex == descImgList.size()) {
            // Example: ids 12 and 34 for two images build "12,34," and send "12,34" after the
            // trailing comma is removed.
            imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
            presenter.travelCreateTask(objectId, imagesBuilder.toString());
            // Shown once every image is uploaded, before the create-task result arrives.
            ToastUtils.show("上传成功");
        } else {
            // Each success starts the next upload, so the images go up strictly one after another.
            presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
        }
    }

    @Override
    public void uploadImgFail(UploadBean bean) {
        // Clears progress, reports the failure and closes the loading dialog so the user can
        // commit again.
        uploadIndex = 0;
        imagesBuilder.setLength(0);
        ToastUtils.show(R.string.upload_img_fail);
        closeLoadingDialog();
    }
}

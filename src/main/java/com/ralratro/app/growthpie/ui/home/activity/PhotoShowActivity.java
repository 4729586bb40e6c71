/*
 * Lists the images attached to one task: init reads the task id, sets a PhotoAdapter on the
 * recycler view and asks the presenter for the images, which arrive in getImageSuccess. It shares
 * the publish-photo view interface, so the upload and create callbacks are left empty.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TaskImageBean;
import com.ralratro.app.growthpie.ui.adapter.PhotoAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.PublishPhotoPresenter;
import com.ralratro.app.growthpie.ui.home.view.IPublishPhotoView;

import java.util.List;

public class PhotoShowActivity extends BaseActivity<HomeModel, IPublishPhotoView, PublishPhotoPresenter>
        implements IPublishPhotoView {

    private PhotoAdapter mPhotoAdapter;

    public static void open(Context context, int taskId) {
        Intent intent = new Intent(context, PhotoShowActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_show;
    }

    @Override
    protected void init() {
        setMidTitle("我的图片");
        BaseQuickRecyclerView rvImage = findViewById(R.id.rv_image);
        mPhotoAdapter = new PhotoAdapter();
        rvImage.setAdapter(mPhotoAdapter);
        // A missing extra sends -1 as the task id.
        presenter.getTaskImage(getIntent().getIntExtra("taskId", -1));
    }

    @Override
    public void onCreateTaskSuccess() {

    }

    @Override
    public void getImageSuccess(List<TaskImageBean.ImageData> data) {
        // A null or empty result leaves the adapter untouched, so the list is not cleared.
        if (data != null && data.size() > 0) {
            mPhotoAdapter.update(data);
        }
    }

    /**
     * Errors are ignored; the list simply keeps whatever it showed.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void uploadImgSuccess(UploadBean bean) {

    }

    @Override
    public void uploadImgFail(UploadBean bean) {

    }
}

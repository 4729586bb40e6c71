/*
 * Backs a travel-task photo screen: it uploads an image, completes the task with the uploaded
 * image ids, and loads the photos already posted for a task. The upload goes through
 * UploadImgUtils with the view itself. The other two methods use HomeModel and report to
 * IPublishPhotoView only when the view is non-null.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.TaskImageBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IPublishPhotoView;
import com.ralratro.app.growthpie.utils.UploadImgUtils;

/**
 * Describe: 游学任务：发布照片、查看已发布照片
 */
public class PublishPhotoPresenter extends BasePresenter<HomeModel, IPublishPhotoView> {

    //上传图片
    public void uploadImg(String imagePath) {
        // The last argument is 11 here, where OrderApplyPresenter passes 1.
        UploadImgUtils.getInstance().upload(getView(), imagePath, Constants.SCHOOLTYPE, 11);
    }

    //完成任务：images 为上传后返回的图片 id，逗号分隔
    public void travelCreateTask(int objectId, String images) {
        model.travelCreateTask(objectId, images).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean o) {
                if (getView() != null) {
                    // The response content is ignored, and only success is signalled.
                    getView().onCreateTaskSuccess();
                }
            }
        });
    }

    //任务已发布的照片
    public void getTaskImage(int taskId) {
        model.getTaskImage(taskId).subscribe(new BaseTokenObserver<TaskImageBean>(getView()) {
            @Override
            public void next(TaskImageBean bean) {
                if (getView() != null) {
                    getView().getImageSuccess(bean.getData());
                }
            }
        });
    }
}

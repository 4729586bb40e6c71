/*
 * Extends only IUploadView, not IView directly. It adds an image-list callback and a parameterless
 * callback for a created task.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.TaskImageBean;

import java.util.List;

public interface IPublishPhotoView extends IUploadView {

    void getImageSuccess(List<TaskImageBean.ImageData> list);

    void onCreateTaskSuccess();
}

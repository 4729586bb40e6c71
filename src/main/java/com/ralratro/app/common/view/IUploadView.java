/*
 * MVP view callbacks for an image upload, reporting success or failure, each with an UploadBean.
 */
package com.ralratro.app.common.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.bean.UploadBean;

/**
 * 上传图片接口
 */
public interface IUploadView extends IView {

    void uploadImgSuccess(UploadBean uploadBean);

    void uploadImgFail(UploadBean uploadBean);
}

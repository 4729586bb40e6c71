/*
 * Immutable event carrying one outcome flag for a photo upload.
 */
package com.ralratro.app.growthpie.event;

//上传照片成功
public class UploadSuccessEvent {

    private boolean isSuccess;

    public UploadSuccessEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}

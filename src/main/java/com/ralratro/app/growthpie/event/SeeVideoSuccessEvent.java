/*
 * Immutable event carrying one flag that tells whether playback finished successfully.
 */
package com.ralratro.app.growthpie.event;

//视频播放完成
public class SeeVideoSuccessEvent {

    private boolean isSuccess;

    public SeeVideoSuccessEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}

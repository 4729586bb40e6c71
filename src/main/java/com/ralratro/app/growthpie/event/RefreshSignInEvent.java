/*
 * Carries one boolean flag, read through isWeekDaysAdd.
 */
package com.ralratro.app.growthpie.event;

//刷新签到数据
public class RefreshSignInEvent {
    private boolean isWeekDaysAdd = false;

    public RefreshSignInEvent(boolean isWeekDaysAdd) {
        this.isWeekDaysAdd = isWeekDaysAdd;
    }

    /**
     * Delegates with false, so a bare instance means the flag is off.
     */
    public RefreshSignInEvent() {
        this(false);
    }

    public boolean isWeekDaysAdd() {
        return isWeekDaysAdd;
    }
}

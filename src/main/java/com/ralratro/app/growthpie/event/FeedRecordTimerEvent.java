/*
 * Immutable holder for one long time value, set at construction.
 */
package com.ralratro.app.growthpie.event;

//吸奶定时器
public class FeedRecordTimerEvent {
    private long time = 0L;

    public FeedRecordTimerEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}

/*
 * Immutable holder for one int count; the constructor always overwrites the zero initializer.
 */
package com.ralratro.app.growthpie.event;

/**
 * @ Description: 修改未读消息数
 */
public class MessageCountEvent {
    private int msgCount = 0;

    public MessageCountEvent(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getMsgCount() {
        return msgCount;
    }
}

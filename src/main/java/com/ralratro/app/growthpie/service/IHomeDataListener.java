package com.ralratro.app.growthpie.service;

/**
 * Generic listener; the runtime class of message depends on type, so receivers cast it per type.
 */
public interface IHomeDataListener {

    /**
     * 消息事件
     *
     * @param type    消息事件类型
     * @param message 具体参数
     */
    void onReceive(int type, Object message);

}

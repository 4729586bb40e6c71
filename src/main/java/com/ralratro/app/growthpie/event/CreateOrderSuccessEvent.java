/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.ralratro.app.growthpie.event;

/**
 * @ Description: 生成订单成功
 */
public class CreateOrderSuccessEvent {

    public CreateOrderSuccessEvent() {
    }
}

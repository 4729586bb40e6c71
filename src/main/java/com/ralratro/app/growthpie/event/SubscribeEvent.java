package com.ralratro.app.growthpie.event;

//订阅消息
public class SubscribeEvent {
}

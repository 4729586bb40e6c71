package com.ralratro.app.growthpie.event;

//停止喂养记录定时器
public class FeedRecordTimerStopEvent {
}

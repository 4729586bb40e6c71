package com.ralratro.app.growthpie.event;

//结束喂养记录
public class FeedRecordCloseFragmentEvent {
}

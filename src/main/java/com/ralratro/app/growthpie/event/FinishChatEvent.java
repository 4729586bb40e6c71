package com.ralratro.app.growthpie.event;

//结束聊天页面
public class FinishChatEvent {
}

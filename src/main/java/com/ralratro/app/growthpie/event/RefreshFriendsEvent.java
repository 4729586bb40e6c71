package com.ralratro.app.growthpie.event;

//刷新好友数据
public class RefreshFriendsEvent {
}

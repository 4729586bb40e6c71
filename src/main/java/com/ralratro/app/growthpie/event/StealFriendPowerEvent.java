package com.ralratro.app.growthpie.event;

//偷取好友能量
public class StealFriendPowerEvent {
}

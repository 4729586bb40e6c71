package com.ralratro.app.growthpie.event;

//初始化SDK
public class InitSdkEvent {
}

package com.ralratro.app.growthpie.event;

//返回课程学习刷新任务列表
public class RefreshTaskEvent {

}

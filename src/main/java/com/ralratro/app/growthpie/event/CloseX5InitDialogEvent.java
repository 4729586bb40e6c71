package com.ralratro.app.growthpie.event;

//关闭初始化x5弹窗
public class CloseX5InitDialogEvent {
}

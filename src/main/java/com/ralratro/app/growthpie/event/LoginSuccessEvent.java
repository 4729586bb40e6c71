package com.ralratro.app.growthpie.event;

//登录成功
public class LoginSuccessEvent {
}

package com.ralratro.app.growthpie.event;

//顾问工作计划点击进入顾问团队
public class OpenAdviserTeamEvent {
}

package com.ralratro.app.growthpie.event;

//学校动态评论成功
public class SchoolActiveCommentEvent {
}

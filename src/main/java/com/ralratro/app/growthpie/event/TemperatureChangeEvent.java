package com.ralratro.app.growthpie.event;

//体温变化
public class TemperatureChangeEvent {
}

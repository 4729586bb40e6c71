/*
 * Immutable event carrying a date and time as five separate ints. No range or calendar check is
 * made, so sender and receiver must agree on details such as whether month starts at 0 or 1.
 */
package com.ralratro.app.growthpie.event;

//便便记录时间变化
public class PotbelliedSwapTimeEvent {

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    public PotbelliedSwapTimeEvent(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}

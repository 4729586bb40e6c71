/*
 * Mutable event where the sender sets only the values that changed. Receivers should treat a null
 * age, and signInDays or level still at -1, as "leave unchanged" rather than as real values.
 */
package com.ralratro.app.growthpie.event;

//刷新我的页面信息，-1 表示未设置
public class RefreshMineInfoEvent {

    private String age;
    private int signInDays = -1;
    private int level = -1;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSignInDays() {
        return signInDays;
    }

    public void setSignInDays(int signInDays) {
        this.signInDays = signInDays;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}

/*
 * Immutable pair of an int modifyType code and a string value; both are fixed at construction and
 * read through getters.
 */
package com.ralratro.app.growthpie.event;

//更新个人信息
public class ModifyPersonalInfoEvent {
    private int modifyType;//1：头像，2：昵称，3：性别
    private String value;

    public ModifyPersonalInfoEvent(int modifyType, String value) {
        this.modifyType = modifyType;
        this.value = value;
    }

    public int getModifyType() {
        return modifyType;
    }

    public String getValue() {
        return value;
    }
}

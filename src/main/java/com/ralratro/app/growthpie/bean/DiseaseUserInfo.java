/*
 * Read-only record of the person details shown with a disease archive: names, phone, address, and
 * several flag, time and confirmation values. Every value is kept as a String, so callers compare
 * text rather than numbers or booleans.
 */
package com.ralratro.app.growthpie.bean;

public class DiseaseUserInfo {

    private String studentName;
    private String sex;
    /**
     * age is a String, so any arithmetic needs parsing by the caller, which must handle null or
     * non-numeric text.
     */
    private String age;
    private String parentName;
    private String parentPhone;
    private String address;
    /**
     * isGenetic and isAllergy are Strings, and their accessors are getIsGenetic and getIsAllergy,
     * not boolean-style isX methods.
     */
    private String isGenetic;
    private String isAllergy;
    private String applyTime;
    private String familyConfirm;
    private String hospitalConfirm;
    private String visitConfirm;

    public String getStudentName() {
        return studentName;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getIsGenetic() {
        return isGenetic;
    }

    public String getIsAllergy() {
        return isAllergy;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getFamilyConfirm() {
        return familyConfirm;
    }

    public String getHospitalConfirm() {
        return hospitalConfirm;
    }

    public String getVisitConfirm() {
        return visitConfirm;
    }
}

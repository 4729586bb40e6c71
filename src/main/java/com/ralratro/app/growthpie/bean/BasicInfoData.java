/*
 * Builds one basic-info record: every field is written through a setter and none can be read back
 * through this class, so it works as a form filled before being handed elsewhere. Int fields
 * default to 0 until set and text fields to null.
 */
package com.ralratro.app.growthpie.bean;

public class BasicInfoData {

    /**
     * Type and the ids sit alongside the answers; this class assigns none of them itself, so a
     * caller must set each one it needs.
     */
    private int type;
    private int userId;
    private int studentId;
    private int schoolType;
    private int childEyeDisease;
    private int fatherEyeDisease;
    private int motherEyeDisease;
    private int prematureBirth;
    private int spontaneousLabor;
    /**
     * Each of the three histories is an int paired with a text field; setting the int does not
     * touch the text, so keeping the pair consistent is up to the caller.
     */
    private int medicationHistory;
    private String medicationHistoryText;
    private int surgicalHistory;
    private String surgicalHistoryText;
    private int currentDiseaseHistory;
    private String currentDiseaseHistoryText;

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setSchoolType(int schoolType) {
        this.schoolType = schoolType;
    }

    public void setChildEyeDisease(int childEyeDisease) {
        this.childEyeDisease = childEyeDisease;
    }

    public void setFatherEyeDisease(int fatherEyeDisease) {
        this.fatherEyeDisease = fatherEyeDisease;
    }

    public void setMotherEyeDisease(int motherEyeDisease) {
        this.motherEyeDisease = motherEyeDisease;
    }

    public void setPrematureBirth(int prematureBirth) {
        this.prematureBirth = prematureBirth;
    }

    public void setSpontaneousLabor(int spontaneousLabor) {
        this.spontaneousLabor = spontaneousLabor;
    }

    public void setMedicationHistory(int medicationHistory) {
        this.medicationHistory = medicationHistory;
    }

    public void setMedicationHistoryText(String medicationHistoryText) {
        this.medicationHistoryText = medicationHistoryText;
    }

    public void setSurgicalHistory(int surgicalHistory) {
        this.surgicalHistory = surgicalHistory;
    }

    public void setSurgicalHistoryText(String surgicalHistoryText) {
        this.surgicalHistoryText = surgicalHistoryText;
    }

    public void setCurrentDiseaseHistory(int currentDiseaseHistory) {
        this.currentDiseaseHistory = currentDiseaseHistory;
    }

    public void setCurrentDiseaseHistoryText(String currentDiseaseHistoryText) {
        this.currentDiseaseHistoryText = currentDiseaseHistoryText;
    }
}

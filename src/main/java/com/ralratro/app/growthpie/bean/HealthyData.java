/*
 * Holds a subject name, a total score and a health status as strings; the score is text, so any
 * numeric use needs parsing elsewhere, and unset fields are null.
 */
package com.ralratro.app.growthpie.bean;

public class HealthyData {
    private String subjectName;
    private String totalScore;
    private String healthStatus;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }
}

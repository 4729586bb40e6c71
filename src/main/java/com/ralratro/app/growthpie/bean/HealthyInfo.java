/*
 * Holds a subject's total score and health status plus a message, all as strings stored and
 * returned unchanged; the score is not parsed here, and unset fields stay null.
 */
package com.ralratro.app.growthpie.bean;

public class HealthyInfo {
    private String subjectTotalScore;
    private String subjectHealthStatus;
    private String message;

    public String getSubjectTotalScore() {
        return subjectTotalScore;
    }

    public void setSubjectTotalScore(String subjectTotalScore) {
        this.subjectTotalScore = subjectTotalScore;
    }

    public String getSubjectHealthStatus() {
        return subjectHealthStatus;
    }

    public void setSubjectHealthStatus(String subjectHealthStatus) {
        this.subjectHealthStatus = subjectHealthStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

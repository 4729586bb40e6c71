/*
 * Plain holder for one record's chief complaint, diagnosis and advice texts, with getters and no
 * setters.
 */
package com.ralratro.app.growthpie.bean;

public class HospitalService {

    private String chiefComplaint;
    private String diagnosis;
    private String advice;

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getAdvice() {
        return advice;
    }
}

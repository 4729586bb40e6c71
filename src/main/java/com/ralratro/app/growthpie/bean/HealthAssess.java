/*
 * Holds four free-text strings for a health screening (method, symptoms, result and guidance),
 * each stored and returned as given and null by default.
 */
package com.ralratro.app.growthpie.bean;

/**
 * No field depends on another, and any of them may be left null.
 */
public class HealthAssess {
    //筛查方法
    private String screenMethods;
    //症状表现
    private String symptomManifestations;
    //筛查结果
    private String screenResult;
    //指导策略
    private String guidance;

    public String getScreenMethods() {
        return screenMethods;
    }

    public void setScreenMethods(String screenMethods) {
        this.screenMethods = screenMethods;
    }

    public String getSymptomManifestations() {
        return symptomManifestations;
    }

    public void setSymptomManifestations(String symptomManifestations) {
        this.symptomManifestations = symptomManifestations;
    }

    public String getScreenResult() {
        return screenResult;
    }

    public void setScreenResult(String screenResult) {
        this.screenResult = screenResult;
    }

    public String getGuidance() {
        return guidance;
    }

    public void setGuidance(String guidance) {
        this.guidance = guidance;
    }
}

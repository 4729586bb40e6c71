/*
 * Carries five text results of one assessment (method, symptoms, results, abnormal analysis and
 * referral opinions) as strings with getters only; nothing in the class assigns them, so each
 * stays null until written from outside.
 */
package com.ralratro.app.growthpie.bean;

public class AssessService {

    private String evaluationMethod;
    private String healthSymptomManifestations;
    private String evaluationResults;
    private String abnormalAnalysis;
    private String referralOpinions;

    public String getEvaluationMethod() {
        return evaluationMethod;
    }

    public String getHealthSymptomManifestations() {
        return healthSymptomManifestations;
    }

    public String getEvaluationResults() {
        return evaluationResults;
    }

    public String getAbnormalAnalysis() {
        return abnormalAnalysis;
    }

    public String getReferralOpinions() {
        return referralOpinions;
    }
}

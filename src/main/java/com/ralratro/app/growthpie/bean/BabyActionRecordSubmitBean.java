/*
 * Collects the ids for one action answer: the constructor takes the action and answer ids, and the
 * parent and student ids are added later by setters.
 */
package com.ralratro.app.growthpie.bean;

public class BabyActionRecordSubmitBean {

    private int baby_action_id;
    private int answer_id;
    /**
     * Write-only, since no getter exists; it stays 0 until setParent_id is called, and student_id
     * behaves the same way.
     */
    private int parent_id;
    private int student_id;

    public BabyActionRecordSubmitBean(int baby_action_id, int answer_id) {
        this.baby_action_id = baby_action_id;
        this.answer_id = answer_id;
    }

    public int getBaby_action_id() {
        return baby_action_id;
    }

    public void setBaby_action_id(int baby_action_id) {
        this.baby_action_id = baby_action_id;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }
}

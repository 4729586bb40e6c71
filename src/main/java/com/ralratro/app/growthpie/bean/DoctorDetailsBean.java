/*
 * Holds a doctor-detail result as a status code, a message and one nested DataBean, all set and
 * read through plain getters and setters with no checks or derived values. Unset fields keep Java
 * defaults: 0 for ints, false for the boolean, and null for strings, lists and nested objects.
 * Callers must therefore test for null before walking data or any of its lists.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * Outer envelope; getData() returns the stored DataBean itself, so edits made through it change
 * this bean.
 */
public class DoctorDetailsBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Doctor record with scheduling counts, fee text, reviews and several attached info objects;
     * every accessor stores or returns the value exactly as given.
     */
    public static class DataBean {

        private int id;
        private String name;
        private String job;
        private String hospital_title;
        private String avator;
        private int person_num;
        private String introduce;
        /**
         * Flag-like values such as is_auth, work_status and status are kept as raw ints; this
         * class attaches no meaning to their values.
         */
        private int is_auth;
        private String worktime;
        private int appoint_id;
        /**
         * total, remain and appointed are stored independently, and nothing here keeps remain
         * equal to total minus appointed, so whoever sets them must supply consistent numbers.
         */
        private int total;
        private int remain;
        private int appointed;
        private int work_status;
        private int status;
        private List<SymptomBean> symptom;
        /**
         * Reviews reuse ExpertCommentBean.DataBean as their element type, so any change to that
         * nested class changes what this list holds.
         */
        private List<ExpertCommentBean.DataBean> evaluation;
        private String place;
        private String room;
        /**
         * The fee is kept as text; no number is parsed or formatted here.
         */
        private String charge;
        private int summaryId;
        /**
         * This msg is separate from the outer bean's msg; setting one leaves the other unchanged.
         */
        private String msg;
        private FreeCardCouponInfo freeCardCouponInfo;
        /**
         * The field keeps the "is" prefix while its accessors are isCollectionDoctor() and
         * setCollectionDoctor(). Under JavaBeans naming the property is therefore
         * collectionDoctor, so anything matching by field name sees a different name from anything
         * matching by accessor.
         */
        private boolean isCollectionDoctor;
        private Jiguang jiguangMedical;
        private CardInfo cardInfo;
        private MedicalDiscountInfo medicalDiscountInfo;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public FreeCardCouponInfo getFreeCardCouponInfo() {
            return freeCardCouponInfo;
        }

        public void setFreeCardCouponInfo(FreeCardCouponInfo freeCardCouponInfo) {
            this.freeCardCouponInfo = freeCardCouponInfo;
        }

        public MedicalDiscountInfo getMedicalDiscountInfo() {
            return medicalDiscountInfo;
        }

        public void setMedicalDiscountInfo(MedicalDiscountInfo medicalDiscountInfo) {
            this.medicalDiscountInfo = medicalDiscountInfo;
        }

        public CardInfo getCardInfo() {
            return cardInfo;
        }

        public void setCardInfo(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        public boolean isCollectionDoctor() {
            return isCollectionDoctor;
        }

        public void setCollectionDoctor(boolean collectionDoctor) {
            isCollectionDoctor = collectionDoctor;
        }

        public Jiguang getJiguangMedical() {
            return jiguangMedical;
        }

        public void setJiguangMedical(Jiguang jiguangMedical) {
            this.jiguangMedical = jiguangMedical;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public int getSummaryId() {
            return summaryId;
        }

        public void setSummaryId(int summaryId) {
            this.summaryId = summaryId;
        }

        /**
         * Accessor names keep the underscores of the fields, for example getHospital_title, so the
         * property names match the field names rather than camel case.
         */
        public String getHospital_title() {
            return hospital_title;
        }

        public void setHospital_title(String hospital_title) {
            this.hospital_title = hospital_title;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public int getPerson_num() {
            return person_num;
        }

        public void setPerson_num(int person_num) {
            this.person_num = person_num;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(int is_auth) {
            this.is_auth = is_auth;
        }

        public String getWorktime() {
            return worktime;
        }

        public void setWorktime(String worktime) {
            this.worktime = worktime;
        }

        public int getAppoint_id() {
            return appoint_id;
        }

        public void setAppoint_id(int appoint_id) {
            this.appoint_id = appoint_id;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getRemain() {
            return remain;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public int getAppointed() {
            return appointed;
        }

        public void setAppointed(int appointed) {
            this.appointed = appointed;
        }

        public int getWork_status() {
            return work_status;
        }

        public void setWork_status(int work_status) {
            this.work_status = work_status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the stored list itself, or null; no copy is made, so adding to or clearing the
         * result changes this bean.
         */
        public List<SymptomBean> getSymptom() {
            return symptom;
        }

        public void setSymptom(List<SymptomBean> symptom) {
            this.symptom = symptom;
        }

        public List<ExpertCommentBean.DataBean> getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(List<ExpertCommentBean.DataBean> evaluation) {
            this.evaluation = evaluation;
        }

        /**
         * Wraps one symptom string per list element; an empty string or null is kept as given.
         */
        public static class SymptomBean {
            private String symptom;

            public String getSymptom() {
                return symptom;
            }

            public void setSymptom(String symptom) {
                this.symptom = symptom;
            }
        }
    }
}

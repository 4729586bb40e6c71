/*
 * Holds one contract record inside a status envelope: code, msg and a nested DataBean with
 * student, guardian, contract, course, payment and signature details. Every member is a plain
 * field with a getter and a setter that store and return values as given, with no parsing,
 * conversion or checks. Every price field and membershipFee is a String, as are date fields such
 * as startDate, so arithmetic or date comparison needs parsing first. Unset int fields read 0 and
 * unset reference fields read null, so 0 cannot be told apart from a missing value.
 */
package com.ralratro.app.growthpie.bean;

public class MyContractDetailsBean {

    /**
     * code and msg are stored beside data; data stays null until setData is called, so callers
     * must check it before reading any contract field.
     */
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
     * Static nested class, so it is created without an outer MyContractDetailsBean; a fresh
     * instance has every String and Object field null and every int field 0 until its setter runs.
     */
    public static class DataBean {

        /**
         * Student details come first: studentName, birthday as a String and sex as an int code,
         * followed by the guardian's name, phone and address.
         */
        private String studentName;
        private String birthday;
        private int sex;
        private String parentName;
        private String parentPhone;
        private String address;
        /**
         * A second name and telephone pair kept apart from parentName and parentPhone; nothing
         * here requires the two pairs to differ.
         */
        private String deliverParentName;
        private String deliverParentTelephone;
        /**
         * isGenetic and isAllergy are ints, not booleans, so any code value is stored unchanged
         * and an unset flag reads 0.
         */
        private int isGenetic;
        private int isAllergy;
        /**
         * card and scholarship are free Strings with no format check.
         */
        private String card;
        private String scholarship;
        /**
         * studentId and contractId are ints, while contractNumber is a separate String, so it can
         * keep letters or leading zeros that an int would lose.
         */
        private int studentId;
        /**
         * studentContractType, contractType, payType and contractCourseType are int codes; none is
         * checked against a set of allowed values here.
         */
        private int studentContractType;
        private String contractNumber;
        private int contractId;
        private int contractType;
        /**
         * payType is an int, but forecastPayType and debtPayType are Strings, so code that
         * compares pay types across these fields must convert one side.
         */
        private int payType;
        /**
         * startDate and endDate are Strings; the bean neither parses them nor checks that the
         * start comes before the end.
         */
        private String startDate;
        private String endDate;
        /**
         * totalCourseCount and temporaryMemberCourseCount are ints that take any value, including
         * negative ones, since the setters do not check.
         */
        private int totalCourseCount;
        private int contractCourseType;
        /**
         * Amounts are Strings and must be parsed before any sum: joining "100" and "50" with +
         * gives "10050", not 150, and BigDecimal keeps decimal amounts exact.
         */
        private String administrativeExpensesPrice;
        private String temporaryClassPrice;
        private int temporaryMemberCourseCount;
        private String cookClassPrice;
        /**
         * forecastDepositPrice is followed by its pay type, date and payee, all Strings stored as
         * given.
         */
        private String forecastDepositPrice;
        private String forecastPayType;
        private String forecastPayDate;
        private String forecastPayee;
        /**
         * The debt group follows the same pattern as the forecast group, except that its last
         * field, debtPayeeodeCi, is typed Object.
         */
        private String debtPrice;
        private String debtPayType;
        private String debtPayDate;
        /**
         * Typed Object, so it accepts any value or null, and callers must test its runtime type
         * before casting.
         */
        private Object debtPayeeodeCi;
        /**
         * Three signature fields, one each for director, consultant and parent, all Strings with
         * no check on content.
         */
        private String directorSign;
        private String consultantSign;
        private String parentSign;
        private String remark;
        /**
         * payClientType and payTime are ints, while createTime and updateTime are Strings, so the
         * two kinds of time value need different handling.
         */
        private int payClientType;
        private int payTime;
        private String createTime;
        private String updateTime;
        /**
         * The bean keeps no relation among totalPrice, discountPrice and realPayPrice: each is
         * stored as given, so a total minus a discount must be computed and checked by the caller.
         */
        private String totalPrice;
        private String discountPrice;
        private String realPayPrice;
        private String membershipFee;
        private String price;
        /**
         * dutyText, payText and companyName are blocks of text held as given.
         */
        private String dutyText;
        private String payText;
        private String companyName;

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getParentPhone() {
            return parentPhone;
        }

        public void setParentPhone(String parentPhone) {
            this.parentPhone = parentPhone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDeliverParentName() {
            return deliverParentName;
        }

        public void setDeliverParentName(String deliverParentName) {
            this.deliverParentName = deliverParentName;
        }

        public String getDeliverParentTelephone() {
            return deliverParentTelephone;
        }

        public void setDeliverParentTelephone(String deliverParentTelephone) {
            this.deliverParentTelephone = deliverParentTelephone;
        }

        public int getIsGenetic() {
            return isGenetic;
        }

        public void setIsGenetic(int isGenetic) {
            this.isGenetic = isGenetic;
        }

        public int getIsAllergy() {
            return isAllergy;
        }

        public void setIsAllergy(int isAllergy) {
            this.isAllergy = isAllergy;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public String getScholarship() {
            return scholarship;
        }

        public void setScholarship(String scholarship) {
            this.scholarship = scholarship;
        }

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public int getStudentContractType() {
            return studentContractType;
        }

        public void setStudentContractType(int studentContractType) {
            this.studentContractType = studentContractType;
        }

        public String getContractNumber() {
            return contractNumber;
        }

        public void setContractNumber(String contractNumber) {
            this.contractNumber = contractNumber;
        }

        public int getContractId() {
            return contractId;
        }

        public void setContractId(int contractId) {
            this.contractId = contractId;
        }

        public int getContractType() {
            return contractType;
        }

        public void setContractType(int contractType) {
            this.contractType = contractType;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public int getTotalCourseCount() {
            return totalCourseCount;
        }

        public void setTotalCourseCount(int totalCourseCount) {
            this.totalCourseCount = totalCourseCount;
        }

        public int getContractCourseType() {
            return contractCourseType;
        }

        public void setContractCourseType(int contractCourseType) {
            this.contractCourseType = contractCourseType;
        }

        public String getAdministrativeExpensesPrice() {
            return administrativeExpensesPrice;
        }

        public void setAdministrativeExpensesPrice(String administrativeExpensesPrice) {
            this.administrativeExpensesPrice = administrativeExpensesPrice;
        }

        public String getTemporaryClassPrice() {
            return temporaryClassPrice;
        }

        public void setTemporaryClassPrice(String temporaryClassPrice) {
            this.temporaryClassPrice = temporaryClassPrice;
        }

        public int getTemporaryMemberCourseCount() {
            return temporaryMemberCourseCount;
        }

        public void setTemporaryMemberCourseCount(int temporaryMemberCourseCount) {
            this.temporaryMemberCourseCount = temporaryMemberCourseCount;
        }

        public String getCookClassPrice() {
            return cookClassPrice;
        }

        public void setCookClassPrice(String cookClassPrice) {
            this.cookClassPrice = cookClassPrice;
        }

        public String getForecastDepositPrice() {
            return forecastDepositPrice;
        }

        public void setForecastDepositPrice(String forecastDepositPrice) {
            this.forecastDepositPrice = forecastDepositPrice;
        }

        public String getForecastPayType() {
            return forecastPayType;
        }

        public void setForecastPayType(String forecastPayType) {
            this.forecastPayType = forecastPayType;
        }

        public String getForecastPayDate() {
            return forecastPayDate;
        }

        public void setForecastPayDate(String forecastPayDate) {
            this.forecastPayDate = forecastPayDate;
        }

        public String getForecastPayee() {
            return forecastPayee;
        }

        public void setForecastPayee(String forecastPayee) {
            this.forecastPayee = forecastPayee;
        }

        public String getDebtPrice() {
            return debtPrice;
        }

        public void setDebtPrice(String debtPrice) {
            this.debtPrice = debtPrice;
        }

        public String getDebtPayType() {
            return debtPayType;
        }

        public void setDebtPayType(String debtPayType) {
            this.debtPayType = debtPayType;
        }

        public String getDebtPayDate() {
            return debtPayDate;
        }

        public void setDebtPayDate(String debtPayDate) {
            this.debtPayDate = debtPayDate;
        }

        /**
         * Returns the stored Object unchanged; casting it to a type it does not have throws
         * ClassCastException.
         */
        public Object getDebtPayeeodeCi() {
            return debtPayeeodeCi;
        }

        public void setDebtPayeeodeCi(Object debtPayeeodeCi) {
            this.debtPayeeodeCi = debtPayeeodeCi;
        }

        public String getDirectorSign() {
            return directorSign;
        }

        public void setDirectorSign(String directorSign) {
            this.directorSign = directorSign;
        }

        public String getConsultantSign() {
            return consultantSign;
        }

        public void setConsultantSign(String consultantSign) {
            this.consultantSign = consultantSign;
        }

        public String getParentSign() {
            return parentSign;
        }

        public void setParentSign(String parentSign) {
            this.parentSign = parentSign;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getPayClientType() {
            return payClientType;
        }

        public void setPayClientType(int payClientType) {
            this.payClientType = payClientType;
        }

        /**
         * Returns 0 both when payTime was never set and when 0 was stored.
         */
        public int getPayTime() {
            return payTime;
        }

        public void setPayTime(int payTime) {
            this.payTime = payTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getRealPayPrice() {
            return realPayPrice;
        }

        public void setRealPayPrice(String realPayPrice) {
            this.realPayPrice = realPayPrice;
        }

        public String getMembershipFee() {
            return membershipFee;
        }

        public void setMembershipFee(String membershipFee) {
            this.membershipFee = membershipFee;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDutyText() {
            return dutyText;
        }

        public void setDutyText(String dutyText) {
            this.dutyText = dutyText;
        }

        public String getPayText() {
            return payText;
        }

        public void setPayText(String payText) {
            this.payText = payText;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}

/*
 * Stand-in for the app's own backend: a baby's health records — growth measurements
 * (api/development/*), temperatures (api/temperature/*), medicine taken (api/medicinal/*) and
 * discomfort (api/uncomfortable/*). Each record belongs to a baby of the caller's family; the
 * history screens ask which days of a year have records and the records of one day, and the growth
 * curves are computed from the stored measurements. Symptom types and dose units come from
 * catalogue.json ("uncomfortableSymptoms", "doseUnits").
 */
package com.ralratro.app.server;

import static com.ralratro.app.server.ApiServer.BAD_REQUEST;
import static com.ralratro.app.server.ApiServer.FORBIDDEN;
import static com.ralratro.app.server.ApiServer.NOT_FOUND;
import static com.ralratro.app.server.ApiServer.fail;
import static com.ralratro.app.server.ApiServer.obj;
import static com.ralratro.app.server.ApiServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralratro.app.server.AccountApi.Baby;
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class HealthApi {

    /** the kinds of record, named as their endpoints are */
    public static final String GROWTH = "development";
    public static final String TEMPERATURE = "temperature";
    public static final String MEDICINE = "medicinal";
    public static final String DISCOMFORT = "uncomfortable";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter RECORD_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]");

    /** one record of a baby; the fields of its kind are set */
    public static final class Record {
        public final int id;
        public final String kind;
        public final Baby baby;
        public LocalDateTime time;
        public String describe = "";
        public List<Integer> images = new ArrayList<>();
        /** growth, in cm / kg as typed */
        public String height, weight, headCircumference, bmi;
        /** ℃ */
        public double temperature;
        public String medicinalName;
        public int maxAmount;
        public double minAmount;
        /** 1-based index into the catalogue's doseUnits */
        public int doseType;
        /** ids of the catalogue's uncomfortableSymptoms */
        public List<Integer> symptoms = new ArrayList<>();

        Record(int id, String kind, Baby baby) {
            this.id = id;
            this.kind = kind;
            this.baby = baby;
        }
    }

    private final ApiServer server;
    private final Map<Integer, Record> records = new LinkedHashMap<>();
    private final Map<Integer, String> symptomNames = new LinkedHashMap<>();
    private final List<String> doseUnits = new ArrayList<>();
    private int nextId = 1;

    HealthApi(ApiServer server) {
        this.server = server;
        for (JsonElement element : server.catalogue.getAsJsonArray("uncomfortableSymptoms")) {
            JsonObject symptom = element.getAsJsonObject();
            symptomNames.put(symptom.get("categoryId").getAsInt(), symptom.get("categoryName").getAsString());
        }
        for (JsonElement element : server.catalogue.getAsJsonArray("doseUnits")) {
            doseUnits.add(element.getAsString());
        }
        server.route("api/development/addRecord", true, call -> saveGrowth(call, null));
        server.route("api/development/editMeasurement", true,
                call -> saveGrowth(call, own(call, GROWTH, "developmentId", "修改")));
        server.route("api/development/delMeasurement", true, call -> delete(call, GROWTH, "developmentId"));
        server.route("api/development/isShow", true, call -> days(call, GROWTH));
        server.route("api/development/indexMeasurement", true, call -> dayList(call, GROWTH, "studentBrithday"));
        server.route("api/development/chartMeasurement", true, this::chart);
        server.route("api/temperature/addMeasurement", true, call -> saveTemperature(call, null));
        server.route("api/temperature/editMeasurement", true,
                call -> saveTemperature(call, own(call, TEMPERATURE, "temperatureId", "修改")));
        server.route("api/temperature/delMeasurement", true, call -> delete(call, TEMPERATURE, "temperatureId"));
        server.route("api/temperature/isShow", true, call -> days(call, TEMPERATURE));
        server.route("api/temperature/indexMeasurement", true, call -> dayList(call, TEMPERATURE, "studentBrithday"));
        server.route("api/medicinal/addMedicinal", true, this::saveMedicine);
        server.route("api/medicinal/deleteRecord", true, call -> delete(call, MEDICINE, "id"));
        server.route("api/medicinal/getRecordDay", true, call -> days(call, MEDICINE));
        server.route("api/medicinal/getDataList", true, call -> dayList(call, MEDICINE, "dateAge"));
        server.route("api/uncomfortable/uncomfortableType", true, this::symptomTypes);
        server.route("api/uncomfortable/addRecord", true, this::saveDiscomfort);
        server.route("api/uncomfortable/getRecordDay", true, call -> days(call, DISCOMFORT));
        server.route("api/uncomfortable/getDataList", true, call -> dayList(call, DISCOMFORT, "dateAge"));
    }

    // ---- for tests: the state, read and set up as the endpoints do ----

    /** the baby's records of this kind, oldest first */
    public List<Record> records(String kind, Baby baby) {
        synchronized (server) {
            return of(kind, baby);
        }
    }

    /** a new record of this kind at the time ("yyyy-MM-dd HH:mm"); the caller sets its fields */
    public Record add(String kind, Baby baby, String time) {
        synchronized (server) {
            Record record = new Record(nextId++, kind, baby);
            record.time = LocalDateTime.parse(time, RECORD_TIME);
            records.put(record.id, record);
            return record;
        }
    }

    // ---- checks ----

    /** the baby studentId names, if it belongs to the caller's family */
    private Baby baby(Call call) {
        Integer id = call.number("studentId");
        if (id == null) {
            throw fail(BAD_REQUEST, "请选择宝宝");
        }
        Baby baby = server.accounts.familyBaby(call.user.family, id);
        if (baby != null) {
            return baby;
        }
        throw fail(FORBIDDEN, "宝宝不存在或不是您家的宝宝");
    }

    /** the record of this kind the field names, if its baby belongs to the caller's family */
    private Record own(Call call, String kind, String field, String action) {
        Integer id = call.number(field);
        Record record = id == null ? null : records.get(id);
        if (record == null || !record.kind.equals(kind)) {
            throw fail(NOT_FOUND, "记录不存在");
        }
        if (record.baby.family != call.user.family) {
            throw fail(FORBIDDEN, "不能" + action + "别人家的记录");
        }
        return record;
    }

    private static LocalDateTime recordTime(Call call) {
        String text = call.required("recordTime", "请选择记录时间");
        LocalDateTime time;
        try {
            time = LocalDateTime.parse(text, RECORD_TIME);
        } catch (DateTimeParseException e) {
            throw fail(BAD_REQUEST, "记录时间格式不正确");
        }
        if (time.toLocalDate().isAfter(LocalDate.now())) {
            throw fail(BAD_REQUEST, "记录时间不能晚于今天");
        }
        return time;
    }

    private static LocalDate date(Call call) {
        String text = call.required("date", "请选择日期");
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw fail(BAD_REQUEST, "日期格式不正确");
        }
    }

    /** a number in (0, max], as typed */
    private static String measure(Call call, String field, String label, double max) {
        String text = call.required(field, "请输入" + label);
        try {
            double value = Double.parseDouble(text);
            if (value > 0 && value <= max) {
                return text;
            }
        } catch (NumberFormatException e) {
            // falls through to the error below
        }
        throw fail(BAD_REQUEST, label + "数值不正确");
    }

    /** the comma-separated upload ids of the images field (may be empty) */
    private List<Integer> images(Call call) {
        List<Integer> ids = new ArrayList<>();
        String text = call.text("images");
        if (text == null) {
            return ids;
        }
        for (String part : text.split(",")) {
            try {
                int id = Integer.parseInt(part.trim());
                if (server.upload(id) != null) {
                    ids.add(id);
                    continue;
                }
            } catch (NumberFormatException e) {
                // falls through to the error below
            }
            throw fail(BAD_REQUEST, "图片不存在，请重新上传");
        }
        return ids;
    }

    private Record create(String kind, Baby baby) {
        Record record = new Record(nextId++, kind, baby);
        records.put(record.id, record);
        return record;
    }

    /** the reply of an add (SignInSuccessBean.DataBean): health records earn no cultivation value */
    private static Reply added(Call call, String msg) {
        return ok(msg, obj("cultivationValue", 0, "energy", call.user.energy));
    }

    // ---- adding, editing, deleting ----

    /**
     * the record to save, a new one of this kind for the baby when none is edited, with the call's time, note and
     * pictures; called after the kind's own checks, so that a refused call makes no record
     */
    private Record filled(Call call, Record record, String kind, Baby baby) {
        LocalDateTime time = recordTime(call);
        List<Integer> images = images(call);
        if (record == null) {
            record = create(kind, baby);
        }
        record.time = time;
        record.describe = call.form.getOrDefault("describe", "").trim();
        record.images = images;
        return record;
    }

    private Reply saveGrowth(Call call, Record record) {
        Baby baby = record == null ? baby(call) : record.baby;
        String height = measure(call, "height", "身高", 250);
        String weight = measure(call, "weight", "体重", 200);
        String head = measure(call, "headCircumference", "头围", 100);
        String bmi = measure(call, "bmi", "BMI", 100);
        boolean adding = record == null;
        record = filled(call, record, GROWTH, baby);
        record.height = height;
        record.weight = weight;
        record.headCircumference = head;
        record.bmi = bmi;
        return adding ? added(call, "记录成功") : ok("修改成功", null);
    }

    private Reply saveTemperature(Call call, Record record) {
        Baby baby = record == null ? baby(call) : record.baby;
        String text = call.required("temperature", "请输入体温");
        double temperature;
        try {
            temperature = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            temperature = 0;
        }
        if (temperature < 34 || temperature > 43) {
            throw fail(BAD_REQUEST, "请输入正确的体温（34-43℃）");
        }
        boolean adding = record == null;
        record = filled(call, record, TEMPERATURE, baby);
        record.temperature = temperature;
        return adding ? added(call, "记录成功") : ok("修改成功", null);
    }

    /** adds a record, or edits the one id names */
    private Reply saveMedicine(Call call) {
        Record record = call.text("id") == null ? null : own(call, MEDICINE, "id", "修改");
        Baby baby = record == null ? baby(call) : record.baby;
        String name = call.required("medicinalName", "请输入药物名称");
        int max = call.number("maxAmount", 0);
        double min;
        try {
            min = Double.parseDouble(call.required("minAmount", "请选择用药剂量"));
        } catch (NumberFormatException e) {
            min = -1;
        }
        if (max < 1 || max > 200 || min < 0 || min >= 1) {
            throw fail(BAD_REQUEST, "用药剂量不正确");
        }
        int doseType = call.number("doseType", 0);
        if (doseType < 1 || doseType > doseUnits.size()) {
            throw fail(BAD_REQUEST, "请选择剂量单位");
        }
        boolean adding = record == null;
        record = filled(call, record, MEDICINE, baby);
        record.medicinalName = name;
        record.maxAmount = max;
        record.minAmount = min;
        record.doseType = doseType;
        return adding ? added(call, "记录成功") : added(call, "修改成功");
    }

    /** adds a record, or edits the one recordId names */
    private Reply saveDiscomfort(Call call) {
        Record record = call.text("recordId") == null ? null : own(call, DISCOMFORT, "recordId", "修改");
        Baby baby = record == null ? baby(call) : record.baby;
        String text = call.required("symptomId", "请选择不适症状");
        List<Integer> symptoms = new ArrayList<>();
        for (String part : text.split(",")) {
            Integer id = null;
            try {
                id = Integer.valueOf(part.trim());
            } catch (NumberFormatException e) {
                // refused below
            }
            if (id == null || !symptomNames.containsKey(id)) {
                throw fail(BAD_REQUEST, "不适症状不存在");
            }
            if (!symptoms.contains(id)) {
                symptoms.add(id);
            }
        }
        boolean adding = record == null;
        record = filled(call, record, DISCOMFORT, baby);
        record.symptoms = symptoms;
        return added(call, adding ? "记录成功" : "修改成功");
    }

    private Reply delete(Call call, String kind, String field) {
        Record record = own(call, kind, field, "删除");
        records.remove(record.id);
        return ok("删除成功", null);
    }

    // ---- history ----

    private List<Record> of(String kind, Baby baby) {
        List<Record> list = new ArrayList<>();
        for (Record record : records.values()) {
            if (record.kind.equals(kind) && record.baby == baby) {
                list.add(record);
            }
        }
        list.sort(Comparator.comparing((Record r) -> r.time).thenComparingInt(r -> r.id));
        return list;
    }

    /** the days ("yyyy-MM-dd") of date's year on which the baby has records of this kind */
    private Reply days(Call call, String kind) {
        Baby baby = baby(call);
        int year = date(call).getYear();
        TreeSet<String> days = new TreeSet<>();
        for (Record record : of(kind, baby)) {
            if (record.time.getYear() == year) {
                days.add(record.time.toLocalDate().toString());
            }
        }
        return ok("获取成功", new ArrayList<>(days));
    }

    /** the baby's age on that day and its records of this kind on that day */
    private Reply dayList(Call call, String kind, String ageField) {
        Baby baby = baby(call);
        LocalDate day = date(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Record record : of(kind, baby)) {
            if (record.time.toLocalDate().equals(day)) {
                list.add(row(record));
            }
        }
        return ok("获取成功", obj(ageField, age(LocalDate.parse(baby.birthday), day), "list", list));
    }

    /** a record as the kind's account bean reads it */
    private Map<String, Object> row(Record record) {
        List<Map<String, Object>> images = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int id : record.images) {
            ApiServer.Upload upload = server.upload(id);
            if (upload != null) {
                images.add(obj("id", id, "image", server.uploadUrl(upload)));
                ids.add(String.valueOf(id));
            }
        }
        String date = record.time.toLocalDate().toString();
        String time = record.time.format(TIME);
        switch (record.kind) {
            case GROWTH:
                return obj("developmentId", record.id, "record_date", date, "record_time", time,
                        "height", record.height, "weight", record.weight,
                        "head_circumference", record.headCircumference, "bmi", record.bmi,
                        "describe", record.describe, "imageCount", images.size(), "image", images);
            case TEMPERATURE:
                return obj("temperatureId", record.id, "record_date", date, "record_time", time,
                        "temperature", record.temperature,
                        "describe", record.describe, "imageCount", images.size(), "image", images);
            case MEDICINE:
                return obj("id", record.id, "recordDate", date, "recordTime", time,
                        "medicinalName", record.medicinalName, "maxAmount", record.maxAmount,
                        "minAmount", record.minAmount, "doseType", record.doseType,
                        "doseTypeStr", doseUnits.get(record.doseType - 1),
                        "describe", record.describe, "imagesCount", images.size(), "images", images,
                        "imagesId", String.join(",", ids));
            default:
                List<String> names = new ArrayList<>();
                List<String> symptomIds = new ArrayList<>();
                for (int id : record.symptoms) {
                    names.add(symptomNames.get(id));
                    symptomIds.add(String.valueOf(id));
                }
                return obj("id", record.id, "recordDate", date, "recordTime", time,
                        "symptomTypeId", String.join(",", symptomIds), "symptomTypeName", String.join("、", names),
                        "describe", record.describe, "imagesCount", images.size(), "images", images,
                        "imagesId", String.join(",", ids));
        }
    }

    /** "1岁2月3天" on that day, the parts that are not 0 */
    private static String age(LocalDate born, LocalDate day) {
        if (day.isBefore(born)) {
            return "未出生";
        }
        Period age = Period.between(born, day);
        String text = (age.getYears() > 0 ? age.getYears() + "岁" : "")
                + (age.getMonths() > 0 ? age.getMonths() + "月" : "")
                + (age.getDays() > 0 ? age.getDays() + "天" : "");
        return text.isEmpty() ? "0天" : text;
    }

    /**
     * The growth curve of one year of age (monthType 1: 0-1岁, 2: 1-2岁, 3: 2-3岁): for each month of
     * age in it that has measurements, month 1-12 and the last measurement of that month, rounded.
     */
    private Reply chart(Call call) {
        Baby baby = baby(call);
        int monthType = call.number("monthType", 0);
        if (monthType < 1 || monthType > 3) {
            throw fail(BAD_REQUEST, "请选择年龄段");
        }
        LocalDate born = LocalDate.parse(baby.birthday);
        Map<Integer, Record> lastOfMonth = new LinkedHashMap<>();
        for (Record record : of(GROWTH, baby)) {
            LocalDate day = record.time.toLocalDate();
            if (day.isBefore(born)) {
                continue;
            }
            long months = Period.between(born, day).toTotalMonths();
            if (months >= (monthType - 1) * 12L && months < monthType * 12L) {
                lastOfMonth.put((int) (months - (monthType - 1) * 12L) + 1, record);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        new TreeSet<>(lastOfMonth.keySet()).forEach(month -> {
            Record record = lastOfMonth.get(month);
            list.add(obj("month", month,
                    "height", (int) Math.round(Double.parseDouble(record.height)),
                    "weight", (int) Math.round(Double.parseDouble(record.weight)),
                    "head_circumference", (int) Math.round(Double.parseDouble(record.headCircumference))));
        });
        return ok("获取成功", list);
    }

    private Reply symptomTypes(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        symptomNames.forEach((id, name) -> list.add(obj("categoryId", id, "categoryName", name)));
        return ok("获取成功", list);
    }
}

/*
 * Stand-in for the app's own backend: milestone tests and their reports, monthly training tips,
 * health self-test surveys with their history, the symptom tree, a baby's disease record of a date,
 * assessment bookings (with an unpaid order of kind "assessment") and referrals (转诊). Question sets,
 * tips, surveys, symptoms and the assessment service come from catalogue.json; answers, bookings and
 * referrals are kept below. Referrals come from the doctors' side, which the app doesn't hold: a low
 * self-test result makes one, and tests put one with addReferral.
 */
package com.ralratro.app.server;

import static com.ralratro.app.server.ApiServer.BAD_REQUEST;
import static com.ralratro.app.server.ApiServer.NOT_FOUND;
import static com.ralratro.app.server.ApiServer.fail;
import static com.ralratro.app.server.ApiServer.obj;
import static com.ralratro.app.server.ApiServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ralratro.app.server.AccountApi.Account;
import com.ralratro.app.server.AccountApi.Baby;
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class EvaluationApi {

    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** milepostDetail's five areas, in the order of the report's rows */
    static final String[] AREA_FIELDS = {"sport", "fine", "language", "cognition", "affection"};

    /** one submitted milestone test */
    public static final class MilestoneResult {
        public final int summaryId;
        public final Baby baby;
        public final int questionsType;
        public final int ageMonth;
        public final LocalDateTime createdAt = LocalDateTime.now();
        public final String notes;
        /** questionsId → chosen answer's score */
        public final Map<Integer, Integer> scores = new LinkedHashMap<>();

        MilestoneResult(int summaryId, Baby baby, int questionsType, int ageMonth, String notes) {
            this.summaryId = summaryId;
            this.baby = baby;
            this.questionsType = questionsType;
            this.ageMonth = ageMonth;
            this.notes = notes;
        }
    }

    /** one saved health self-test */
    public static final class Survey {
        public final Baby baby;
        public final int type;
        public final String name;
        public final LocalDate date = LocalDate.now();
        public final int score, topScore;
        public final String status;
        /** optionIds chosen, and the child options' texts */
        public final List<Integer> options = new ArrayList<>();
        public final List<String> childTexts = new ArrayList<>();

        Survey(Baby baby, int type, String name, int score, int topScore) {
            this.baby = baby;
            this.type = type;
            this.name = name;
            this.score = score;
            this.topScore = topScore;
            this.status = score * 10 >= topScore * 8 ? "健康" : score * 10 >= topScore * 5 ? "亚健康" : "需关注";
        }
    }

    /** one booked assessment, with its order */
    public static final class Booking {
        public final Baby baby;
        public final LocalDate date;
        /** 1 上午, 2 下午 */
        public final int timeSlot;
        public final LocalDate bookedOn = LocalDate.now();
        public final Orders.Order order;
        public final Map<String, String> form = new LinkedHashMap<>();

        Booking(Baby baby, LocalDate date, int timeSlot, Orders.Order order) {
            this.baby = baby;
            this.date = date;
            this.timeSlot = timeSlot;
            this.order = order;
        }
    }

    /** 0 待授权, 1 审核中 (the family agreed), 2 审核通过 (the hospital accepted), 3 已拒绝 */
    public static final class Referral {
        public final int id;
        public final Baby baby;
        public final String problem, opinion, hospital;
        public final LocalDateTime appliedAt = LocalDateTime.now();
        public LocalDateTime familyConfirmedAt, hospitalConfirmedAt;
        public int status;

        Referral(int id, Baby baby, String problem, String opinion, String hospital) {
            this.id = id;
            this.baby = baby;
            this.problem = problem;
            this.opinion = opinion;
            this.hospital = hospital;
        }
    }

    private final ApiServer server;
    private final JsonObject milestone, symptoms, service, surveyAdvice;
    private final JsonArray surveyTypes;
    private final Map<Integer, MilestoneResult> results = new LinkedHashMap<>();
    private final List<Survey> surveys = new ArrayList<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final Map<Integer, Referral> referrals = new LinkedHashMap<>();
    private int nextSummaryId = 1, nextReferralId = 1;

    EvaluationApi(ApiServer server) {
        this.server = server;
        milestone = server.catalogue.getAsJsonObject("milestone");
        surveyTypes = server.catalogue.getAsJsonArray("surveys");
        surveyAdvice = server.catalogue.getAsJsonObject("surveyAdvice");
        symptoms = server.catalogue.getAsJsonObject("symptoms");
        service = server.catalogue.getAsJsonObject("assessmentService");
        server.route("api/answer/isDoMilepost", true, this::isDoMilepost);
        server.route("api/answer/index", true, this::milestoneQuestions);
        server.route("api/answer/saveMilepost", true, this::saveMilepost);
        server.route("api/answer/milepostDetail", true, this::milepostDetail);
        server.route("api/answer/otherDetail", true, this::otherDetail);
        server.route("api/answer/getMilepostTitle", true, call -> resultTitles(call, false));
        server.route("api/answer/pastTimesMilepost", true, call -> resultTitles(call, true));
        server.route("api/answer/milepostTarget", true, this::milepostTarget);
        server.route("api/answer/milepostMonthTarget", true, this::milepostMonthTarget);
        server.route("api/ucenter/getSurveyType", true, this::surveyTypes);
        server.route("api/ucenter/getSurvey", true, this::survey);
        server.route("api/ucenter/surveySave", true, this::surveySave);
        server.route("api/ucenter/daySurvey", true, this::daySurvey);
        server.route("api/ucenter/surveyDetail", true, this::surveyDetail);
        server.route("api/ucenter/resultTable", true, this::resultTable);
        server.route("api/screen/getCategory", true, this::screenCategory);
        server.route("api/screen/getChildCategory", true, this::screenChildren);
        server.route("api/screen/getContent", true, this::screenContent);
        server.route("api/lifeArchives/diseaseArchives", true, this::diseaseArchives);
        server.route("api/helper/helperStudentInfo", true, this::bookingSlots);
        server.route("api/helper/familyAssessment", true, this::familyAssessment);
        server.route("api/helper/studentSubscribeList", true, this::bookingHistory);
        server.route("api/referral/referralList", true, this::referralList);
        server.route("api/referral/detail", true, this::referralDetail);
        server.route("api/ucenter/agreeReferral", true, this::agreeReferral);
    }

    // ---- for tests: the state, and the doctors' side ----

    public MilestoneResult result(int summaryId) {
        synchronized (server) {
            return results.get(summaryId);
        }
    }

    public List<Survey> surveys(Baby baby) {
        synchronized (server) {
            List<Survey> list = new ArrayList<>();
            for (Survey survey : surveys) {
                if (survey.baby == baby) {
                    list.add(survey);
                }
            }
            return list;
        }
    }

    public List<Booking> bookings(Baby baby) {
        synchronized (server) {
            List<Booking> list = new ArrayList<>();
            for (Booking booking : bookings) {
                if (booking.baby == baby) {
                    list.add(booking);
                }
            }
            return list;
        }
    }

    /** a doctor proposes a referral for the baby, waiting for the family's authorisation */
    public Referral addReferral(Baby baby, String problem, String opinion, String hospital) {
        synchronized (server) {
            Referral referral = new Referral(nextReferralId++, baby, problem, opinion, hospital);
            referrals.put(referral.id, referral);
            return referral;
        }
    }

    /** the hospital accepts a referral the family authorised */
    public void hospitalAccepts(Referral referral) {
        synchronized (server) {
            referral.status = 2;
            referral.hospitalConfirmedAt = LocalDateTime.now();
        }
    }

    public Referral referral(int id) {
        synchronized (server) {
            return referrals.get(id);
        }
    }

    // ---- shared checks ----

    /** the caller's family's baby named by studentId, or fails */
    private Baby ownBaby(Call call) {
        Integer id = call.number("studentId");
        if (id == null) {
            throw fail(BAD_REQUEST, "请先选择宝宝");
        }
        Baby baby = server.accounts.familyBaby(call.user.family, id);
        if (baby != null) {
            return baby;
        }
        throw fail(NOT_FOUND, "宝宝不存在");
    }

    static int ageMonths(Baby baby) {
        Period age = Period.between(LocalDate.parse(baby.birthday), LocalDate.now());
        return age.getYears() * 12 + age.getMonths();
    }

    static String age(Baby baby) {
        int months = ageMonths(baby);
        return months >= 12 ? months / 12 + "岁" + (months % 12 > 0 ? months % 12 + "个月" : "") : months + "个月";
    }

    static String sex(Baby baby) {
        return baby.sex == 1 ? "男" : "女";
    }

    static int wholeNumber(String decimal) {
        try {
            return (int) Math.round(Double.parseDouble(decimal));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int page(Call call) {
        return Math.max(1, call.number("page", 1));
    }

    private static <T> List<T> pageOf(List<T> list, int page) {
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private static JsonArray jsonArray(Call call, String field, String msgWhenMissing) {
        String text = call.required(field, msgWhenMissing);
        try {
            return JsonParser.parseString(text).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw fail(BAD_REQUEST, "参数格式错误：" + field);
        }
    }

    // ---- milestones ----

    private static int questionsType(Call call) {
        int type = call.number("questionsType", 0);
        if (type < 1 || type > 4) {
            throw fail(BAD_REQUEST, "测评类型错误");
        }
        return type;
    }

    /** the catalogue's question set of the type for a baby of this age, or fails */
    private JsonObject questionSet(int type, int ageMonth) {
        for (JsonElement element : milestone.getAsJsonArray("sets")) {
            JsonObject set = element.getAsJsonObject();
            if (set.get("questionsType").getAsInt() == type && set.get("fromMonth").getAsInt() <= ageMonth
                    && ageMonth <= set.get("toMonth").getAsInt()) {
                return set;
            }
        }
        throw fail(NOT_FOUND, "暂无适合该月龄的测评题目");
    }

    private int topAnswerScore() {
        int top = 0;
        for (JsonElement answer : milestone.getAsJsonArray("answers")) {
            top = Math.max(top, answer.getAsJsonObject().get("score").getAsInt());
        }
        return top;
    }

    /** the baby's latest result of the type in its current month of age, or null */
    private MilestoneResult resultOfPeriod(Baby baby, int type) {
        MilestoneResult found = null;
        for (MilestoneResult result : results.values()) {
            if (result.baby == baby && result.questionsType == type && result.ageMonth == ageMonths(baby)) {
                found = result;
            }
        }
        return found;
    }

    /** summaryId of this period's result, 0 when the baby has none */
    private Reply isDoMilepost(Call call) {
        Baby baby = ownBaby(call);
        MilestoneResult result = resultOfPeriod(baby, questionsType(call));
        return ok("获取成功", obj("summaryId", result == null ? 0 : result.summaryId));
    }

    private Reply milestoneQuestions(Call call) {
        Baby baby = ownBaby(call);
        int ageMonth = ageMonths(baby);
        JsonObject set = questionSet(questionsType(call), ageMonth);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : set.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            list.add(obj("answerList", milestone.getAsJsonArray("answers"),
                    "questionsName", question.get("questionsName").getAsString(),
                    "type", "0",
                    "sourceUrl", "",
                    "categoryName", question.get("categoryName").getAsString(),
                    "questionsId", question.get("questionsId").getAsInt()));
        }
        return ok("获取成功", obj("studentAgeMonth", ageMonth, "questionsList", list));
    }

    /** every question of the baby's set answered with one of its answers; one test per type and month of age */
    private Reply saveMilepost(Call call) {
        Baby baby = ownBaby(call);
        int type = questionsType(call);
        int ageMonth = ageMonths(baby);
        if (resultOfPeriod(baby, type) != null) {
            throw fail(BAD_REQUEST, "本月龄已完成该测评，请到以往测评中查看报告");
        }
        JsonArray answers = jsonArray(call, "question", "请完成测评题目");
        Map<Integer, Integer> chosen = new LinkedHashMap<>();
        for (JsonElement element : answers) {
            JsonObject answer = element.getAsJsonObject();
            chosen.put(answer.get("questionsId").getAsInt(), answer.get("answerId").getAsInt());
        }
        MilestoneResult result = new MilestoneResult(nextSummaryId, baby, type, ageMonth, call.text("notes"));
        for (JsonElement element : questionSet(type, ageMonth).getAsJsonArray("questions")) {
            int questionId = element.getAsJsonObject().get("questionsId").getAsInt();
            Integer score = null;
            for (JsonElement option : milestone.getAsJsonArray("answers")) {
                if (option.getAsJsonObject().get("answerId").getAsInt() == chosen.getOrDefault(questionId, -1)) {
                    score = option.getAsJsonObject().get("score").getAsInt();
                }
            }
            if (score == null) {
                throw fail(BAD_REQUEST, "还有题目未作答，请完成所有题目");
            }
            result.scores.put(questionId, score);
        }
        nextSummaryId++;
        results.put(result.summaryId, result);
        baby.assessments++;
        return ok("提交成功", obj("summaryId", result.summaryId));
    }

    /** the caller's family's result, or fails */
    private MilestoneResult ownResult(Call call) {
        MilestoneResult result = results.get(call.number("summaryId", 0));
        if (result == null || result.baby.family != call.user.family) {
            throw fail(NOT_FOUND, "测评报告不存在");
        }
        return result;
    }

    private Map<String, Object> studentInfo(MilestoneResult result) {
        Baby baby = result.baby;
        return obj("name", baby.name,
                "questionsTime", result.ageMonth + "月龄测评报告",
                "createTime", result.createdAt.format(TIME),
                "sex", sex(baby),
                "birthday", baby.birthday,
                "gestationWeek", baby.gestationWeek,
                "gestationDay", baby.gestationDay,
                "height", wholeNumber(baby.height),
                "weight", wholeNumber(baby.weight));
    }

    private List<JsonObject> questionsOf(MilestoneResult result) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : questionSet(result.questionsType, result.ageMonth).getAsJsonArray("questions")) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** the comprehensive report: a score 0-10 per area, grasped and not yet grasped items, training days */
    private Reply milepostDetail(Call call) {
        MilestoneResult result = ownResult(call);
        if (result.questionsType != 1) {
            throw fail(BAD_REQUEST, "该报告不是综合测评报告");
        }
        int top = topAnswerScore();
        JsonArray areas = milestone.getAsJsonArray("areas");
        int[] sum = new int[areas.size()], max = new int[areas.size()];
        List<String> grasp = new ArrayList<>(), noGrasp = new ArrayList<>();
        for (JsonObject question : questionsOf(result)) {
            int score = result.scores.get(question.get("questionsId").getAsInt());
            for (int i = 0; i < areas.size(); i++) {
                if (areas.get(i).getAsString().equals(question.get("categoryName").getAsString())) {
                    sum[i] += score;
                    max[i] += top;
                }
            }
            (score == top ? grasp : noGrasp).add(question.get("questionsName").getAsString());
        }
        Map<String, Object> data = obj("studentInfo", studentInfo(result));
        List<Map<String, Object>> weekSport = new ArrayList<>();
        for (int i = 0; i < AREA_FIELDS.length; i++) {
            int score = max[i] == 0 ? 0 : Math.round(10f * sum[i] / max[i]);
            String comment = score >= 8 ? "发育良好，继续保持" : score >= 5 ? "基本达标，建议加强练习" : "落后于同龄宝宝，建议重点训练";
            data.put(AREA_FIELDS[i], obj("totalScore", score, "comment", areas.get(i).getAsString() + "：" + comment));
            // the lower the score, the more training days in the week (1-6)
            List<Integer> days = new ArrayList<>();
            for (int day = 1; day <= 1 + (10 - score) / 2; day++) {
                days.add(day);
            }
            weekSport.add(obj("type", i, "week", days));
        }
        data.put("noGraspList", noGrasp);
        data.put("graspList", grasp);
        data.put("weekSport", weekSport);
        return ok("获取成功", data);
    }

    /** the report of one category: mastered (top score), needs effort (some), not mastered (none) */
    private Reply otherDetail(Call call) {
        MilestoneResult result = ownResult(call);
        int top = topAnswerScore();
        List<String> perfect = new ArrayList<>(), effort = new ArrayList<>(), none = new ArrayList<>(), demand = new ArrayList<>();
        for (JsonObject question : questionsOf(result)) {
            int score = result.scores.get(question.get("questionsId").getAsInt());
            String name = question.get("questionsName").getAsString();
            (score == top ? perfect : score > 0 ? effort : none).add(name);
            if (score < top) {
                demand.add(question.get("advice").getAsString());
            }
        }
        return ok("获取成功", obj("studentInfo", studentInfo(result),
                "goodCount", String.valueOf(effort.size()),
                "effortCount", String.valueOf(none.size()),
                "perfectCount", String.valueOf(perfect.size()),
                "noGrasp", none,
                "performance", perfect,
                "noPerformance", effort,
                "demand", demand,
                "questionsType", String.valueOf(result.questionsType)));
    }

    /** the baby's results of the type, newest first: the report's month list, or the past results */
    private Reply resultTitles(Call call, boolean withDate) {
        Baby baby = ownBaby(call);
        int type = questionsType(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (MilestoneResult result : results.values()) {
            if (result.baby == baby && result.questionsType == type) {
                String title = result.ageMonth + "月龄";
                list.add(0, obj("title", withDate ? title + "（" + result.createdAt.toLocalDate() + "）" : title,
                        "summaryId", result.summaryId));
            }
        }
        return ok("获取成功", list);
    }

    /** the months from the baby's own on, with the tips of its month */
    private Reply milepostTarget(Call call) {
        int ageMonth = ageMonths(ownBaby(call));
        JsonArray tips = milestone.getAsJsonArray("tips");
        int current = 0;
        for (int i = 0; i < tips.size(); i++) {
            if (tips.get(i).getAsJsonObject().get("fromMonth").getAsInt() <= ageMonth) {
                current = i;
            }
        }
        List<Map<String, Object>> months = new ArrayList<>();
        for (int i = current; i < tips.size(); i++) {
            JsonObject tip = tips.get(i).getAsJsonObject();
            months.add(obj("monthId", tip.get("monthId").getAsInt(), "monthName", tip.get("monthName").getAsString()));
        }
        String content = tips.get(current).getAsJsonObject().get("content").getAsString();
        return ok("获取成功", obj("monthList", months, "detail", obj("content", content)));
    }

    private Reply milepostMonthTarget(Call call) {
        int monthId = call.number("monthId", 0);
        for (JsonElement element : milestone.getAsJsonArray("tips")) {
            if (element.getAsJsonObject().get("monthId").getAsInt() == monthId) {
                return ok("获取成功", obj("content", element.getAsJsonObject().get("content").getAsString()));
            }
        }
        throw fail(NOT_FOUND, "该月龄暂无训练提示");
    }

    // ---- health self-tests ----

    private JsonObject surveyType(int type) {
        for (JsonElement element : surveyTypes) {
            if (element.getAsJsonObject().get("type").getAsInt() == type) {
                return element.getAsJsonObject();
            }
        }
        throw fail(NOT_FOUND, "该健康调查不存在");
    }

    private boolean doneToday(Baby baby, int type) {
        for (Survey survey : surveys) {
            if (survey.baby == baby && survey.type == type && survey.date.equals(LocalDate.now())) {
                return true;
            }
        }
        return false;
    }

    private Reply surveyTypes(Call call) {
        Baby baby = ownBaby(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : surveyTypes) {
            JsonObject type = element.getAsJsonObject();
            list.add(obj("image", type.get("image").getAsString(),
                    "name", type.get("name").getAsString(),
                    "currentDayIsDo", doneToday(baby, type.get("type").getAsInt()) ? 1 : 0,
                    "type", type.get("type").getAsInt()));
        }
        return ok("获取成功", list);
    }

    private Reply survey(Call call) {
        Baby baby = ownBaby(call);
        JsonObject type = surveyType(call.number("type", 0));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : type.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            List<Map<String, Object>> options = new ArrayList<>();
            for (JsonElement o : question.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                options.add(obj("isChoosed", false,
                        "optionId", option.get("optionId").getAsInt(),
                        "answerName", option.get("answerName").getAsString(),
                        "score", option.get("score").getAsString(),
                        "childOption", option.has("childOption") ? option.get("childOption") : new JsonArray()));
            }
            list.add(obj("optionList", options, "questionName", question.get("questionName").getAsString(),
                    "id", question.get("id").getAsInt()));
        }
        return ok("获取成功", obj("list", list,
                "basicInfo", obj("username", baby.name, "sex", sex(baby), "birthday", baby.birthday)));
    }

    /** basicInfo (type, studentId …) and list (questionId, optionId, childOption) as JSON; once a day per type */
    private Reply surveySave(Call call) {
        JsonObject basic;
        try {
            basic = JsonParser.parseString(call.required("basicInfo", "缺少基本信息")).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw fail(BAD_REQUEST, "参数格式错误：basicInfo");
        }
        call.form.put("studentId", basic.has("studentId") ? basic.get("studentId").getAsString() : "");
        Baby baby = ownBaby(call);
        int typeId = basic.has("type") ? basic.get("type").getAsInt() : 0;
        JsonObject type = surveyType(typeId);
        if (doneToday(baby, typeId)) {
            throw fail(BAD_REQUEST, "此项测评已完成，明天再来吧！");
        }
        Map<Integer, JsonObject> answers = new LinkedHashMap<>();
        for (JsonElement element : jsonArray(call, "list", "请填写问题再提交")) {
            answers.put(element.getAsJsonObject().get("questionId").getAsInt(), element.getAsJsonObject());
        }
        int score = 0, top = 0;
        List<Integer> chosen = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (JsonElement element : type.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            JsonObject answer = answers.remove(question.get("id").getAsInt());
            int best = 0;
            JsonObject picked = null;
            for (JsonElement o : question.getAsJsonArray("options")) {
                best = Math.max(best, o.getAsJsonObject().get("score").getAsInt());
                if (answer != null && o.getAsJsonObject().get("optionId").getAsInt() == answer.get("optionId").getAsInt()) {
                    picked = o.getAsJsonObject();
                }
            }
            if (picked == null) {
                throw fail(BAD_REQUEST, "请填写剩余问题再提交");
            }
            top += best;
            score += picked.get("score").getAsInt();
            chosen.add(picked.get("optionId").getAsInt());
            if (answer.has("childOption") && answer.get("childOption").isJsonArray()) {
                for (JsonElement child : answer.getAsJsonArray("childOption")) {
                    texts.add(child.getAsJsonObject().get("answerText").getAsString());
                }
            }
        }
        if (!answers.isEmpty()) {
            throw fail(BAD_REQUEST, "题目不属于该健康调查");
        }
        Survey survey = new Survey(baby, typeId, type.get("name").getAsString(), score, top);
        survey.options.addAll(chosen);
        survey.childTexts.addAll(texts);
        surveys.add(survey);
        boolean referral = "需关注".equals(survey.status);
        Referral proposed = null;
        if (referral) {
            proposed = addReferral(baby, survey.name + "自测结果：" + survey.status
                            + (texts.isEmpty() ? "" : "（" + String.join("、", texts) + "）"),
                    surveyAdvice.get(survey.status).getAsString(), "市妇幼保健院");
        }
        String result = String.format("%s得分%d分（满分%d分），健康状态：%s。%s", survey.name, score, top, survey.status,
                surveyAdvice.get(survey.status).getAsString());
        return ok("提交成功", obj("referralRecordId", proposed == null ? "" : String.valueOf(proposed.id),
                "result", result, "isReferral", referral ? 1 : 0));
    }

    /** the baby's self-tests grouped by day, newest first */
    private TreeMap<LocalDate, List<Survey>> surveysByDay(Baby baby) {
        TreeMap<LocalDate, List<Survey>> days = new TreeMap<>();
        for (Survey survey : surveys) {
            if (survey.baby == baby) {
                days.computeIfAbsent(survey.date, d -> new ArrayList<>()).add(survey);
            }
        }
        return days;
    }

    private Reply daySurvey(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<LocalDate, List<Survey>> day : surveysByDay(ownBaby(call)).descendingMap().entrySet()) {
            List<String> names = new ArrayList<>();
            for (Survey survey : day.getValue()) {
                names.add(survey.name);
            }
            list.add(obj("date", day.getKey().toString(), "text", "完成" + names.size() + "项健康自测：" + String.join("、", names)));
        }
        return ok("获取成功", pageOf(list, page(call)));
    }

    private static LocalDate date(Call call, String field) {
        try {
            return LocalDate.parse(call.required(field, "请选择日期"));
        } catch (DateTimeParseException e) {
            throw fail(BAD_REQUEST, "日期格式不正确");
        }
    }

    private Reply surveyDetail(Call call) {
        List<Survey> day = surveysByDay(ownBaby(call)).get(date(call, "date"));
        if (day == null) {
            throw fail(NOT_FOUND, "该日期没有健康记录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int total = 0;
        String worst = "健康";
        for (Survey survey : day) {
            list.add(obj("subjectName", survey.name, "totalScore", String.valueOf(survey.score), "healthStatus", survey.status));
            total += survey.score;
            if (!"需关注".equals(worst) && !"健康".equals(survey.status)) {
                worst = survey.status;
            }
        }
        return ok("获取成功", obj("list", list, "info", obj("subjectTotalScore", total,
                "subjectHealthStatus", worst, "message", surveyAdvice.get(worst).getAsString())));
    }

    /** the day totals of the last 7 days with self-tests, oldest first, for the bar chart */
    private Reply resultTable(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        int topScore = 0;
        for (Map.Entry<LocalDate, List<Survey>> day : surveysByDay(ownBaby(call)).descendingMap().entrySet()) {
            if (list.size() == 7) {
                break;
            }
            int total = 0;
            for (Survey survey : day.getValue()) {
                total += survey.score;
            }
            topScore = Math.max(topScore, total);
            list.add(0, obj("score", String.valueOf(total), "date", day.getKey().format(DateTimeFormatter.ofPattern("MM-dd"))));
        }
        return ok("获取成功", obj("list", list, "topScore", Math.max(10, (topScore + 9) / 10 * 10)));
    }

    // ---- symptom screening ----

    private static Map<String, Object> screenItem(JsonObject item) {
        return obj("imageUrl", item.has("imageUrl") ? item.get("imageUrl").getAsString() : "",
                "categoryName", item.get("categoryName").getAsString(), "id", item.get("id").getAsInt());
    }

    private Reply screenCategory(Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String part : symptoms.keySet()) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonElement element : symptoms.getAsJsonArray(part)) {
                items.add(screenItem(element.getAsJsonObject()));
            }
            data.put(part, items);
        }
        return ok("获取成功", data);
    }

    /** the part (children != null) or sub-part of this id, or null */
    private JsonObject symptom(int id, boolean part) {
        for (String key : symptoms.keySet()) {
            for (JsonElement element : symptoms.getAsJsonArray(key)) {
                JsonObject item = element.getAsJsonObject();
                if (part && item.get("id").getAsInt() == id) {
                    return item;
                }
                for (JsonElement child : item.getAsJsonArray("children")) {
                    if (!part && child.getAsJsonObject().get("id").getAsInt() == id) {
                        return child.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private Reply screenChildren(Call call) {
        JsonObject part = symptom(call.number("categoryId", 0), true);
        if (part == null) {
            throw fail(NOT_FOUND, "该部位不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement child : part.getAsJsonArray("children")) {
            list.add(screenItem(child.getAsJsonObject()));
        }
        return ok("获取成功", list);
    }

    private Reply screenContent(Call call) {
        JsonObject item = symptom(call.number("categoryId", 0), false);
        if (item == null) {
            throw fail(NOT_FOUND, "该症状不存在");
        }
        return ok("获取成功", obj("definition", item.get("definition").getAsString(),
                "suggest", item.get("suggest").getAsString(), "images", item.get("images").getAsString()));
    }

    // ---- disease record ----

    /**
     * What the server holds for the baby on that date (today when none is sent): its self-tests (the
     * health assessment), its assessment bookings made that day (the assessment service), the referrals
     * applied for that day (their times; a hospital-accepted one gives the hospital service).
     */
    private Reply diseaseArchives(Call call) {
        Baby baby = ownBaby(call);
        LocalDate date = call.text("date") == null ? LocalDate.now() : date(call, "date");
        List<Survey> daySurveys = surveysByDay(baby).getOrDefault(date, new ArrayList<>());
        Booking booking = null;
        for (Booking b : bookings) {
            if (b.baby == baby && b.bookedOn.equals(date)) {
                booking = b;
            }
        }
        Referral referral = null;
        for (Referral r : referrals.values()) {
            if (r.baby == baby && r.appliedAt.toLocalDate().equals(date)) {
                referral = r;
            }
        }
        if (daySurveys.isEmpty() && booking == null && referral == null) {
            return ok("该日期暂无疾病档案", obj("isDo", false));
        }
        Account parent = call.user;
        Map<String, Object> data = obj("isDo", true);
        data.put("userInfo", obj("studentName", baby.name, "sex", sex(baby), "age", age(baby),
                "parentName", parent.name, "parentPhone", parent.phone,
                "address", booking == null ? "" : booking.form.get("address"),
                "isGenetic", booking == null ? "无" : booking.form.get("familyMedicalHistory"),
                "isAllergy", "无",
                "applyTime", referral == null ? "" : referral.appliedAt.format(TIME),
                "familyConfirm", referral == null || referral.familyConfirmedAt == null ? "" : referral.familyConfirmedAt.format(TIME),
                "hospitalConfirm", referral == null || referral.hospitalConfirmedAt == null ? "" : referral.hospitalConfirmedAt.format(TIME),
                "visitConfirm", ""));
        if (!daySurveys.isEmpty()) {
            List<String> names = new ArrayList<>(), results = new ArrayList<>(), symptomsSeen = new ArrayList<>();
            String worst = "健康";
            for (Survey survey : daySurveys) {
                names.add(survey.name);
                results.add(survey.name + survey.score + "分（" + survey.status + "）");
                symptomsSeen.addAll(survey.childTexts);
                if (!"需关注".equals(worst) && !"健康".equals(survey.status)) {
                    worst = survey.status;
                }
            }
            data.put("healthAssess", obj("screenMethods", "健康自测：" + String.join("、", names),
                    "symptomManifestations", symptomsSeen.isEmpty() ? "无明显症状" : String.join("、", symptomsSeen),
                    "screenResult", String.join("；", results),
                    "guidance", surveyAdvice.get(worst).getAsString()));
        }
        if (booking != null) {
            data.put("assessService", obj("evaluationMethod", service.get("name").getAsString(),
                    "healthSymptomManifestations", booking.form.get("gestationalDiseases"),
                    "evaluationResults", booking.order.status == Orders.UNPAID ? "待付款" : "待测评",
                    "abnormalAnalysis", "测评日期：" + booking.date + (booking.timeSlot == 1 ? "上午" : "下午"),
                    "referralOpinions", referral == null ? "暂无" : referral.opinion));
        }
        if (referral != null && referral.status == 2) {
            data.put("hospitalService", obj("chiefComplaint", referral.problem, "diagnosis", referral.opinion,
                    "advice", "请按时到" + referral.hospital + "复诊"));
        }
        return ok("获取成功", data);
    }

    // ---- assessment booking ----

    private int bookedCount(LocalDate date, int timeSlot) {
        int count = 0;
        for (Booking booking : bookings) {
            if (booking.date.equals(date) && booking.timeSlot == timeSlot && booking.order.status != Orders.CANCELLED) {
                count++;
            }
        }
        return count;
    }

    /** the next days from tomorrow, each with its morning and afternoon slots that still have room */
    private Reply bookingSlots(Call call) {
        ownBaby(call);
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 1; i <= service.get("days").getAsInt(); i++) {
            LocalDate date = LocalDate.now().plusDays(i);
            List<Map<String, Object>> slots = new ArrayList<>();
            for (int slot = 1; slot <= 2; slot++) {
                if (bookedCount(date, slot) < service.get("slotCapacity").getAsInt()) {
                    slots.add(obj("timeSlot", slot == 1 ? "上午" : "下午",
                            "subscribeSetId", date.format(DateTimeFormatter.BASIC_ISO_DATE) + slot));
                }
            }
            if (!slots.isEmpty()) {
                days.add(obj("data", date.toString(), "list", slots));
            }
        }
        return ok("获取成功", days);
    }

    private Reply familyAssessment(Call call) {
        Baby baby = ownBaby(call);
        Map<String, String> form = new LinkedHashMap<>();
        String[][] required = {{"name", "请输入宝宝姓名"}, {"birthday", "请选择宝宝出生日期"}, {"gestationWeek", "请输入宝宝出生孕周"},
                {"phone", "请输入联系电话"}, {"deliveryType", "请选择分娩方式"}, {"gestationalDiseases", "请输入疾病名称"},
                {"birthWeight", "请输入出生时体重（kg）"}, {"familyMedicalHistory", "请输入家族病史"}};
        for (String[] field : required) {
            form.put(field[0], call.required(field[0], field[1]));
        }
        Integer avatarId = call.number("avatarId");
        if (avatarId == null || server.upload(avatarId) == null) {
            throw fail(BAD_REQUEST, "请上传宝宝头像");
        }
        String slotId = call.required("subscribeSetId", "请选择测验日期");
        LocalDate date;
        int timeSlot;
        try {
            date = LocalDate.parse(slotId.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
            timeSlot = Integer.parseInt(slotId.substring(8));
        } catch (RuntimeException e) {
            throw fail(BAD_REQUEST, "测验时段不存在");
        }
        if (!date.isAfter(LocalDate.now()) || date.isAfter(LocalDate.now().plusDays(service.get("days").getAsInt()))
                || (timeSlot != 1 && timeSlot != 2)) {
            throw fail(BAD_REQUEST, "测验时段不可预约");
        }
        for (Booking booking : bookings) {
            if (booking.baby == baby && booking.date.equals(date) && booking.timeSlot == timeSlot
                    && booking.order.status != Orders.CANCELLED) {
                throw fail(BAD_REQUEST, "宝宝已预约该时段，请勿重复预约");
            }
        }
        if (bookedCount(date, timeSlot) >= service.get("slotCapacity").getAsInt()) {
            throw fail(BAD_REQUEST, "该时段已约满，请选择其他时段");
        }
        for (String field : new String[]{"sex", "parentName", "parentVocation", "motherName", "motherVocation", "address",
                "gravida", "height", "weight", "nation"}) {
            form.put(field, call.text(field) == null ? "" : call.text(field));
        }
        Orders.Order order = server.orders.create(call.user, "assessment", service.get("price").getAsDouble());
        Booking booking = new Booking(baby, date, timeSlot, order);
        booking.form.putAll(form);
        booking.form.put("avatarId", String.valueOf(avatarId));
        order.details.put("studentId", baby.id);
        order.details.put("subscribeSetId", slotId);
        order.details.put("serviceName", service.get("name").getAsString());
        bookings.add(booking);
        return ok("预约成功", obj("subscribeTime", date + (timeSlot == 1 ? " 上午" : " 下午"),
                "orderSn", order.orderSn,
                "realPrice", String.format("%.2f", order.amount),
                "serviceName", service.get("name").getAsString()));
    }

    /** the baby's bookings, newest first */
    private Reply bookingHistory(Call call) {
        Baby baby = ownBaby(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Booking booking : bookings) {
            if (booking.baby == baby) {
                list.add(0, obj("timeSlot", String.valueOf(booking.timeSlot), "date", booking.date.toString()));
            }
        }
        return ok("获取成功", obj("list", pageOf(list, page(call))));
    }

    // ---- referrals ----

    private Reply referralList(Call call) {
        Baby baby = ownBaby(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Referral referral : referrals.values()) {
            if (referral.baby == baby) {
                list.add(0, obj("titleName", baby.name + "的转诊申请",
                        "status", referral.status,
                        "date", referral.appliedAt.format(TIME),
                        "isCanReferral", referral.status == 0 ? 1 : 0,
                        "referralRecordId", referral.id));
            }
        }
        return ok("获取成功", pageOf(list, page(call)));
    }

    private Referral ownReferral(Call call) {
        Referral referral = referrals.get(call.number("referralRecordId", 0));
        if (referral == null || referral.baby.family != call.user.family) {
            throw fail(NOT_FOUND, "转诊记录不存在");
        }
        return referral;
    }

    private Reply referralDetail(Call call) {
        Referral referral = ownReferral(call);
        Baby baby = referral.baby;
        return ok("获取成功", obj("studentName", baby.name, "sex", sex(baby), "age", age(baby),
                "phone", call.user.phone, "diagnoseProblem", referral.problem,
                "diagnosticOpinion", referral.opinion, "hospitalName", referral.hospital, "status", referral.status));
    }

    /** the family authorises (1: sent to the hospital for review) or refuses (0) a referral waiting for it */
    private Reply agreeReferral(Call call) {
        Referral referral = ownReferral(call);
        int agree = call.number("isAgree", -1);
        if (agree != 0 && agree != 1) {
            throw fail(BAD_REQUEST, "参数错误：isAgree");
        }
        if (referral.status != 0) {
            throw fail(BAD_REQUEST, "该转诊已处理，请勿重复操作");
        }
        referral.status = agree == 1 ? 1 : 3;
        referral.familyConfirmedAt = LocalDateTime.now();
        return ok(agree == 1 ? "授权成功" : "已拒绝转诊", null);
    }
}

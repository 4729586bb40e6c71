/*
 * Stand-in for the app's own backend: doctors and psychological experts (departments, symptoms,
 * details, collections, reviews), picture/text consultation orders (free card, year card, paid) and their
 * IM groups, the generic WeChat/Alipay sign endpoints over the shared Orders, the consultation order list
 * and the doctor's summary, teacher contacts, the family adviser-team membership and team, the morning
 * check and the medical articles. Catalogue data: the "consult" block of catalogue.json. What the doctors'
 * side and the school's morning-check machine write (the summary, the measured values) comes in through
 * the public test hooks below. Each expert, teacher and adviser gets an IM user registered with the
 * JMessage stand-in, as the real backend's IM accounts exist.
 */
package com.ralratro.app.server;

import static com.ralratro.app.server.ApiServer.BAD_REQUEST;
import static com.ralratro.app.server.ApiServer.FORBIDDEN;
import static com.ralratro.app.server.ApiServer.NOT_FOUND;
import static com.ralratro.app.server.ApiServer.fail;
import static com.ralratro.app.server.ApiServer.obj;
import static com.ralratro.app.server.ApiServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralratro.app.server.AccountApi.Account;
import com.ralratro.app.server.AccountApi.Baby;
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;
import com.ralratro.app.server.Orders.Order;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import cn.jpush.im.android.api.JMessageClient;

public final class ConsultApi {

    static final int PAGE_SIZE = 10;
    /** use_status of a consultation order: 咨询中、已结束 */
    static final String IN_PROGRESS = "10", FINISHED = "11";
    /** serviceType of the membership packages */
    static final int MEMBER = 1, TEAM = 2, MEMBER_AND_TEAM = 3;
    static final String IM_PASSWORD = "im123456";
    /** the password of the catalogue's IM users (experts, teachers, advisers), for tests that act as them */
    public static final String IM_PASSWORD_FOR_TESTS = IM_PASSWORD;

    /** 医生小结（医生端写入） */
    public static final class Summary {
        public String mainQuestion, diagnosis, opinion;
        public String date = LocalDate.now().toString();
    }

    /** 晨检机测得的数值（学校的晨检机写入）；1 正常；nail 2 过长 3 过短 */
    public static final class MorningCheck {
        public double temperature = 36.5, height, weight;
        public int mouthHerpes = 1, wound = 1, cough = 1, nail = 1, herpes = 1, handHerpes = 1;
        /** 晨检、手部、口腔照片（PNG），可为 null */
        public byte[] morningPhoto, handPhoto, mouthPhoto;
        String date;
        int morningImage, handImage, mouthImage;
    }

    private static final class Review {
        final Account author;
        final int satisfied, quality, attitude, recovery;
        final String content;
        final String time = LocalDate.now().toString();

        Review(Account author, int satisfied, int quality, int attitude, int recovery, String content) {
            this.author = author;
            this.satisfied = satisfied;
            this.quality = quality;
            this.attitude = attitude;
            this.recovery = recovery;
            this.content = content;
        }
    }

    /** a built adviser team */
    private static final class Team {
        final JsonObject medical, education;
        final boolean withHelper;
        final long groupId;

        Team(JsonObject medical, JsonObject education, boolean withHelper, long groupId) {
            this.medical = medical;
            this.education = education;
            this.withHelper = withHelper;
            this.groupId = groupId;
        }
    }

    private final ApiServer server;
    private final JsonObject catalogue;
    private final Map<Integer, JsonObject> experts = new HashMap<>();
    private final Map<Integer, Set<Integer>> collections = new HashMap<>();
    private final Map<Integer, List<Review>> reviews = new HashMap<>();
    private final Map<Integer, Integer> freeConsults = new HashMap<>();
    private final Map<String, Summary> summaries = new HashMap<>();
    private final Map<Integer, MorningCheck> morningChecks = new HashMap<>();
    private final Map<Integer, Team> teams = new HashMap<>();

    ConsultApi(ApiServer server) {
        this.server = server;
        catalogue = server.catalogue.getAsJsonObject("consult");
        for (JsonElement e : catalogue.getAsJsonArray("experts")) {
            JsonObject expert = e.getAsJsonObject();
            experts.put(expert.get("mid").getAsInt(), expert);
            JMessageClient.register(expertIm(expert), IM_PASSWORD, null);
        }
        for (JsonElement e : catalogue.getAsJsonArray("teachers")) {
            JMessageClient.register(teacherIm(e.getAsJsonObject()), IM_PASSWORD, null);
        }
        JsonObject team = catalogue.getAsJsonObject("adviserTeam");
        for (JsonElement e : team.getAsJsonArray("medical")) {
            JsonObject medical = e.getAsJsonObject();
            JMessageClient.register(adviserIm("medical_", medical), IM_PASSWORD, null);
            if (medical.has("helper")) {
                JMessageClient.register(adviserIm("medical_helper_", medical.getAsJsonObject("helper")), IM_PASSWORD, null);
            }
        }
        for (JsonElement e : team.getAsJsonArray("education")) {
            JMessageClient.register(adviserIm("education_expert_", e.getAsJsonObject()), IM_PASSWORD, null);
        }
        JMessageClient.register(adviserIm("system_", team.getAsJsonObject("system")), IM_PASSWORD, null);

        server.route("api/medical/department", true, this::departments);
        server.route("api/medical/symptom", true, this::symptoms);
        server.route("api/medical/index", true, this::expertList);
        server.route("api/medical/detail", true, this::doctorDetail);
        server.route("api/education/detail", true, this::educationDetail);
        server.route("api/medical/addCollection", true, this::collect);
        server.route("api/medical/collectionList", true, this::collectionList);
        server.route("api/comment/index", true, this::reviewList);
        server.route("api/comment/add", true, this::addReview);
        server.route("api/medical/order", true, this::order);
        server.route("api/education/order", true, this::order);
        server.route("api/wxpay/weChat", true, this::weChatSign);
        server.route("api/pay/alipay_dopay", true, this::alipaySign);
        server.route("api/im/createOrderGroupId", true, this::saveGroup);
        server.route("api/ucenter/medicineOrderList", true, this::consultOrders);
        server.route("api/guidance/opinion", true, this::opinion);
        server.route("api/teacher/index", true, this::teachers);
        server.route("api/ucenter/memberService", true, this::memberService);
        server.route("api/pay/memberCreateOrder", true, this::memberOrder);
        server.route("api/ucenter/serviceLegal", true, this::serviceLegal);
        server.route("api/teacher/medicalEducationList", true, this::teamCandidates);
        server.route("api/teacher/addFamilyGroup", true, this::addTeam);
        server.route("api/teacher/familyGroup", true, this::familyGroup);
        server.route("api/measure/morningCheck", true, this::morningCheck);
        server.route("api/measure/category", true, this::articleCategories);
        server.route("api/measure/list", true, this::articleList);
        server.route("api/measure/detail", true, this::articleDetail);
    }

    // ---- for tests: what the doctors' side and the school's machine write ----

    /** free picture/text consultations the account may still use (a free card) */
    public void giveFreeConsults(Account account, int count) {
        synchronized (server) {
            freeConsults.put(account.id, count);
        }
    }

    /** the doctor writes the summary of a consultation and ends it */
    public void writeSummary(String orderSn, Summary summary) {
        synchronized (server) {
            Order order = server.orders.order(orderSn);
            summaries.put(orderSn, summary);
            order.details.put("useStatus", FINISHED);
        }
    }

    /** the morning-check machine measures the baby today */
    public void putMorningCheck(Baby baby, MorningCheck check) {
        synchronized (server) {
            Account owner = baby.family.members.get(0);
            check.date = LocalDate.now().toString();
            check.morningImage = photo(owner, check.morningPhoto);
            check.handImage = photo(owner, check.handPhoto);
            check.mouthImage = photo(owner, check.mouthPhoto);
            morningChecks.put(baby.id, check);
        }
    }

    /** the IM user name of an expert of the catalogue */
    public String expertImUser(int mid) {
        return expertIm(experts.get(mid));
    }

    /** the IM user name of the catalogue's teacher with this id */
    public String teacherImUser(int id) {
        return "teacher_" + id;
    }

    /** the account's consultation orders, newest first */
    public List<Order> ordersOf(Account account) {
        return ordersOf(account, "consult");
    }

    /** the account's orders of this kind ("consult", "member"), newest first */
    public List<Order> ordersOf(Account account, String kind) {
        synchronized (server) {
            return server.orders.of(account, kind);
        }
    }

    public List<String> reviewTexts(int mid) {
        synchronized (server) {
            List<String> texts = new ArrayList<>();
            for (Review review : reviews.getOrDefault(mid, List.of())) {
                texts.add(review.content);
            }
            return texts;
        }
    }

    public boolean collected(Account account, int mid) {
        synchronized (server) {
            return collections.getOrDefault(account.id, Set.of()).contains(mid);
        }
    }

    /** the IM group of the account's adviser team, 0 when no team is built */
    public long teamGroup(Account account) {
        synchronized (server) {
            Team team = teams.get(account.id);
            return team == null ? 0 : team.groupId;
        }
    }

    /** [membership end, adviser team end] of the paid membership orders, each null when not active (api/index/indexNew) */
    public LocalDate[] membershipOf(Account account) {
        synchronized (server) {
            return membership(account);
        }
    }

    // ---- helpers ----

    private int photo(Account owner, byte[] png) {
        return png == null ? 0 : server.store(owner.id, "check.png", 2, "image/png", png).id;
    }

    private String photoUrl(int uploadId) {
        return uploadId == 0 ? "" : server.uploadUrl(server.upload(uploadId));
    }

    private static String expertIm(JsonObject expert) {
        return (expert.get("mType").getAsInt() == 1 ? "medical_" : "education_expert_") + expert.get("mid").getAsInt();
    }

    private static String teacherIm(JsonObject teacher) {
        return "teacher_" + teacher.get("id").getAsInt();
    }

    private static String adviserIm(String prefix, JsonObject person) {
        return prefix + "adviser_" + person.get("userId").getAsInt();
    }

    /** the catalogue has no pictures: the app shows its placeholders */
    private static String avatar(String kind, int id) {
        return "";
    }

    private JsonObject expert(Integer mid) {
        JsonObject expert = mid == null ? null : experts.get(mid);
        if (expert == null) {
            throw fail(NOT_FOUND, "医生不存在");
        }
        return expert;
    }

    /** the caller's family's baby named by the field */
    private Baby ownBaby(Call call, String field) {
        Integer id = call.number(field);
        Baby baby = server.accounts.familyBaby(call.user.family, id);
        if (baby != null) {
            return baby;
        }
        throw fail(NOT_FOUND, "宝宝不存在");
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static String text(JsonObject o, String name) {
        return o.get(name).getAsString();
    }

    private static int number(JsonObject o, String name) {
        return o.get(name).getAsInt();
    }

    private List<Map<String, Object>> symptomsOf(JsonObject expert, String field) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement skill : expert.getAsJsonArray("skills")) {
            list.add(obj(field, skill.getAsString()));
        }
        return list;
    }

    private Map<String, Object> listItem(JsonObject expert) {
        int mid = number(expert, "mid");
        return obj("avator", avatar("expert", mid), "name", text(expert, "name"), "job", text(expert, "job"),
                "is_auth", 2, "place", text(expert, "hospital"), "symptom", symptomsOf(expert, "symptom"),
                "charge", expert.get("charge").getAsDouble(), "replyTime", text(expert, "replyTime"),
                "patientsCount", String.valueOf(patients(expert)), "appointTime", text(expert, "worktime"),
                "isSetYearCard", number(expert, "yearCardUses") > 0 ? "1" : "0", "mid", mid);
    }

    private static int patients(JsonObject expert) {
        return number(expert, "patients");
    }

    private List<Map<String, Object>> reviewItems(List<Review> list) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Review r : list) {
            items.add(obj("satisfiedStar", (float) r.satisfied, "recoveryStarStr", stars(r.recovery),
                    "attitudeStarStr", stars(r.attitude), "qualityStar", stars(r.quality),
                    "parentName", r.author.name, "evaluateContent", r.content, "createTime", r.time,
                    "avator", ""));
        }
        return items;
    }

    private static String stars(int n) {
        return new String[]{"", "很差", "较差", "一般", "满意", "非常满意"}[n];
    }

    private List<Review> latestReviews(int mid, int count) {
        List<Review> all = new ArrayList<>(reviews.getOrDefault(mid, List.of()));
        java.util.Collections.reverse(all);
        return all.subList(0, Math.min(count, all.size()));
    }

    private List<Order> consultOrders(Account user) {
        return server.orders.of(user, "consult");
    }

    /** the caller's consultation order with this id */
    private Order consultOrder(Call call, String field) {
        String id = call.required(field, "缺少参数：" + field);
        for (Order order : consultOrders(call.user)) {
            if (String.valueOf(order.id).equals(id)) {
                return order;
            }
        }
        throw fail(NOT_FOUND, "订单不存在");
    }

    /** year-card consultations left with this doctor: the uses of paid year cards less the uses taken */
    private int yearCardLeft(Account user, int mid) {
        int left = 0;
        for (Order order : consultOrders(user)) {
            if (!Integer.valueOf(mid).equals(order.details.get("mid"))) {
                continue;
            }
            Object type = order.details.get("createOrderType");
            if ("2".equals(type) && order.status == Orders.PAID) {
                left += number(experts.get(mid), "yearCardUses");
            } else if ("3".equals(type)) {
                left--;
            }
        }
        return left;
    }

    // ---- doctors and experts ----

    private Reply departments(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("departments")) {
            list.add(obj("departmentId", number(e.getAsJsonObject(), "id"), "departmentName", text(e.getAsJsonObject(), "name")));
        }
        return ok("获取成功", list);
    }

    private Reply symptoms(Call call) {
        if (!"2".equals(call.text("mType"))) {
            throw fail(BAD_REQUEST, "专家类型错误");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("symptoms")) {
            list.add(obj("symptom_id", number(e.getAsJsonObject(), "id"), "symptom", text(e.getAsJsonObject(), "name")));
        }
        return ok("获取成功", list);
    }

    /** mType 1 medical, 2 psychological; departmentId, symptomId (> 0) filter; order 1: most patients first */
    private Reply expertList(Call call) {
        int mType = call.number("mType", 0);
        if (mType != 1 && mType != 2) {
            throw fail(BAD_REQUEST, "专家类型错误");
        }
        Integer department = call.number("departmentId");
        int symptom = call.number("symptomId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject expert : experts.values()) {
            if (number(expert, "mType") != mType
                    || department != null && number(expert, "departmentId") != department) {
                continue;
            }
            boolean hasSymptom = symptom <= 0;
            for (JsonElement id : expert.getAsJsonArray("symptomIds")) {
                hasSymptom |= id.getAsInt() == symptom;
            }
            if (hasSymptom) {
                found.add(expert);
            }
        }
        found.sort(Comparator.comparingInt(e -> number(e, "mid")));
        if (call.number("order", 0) == 1) {
            found.sort(Comparator.comparingInt(e -> -patients(e)));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject expert : found) {
            list.add(listItem(expert));
        }
        return ok("获取成功", list);
    }

    private Reply doctorDetail(Call call) {
        JsonObject expert = expert(call.number("mid"));
        int mid = number(expert, "mid");
        boolean open = number(expert, "open") == 1;
        Account user = call.user;
        return ok("获取成功", obj("id", mid, "name", text(expert, "name"), "job", text(expert, "job"),
                "hospital_title", text(expert, "hospital"), "avator", avatar("expert", mid),
                "person_num", patients(expert), "introduce", text(expert, "introduce"), "is_auth", 2,
                "worktime", text(expert, "worktime"), "appoint_id", mid, "total", 0, "remain", 0,
                "appointed", 0, "work_status", number(expert, "workStatus"), "status", open ? 1 : 0,
                "symptom", symptomsOf(expert, "symptom"), "evaluation", reviewItems(latestReviews(mid, 2)),
                "place", text(expert, "place"), "room", text(expert, "room"),
                "charge", String.valueOf(expert.get("charge").getAsDouble()), "summaryId", 0,
                "msg", open ? "" : "该医生暂停接诊",
                "freeCardCouponInfo", obj("canUseCount", freeConsults.getOrDefault(user.id, 0)),
                "isCollectionDoctor", collections.getOrDefault(user.id, Set.of()).contains(mid),
                "jiguangMedical", obj("username", expertIm(expert)),
                "cardInfo", obj("canUseCount", yearCardLeft(user, mid)),
                "medicalDiscountInfo", obj("yearCardId", String.valueOf(mid), "price", text(expert, "yearCardPrice"),
                        "useCount", number(expert, "yearCardUses"))));
    }

    private Reply educationDetail(Call call) {
        JsonObject expert = expert(call.number("eid"));
        if (number(expert, "mType") != 2) {
            throw fail(NOT_FOUND, "专家不存在");
        }
        int mid = number(expert, "mid");
        return ok("获取成功", obj("jiguangMedical", obj("username", expertIm(expert)), "summaryId", 0,
                "symptom", symptomsOf(expert, "age"), "evaluation", reviewItems(latestReviews(mid, 2)),
                "avator", avatar("expert", mid), "name", text(expert, "name"), "place", text(expert, "hospital"),
                "introduce", text(expert, "introduce"), "is_auth", 2, "work_status", number(expert, "workStatus"),
                "appointed", 0, "total", 0, "charge", String.valueOf(expert.get("charge").getAsDouble()),
                "status", number(expert, "open"), "appoint_id", mid, "worktime", text(expert, "worktime")));
    }

    /** toggles the doctor in the caller's collection */
    private Reply collect(Call call) {
        int mid = number(expert(call.number("mId")), "mid");
        Set<Integer> own = collections.computeIfAbsent(call.user.id, id -> new LinkedHashSet<>());
        if (own.remove(mid)) {
            return ok("已取消收藏", obj());
        }
        own.add(mid);
        return ok("收藏成功", obj());
    }

    private Reply collectionList(Call call) {
        List<Integer> own = new ArrayList<>(collections.getOrDefault(call.user.id, Set.of()));
        java.util.Collections.reverse(own);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int mid : page(own, call.number("page", 1))) {
            list.add(listItem(experts.get(mid)));
        }
        return ok("获取成功", list);
    }

    private Reply reviewList(Call call) {
        int mid = number(expert(call.number("mid")), "mid");
        return ok("获取成功", reviewItems(page(latestReviews(mid, Integer.MAX_VALUE), call.number("page", 1))));
    }

    /** the rating of a finished consultation, once per order */
    private Reply addReview(Call call) {
        Order order = consultOrder(call, "orderId");
        if (order.status != Orders.PAID) {
            throw fail(BAD_REQUEST, "订单未支付");
        }
        if (!FINISHED.equals(order.details.get("useStatus"))) {
            throw fail(BAD_REQUEST, "咨询结束后才能评价");
        }
        if (!Integer.valueOf(call.number("mid", 0)).equals(order.details.get("mid"))) {
            throw fail(BAD_REQUEST, "医生与订单不符");
        }
        if (Boolean.TRUE.equals(order.details.get("evaluated"))) {
            throw fail(BAD_REQUEST, "您已评价过该订单");
        }
        int[] stars = new int[4];
        String[] fields = {"satisfiedStar", "qualityStar", "attitudeStar", "recoveryStar"};
        for (int i = 0; i < 4; i++) {
            stars[i] = call.number(fields[i], 0);
            if (stars[i] < 1 || stars[i] > 5) {
                throw fail(BAD_REQUEST, "请为各项打分");
            }
        }
        String content = call.required("content", "请输入评价内容");
        reviews.computeIfAbsent((Integer) order.details.get("mid"), id -> new ArrayList<>())
                .add(new Review(call.user, stars[0], stars[1], stars[2], stars[3], content));
        order.details.put("evaluated", true);
        return ok("评价成功", null);
    }

    // ---- consultation orders and payment ----

    /**
     * createOrderType 1: pay the doctor's charge; 2: buy the doctor's year card; 3: use the year card;
     * 4: use a free consultation. 3 and 4 are paid at once.
     */
    private Reply order(Call call) {
        String orderType = call.required("createOrderType", "请选择问诊方式");
        Baby baby = ownBaby(call, "student_id");
        JsonObject expert = expert(call.number("id"));
        int mid = number(expert, "mid");
        if (number(expert, "open") != 1) {
            throw fail(BAD_REQUEST, "该医生暂停接诊");
        }
        if (call.number("appoint_id", 0) != mid) {
            throw fail(BAD_REQUEST, "预约信息已失效，请重新进入");
        }
        String question = call.required("question", "请填写咨询问题");
        double price = Double.parseDouble(call.required("total_price", "缺少参数：total_price"));
        double due;
        switch (orderType) {
            case "1":
                due = expert.get("charge").getAsDouble();
                break;
            case "2":
                if (number(expert, "yearCardUses") <= 0) {
                    throw fail(BAD_REQUEST, "该医生未开通年卡");
                }
                due = Double.parseDouble(text(expert, "yearCardPrice"));
                break;
            case "3":
                if (yearCardLeft(call.user, mid) <= 0) {
                    throw fail(BAD_REQUEST, "年卡次数不足");
                }
                due = 0;
                break;
            case "4":
                int free = freeConsults.getOrDefault(call.user.id, 0);
                if (free <= 0) {
                    throw fail(BAD_REQUEST, "免费次数已用完");
                }
                freeConsults.put(call.user.id, free - 1);
                due = 0;
                break;
            default:
                throw fail(BAD_REQUEST, "问诊方式错误");
        }
        if (Math.abs(price - due) > 0.001) {
            throw fail(BAD_REQUEST, "订单金额有误");
        }
        Order order = server.orders.create(call.user, "consult", due);
        order.details.put("mid", mid);
        order.details.put("studentId", baby.id);
        order.details.put("createOrderType", orderType);
        order.details.put("question", question);
        order.details.put("describe", call.text("describe") == null ? "" : call.text("describe"));
        order.details.put("orderFrom", call.path.split("/")[1]);
        order.details.put("groupId", "0");
        order.details.put("useStatus", IN_PROGRESS);
        if (due == 0) {
            order.status = Orders.PAID;
        }
        return ok("下单成功", obj("orderId", String.valueOf(order.id), "orderFrom", order.details.get("orderFrom"),
                "serviceType", "图文问诊", "orderSn", order.orderSn));
    }

    /** the caller's payable order and the amount it is paid with */
    private Order payable(Call call) {
        Order order = server.orders.payable(call.user, call.text("order_sn"));
        double money = Double.parseDouble(call.required("money", "缺少参数：money"));
        if (Math.abs(money - order.amount) > 0.001) {
            throw fail(BAD_REQUEST, "支付金额有误");
        }
        return order;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the data WxPayBean.DataBean reads for the order */
    private static Map<String, Object> weChatData(Order order) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + order.orderSn;
        // The sign here is the upper-case SHA-1 hex of prepayid, noncestr and timestamp alone,
        // with no merchant key. WeChat Pay's app-payment sign is instead made over all the sorted
        // payment parameters with the merchant's key.
        return obj("partnerid", "1900000109", "prepayid", prepay, "package", "Sign=WXPay", "noncestr", nonce,
                "timestamp", time, "sign", sha1(prepay + nonce + time).toUpperCase());
    }

    /** the order string the Alipay SDK takes */
    private static String alipayOrder(Order order) {
        String biz = String.format("{\"out_trade_no\":\"%s\",\"total_amount\":\"%.2f\"}", order.orderSn, order.amount);
        // The sign here is the plain SHA-1 hex of biz_content alone, and the string has no
        // charset, sign_type, timestamp or version. An Alipay app-payment order string carries
        // those parameters and is signed with the merchant's RSA private key over all of them,
        // sorted.
        return "app_id=2021000000000000&method=alipay.trade.app.pay&biz_content=" + biz + "&sign=" + sha1(biz);
    }

    private Reply weChatSign(Call call) {
        return ok("获取成功", weChatData(payable(call)));
    }

    private Reply alipaySign(Call call) {
        return ok("获取成功", obj("sign", alipayOrder(payable(call))));
    }

    /** keeps the IM group the app made for a paid consultation */
    private Reply saveGroup(Call call) {
        Order order = consultOrder(call, "orderId");
        int groupId = call.number("groupId", 0);
        if (groupId <= 0) {
            throw fail(BAD_REQUEST, "群组不存在");
        }
        if (order.status != Orders.PAID) {
            throw fail(BAD_REQUEST, "订单未支付");
        }
        if (!"0".equals(order.details.get("groupId"))) {
            throw fail(BAD_REQUEST, "该订单已创建群组");
        }
        order.details.put("groupId", String.valueOf(groupId));
        return ok("保存成功", null);
    }

    private Reply consultOrders(Call call) {
        Baby baby = ownBaby(call, "studentId");
        List<Order> own = new ArrayList<>();
        for (Order order : consultOrders(call.user)) {
            if (Integer.valueOf(baby.id).equals(order.details.get("studentId"))) {
                own.add(order);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : page(own, call.number("page", 1))) {
            JsonObject expert = experts.get((Integer) order.details.get("mid"));
            boolean paid = order.status == Orders.PAID;
            String useStatus = paid ? (String) order.details.get("useStatus") : "0";
            list.add(obj("groupId", order.details.get("groupId"),
                    "is_evaluation", Boolean.TRUE.equals(order.details.get("evaluated")) ? "2" : "1",
                    "orderid", String.valueOf(order.id), "mid", number(expert, "mid"),
                    "avator", avatar("expert", number(expert, "mid")), "expertName", text(expert, "name"),
                    "hospitalTitle", text(expert, "job"), "place", text(expert, "hospital"),
                    "use_status", useStatus, "servicetype", "图文问诊",
                    "orderCreateTime", String.format("%tF %<tR", order.createdAt),
                    "status", !paid ? "待支付" : IN_PROGRESS.equals(useStatus) ? "咨询中" : "已结束",
                    "orderConsultQuestion", order.details.get("question"),
                    "isGuidance", summaries.containsKey(order.orderSn) ? "1" : "0"));
        }
        return ok("获取成功", list);
    }

    private Reply opinion(Call call) {
        Order order = consultOrder(call, "orderId");
        Summary summary = summaries.get(order.orderSn);
        if (summary == null) {
            throw fail(NOT_FOUND, "医生暂未填写小结");
        }
        JsonObject expert = experts.get((Integer) order.details.get("mid"));
        Baby baby = server.accounts.familyBaby(call.user.family, (Integer) order.details.get("studentId"));
        LocalDate born = baby == null ? LocalDate.now() : LocalDate.parse(baby.birthday);
        Period age = Period.between(born, LocalDate.now());
        return ok("获取成功", obj("studentName", baby == null ? "" : baby.name,
                "sex", baby == null ? "0" : String.valueOf(baby.sex), "birthday", born.toString(),
                "age", age.getYears() + "岁" + age.getMonths() + "月", "departmentName", text(expert, "room"),
                "medicalName", text(expert, "name"), "main_question", summary.mainQuestion,
                "diagnosis", summary.diagnosis, "dispose_opinion", summary.opinion, "date", summary.date));
    }

    // ---- teachers ----

    private Reply teachers(Call call) {
        ownBaby(call, "studentId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("teachers")) {
            JsonObject teacher = e.getAsJsonObject();
            list.add(obj("jiGuangId", teacherIm(teacher), "username", text(teacher, "name"),
                    "avator", avatar("teacher", number(teacher, "id")), "phone", text(teacher, "phone")));
        }
        return ok("获取成功", list);
    }

    // ---- membership and the adviser team ----

    private JsonObject service(int serviceType, int serviceId) {
        String list = serviceType == MEMBER ? "growthApp" : serviceType == TEAM ? "familyCounselor"
                : serviceType == MEMBER_AND_TEAM ? "growthAppFamilyCounselor" : null;
        if (list != null) {
            for (JsonElement e : catalogue.getAsJsonObject("memberServices").getAsJsonArray(list)) {
                if (number(e.getAsJsonObject(), "serviceId") == serviceId) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw fail(NOT_FOUND, "服务套餐不存在");
    }

    /** [member end, team end] from the paid membership orders, in the order they were made; null when none */
    private LocalDate[] membership(Account user) {
        List<Order> paid = new ArrayList<>(server.orders.of(user, "member"));
        java.util.Collections.reverse(paid);
        LocalDate member = null, team = null, today = LocalDate.now();
        for (Order order : paid) {
            if (order.status != Orders.PAID) {
                continue;
            }
            int type = (Integer) order.details.get("serviceType");
            int months = (Integer) order.details.get("months");
            if (type != TEAM) {
                member = (member == null || member.isBefore(today) ? today : member).plusMonths(months);
            }
            if (type != MEMBER) {
                team = (team == null || team.isBefore(today) ? today : team).plusMonths(months);
            }
        }
        return new LocalDate[]{member != null && !member.isBefore(today) ? member : null,
                team != null && !team.isBefore(today) ? team : null};
    }

    private Order teamOrder(Account user) {
        for (Order order : server.orders.of(user, "member")) {
            if (order.status == Orders.PAID && (Integer) order.details.get("serviceType") != MEMBER) {
                return order;
            }
        }
        return null;
    }

    private List<Map<String, Object>> services(String list, int serviceType) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonObject("memberServices").getAsJsonArray(list)) {
            JsonObject s = e.getAsJsonObject();
            items.add(obj("serviceName", text(s, "serviceName"), "price", s.get("price").getAsDouble(),
                    "serviceType", serviceType, "serviceId", number(s, "serviceId"), "serviceMonth", number(s, "serviceMonth")));
        }
        return items;
    }

    private Reply memberService(Call call) {
        LocalDate[] ends = membership(call.user);
        DateTimeFormatter day = DateTimeFormatter.ISO_LOCAL_DATE;
        return ok("获取成功", obj(
                "userInfo", obj("isMember", ends[0] != null ? 1 : 0, "familyAdvisoryPanel", ends[1] != null ? 1 : 0,
                        "serviceEndTime", ends[0] == null ? "" : ends[0].format(day),
                        "advisoryPanelEndTime", ends[1] == null ? "" : ends[1].format(day),
                        "memberLevel", ends[0] != null ? 1 : 0),
                "serviceInfo", obj("growthApp", services("growthApp", MEMBER),
                        "growthAppFamilyCounselor", services("growthAppFamilyCounselor", MEMBER_AND_TEAM),
                        "familyCounselor", services("familyCounselor", TEAM))));
    }

    /** a membership order; orderPayType 1 WeChat (its sign data), 2 Alipay (the order string in sign) */
    private Reply memberOrder(Call call) {
        int serviceType = call.number("serviceType", 0);
        JsonObject service = service(serviceType, call.number("serviceId", 0));
        int payType = call.number("orderPayType", 0);
        if (payType != 1 && payType != 2) {
            throw fail(BAD_REQUEST, "请选择支付方式");
        }
        double price = Double.parseDouble(call.required("price", "缺少参数：price"));
        if (Math.abs(price - service.get("price").getAsDouble()) > 0.001) {
            throw fail(BAD_REQUEST, "支付金额有误");
        }
        if (serviceType == TEAM && membership(call.user)[0] == null) {
            throw fail(FORBIDDEN, "请先开通成长派会员");
        }
        Order order = server.orders.create(call.user, "member", price);
        order.details.put("serviceType", serviceType);
        order.details.put("months", number(service, "serviceMonth"));
        return ok("下单成功", payType == 1 ? weChatData(order) : obj("sign", alipayOrder(order)));
    }

    private Reply serviceLegal(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("serviceLegal")) {
            List<String> lines = new ArrayList<>();
            for (JsonElement line : e.getAsJsonObject().getAsJsonArray("list")) {
                lines.add(line.getAsString());
            }
            list.add(obj("title", text(e.getAsJsonObject(), "title"), "list", lines));
        }
        return ok("获取成功", list);
    }

    private Map<String, Object> person(String prefix, JsonObject p) {
        int userId = number(p, "userId");
        return obj("name", text(p, "name"), "userId", userId, "avator", avatar("adviser", userId),
                "jiGuangId", adviserIm(prefix, p));
    }

    private Order requireTeam(Account user) {
        Order order = membership(user)[1] == null ? null : teamOrder(user);
        if (order == null) {
            throw fail(FORBIDDEN, "请先开通家庭顾问团服务");
        }
        return order;
    }

    private Reply teamCandidates(Call call) {
        Order order = requireTeam(call.user);
        JsonObject team = catalogue.getAsJsonObject("adviserTeam");
        List<Map<String, Object>> medical = new ArrayList<>();
        for (JsonElement e : team.getAsJsonArray("medical")) {
            JsonObject m = e.getAsJsonObject();
            Map<String, Object> item = person("medical_", m);
            item.put("helperInfo", m.has("helper") ? person("medical_helper_", m.getAsJsonObject("helper")) : null);
            medical.add(item);
        }
        List<Map<String, Object>> education = new ArrayList<>();
        for (JsonElement e : team.getAsJsonArray("education")) {
            education.add(person("education_expert_", e.getAsJsonObject()));
        }
        return ok("获取成功", obj("orderInfo", obj("orderFrom", "member", "orderId", String.valueOf(order.id),
                "orderStatus", 1, "serviceType", "家庭顾问团"), "educationList", education, "medicalList", medical));
    }

    private static JsonObject byUserId(JsonArray list, int userId) {
        for (JsonElement e : list) {
            if (number(e.getAsJsonObject(), "userId") == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply addTeam(Call call) {
        requireTeam(call.user);
        if (teams.containsKey(call.user.id)) {
            throw fail(BAD_REQUEST, "顾问团已组建");
        }
        JsonObject team = catalogue.getAsJsonObject("adviserTeam");
        JsonObject medical = byUserId(team.getAsJsonArray("medical"), call.number("medicalId", 0));
        JsonObject education = byUserId(team.getAsJsonArray("education"), call.number("educationId", 0));
        if (medical == null || education == null) {
            throw fail(BAD_REQUEST, "请选择一位医疗专家和一位教育专家");
        }
        String helper = call.text("helperId");
        boolean withHelper = helper != null;
        if (withHelper && (!medical.has("helper")
                || !helper.equals(String.valueOf(number(medical.getAsJsonObject("helper"), "userId"))))) {
            throw fail(BAD_REQUEST, "助理与医疗专家不符");
        }
        long groupId;
        try {
            groupId = Long.parseLong(call.required("groupId", "群组不存在"));
        } catch (NumberFormatException e) {
            throw fail(BAD_REQUEST, "群组不存在");
        }
        teams.put(call.user.id, new Team(medical, education, withHelper, groupId));
        return ok("添加成功", null);
    }

    private Reply familyGroup(Call call) {
        Team team = teams.get(call.user.id);
        Map<String, Object> system = person("system_", catalogue.getAsJsonObject("adviserTeam").getAsJsonObject("system"));
        if (team == null || membership(call.user)[1] == null) {
            return ok("暂未组建顾问团", obj("medicalInfo", null, "educationInfo", null, "helperInfo", null,
                    "systemInfo", system, "groupId", ""));
        }
        return ok("获取成功", obj("medicalInfo", person("medical_", team.medical),
                "educationInfo", person("education_expert_", team.education),
                "helperInfo", team.withHelper ? person("medical_helper_", team.medical.getAsJsonObject("helper")) : null,
                "systemInfo", system, "groupId", String.valueOf(team.groupId)));
    }

    // ---- morning check and medical articles ----

    private Reply morningCheck(Call call) {
        Baby baby = ownBaby(call, "studentId");
        MorningCheck check = morningChecks.get(baby.id);
        if (check == null || !LocalDate.now().toString().equals(check.date)) {
            throw fail(NOT_FOUND, "今日暂无晨检数据");
        }
        Period age = Period.between(LocalDate.parse(baby.birthday), LocalDate.now());
        ApiServer.Upload avatar = server.upload(baby.avatorId);
        return ok("获取成功", obj("avatorUrl", avatar == null ? "" : server.uploadUrl(avatar), "name", baby.name,
                "age", age.getYears() + "岁" + age.getMonths() + "个月",
                "temperatureStatus", check.temperature >= 37.3 ? 2 : 1,
                "temperature", String.format("%.1f℃", check.temperature), "height", check.height, "weight", check.weight,
                "mouth_herpes", check.mouthHerpes, "wound", check.wound, "cough", check.cough, "nail", check.nail,
                "herpes", check.herpes, "hand_herpes", check.handHerpes,
                "morningCheckImage", photoUrl(check.morningImage), "handCheckImage", photoUrl(check.handImage),
                "mouthCheckImage", photoUrl(check.mouthImage)));
    }

    private Reply articleCategories(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("articleCategories")) {
            int id = number(e.getAsJsonObject(), "id");
            list.add(obj("cname", text(e.getAsJsonObject(), "cname"), "id", id, "thumb", avatar("category", id)));
        }
        return ok("获取成功", list);
    }

    private Reply articleList(Call call) {
        int category = call.number("cate_id", 0);
        boolean known = false;
        for (JsonElement e : catalogue.getAsJsonArray("articleCategories")) {
            known |= number(e.getAsJsonObject(), "id") == category;
        }
        if (!known) {
            throw fail(NOT_FOUND, "分类不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (number(a, "cateId") == category) {
                list.add(obj("id", number(a, "id"), "thumb", avatar("article", number(a, "id")),
                        "title", text(a, "title"), "area", text(a, "area")));
            }
        }
        return ok("获取成功", list);
    }

    private Reply articleDetail(Call call) {
        int id = call.number("aid", 0);
        for (JsonElement e : catalogue.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (number(a, "id") == id) {
                return ok("获取成功", obj("title", text(a, "title"), "content", text(a, "content")));
            }
        }
        throw fail(NOT_FOUND, "文章不存在");
    }
}

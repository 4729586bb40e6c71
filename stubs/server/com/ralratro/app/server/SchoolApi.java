/*
 * Stand-in for the app's own backend: the class timetable and its reservations, the class circle,
 * the baby album, weekly recipes, school activities, class contracts and their payment, class archives.
 * The class's data come from the catalogue's "school" block; what the users do is kept here: a reservation
 * takes a seat and a class hour, a cancel gives them back, a like toggles, comments, enrolments and reviews
 * are kept, a contract order deducts the energy it uses.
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
import com.ralratro.app.server.AccountApi.Account;
import com.ralratro.app.server.AccountApi.Baby;
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SchoolApi {

    /** energy per yuan when energy pays part of an order */
    public static final int ENERGY_PER_YUAN = 1000;
    /** energy is exchanged in steps of this many */
    public static final int ENERGY_STEP = 10000;
    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** 课程预约：一个宝宝本周的一节课 */
    public static final class Reservation {
        public final int id;
        public final Baby baby;
        public final JsonObject session;
        public final LocalDate date;
        public final LocalDateTime createdAt = LocalDateTime.now();

        Reservation(int id, Baby baby, JsonObject session, LocalDate date) {
            this.id = id;
            this.baby = baby;
            this.session = session;
            this.date = date;
        }
    }

    /** 班级合同：家庭里一个在校宝宝的一份合同 */
    public static final class Contract {
        public final int id;
        public final Baby baby;
        final JsonObject template;
        public final String number;
        public final LocalDate start;
        /** the order that pays it, null until one is made */
        public Orders.Order order;
        public long exchangeCount;
        public String paidAt;

        Contract(int id, Baby baby, JsonObject template, String number) {
            this.id = id;
            this.baby = baby;
            this.template = template;
            this.number = number;
            this.start = LocalDate.now();
        }

        public double total() {
            return template.get("price").getAsDouble() - template.get("discount").getAsDouble();
        }

        public boolean paid() {
            return order != null && order.status != Orders.UNPAID && order.status != Orders.CANCELLED;
        }
    }

    private final ApiServer server;
    private final JsonObject school;
    private final Map<String, String> pictures = new HashMap<>();
    private final Map<Integer, Reservation> reservations = new LinkedHashMap<>();
    /** baby id → reservations made in all (kept after cancel: 累计) */
    private final Map<Integer, Integer> reservedInAll = new HashMap<>();
    /** post id → accounts that like it, in order */
    private final Map<Integer, List<Account>> likes = new HashMap<>();
    /** post id → comments added by parents: [name, content] */
    private final Map<Integer, List<String[]>> comments = new HashMap<>();
    /** activity id → enrolled accounts */
    private final Map<Integer, List<Account>> enrolments = new HashMap<>();
    /** activity id → reviews: [name, content] newest first */
    private final Map<Integer, List<String[]>> reviews = new HashMap<>();
    private final Map<Integer, Contract> contracts = new LinkedHashMap<>();
    private int nextReservationId = 1;
    private int nextContractId = 1;

    SchoolApi(ApiServer server) {
        this.server = server;
        this.school = server.catalogue.getAsJsonObject("school");
        server.route("api/course/courseSubscribe", true, this::timetable);
        server.route("api/course/addSubscribe", true, this::reserve);
        server.route("api/course/cancelSubscribe", true, this::cancelReservation);
        server.route("api/ucenter/courseSubscribeList", true, this::reservationList);
        server.route("api/circle/index", true, this::circle);
        server.route("api/circle/liked", true, this::like);
        server.route("api/circle/comment", true, this::comment);
        server.route("api/photos/index", true, this::albumMonths);
        server.route("api/photos/newDetail", true, this::albumPhotos);
        server.route("api/cookbook/cookbookList", true, this::recipes);
        server.route("api/ucenter/schoolActivity", true, this::activities);
        server.route("api/ucenter/subscribeActivity", true, this::enrol);
        server.route("api/ucenter/activityEvaluateList", true, this::reviewList);
        server.route("api/ucenter/activityEvaluateAdd", true, this::review);
        server.route("api/ucenter/courseList", true, this::classList);
        server.route("api/ucenter/courseDetail", true, this::classDetail);
        server.route("api/ucenter/contractList", true, this::contractList);
        server.route("api/ucenter/contractDetail", true, this::contractDetail);
        server.route("api/order/energyExchangeInfo", true, this::energyExchangeInfo);
        server.route("api/pay/createOrder", true, this::createOrder);
        server.route("api/lifeArchives/courseCategory", true, this::courseCategories);
        server.route("api/lifeArchives/courseArchives", true, this::courseArchives);
    }

    // ---- for tests ----

    /** puts the baby into the school's class (type 1 nursery, 2 early education), as the school does */
    public void enrolInSchool(Baby baby, int schoolType) {
        synchronized (server) {
            baby.schoolType = schoolType;
            baby.schoolId = 1;
        }
    }

    /** seats left in the session this week on its day */
    public int seatsLeft(int sessionId) {
        synchronized (server) {
            JsonObject session = session(sessionId);
            return session.get("seats").getAsInt() - taken(session);
        }
    }

    /** a reservation of the session for the baby, as api/course/addSubscribe makes it (no checks) */
    public Reservation reserveFor(Baby baby, int sessionId) {
        synchronized (server) {
            JsonObject session = session(sessionId);
            Reservation r = new Reservation(nextReservationId++, baby, session, LocalDate.now());
            reservations.put(r.id, r);
            reservedInAll.merge(baby.id, 1, Integer::sum);
            return r;
        }
    }

    public List<Reservation> reservations(Baby baby) {
        synchronized (server) {
            List<Reservation> list = new ArrayList<>();
            for (Reservation r : reservations.values()) {
                if (r.baby == baby) {
                    list.add(r);
                }
            }
            return list;
        }
    }

    /** the account that liked the post, in order */
    public List<Account> likes(int postId) {
        synchronized (server) {
            return new ArrayList<>(likes.getOrDefault(postId, new ArrayList<>()));
        }
    }

    public List<String[]> comments(int postId) {
        synchronized (server) {
            return new ArrayList<>(comments.getOrDefault(postId, new ArrayList<>()));
        }
    }

    public List<Account> enrolments(int activityId) {
        synchronized (server) {
            return new ArrayList<>(enrolments.getOrDefault(activityId, new ArrayList<>()));
        }
    }

    public List<String[]> reviews(int activityId) {
        synchronized (server) {
            return new ArrayList<>(reviews.getOrDefault(activityId, new ArrayList<>()));
        }
    }

    /** the family's contracts, made for its babies in school as the list endpoints make them */
    public List<Contract> contracts(Account account) {
        synchronized (server) {
            return familyContracts(account);
        }
    }

    // ---- shared checks ----

    /** a stored picture's URL (each catalogue picture is a small PNG kept as an upload) */
    private String picture(String name) {
        return pictures.computeIfAbsent(name, n -> server.uploadUrl(server.store(0, n, 0, "image/png", PNG)));
    }

    /** the caller's family's baby named by the field, which must be in a school */
    private Baby schoolBaby(Call call, String field) {
        Integer id = call.number(field);
        if (id == null) {
            throw fail(BAD_REQUEST, "请选择宝宝");
        }
        Baby found = server.accounts.familyBaby(call.user.family, id);
        if (found == null) {
            throw fail(NOT_FOUND, "宝宝不存在");
        }
        if (found.schoolType == 3 || found.schoolId == 0) {
            throw fail(BAD_REQUEST, "宝宝还未加入校园");
        }
        return found;
    }

    private static List<JsonObject> list(JsonObject from, String name) {
        List<JsonObject> list = new ArrayList<>();
        if (from.has(name)) {
            for (JsonElement e : from.getAsJsonArray(name)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    // ---- timetable and reservations ----

    private JsonObject session(int id) {
        for (JsonObject session : list(school, "sessions")) {
            if (session.get("id").getAsInt() == id) {
                return session;
            }
        }
        return null;
    }

    /** the date of this week's day 1-7 (7 Sunday) */
    private static LocalDate thisWeek(int day) {
        return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusDays(day - 1);
    }

    private static boolean onDay(JsonObject session, int day) {
        for (JsonElement d : session.getAsJsonArray("days")) {
            if (d.getAsInt() == day) {
                return true;
            }
        }
        return false;
    }

    private int taken(JsonObject session) {
        int n = 0;
        for (Reservation r : reservations.values()) {
            if (r.session == session) {
                n++;
            }
        }
        return n;
    }

    private Reservation reservationOf(Baby baby, JsonObject session) {
        for (Reservation r : reservations.values()) {
            if (r.baby == baby && r.session == session) {
                return r;
            }
        }
        return null;
    }

    private int hoursLeft(Baby baby) {
        return school.get("classHours").getAsInt() - reservations(baby).size();
    }

    /** the sessions of a week day (1-7), am and pm, for an education type (all when absent) */
    private Reply timetable(Call call) {
        Baby baby = schoolBaby(call, "studentId");
        int day = call.number("week", 0);
        if (day < 1 || day > 7) {
            throw fail(BAD_REQUEST, "请选择星期");
        }
        Integer educationType = call.number("educationType");
        List<Object> am = new ArrayList<>();
        List<Object> pm = new ArrayList<>();
        for (JsonObject session : list(school, "sessions")) {
            if (!onDay(session, day) || educationType != null && session.get("educationType").getAsInt() != educationType) {
                continue;
            }
            Reservation own = reservationOf(baby, session);
            Map<String, Object> row = obj("isSubscribe", own != null ? 1 : 2,
                    "time_quantum", session.get("time").getAsString(),
                    "course_name", session.get("course").getAsString(),
                    "tableId", session.get("id").getAsInt(),
                    "subscribeId", own != null ? own.id : 0,
                    "seats", session.get("seats").getAsInt() - taken(session));
            ("am".equals(session.get("half").getAsString()) ? am : pm).add(row);
        }
        return ok("获取成功", obj("am", am, "pm", pm));
    }

    private Reply reserve(Call call) {
        Baby baby = schoolBaby(call, "studentId");
        Integer tableId = call.number("tableId");
        JsonObject session = tableId == null ? null : session(tableId);
        if (session == null) {
            throw fail(NOT_FOUND, "课程不存在");
        }
        if (reservationOf(baby, session) != null) {
            throw fail(BAD_REQUEST, "已预约该课程");
        }
        if (taken(session) >= session.get("seats").getAsInt()) {
            throw fail(BAD_REQUEST, "该课程名额已满");
        }
        if (hoursLeft(baby) <= 0) {
            throw fail(BAD_REQUEST, "剩余课时不足");
        }
        int day = session.getAsJsonArray("days").get(0).getAsInt();
        int today = LocalDate.now().getDayOfWeek().getValue();
        for (JsonElement d : session.getAsJsonArray("days")) {
            if (d.getAsInt() >= today) {
                day = d.getAsInt();
                break;
            }
        }
        Reservation r = new Reservation(nextReservationId++, baby, session, thisWeek(day));
        reservations.put(r.id, r);
        reservedInAll.merge(baby.id, 1, Integer::sum);
        return ok("预约成功", obj("subscribeId", r.id, "courseCount", hoursLeft(baby)));
    }

    private Reply cancelReservation(Call call) {
        Integer id = call.number("subscribeId");
        Reservation r = id == null ? null : reservations.get(id);
        if (r == null) {
            throw fail(NOT_FOUND, "预约不存在");
        }
        if (r.baby.family != call.user.family) {
            throw fail(FORBIDDEN, "不能取消别人的预约");
        }
        reservations.remove(id);
        return ok("取消预约成功", null);
    }

    private Reply reservationList(Call call) {
        Baby baby = schoolBaby(call, "studentId");
        List<Object> all = new ArrayList<>();
        for (Reservation r : reservations(baby)) {
            all.add(0, obj("studentName", baby.name,
                    "subscribeId", String.valueOf(r.id),
                    "courseName", r.session.get("course").getAsString(),
                    "deductCount", "1",
                    "accumulateCount", String.valueOf(reservedInAll.getOrDefault(baby.id, 0)),
                    "residueCount", String.valueOf(hoursLeft(baby)),
                    "createTime", r.createdAt.format(TIME),
                    "attendClassTime", r.date + " " + r.session.get("time").getAsString()));
        }
        return ok("获取成功", page(all, call.number("page", 1)));
    }

    // ---- class circle ----

    private Reply circle(Call call) {
        schoolBaby(call, "studentId");
        List<Object> all = new ArrayList<>();
        for (JsonObject post : list(school, "circle")) {
            int id = post.get("id").getAsInt();
            List<Account> liked = likes.getOrDefault(id, new ArrayList<>());
            List<String> names = new ArrayList<>();
            for (Account a : liked) {
                names.add(a.name);
            }
            List<Object> replies = new ArrayList<>();
            int n = 0;
            for (JsonObject c : list(post, "comments")) {
                List<Object> teacher = new ArrayList<>();
                if (c.has("teacherReply")) {
                    teacher.add(obj("callback_id", 0, "callback_name", post.get("teacher").getAsString(),
                            "callback_content", c.get("teacherReply").getAsString()));
                }
                replies.add(obj("content", c.get("content").getAsString(), "parent_name", c.get("parent").getAsString(),
                        "id", ++n, "tearchReplay", teacher));
            }
            for (String[] c : comments.getOrDefault(id, new ArrayList<>())) {
                replies.add(obj("content", c[1], "parent_name", c[0], "id", ++n, "tearchReplay", new ArrayList<>()));
            }
            List<Object> images = new ArrayList<>();
            for (JsonElement img : post.getAsJsonArray("images")) {
                images.add(obj("image", picture(img.getAsString())));
            }
            all.add(obj("isTopicClick", liked.contains(call.user) ? 1 : 0,
                    "clickCount", liked.size(),
                    "clickStr", String.join(",", names),
                    "commentCount", replies.size(),
                    "commentReply", replies,
                    "topicAvatar", "",
                    "topicUserName", post.get("teacher").getAsString(),
                    "topicName", post.get("content").getAsString(),
                    "topicTypeStr", post.get("type").getAsString(),
                    "topicImage", images,
                    "topicTime", LocalDateTime.now().minusHours(post.get("hoursAgo").getAsInt()).format(TIME),
                    "topicId", id));
        }
        return ok("获取成功", page(all, call.number("page", 1)));
    }

    private JsonObject post(Call call) {
        Integer id = call.number("topic_id");
        for (JsonObject post : list(school, "circle")) {
            if (id != null && post.get("id").getAsInt() == id) {
                return post;
            }
        }
        throw fail(NOT_FOUND, "动态不存在");
    }

    /** likes the post, or takes the like back when the caller already likes it */
    private Reply like(Call call) {
        schoolBaby(call, "student_id");
        int id = post(call).get("id").getAsInt();
        List<Account> liked = likes.computeIfAbsent(id, k -> new ArrayList<>());
        boolean undo = liked.remove(call.user);
        if (!undo) {
            liked.add(call.user);
        }
        return ok(undo ? "已取消点赞" : "点赞成功", obj("parentName", call.user.name));
    }

    private Reply comment(Call call) {
        schoolBaby(call, "student_id");
        int id = post(call).get("id").getAsInt();
        String content = call.required("content", "请输入评论内容");
        comments.computeIfAbsent(id, k -> new ArrayList<>()).add(new String[]{call.user.name, content});
        return ok("评论成功", null);
    }

    // ---- album ----

    private List<Object[]> albumDays() {
        List<Object[]> days = new ArrayList<>();
        for (JsonObject entry : list(school, "album")) {
            YearMonth month = YearMonth.now().minusMonths(entry.get("monthsAgo").getAsInt());
            LocalDate date = month.atDay(Math.min(entry.get("day").getAsInt(), month.lengthOfMonth()));
            if (date.isAfter(LocalDate.now())) {
                date = LocalDate.now();
            }
            List<String> urls = new ArrayList<>();
            for (JsonElement img : entry.getAsJsonArray("images")) {
                urls.add(picture(img.getAsString()));
            }
            days.add(new Object[]{date, urls});
        }
        days.sort((a, b) -> ((LocalDate) b[0]).compareTo((LocalDate) a[0]));
        return days;
    }

    @SuppressWarnings("unchecked")
    private Reply albumMonths(Call call) {
        schoolBaby(call, "student_id");
        Map<YearMonth, Object[]> months = new LinkedHashMap<>();
        for (Object[] day : albumDays()) {
            YearMonth month = YearMonth.from((LocalDate) day[0]);
            List<String> urls = (List<String>) day[1];
            Object[] m = months.computeIfAbsent(month, k -> new Object[]{urls.get(0), 0});
            m[1] = (Integer) m[1] + urls.size();
        }
        List<Object> list = new ArrayList<>();
        months.forEach((month, m) -> list.add(obj("photo_date", month.getYear() + "年" + month.getMonthValue() + "月",
                "url", m[0], "total", m[1])));
        return ok("获取成功", list);
    }

    /** one month ("2024-5") of photos by day, ten days a page */
    @SuppressWarnings("unchecked")
    private Reply albumPhotos(Call call) {
        schoolBaby(call, "student_id");
        String text = call.required("photos_date", "请选择月份");
        YearMonth month;
        try {
            String[] parts = text.split("-");
            month = YearMonth.of(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } catch (RuntimeException e) {
            throw fail(BAD_REQUEST, "月份格式不正确");
        }
        List<Object> all = new ArrayList<>();
        for (Object[] day : albumDays()) {
            if (YearMonth.from((LocalDate) day[0]).equals(month)) {
                List<Object> images = new ArrayList<>();
                for (String url : (List<String>) day[1]) {
                    images.add(obj("image", url));
                }
                all.add(obj("date", day[0].toString(), "list", images));
            }
        }
        return ok("获取成功", page(all, call.number("page", 1)));
    }

    // ---- recipes ----

    /** the menu of a week day (0 Sunday … 6 Saturday): the catalogue's menus in turn */
    private Reply recipes(Call call) {
        if (call.number("school_type", 3) == 3) {
            throw fail(BAD_REQUEST, "宝宝还未加入校园");
        }
        int day = call.number("week", -1);
        if (day < 0 || day > 7) {
            throw fail(BAD_REQUEST, "请选择日期");
        }
        List<JsonObject> menus = list(school, "menus");
        JsonObject menu = menus.get(day % 7 % menus.size());
        Map<String, Object> data = new LinkedHashMap<>();
        for (String meal : new String[]{"breakfast", "breakfast_j", "lunch", "lunch_j", "dinner", "dinner_j"}) {
            List<Object> dishes = new ArrayList<>();
            for (JsonObject dish : list(menu, meal)) {
                List<Object> portion = new ArrayList<>();
                for (JsonObject p : list(dish, "portion")) {
                    portion.add(obj("partFoodName", p.get("food").getAsString(), "used", p.get("used").getAsString()));
                }
                List<String> energy = new ArrayList<>();
                for (JsonElement e : dish.getAsJsonArray("energy")) {
                    energy.add(e.getAsString());
                }
                dishes.add(obj("book_id", dish.get("id").getAsInt(), "dishes_name", dish.get("name").getAsString(),
                        "img_url", picture(dish.get("img").getAsString()), "foodPortion", portion,
                        "totalWeight", dish.get("weight").getAsString(), "totalEnergyText", energy));
            }
            data.put(meal, dishes);
        }
        return ok("获取成功", data);
    }

    // ---- school activities ----

    private JsonObject activity(Integer id) {
        for (JsonObject a : list(school, "activities")) {
            if (id != null && a.get("id").getAsInt() == id) {
                return a;
            }
        }
        throw fail(NOT_FOUND, "活动不存在");
    }

    private static LocalDate activityDate(JsonObject a) {
        return LocalDate.now().plusDays(a.get("inDays").getAsInt());
    }

    private String avatar(Account account) {
        for (Baby baby : server.accounts.babies(account.family)) {
            ApiServer.Upload upload = server.upload(baby.avatorId);
            if (upload != null) {
                return server.uploadUrl(upload);
            }
        }
        return "";
    }

    /** type 1: activities to come (enrolment open); 2: those that are over */
    private Reply activities(Call call) {
        int type = call.number("type", 1);
        List<Object> all = new ArrayList<>();
        for (JsonObject a : list(school, "activities")) {
            boolean over = activityDate(a).isBefore(LocalDate.now());
            if (over != (type == 2)) {
                continue;
            }
            int id = a.get("id").getAsInt();
            List<Object> avatars = new ArrayList<>();
            for (Account member : enrolments.getOrDefault(id, new ArrayList<>())) {
                avatars.add(obj("image", avatar(member)));
            }
            all.add(obj("images", picture(a.get("image").getAsString()),
                    "activityName", a.get("name").getAsString(),
                    "commentCount", reviews.getOrDefault(id, new ArrayList<>()).size(),
                    "startTime", activityDate(a) + " 09:00",
                    "address", a.get("address").getAsString(),
                    "joinCount", avatars.size(),
                    "avatorList", avatars,
                    "sponsorName", a.get("sponsor").getAsString(),
                    "content", a.get("content").getAsString(),
                    "activityId", id));
        }
        return ok("获取成功", page(all, call.number("page", 1)));
    }

    private Reply enrol(Call call) {
        JsonObject a = activity(call.number("activityId"));
        if (activityDate(a).isBefore(LocalDate.now())) {
            throw fail(BAD_REQUEST, "活动已结束");
        }
        List<Account> members = enrolments.computeIfAbsent(a.get("id").getAsInt(), k -> new ArrayList<>());
        if (members.contains(call.user)) {
            throw fail(BAD_REQUEST, "您已报名该活动");
        }
        members.add(call.user);
        return ok("报名成功", null);
    }

    private Reply reviewList(Call call) {
        JsonObject a = activity(call.number("activityId"));
        List<Object> all = new ArrayList<>();
        for (String[] r : reviews.getOrDefault(a.get("id").getAsInt(), new ArrayList<>())) {
            all.add(obj("content", r[1], "memberName", r[0], "avatorUrl", r[2]));
        }
        return ok("获取成功", page(all, call.number("page", 1)));
    }

    private Reply review(Call call) {
        JsonObject a = activity(call.number("activityId"));
        String content = call.required("content", "请输入评论内容");
        reviews.computeIfAbsent(a.get("id").getAsInt(), k -> new ArrayList<>())
                .add(0, new String[]{call.user.name, content, avatar(call.user)});
        return ok("评论成功", null);
    }

    // ---- contracts, energy exchange, contract orders ----

    private List<Contract> familyContracts(Account account) {
        List<Contract> list = new ArrayList<>();
        if (account.family == null) {
            return list;
        }
        for (Baby baby : server.accounts.babies(account.family)) {
            if (baby.schoolType == 3 || baby.schoolId == 0) {
                continue;
            }
            List<Contract> own = new ArrayList<>();
            for (Contract c : contracts.values()) {
                if (c.baby == baby) {
                    own.add(c);
                }
            }
            if (own.isEmpty()) {
                for (JsonObject template : list(school, "contracts")) {
                    int id = nextContractId++;
                    Contract c = new Contract(id, baby, template, String.format("HT%tY%<tm%<td%04d", System.currentTimeMillis(), id));
                    contracts.put(id, c);
                    own.add(c);
                }
            }
            list.addAll(own);
        }
        return list;
    }

    private Contract ownContract(Call call) {
        Integer id = call.number("contractId");
        familyContracts(call.user);
        Contract c = id == null ? null : contracts.get(id);
        if (c == null) {
            throw fail(NOT_FOUND, "合同不存在");
        }
        if (c.baby.family != call.user.family) {
            throw fail(FORBIDDEN, "不能查看别人的合同");
        }
        return c;
    }

    private Map<String, Object> contractRow(Contract c) {
        JsonObject t = c.template;
        return obj("payType", c.paid() ? 1 : 2,
                "payTime", c.paid() ? payTime(c) : "",
                "contractId", c.id,
                "contractNumber", c.number,
                "contractType", t.get("contractType").getAsInt(),
                "studentContractType", t.get("studentContractType").getAsInt(),
                "studentName", c.baby.name,
                "totalPrice", c.total());
    }

    /** the time the payment's notice was first seen */
    private static String payTime(Contract c) {
        if (c.paidAt == null) {
            c.paidAt = LocalDateTime.now().format(TIME);
        }
        return c.paidAt;
    }

    /** orderType 0 all, 1 paid, 2 unpaid */
    private Reply classList(Call call) {
        int type = call.number("orderType", 0);
        List<Object> all = new ArrayList<>();
        for (Contract c : familyContracts(call.user)) {
            if (type == 0 || type == 1 && c.paid() || type == 2 && !c.paid()) {
                all.add(contractRow(c));
            }
        }
        return ok("获取成功", page(all, call.number("page", 1)));
    }

    private Reply classDetail(Call call) {
        Contract c = ownContract(call);
        JsonObject t = c.template;
        Map<String, Object> data = contractRow(c);
        data.remove("contractId");
        data.put("totalCourseCount", t.get("courses").getAsInt());
        data.put("startDate", c.start.toString());
        data.put("endDate", c.start.plusMonths(t.get("months").getAsInt()).toString());
        data.put("discountPrice", t.get("discount").getAsDouble());
        data.put("exchangePrice", c.paid() ? (double) c.exchangeCount / ENERGY_PER_YUAN : 0.0);
        return ok("获取成功", data);
    }

    private Reply contractList(Call call) {
        List<Object> list = new ArrayList<>();
        for (Contract c : familyContracts(call.user)) {
            Map<String, Object> row = contractRow(c);
            row.remove("payType");
            row.put("imageUrl", picture("contract" + c.template.get("contractType").getAsInt() + ".png"));
            list.add(0, row);
        }
        return ok("获取成功", list);
    }

    /**
     * the contract with its baby and the asking parent; the school keeps no health record
     * (isGenetic, isAllergy 1: none) and no pickup person, address or signatures here
     */
    private Reply contractDetail(Call call) {
        Contract c = ownContract(call);
        JsonObject t = c.template;
        Map<String, Object> data = contractRow(c);
        data.remove("payTime");
        data.put("birthday", c.baby.birthday);
        data.put("sex", c.baby.sex);
        data.put("parentName", call.user.name);
        data.put("parentPhone", call.user.phone);
        data.put("isGenetic", 1);
        data.put("isAllergy", 1);
        data.put("totalCourseCount", t.get("courses").getAsInt());
        data.put("price", t.get("price").getAsDouble());
        data.put("startDate", c.start.toString());
        data.put("endDate", c.start.plusMonths(t.get("months").getAsInt()).toString());
        data.put("createTime", c.start.toString());
        for (String blank : new String[]{"deliverParentName", "deliverParentTelephone", "card", "scholarship",
                "membershipFee", "administrativeExpensesPrice", "companyName", "dutyText", "payText",
                "directorSign", "consultantSign", "parentSign"}) {
            data.put(blank, "");
        }
        return ok("获取成功", data);
    }

    /**
     * the caller's energy and what it can pay: steps of 10000 energy (¥10 each at 1000 energy a yuan), and
     * "all" (the largest step the account has); with a totalPrice, at most half of it
     */
    private Reply energyExchangeInfo(Call call) {
        String total = call.text("totalPrice");
        double half = Double.MAX_VALUE;
        if (total != null) {
            try {
                half = Double.parseDouble(total) / 2;
            } catch (NumberFormatException e) {
                throw fail(BAD_REQUEST, "金额格式不正确");
            }
        }
        long energy = call.user.energy;
        List<Object> list = new ArrayList<>();
        long all = energy / ENERGY_STEP * ENERGY_STEP;
        for (long count : new long[]{ENERGY_STEP, 2L * ENERGY_STEP, 5L * ENERGY_STEP}) {
            if (count != all) {
                list.add(exchangeRow(count, "0", energy, half));
            }
        }
        if (all > 0) {
            list.add(exchangeRow(all, "1", energy, half));
        }
        return ok("获取成功", obj("energy", energy, "list", list));
    }

    private static Map<String, Object> exchangeRow(long count, String allExchange, long energy, double maxPrice) {
        double price = (double) count / ENERGY_PER_YUAN;
        return obj("exchangeCount", count, "allExchange", allExchange, "price", price,
                "isCanExchange", energy >= count && price <= maxPrice ? "1" : "0");
    }

    /**
     * the contract's order: the energy part (exchangeCount) is deducted now, the rest is left unpaid for
     * WeChat (orderPayType 1) or Alipay (2); an earlier unpaid order of the contract is cancelled and its
     * energy given back
     */
    private Reply createOrder(Call call) {
        Contract c = ownContract(call);
        if (c.paid()) {
            throw fail(BAD_REQUEST, "该合同已支付");
        }
        int payType = call.number("orderPayType", 0);
        if (payType != 1 && payType != 2) {
            throw fail(BAD_REQUEST, "请选择支付方式");
        }
        Account user = call.user;
        if (c.order != null && c.order.status == Orders.UNPAID) {
            c.order.status = Orders.CANCELLED;
            user.energy += (int) c.exchangeCount;
            c.exchangeCount = 0;
        }
        long exchange = call.text("exchangeCount") == null ? 0 : Long.parseLong(call.text("exchangeCount"));
        double discount = (double) exchange / ENERGY_PER_YUAN;
        if (exchange < 0 || exchange % ENERGY_STEP != 0) {
            throw fail(BAD_REQUEST, "能量需按" + ENERGY_STEP + "的整数倍兑换");
        }
        if (exchange > user.energy) {
            throw fail(BAD_REQUEST, "能量不足");
        }
        if (exchange > 0 && discount > c.total() / 2) {
            throw fail(BAD_REQUEST, "能量抵扣不能超过订单金额的一半");
        }
        user.energy -= (int) exchange;
        c.exchangeCount = exchange;
        c.order = server.orders.create(user, "class", c.total() - discount);
        c.order.details.put("contractId", c.id);
        c.order.details.put("exchangeCount", exchange);
        c.order.details.put("payType", payType);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The sign built here is a nonce fragment for WeChat or a plain, unsigned parameter string
        // for Alipay, unlike the real payment services. WeChat Pay's app payment expects a sign
        // computed over the request parameters with the merchant's key, and Alipay's app order
        // string carries an RSA signature. Either payment SDK would refuse these values, so this
        // order can only become paid through Orders.markPaid.
        String sign = payType == 1 ? nonce.substring(0, 16)
                : String.format("out_trade_no=%s&total_amount=%.2f&subject=班级合同", c.order.orderSn, c.order.amount);
        return ok("下单成功", obj("partnerid", "stand-in", "prepayid", "wx" + c.order.orderSn, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", sign,
                "orderSn", c.order.orderSn));
    }

    // ---- class archives ----

    private Reply courseCategories(Call call) {
        List<Object> list = new ArrayList<>();
        for (JsonObject a : list(school, "archives")) {
            list.add(obj("courseName", a.get("courseName").getAsString(), "courseId", a.get("courseId").getAsInt()));
        }
        return ok("获取成功", list);
    }

    private Reply courseArchives(Call call) {
        schoolBaby(call, "studentId");
        Integer id = call.number("courseId");
        for (JsonObject a : list(school, "archives")) {
            if (id != null && a.get("courseId").getAsInt() == id) {
                List<Object> subjects = new ArrayList<>();
                for (JsonObject s : list(a, "subjects")) {
                    subjects.add(obj("url", picture(s.get("image").getAsString()), "changeScore", s.get("score").getAsInt(),
                            "subjectName", s.get("name").getAsString()));
                }
                List<Object> answers = new ArrayList<>();
                for (JsonElement e : a.getAsJsonArray("answers")) {
                    answers.add(obj("name", e.getAsString()));
                }
                return ok("获取成功", obj("comment", a.get("comment").getAsString(), "subjectList", subjects,
                        "answerList", answers));
            }
        }
        throw fail(NOT_FOUND, "课程不存在");
    }
}

/*
 * Stand-in for the app's own backend: baby care records (feeds, expressed milk, sleep, diapers),
 * the day's summary and the statistics computed from them, complementary-food names (the catalogue's
 * careFoods plus those a family added), and the action-development questions (catalogue careActions by the
 * baby's age in months, careActionAnswers) with the answers given. Every record belongs to a baby of the
 * caller's family.
 */
package com.ralratro.app.server;

import static com.ralratro.app.server.ApiServer.BAD_REQUEST;
import static com.ralratro.app.server.ApiServer.FORBIDDEN;
import static com.ralratro.app.server.ApiServer.fail;
import static com.ralratro.app.server.ApiServer.obj;
import static com.ralratro.app.server.ApiServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ralratro.app.server.AccountApi.Baby;
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CareApi {

    /** 记录类别，与喂养记录页的顺序一致：1 喂养 2 尿布 3 睡眠 4 吸奶 */
    public static final int FEED = 1, DIAPER = 2, SLEEP = 3, MILK = 4;
    static final String[] CATEGORY_TITLES = {"", "喂养", "尿布", "睡眠", "吸奶"};
    static final String[] SUCKLE_SIDES = {"", "左侧", "右侧", "双侧"};
    static final String[] URINE_COLOURS = {"", "透明", "淡粉", "淡黄", "深黄", "棕色", "红色"};
    static final String[] STOOL_SHAPES = {"", "水样", "糊状", "软便", "成形", "硬便"};
    static final String[] STOOL_COLOURS = {"", "白色", "绿色", "黄色", "棕色", "黑色", "红色"};
    static final int MAX_IMAGES = 9;
    static final int FAMILY_FOOD_IDS = 1000;
    private static final DateTimeFormatter TIME_IN = DateTimeFormatter.ofPattern("y-M-d H:m");
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");

    /** 一条护理记录 */
    public static final class Record {
        public final int id;
        public final Baby baby;
        public final int category;
        /** 喂养：1 亲喂 2 瓶喂 3 配方奶 4 辅食；尿布：1 小便 2 大便 3 大小便 */
        public final int type;
        public final LocalDateTime time;
        /** 睡眠的醒来时间，其他为 null */
        public LocalDateTime end;
        public int side, minutes, volume, left, right, stock, urineColour, stoolShape, stoolColour;
        public String foods, describe;
        public final List<Integer> images = new ArrayList<>();

        Record(int id, Baby baby, int category, int type, LocalDateTime time) {
            this.id = id;
            this.baby = baby;
            this.category = category;
            this.type = type;
            this.time = time;
        }
    }

    /** 一次动作发育题的回答 */
    public static final class Answer {
        public final Baby baby;
        public final int actionId, answerId;
        public final LocalDate date;

        Answer(Baby baby, int actionId, int answerId, LocalDate date) {
            this.baby = baby;
            this.actionId = actionId;
            this.answerId = answerId;
            this.date = date;
        }
    }

    private final ApiServer server;
    private final List<Record> records = new ArrayList<>();
    private final List<Answer> answers = new ArrayList<>();
    /** family id → food names it added, by foodId */
    private final Map<Integer, Map<Integer, String>> familyFoods = new TreeMap<>();
    private int nextRecordId = 1;
    private int nextFoodId = FAMILY_FOOD_IDS;

    CareApi(ApiServer server) {
        this.server = server;
        server.route("api/toolFeed/index", true, this::index);
        server.route("api/toolFeed/addSuckle", true, this::addSuckle);
        server.route("api/toolFeed/getComplementaryName", true, this::foodNames);
        server.route("api/toolFeed/addComplementaryName", true, this::addFoodName);
        server.route("api/toolFeed/addMilk", true, this::addMilk);
        server.route("api/toolFeed/addSleep", true, this::addSleep);
        server.route("api/toolFeed/addFeces", true, this::addFeces);
        server.route("api/toolFeed/statisticsList", true, this::statisticsList);
        server.route("api/toolFeed/statisticsTableList", true, this::statisticsTable);
        server.route("api/task/babyActionIndex", true, this::actionQuestions);
        server.route("api/task/babyActionAnswerAdd", true, this::addActionAnswers);
    }

    // ---- for tests and other areas: the state ----

    /** the baby's records, oldest first */
    public List<Record> records(Baby baby) {
        synchronized (server) {
            List<Record> list = new ArrayList<>();
            for (Record record : records) {
                if (record.baby == baby) {
                    list.add(record);
                }
            }
            return list;
        }
    }

    /** the baby's action answers (the baby task counts a day with answers as done) */
    public List<Answer> answers(Baby baby) {
        synchronized (server) {
            List<Answer> list = new ArrayList<>();
            for (Answer answer : answers) {
                if (answer.baby == baby) {
                    list.add(answer);
                }
            }
            return list;
        }
    }

    // ---- helpers ----

    /** the caller's family's baby named by the field, or fails */
    private Baby ownBaby(Call call, String field) {
        return ownBaby(call, call.number(field));
    }

    private Baby ownBaby(Call call, Integer id) {
        if (id == null) {
            throw fail(BAD_REQUEST, "请选择宝宝");
        }
        Baby baby = server.accounts.familyBaby(call.user.family, id);
        if (baby != null) {
            return baby;
        }
        throw fail(FORBIDDEN, "宝宝不存在或不是您家的宝宝");
    }

    private static LocalDateTime time(Call call, String field, String msgWhenMissing) {
        String text = call.required(field, msgWhenMissing);
        try {
            return LocalDateTime.parse(text, TIME_IN);
        } catch (DateTimeParseException e) {
            throw fail(BAD_REQUEST, "时间格式不正确");
        }
    }

    private static LocalDateTime notLater(LocalDateTime time) {
        if (time.isAfter(LocalDateTime.now())) {
            throw fail(BAD_REQUEST, "记录时间不能晚于现在");
        }
        return time;
    }

    private static int positive(Call call, String field, String msgWhenMissing) {
        Integer value = call.number(field);
        if (value == null || value <= 0) {
            throw fail(BAD_REQUEST, msgWhenMissing);
        }
        return value;
    }

    private static int choice(Call call, String field, String[] names, String msgWhenMissing) {
        Integer value = call.number(field);
        if (value == null || value < 1 || value >= names.length) {
            throw fail(BAD_REQUEST, msgWhenMissing);
        }
        return value;
    }

    private Record add(Call call, Baby baby, int category, int type, LocalDateTime time) {
        Record record = new Record(nextRecordId, baby, category, type, time);
        String images = call.text("images");
        if (images != null) {
            for (String id : images.split(",")) {
                ApiServer.Upload upload = id.trim().matches("\\d{1,9}") ? server.upload(Integer.parseInt(id.trim())) : null;
                if (upload == null || upload.ownerId != call.user.id) {
                    throw fail(BAD_REQUEST, "图片不存在，请重新上传");
                }
                record.images.add(upload.id);
            }
            if (record.images.size() > MAX_IMAGES) {
                throw fail(BAD_REQUEST, "最多上传" + MAX_IMAGES + "张图片");
            }
        }
        record.describe = call.text("describe");
        return record;
    }

    private Record keep(Record record) {
        nextRecordId++;
        records.add(record);
        return record;
    }

    /** SignInSuccessBean: the records earn no cultivation value here (the practice tasks of TravelApi do) */
    private static Reply saved(Record record) {
        return ok("记录成功", obj("id", record.id, "cultivationValue", 0));
    }

    // ---- records ----

    /** type 1 亲喂 (side, start, end, minutes), 2 瓶喂 (time, ml), 3 配方奶 (time, ml), 4 辅食 (time, foods) */
    private Reply addSuckle(Call call) {
        Baby baby = ownBaby(call, "studentId");
        int type = call.number("type", 0);
        if (type < 1 || type > 4) {
            throw fail(BAD_REQUEST, "请选择喂养方式");
        }
        LocalDateTime start = notLater(time(call, "suckleStartTime", type == 1 ? "请选择开始时间" : "请选择喂养时间"));
        Record record = add(call, baby, FEED, type, start);
        if (type == 1) {
            record.side = choice(call, "suckleType", SUCKLE_SIDES, "请选择喂养行为");
            LocalDateTime end = time(call, "suckleEndTime", "请选择结束时间");
            if (end.isBefore(start)) {
                throw fail(BAD_REQUEST, "结束时间不能早于开始时间");
            }
            record.end = end;
            record.minutes = positive(call, "suckleDuration", "请选择哺乳时长");
        } else if (type == 4) {
            record.foods = call.required("foodName", "请选择辅食");
        } else {
            record.volume = positive(call, "feedVolume", "请选择奶量");
        }
        return saved(keep(record));
    }

    private Reply addMilk(Call call) {
        Baby baby = ownBaby(call, "studentId");
        LocalDateTime time = notLater(time(call, "recordTime", "请选择吸奶时间"));
        int left = call.number("leftVolume", 0);
        int right = call.number("rightVolume", 0);
        if (left < 0 || right < 0 || left + right == 0) {
            throw fail(BAD_REQUEST, "请输入吸奶量");
        }
        if (call.number("totalVolume", -1) != left + right) {
            throw fail(BAD_REQUEST, "总量与左右吸奶量不符");
        }
        int stock = call.number("stockVolume", -1);
        if (stock < 0) {
            throw fail(BAD_REQUEST, "请输入库存");
        }
        Record record = add(call, baby, MILK, 0, time);
        record.left = left;
        record.right = right;
        record.volume = left + right;
        record.stock = stock;
        return ok("记录成功", obj("id", keep(record).id));
    }

    private Reply addSleep(Call call) {
        Baby baby = ownBaby(call, "studentId");
        LocalDateTime start = notLater(time(call, "sleepStartTime", "请选择入睡时间"));
        LocalDateTime end = time(call, "sleepEndTime", "请选择醒来时间");
        if (!end.isAfter(start)) {
            throw fail(BAD_REQUEST, "醒来时间须晚于入睡时间");
        }
        Record record = add(call, baby, SLEEP, 0, start);
        record.end = end;
        record.minutes = (int) Duration.between(start, end).toMinutes();
        return ok("记录成功", obj("id", keep(record).id));
    }

    /** diaperType 1 小便 (urinateColorType), 2 大便 (faecesType, faecesColorType), 3 both */
    private Reply addFeces(Call call) {
        Baby baby = ownBaby(call, "studentId");
        int type = call.number("diaperType", 0);
        if (type < 1 || type > 3) {
            throw fail(BAD_REQUEST, "请选择大小便类型");
        }
        LocalDateTime time = notLater(time(call, "recordTime", "请选择时间"));
        Record record = add(call, baby, DIAPER, type, time);
        if (type != 2) {
            record.urineColour = choice(call, "urinateColorType", URINE_COLOURS, "请选择小便颜色");
        }
        if (type != 1) {
            record.stoolShape = choice(call, "faecesType", STOOL_SHAPES, "请选择大便性状");
            record.stoolColour = choice(call, "faecesColorType", STOOL_COLOURS, "请选择大便颜色");
        }
        return ok("记录成功", obj("id", keep(record).id));
    }

    // ---- complementary food names ----

    private Reply foodNames(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : server.catalogue.getAsJsonArray("careFoods")) {
            JsonObject food = element.getAsJsonObject();
            list.add(obj("foodId", food.get("foodId").getAsInt(), "foodName", food.get("foodName").getAsString()));
        }
        if (call.user.family != null) {
            familyFoods.getOrDefault(call.user.family.id, Collections.emptyMap())
                    .forEach((id, name) -> list.add(obj("foodId", id, "foodName", name)));
        }
        return ok("获取成功", list);
    }

    private Reply addFoodName(Call call) {
        String name = call.required("foodName", "请输入辅食名称");
        if (name.length() > 4) {
            throw fail(BAD_REQUEST, "辅食名称最多4个字");
        }
        if (call.user.family == null) {
            throw fail(BAD_REQUEST, "请先选择家庭角色");
        }
        for (Map<String, Object> food : (List<Map<String, Object>>) foodNames(call).data) {
            if (name.equals(food.get("foodName"))) {
                throw fail(BAD_REQUEST, "该辅食已存在");
            }
        }
        familyFoods.computeIfAbsent(call.user.family.id, id -> new TreeMap<>()).put(nextFoodId++, name);
        return ok("添加成功", null);
    }

    // ---- summary and statistics ----

    private List<Record> ofBaby(Baby baby, int category) {
        List<Record> list = new ArrayList<>();
        for (Record record : records) {
            if (record.baby == baby && (category == 0 || record.category == category)) {
                list.add(record);
            }
        }
        list.sort(Comparator.comparing(r -> r.time));
        return list;
    }

    /** today's summary per category: name, the last record's time, what today holds */
    private Reply index(Call call) {
        Baby baby = ownBaby(call, "studentId");
        LocalDate today = LocalDate.now();
        String[] keys = {"", "feedInfo", "diaperInfo", "sleepInfo", "milkInfo"};
        Map<String, Object> data = obj();
        for (int category = FEED; category <= MILK; category++) {
            List<Record> all = ofBaby(baby, category);
            List<Record> todays = new ArrayList<>();
            for (Record record : all) {
                if (record.time.toLocalDate().equals(today)) {
                    todays.add(record);
                }
            }
            String timeText = all.isEmpty() ? "暂无记录"
                    : "上次 " + all.get(all.size() - 1).time.format(DateTimeFormatter.ofPattern("M月d日 HH:mm"));
            data.put(keys[category], obj("name", CATEGORY_TITLES[category], "timeText", timeText,
                    "text", todayText(category, todays)));
        }
        return ok("获取成功", data);
    }

    private static String todayText(int category, List<Record> todays) {
        int count = todays.size();
        int sum = 0, urine = 0, stool = 0;
        for (Record record : todays) {
            sum += category == SLEEP ? record.minutes : record.volume;
            urine += record.type != 2 ? 1 : 0;
            stool += record.type != 1 ? 1 : 0;
        }
        switch (category) {
            case FEED:
                return "今日喂养" + count + "次" + (sum > 0 ? "，共" + sum + "ml" : "");
            case DIAPER:
                return "今日小便" + urine + "次，大便" + stool + "次";
            case SLEEP:
                return "今日睡眠" + sum / 60 + "小时" + sum % 60 + "分钟";
            default:
                return "今日吸奶" + count + "次，共" + sum + "ml";
        }
    }

    /** one line of the statistics list */
    private static String line(Record record) {
        String at = record.time.format(HH_MM) + " ";
        switch (record.category) {
            case FEED:
                switch (record.type) {
                    case 1:
                        return at + SUCKLE_SIDES[record.side] + "哺乳 " + record.minutes + "分钟";
                    case 2:
                        return at + "瓶喂母乳 " + record.volume + "ml";
                    case 3:
                        return at + "配方奶 " + record.volume + "ml";
                    default:
                        return at + "辅食 " + record.foods;
                }
            case DIAPER:
                return at + (record.type != 2 ? "小便 " + URINE_COLOURS[record.urineColour] + " " : "")
                        + (record.type != 1 ? "大便 " + STOOL_SHAPES[record.stoolShape] + " " + STOOL_COLOURS[record.stoolColour] : "").trim();
            case SLEEP:
                return record.time.format(HH_MM) + "-" + record.end.format(HH_MM) + " 睡眠 "
                        + record.minutes / 60 + "小时" + record.minutes % 60 + "分钟";
            default:
                return at + "吸奶 左" + record.left + "ml 右" + record.right + "ml 共" + record.volume + "ml";
        }
    }

    /** per day with records (newest first): the date, and per category the lines of that day */
    private Reply statisticsList(Call call) {
        Baby baby = ownBaby(call, "studentId");
        int only = call.number("categoryType", 0);
        if (only < 0 || only > MILK) {
            throw fail(BAD_REQUEST, "统计类别错误");
        }
        TreeMap<LocalDate, Map<Integer, List<String>>> days = new TreeMap<>(Comparator.reverseOrder());
        for (Record record : ofBaby(baby, only)) {
            days.computeIfAbsent(record.time.toLocalDate(), d -> new TreeMap<>())
                    .computeIfAbsent(record.category, c -> new ArrayList<>()).add(line(record));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        days.forEach((day, categories) -> {
            List<Map<String, Object>> sections = new ArrayList<>();
            categories.forEach((category, lines) -> sections.add(obj("title", CATEGORY_TITLES[category], "textList", lines)));
            list.add(obj("time", obj("date", day.format(DateTimeFormatter.ofPattern("MM月dd日")), "year", String.valueOf(day.getYear())),
                    "list", sections));
        });
        return ok("获取成功", list);
    }

    /**
     * per day with records (oldest first, "yyyy-MM-dd"): feed 1 times / 2 ml, diaper 1 stools / 2 urines,
     * sleep hours (no childType), milk 1 times / 2 ml
     */
    private Reply statisticsTable(Call call) {
        Baby baby = ownBaby(call, "studentId");
        int category = call.number("categoryType", 0);
        if (category < FEED || category > MILK) {
            throw fail(BAD_REQUEST, "统计类别错误");
        }
        Integer child = call.number("childType");
        if (category != SLEEP && (child == null || child < 1 || child > 2)) {
            throw fail(BAD_REQUEST, "统计项错误");
        }
        TreeMap<LocalDate, Integer> days = new TreeMap<>();
        for (Record record : ofBaby(baby, category)) {
            int value;
            if (category == SLEEP) {
                value = record.minutes;
            } else if (category == DIAPER) {
                value = child == 1 ? (record.type != 1 ? 1 : 0) : (record.type != 2 ? 1 : 0);
            } else {
                value = child == 1 ? 1 : record.volume;
            }
            days.merge(record.time.toLocalDate(), value, Integer::sum);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        days.forEach((day, value) -> list.add(obj("time", day.toString(),
                "value", category == SLEEP ? Math.round(value / 60f) : value)));
        return ok("获取成功", list);
    }

    // ---- action-development questions ----

    private JsonArray actionsFor(Baby baby) {
        long months = Period.between(LocalDate.parse(baby.birthday), LocalDate.now()).toTotalMonths();
        for (JsonElement element : server.catalogue.getAsJsonArray("careActions")) {
            JsonObject group = element.getAsJsonObject();
            if (months >= group.get("fromMonth").getAsInt() && months < group.get("toMonth").getAsInt()) {
                return group.getAsJsonArray("actions");
            }
        }
        return new JsonArray();
    }

    private Reply actionQuestions(Call call) {
        Baby baby = ownBaby(call, "studentId");
        List<Map<String, Object>> actions = new ArrayList<>();
        for (JsonElement element : actionsFor(baby)) {
            JsonObject action = element.getAsJsonObject();
            actions.add(obj("actionId", action.get("actionId").getAsInt(), "babyAction", action.get("babyAction").getAsString()));
        }
        return ok("获取成功", obj("babyAction", actions, "answer", server.catalogue.getAsJsonArray("careActionAnswers")));
    }

    /** the multipart field "data": [{baby_action_id, answer_id, student_id, parent_id}], every question of the baby's age */
    private Reply addActionAnswers(Call call) {
        JsonArray items;
        try {
            JsonElement data = JsonParser.parseString(call.required("data", "请先回答问题"));
            items = data.isJsonArray() ? data.getAsJsonArray() : null;
        } catch (JsonParseException e) {
            items = null;
        }
        if (items == null || items.size() == 0) {
            throw fail(BAD_REQUEST, "请先回答问题");
        }
        Baby baby = null;
        Map<Integer, Integer> given = new TreeMap<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            Baby of = ownBaby(call, item.has("student_id") ? item.get("student_id").getAsInt() : null);
            if (baby != null && of != baby) {
                throw fail(BAD_REQUEST, "一次只能提交一个宝宝的答案");
            }
            baby = of;
            given.put(item.get("baby_action_id").getAsInt(), item.get("answer_id").getAsInt());
        }
        List<Integer> answerIds = new ArrayList<>();
        for (JsonElement answer : server.catalogue.getAsJsonArray("careActionAnswers")) {
            answerIds.add(answer.getAsJsonObject().get("answerId").getAsInt());
        }
        JsonArray actions = actionsFor(baby);
        for (JsonElement element : actions) {
            int actionId = element.getAsJsonObject().get("actionId").getAsInt();
            Integer answerId = given.remove(actionId);
            if (answerId == null || !answerIds.contains(answerId)) {
                throw fail(BAD_REQUEST, "请回答全部问题");
            }
        }
        if (!given.isEmpty()) {
            throw fail(BAD_REQUEST, "题目不存在");
        }
        LocalDate today = LocalDate.now();
        for (Answer answer : answers) {
            if (answer.baby == baby && answer.date.equals(today)) {
                throw fail(BAD_REQUEST, "今天已经记录过宝宝的动作了");
            }
        }
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            answers.add(new Answer(baby, item.get("baby_action_id").getAsInt(), item.get("answer_id").getAsInt(), today));
        }
        return ok("提交成功", null);
    }
}

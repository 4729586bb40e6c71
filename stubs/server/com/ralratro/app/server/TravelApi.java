/*
 * Stand-in for the app's own backend, game II: the travel map (regions opened with strength),
 * the regions' tasks (video, photo, check-in) with their rewards and boxes, the box list, the country
 * ranking, travel destinations and travel records (the result page's reward), cultivation (修为) with its
 * levels and daily practice tasks, the cultivation and PK rankings, PK battles and skills made from
 * fragments. Every reply is computed from the request, the clock and the state below; catalogue data come
 * from catalogue.json "travel". Experience goes through HomeApi.gainExperience (the level rankings).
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
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TravelApi {

    /** a treasure box earned by a task or by clearing a region */
    public static final class Box {
        public final String id;
        /** routine, random or clearance */
        public final String kind;
        public final int regionId;
        public boolean opened;
        public int helpCount;

        Box(String id, String kind, int regionId) {
            this.id = id;
            this.kind = kind;
            this.regionId = regionId;
        }
    }

    /** a trip to a destination: its reward is claimed on the result page once the countdown is over */
    public static final class Record {
        public final int id;
        public final int destinationId;
        public final long endsAt;
        public boolean received;

        Record(int id, int destinationId, long endsAt) {
            this.id = id;
            this.destinationId = destinationId;
            this.endsAt = endsAt;
        }
    }

    /** what this area keeps of one account */
    public static final class Traveller {
        public final Account account;
        public int cultivation;
        public int pkValue;
        public boolean firstRewardGiven;
        /** regions opened with strength, in order; the last is the current one */
        public final List<Integer> opened = new ArrayList<>();
        /** taskId → 1 done, 2 reward claimed */
        public final Map<Integer, Integer> tasks = new HashMap<>();
        public final Map<Integer, List<Integer>> taskImages = new HashMap<>();
        public final List<Box> boxes = new ArrayList<>();
        public final Map<Integer, Integer> fragments = new LinkedHashMap<>();
        public int fragmentPacks;
        public final Set<Integer> skills = new LinkedHashSet<>();
        public final List<Record> records = new ArrayList<>();
        /** practice taskId → the day its reward was claimed */
        public final Map<Integer, LocalDate> practiceClaims = new HashMap<>();
        /** opponent id → the day of the last PK against them */
        public final Map<Integer, LocalDate> pkDays = new HashMap<>();

        Traveller(Account account) {
            this.account = account;
        }
    }

    private final ApiServer server;
    private final JsonObject travel;
    private final Map<Integer, Traveller> travellers = new LinkedHashMap<>();
    private int nextBoxId = 1, nextRecordId = 1;
    private long clockOffset;

    TravelApi(ApiServer server) {
        this.server = server;
        this.travel = server.catalogue.getAsJsonObject("travel");
        server.route("api/travel/travelList", true, this::travelList);
        server.route("api/task/mainTaskDepletePhysical", true, this::openRegion);
        server.route("api/task/travelTaskList", true, this::taskList);
        server.route("api/task/travelCreateTask", true, this::doTask);
        server.route("api/task/taskImage", true, this::taskImage);
        server.route("api/task/travelReceiveTask", true, this::receiveTask);
        server.route("api/task/travelBoxReceive", true, this::openBox);
        server.route("api/travel/boxList", true, this::boxList);
        server.route("api/rankingList/countryRankingList", true, this::countryRanking);
        server.route("api/travel/index", true, this::destinations);
        server.route("api/travel/record", true, this::record);
        server.route("api/ucenter/myCultivation", true, this::myCultivation);
        server.route("api/task/cultivationTaskList", true, this::practiceTasks);
        server.route("api/task/cultivationTaskReceive", true, this::practiceReceive);
        server.route("api/rankingList/cultivationRankingList", true, this::cultivationRanking);
        server.route("api/rankingList/propPkList", true, this::pkRanking);
        server.route("api/playerKill/userDetail", true, this::userDetail);
        server.route("api/playerKill/playStart", true, this::playStart);
        server.route("api/playerKill/fragmentList", true, this::fragmentList);
        server.route("api/playerKill/contactRecord", true, this::synthesize);
    }

    // ---- state shared with other areas and tests (these take the server's lock) ----

    public Traveller traveller(Account account) {
        synchronized (server) {
            return travellers.computeIfAbsent(account.id, id -> new Traveller(account));
        }
    }

    /** for tests: adds cultivation (修为) to an account, as its practice would */
    public void cultivate(Account account, int value) {
        synchronized (server) {
            traveller(account).cultivation += value;
        }
    }

    /** for tests: gives fragments of a kind, as task rewards and boxes would */
    public void giveFragments(Account account, int goodsId, int count) {
        synchronized (server) {
            traveller(account).fragments.merge(goodsId, count, Integer::sum);
        }
    }

    /** for tests: a box of this kind (routine, random, clearance) in the account's list, as a task's reward gives it */
    public Box giveBox(Account account, String kind, int regionId) {
        synchronized (server) {
            return newBox(traveller(account), kind, regionId);
        }
    }

    /** for tests: moves this area's clock on (travel countdowns) */
    public void passTime(long millis) {
        synchronized (server) {
            clockOffset += millis;
        }
    }

    /**
     * The travel result page's own claim (the H5 page asks the backend, then hands the result to the
     * app's receiveAward bridge): the record's experience, once, when its countdown is over. Answers the
     * JSON the page passes to the bridge.
     */
    public String receiveTravelAward(Account account, int recordId) {
        synchronized (server) {
            Record record = null;
            for (Record r : traveller(account).records) {
                if (r.id == recordId) {
                    record = r;
                }
            }
            if (record == null) {
                throw fail(NOT_FOUND, "旅行记录不存在");
            }
            if (record.received) {
                throw fail(BAD_REQUEST, "旅行奖励已领取");
            }
            if (now() < record.endsAt) {
                throw fail(BAD_REQUEST, "旅行尚未结束");
            }
            record.received = true;
            int experience = travel.getAsJsonObject("travelReward").get("experience").getAsInt();
            Map<String, Object> levelUp = server.home.gainExperience(account, experience);
            Map<String, Object> tips = obj("targetLevel", 0, "cash", 0.0, "experienceMin", 0, "experienceMax", 0);
            if (levelUp != null) {
                tips = obj("targetLevel", levelUp.get("targetLevel"), "cash", levelUp.get("cash"),
                        "experienceMin", account.experience, "experienceMax", nextLevelExperience(account.experience));
            }
            return new com.google.gson.Gson().toJson(obj("experienceValue", experience, "popupTips", tips));
        }
    }

    /** the travel info of api/index/indexNew: the trip whose reward is not yet claimed, or zeros */
    Map<String, Object> travelInfo(Account account) {
        Record record = openRecord(traveller(account));
        if (record == null) {
            return obj("id", 0, "recordId", 0, "hostUrl", "", "countDown", 0, "isReceive", 0);
        }
        long left = Math.max(0, (record.endsAt - now() + 999) / 1000);
        return obj("id", record.destinationId, "recordId", record.id, "hostUrl", travel.get("travelHostUrl").getAsString(),
                "countDown", left, "isReceive", left == 0 ? 1 : 0);
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private int nextLevelExperience(int experience) {
        for (JsonElement row : server.catalogue.getAsJsonObject("home").getAsJsonArray("levels")) {
            int needed = row.getAsJsonObject().get("experience").getAsInt();
            if (needed > experience) {
                return needed;
            }
        }
        return experience;
    }

    // ---- the travel map ----

    private JsonArray regions() {
        return travel.getAsJsonArray("regions");
    }

    private JsonObject region(Integer regionId) {
        if (regionId != null) {
            for (JsonElement r : regions()) {
                if (r.getAsJsonObject().get("regionId").getAsInt() == regionId) {
                    return r.getAsJsonObject();
                }
            }
        }
        throw fail(NOT_FOUND, "地图不存在");
    }

    /** all mainline tasks of the region have their reward claimed */
    private boolean cleared(Traveller t, int regionId) {
        for (JsonElement e : travel.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if ("mainline".equals(task.get("kind").getAsString())
                    && t.tasks.getOrDefault(taskId(regionId, task), 0) != 2) {
                return false;
            }
        }
        return true;
    }

    /** the first region, and each region after a cleared one, may be opened */
    private boolean available(Traveller t, int regionId) {
        int first = regions().get(0).getAsJsonObject().get("regionId").getAsInt();
        return regionId == first || t.opened.contains(regionId) || cleared(t, regionId - 1) && t.opened.contains(regionId - 1);
    }

    private int maxStrength() {
        return travel.get("maxStrength").getAsInt();
    }

    private Reply travelList(Call call) {
        Traveller t = traveller(call.user);
        int firstReward = 0;
        if (!t.firstRewardGiven) {
            t.firstRewardGiven = true;
            firstReward = 1;
            call.user.strength += travel.get("firstRewardStrength").getAsInt();
        }
        Integer current = t.opened.isEmpty() ? null : t.opened.get(t.opened.size() - 1);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : regions()) {
            int id = e.getAsJsonObject().get("regionId").getAsInt();
            String state = current != null && id == current ? "2" : available(t, id) ? "1" : "0";
            list.add(obj("regionId", id, "isTravel", state));
        }
        return ok("获取成功", obj("info", obj("strengthStartValue", call.user.strength, "strengthEndValue", maxStrength(),
                "firstReward", firstReward, "rewardPhysical", travel.get("firstRewardStrength").getAsString()), "list", list));
    }

    /** type 1 asks what opening the region costs, type 2 pays it */
    private Reply openRegion(Call call) {
        Traveller t = traveller(call.user);
        int type = call.number("type", 0);
        JsonObject region = region(call.number("regionId"));
        int id = region.get("regionId").getAsInt();
        if (type != 1 && type != 2) {
            throw fail(BAD_REQUEST, "参数错误：type");
        }
        if (!available(t, id)) {
            throw fail(FORBIDDEN, "此关卡尚未开启,请完成上一关卡！");
        }
        if (t.opened.contains(id)) {
            t.opened.remove((Integer) id);
            t.opened.add(id);
            return ok("获取成功", obj("isDeplete", 0, "physicalStrength", 0));
        }
        int cost = region.get("strength").getAsInt();
        if (call.user.strength < cost) {
            return ok("体力不足", obj("isDeplete", 2, "physicalStrength", cost));
        }
        if (type == 1) {
            return ok("获取成功", obj("isDeplete", 1, "physicalStrength", cost));
        }
        call.user.strength -= cost;
        t.opened.add(id);
        return ok("开启成功", obj("isDeplete", 0, "physicalStrength", cost));
    }

    private static int taskId(int regionId, JsonObject task) {
        return regionId * 10 + task.get("n").getAsInt();
    }

    private static int objectId(int taskId) {
        return 100000 + taskId;
    }

    /** the task of an objectId: [region, task] */
    private Object[] taskOfObject(Integer objectId) {
        if (objectId != null) {
            for (JsonElement r : regions()) {
                int regionId = r.getAsJsonObject().get("regionId").getAsInt();
                for (JsonElement e : travel.getAsJsonArray("tasks")) {
                    if (objectId(taskId(regionId, e.getAsJsonObject())) == objectId) {
                        return new Object[]{r.getAsJsonObject(), e.getAsJsonObject()};
                    }
                }
            }
        }
        throw fail(NOT_FOUND, "任务不存在");
    }

    private static String named(String text, JsonObject region) {
        return text.replace("{region}", region.get("name").getAsString());
    }

    private static String rewardText(JsonObject reward) {
        StringBuilder text = new StringBuilder();
        String[][] names = {{"experience", "经验"}, {"energy", "能量"}, {"fragments", "技能碎片包"}, {"strength", "体力"}, {"cultivation", "修为"}};
        for (String[] name : names) {
            if (reward.has(name[0])) {
                text.append(text.length() > 0 ? " " : "").append(name[1]).append("+").append(reward.get(name[0]).getAsInt());
            }
        }
        return text.toString();
    }

    private Reply taskList(Call call) {
        Traveller t = traveller(call.user);
        JsonObject region = region(call.number("regionId"));
        int regionId = region.get("regionId").getAsInt();
        if (!t.opened.contains(regionId)) {
            throw fail(FORBIDDEN, "请先开启该地图");
        }
        Map<String, List<Object>> kinds = new LinkedHashMap<>();
        kinds.put("mainline", new ArrayList<>());
        kinds.put("side", new ArrayList<>());
        kinds.put("loop", new ArrayList<>());
        for (JsonElement e : travel.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            int taskId = taskId(regionId, task);
            JsonObject video = task.has("video") ? task.getAsJsonObject("video") : null;
            kinds.get(task.get("kind").getAsString()).add(obj("isDo", t.tasks.getOrDefault(taskId, 0),
                    "taskName", named(task.get("name").getAsString(), region),
                    "rewardText", rewardText(task.getAsJsonObject("reward")),
                    "objectType", task.get("objectType").getAsInt(), "objectId", objectId(taskId),
                    "videoTitle", video == null ? "" : named(video.get("title").getAsString(), region),
                    "videoImage", video == null ? "" : video.get("image").getAsString(),
                    "url", video == null ? "" : video.get("url").getAsString(), "taskId", taskId));
        }
        Box clearance = box(t, "clearance", regionId);
        return ok("获取成功", obj("mainlineTask", kinds.get("mainline"), "sideQuestTask", kinds.get("side"),
                "loopTask", kinds.get("loop"), "boxReward", boxReward(clearance != null && !clearance.opened ? clearance : null)));
    }

    /** a video watched (objectType 1) or photos published (objectType 2, the uploads' ids) */
    private Reply doTask(Call call) {
        Traveller t = traveller(call.user);
        Object[] found = taskOfObject(call.number("objectId"));
        JsonObject region = (JsonObject) found[0];
        JsonObject task = (JsonObject) found[1];
        int taskId = taskId(region.get("regionId").getAsInt(), task);
        if (!t.opened.contains(region.get("regionId").getAsInt())) {
            throw fail(FORBIDDEN, "请先开启该地图");
        }
        if (t.tasks.getOrDefault(taskId, 0) != 0) {
            throw fail(BAD_REQUEST, "该任务已完成");
        }
        int objectType = task.get("objectType").getAsInt();
        if (objectType == 2) {
            String images = call.required("taskImages", "请上传图片");
            List<Integer> ids = new ArrayList<>();
            for (String id : images.split(",")) {
                ApiServer.Upload upload = id.trim().matches("\\d{1,9}") ? server.upload(Integer.parseInt(id.trim())) : null;
                if (upload == null || upload.ownerId != call.user.id) {
                    throw fail(BAD_REQUEST, "图片不存在：" + id);
                }
                ids.add(upload.id);
            }
            t.taskImages.put(taskId, ids);
        } else if (objectType != 1) {
            throw fail(BAD_REQUEST, "该任务直接领取奖励即可");
        }
        t.tasks.put(taskId, 1);
        return ok("任务已完成", null);
    }

    private Reply taskImage(Call call) {
        Traveller t = traveller(call.user);
        List<Object> list = new ArrayList<>();
        for (int id : t.taskImages.getOrDefault(call.number("taskId", -1), new ArrayList<>())) {
            list.add(obj("image", server.uploadUrl(server.upload(id))));
        }
        return ok("获取成功", list);
    }

    private Reply receiveTask(Call call) {
        Traveller t = traveller(call.user);
        Object[] found = taskOfObject(call.number("objectId"));
        JsonObject region = (JsonObject) found[0];
        JsonObject task = (JsonObject) found[1];
        int regionId = region.get("regionId").getAsInt();
        int taskId = taskId(regionId, task);
        if (call.number("taskId", -1) != taskId) {
            throw fail(BAD_REQUEST, "任务不匹配");
        }
        if (!t.opened.contains(regionId)) {
            throw fail(FORBIDDEN, "请先开启该地图");
        }
        int state = t.tasks.getOrDefault(taskId, 0);
        if (state == 2) {
            throw fail(BAD_REQUEST, "奖励已领取");
        }
        if (state == 0 && task.get("objectType").getAsInt() != 3) {
            throw fail(BAD_REQUEST, "任务尚未完成");
        }
        t.tasks.put(taskId, 2);
        JsonObject reward = task.getAsJsonObject("reward");
        Map<String, Object> common = grant(t, reward);
        Box box = null;
        if (task.has("box")) {
            box = newBox(t, task.get("box").getAsString(), regionId);
        }
        if (cleared(t, regionId) && box(t, "clearance", regionId) == null) {
            box = newBox(t, "clearance", regionId);
        }
        return ok("领取成功", obj("boxReward", boxReward(box), "commonReward", common));
    }

    /** gives a reward (experience, energy, fragment packs, strength, cultivation) and answers what it gave */
    private Map<String, Object> grant(Traveller t, JsonObject reward) {
        int experience = reward.has("experience") ? reward.get("experience").getAsInt() : 0;
        int energy = reward.has("energy") ? reward.get("energy").getAsInt() : 0;
        int packs = reward.has("fragments") ? reward.get("fragments").getAsInt() : 0;
        int strength = reward.has("strength") ? reward.get("strength").getAsInt() : 0;
        int cultivation = reward.has("cultivation") ? reward.get("cultivation").getAsInt() : 0;
        if (experience > 0) {
            server.home.gainExperience(t.account, experience);
        }
        t.account.energy += energy;
        t.account.strength += strength;
        t.cultivation += cultivation;
        JsonArray kinds = travel.getAsJsonArray("fragments");
        for (int i = 0; i < packs; i++) {
            int goodsId = kinds.get(t.fragmentPacks++ % kinds.size()).getAsJsonObject().get("goodsId").getAsInt();
            t.fragments.merge(goodsId, 1, Integer::sum);
        }
        return obj("experienceRewardValue", experience, "energyValue", energy, "fragmentCount", packs,
                "physicalStrengthValue", strength, "cultivationValue", cultivation,
                "loopTaskDesignation", obj("isDesignation", "0", "imageUrl", "", "designationName", ""));
    }

    // ---- boxes ----

    private Box newBox(Traveller t, String kind, int regionId) {
        Box box = new Box("B" + nextBoxId++, kind, regionId);
        t.boxes.add(box);
        return box;
    }

    private static Box box(Traveller t, String kind, int regionId) {
        for (Box box : t.boxes) {
            if (box.kind.equals(kind) && box.regionId == regionId) {
                return box;
            }
        }
        return null;
    }

    private JsonObject boxKind(Box box) {
        return travel.getAsJsonObject("boxes").getAsJsonObject(box.kind);
    }

    private Map<String, Object> boxReward(Box box) {
        if (box == null) {
            return obj("isOpen", 0, "boxType", "0", "helpCount", 0, "depletePhysicalStrength", 0, "boxId", "");
        }
        return obj("isOpen", box.opened ? 0 : 1, "boxType", boxKind(box).get("helpable").getAsBoolean() ? "1" : "0",
                "helpCount", box.helpCount, "depletePhysicalStrength", boxKind(box).get("strength").getAsInt(), "boxId", box.id);
    }

    private Reply boxList(Call call) {
        Traveller t = traveller(call.user);
        Map<String, List<Object>> lists = new LinkedHashMap<>();
        for (String kind : new String[]{"routine", "random", "clearance"}) {
            lists.put(kind, new ArrayList<>());
        }
        for (Box box : t.boxes) {
            if (!box.opened) {
                lists.get(box.kind).add(obj("boxId", box.id, "boxType", boxReward(box).get("boxType"),
                        "imageUrl", "", "depletePhysicalStrength", boxKind(box).get("strength").getAsInt(), "helpCount", box.helpCount));
            }
        }
        return ok("获取成功", obj("routineList", lists.get("routine"), "randomList", lists.get("random"),
                "clearanceList", lists.get("clearance")));
    }

    private Reply openBox(Call call) {
        Traveller t = traveller(call.user);
        String boxId = call.required("boxId", "请选择宝箱");
        Box box = null;
        for (Box b : t.boxes) {
            if (b.id.equals(boxId)) {
                box = b;
            }
        }
        if (box == null) {
            throw fail(NOT_FOUND, "宝箱不存在");
        }
        if (box.opened) {
            throw fail(BAD_REQUEST, "宝箱已开启");
        }
        int cost = boxKind(box).get("strength").getAsInt();
        if (call.user.strength < cost) {
            throw fail(BAD_REQUEST, "体力不足，开启宝箱需要" + cost + "体力");
        }
        call.user.strength -= cost;
        box.opened = true;
        List<Object> list = new ArrayList<>();
        for (JsonElement e : boxKind(box).getAsJsonArray("rewards")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject reward = new JsonObject();
            reward.add(item.get("kind").getAsString(), item.get("amount"));
            grant(t, reward);
            list.add(obj("image", "", "title", item.get("title").getAsString()));
        }
        Reply reply = ok("开启成功", null);
        reply.beside.put("list", list);
        return reply;
    }

    // ---- rankings ----

    private Reply countryRanking(Call call) {
        traveller(call.user);
        List<Traveller> ranked = new ArrayList<>();
        for (Traveller t : travellers.values()) {
            if (!t.opened.isEmpty()) {
                ranked.add(t);
            }
        }
        ranked.sort(Comparator.comparingInt((Traveller t) -> -t.opened.size()));
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            Traveller t = ranked.get(i);
            data.add(obj("sn", i + 1, "id", t.account.id, "username", t.account.name, "avator", "",
                    "count", String.valueOf(t.opened.size())));
        }
        return ok("获取成功", data);
    }

    private JsonArray levels() {
        return travel.getAsJsonArray("cultivationLevels");
    }

    /** the cultivation level, 1 … 20 */
    private int level(int cultivation) {
        int level = 1;
        for (int i = 0; i < levels().size(); i++) {
            if (cultivation >= levels().get(i).getAsJsonObject().get("min").getAsInt()) {
                level = i + 1;
            }
        }
        return level;
    }

    private String levelName(int level) {
        return levels().get(level - 1).getAsJsonObject().get("name").getAsString();
    }

    private int levelMin(int level) {
        return levels().get(Math.min(level, levels().size()) - 1).getAsJsonObject().get("min").getAsInt();
    }

    private Map<String, Object> rankRow(Traveller t, int sn) {
        Map<String, Object> row = obj("sn", sn, "rowNum", String.valueOf(sn), "id", t.account.id, "username", t.account.name,
                "avator", "", "member_level", level(t.cultivation), "cultivationValue", t.cultivation,
                "cultivationLevel", levelName(level(t.cultivation)), "pkValue", String.valueOf(t.pkValue),
                "level_talent", 0, "enegry_talent", 0, "task_talent", 0);
        String[] groups = {"strategy", "love"};
        JsonArray kinds = travel.getAsJsonArray("fragments");
        for (int i = 0; i < kinds.size() && i < groups.length; i++) {
            JsonObject kind = kinds.get(i).getAsJsonObject();
            if (t.skills.contains(kind.get("goodsId").getAsInt())) {
                row.put(groups[i] + "Name", kind.get("skill").getAsString());
                row.put(groups[i] + "Image", kind.get("skillImage").getAsString());
                row.put(groups[i] + "LevelName", "Lv.1");
            }
        }
        return row;
    }

    private Reply cultivationRanking(Call call) {
        traveller(call.user);
        List<Traveller> ranked = new ArrayList<>(travellers.values());
        ranked.sort(Comparator.comparingInt((Traveller t) -> -t.cultivation));
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            data.add(rankRow(ranked.get(i), i + 1));
        }
        return ok("获取成功", data);
    }

    private LocalDate today() {
        return java.time.Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private Reply pkRanking(Call call) {
        Traveller me = traveller(call.user);
        List<Traveller> ranked = new ArrayList<>(travellers.values());
        ranked.sort(Comparator.comparingInt((Traveller t) -> -t.pkValue).thenComparingInt(t -> -t.cultivation));
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            Traveller t = ranked.get(i);
            Map<String, Object> row = rankRow(t, i + 1);
            row.put("isPk", t != me && !today().equals(me.pkDays.get(t.account.id)) ? 1 : 0);
            data.add(row);
        }
        return ok("获取成功", data);
    }

    private Traveller player(Call call) {
        Traveller t = travellers.get(call.number("id", -1));
        if (t == null) {
            throw fail(NOT_FOUND, "用户不存在");
        }
        return t;
    }

    private Reply userDetail(Call call) {
        traveller(call.user);
        Traveller t = player(call);
        List<Object> skills = new ArrayList<>();
        List<Object> fragments = new ArrayList<>();
        for (JsonElement e : travel.getAsJsonArray("fragments")) {
            JsonObject kind = e.getAsJsonObject();
            int goodsId = kind.get("goodsId").getAsInt();
            if (t.skills.contains(goodsId)) {
                skills.add(obj("image", kind.get("skillImage").getAsString(), "name", kind.get("skill").getAsString()));
            }
            int count = t.fragments.getOrDefault(goodsId, 0);
            if (count > 0) {
                fragments.add(obj("image", kind.get("image").getAsString(), "name", kind.get("name").getAsString() + "×" + count));
            }
        }
        return ok("获取成功", obj("skill", skills, "fragment", fragments, "memberInfo",
                obj("avator", "", "username", t.account.name, "cultivationValue", t.cultivation)));
    }

    /** a player's strength in a PK: cultivation plus the power of each skill */
    private int power(Traveller t) {
        int power = t.cultivation;
        for (JsonElement e : travel.getAsJsonArray("fragments")) {
            if (t.skills.contains(e.getAsJsonObject().get("goodsId").getAsInt())) {
                power += e.getAsJsonObject().get("power").getAsInt();
            }
        }
        return power;
    }

    private Reply playStart(Call call) {
        Traveller me = traveller(call.user);
        Traveller other = player(call);
        if (other == me) {
            throw fail(BAD_REQUEST, "不能挑战自己");
        }
        if (today().equals(me.pkDays.get(other.account.id))) {
            throw fail(BAD_REQUEST, "今天已经挑战过该玩家了");
        }
        me.pkDays.put(other.account.id, today());
        boolean win = power(me) > power(other);
        int value = travel.get("pkWinValue").getAsInt();
        (win ? me : other).pkValue += value;
        String text = win ? "恭喜你战胜了" + other.account.name + "，PK修为+" + value
                : "很遗憾，你输给了" + other.account.name + "，继续修行再来挑战吧";
        return ok("PK结束", obj("isWin", win ? "1" : "0", "textMsg", text));
    }

    private Reply fragmentList(Call call) {
        Traveller t = traveller(call.user);
        List<Object> data = new ArrayList<>();
        for (JsonElement e : travel.getAsJsonArray("fragments")) {
            JsonObject kind = e.getAsJsonObject();
            int goodsId = kind.get("goodsId").getAsInt();
            data.add(obj("count", t.fragments.getOrDefault(goodsId, 0), "name", kind.get("name").getAsString(),
                    "image", kind.get("image").getAsString(), "goodsId", goodsId, "useEnergy", kind.get("useEnergy").getAsInt()));
        }
        return ok("获取成功", data);
    }

    private Reply synthesize(Call call) {
        Traveller t = traveller(call.user);
        Integer goodsId = call.number("goodsId");
        JsonObject kind = null;
        for (JsonElement e : travel.getAsJsonArray("fragments")) {
            if (goodsId != null && e.getAsJsonObject().get("goodsId").getAsInt() == goodsId) {
                kind = e.getAsJsonObject();
            }
        }
        if (kind == null) {
            throw fail(NOT_FOUND, "碎片不存在");
        }
        if (t.skills.contains(goodsId)) {
            throw fail(BAD_REQUEST, "已拥有该技能");
        }
        int need = kind.get("need").getAsInt();
        if (t.fragments.getOrDefault(goodsId, 0) < need) {
            throw fail(BAD_REQUEST, "碎片不足，合成需要" + need + "个" + kind.get("name").getAsString());
        }
        int energy = kind.get("useEnergy").getAsInt();
        if (call.user.energy < energy) {
            throw fail(BAD_REQUEST, "能量不足，合成需要" + energy + "能量");
        }
        call.user.energy -= energy;
        t.fragments.merge(goodsId, -need, Integer::sum);
        t.skills.add(goodsId);
        return ok("合成成功", obj("skillName", kind.get("skill").getAsString(), "skillImage", kind.get("skillImage").getAsString()));
    }

    // ---- destinations and travel records ----

    private Reply destinations(Call call) {
        Traveller t = traveller(call.user);
        int regionId = call.number("regionId", 0);
        List<Object> list = new ArrayList<>();
        if (regionId == 0) {
            for (JsonElement e : regions()) {
                JsonObject r = e.getAsJsonObject();
                list.add(obj("image_url", "", "host_url", "", "regionId", r.get("regionId").getAsInt(), "name", r.get("name").getAsString()));
            }
            return ok("获取成功", obj("list", list));
        }
        region(regionId);
        for (JsonElement e : travel.getAsJsonArray("destinations")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("countryId").getAsInt() == regionId) {
                list.add(obj("image_url", d.get("image_url").getAsString(), "host_url", travel.get("travelHostUrl").getAsString(),
                        "regionId", d.get("regionId").getAsInt(), "name", d.get("name").getAsString()));
            }
        }
        return ok("获取成功", obj("list", list));
    }

    private static Record openRecord(Traveller t) {
        for (Record r : t.records) {
            if (!r.received) {
                return r;
            }
        }
        return null;
    }

    private Reply record(Call call) {
        Traveller t = traveller(call.user);
        Integer destinationId = call.number("regionId");
        JsonObject destination = null;
        for (JsonElement e : travel.getAsJsonArray("destinations")) {
            if (destinationId != null && e.getAsJsonObject().get("regionId").getAsInt() == destinationId) {
                destination = e.getAsJsonObject();
            }
        }
        if (destination == null) {
            throw fail(NOT_FOUND, "目的地不存在");
        }
        if (openRecord(t) != null) {
            throw fail(BAD_REQUEST, "上一次旅行尚未结束，请先领取旅行奖励");
        }
        long minutes = travel.get("travelMinutes").getAsLong();
        Record record = new Record(nextRecordId++, destinationId, now() + minutes * 60_000);
        t.records.add(record);
        int cultivation = travel.getAsJsonObject("travelReward").get("cultivation").getAsInt();
        t.cultivation += cultivation;
        return ok("出发啦", obj("countDown", minutes * 60, "recordId", record.id, "cultivationValue", cultivation));
    }

    // ---- cultivation ----

    private Reply myCultivation(Call call) {
        Traveller t = traveller(call.user);
        int level = level(t.cultivation);
        int[] groupStarts = {1, 5, 10, 13, 15, 16, 17, 18, 19, 20};
        List<Object> levelList = new ArrayList<>();
        for (int i = 0; i < groupStarts.length; i++) {
            int next = i + 1 < groupStarts.length ? groupStarts[i + 1] : levels().size();
            levelList.add(obj("nextValue", levelMin(next)));
        }
        return ok("获取成功", obj("levelList", levelList, "level", level, "cultivationIcon", "",
                "maxValue", levelMin(level + 1), "minValue", levelMin(level), "cultivationValue", t.cultivation,
                "cultivationName", levelName(level)));
    }

    private Reply practiceTasks(Call call) {
        Traveller t = traveller(call.user);
        List<Object> data = new ArrayList<>();
        for (JsonElement e : travel.getAsJsonArray("cultivationTasks")) {
            JsonObject task = e.getAsJsonObject();
            int taskId = task.get("taskId").getAsInt();
            data.add(obj("isComplete", today().equals(t.practiceClaims.get(taskId)) ? 1 : 0, "taskId", taskId,
                    "type", task.get("type").getAsInt(), "cultivationValue", task.get("cultivationValue").getAsInt(),
                    "taskName", task.get("taskName").getAsString()));
        }
        return ok("获取成功", data);
    }

    /** a practice task's reward, once a day, claimed when the task's screen was visited */
    private Reply practiceReceive(Call call) {
        Traveller t = traveller(call.user);
        Integer taskId = call.number("taskId");
        JsonObject task = null;
        for (JsonElement e : travel.getAsJsonArray("cultivationTasks")) {
            if (taskId != null && e.getAsJsonObject().get("taskId").getAsInt() == taskId) {
                task = e.getAsJsonObject();
            }
        }
        if (task == null) {
            throw fail(NOT_FOUND, "修行任务不存在");
        }
        if (today().equals(t.practiceClaims.get(taskId))) {
            throw fail(BAD_REQUEST, "今日已领取该任务的修为");
        }
        t.practiceClaims.put(taskId, today());
        int value = task.get("cultivationValue").getAsInt();
        t.cultivation += value;
        return ok("领取成功", obj("cultivationValue", value, "energy", call.user.energy));
    }
}

/*
 * Stand-in for the app's own backend, the home tab: the pet page's data, energy, strength for staying
 * online, pet food and feeding (experience and levels), daily sign-in with its 7-day strip and gift, the task
 * sheet, friends and friend requests, the prop shop, the level rankings and the app's version. Every reply is
 * computed from the request, the clock and the state below; catalogue data come from catalogue.json "home".
 * Task progress is counted from what the account did here (signed in, fed, claimed strength, invited,
 * friends) and from its paid shop orders; other areas may add to a counter with count(account, name).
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
import com.ralratro.app.server.AccountApi.Account;
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class HomeApi {

    /** what the home area keeps of one account */
    public static final class Pet {
        public final Account account;
        public int petFood;
        public double cash;
        /** worn ornaments, as propInfo tells the pet page */
        public final Set<Integer> ornaments = new LinkedHashSet<>();
        /** interact props bought: prop id → count (GameApi's backpack reads it) */
        public final Map<Integer, Integer> bag = new LinkedHashMap<>();
        /** ornaments owned but taken off in the backpack (GameApi) */
        public final Set<Integer> wardrobe = new LinkedHashSet<>();
        public final TreeSet<LocalDate> signedDays = new TreeSet<>();
        /** props friends put on this pet, and their messages (the barrage) */
        public final List<PropOnPet> propsOnPet = new ArrayList<>();
        boolean giftGiven, giftShown;
        LocalDate foodDay;
        int foodCollects;
        long foodReadyAt;
        long lastStrengthAt;
        long seenAt;
        /** counters of today (daily tasks) and of all time (achievements) */
        LocalDate countDay;
        final Map<String, Integer> today = new HashMap<>();
        final Map<String, Integer> total = new HashMap<>();
        final Set<Integer> claimedToday = new HashSet<>();
        final Set<Integer> claimedEver = new HashSet<>();

        Pet(Account account) {
            this.account = account;
        }
    }

    /** a prop a friend put on the pet, with the friend's message */
    public static final class PropOnPet {
        public final Account from;
        public final int goodId;
        public final String remark, message;
        /** ms; 0: stays */
        public final long until;

        PropOnPet(Account from, int goodId, String remark, String message, long until) {
            this.from = from;
            this.goodId = goodId;
            this.remark = remark;
            this.message = message;
            this.until = until;
        }
    }

    private static final class Gain {
        final Account account;
        final LocalDate day;
        final int amount;

        Gain(Account account, LocalDate day, int amount) {
            this.account = account;
            this.day = day;
            this.amount = amount;
        }
    }

    /** a friend request and whether it was agreed */
    public static final class FriendRequest {
        public final Account from, to;
        public final long at = System.currentTimeMillis();
        public boolean agreed;

        FriendRequest(Account from, Account to) {
            this.from = from;
            this.to = to;
        }
    }

    private final ApiServer server;
    private final JsonObject home;
    private final Map<Integer, Pet> pets = new LinkedHashMap<>();
    private final List<Gain> gains = new ArrayList<>();
    private final Map<Integer, Set<Account>> friends = new HashMap<>();
    private final List<FriendRequest> requests = new ArrayList<>();
    private final Map<Integer, String> propPictures = new HashMap<>();
    private String releaseVersion;
    private boolean releaseMust;
    private ApiServer.Upload releaseApk;

    HomeApi(ApiServer server) {
        this.server = server;
        this.home = server.catalogue.getAsJsonObject("home");
        server.route("api/index/indexNew", true, this::indexNew);
        server.route("api/index/getUserEnergy", true, c -> ok("获取成功", obj("energy", c.user.energy)));
        server.route("api/index/userReceivePhysicalStrength", true, this::receiveStrength);
        server.route("api/index/userReceiveDogFood", true, this::receiveFood);
        server.route("api/petFeeding/record", true, this::feed);
        server.route("api/friends/getProp", true, this::propsOnPet);
        server.route("api/signed/integralSign", true, this::signInfo);
        server.route("api/signed/userSign", true, this::signIn);
        server.route("api/signed/index", true, this::signCalendar);
        server.route("api/task/taskList", true, this::taskList);
        server.route("api/task/receiveTask", true, this::receiveTask);
        server.route("api/friends/friendsList", true, this::friendsList);
        server.route("api/friends/probableFriendList", true, this::probableFriends);
        server.route("api/friends/addFriends", true, this::addFriend);
        server.route("api/friends/agree", true, this::agree);
        server.route("api/friends/invite", true, c -> {
            count(c.user, "invite");
            return ok("邀请成功", null);
        });
        server.route("api/prop/propList", true, this::propList);
        server.route("api/prop/buyProp", true, this::buyProp);
        for (String path : new String[]{"dayRankingList", "weekRankingList", "monthRankingList"}) {
            server.route("api/rankingList/" + path, true, this::levelRanking);
        }
        server.route("api/version/info", true, this::versionInfo);
    }

    // ---- state shared with other areas and tests (callers outside hold no lock: these take it) ----

    public Pet pet(Account account) {
        synchronized (server) {
            return pets.computeIfAbsent(account.id, id -> new Pet(account));
        }
    }

    /** adds experience, logged for the rankings; the level-up {targetLevel, cash} or null */
    public Map<String, Object> gainExperience(Account account, int amount) {
        synchronized (server) {
            int before = level(account.experience);
            account.experience += amount;
            gains.add(new Gain(account, LocalDate.now(), amount));
            int after = level(account.experience);
            if (after == before) {
                return null;
            }
            double cash = 0;
            for (int l = before + 1; l <= after; l++) {
                cash += levelRow(l).get("cash").getAsDouble();
            }
            pet(account).cash += cash;
            return obj("targetLevel", after, "cash", cash);
        }
    }

    /** the new-user gift, the account's from its first login on (AccountApi's session); indexNew reports it once */
    void giveNewUserGift(Account account) {
        Pet pet = pet(account);
        if (!pet.giftGiven) {
            pet.giftGiven = true;
            JsonObject newUser = home.getAsJsonObject("newUserGift");
            account.energy += newUser.get("energy").getAsInt();
            pet.petFood += newUser.get("petFood").getAsInt();
        }
    }

    /** adds one to a task counter of the account (today's and the total) */
    public void count(Account account, String counter) {
        synchronized (server) {
            Pet pet = pet(account);
            rollDay(pet);
            pet.today.merge(counter, 1, Integer::sum);
            pet.total.merge(counter, 1, Integer::sum);
        }
    }

    public boolean areFriends(Account a, Account b) {
        synchronized (server) {
            return friendsOf(a).contains(b);
        }
    }

    public Set<Account> friendsOf(Account account) {
        synchronized (server) {
            return friends.computeIfAbsent(account.id, id -> new LinkedHashSet<>());
        }
    }

    /** the pending requests sent to the account, oldest first */
    public List<FriendRequest> requestsTo(Account account) {
        synchronized (server) {
            List<FriendRequest> list = new ArrayList<>();
            for (FriendRequest request : requests) {
                if (request.to == account && !request.agreed) {
                    list.add(request);
                }
            }
            return list;
        }
    }

    /** every request sent to the account, agreed or not, newest first */
    public List<FriendRequest> requestsReceived(Account account) {
        synchronized (server) {
            List<FriendRequest> list = new ArrayList<>();
            for (FriendRequest request : requests) {
                if (request.to == account) {
                    list.add(0, request);
                }
            }
            return list;
        }
    }

    /** a request from one account to another, as api/friends/addFriends makes it (or refuses) */
    public FriendRequest requestFriend(Account from, Account to) {
        synchronized (server) {
            pet(from);
            pet(to);
            if (from == to) {
                throw fail(BAD_REQUEST, "不能添加自己为好友");
            }
            if (areFriends(from, to)) {
                throw fail(BAD_REQUEST, "你们已经是好友了");
            }
            for (FriendRequest request : requestsTo(to)) {
                if (request.from == from) {
                    throw fail(BAD_REQUEST, "已发送过好友申请，请等待对方同意");
                }
            }
            FriendRequest request = new FriendRequest(from, to);
            requests.add(request);
            server.mine.addMessage(to, MineApi.SYSTEM, "好友申请", from.name + "请求添加您为好友");
            return request;
        }
    }

    /** the account agrees to the request of another: both become friends */
    public void agreeFriend(Account account, Account requester) {
        synchronized (server) {
            FriendRequest found = null;
            for (FriendRequest request : requestsTo(account)) {
                if (request.from == requester) {
                    found = request;
                }
            }
            if (found == null) {
                throw fail(NOT_FOUND, "好友申请不存在");
            }
            found.agreed = true;
            friendsOf(account).add(requester);
            friendsOf(requester).add(account);
            count(account, "friends");
            count(requester, "friends");
        }
    }

    public void removeFriend(Account a, Account b) {
        synchronized (server) {
            friendsOf(a).remove(b);
            friendsOf(b).remove(a);
        }
    }

    /** a friend puts a prop on the pet with a message; it shows for seconds (0: stays) */
    public void putProp(Account on, Account from, int goodId, String remark, String message, int seconds) {
        synchronized (server) {
            pet(on).propsOnPet.add(new PropOnPet(from, goodId, remark, message,
                    seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000L));
        }
    }

    /** isDo of a task for the account as the task list shows it: 0 open, 1 done, 2 claimed */
    public int taskState(Account account, int taskId) {
        synchronized (server) {
            Pet pet = pet(account);
            rollDay(pet);
            for (String kind : new String[]{"daily", "achievement", "baby"}) {
                for (JsonElement task : tasks(kind)) {
                    if (task.getAsJsonObject().get("taskId").getAsInt() == taskId) {
                        return state(pet, task.getAsJsonObject(), kind);
                    }
                }
            }
            throw new IllegalArgumentException("no task " + taskId);
        }
    }

    /** plays the server's 4 hours passing: the account's next pet food is ripe now */
    public void ripenFood(Account account) {
        synchronized (server) {
            pet(account).foodReadyAt = 0;
        }
    }

    /** plays the server's 10 minutes passing since the last strength grant */
    public void forgetStrengthGrant(Account account) {
        synchronized (server) {
            pet(account).lastStrengthAt = 0;
        }
    }

    /** publishes a version of the app: its APK is stored as an upload, which version/info points to */
    public void publishRelease(String version, boolean must, byte[] apk) {
        synchronized (server) {
            releaseVersion = version;
            releaseMust = must;
            releaseApk = server.store(0, "growthpie-" + version + ".apk", 0,
                    "application/vnd.android.package-archive", apk);
        }
    }

    public void withdrawRelease() {
        synchronized (server) {
            releaseVersion = null;
            releaseApk = null;
        }
    }

    // ---- levels ----

    private JsonArray levels() {
        return home.getAsJsonArray("levels");
    }

    private JsonObject levelRow(int level) {
        return levels().get(level - 1).getAsJsonObject();
    }

    int level(int experience) {
        int level = 1;
        for (JsonElement row : levels()) {
            if (experience >= row.getAsJsonObject().get("experience").getAsInt()) {
                level = row.getAsJsonObject().get("level").getAsInt();
            }
        }
        return level;
    }

    /** experience needed for the next level (the top level's own at the top) */
    private int upgradeExperience(int experience) {
        int level = level(experience);
        return levelRow(Math.min(level + 1, levels().size())).get("experience").getAsInt();
    }

    private int talent(int value, int step) {
        return Math.min(5, 1 + value / step);
    }

    int levelTalent(Account account) {
        return talent(level(account.experience) - 1, 2);
    }

    int energyTalent(Account account) {
        return talent(Math.max(account.energy, 0), 500);
    }

    int taskTalent(Pet pet) {
        return talent(pet.claimedEver.size() + pet.total.getOrDefault("claimed", 0), 5);
    }

    private void rollDay(Pet pet) {
        LocalDate today = LocalDate.now();
        if (!today.equals(pet.countDay)) {
            pet.countDay = today;
            pet.today.clear();
            pet.claimedToday.clear();
        }
        if (!today.equals(pet.foodDay)) {
            pet.foodDay = today;
            pet.foodCollects = 0;
        }
    }

    private int food(String name) {
        return home.getAsJsonObject("food").get(name).getAsInt();
    }

    String avatar(Account account) {
        return "";
    }

    // ---- the pet page ----

    private Reply indexNew(Call call) {
        Account me = call.user;
        Pet pet = pet(me);
        rollDay(pet);
        pet.seenAt = System.currentTimeMillis();
        Map<String, Object> gift = obj("cash", 0.0, "petFood", 0, "energy", 0);
        if (pet.giftGiven && !pet.giftShown) {
            pet.giftShown = true;
            JsonObject newUser = home.getAsJsonObject("newUserGift");
            gift = obj("cash", 0.0, "petFood", newUser.get("petFood").getAsInt(), "energy", newUser.get("energy").getAsInt());
        }
        long now = System.currentTimeMillis();
        int collectsLeft = food("collectsPerDay") - pet.foodCollects;
        long countdown = collectsLeft > 0 ? Math.max(0, (pet.foodReadyAt - now + 999) / 1000) : 0;
        int receiveStatus = collectsLeft > 0 && countdown == 0 ? 1 : 0;
        Map<String, Object> userData = new LinkedHashMap<>();
        userData.put("userId", me.id);
        userData.put("username", me.name);
        userData.put("level", level(me.experience));
        userData.put("experienceValue", me.experience);
        userData.put("UpgradeExperience", upgradeExperience(me.experience));
        userData.put("energyTalent", energyTalent(me));
        userData.put("levelTalent", levelTalent(me));
        userData.put("taskTalent", taskTalent(pet));
        userData.put("energy", me.energy);
        userData.put("petFood", pet.petFood);
        LocalDate[] membership = server.consult.membershipOf(me);
        userData.put("isMemberUser", membership[0] != null ? 1 : 0);
        userData.put("receivePetFood", receiveStatus);
        userData.put("receiveCountdown", countdown);
        userData.put("isAdvisoryPanel", membership[1] != null ? 1 : 0);
        userData.put("everyFeed", food("everyFeed"));
        userData.put("lessCount", collectsLeft);
        userData.put("avator", avatar(me));
        userData.put("isSign", pet.signedDays.contains(LocalDate.now()) ? 1 : 0);
        userData.put("cash", pet.cash);
        JsonObject activity = home.getAsJsonObject("activity");
        Object babies = server.accounts.babyList(call).data;
        return ok("获取成功", obj("userIndexData", userData,
                "messageList", obj("systemCount", server.mine.unread(me, MineApi.SYSTEM),
                        "withdrawalCount", server.mine.unread(me, MineApi.WITHDRAWAL)),
                "isBind", 0,
                "isOpenWithdrawal", 0,
                "propInfo", propInfo(pet),
                "remindCount", 0,
                "taskCount", claimable(pet, "daily") + claimable(pet, "achievement"),
                "travelInfo", server.travel.travelInfo(me),
                "popupTips", gift,
                "userInfo", babies,
                "indexActivity", obj("type", activity.get("type").getAsString(),
                        "imagesUrl", activity.get("imagesUrl").getAsString(),
                        "h5Url", activity.get("h5Url").getAsString())));
    }

    /** the worn ornaments as the pet page's renderAnimal reads them: a JSON array of prop ids */
    static String propInfo(Pet pet) {
        return pet.ornaments.toString().replace(" ", "");
    }

    private Reply receiveStrength(Call call) {
        Pet pet = pet(call.user);
        JsonObject strength = home.getAsJsonObject("strength");
        long now = System.currentTimeMillis();
        if (pet.lastStrengthAt != 0 && now - pet.lastStrengthAt < strength.get("onlineSeconds").getAsLong() * 1000) {
            throw fail(BAD_REQUEST, "在线时间不足10分钟，暂不能领取体力");
        }
        pet.lastStrengthAt = now;
        int value = strength.get("value").getAsInt();
        call.user.strength += value;
        count(call.user, "strength");
        return ok("领取成功", obj("strengthValue", value));
    }

    private Reply receiveFood(Call call) {
        Pet pet = pet(call.user);
        rollDay(pet);
        if (pet.foodCollects >= food("collectsPerDay")) {
            throw fail(BAD_REQUEST, "今日粮食已领完，明天再来吧");
        }
        long now = System.currentTimeMillis();
        if (pet.foodReadyAt > now) {
            throw fail(BAD_REQUEST, "粮食还没成熟，请稍后再来");
        }
        pet.foodCollects++;
        pet.foodReadyAt = now + food("ripenSeconds") * 1000L;
        pet.petFood += food("perCollect");
        return ok("领取成功", obj("receiveCount", food("perCollect")));
    }

    private Reply feed(Call call) {
        Account me = call.user;
        Pet pet = pet(me);
        int quantity = call.number("quantity", 0);
        if (quantity <= 0) {
            throw fail(BAD_REQUEST, "请选择喂食数量");
        }
        if (pet.petFood < quantity) {
            throw fail(BAD_REQUEST, "粮食不足，请先领取粮食");
        }
        pet.petFood -= quantity;
        int experience = (int) Math.round(quantity * home.getAsJsonObject("food").get("experiencePerGram").getAsDouble());
        Map<String, Object> levelUp = gainExperience(me, experience);
        count(me, "feed");
        return ok("喂食成功", obj("surplusPetFood", pet.petFood,
                "getExperience", experience,
                "experienceValue", me.experience,
                "upgradeExperience", upgradeExperience(me.experience),
                "energyTalent", energyTalent(me),
                "levelTalent", levelTalent(me),
                "energy", me.energy,
                "level", level(me.experience),
                "cultivationValue", 0,
                "popupTips", levelUp != null ? levelUp : obj("cash", 0.0, "targetLevel", 0)));
    }

    private Reply propsOnPet(Call call) {
        Pet pet = pet(call.user);
        long now = System.currentTimeMillis();
        pet.propsOnPet.removeIf(p -> p.until != 0 && p.until <= now);
        List<Object> props = new ArrayList<>();
        List<Object> chats = new ArrayList<>();
        for (PropOnPet prop : pet.propsOnPet) {
            int left = prop.until == 0 ? 0 : (int) ((prop.until - now + 999) / 1000);
            props.add(obj("goodId", prop.goodId, "remark", prop.remark, "continueTime", left));
            if (prop.message != null && !prop.message.isEmpty()) {
                chats.add(obj("name", prop.from.name, "message", prop.message));
            }
        }
        return ok("获取成功", obj("propList", props, "chatList", chats));
    }

    // ---- sign-in: one a day; the strip counts the days in a row, 1 to 7, and starts again after 7 ----

    /** days signed in a row up to the given day (0 when that day is not signed) */
    private static int streak(Pet pet, LocalDate day) {
        int days = 0;
        while (pet.signedDays.contains(day)) {
            days++;
            day = day.minusDays(1);
        }
        return days;
    }

    /** the place of the strip the last sign-in (today's or yesterday's) reached, 0 after a gap */
    private static int stripDay(Pet pet) {
        LocalDate today = LocalDate.now();
        int run = streak(pet, today);
        if (run == 0) {
            run = streak(pet, today.minusDays(1));
        }
        return run == 0 ? 0 : (run - 1) % 7 + 1;
    }

    private int dayEnergy(int day) {
        return home.getAsJsonObject("signIn").getAsJsonArray("dayEnergy").get(day - 1).getAsInt();
    }

    private Reply signInfo(Call call) {
        Pet pet = pet(call.user);
        JsonObject signIn = home.getAsJsonObject("signIn");
        JsonObject gift = signIn.getAsJsonObject("sevenDayGift");
        List<Object> template = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            template.add(obj("day", day, "dayIntegral", dayEnergy(day)));
        }
        return ok("获取成功", obj("signDay", stripDay(pet),
                "currentDayIsSign", pet.signedDays.contains(LocalDate.now()) ? 1 : 0,
                "detailUrl", "",
                "ruleDescription", signIn.get("ruleDescription").getAsString(),
                "remindType", 0,
                "sevenDay", obj("energy", gift.get("energy").getAsInt(), "cash", gift.get("cash").getAsDouble(),
                        "petFood", gift.get("petFood").getAsInt()),
                "templateList", template,
                "totalSignDay", pet.signedDays.size()));
    }

    private Reply signIn(Call call) {
        Account me = call.user;
        Pet pet = pet(me);
        LocalDate today = LocalDate.now();
        LocalDate date;
        try {
            date = LocalDate.parse(call.required("date", "缺少签到日期"));
        } catch (DateTimeParseException e) {
            throw fail(BAD_REQUEST, "签到日期格式不正确");
        }
        if (!date.equals(today)) {
            throw fail(BAD_REQUEST, "只能签到今天");
        }
        if (pet.signedDays.contains(today)) {
            throw fail(BAD_REQUEST, "今天已经签到过了");
        }
        int day = streak(pet, today.minusDays(1)) % 7 + 1;
        pet.signedDays.add(today);
        int energy = dayEnergy(day);
        me.energy += energy;
        if (day == 7) {
            JsonObject gift = home.getAsJsonObject("signIn").getAsJsonObject("sevenDayGift");
            me.energy += gift.get("energy").getAsInt();
            pet.petFood += gift.get("petFood").getAsInt();
            pet.cash += gift.get("cash").getAsDouble();
        }
        count(me, "sign");
        return ok(day == 7 ? "签到成功，获得连续7天签到大礼包" : "签到成功，能量+" + energy,
                obj("energy", energy, "cultivationValue", 0));
    }

    /** the month's days up to today: 签到 or 未签到 */
    private Reply signCalendar(Call call) {
        Pet pet = pet(call.user);
        YearMonth month;
        try {
            month = YearMonth.parse(call.required("nowtime", "请选择月份"));
        } catch (DateTimeParseException e) {
            throw fail(BAD_REQUEST, "月份格式不正确");
        }
        LocalDate today = LocalDate.now();
        List<Object> days = new ArrayList<>();
        for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && !day.isAfter(today);
                day = day.plusDays(1)) {
            days.add(obj("attendance_date", day.toString(), "type", pet.signedDays.contains(day) ? "签到" : "未签到"));
        }
        return ok("获取成功", days);
    }

    // ---- tasks ----

    private JsonArray tasks(String kind) {
        return home.getAsJsonObject("tasks").getAsJsonArray(kind);
    }

    /** how far the account is with the task's counter (daily: today, else all time) */
    private int progress(Pet pet, JsonObject task, boolean daily) {
        String counter = task.get("counter").getAsString();
        if (counter.equals("shopOrder")) {
            int paid = 0;
            for (Orders.Order order : server.orders.of(pet.account, "shop")) {
                boolean today = java.time.Instant.ofEpochMilli(order.createdAt).atZone(java.time.ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
                if (order.status != Orders.UNPAID && order.status != Orders.CANCELLED && (!daily || today)) {
                    paid++;
                }
            }
            return paid;
        }
        if (counter.equals("friends")) {
            return friendsOf(pet.account).size();
        }
        return (daily ? pet.today : pet.total).getOrDefault(counter, 0);
    }

    /** 0 not done, 1 done (reward to claim), 2 claimed */
    private int state(Pet pet, JsonObject task, String kind) {
        int id = task.get("taskId").getAsInt();
        boolean daily = !kind.equals("achievement");
        if ((daily ? pet.claimedToday : pet.claimedEver).contains(id)) {
            return 2;
        }
        return progress(pet, task, daily) >= task.get("target").getAsInt() ? 1 : 0;
    }

    private int claimable(Pet pet, String kind) {
        rollDay(pet);
        int count = 0;
        for (JsonElement task : tasks(kind)) {
            if (state(pet, task.getAsJsonObject(), kind) == 1) {
                count++;
            }
        }
        return count;
    }

    private static final String[] STATUS = {"去完成", "领取", "已完成"};

    private List<Object> taskRows(Pet pet, String kind) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement element : tasks(kind)) {
            JsonObject task = element.getAsJsonObject();
            int isDo = state(pet, task, kind);
            Map<String, Object> row = obj("id", task.has("role") ? task.get("role").getAsInt() : task.get("taskId").getAsInt(),
                    "taskId", task.get("taskId").getAsInt(),
                    "isDo", isDo,
                    "taskName", task.get("taskName").getAsString(),
                    "taskRewardEnergy", task.has("energy") ? task.get("energy").getAsInt() : 0,
                    "taskRewardExperience", task.get("experience").getAsInt(),
                    "taskStatus", STATUS[isDo]);
            if (kind.equals("achievement")) {
                row.put("type", task.get("type").getAsInt());
                row.put("talent", taskTalent(pet));
                row.put("current", Math.min(progress(pet, task, false), task.get("target").getAsInt()));
                row.put("max_value", task.get("target").getAsInt());
            }
            rows.add(row);
        }
        return rows;
    }

    private Reply taskList(Call call) {
        Pet pet = pet(call.user);
        rollDay(pet);
        Reply reply = ok("获取成功", obj("dailyTasks", taskRows(pet, "daily"),
                "achievementTask", taskRows(pet, "achievement"),
                "babyTask", taskRows(pet, "baby")));
        reply.beside.put("taskCountInfo", obj("dailyTasks", claimable(pet, "daily"),
                "achievementTask", claimable(pet, "achievement"), "babyTask", claimable(pet, "baby")));
        return reply;
    }

    private Reply receiveTask(Call call) {
        Account me = call.user;
        Pet pet = pet(me);
        rollDay(pet);
        int taskId = call.number("taskId", 0);
        for (String kind : new String[]{"daily", "achievement", "baby"}) {
            for (JsonElement element : tasks(kind)) {
                JsonObject task = element.getAsJsonObject();
                if (task.get("taskId").getAsInt() != taskId) {
                    continue;
                }
                int state = state(pet, task, kind);
                if (state == 2) {
                    throw fail(BAD_REQUEST, "奖励已领取");
                }
                if (state == 0) {
                    throw fail(BAD_REQUEST, "任务还未完成");
                }
                (kind.equals("achievement") ? pet.claimedEver : pet.claimedToday).add(taskId);
                int energy = task.has("energy") ? task.get("energy").getAsInt() : 0;
                int experience = task.get("experience").getAsInt();
                me.energy += energy;
                Map<String, Object> levelUp = gainExperience(me, experience);
                if (!kind.equals("achievement")) {
                    pet.total.merge("claimed", 1, Integer::sum);
                }
                return ok("领取成功" + (energy > 0 ? "，能量+" + energy : "") + "，经验+" + experience,
                        obj("titleLevel", level(me.experience),
                                "experienceMin", me.experience,
                                "experienceMax", upgradeExperience(me.experience),
                                "max", upgradeExperience(me.experience),
                                "level", levelTalent(me),
                                "isDo", 2,
                                "taskId", taskId,
                                "experience", experience,
                                "min", Math.min(progress(pet, task, false), task.get("target").getAsInt()),
                                "name", task.get("taskName").getAsString(),
                                "popupTips", levelUp));
            }
        }
        throw fail(NOT_FOUND, "任务不存在");
    }

    // ---- friends ----

    private Map<String, Object> member(Account account) {
        Pet pet = pet(account);
        return obj("memberId", account.id,
                "username", account.name,
                "avator", avatar(account),
                "level", level(account.experience),
                "energy", account.energy,
                "energyTalent", energyTalent(account),
                "taskTalent", taskTalent(pet),
                "levelTalent", levelTalent(account),
                "experienceMin", account.experience,
                "experienceMax", upgradeExperience(account.experience),
                "isCan", 0,
                "propInfo", propInfo(pet));
    }

    private Reply friendsList(Call call) {
        List<Object> list = new ArrayList<>();
        for (Account friend : friendsOf(call.user)) {
            Map<String, Object> row = member(friend);
            server.game.asSeenBy(call.user, friend, row);
            list.add(row);
        }
        return ok("获取成功", obj("inviteCount", requestsTo(call.user).size(), "list", list));
    }

    /** others who opened their pet page, newest first, who are not friends yet (10 at most) */
    private Reply probableFriends(Call call) {
        Account me = call.user;
        List<Pet> seen = new ArrayList<>(pets.values());
        seen.sort((a, b) -> Long.compare(b.seenAt, a.seenAt));
        List<Object> list = new ArrayList<>();
        for (Pet pet : seen) {
            Account other = pet.account;
            if (other == me || pet.seenAt == 0 || areFriends(me, other) || list.size() >= 10) {
                continue;
            }
            boolean asked = false;
            for (FriendRequest request : requestsTo(other)) {
                asked |= request.from == me;
            }
            list.add(obj("memberId", other.id, "avator", avatar(other), "username", other.name, "isAdd", asked));
        }
        return ok("获取成功", list);
    }

    private Account member(Call call, String field) {
        int id = call.number(field, 0);
        for (Pet pet : pets.values()) {
            if (pet.account.id == id) {
                return pet.account;
            }
        }
        throw fail(NOT_FOUND, "用户不存在");
    }

    private Reply addFriend(Call call) {
        requestFriend(call.user, member(call, "memberId"));
        return ok("好友申请已发送", null);
    }

    private Reply agree(Call call) {
        agreeFriend(call.user, member(call, "friendId"));
        return ok("已同意好友申请", null);
    }

    // ---- props: bought with energy ----

    private static final String[] PROP_KINDS = {"food", "ornament", "physicalStrength", "interactProp"};

    private Reply propList(Call call) {
        Pet pet = pet(call.user);
        Map<String, Object> data = new LinkedHashMap<>();
        for (String kind : PROP_KINDS) {
            JsonObject column = home.getAsJsonObject("props").getAsJsonObject(kind);
            List<Object> list = new ArrayList<>();
            for (JsonElement element : column.getAsJsonArray("list")) {
                JsonObject prop = element.getAsJsonObject();
                int id = prop.get("id").getAsInt();
                list.add(obj("isCan", pet.ornaments.contains(id) || pet.wardrobe.contains(id) ? 0 : 1,
                        "imageUrl", propPicture(id),
                        "costValue", prop.get("costValue").getAsInt(),
                        "id", id,
                        "exChange", prop.get("exChange").getAsInt()));
            }
            data.put(kind, obj("name", column.get("name").getAsString(), "list", list));
        }
        return ok("获取成功", data);
    }

    /** the prop's picture, its name and price (props/<id>.png beside the catalogue), kept as an upload */
    private String propPicture(int id) {
        return propPictures.computeIfAbsent(id, n -> {
            try {
                return server.uploadUrl(server.store(0, id + ".png", 0, "image/png",
                        Files.readAllBytes(ApiServer.catalogueFile().resolveSibling("props/" + id + ".png"))));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private Reply buyProp(Call call) {
        Account me = call.user;
        Pet pet = pet(me);
        int type = call.number("type", 0);
        int id = call.number("propId", 0);
        if (type < 1 || type > PROP_KINDS.length) {
            throw fail(BAD_REQUEST, "道具类型不正确");
        }
        JsonObject prop = null;
        for (JsonElement element : home.getAsJsonObject("props").getAsJsonObject(PROP_KINDS[type - 1]).getAsJsonArray("list")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                prop = element.getAsJsonObject();
            }
        }
        if (prop == null) {
            throw fail(NOT_FOUND, "道具不存在");
        }
        if (type == 2 && (pet.ornaments.contains(id) || pet.wardrobe.contains(id))) {
            throw fail(BAD_REQUEST, "已拥有该装扮");
        }
        int cost = prop.get("costValue").getAsInt();
        if (me.energy < cost) {
            throw fail(BAD_REQUEST, "能量不足，无法兑换");
        }
        me.energy -= cost;
        int value = prop.get("exChange").getAsInt();
        if (type == 1) {
            pet.petFood += value;
        } else if (type == 2) {
            pet.ornaments.add(id);
        } else if (type == 3) {
            me.strength += value;
        } else {
            pet.bag.merge(id, value, Integer::sum);
        }
        return ok("兑换成功：" + prop.get("name").getAsString(), obj("propInfo", propInfo(pet)));
    }

    // ---- level rankings: experience gained today, this week (from Monday) or this month ----

    private Reply levelRanking(Call call) {
        LocalDate today = LocalDate.now();
        LocalDate from = call.path.endsWith("dayRankingList") ? today
                : call.path.endsWith("weekRankingList") ? today.with(DayOfWeek.MONDAY) : today.withDayOfMonth(1);
        Map<Account, Integer> sums = new LinkedHashMap<>();
        for (Gain gain : gains) {
            if (!gain.day.isBefore(from) && !gain.day.isAfter(today)) {
                sums.merge(gain.account, gain.amount, Integer::sum);
            }
        }
        List<Map.Entry<Account, Integer>> order = new ArrayList<>(sums.entrySet());
        order.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<Account, Integer> entry : order.subList(0, Math.min(50, order.size()))) {
            Account account = entry.getKey();
            rows.add(obj("sn", rows.size() + 1,
                    "id", account.id,
                    "username", account.name,
                    "avator", avatar(account),
                    "member_level", level(account.experience),
                    "level_talent", levelTalent(account),
                    "enegry_talent", energyTalent(account),
                    "task_talent", taskTalent(pet(account)),
                    "count", String.valueOf(entry.getValue())));
        }
        return ok("获取成功", rows);
    }

    // ---- the app's version ----

    private Reply versionInfo(Call call) {
        int clientType = call.number("clientType", 0);
        if (clientType != 1 && clientType != 2) {
            throw fail(BAD_REQUEST, "客户端类型不正确");
        }
        if (releaseVersion == null || clientType != 1) {
            return ok("已是最新版本", null);
        }
        return ok("获取成功", obj("versionNumber", releaseVersion,
                "appUrl", server.uploadUrl(releaseApk),
                "isMust", releaseMust ? 1 : 0));
    }
}

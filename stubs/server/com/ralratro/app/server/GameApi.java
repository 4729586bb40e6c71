/*
 * Stand-in for the app's own backend, game I: the lucky-draw wheel (free spins a day, then
 * energy), the prizes won with their delivery addresses and receipt, the blind box, the backpack (ornaments
 * worn or taken off, interact props, goods won), a friend's home (stealing energy once a day, throwing props
 * and traps with a message, remarks, deleting), the friend requests received and the day's prop ranking.
 * Friends, requests, the pet, its ornaments and its bag are HomeApi's; this class keeps the
 * prizes, the spins, the steals, the remarks and the props used. Catalogue data: catalogue.json "game".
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
import com.ralratro.app.server.HomeApi.Pet;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class GameApi {

    /** a delivery address given to a prize */
    public static final class Address {
        public final String consigneeName, phone, detailedAddress;
        public final int provinceId, cityId, countyId;

        Address(String consigneeName, String phone, String detailedAddress, int provinceId, int cityId, int countyId) {
            this.consigneeName = consigneeName;
            this.phone = phone;
            this.detailedAddress = detailedAddress;
            this.provinceId = provinceId;
            this.cityId = cityId;
            this.countyId = countyId;
        }
    }

    /** a prize won on the wheel or in a blind box */
    public static final class Prize {
        public final int recordId;
        public final Account owner;
        public final int goodsId;
        /** 1 energy (given at once), 2 goods sent by post */
        public final int type;
        public final String title;
        public final int count;
        public final LocalDateTime at = LocalDateTime.now();
        public Address address;
        public boolean received;

        Prize(int recordId, Account owner, int goodsId, int type, String title, int count) {
            this.recordId = recordId;
            this.owner = owner;
            this.goodsId = goodsId;
            this.type = type;
            this.title = title;
            this.count = count;
        }
    }

    private static final class PropUse {
        final Account account;
        final LocalDate day;

        PropUse(Account account, LocalDate day) {
            this.account = account;
            this.day = day;
        }
    }

    private static final int PAGE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ApiServer server;
    private final JsonObject game;
    private final List<Prize> prizes = new ArrayList<>();
    private final Map<Integer, Address> lastAddress = new HashMap<>();
    /** account id → the day of its spins and the free spins used that day */
    private final Map<Integer, LocalDate> spinDay = new HashMap<>();
    private final Map<Integer, Integer> freeUsed = new HashMap<>();
    /** "thief/friend" → the day energy was last stolen */
    private final Map<String, LocalDate> steals = new HashMap<>();
    /** "account/friend" → the account's remark for the friend */
    private final Map<String, String> remarks = new HashMap<>();
    private final List<PropUse> propUses = new ArrayList<>();
    private final Random random = new Random();
    private Integer riggedGoodsId;
    private int nextRecordId = 1;

    GameApi(ApiServer server) {
        this.server = server;
        this.game = server.catalogue.getAsJsonObject("game");
        server.route("api/luckDraw/index", true, this::wheel);
        server.route("api/luckDraw/send", true, this::spin);
        server.route("api/luckDraw/userLuckDrawList", true, this::prizeList);
        server.route("api/luckDraw/confirmReceipt", true, this::confirmReceipt);
        server.route("api/luckDraw/setAddress", true, this::setAddress);
        server.route("api/luckDraw/address", true,
                c -> ok("获取成功", obj("isAddress", hasAddress(c.user) ? "1" : "0")));
        server.route("api/luckDraw/boxLuckDraw", true, this::openBox);
        server.route("api/member/storeList", true, this::storeList);
        server.route("api/member/exchange", true, this::exchange);
        server.route("api/friends/friendInteractProp", true, this::myProps);
        server.route("api/friends/getMemberTrap", true, this::memberTrap);
        server.route("api/friends/releaseProp", true, this::releaseProp);
        server.route("api/friends/delete", true, this::deleteFriend);
        server.route("api/friends/friendNameRemark", true, this::remark);
        server.route("api/friends/friendApplyPage", true, this::applyPage);
        server.route("api/rankingList/propDayRankingList", true, this::propRanking);
    }

    // ---- for tests and other areas (callers outside hold no lock: these take it) ----

    /** plays the luck of the next spin or box: it gives the prize with this goodsId */
    public void rigNext(int goodsId) {
        synchronized (server) {
            riggedGoodsId = goodsId;
        }
    }

    /**
     * The account's delivery address, which new goods prizes take, as the address book hands it on when the
     * user saves one (AddReceiptGoodsAddressActivity; the book itself is ShopApi's).
     */
    public void useAddress(Account account, String name, String phone, String detailed, int provinceId, int cityId, int countyId) {
        synchronized (server) {
            lastAddress.put(account.id, new Address(name, phone, detailed, provinceId, cityId, countyId));
        }
    }

    /** the account's prizes, newest first */
    public List<Prize> prizes(Account account) {
        synchronized (server) {
            List<Prize> list = new ArrayList<>();
            for (Prize prize : prizes) {
                if (prize.owner == account) {
                    list.add(0, prize);
                }
            }
            return list;
        }
    }

    /**
     * What friendHome.html asks its backend when the visitor taps the friend's energy: a share of it moves
     * to the visitor, once a day per friend. Answers the energy stolen (the page hands it to getEnergy).
     */
    public int stealEnergy(Account thief, Account friend) {
        synchronized (server) {
            if (!server.home.areFriends(thief, friend)) {
                throw fail(FORBIDDEN, "对方不是你的好友");
            }
            if (LocalDate.now().equals(steals.get(thief.id + "/" + friend.id))) {
                throw fail(BAD_REQUEST, "今天已经偷过TA的能量了，明天再来吧");
            }
            if (friend.energy <= 0) {
                throw fail(BAD_REQUEST, "TA没有可偷取的能量");
            }
            JsonObject steal = game.getAsJsonObject("steal");
            int amount = Math.max(1, Math.min(steal.get("max").getAsInt(), friend.energy * steal.get("percent").getAsInt() / 100));
            friend.energy -= amount;
            thief.energy += amount;
            steals.put(thief.id + "/" + friend.id, LocalDate.now());
            return amount;
        }
    }

    /** the friends list row as the account sees it: its remark as the name, isCan when energy can be stolen */
    void asSeenBy(Account account, Account friend, Map<String, Object> row) {
        String remark = remarks.get(account.id + "/" + friend.id);
        if (remark != null) {
            row.put("username", remark);
        }
        boolean stolenToday = LocalDate.now().equals(steals.get(account.id + "/" + friend.id));
        row.put("isCan", !stolenToday && friend.energy > 0 ? 1 : 0);
    }

    // ---- the wheel ----

    private boolean hasAddress(Account account) {
        return address(account) != null;
    }

    /** where goods prizes go: the address last given to a prize, else the default of the shop's address book */
    private Address address(Account account) {
        Address last = lastAddress.get(account.id);
        if (last != null) {
            return last;
        }
        for (ShopApi.Address a : server.shop.addresses(account)) {
            if (a.isDefault) {
                return new Address(a.consigneeName, a.phone, a.detailedAddress, a.province, a.city, a.county);
            }
        }
        return null;
    }

    private int freeLeft(Account account) {
        if (!LocalDate.now().equals(spinDay.get(account.id))) {
            spinDay.put(account.id, LocalDate.now());
            freeUsed.put(account.id, 0);
        }
        return Math.max(0, game.getAsJsonObject("luckyDraw").get("freePerDay").getAsInt() - freeUsed.get(account.id));
    }

    private Reply wheel(Call call) {
        List<Object> list = new ArrayList<>();
        for (JsonElement element : game.getAsJsonObject("luckyDraw").getAsJsonArray("prizes")) {
            JsonObject prize = element.getAsJsonObject();
            list.add(obj("goodsId", prize.get("goodsId").getAsInt(), "title", prize.get("title").getAsString(), "image", ""));
        }
        return ok("获取成功", obj("isAddress", hasAddress(call.user) ? 1 : 0,
                "energy", call.user.energy,
                "freeCount", freeLeft(call.user),
                "payEnergy", game.getAsJsonObject("luckyDraw").get("payEnergy").getAsInt(),
                "list", list));
    }

    /** a prize drawn by weight (or the rigged one) */
    private JsonObject draw(JsonArray table) {
        if (riggedGoodsId != null) {
            int goodsId = riggedGoodsId;
            riggedGoodsId = null;
            for (JsonElement element : table) {
                if (element.getAsJsonObject().get("goodsId").getAsInt() == goodsId) {
                    return element.getAsJsonObject();
                }
            }
        }
        int total = 0;
        for (JsonElement element : table) {
            total += element.getAsJsonObject().get("weight").getAsInt();
        }
        int roll = random.nextInt(total);
        for (JsonElement element : table) {
            roll -= element.getAsJsonObject().get("weight").getAsInt();
            if (roll < 0) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("empty prize table");
    }

    /** keeps the prize won; energy is given at once, goods wait for their address and receipt */
    private Prize win(Account account, JsonObject entry, int type) {
        Prize prize = new Prize(nextRecordId++, account, entry.get("goodsId").getAsInt(), type,
                entry.get("title").getAsString(), entry.get("count").getAsInt());
        if (type == 1) {
            account.energy += prize.count;
            prize.received = true;
        } else {
            prize.address = address(account);
        }
        prizes.add(prize);
        return prize;
    }

    private Reply spin(Call call) {
        Account me = call.user;
        JsonObject wheel = game.getAsJsonObject("luckyDraw");
        if (freeLeft(me) > 0) {
            freeUsed.merge(me.id, 1, Integer::sum);
        } else {
            int cost = wheel.get("payEnergy").getAsInt();
            if (me.energy < cost) {
                throw fail(BAD_REQUEST, "今日免费次数已用完，能量不足，无法抽奖");
            }
            me.energy -= cost;
        }
        server.home.count(me, "luckDraw");
        JsonObject entry = draw(wheel.getAsJsonArray("prizes"));
        int type = entry.get("type").getAsInt();
        if (type != 0) {
            win(me, entry, type);
        }
        return ok(type == 0 ? "谢谢惠顾" : "恭喜中奖", obj("isReward", type == 0 ? 0 : 1,
                "type", type,
                "count", entry.get("count").getAsInt(),
                "image", "",
                "title", entry.get("title").getAsString(),
                "goodsId", entry.get("goodsId").getAsInt()));
    }

    // ---- prizes: records, addresses, receipt ----

    private Prize prize(Call call, String field) {
        int id = call.number(field, 0);
        for (Prize prize : prizes) {
            if (prize.recordId == id && prize.owner == call.user) {
                return prize;
            }
        }
        throw fail(NOT_FOUND, "中奖记录不存在");
    }

    private Map<String, Object> addressJson(Address a) {
        if (a == null) {
            return null;
        }
        String province = server.accounts.regionNames.get(a.provinceId), city = server.accounts.regionNames.get(a.cityId), county = server.accounts.regionNames.get(a.countyId);
        return obj("isDefault", 0, "provinceCityAreaConcat", province + city + county,
                "detailedAddress", a.detailedAddress, "consigneeName", a.consigneeName, "phone", a.phone,
                "province", province, "city", city, "county", county, "addressId", null,
                "provinceId", a.provinceId, "cityId", a.cityId, "countyId", a.countyId);
    }

    private Reply prizeList(Call call) {
        int page = Math.max(1, call.number("page", 1));
        List<Prize> mine = prizes(call.user);
        List<Object> list = new ArrayList<>();
        for (Prize prize : mine.subList(Math.min(mine.size(), (page - 1) * PAGE), Math.min(mine.size(), page * PAGE))) {
            list.add(obj("address", addressJson(prize.address),
                    "recordId", prize.recordId,
                    "isReceive", prize.received ? 1 : 0,
                    "type", prize.type,
                    "harvestCount", prize.count,
                    "image", "",
                    "goodsName", prize.title,
                    "createTime", prize.at.format(TIME)));
        }
        return ok("获取成功", list);
    }

    private Reply confirmReceipt(Call call) {
        Prize prize = prize(call, "recordId");
        if (prize.type == 1) {
            throw fail(BAD_REQUEST, "能量奖品已发放，无需确认收货");
        }
        if (prize.received) {
            throw fail(BAD_REQUEST, "已确认收货，请勿重复操作");
        }
        if (prize.address == null) {
            throw fail(BAD_REQUEST, "请先填写收货地址");
        }
        prize.received = true;
        return ok("确认收货成功", null);
    }

    private int region(Call call, String field) {
        int id = call.number(field, 0);
        if (!server.accounts.regionNames.containsKey(id)) {
            throw fail(BAD_REQUEST, "请选择所在地区");
        }
        return id;
    }

    private Reply setAddress(Call call) {
        Prize prize = prize(call, "recordId");
        if (prize.type == 1) {
            throw fail(BAD_REQUEST, "能量奖品无需收货地址");
        }
        if (prize.received) {
            throw fail(BAD_REQUEST, "奖品已签收，不能修改地址");
        }
        String name = call.required("consigneeName", "请输入收货人姓名");
        String phone = call.required("addressPhone", "请输入手机号码");
        if (!phone.matches("1\\d{10}")) {
            throw fail(BAD_REQUEST, "请输入正确的手机号");
        }
        String detailed = call.required("detailedAddress", "请输入详细地址");
        Address address = new Address(name, phone, detailed, region(call, "province"), region(call, "city"), region(call, "county"));
        prize.address = address;
        lastAddress.put(call.user.id, address);
        return ok("收货地址已修改", null);
    }

    // ---- the blind box ----

    private Reply openBox(Call call) {
        Account me = call.user;
        JsonObject box = game.getAsJsonObject("blindBox");
        int cost = box.get("costEnergy").getAsInt();
        if (me.energy < cost) {
            throw fail(BAD_REQUEST, "能量不足，拆盲盒需要" + cost + "能量");
        }
        me.energy -= cost;
        JsonObject entry = draw(box.getAsJsonArray("prizes"));
        int type = entry.get("type").getAsInt();
        win(me, entry, type == 11 ? 1 : 2);
        return ok("拆盲盒成功", obj("type", type, "image", "", "title", entry.get("title").getAsString(),
                "remark", entry.get("remark").getAsString(), "currentEnergy", me.energy));
    }

    // ---- the backpack: 1 ornaments, 2 interact props, 3 goods won ----

    private JsonObject prop(String kind, int id) {
        for (JsonElement element : server.catalogue.getAsJsonObject("home").getAsJsonObject("props")
                .getAsJsonObject(kind).getAsJsonArray("list")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply storeList(Call call) {
        Pet pet = server.home.pet(call.user);
        int type = call.number("type", 0);
        int page = Math.max(1, call.number("page", 1));
        List<Map<String, Object>> items = new ArrayList<>();
        if (type == 1) {
            for (Integer id : pet.ornaments) {
                String name = prop("ornament", id).get("name").getAsString();
                items.add(obj("id", id, "image", "", "name", name, "type", 1, "useStatus", 2, "showText", name + "：宠物正戴着"));
            }
            for (Integer id : pet.wardrobe) {
                String name = prop("ornament", id).get("name").getAsString();
                items.add(obj("id", id, "image", "", "name", name, "type", 1, "useStatus", 1, "showText", name + "：可给宠物戴上"));
            }
        } else if (type == 2) {
            for (Map.Entry<Integer, Integer> entry : pet.bag.entrySet()) {
                if (entry.getValue() > 0) {
                    String name = prop("interactProp", entry.getKey()).get("name").getAsString();
                    items.add(obj("id", entry.getKey(), "image", "", "name", name + " x" + entry.getValue(), "type", 2,
                            "useStatus", 0, "showText", name + "：去好友家使用，还有" + entry.getValue() + "个"));
                }
            }
        } else if (type == 3) {
            for (Prize prize : prizes(call.user)) {
                if (prize.type == 2) {
                    items.add(obj("id", prize.recordId, "image", "", "name", prize.title, "type", 3, "useStatus", 0,
                            "showText", prize.title + "：" + prize.at.format(TIME) + "获得，" + (prize.received ? "已签收"
                                    : prize.address == null ? "请在中奖记录中填写收货地址" : "等待发货")));
                }
            }
        } else {
            throw fail(BAD_REQUEST, "背包分类不正确");
        }
        return ok("获取成功", items.subList(Math.min(items.size(), (page - 1) * PAGE), Math.min(items.size(), page * PAGE)));
    }

    /** wears (useStatus 1: not worn now) or takes off (2: worn now) an ornament of the backpack */
    private Reply exchange(Call call) {
        Pet pet = server.home.pet(call.user);
        int id = call.number("id", 0);
        int useStatus = call.number("useStatus", 0);
        if (!pet.ornaments.contains(id) && !pet.wardrobe.contains(id)) {
            throw fail(NOT_FOUND, "背包里没有这件装扮");
        }
        if (useStatus == 1) {
            if (pet.ornaments.contains(id)) {
                throw fail(BAD_REQUEST, "宠物已经戴着这件装扮了");
            }
            pet.wardrobe.remove(id);
            pet.ornaments.add(id);
        } else if (useStatus == 2) {
            if (!pet.ornaments.contains(id)) {
                throw fail(BAD_REQUEST, "宠物没有戴这件装扮");
            }
            pet.ornaments.remove(id);
            pet.wardrobe.add(id);
        } else {
            throw fail(BAD_REQUEST, "使用状态不正确");
        }
        return ok(useStatus == 1 ? "使用成功" : "取消成功", obj("propInfo", HomeApi.propInfo(pet)));
    }

    // ---- a friend's home ----

    private Account friend(Call call) {
        int id = call.number("friendId", 0);
        for (Account friend : server.home.friendsOf(call.user)) {
            if (friend.id == id) {
                return friend;
            }
        }
        throw fail(FORBIDDEN, "对方不是你的好友");
    }

    private Reply myProps(Call call) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : server.home.pet(call.user).bag.entrySet()) {
            if (entry.getValue() > 0) {
                list.add(obj("count", entry.getValue(), "image", "", "goodsId", entry.getKey(),
                        "name", prop("interactProp", entry.getKey()).get("name").getAsString()));
            }
        }
        return ok("获取成功", list);
    }

    /** whether the friend fell into a trap (a freezing prop thrown on the pet, still running) */
    private Reply memberTrap(Call call) {
        Account friend = friend(call);
        long now = System.currentTimeMillis();
        for (HomeApi.PropOnPet prop : server.home.pet(friend).propsOnPet) {
            if (isFreeze(prop.goodId) && prop.until > now) {
                long minutes = (prop.until - now + 59_999) / 60_000;
                return ok("获取成功", obj("isTrap", 1,
                        "message", "TA落入了" + prop.from.name + "的" + prop.remark + "，还要冰冻" + minutes + "分钟"));
            }
        }
        return ok("获取成功", obj("isTrap", 0, "message", ""));
    }

    private boolean isFreeze(int goodsId) {
        for (JsonElement id : game.getAsJsonArray("freezeProps")) {
            if (id.getAsInt() == goodsId) {
                return true;
            }
        }
        return false;
    }

    private Reply releaseProp(Call call) {
        Account me = call.user;
        Account friend = friend(call);
        int goodsId = call.number("goodsId", 0);
        String message = call.text("message");
        Pet pet = server.home.pet(me);
        JsonObject prop = prop("interactProp", goodsId);
        if (prop == null) {
            throw fail(NOT_FOUND, "道具不存在");
        }
        if (pet.bag.getOrDefault(goodsId, 0) <= 0) {
            throw fail(BAD_REQUEST, "道具数量不足，请先去道具商城兑换");
        }
        if (goodsId == 343 && message == null) {
            throw fail(BAD_REQUEST, "请输入留言内容");
        }
        if (message != null && message.length() > 50) {
            throw fail(BAD_REQUEST, "留言最多50个字");
        }
        pet.bag.merge(goodsId, -1, Integer::sum);
        JsonObject seconds = game.getAsJsonObject("propSeconds");
        server.home.putProp(friend, me, goodsId, prop.get("name").getAsString(), message,
                seconds.has(String.valueOf(goodsId)) ? seconds.get(String.valueOf(goodsId)).getAsInt() : 0);
        propUses.add(new PropUse(me, LocalDate.now()));
        server.home.count(me, "prop");
        return ok("释放成功", null);
    }

    private Reply deleteFriend(Call call) {
        Account friend = friend(call);
        server.home.removeFriend(call.user, friend);
        remarks.remove(call.user.id + "/" + friend.id);
        remarks.remove(friend.id + "/" + call.user.id);
        return ok("删除成功", null);
    }

    private Reply remark(Call call) {
        Account friend = friend(call);
        String remark = call.required("friendNameRemark", "请输入好友备注");
        if (remark.length() > 8) {
            throw fail(BAD_REQUEST, "备注最多8个字");
        }
        remarks.put(call.user.id + "/" + friend.id, remark);
        return ok("修改成功", null);
    }

    // ---- friend requests received ----

    private Reply applyPage(Call call) {
        int page = Math.max(1, call.number("page", 1));
        List<HomeApi.FriendRequest> all = server.home.requestsReceived(call.user);
        List<Object> list = new ArrayList<>();
        for (HomeApi.FriendRequest request : all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE))) {
            list.add(obj("avator", server.home.avatar(request.from), "username", request.from.name,
                    "statusText", request.agreed ? "已添加" : "同意", "status", request.agreed ? 2 : 1,
                    "friendId", request.from.id));
        }
        return ok("获取成功", list);
    }

    // ---- the day's prop ranking: props thrown on friends today ----

    private Reply propRanking(Call call) {
        Map<Account, Integer> sums = new LinkedHashMap<>();
        for (PropUse use : propUses) {
            if (use.day.equals(LocalDate.now())) {
                sums.merge(use.account, 1, Integer::sum);
            }
        }
        List<Map.Entry<Account, Integer>> order = new ArrayList<>(sums.entrySet());
        order.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<Account, Integer> entry : order.subList(0, Math.min(50, order.size()))) {
            Account account = entry.getKey();
            rows.add(obj("sn", rows.size() + 1, "id", account.id, "username", account.name,
                    "avator", server.home.avatar(account),
                    "member_level", server.home.level(account.experience),
                    "level_talent", server.home.levelTalent(account),
                    "enegry_talent", server.home.energyTalent(account),
                    "task_talent", server.home.taskTalent(server.home.pet(account)),
                    "count", String.valueOf(entry.getValue())));
        }
        return ok("获取成功", rows);
    }
}

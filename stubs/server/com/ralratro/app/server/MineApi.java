/*
 * Stand-in for the app's own backend, the Mine tab: the profile (avatar, nickname, sex, birthday,
 * region), password change, feedback, common questions, messages, family members (details, family name,
 * the nanny's assessment) and the recommend reward (invite code, invitees). Every reply is computed from
 * the request and the state below; other areas add messages through addMessage.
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
import com.ralratro.app.server.AccountApi.Family;
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MineApi {

    /** message types: system notices, cash-out notices */
    public static final int SYSTEM = 1, WITHDRAWAL = 2;
    static final int PAGE_SIZE = 10;
    static final int NICKNAME_MAX = 8;
    static final int FEEDBACK_MAX = 200;
    /** energy an inviter gets for each account registered through the invite */
    static final int INVITE_REWARD = 20;
    /** role and relation code of a nanny (看护人 / 育儿嫂), the member who is assessed */
    static final int CAREGIVER = 5;
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** what the Mine tab keeps for an account besides AccountApi.Account (name, birthday there) */
    public static final class Profile {
        public int avatarId, sex, province, city, county;
        /** 会员等级, 0: none (the membership screens raise it) */
        public int memberLevel;
        public String visitTime, inviteCode;
        public final List<Message> messages = new ArrayList<>();
        public final List<String> feedback = new ArrayList<>();
        /** accounts registered through this account's invite, with their reward */
        final List<Account> invitees = new ArrayList<>();
        final Map<Integer, String> inviteTimes = new HashMap<>();
        /** the nanny's tasks done, by day */
        final Map<LocalDate, Set<String>> nannyDone = new HashMap<>();
    }

    public static final class Message {
        public final int type;
        public final String title, content, createTime;
        public boolean read;

        Message(int type, String title, String content) {
            this.type = type;
            this.title = title;
            this.content = content;
            this.createTime = LocalDateTime.now().format(MINUTE);
        }
    }

    private final ApiServer server;
    private final Map<Integer, Profile> profiles = new HashMap<>();
    private final Map<String, Account> inviteCodes = new HashMap<>();

    MineApi(ApiServer server) {
        this.server = server;
        server.route("api/ucenter/index", true, this::index);
        server.route("api/ucenter/setAvator", true, this::setAvatar);
        server.route("api/ucenter/setsex", true, this::setSex);
        server.route("api/ucenter/birthday", true, this::setBirthday);
        server.route("api/ucenter/address", true, this::setAddress);
        server.route("api/ucenter/setname", true, this::setName);
        server.route("api/ucenter/setpwd", true, this::setPassword);
        server.route("api/ucenter/feedback", true, this::feedback);
        server.route("api/ucenter/commonProblemIndex", true, this::commonQuestions);
        server.route("api/message/index", true, this::messageCounts);
        server.route("api/message/messageList", true, this::messageList);
        server.route("api/friends/familyGroupList", true, this::familyMembers);
        server.route("api/friends/familyMemberInfo", true, this::familyMember);
        server.route("api/friends/familyMemberUpdate", true, this::updateFamilyMember);
        server.route("api/friends/nannyExamine", true, this::nannyExamine);
        server.route("api/ucenter/inviteInfo", true, this::inviteInfo);
        server.route("api/ucenter/inviteList", true, this::inviteList);
    }

    // ---- for other areas and tests ----

    public Profile profile(Account account) {
        synchronized (server) {
            return profiles.computeIfAbsent(account.id, id -> new Profile());
        }
    }

    /** a message for the account (type SYSTEM or WITHDRAWAL), unread, shown in its message lists (friend requests, withdrawals, …) */
    public void addMessage(Account account, int type, String title, String content) {
        synchronized (server) {
            profile(account).messages.add(0, new Message(type, title, content));
        }
    }

    /** unread messages of this type, as api/message/index counts them (the home page's badge) */
    public int unread(Account account, int type) {
        synchronized (server) {
            int count = 0;
            for (Message message : profile(account).messages) {
                if (message.type == type && !message.read) {
                    count++;
                }
            }
            return count;
        }
    }

    /** the relative joins the family (what accepting a family invite does), with role and relation */
    public void joinFamily(Account relative, Family family, int role, int roleRelation) {
        synchronized (server) {
            relative.family = family;
            relative.role = role;
            relative.roleRelation = roleRelation;
            family.members.add(relative);
        }
    }

    /** a nanny task (catalogue nannyTasks, by its text) done today by the nanny, as the care records report it */
    public void nannyTaskDone(Account nanny, String task) {
        synchronized (server) {
            profile(nanny).nannyDone.computeIfAbsent(LocalDate.now(), d -> new HashSet<>()).add(task);
        }
    }

    /** the account whose invite code this is; null for no code; fails for an unknown one (registration) */
    Account inviter(String code) {
        if (code == null) {
            return null;
        }
        Account inviter = inviteCodes.get(code);
        if (inviter == null) {
            throw fail(BAD_REQUEST, "邀请码无效");
        }
        return inviter;
    }

    /** a new account registered through the inviter's invite: reward and notice for the inviter */
    void invited(Account inviter, Account invitee) {
        if (inviter == null) {
            return;
        }
        Profile profile = profile(inviter);
        profile.invitees.add(invitee);
        profile.inviteTimes.put(invitee.id, LocalDateTime.now().format(MINUTE));
        inviter.energy += INVITE_REWARD;
        addMessage(inviter, SYSTEM, "推荐奖励", "好友" + masked(invitee.phone) + "通过您的邀请注册成功，奖励" + INVITE_REWARD + "能量");
    }

    // ---- profile ----

    private String avatarUrl(Account account) {
        ApiServer.Upload upload = server.upload(profile(account).avatarId);
        return upload == null ? "" : server.uploadUrl(upload);
    }

    private String regionName(int id) {
        return server.accounts.regionNames.getOrDefault(id, "");
    }

    private Reply index(Call call) {
        Account user = call.user;
        Profile profile = profile(user);
        profile.visitTime = LocalDateTime.now().format(MINUTE);
        CashApi.Wallet wallet = server.cash.wallet(user);
        return ok("获取成功", obj("avator", avatarUrl(user),
                "username", user.name,
                "sex", profile.sex,
                "birthday", user.birthday == null ? "" : user.birthday,
                "provinceName", regionName(profile.province),
                "cityName", regionName(profile.city),
                "countyName", regionName(profile.county),
                "phone", user.phone,
                "isIdentityCard", wallet.realName != null ? 1 : 0,
                "bindWeChat", wallet.wechatName != null ? 1 : 0,
                "alipay_user_id", wallet.alipayAccount == null ? "" : wallet.alipayAccount,
                "memberLevel", profile.memberLevel));
    }

    private Reply setAvatar(Call call) {
        Integer id = call.number("avatorId");
        ApiServer.Upload upload = id == null ? null : server.upload(id);
        if (upload == null || upload.ownerId != call.user.id) {
            throw fail(BAD_REQUEST, "请先上传头像");
        }
        profile(call.user).avatarId = upload.id;
        return ok("头像修改成功", null);
    }

    private Reply setSex(Call call) {
        int sex = call.number("sex", 0);
        if (sex != 1 && sex != 2) {
            throw fail(BAD_REQUEST, "请选择性别");
        }
        profile(call.user).sex = sex;
        return ok("性别修改成功", obj("id", call.user.id));
    }

    private Reply setBirthday(Call call) {
        String birthday = date(call, "birthday", "请选择生日");
        if (LocalDate.parse(birthday).isAfter(LocalDate.now())) {
            throw fail(BAD_REQUEST, "生日不能晚于今天");
        }
        call.user.birthday = birthday;
        return ok("生日修改成功", null);
    }

    private Reply setAddress(Call call) {
        int province = call.number("province", 0), city = call.number("city", 0), county = call.number("county", 0);
        if (!server.accounts.isRegionPath(province, city, county)) {
            throw fail(BAD_REQUEST, "请选择所在地区");
        }
        Profile profile = profile(call.user);
        profile.province = province;
        profile.city = city;
        profile.county = county;
        return ok("地区修改成功", null);
    }

    private Reply setName(Call call) {
        String name = call.required("nickname", "请输入昵称");
        if (name.length() > NICKNAME_MAX) {
            throw fail(BAD_REQUEST, "昵称不能超过" + NICKNAME_MAX + "个字");
        }
        call.user.name = name;
        return ok("昵称修改成功", obj("id", call.user.id));
    }

    /** old password checked, the new one twice (all encrypted with the one iv) */
    private Reply setPassword(Call call) {
        String old = AccountApi.password(call, "oldpwd");
        String password = AccountApi.newPassword(call, "newpwd");
        if (!password.equals(AccountApi.password(call, "newpwd_t"))) {
            throw fail(BAD_REQUEST, "两次输入的新密码不一致");
        }
        if (call.user.password == null || !call.user.password.equals(old)) {
            throw fail(BAD_REQUEST, "原密码错误");
        }
        call.user.password = password;
        addMessage(call.user, SYSTEM, "密码修改", "您的登录密码已修改，请使用新密码登录");
        return ok("密码修改成功", null);
    }

    private Reply feedback(Call call) {
        String content = call.required("content", "请输入反馈内容");
        if (content.length() > FEEDBACK_MAX) {
            throw fail(BAD_REQUEST, "反馈内容不能超过" + FEEDBACK_MAX + "字");
        }
        profile(call.user).feedback.add(content);
        addMessage(call.user, SYSTEM, "意见反馈", "感谢您的反馈，我们会尽快处理");
        return ok("提交成功，感谢您的反馈", null);
    }

    private Reply commonQuestions(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : server.catalogue.getAsJsonArray("commonQuestions")) {
            JsonObject question = element.getAsJsonObject();
            list.add(obj("task_name", question.get("question").getAsString(),
                    "remarks", question.get("answer").getAsString()));
        }
        return ok("获取成功", list);
    }

    // ---- messages ----

    private Reply messageCounts(Call call) {
        return ok("获取成功", obj("systemCount", unread(call.user, SYSTEM), "withdrawalCount", unread(call.user, WITHDRAWAL)));
    }

    /** newest first, PAGE_SIZE a page from page 0; the messages sent are read from then on */
    private Reply messageList(Call call) {
        int type = call.number("type", SYSTEM);
        if (type != SYSTEM && type != WITHDRAWAL) {
            throw fail(BAD_REQUEST, "消息类型错误");
        }
        int page = Math.max(call.number("page", 0), 0);
        List<Message> ofType = new ArrayList<>();
        for (Message message : profile(call.user).messages) {
            if (message.type == type) {
                ofType.add(message);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = page * PAGE_SIZE; i < Math.min(ofType.size(), (page + 1) * PAGE_SIZE); i++) {
            Message message = ofType.get(i);
            message.read = true;
            list.add(obj("createTime", message.createTime, "title", message.title, "content", message.content));
        }
        return ok("获取成功", list);
    }

    // ---- family members ----

    /** the caller's family; a groupId sent must be it */
    private static Family ownFamily(Call call) {
        Family family = call.user.family;
        if (family == null) {
            throw fail(BAD_REQUEST, "请先选择家庭角色");
        }
        String groupId = call.text("groupId");
        if (groupId != null && !groupId.equals(String.valueOf(family.id))) {
            throw fail(FORBIDDEN, "您不是该家庭的成员");
        }
        return family;
    }

    private static Account member(Family family, String memberId) {
        for (Account member : family.members) {
            if (String.valueOf(member.id).equals(memberId)) {
                return member;
            }
        }
        throw fail(NOT_FOUND, "该家庭成员不存在");
    }

    private String relationName(Account member) {
        JsonObject names = server.catalogue.getAsJsonObject("relations");
        String key = String.valueOf(member.roleRelation);
        return member.roleRelation != null && names.has(key) ? names.get(key).getAsString() : "";
    }

    private Reply familyMembers(Call call) {
        Family family = ownFamily(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account member : family.members) {
            String visit = profile(member).visitTime;
            list.add(obj("memberId", String.valueOf(member.id),
                    "isManage", family.members.get(0) == member ? 1 : 0,
                    "avator", avatarUrl(member),
                    "visitTime", visit == null ? "暂无" : visit,
                    "roleRelation", member.roleRelation == null ? 0 : member.roleRelation,
                    "relationName", relationName(member),
                    "role", member.role));
        }
        String inviteUrl = server.url() + "h5/inviteFamily.html?groupId=" + family.id;
        return ok("获取成功", obj("inviteUrl", inviteUrl, "list", list));
    }

    private static double hours(String custody) {
        if (custody == null) {
            return 0;
        }
        try {
            return Double.parseDouble(custody.replace("小时", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Reply familyMember(Call call) {
        Account member = member(ownFamily(call), call.text("memberId"));
        return ok("获取成功", obj("role", member.role,
                "roleRelation", member.roleRelation == null ? 0 : member.roleRelation,
                "birthday", member.birthday,
                "occupation", member.occupation == null ? 0 : Integer.parseInt(member.occupation),
                "custody", hours(member.custody),
                "expectedDate", member.expectedDate));
    }

    /** the caller's own details; familyName (with isManage 1) renames the family, for its manager only */
    private Reply updateFamilyMember(Call call) {
        Family family = ownFamily(call);
        Account user = call.user;
        String familyName = call.text("familyName");
        if (familyName != null) {
            if (family.members.get(0) != user || call.number("isManage", 0) != 1) {
                throw fail(FORBIDDEN, "只有家庭管理员可以修改家庭名称");
            }
            if (familyName.length() > NICKNAME_MAX) {
                throw fail(BAD_REQUEST, "家庭名称不能超过" + NICKNAME_MAX + "个字");
            }
        }
        String expectedDate = call.text("expectedDate") == null ? null : date(call, "expectedDate", "");
        String birthday = call.text("birthday") == null ? null : date(call, "birthday", "");
        if (birthday != null && LocalDate.parse(birthday).isAfter(LocalDate.now())) {
            throw fail(BAD_REQUEST, "出生日期不能晚于今天");
        }
        Integer occupation = call.number("occupation");
        if (occupation != null && (occupation < 1 || occupation > 7)) {
            throw fail(BAD_REQUEST, "请选择职业");
        }
        String custody = call.text("custody");
        if (custody != null && (hours(custody) <= 0 || hours(custody) > 24)) {
            throw fail(BAD_REQUEST, "请选择每日监护时长");
        }
        if (expectedDate != null) {
            user.expectedDate = expectedDate;
        }
        if (birthday != null) {
            user.birthday = birthday;
        }
        if (occupation != null) {
            user.occupation = String.valueOf(occupation);
        }
        if (custody != null) {
            user.custody = String.valueOf(hours(custody));
        }
        if (familyName != null && !familyName.equals(family.name)) {
            family.name = familyName;
            for (Account member : family.members) {
                if (member != user) {
                    addMessage(member, SYSTEM, "家庭名称修改", user.name + "将家庭名称修改为“" + familyName + "”");
                }
            }
        }
        return ok("修改成功", obj("groupName", family.name, "groupsId", String.valueOf(family.id)));
    }

    /** type 1: today's tasks; 2: each day of this week; 3: each week of this month (scores from the tasks done) */
    private Reply nannyExamine(Call call) {
        Account nanny = member(ownFamily(call), call.text("memberId"));
        if (nanny.role != CAREGIVER) {
            throw fail(BAD_REQUEST, "只有看护人才有考核");
        }
        int type = call.number("type", 1);
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> list = new ArrayList<>();
        int total;
        String summary = null;
        if (type == 1) {
            Set<String> done = profile(nanny).nannyDone.getOrDefault(today, new HashSet<>());
            for (JsonElement element : server.catalogue.getAsJsonArray("nannyTasks")) {
                JsonObject task = element.getAsJsonObject();
                String text = task.get("text").getAsString();
                list.add(obj("isComplete", done.contains(text) ? 1 : 0, "text", text, "score", task.get("score").getAsInt()));
            }
            total = dayScore(nanny, today);
        } else if (type == 2 || type == 3) {
            String[] weekdays = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
            LocalDate start = type == 2 ? today.with(DayOfWeek.MONDAY) : today.withDayOfMonth(1);
            int sum = 0, count = 0;
            for (LocalDate day = start; !day.isAfter(today); ) {
                LocalDate end = type == 2 ? day : min(day.with(DayOfWeek.SUNDAY), today);
                int periodSum = 0, days = 0;
                for (LocalDate d = day; !d.isAfter(end); d = d.plusDays(1)) {
                    periodSum += dayScore(nanny, d);
                    days++;
                }
                sum += periodSum;
                count += days;
                String label = type == 2 ? weekdays[day.getDayOfWeek().getValue() - 1] : "第" + (list.size() + 1) + "周";
                list.add(obj("week", label, "score", String.valueOf(periodSum / days)));
                day = end.plusDays(1);
            }
            total = sum / count;
            summary = (type == 2 ? "本周" : "本月") + "共考核" + count + "天，日均" + total + "分，" + level(total);
        } else {
            throw fail(BAD_REQUEST, "考核类型错误");
        }
        Map<String, Object> data = obj("list", list, "userRole", relationName(nanny),
                "levelText", level(total), "totalScore", String.valueOf(total));
        if (summary != null) {
            data.put("summaryText", summary);
        }
        return ok("获取成功", data);
    }

    private static LocalDate min(LocalDate a, LocalDate b) {
        return a.isBefore(b) ? a : b;
    }

    private int dayScore(Account nanny, LocalDate day) {
        Set<String> done = profile(nanny).nannyDone.getOrDefault(day, new HashSet<>());
        int score = 0;
        for (JsonElement element : server.catalogue.getAsJsonArray("nannyTasks")) {
            JsonObject task = element.getAsJsonObject();
            if (done.contains(task.get("text").getAsString())) {
                score += task.get("score").getAsInt();
            }
        }
        return score;
    }

    private static String level(int score) {
        return score >= 90 ? "优秀" : score >= 60 ? "良好" : "待提高";
    }

    // ---- recommend reward ----

    private Reply inviteInfo(Call call) {
        Profile profile = profile(call.user);
        if (profile.inviteCode == null) {
            profile.inviteCode = String.format("GP%06d", call.user.id);
            inviteCodes.put(profile.inviteCode, call.user);
        }
        return ok("获取成功", obj("inviteUrl", server.url() + "h5/register.html?inviteCode=" + profile.inviteCode));
    }

    /** type 1: invitees without membership; 2: members */
    private Reply inviteList(Call call) {
        int type = call.number("type", 1);
        Profile profile = profile(call.user);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account invitee : profile.invitees) {
            if ((profile(invitee).memberLevel > 0) == (type == 2)) {
                list.add(0, obj("energy", INVITE_REWARD, "avator", avatarUrl(invitee),
                        "phone", masked(invitee.phone), "activationTime", profile.inviteTimes.get(invitee.id)));
            }
        }
        return ok("获取成功", list);
    }

    private static String masked(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String date(Call call, String field, String msgWhenMissing) {
        String text = call.required(field, msgWhenMissing);
        try {
            return LocalDate.parse(text).toString();
        } catch (DateTimeParseException e) {
            throw fail(BAD_REQUEST, "日期格式不正确");
        }
    }
}

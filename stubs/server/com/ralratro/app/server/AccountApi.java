/*
 * Stand-in for the app's own backend: SMS codes, login (password or code), third-party binding,
 * registration, password reset, family role, and the babies of a family. Every reply is computed from the
 * request and the state below; each new account also gets its IM user registered with the JMessage
 * stand-in, as the real backend does for the IM account it hands out at login.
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
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.jpush.im.android.api.JMessageClient;

public final class AccountApi {

    /** smsType of api/sendSms/send */
    public static final int SMS_FORGET = 1;
    public static final int SMS_REGISTER = 3;
    public static final int SMS_BIND = 4;
    public static final int SMS_LOGIN = 6;
    static final long SMS_VALID_MS = 5 * 60 * 1000;
    static final int MAX_BABIES = 3;
    static final String TOKEN_TYPE = "Bearer";

    public static final class Account {
        public final int id;
        public final String phone;
        /** null for an account made by code login or binding, until a password is set */
        public String password;
        public String name;
        public final String imUser;
        public final String imPassword;
        public Family family;
        public int role;
        public Integer roleRelation;
        public String expectedDate, custody, occupation, birthday;
        /** 能量（宠物页、道具、商城抵扣、提现）、体力、经验（等级）：各区域的接口增减 */
        public int energy, strength, experience;

        Account(int id, String phone, String password, String name, String imUser, String imPassword) {
            this.id = id;
            this.phone = phone;
            this.password = password;
            this.name = name;
            this.imUser = imUser;
            this.imPassword = imPassword;
        }
    }

    public static final class Family {
        public final int id;
        public String name;
        public final List<Account> members = new ArrayList<>();

        Family(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class Baby {
        public final int id;
        public final Family family;
        public String name;
        public int sex;
        /** yyyy-MM-dd */
        public String birthday;
        public int avatorId;
        public int province, city, county;
        public String height, weight;
        public int gestationWeek, gestationDay;
        public int schoolType = 3;
        public int schoolId;
        /** 已完成的发育测评次数（测评的接口加 1） */
        public int assessments;

        Baby(int id, Family family) {
            this.id = id;
            this.family = family;
        }
    }

    private static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final ApiServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    /** "bindType/openId" → account */
    private final Map<String, Account> bindings = new HashMap<>();
    /** "phone/smsType" → code */
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<Integer, Baby> babies = new LinkedHashMap<>();
    /** region id → name, and → the id of the region it lies in (0 for a province), from the catalogue's regions */
    final Map<Integer, String> regionNames = new HashMap<>();
    final Map<Integer, Integer> regionParents = new HashMap<>();
    private int nextAccountId = 1;
    private int nextFamilyId = 1;
    private int nextBabyId = 1;

    AccountApi(ApiServer server) {
        this.server = server;
        readRegions(server.catalogue.getAsJsonArray("regions"), 0);
        server.route("api/sendSms/send", false, this::sendSms);
        server.route("api/auth/login", false, this::login);
        server.route("api/auth/checkAccount", false, this::checkAccount);
        server.route("api/auth/submitAccount", false, this::submitAccount);
        server.route("api/auth/parentRegister", false, this::register);
        server.route("api/member/forget", false, this::forgetPassword);
        server.route("api/auth/logout", true, this::logout);
        server.route("api/member/setRole", true, this::setRole);
        server.route("api/baby/studentAdd", true, this::saveBaby);
        server.route("api/baby/babyList", true, this::babyList);
        server.route("api/baby/deleteStudent", true, this::deleteBaby);
        server.route("api/helper/isSubscribeSet", true, this::subscribeSet);
    }

    private void readRegions(Iterable<JsonElement> list, int parent) {
        for (JsonElement element : list) {
            JsonObject region = element.getAsJsonObject();
            int id = region.get("id").getAsInt();
            regionNames.put(id, region.get("name").getAsString());
            regionParents.put(id, parent);
            for (String children : new String[]{"cities", "counties"}) {
                if (region.has(children)) {
                    readRegions(region.getAsJsonArray(children), id);
                }
            }
        }
    }

    /** whether the ids name a county of that city of that province */
    boolean isRegionPath(int province, int city, int county) {
        return regionNames.containsKey(county) && Integer.valueOf(city).equals(regionParents.get(county))
                && Integer.valueOf(province).equals(regionParents.get(city)) && Integer.valueOf(0).equals(regionParents.get(province));
    }

    // ---- for tests: the state, read and set up as the endpoints do ----

    /** the last code sent to this phone for this smsType and not used yet, or null */
    public String smsCode(String phone, int smsType) {
        synchronized (server) {
            SmsCode code = smsCodes.get(phone + "/" + smsType);
            return code == null ? null : code.code;
        }
    }

    /** a new account, as api/auth/parentRegister makes it (its IM user registered too) */
    public Account createAccount(String phone, String password) {
        synchronized (server) {
            if (byPhone.containsKey(phone)) {
                throw new IllegalStateException("already registered: " + phone);
            }
            return newAccount(phone, password, null);
        }
    }

    /** sets the account's role and makes its family (or renames it), as api/member/setRole does */
    public Family setRole(Account account, int role, String familyName) {
        synchronized (server) {
            account.role = role;
            if (account.family == null) {
                account.family = new Family(nextFamilyId++, familyName);
                account.family.members.add(account);
            } else {
                account.family.name = familyName;
            }
            return account.family;
        }
    }

    /** binds a WeChat (2) or QQ (1) account to this account, as api/auth/submitAccount does */
    public void bind(Account account, int bindType, String openId) {
        synchronized (server) {
            bindings.put(bindType + "/" + openId, account);
        }
    }

    /** the account a WeChat (2) or QQ (1) account is bound to, or null */
    public Account boundAccount(int bindType, String openId) {
        synchronized (server) {
            return bindings.get(bindType + "/" + openId);
        }
    }

    public Account account(String phone) {
        synchronized (server) {
            return byPhone.get(phone);
        }
    }

    /** the account a token (access_token) belongs to, null when the token is unknown or logged out */
    public Account accountOfToken(String token) {
        synchronized (server) {
            return tokens.get(token);
        }
    }

    /**
     * a baby of the account's family, as api/baby/studentAdd adds it: an avatar upload (a 1x1 PNG),
     * height 80, weight 10.5, living in the first county of the catalogue's regions
     */
    public Baby addBaby(Account account, String name, int sex, String birthday) {
        synchronized (server) {
            Baby baby = new Baby(nextBabyId++, account.family);
            baby.name = name;
            baby.sex = sex;
            baby.birthday = LocalDate.parse(birthday).toString();
            baby.avatorId = server.store(account.id, "avatar.png", 1, "image/png", Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")).id;
            baby.height = "80";
            baby.weight = "10.5";
            JsonObject province = server.catalogue.getAsJsonArray("regions").get(0).getAsJsonObject();
            JsonObject city = province.getAsJsonArray("cities").get(0).getAsJsonObject();
            baby.province = province.get("id").getAsInt();
            baby.city = city.get("id").getAsInt();
            baby.county = city.getAsJsonArray("counties").get(0).getAsJsonObject().get("id").getAsInt();
            babies.put(baby.id, baby);
            return baby;
        }
    }

    /** forgets the account's tokens, as a password reset does: requests that send them get 20001 */
    public void endSessions(Account account) {
        synchronized (server) {
            tokens.values().removeIf(owner -> owner == account);
        }
    }

    public List<Baby> babies(Family family) {
        synchronized (server) {
            List<Baby> list = new ArrayList<>();
            for (Baby baby : babies.values()) {
                if (baby.family == family) {
                    list.add(baby);
                }
            }
            return list;
        }
    }

    /** the baby with this id if it belongs to the family, else null (callers hold the server's lock) */
    Baby familyBaby(Family family, Integer id) {
        Baby baby = id == null ? null : babies.get(id);
        return baby != null && family != null && baby.family == family ? baby : null;
    }

    // ---- accounts and sessions ----

    Account byAuthorization(String header) {
        if (header == null) {
            return null;
        }
        String[] parts = header.trim().split("\\s+");
        if (parts.length != 2 || !TOKEN_TYPE.equals(parts[0])) {
            return null;
        }
        return tokens.get(parts[1]);
    }

    private Account newAccount(String phone, String password, String name) {
        int id = nextAccountId++;
        if (name == null) {
            name = "家长" + phone.substring(phone.length() - 4);
        }
        Account account = new Account(id, phone, password, name, "parent_" + id, randomText(16));
        JMessageClient.register(account.imUser, account.imPassword, null);
        byPhone.put(phone, account);
        return account;
    }

    /** a new token for the account, and the login data LoginBean.DataBean reads */
    private Map<String, Object> session(Account account, int bindStatus, boolean newUser) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        server.home.giveNewUserGift(account);
        return obj("familyGroup", familyGroup(account),
                "jiguang", obj("username", account.imUser, "password", account.imPassword),
                "userinfo", obj("codeLoginNewUser", newUser ? 1 : 0,
                        "parentphone", account.phone,
                        "parentname", account.name),
                "bindStatus", bindStatus,
                "access_token", token,
                "token_type", TOKEN_TYPE);
    }

    /** groupsId "0": no family yet (the app then asks for the role) */
    private static Map<String, Object> familyGroup(Account account) {
        Family family = account.family;
        return family == null
                ? obj("groupName", "", "groupsId", "0")
                : obj("groupName", family.name, "groupsId", String.valueOf(family.id));
    }

    private String randomText(int length) {
        String letters = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(letters.charAt(random.nextInt(letters.length())));
        }
        return text.toString();
    }

    private static String phone(Call call) {
        String phone = call.required("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw fail(BAD_REQUEST, "手机号格式不正确");
        }
        return phone;
    }

    /**
     * The password field decrypted: AesUtils sends it as Base64 of AES/CBC/NoPadding over the
     * zero-padded text, with the key of the manifest's aesKey and the iv in the form.
     */
    static String password(Call call, String field) {
        String encrypted = call.required(field, "请输入密码");
        String iv = call.required("iv", "缺少参数：iv");
        String key = System.getProperty("api.aesKey", "gp57WbylLrkGnc79");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encrypted));
            int length = plain.length;
            while (length > 0 && plain[length - 1] == 0) {
                length--;
            }
            String password = new String(plain, 0, length, StandardCharsets.UTF_8);
            if (password.isEmpty()) {
                throw fail(BAD_REQUEST, "请输入密码");
            }
            return password;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw fail(BAD_REQUEST, "密码解密失败");
        }
    }

    static String newPassword(Call call, String field) {
        String password = password(call, field);
        if (password.length() < 6 || password.length() > 20) {
            throw fail(BAD_REQUEST, "密码长度为6-20位");
        }
        return password;
    }

    /** uses up the code sent to this phone for this type, or fails */
    private void useSmsCode(String phone, int smsType, String code) {
        if (code == null) {
            throw fail(BAD_REQUEST, "请输入验证码");
        }
        String key = phone + "/" + smsType;
        SmsCode sent = smsCodes.get(key);
        if (sent == null) {
            throw fail(BAD_REQUEST, "请先获取验证码");
        }
        if (System.currentTimeMillis() > sent.expiresAt) {
            smsCodes.remove(key);
            throw fail(BAD_REQUEST, "验证码已过期，请重新获取");
        }
        if (!sent.code.equals(code)) {
            throw fail(BAD_REQUEST, "验证码错误");
        }
        smsCodes.remove(key);
    }

    private static int bindType(Call call) {
        int bindType = call.number("bindType", 0);
        if (bindType != 1 && bindType != 2) {
            throw fail(BAD_REQUEST, "第三方账号类型错误");
        }
        return bindType;
    }

    // ---- endpoints ----

    private Reply sendSms(Call call) {
        String phone = phone(call);
        int type = call.number("smsType", 0);
        boolean registered = byPhone.containsKey(phone);
        if (type == SMS_REGISTER && registered) {
            throw fail(BAD_REQUEST, "该手机号已注册，请直接登录");
        } else if (type == SMS_FORGET && !registered) {
            throw fail(BAD_REQUEST, "该手机号未注册");
        } else if (type != SMS_REGISTER && type != SMS_FORGET && type != SMS_BIND && type != SMS_LOGIN) {
            throw fail(BAD_REQUEST, "短信类型错误");
        }
        // No text message is sent: the six-digit code, zero-padded (42 gives "000042"), is only
        // stored for five minutes under "phone/smsType". It replaces any earlier code for that
        // key, and tests read it through smsCode(). A real SMS endpoint delivers it to the phone.
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone + "/" + type, new SmsCode(code, System.currentTimeMillis() + SMS_VALID_MS));
        return ok("验证码已发送", null);
    }

    /** phone + password (encrypted, with iv), or phone + code; a code login makes a new account */
    private Reply login(Call call) {
        String phone = phone(call);
        String code = call.text("code");
        if (code != null) {
            useSmsCode(phone, SMS_LOGIN, code);
            Account account = byPhone.get(phone);
            boolean created = account == null;
            if (created) {
                account = newAccount(phone, null, null);
            }
            return ok("登录成功", session(account, 0, created));
        }
        String password = password(call, "password");
        Account account = byPhone.get(phone);
        if (account == null) {
            throw fail(BAD_REQUEST, "该账号未注册");
        }
        if (account.password == null) {
            throw fail(BAD_REQUEST, "该账号未设置密码，请使用验证码登录");
        }
        if (!account.password.equals(password)) {
            throw fail(BAD_REQUEST, "密码错误");
        }
        return ok("登录成功", session(account, 0, false));
    }

    /** bindStatus 2: the WeChat/QQ account is bound, logged in; 1: not bound yet */
    private Reply checkAccount(Call call) {
        String openId = call.required("openId", "缺少参数：openId");
        int bindType = bindType(call);
        Account account = bindings.get(bindType + "/" + openId);
        if (account == null) {
            return ok("该账号未绑定手机号，请先绑定", obj("bindStatus", 1));
        }
        return ok("登录成功", session(account, 2, false));
    }

    /** binds a WeChat/QQ account to a phone; bindStatus 1: the account still needs a role, 2: it has a family */
    private Reply submitAccount(Call call) {
        String phone = phone(call);
        int bindType = bindType(call);
        String openId = call.required("openId", "缺少参数：openId");
        String key = bindType + "/" + openId;
        Account account = byPhone.get(phone);
        Account bound = bindings.get(key);
        if (bound != null && bound != account) {
            throw fail(BAD_REQUEST, "该第三方账号已绑定其他手机号");
        }
        useSmsCode(phone, SMS_BIND, call.text("code"));
        if (account == null) {
            account = newAccount(phone, null, call.text("bindName"));
        }
        bindings.put(key, account);
        return ok("绑定成功", session(account, account.family == null ? 1 : 2, false));
    }

    private Reply register(Call call) {
        String phone = phone(call);
        if (byPhone.containsKey(phone)) {
            throw fail(BAD_REQUEST, "该手机号已注册，请直接登录");
        }
        String code = call.required("code", "请输入验证码");
        String password = newPassword(call, "password");
        Account inviter = server.mine.inviter(call.text("inviteCode")); // sent by the invite link's page (inviteInfo)
        useSmsCode(phone, SMS_REGISTER, code);
        Account account = newAccount(phone, password, null);
        server.mine.invited(inviter, account);
        return ok("注册成功", session(account, 0, false));
    }

    /** sets a new password and ends the account's sessions */
    private Reply forgetPassword(Call call) {
        String phone = phone(call);
        Account account = byPhone.get(phone);
        if (account == null) {
            throw fail(BAD_REQUEST, "该手机号未注册");
        }
        String code = call.required("code", "请输入验证码");
        String password = newPassword(call, "newpassword");
        useSmsCode(phone, SMS_FORGET, code);
        account.password = password;
        endSessions(account);
        return ok("密码重置成功，请重新登录", null);
    }

    private Reply logout(Call call) {
        tokens.remove(call.headers.getFirst("Authorization").trim().split("\\s+")[1]);
        return ok("退出登录成功", null);
    }

    /** role 1-5 with what each needs (RoleSelectorActivity): makes the family, or renames it */
    private Reply setRole(Call call) {
        int role = call.number("role", 0);
        if (role < 1 || role > 5) {
            throw fail(BAD_REQUEST, "请选择您的角色");
        }
        Integer relation = call.number("roleRelation");
        if (relation == null || relation < 0) {
            throw fail(BAD_REQUEST, "请选择与宝宝的关系");
        }
        String expectedDate = role == 1 ? date(call, "expectedDate", "请选择预产期") : null;
        String birthday = role == 2 || role == 3 ? date(call, "birthday", "请选择出生日期") : null;
        String occupation = role == 3 ? call.required("occupation", "请选择职业") : null;
        String custody = role == 5 ? call.required("custody", "请选择每日监护时长") : null;
        String familyName = call.required("familyName", "请输入家庭名称");
        Account account = call.user;
        account.roleRelation = relation;
        account.expectedDate = expectedDate;
        account.birthday = birthday;
        account.occupation = occupation;
        account.custody = custody;
        setRole(account, role, familyName);
        return ok("设置成功", familyGroup(account));
    }

    private static String date(Call call, String field, String msgWhenMissing) {
        String text = call.required(field, msgWhenMissing);
        try {
            return LocalDate.parse(text).toString();
        } catch (DateTimeParseException e) {
            throw fail(BAD_REQUEST, "日期格式不正确");
        }
    }

    /** the caller's family's baby, or fails */
    private Baby ownBaby(Call call, String action) {
        Integer id = call.number("studentId");
        Baby baby = id == null ? null : babies.get(id);
        if (baby == null) {
            throw fail(NOT_FOUND, "宝宝不存在");
        }
        if (baby.family != call.user.family) {
            throw fail(FORBIDDEN, "不能" + action + "别人家的宝宝");
        }
        return baby;
    }

    /** adds a baby, or edits one when studentId is sent */
    private Reply saveBaby(Call call) {
        Family family = call.user.family;
        if (family == null) {
            throw fail(BAD_REQUEST, "请先选择家庭角色");
        }
        boolean adding = call.text("studentId") == null;
        Baby baby = adding ? null : ownBaby(call, "修改");
        if (adding && babies(family).size() >= MAX_BABIES) {
            throw fail(BAD_REQUEST, "最多只能添加" + MAX_BABIES + "个宝宝");
        }
        String name = call.required("name", "请输入宝宝昵称");
        int sex = call.number("sex", 0);
        if (sex != 1 && sex != 2) {
            throw fail(BAD_REQUEST, "请选择宝宝性别");
        }
        String birthday = date(call, "birthday", "请选择宝宝生日");
        if (LocalDate.parse(birthday).isAfter(LocalDate.now())) {
            throw fail(BAD_REQUEST, "宝宝生日不能晚于今天");
        }
        Integer avatorId = call.number("avatorId");
        if (avatorId == null || server.upload(avatorId) == null) {
            throw fail(BAD_REQUEST, "请上传宝宝头像");
        }
        String height = decimal(call, "height", "请输入身高");
        String weight = decimal(call, "weight", "请输入体重");
        int city = call.number("city", 0);
        if (!regionNames.containsKey(city)) {
            throw fail(BAD_REQUEST, "请选择所在城市");
        }
        if (adding) {
            baby = new Baby(nextBabyId++, family);
            babies.put(baby.id, baby);
        }
        baby.name = name;
        baby.sex = sex;
        baby.birthday = birthday;
        baby.avatorId = avatorId;
        baby.height = height;
        baby.weight = weight;
        baby.province = call.number("province", 0);
        baby.city = city;
        baby.county = call.number("county", 0);
        baby.gestationWeek = call.number("gestationWeek", 0);
        baby.gestationDay = call.number("gestationDay", 0);
        return ok(adding ? "添加成功" : "修改成功", obj("id", baby.id));
    }

    private static String decimal(Call call, String field, String msgWhenMissing) {
        String text = call.required(field, msgWhenMissing);
        try {
            if (Double.parseDouble(text) > 0) {
                return text;
            }
        } catch (NumberFormatException e) {
            // falls through to the error below
        }
        throw fail(BAD_REQUEST, msgWhenMissing.replace("请输入", "") + "格式不正确");
    }

    /** the family's babies as HomeBean.DataBean.UserInfoBean reads them */
    Reply babyList(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Baby> own = call.user.family == null ? new ArrayList<>() : babies(call.user.family);
        for (Baby baby : own) {
            LocalDate born = LocalDate.parse(baby.birthday);
            ApiServer.Upload avatar = server.upload(baby.avatorId);
            String avatarUrl = avatar == null ? "" : server.uploadUrl(avatar);
            list.add(obj("id", baby.id,
                    "avatorId", baby.avatorId,
                    "avatorUrl", avatarUrl,
                    "avator", avatarUrl,
                    "student_name", baby.name,
                    "classess_name", "",
                    "classess_type", "",
                    "school_type", baby.schoolType,
                    "sex", baby.sex,
                    "birthday", born.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(),
                    "onlyChild", own.size() == 1 ? 1 : 0,
                    "gestationWeek", baby.gestationWeek,
                    "gestationDay", baby.gestationDay,
                    "height", baby.height,
                    "weight", baby.weight,
                    "ageInfo", age(born),
                    "provinceName", regionNames.getOrDefault(baby.province, ""),
                    "cityName", regionNames.getOrDefault(baby.city, ""),
                    "countyName", regionNames.getOrDefault(baby.county, ""),
                    "studentSchoolId", baby.schoolId,
                    "isInvite", 0,
                    "educationType", 0,
                    "nation", ""));
        }
        return ok("获取成功", list);
    }

    /** "1岁2月3天", the parts that are not 0 (as DateUtils.getAge writes it) */
    private static String age(LocalDate born) {
        Period age = Period.between(born, LocalDate.now());
        return (age.getYears() > 0 ? age.getYears() + "岁" : "")
                + (age.getMonths() > 0 ? age.getMonths() + "月" : "")
                + (age.getDays() > 0 ? age.getDays() + "天" : "");
    }

    private Reply deleteBaby(Call call) {
        Baby baby = ownBaby(call, "删除");
        babies.remove(baby.id);
        return ok("删除成功", null);
    }

    /** isDo "1": the baby has done a development assessment; isSet "1": its school has set a timetable */
    private Reply subscribeSet(Call call) {
        Baby baby = ownBaby(call, "查看");
        return ok("获取成功", obj("isDo", baby.assessments > 0 ? "1" : "0",
                "isSet", baby.schoolId != 0 ? "1" : "0"));
    }
}

/*
 * Stand-in for the app's own backend (the API that growthpie/http/I*.java, IDownloadService and UploadUtils
 * call), which can't be had here. A test source root, started in-process by the tests and LaunchApp: one
 * server on 127.0.0.1 at a free port, state in memory. This class is the core: routing, form and multipart
 * parsing, the token check, the {"code":200,"msg":"…","data":…} envelope, and the uploads it stores and
 * serves. The endpoints of each area live in their own class (AccountApi: login, accounts, roles, babies).
 */
package com.ralratro.app.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    public static final int OK = 200;
    public static final int BAD_REQUEST = 400;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int NOT_IMPLEMENTED = 501;
    /** 未登录或登录已失效：app 收到后退出登录（BaseTokenObserver） */
    public static final int TOKEN_INVALID = 20001;

    private static ApiServer instance;

    /**
     * Starts the server once (later calls return the same one) and points the app at it through the
     * system property api.url, which HttpRequest.getUrl() reads.
     */
    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException("API stand-in server did not start", e);
            }
        }
        System.setProperty("api.url", instance.url());
        return instance;
    }

    /** 登录、账号、家庭角色、宝宝 */
    public final AccountApi accounts;
    /** 宝宝健康记录：生长发育、体温、用药、不适 */
    public final HealthApi health;
    /** 首页：宠物、粮食、签到、任务、好友、道具、等级排行、版本 */
    public final HomeApi home;
    /** 里程碑测评、健康自测、症状筛查、疾病档案、预约测评、转诊 */
    public final EvaluationApi evaluation;
    /** 宝宝护理记录（喂养、吸奶、睡眠、尿布）、统计、动作发育题 */
    public final CareApi care;
    /** 医疗与专家咨询、顾问团、晨检、科普文章 */
    public final ConsultApi consult;
    /** 校园与班级：课程表、班级圈、相册、食谱、活动、班级合同 */
    public final SchoolApi school;
    /** 各区域的订单（支付接口、订单列表共用） */
    public final Orders orders = new Orders(this);
    /** 提现中心：能量兑换现金、实名、绑定、提现、收益与提现记录 */
    public final CashApi cash;
    /** 商城：商品、购物车、收货地址、下单与支付签名 */
    public final ShopApi shop;
    /** 我的：个人资料、密码、反馈、常见问题、消息、家庭成员、推荐奖励 */
    public final MineApi mine;
    /** 亲子教育：游戏视频、音频、付费内容、资源建议 */
    public final EducationApi education;
    /** 游戏一：抽奖、奖品、盲盒、背包、好友家（偷能量、道具）、好友申请、道具排行 */
    public final GameApi game;
    /** 旅行地图、旅行任务与宝箱、修行、排行、PK、技能合成 */
    public final TravelApi travel;
    /** 我的订单：商城与测评订单的列表、取消、删除、再次购买、评价、退款与售后 */
    public final MyOrdersApi myOrders;

    final JsonObject catalogue;
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Integer, Upload> uploads = new HashMap<>();
    private int nextUploadId = 1;

    private ApiServer() throws IOException {
        catalogue = loadCatalogue();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("api/upload/images", true, this::uploadImages);
        accounts = new AccountApi(this);
        cash = new CashApi(this);
        mine = new MineApi(this);
        health = new HealthApi(this);
        home = new HomeApi(this);
        evaluation = new EvaluationApi(this);
        care = new CareApi(this);
        consult = new ConsultApi(this);
        school = new SchoolApi(this);
        shop = new ShopApi(this);
        education = new EducationApi(this);
        game = new GameApi(this);
        travel = new TravelApi(this);
        myOrders = new MyOrdersApi(this);
        http.createContext("/", this::exchange);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- routing ----

    interface Endpoint {
        Reply handle(Call call);
    }

    private static final class Route {
        final boolean needsLogin;
        final Endpoint endpoint;

        Route(boolean needsLogin, Endpoint endpoint) {
            this.needsLogin = needsLogin;
            this.endpoint = endpoint;
        }
    }

    /** path without the leading slash, e.g. "api/auth/login" */
    void route(String path, boolean needsLogin, Endpoint endpoint) {
        routes.put(path, new Route(needsLogin, endpoint));
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("uploads/")) {
                serveUpload(ex, path);
                return;
            }
            Reply reply;
            try {
                Call call = new Call(path, ex.getRequestHeaders());
                readForm(ex, call);
                synchronized (this) {
                    reply = handle(call);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, "服务器内部错误", null);
            }
            JsonObject body = new JsonObject();
            body.addProperty("code", reply.code);
            body.addProperty("msg", reply.msg);
            body.add("data", gson.toJsonTree(reply.data));
            reply.beside.forEach((name, value) -> body.add(name, gson.toJsonTree(value)));
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Reply handle(Call call) {
        Route route = routes.get(call.path);
        if (route == null) {
            return new Reply(NOT_IMPLEMENTED, "该接口暂未实现：" + call.path, null);
        }
        if (route.needsLogin) {
            call.user = accounts.byAuthorization(call.headers.getFirst("Authorization"));
            if (call.user == null) {
                return new Reply(TOKEN_INVALID, "登录已失效，请重新登录", null);
            }
        }
        try {
            return route.endpoint.handle(call);
        } catch (ApiError e) {
            return new Reply(e.code, e.getMessage(), null);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- replies ----

    static final class Reply {
        final int code;
        final String msg;
        final Object data;
        /** fields some beans read beside data, at the top of the reply */
        final Map<String, Object> beside = new LinkedHashMap<>();

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Reply ok(String msg, Object data) {
        return new Reply(OK, msg, data);
    }

    static ApiError fail(int code, String msg) {
        return new ApiError(code, msg);
    }

    /** A JSON object from name, value, name, value … in that order. */
    static Map<String, Object> obj(Object... nameValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            map.put((String) nameValues[i], nameValues[i + 1]);
        }
        return map;
    }

    // ---- requests ----

    static final class Part {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: its form fields (query, url-encoded body or multipart text parts), files and caller. */
    static final class Call {
        final String path;
        final Headers headers;
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        /** the logged-in caller on endpoints that need login */
        AccountApi.Account user;

        Call(String path, Headers headers) {
            this.path = path;
            this.headers = headers;
        }

        /** the trimmed field, null when absent or blank */
        String text(String name) {
            String value = form.get(name);
            return value == null || value.trim().isEmpty() ? null : value.trim();
        }

        String required(String name, String msgWhenMissing) {
            String value = text(name);
            if (value == null) {
                throw fail(BAD_REQUEST, msgWhenMissing);
            }
            return value;
        }

        /** the field as a whole number, null when absent */
        Integer number(String name) {
            String value = text(name);
            if (value == null) {
                return null;
            }
            try {
                return Integer.valueOf(value);
            } catch (NumberFormatException e) {
                throw fail(BAD_REQUEST, "参数格式错误：" + name);
            }
        }

        int number(String name, int whenMissing) {
            Integer value = number(name);
            return value == null ? whenMissing : value;
        }
    }

    private static void readForm(HttpExchange ex, Call call) throws IOException {
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), call.form);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), call.form);
        } else if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), call);
            }
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int split = indexOf(body, headEnd, start);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String head = new String(body, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, split + headEnd.length, next - 2);
            Matcher name = PART_NAME.matcher(head);
            Matcher file = PART_FILE.matcher(head);
            Matcher type = PART_TYPE.matcher(head);
            if (name.find()) {
                if (file.find()) {
                    call.files.put(name.group(1), new Part(file.group(1), type.find() ? type.group(1) : null, content));
                } else {
                    call.form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- uploads: api/upload/images stores a file, GET uploads/<id>/<name> serves it ----

    /** 上传的文件 */
    public static final class Upload {
        public final int id;
        public final int ownerId;
        public final String name;
        public final int type;
        final String contentType;
        public final byte[] bytes;

        Upload(int id, int ownerId, String name, int type, String contentType, byte[] bytes) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
            this.type = type;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private Reply uploadImages(Call call) {
        Part file = call.files.get("file");
        if (file == null || file.bytes.length == 0) {
            throw fail(BAD_REQUEST, "请选择要上传的图片");
        }
        String name = file.fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^\\w.-]", "_");
        if (name.isEmpty()) {
            name = "file";
        }
        Upload upload = store(call.user.id, name, call.number("type", 0), file.contentType, file.bytes);
        return ok("上传成功", obj("avatorId", upload.id, "file", uploadUrl(upload)));
    }

    /** keeps a file as an upload of the account ownerId (the caller holds the server's lock) */
    Upload store(int ownerId, String name, int type, String contentType, byte[] bytes) {
        Upload upload = new Upload(nextUploadId++, ownerId, name, type, contentType, bytes);
        uploads.put(upload.id, upload);
        return upload;
    }

    /** for tests: a file the backend hands out (a new APK, a picture), kept as an upload of the account */
    public Upload store(AccountApi.Account owner, String name, String contentType, byte[] bytes) {
        synchronized (this) {
            return store(owner.id, name, 0, contentType, bytes);
        }
    }

    /** the stored file, null when there is none with this id */
    public Upload upload(int id) {
        synchronized (this) {
            return uploads.get(id);
        }
    }

    public String uploadUrl(Upload upload) {
        return url() + "uploads/" + upload.id + "/" + upload.name;
    }

    private void serveUpload(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        Upload upload = null;
        if (parts.length == 3 && parts[1].matches("\\d{1,9}")) {
            upload = upload(Integer.parseInt(parts[1]));
        }
        if (upload == null || !upload.name.equals(parts[2]) || !"GET".equals(ex.getRequestMethod())) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = upload.contentType != null ? upload.contentType : URLConnection.guessContentTypeFromName(upload.name);
        send(ex, 200, type != null ? type : "application/octet-stream", upload.bytes);
    }

    // ---- catalogues ----

    /** stubs/server/catalogue.json (regions …), or the file the system property api.catalogue names */
    static Path catalogueFile() {
        return Paths.get(System.getProperty("api.catalogue", "stubs/server/catalogue.json"));
    }

    private static JsonObject loadCatalogue() throws IOException {
        try (Reader reader = Files.newBufferedReader(catalogueFile(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}

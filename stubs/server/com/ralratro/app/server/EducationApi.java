/*
 * Stand-in for the app's own backend: parent-child education. The game-video and audio
 * categories and their items come from catalogue.json ("videoCategories": type 2 games, type 3 audio;
 * "videos"); each item's media file is a placeholder kept as an upload, so its URL is served here. Watching
 * is counted per item, a paid item (or an item of a paid category) is bought through an order of kind
 * "video" in the shared Orders and counts as bought once that order is paid (only a test plays that), and
 * the "I want to upload" suggestions are kept.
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
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class EducationApi {

    /** categoryList types */
    static final int GAMES = 2, AUDIO = 3;
    /** videoCreateOrder pay types */
    static final int WECHAT = 1, ALIPAY = 2;

    static final class Category {
        final int id, type;
        final String name, describe;
        final boolean paid;
        final double price;

        Category(JsonObject o) {
            id = o.get("id").getAsInt();
            type = o.get("type").getAsInt();
            name = o.get("categoryName").getAsString();
            describe = o.get("describe").getAsString();
            paid = o.get("isPay").getAsInt() == 1;
            price = o.get("price").getAsDouble();
        }
    }

    static final class Video {
        final int id;
        final Category category;
        final String title, describe, duration, url;
        final boolean ownPaid;
        final double ownPrice;
        int watchCount;

        Video(JsonObject o, Category category, String url) {
            id = o.get("id").getAsInt();
            this.category = category;
            title = o.get("title").getAsString();
            describe = o.get("describe").getAsString();
            duration = o.get("duration").getAsString();
            ownPaid = o.get("isPay").getAsInt() == 1;
            ownPrice = o.get("price").getAsDouble();
            this.url = url;
        }

        boolean paid() {
            return ownPaid || category.paid;
        }
    }

    /** a suggestion sent from "I want to upload" */
    public static final class Suggestion {
        public final int accountId;
        public final String customerName, schoolName, customerPhone;
        public final long time = System.currentTimeMillis();

        Suggestion(int accountId, String customerName, String schoolName, String customerPhone) {
            this.accountId = accountId;
            this.customerName = customerName;
            this.schoolName = schoolName;
            this.customerPhone = customerPhone;
        }
    }

    private final ApiServer server;
    private final Map<Integer, Category> categories = new LinkedHashMap<>();
    private final Map<Integer, Video> videos = new LinkedHashMap<>();
    private final List<Suggestion> suggestions = new ArrayList<>();

    EducationApi(ApiServer server) {
        this.server = server;
        for (JsonElement e : server.catalogue.getAsJsonArray("videoCategories")) {
            Category category = new Category(e.getAsJsonObject());
            categories.put(category.id, category);
        }
        for (JsonElement e : server.catalogue.getAsJsonArray("videos")) {
            JsonObject o = e.getAsJsonObject();
            Category category = categories.get(o.get("categoryId").getAsInt());
            String file = o.get("file").getAsString();
            String type = category.type == AUDIO ? "audio/mpeg" : "video/mp4";
            // no media can be had here: a placeholder body stands for the file, served at its upload URL
            ApiServer.Upload media = server.store(0, file, 0, type, o.get("title").getAsString().getBytes(StandardCharsets.UTF_8));
            Video video = new Video(o, category, server.uploadUrl(media));
            videos.put(video.id, video);
        }
        server.route("api/video/categoryList", true, this::categoryList);
        server.route("api/video/videoList", true, this::videoList);
        server.route("api/video/videoWatch", true, this::videoWatch);
        server.route("api/video/videoDetail", true, this::videoDetail);
        server.route("api/video/schoolJoin", true, this::schoolJoin);
        server.route("api/pay/videoCreateOrder", true, this::createOrder);
    }

    // ---- for tests ----

    /** the suggestions the account sent */
    public List<Suggestion> suggestions(Account account) {
        synchronized (server) {
            List<Suggestion> list = new ArrayList<>();
            for (Suggestion s : suggestions) {
                if (s.accountId == account.id) {
                    list.add(s);
                }
            }
            return list;
        }
    }

    /** the account's video orders, newest first */
    public List<Orders.Order> orders(Account account) {
        synchronized (server) {
            return server.orders.of(account, "video");
        }
    }

    public int watchCount(int videoId) {
        synchronized (server) {
            return videos.get(videoId).watchCount;
        }
    }

    // ---- endpoints ----

    private Reply categoryList(Call call) {
        int type = call.number("type", 0);
        if (type != GAMES && type != AUDIO) {
            throw fail(BAD_REQUEST, "分类类型错误");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : categories.values()) {
            if (c.type != type) {
                continue;
            }
            int watched = 0;
            for (Video v : videos.values()) {
                if (v.category == c) {
                    watched += v.watchCount;
                }
            }
            list.add(obj("id", c.id, "categoryName", c.name, "image", null, "describe", c.describe,
                    "isPay", c.paid ? 1 : 0, "price", c.price, "watchCount", watched,
                    "userBuy", bought(call.user, c, null) ? 1 : 0));
        }
        return ok("获取成功", list);
    }

    private Reply videoList(Call call) {
        Category category = category(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (v.category == category) {
                list.add(item(call.user, v));
            }
        }
        return ok("获取成功", list);
    }

    private Reply videoDetail(Call call) {
        return ok("获取成功", item(call.user, video(call, category(call))));
    }

    private Reply videoWatch(Call call) {
        Video video = video(call, category(call));
        if (video.paid() && !bought(call.user, video.category, video)) {
            throw fail(FORBIDDEN, "该内容需购买后才能观看");
        }
        video.watchCount++;
        return ok("记录成功", null);
    }

    private Reply schoolJoin(Call call) {
        String type = call.required("schoolName", "请填写资源类型");
        String name = call.required("customerName", "请填写资源名称");
        String resource = call.required("customerPhone", "请填写资源链接或出处");
        suggestions.add(new Suggestion(call.user.id, name, type, resource));
        return ok("提交成功", null);
    }

    private Reply createOrder(Call call) {
        int payType = call.number("payType", 0);
        if (payType != WECHAT && payType != ALIPAY) {
            throw fail(BAD_REQUEST, "请选择支付方式");
        }
        Category category = category(call);
        Video video = call.text("videoId") == null ? null : video(call, category);
        boolean paid = video != null ? video.paid() : category.paid;
        if (!paid) {
            throw fail(BAD_REQUEST, "该内容免费，无需购买");
        }
        if (bought(call.user, category, video)) {
            throw fail(BAD_REQUEST, "您已购买过该内容");
        }
        double amount = video != null && video.ownPaid ? video.ownPrice : category.price;
        String subject = video != null ? video.title : category.name;
        Orders.Order order = server.orders.create(call.user, "video", amount);
        order.details.put("categoryId", category.id);
        order.details.put("videoId", video != null ? video.id : null);
        order.details.put("payType", payType);
        order.details.put("subject", subject);
        String amountText = String.format("%.2f", amount);
        // The string returned here holds only out_trade_no, total_amount and subject, and it is
        // unsigned. An order string for Alipay's app payment also carries app_id, method,
        // biz_content, charset, sign_type, timestamp, version and a sign made with the merchant's
        // private key.
        if (payType == ALIPAY) {
            // the order string the Alipay SDK takes
            return ok("下单成功", obj("sign", "out_trade_no=" + order.orderSn + "&total_amount=" + amountText
                    + "&subject=" + subject));
        }
        String nonce = Integer.toHexString(Objects.hash(order.orderSn, order.createdAt));
        String timestamp = String.valueOf(order.createdAt / 1000);
        String prepayId = "wx" + order.orderSn;
        // WeChat Pay's app payment request also carries appid, and its sign is the uppercase MD5
        // of all the request's fields (appid, noncestr, package, partnerid, prepayid, timestamp)
        // sorted by name, with "&key=" and the merchant's API key appended. This stub leaves out
        // appid, signs only four of the fields and uses no key.
        return ok("下单成功", obj("partnerid", "1900000109", "prepayid", prepayId, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", timestamp,
                "sign", md5("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepayId + "&timestamp=" + timestamp)));
    }

    // ---- helpers ----

    private Category category(Call call) {
        Category category = categories.get(call.number("categoryId", 0));
        if (category == null) {
            throw fail(NOT_FOUND, "分类不存在");
        }
        return category;
    }

    private Video video(Call call, Category category) {
        Video video = videos.get(call.number("videoId", 0));
        if (video == null || video.category != category) {
            throw fail(NOT_FOUND, "内容不存在");
        }
        return video;
    }

    /** the item as InteractionBean.DataBean reads it */
    private Map<String, Object> item(Account user, Video v) {
        return obj("id", v.id, "categoryId", v.category.id, "title", v.title, "image", null, "url", v.url,
                "duration", v.duration, "describe", v.describe, "watchCount", v.watchCount,
                "isPay", v.paid() ? 1 : 0, "price", v.ownPaid ? v.ownPrice : v.category.price,
                "userBuy", bought(user, v.category, v) ? 1 : 0);
    }

    /** whether a paid video order covers the item: the whole category, or this video (when one is given) */
    private boolean bought(Account user, Category category, Video video) {
        for (Orders.Order order : server.orders.of(user, "video")) {
            if (order.status == Orders.UNPAID || order.status == Orders.CANCELLED || order.status == Orders.REFUNDING) {
                continue;
            }
            Object videoId = order.details.get("videoId");
            if (Objects.equals(order.details.get("categoryId"), category.id)
                    && (videoId == null || video != null && videoId.equals(video.id))) {
                return true;
            }
        }
        return false;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for the app's own backend: the shop. Categories, banners, goods, JD union goods and
 * comments come from the catalogue (key "shop"); each account's cart and delivery addresses are kept here;
 * an order is made from the cart or a "buy now", with its address (or self pick-up), invoice and an energy
 * part (at SchoolApi.ENERGY_PER_YUAN, the rate api/order/energyExchangeInfo offers, deducted from Account.energy) and kept in the shared Orders as kind "shop".
 * Paying asks WeChat or Alipay for a signature, which pays nothing: the order stays unpaid until a test
 * plays the provider's notice (Orders.markPaid).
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
import com.google.gson.JsonParser;
import com.ralratro.app.server.AccountApi.Account;
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ShopApi {

    /** ENERGY_PER_YUAN energy give 1 yuan off an order */
    static final int ENERGY_PER_YUAN = SchoolApi.ENERGY_PER_YUAN;
    /** the energy part can be used from this much energy and this order total on (SubmitOrderActivity says so) */
    static final int EXCHANGE_MIN_ENERGY = 10000;
    static final BigDecimal EXCHANGE_MIN_TOTAL = new BigDecimal(20);
    static final int PAGE_SIZE = 10;

    /** a delivery address of an account */
    public static final class Address {
        public final int id;
        public String consigneeName, phone, detailedAddress;
        public int province, city, county;
        public boolean isDefault;

        Address(int id) {
            this.id = id;
        }
    }

    private final ApiServer server;
    private final JsonObject shop;
    private final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, JsonObject> jdGoods = new LinkedHashMap<>();
    /** comments per goods id, oldest first */
    private final Map<Integer, List<Map<String, Object>>> comments = new HashMap<>();
    /** per account: goods id → count, in the order they were added */
    private final Map<Integer, LinkedHashMap<Integer, Integer>> carts = new HashMap<>();
    private final Map<Integer, List<Address>> addresses = new HashMap<>();
    private int nextAddressId = 1;
    private final String picture;

    ShopApi(ApiServer server) {
        this.server = server;
        shop = server.catalogue.getAsJsonObject("shop");
        for (JsonElement each : shop.getAsJsonArray("goods")) {
            goods.put(each.getAsJsonObject().get("goodsId").getAsInt(), each.getAsJsonObject());
        }
        for (JsonElement each : shop.getAsJsonArray("jdGoods")) {
            jdGoods.put(each.getAsJsonObject().get("goodsId").getAsString(), each.getAsJsonObject());
        }
        // one small picture, served as an upload, stands for every goods and banner image
        picture = server.uploadUrl(server.store(0, "goods.png", 0, "image/png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")));
        for (JsonElement each : shop.getAsJsonArray("comments")) {
            JsonObject c = each.getAsJsonObject();
            comments.computeIfAbsent(c.get("goodsId").getAsInt(), id -> new ArrayList<>()).add(obj(
                    "images", new ArrayList<String>(), "avator", picture, "username", c.get("username").getAsString(),
                    "createTime", c.get("createTime").getAsString(), "comment", c.get("comment").getAsString(),
                    "star", c.get("star").getAsFloat()));
        }
        server.route("api/goods/goodsType", true, this::goodsType);
        server.route("api/goods/index", true, this::index);
        server.route("api/goods/detail", true, this::detail);
        server.route("api/goods/goodsComment", true, this::goodsComment);
        server.route("api/goods/unionDetail", true, this::unionDetail);
        server.route("api/shopCart/add", true, this::cartAdd);
        server.route("api/shopCart/goodsList", true, this::cartList);
        server.route("api/shopCart/addSubtractCart", true, this::cartChange);
        server.route("api/shopCart/delete", true, this::cartDelete);
        server.route("api/shopCart/addressIndex", true, this::addressList);
        server.route("api/shopCart/defaultAddressIndex", true, this::defaultAddress);
        server.route("api/shopCart/setDefaultAddress", true, this::setDefault);
        server.route("api/shopCart/addressDel", true, this::addressDelete);
        server.route("api/shopCart/addressAdd", true, call -> addressSave(call, true));
        server.route("api/shopCart/addressEdit", true, call -> addressSave(call, false));
        server.route("api/order/createOrder", true, this::createOrder);
        server.route("api/order/weChatSign", true, this::weChatSign);
        server.route("api/order/alipaySign", true, this::alipaySign);
        server.route("api/ucenter/updateOrder", true, this::updateOrderAddress);
    }

    // ---- for tests and the areas that list shop orders ----

    /** the account's cart: goods id → count */
    public Map<Integer, Integer> cart(Account account) {
        synchronized (server) {
            return cartOf(account);
        }
    }

    /** the account's shop orders, newest first */
    public List<Orders.Order> orders(Account account) {
        synchronized (server) {
            return server.orders.of(account, "shop");
        }
    }

    /** the account's delivery addresses */
    public List<Address> addresses(Account account) {
        synchronized (server) {
            return addressesOf(account);
        }
    }

    /** adds a delivery address in the first county of the catalogue's regions, as api/shopCart/addressAdd does */
    public Address addAddress(Account account, String name, String phone, String detailed, boolean isDefault) {
        synchronized (server) {
            int county = firstCounty();
            int city = server.accounts.regionParents.get(county);
            return putAddress(account, new Address(nextAddressId++), name, phone, detailed,
                    server.accounts.regionParents.get(city), city, county, isDefault);
        }
    }

    /**
     * an unpaid shop order of the account, as api/order/createOrder makes it from "buy now": count pieces
     * of the goods, sent to the account's default address (one is added when it has none)
     */
    public Orders.Order makeOrder(Account account, int goodsId, int count) {
        synchronized (server) {
            Address address = defaultOf(account);
            if (address == null) {
                address = addAddress(account, account.name != null ? account.name : "收货人", account.phone, "幸福路1号", true);
            }
            List<Map<String, Object>> lines = new ArrayList<>();
            lines.add(obj("goodsId", goodsId, "count", count));
            return placeOrder(account, lines, false, address, null, 0, null, null);
        }
    }

    /** a buyer's evaluation (api/ucenter/mallGoodsEvaluate) joins the goods' comments */
    public void addComment(Account author, int goodsId, int star, String text, List<String> images) {
        synchronized (server) {
            comments.computeIfAbsent(goodsId, id -> new ArrayList<>()).add(obj("images", images, "avator", picture,
                    "username", author.name != null ? author.name : author.phone,
                    "createTime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                    "comment", text, "star", (float) star));
        }
    }

    // ---- goods ----

    private Reply goodsType(Call call) {
        List<Map<String, Object>> banners = new ArrayList<>();
        for (JsonElement each : shop.getAsJsonArray("banners")) {
            JsonObject banner = each.getAsJsonObject();
            banners.add(obj("image", picture, "type", banner.get("type").getAsString(), "url", banner.get("url").getAsString()));
        }
        List<Map<String, Object>> types = new ArrayList<>();
        for (JsonElement each : shop.getAsJsonArray("goodsTypes")) {
            JsonObject type = each.getAsJsonObject();
            types.add(obj("goodsType", type.get("goodsType").getAsInt(), "categoryName", type.get("categoryName").getAsString()));
        }
        return ok("获取成功", obj("bannerList", banners, "typeList", types));
    }

    /** a category's goods, or (with a keyword) the self-run goods whose name holds it; sorted and paged */
    private Reply index(Call call) {
        String keyword = call.text("keyword");
        Integer type = call.number("goodsType");
        int page = Math.max(1, call.number("page", 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : goods.values()) {
            if (keyword != null ? item.get("goodsName").getAsString().contains(keyword)
                    : type == null || item.get("goodsType").getAsInt() == type) {
                found.add(item);
            }
        }
        if (keyword == null) {
            for (JsonObject item : jdGoods.values()) {
                if (type == null || item.get("goodsType").getAsInt() == type) {
                    found.add(item);
                }
            }
        }
        String sortType = call.text("sortType");
        Comparator<JsonObject> order = null;
        if ("price".equals(sortType)) {
            order = Comparator.comparing(item -> new BigDecimal(item.get("discountPrice").getAsString()));
        } else if ("inOrderCount30DaysSku".equals(sortType)) {
            order = Comparator.comparingInt(item -> item.has("sales") ? item.get("sales").getAsInt() : item.get("inOrderCount").getAsInt());
        } else if ("goodComments".equals(sortType)) {
            order = Comparator.comparingInt((JsonObject item) -> item.has("goodComments") ? item.get("goodComments").getAsInt() : 0).reversed();
        }
        if (order != null) {
            found.sort("desc".equals(call.text("sort")) ? order.reversed() : order);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject item = found.get(i);
            boolean jd = item.has("materialUrl");
            String price = item.get("discountPrice").getAsString();
            list.add(obj("discountPrice", price, "goodsSource", jd ? "jd" : "self",
                    "goodsName", item.get("goodsName").getAsString(), "image", picture, "exchangeCount", energyOf(new BigDecimal(price)),
                    "goodsId", item.get("goodsId").getAsString(), "imageList", List.of(picture, picture),
                    "shopName", jd ? item.get("shopName").getAsString() : "成长助手自营",
                    "materialUrl", jd ? item.get("materialUrl").getAsString() : null));
        }
        return ok("获取成功", list);
    }

    private JsonObject goodsOf(Integer goodsId) {
        JsonObject item = goodsId == null ? null : goods.get(goodsId);
        if (item == null) {
            throw fail(NOT_FOUND, "商品不存在或已下架");
        }
        return item;
    }

    private Reply detail(Call call) {
        JsonObject item = goodsOf(call.number("goodsId"));
        int goodsId = item.get("goodsId").getAsInt();
        List<Map<String, Object>> all = comments.getOrDefault(goodsId, List.of());
        Address address = defaultOf(call.user);
        return ok("获取成功", obj("images", List.of(picture, picture, picture),
                "address", address == null ? null : addressJson(address),
                "goodsInfo", goodsInfo(item),
                "comment", all.subList(Math.max(0, all.size() - 2), all.size())));
    }

    private Map<String, Object> goodsInfo(JsonObject item) {
        String price = item.get("discountPrice").getAsString();
        return obj("image", picture, "goodsName", item.get("goodsName").getAsString(),
                "exchangeCount", energyOf(new BigDecimal(price)), "discountPrice", price);
    }

    private Reply goodsComment(Call call) {
        JsonObject item = goodsOf(call.number("goodsId"));
        List<Map<String, Object>> list = new ArrayList<>(comments.getOrDefault(item.get("goodsId").getAsInt(), List.of()));
        Collections.reverse(list);
        return ok("获取成功", list);
    }

    private Reply unionDetail(Call call) {
        JsonObject item = jdGoods.get(String.valueOf(call.text("goodsId")));
        if (item == null) {
            throw fail(NOT_FOUND, "商品不存在或已下架");
        }
        return ok("获取成功", obj("inOrderCount", item.get("inOrderCount").getAsInt(),
                "materialUrl", item.get("materialUrl").getAsString(), "detailImages", List.of(picture, picture)));
    }

    private static long energyOf(BigDecimal yuan) {
        return yuan.multiply(new BigDecimal(ENERGY_PER_YUAN)).setScale(0, RoundingMode.UP).longValue();
    }

    // ---- cart ----

    private LinkedHashMap<Integer, Integer> cartOf(Account account) {
        return carts.computeIfAbsent(account.id, id -> new LinkedHashMap<>());
    }

    private Reply cartAdd(Call call) {
        JsonObject item = goodsOf(call.number("goodsId"));
        int count = call.number("count", 1);
        if (count < 1) {
            throw fail(BAD_REQUEST, "商品数量不能少于1件");
        }
        cartOf(call.user).merge(item.get("goodsId").getAsInt(), count, Integer::sum);
        return ok("已加入购物车", null);
    }

    private Reply cartList(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> line : cartOf(call.user).entrySet()) {
            JsonObject item = goods.get(line.getKey());
            Map<String, Object> info = goodsInfo(item);
            list.add(0, obj("status", 1, "discountPrice", info.get("discountPrice"), "count", line.getValue(),
                    "goodsId", line.getKey(), "imageUrl", picture, "goodsName", info.get("goodsName"),
                    "exchangeCount", info.get("exchangeCount")));
        }
        return ok("获取成功", list);
    }

    /** type 1 adds count pieces, 2 takes them away; a line never goes below 1 */
    private Reply cartChange(Call call) {
        Integer goodsId = call.number("goodsId");
        int step = call.number("count", 1);
        int type = call.number("type", 0);
        Map<Integer, Integer> cart = cartOf(call.user);
        if (goodsId == null || !cart.containsKey(goodsId)) {
            throw fail(NOT_FOUND, "购物车中没有该商品");
        }
        if (step < 1 || (type != 1 && type != 2)) {
            throw fail(BAD_REQUEST, "参数错误");
        }
        int count = cart.get(goodsId) + (type == 1 ? step : -step);
        if (count < 1) {
            throw fail(BAD_REQUEST, "商品数量不能少于1件");
        }
        cart.put(goodsId, count);
        return ok("修改成功", null);
    }

    private Reply cartDelete(Call call) {
        String ids = call.required("goodsId", "请选择要删除的商品");
        Map<Integer, Integer> cart = cartOf(call.user);
        int removed = 0;
        for (String id : ids.split(",")) {
            try {
                removed += cart.remove(Integer.valueOf(id.trim())) != null ? 1 : 0;
            } catch (NumberFormatException e) {
                throw fail(BAD_REQUEST, "参数格式错误：goodsId");
            }
        }
        if (removed == 0) {
            throw fail(NOT_FOUND, "购物车中没有该商品");
        }
        return ok("删除成功", null);
    }

    // ---- addresses ----

    private List<Address> addressesOf(Account account) {
        return addresses.computeIfAbsent(account.id, id -> new ArrayList<>());
    }

    private Address defaultOf(Account account) {
        for (Address address : addressesOf(account)) {
            if (address.isDefault) {
                return address;
            }
        }
        return null;
    }

    private Address ownAddress(Account account, Integer id) {
        for (Address address : addressesOf(account)) {
            if (id != null && address.id == id) {
                return address;
            }
        }
        throw fail(NOT_FOUND, "收货地址不存在");
    }

    private int firstCounty() {
        JsonObject province = server.catalogue.getAsJsonArray("regions").get(0).getAsJsonObject();
        JsonObject city = province.getAsJsonArray("cities").get(0).getAsJsonObject();
        return city.getAsJsonArray("counties").get(0).getAsJsonObject().get("id").getAsInt();
    }

    private Map<String, Object> addressJson(Address a) {
        Map<Integer, String> names = server.accounts.regionNames;
        String province = names.get(a.province), city = names.get(a.city), county = names.get(a.county);
        return obj("isDefault", a.isDefault ? 1 : 0, "provinceCityAreaConcat", province + city + county,
                "detailedAddress", a.detailedAddress, "consigneeName", a.consigneeName, "phone", a.phone,
                "province", province, "city", city, "county", county, "addressId", a.id,
                "provinceId", a.province, "cityId", a.city, "countyId", a.county);
    }

    private Reply addressList(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Address address : addressesOf(call.user)) {
            list.add(addressJson(address));
        }
        return ok("获取成功", list);
    }

    private Reply defaultAddress(Call call) {
        Address address = defaultOf(call.user);
        return ok("获取成功", address == null ? null : addressJson(address));
    }

    private Reply setDefault(Call call) {
        Address address = ownAddress(call.user, call.number("addressId"));
        for (Address each : addressesOf(call.user)) {
            each.isDefault = each == address;
        }
        return ok("设置成功", null);
    }

    private Reply addressDelete(Call call) {
        Address address = ownAddress(call.user, call.number("addressId"));
        List<Address> list = addressesOf(call.user);
        list.remove(address);
        if (address.isDefault && !list.isEmpty()) {
            list.get(0).isDefault = true;
        }
        return ok("删除成功", null);
    }

    /** checks name, phone, detail and that the county lies in the city and the city in the province */
    private int[] checkedAddress(Call call) {
        call.required("consigneeName", "请输入收货人姓名");
        String phone = call.required("addressPhone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw fail(BAD_REQUEST, "手机号格式不正确");
        }
        call.required("detailedAddress", "请输入详细地址");
        int province = call.number("province", 0), city = call.number("city", 0), county = call.number("county", 0);
        if (!server.accounts.isRegionPath(province, city, county)) {
            throw fail(BAD_REQUEST, "请选择所在地区");
        }
        return new int[]{province, city, county};
    }

    private Reply addressSave(Call call, boolean add) {
        Address address = add ? null : ownAddress(call.user, call.number("addressId"));
        int[] region = checkedAddress(call);
        if (add) {
            address = new Address(nextAddressId++);
        }
        putAddress(call.user, address, call.text("consigneeName"), call.text("addressPhone"), call.text("detailedAddress"),
                region[0], region[1], region[2], call.number("isDefault", 0) == 1);
        return ok(add ? "添加成功" : "修改成功", address.id);
    }

    private Address putAddress(Account account, Address address, String name, String phone, String detailed,
                               int province, int city, int county, boolean isDefault) {
        List<Address> list = addressesOf(account);
        address.consigneeName = name;
        address.phone = phone;
        address.detailedAddress = detailed;
        address.province = province;
        address.city = city;
        address.county = county;
        if (!list.contains(address)) {
            list.add(address);
        }
        // the first address is the default one; a new default replaces the old
        if (isDefault || defaultOf(account) == null) {
            for (Address each : list) {
                each.isDefault = each == address;
            }
        } else {
            address.isDefault = false;
        }
        return address;
    }

    // ---- orders ----

    private Reply createOrder(Call call) {
        List<Map<String, Object>> lines = new ArrayList<>();
        try {
            for (JsonElement each : JsonParser.parseString(call.required("goodsList", "请选择要购买的商品")).getAsJsonArray()) {
                JsonObject line = each.getAsJsonObject();
                lines.add(obj("goodsId", line.get("goodsId").getAsInt(), "count", line.get("count").getAsInt()));
            }
        } catch (RuntimeException e) {
            if (e instanceof ApiServer.ApiError) {
                throw e;
            }
            throw fail(BAD_REQUEST, "参数格式错误：goodsList");
        }
        boolean selfTake = "1".equals(call.text("isSelfTake"));
        Address address = null;
        if (selfTake) {
            String phone = call.required("reservePhone", "请输入预约手机号");
            if (!phone.matches("1\\d{10}")) {
                throw fail(BAD_REQUEST, "手机号格式不正确");
            }
        } else {
            Integer addressId = call.number("addressId");
            if (addressId == null || addressId < 0) {
                throw fail(BAD_REQUEST, "请选择收货地址");
            }
            address = ownAddress(call.user, addressId);
        }
        Integer invoiceType = call.number("invoiceType");
        String invoiceName = call.text("invoiceName");
        if (invoiceType != null && invoiceType != 1 && invoiceType != 2) {
            throw fail(BAD_REQUEST, "发票类型有误");
        }
        if (invoiceType != null && invoiceName == null) {
            throw fail(BAD_REQUEST, "请填写发票抬头");
        }
        boolean fromCart = "1".equals(call.text("from"));
        Orders.Order order = placeOrder(call.user, lines, fromCart, address, call.text("reservePhone"),
                call.number("exchangeCount", 0), invoiceType, invoiceName);
        return ok("下单成功", obj("totalPrice", order.amount, "orderSn", order.orderSn, "energy", call.user.energy));
    }

    /** checks goods, counts, cart and energy, then deducts the energy and keeps the order (caller holds the lock) */
    private Orders.Order placeOrder(Account account, List<Map<String, Object>> lines, boolean fromCart, Address address,
                                    String reservePhone, int energy, Integer invoiceType, String invoiceName) {
        if (lines.isEmpty()) {
            throw fail(BAD_REQUEST, "请选择要购买的商品");
        }
        Map<Integer, Integer> cart = cartOf(account);
        BigDecimal total = BigDecimal.ZERO;
        List<Map<String, Object>> bought = new ArrayList<>();
        for (Map<String, Object> line : lines) {
            int goodsId = (int) line.get("goodsId");
            int count = (int) line.get("count");
            JsonObject item = goodsOf(goodsId);
            if (count < 1) {
                throw fail(BAD_REQUEST, "商品数量不能少于1件");
            }
            if (fromCart && !cart.containsKey(goodsId)) {
                throw fail(NOT_FOUND, "购物车中没有该商品");
            }
            BigDecimal price = new BigDecimal(item.get("discountPrice").getAsString());
            total = total.add(price.multiply(new BigDecimal(count)));
            bought.add(obj("goodsId", goodsId, "goodsName", item.get("goodsName").getAsString(), "image", picture,
                    "discountPrice", item.get("discountPrice").getAsString(), "count", count));
        }
        BigDecimal discount = BigDecimal.ZERO;
        if (energy < 0) {
            throw fail(BAD_REQUEST, "兑换的能量有误");
        }
        if (energy > 0) {
            if (energy > account.energy) {
                throw fail(BAD_REQUEST, "能量不足");
            }
            if (account.energy < EXCHANGE_MIN_ENERGY || total.compareTo(EXCHANGE_MIN_TOTAL) < 0) {
                throw fail(BAD_REQUEST, "满" + EXCHANGE_MIN_ENERGY + "能量且订单满" + EXCHANGE_MIN_TOTAL + "元才能使用能量兑换");
            }
            discount = new BigDecimal(energy).divide(new BigDecimal(ENERGY_PER_YUAN), 2, RoundingMode.DOWN);
            if (discount.compareTo(total) > 0) {
                throw fail(BAD_REQUEST, "兑换金额不能超过订单金额");
            }
        }
        account.energy -= energy;
        if (fromCart) {
            for (Map<String, Object> line : lines) {
                cart.remove((int) line.get("goodsId"));
            }
        }
        BigDecimal amount = total.subtract(discount).setScale(2, RoundingMode.HALF_UP);
        Orders.Order order = server.orders.create(account, "shop", amount.doubleValue());
        order.details.put("goods", bought);
        order.details.put("goodsPrice", total.setScale(2, RoundingMode.HALF_UP).doubleValue());
        order.details.put("energy", energy);
        order.details.put("energyDiscount", discount.doubleValue());
        order.details.put("selfTake", address == null);
        order.details.put("reservePhone", reservePhone);
        order.details.put("address", address == null ? null : addressJson(address));
        order.details.put("invoiceType", invoiceType);
        order.details.put("invoiceName", invoiceName);
        if (amount.signum() == 0) {
            // nothing left to pay: the energy paid it all
            order.status = Orders.PAID;
        }
        return order;
    }

    /** the order, payable now, and the amount the app asks to pay checked against it */
    private Orders.Order payable(Call call) {
        Orders.Order order = server.orders.payable(call.user, call.required("order_sn", "订单号不能为空"));
        String money = call.text("money");
        try {
            if (money == null || new BigDecimal(money).compareTo(BigDecimal.valueOf(order.amount)) != 0) {
                throw fail(BAD_REQUEST, "支付金额与订单不符");
            }
        } catch (NumberFormatException e) {
            throw fail(BAD_REQUEST, "参数格式错误：money");
        }
        return order;
    }

    /** WeChat's app-pay parameters for the order; no WeChat payment is made here */
    private Reply weChatSign(Call call) {
        Orders.Order order = payable(call);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepay id is built locally from the order number and id, while in WeChat's app pay
        // the prepay id is one that WeChat's own order API issues for the order.
        String prepayId = "wx" + order.orderSn + order.id;
        // This sign is an upper-cased hex SHA-256 of a fixed string with no merchant key in it,
        // while WeChat's app pay expects a sign made with the merchant's API key (MD5 or
        // HMAC-SHA256), so a real WeChat client will not accept it.
        String sign = sha256("appid&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + prepayId
                + "&timestamp=" + timestamp).toUpperCase();
        return ok("获取成功", obj("partnerid", "1900000109", "prepayid", prepayId, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", timestamp, "sign", sign));
    }

    /** Alipay's order string for the order; the Alipay stand-in pays nothing */
    private Reply alipaySign(Call call) {
        Orders.Order order = payable(call);
        String content = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + order.orderSn
                + "\",\"total_amount\":\"" + BigDecimal.valueOf(order.amount).setScale(2, RoundingMode.HALF_UP)
                + "\",\"subject\":\"成长助手商城订单\"}&charset=utf-8&method=alipay.trade.app.pay";
        // The appended sign is a hex SHA-256 of the raw content with no private key, while
        // Alipay's app pay expects an RSA or RSA2 signature in Base64 over URL-encoded parameters,
        // so a real Alipay client will not accept this order string.
        return ok("获取成功", obj("sign", content + "&sign=" + sha256(content)));
    }

    /** a shop order's delivery address changes until it is shipped */
    private Reply updateOrderAddress(Call call) {
        Orders.Order order = server.orders.own(call.user, call.required("orderSn", "订单号不能为空"));
        if (!"shop".equals(order.kind)) {
            throw fail(NOT_FOUND, "订单不存在");
        }
        if (order.status != Orders.UNPAID && order.status != Orders.PAID) {
            throw fail(BAD_REQUEST, "订单已发货，不能修改收货地址");
        }
        if (Boolean.TRUE.equals(order.details.get("selfTake"))) {
            throw fail(BAD_REQUEST, "自提订单无需收货地址");
        }
        int[] region = checkedAddress(call);
        Address address = new Address(0);
        address.consigneeName = call.text("consigneeName");
        address.phone = call.text("addressPhone");
        address.detailedAddress = call.text("detailedAddress");
        address.province = region[0];
        address.city = region[1];
        address.county = region[2];
        Map<String, Object> json = addressJson(address);
        json.remove("addressId");
        json.remove("isDefault");
        order.details.put("address", json);
        return ok("修改成功", null);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

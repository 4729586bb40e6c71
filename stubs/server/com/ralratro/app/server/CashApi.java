/*
 * Stand-in for the app's own backend: the cash-out centre. Energy (Account.energy) is exchanged
 * for cash at the server's rate, cash is withdrawn to a bound WeChat or Alipay account once the real name
 * is known, and the income details and cash-out records are read back from what happened. It pays nothing
 * out: a withdrawal is recorded and stays under review.
 */
package com.ralratro.app.server;

import static com.ralratro.app.server.ApiServer.BAD_REQUEST;
import static com.ralratro.app.server.ApiServer.fail;
import static com.ralratro.app.server.ApiServer.obj;
import static com.ralratro.app.server.ApiServer.ok;

import com.ralratro.app.server.AccountApi.Account;
import com.ralratro.app.server.ApiServer.Call;
import com.ralratro.app.server.ApiServer.Reply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CashApi {

    /** RATE_ENERGY energy give RATE_MONEY yuan; energy is exchanged in steps of 10 */
    static final int RATE_ENERGY = 100;
    static final BigDecimal RATE_MONEY = new BigDecimal("1");
    /** the amounts that can be withdrawn, yuan */
    static final double[] AMOUNTS = {1, 5, 10, 50};
    /** MyIncomeBean list types */
    static final int ENERGY = 1, CASH = 2;
    /** CashOutRecordBean types: paid out, under review, refused */
    static final int PAID_OUT = 1, UNDER_REVIEW = 2;

    /** what the cash-out centre keeps for an account */
    public static final class Wallet {
        public BigDecimal cash = BigDecimal.ZERO.setScale(2);
        public String realName, identityCard, alipayAccount, wechatName;
        final List<Map<String, Object>> income = new ArrayList<>();
        public final List<Map<String, Object>> withdrawals = new ArrayList<>();
    }

    private final ApiServer server;
    private final Map<Integer, Wallet> wallets = new HashMap<>();

    CashApi(ApiServer server) {
        this.server = server;
        server.route("api/withdrawDeposit/withdrawal", true, this::centre);
        server.route("api/withdrawDeposit/exchange", true, this::exchange);
        server.route("api/withdrawDeposit/income", true, this::income);
        server.route("api/withdrawDeposit/weChatTransfer", true, call -> withdraw(call, true));
        server.route("api/withdrawDeposit/alipayTransfer", true, call -> withdraw(call, false));
        server.route("api/identity/authentication", true, this::authenticate);
        server.route("api/identity/bindingWx", true, this::bindWx);
        server.route("api/identity/bindingPay", true, this::bindAlipay);
        server.route("api/ucenter/withdrawalDetails", true, this::records);
    }

    /** for tests: the account's wallet, as the endpoints keep it */
    public Wallet wallet(Account account) {
        synchronized (server) {
            return wallets.computeIfAbsent(account.id, id -> new Wallet());
        }
    }

    private Reply centre(Call call) {
        Wallet wallet = wallet(call.user);
        List<Map<String, Object>> money = new ArrayList<>();
        for (double amount : AMOUNTS) {
            money.add(obj("price", amount));
        }
        return ok("获取成功", obj("money", money, "energy", call.user.energy, "cash", wallet.cash,
                "isIdentityCard", wallet.realName != null ? 1 : 0,
                "bindAlipay", wallet.alipayAccount != null ? 1 : 0, "alipayUsername", wallet.realName,
                "bindWeChat", wallet.wechatName != null ? 1 : 0, "wechatUsername", wallet.wechatName,
                "realName", wallet.realName,
                "exchangeDetails", obj("energy", RATE_ENERGY, "money", RATE_MONEY)));
    }

    private Reply exchange(Call call) {
        int energy = call.number("energy", 0);
        if (energy <= 0 || energy % 10 != 0) {
            throw fail(BAD_REQUEST, "兑换的能量币须为10的整数倍");
        }
        if (energy > call.user.energy) {
            throw fail(BAD_REQUEST, "能量币不足");
        }
        BigDecimal cash = new BigDecimal(energy).divide(new BigDecimal(RATE_ENERGY), 2, RoundingMode.DOWN).multiply(RATE_MONEY)
                .setScale(2, RoundingMode.DOWN);
        String price = call.text("price");
        if (price != null && new BigDecimal(price).setScale(2, RoundingMode.DOWN).compareTo(cash) != 0) {
            throw fail(BAD_REQUEST, "兑换金额有误，请刷新后重试");
        }
        Wallet wallet = wallet(call.user);
        call.user.energy -= energy;
        wallet.cash = wallet.cash.add(cash);
        log(wallet, ENERGY, "兑换现金", "-" + energy);
        log(wallet, CASH, "能量币兑换", "+" + cash);
        return ok("兑换成功", null);
    }

    private Reply income(Call call) {
        int type = call.number("type", ENERGY);
        Wallet wallet = wallet(call.user);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> entry : wallet.income) {
            if ((int) entry.get("type") == type) {
                list.add(0, obj("describe", entry.get("describe"), "add_time", entry.get("add_time"),
                        "quantity_text", entry.get("quantity_text")));
            }
        }
        return ok("获取成功", obj("energy", call.user.energy, "cash", wallet.cash.toPlainString(), "list", list));
    }

    private Reply withdraw(Call call, boolean toWechat) {
        Wallet wallet = wallet(call.user);
        if (wallet.realName == null) {
            throw fail(BAD_REQUEST, "请先完成实名认证");
        }
        if (toWechat ? wallet.wechatName == null : wallet.alipayAccount == null) {
            throw fail(BAD_REQUEST, toWechat ? "请先绑定微信" : "请先绑定支付宝");
        }
        String text = call.required("payPrice", "请选择提现金额");
        BigDecimal amount;
        try {
            amount = new BigDecimal(text).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            throw fail(BAD_REQUEST, "参数格式错误：payPrice");
        }
        boolean offered = false;
        for (double each : AMOUNTS) {
            offered |= new BigDecimal(each).compareTo(amount) == 0;
        }
        if (!offered) {
            throw fail(BAD_REQUEST, "请选择提现金额");
        }
        if (amount.compareTo(wallet.cash) > 0) {
            throw fail(BAD_REQUEST, "可提现金额不足");
        }
        wallet.cash = wallet.cash.subtract(amount);
        log(wallet, CASH, toWechat ? "提现到微信" : "提现到支付宝", "-" + amount);
        wallet.withdrawals.add(0, obj("type", UNDER_REVIEW, "status", "审核中",
                "date", now("yyyy-MM-dd HH:mm"), "price", amount.toPlainString()));
        server.mine.addMessage(call.user, MineApi.WITHDRAWAL, "提现申请已提交", "您申请提现" + amount + "元，正在审核中");
        return ok("提现申请已提交，请等待审核", null);
    }

    private Reply authenticate(Call call) {
        String name = call.required("realName", "请输入真实姓名");
        String card = call.required("identityCard", "请输入身份证号");
        if (!card.matches("\\d{17}[\\dXx]")) {
            throw fail(BAD_REQUEST, "身份证号格式不正确");
        }
        Wallet wallet = wallet(call.user);
        if (wallet.realName != null) {
            throw fail(BAD_REQUEST, "您已完成实名认证");
        }
        wallet.realName = name;
        wallet.identityCard = card.toUpperCase();
        return ok("实名认证成功", null);
    }

    /** the WeChat authorization code stands for the user's WeChat account; its name can't be asked of WeChat here */
    private Reply bindWx(Call call) {
        call.required("code", "微信授权失败");
        Wallet wallet = wallet(call.user);
        wallet.wechatName = wallet.realName != null ? wallet.realName : call.user.name;
        return ok("绑定成功", wallet.wechatName);
    }

    private Reply bindAlipay(Call call) {
        String account = call.required("alipay_user_id", "请输入支付宝账号");
        Wallet wallet = wallet(call.user);
        if (wallet.realName == null) {
            throw fail(BAD_REQUEST, "请先完成实名认证");
        }
        wallet.alipayAccount = account;
        return ok("绑定成功", wallet.realName);
    }

    private Reply records(Call call) {
        Wallet wallet = wallet(call.user);
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> each : wallet.withdrawals) {
            total = total.add(new BigDecimal((String) each.get("price")));
        }
        return ok("获取成功", obj("totalPrice", total, "list", wallet.withdrawals));
    }

    private static void log(Wallet wallet, int type, String describe, String quantity) {
        wallet.income.add(obj("type", type, "describe", describe, "add_time", now("yyyy-MM-dd HH:mm"), "quantity_text", quantity));
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}

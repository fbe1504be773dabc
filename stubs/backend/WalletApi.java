// Backend replacement (see BackendServer): the wallet. Alipay account, withdrawal cards from the
// daily sign-in, withdrawals that lower the balance, withdrawal records and ticker, red packets.
package backend;

import static backend.BackendServer.BAD_REQUEST;
import static backend.BackendServer.REFUSED;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.BackendServer.Handler;
import backend.State.Card;
import backend.State.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletApi {

    private WalletApi() {
    }

    static void register(Map<String, Handler> api) {
        api.put("getAccountList", WalletApi::accountList);
        api.put("bindAliPayAccount", WalletApi::bindAliPay);
        api.put("getWithdrawCards", WalletApi::cards);
        api.put("getWithdrawNotice", WalletApi::notice);
        api.put("getSignStatus", WalletApi::signStatus);
        api.put("signIn", WalletApi::signIn);
        api.put("withdraw", WalletApi::withdraw);
        api.put("getWithdrawRecords", WalletApi::records);
        api.put("getWithdrawTicker", WalletApi::ticker);
        api.put("getWalletList", WalletApi::redPackets);
    }

    private static void accountList(Call call, Map<String, Object> answer) {
        User user = call.user();
        List<Map<String, Object>> accounts = new ArrayList<>();
        if (user.alipay != null) {
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("id", user.alipay.id);
            account.put("type", "alipay");
            account.put("account", maskAccount(user.alipay.account));
            account.put("realname", "*" + user.alipay.realName.substring(user.alipay.realName.length() - 1));
            account.put("bankrole", "预计24小时内到账");
            accounts.add(account);
        }
        answer.put("accountList", accounts);
    }

    /** An account as lists show it: "138****1111", "z***@example.com". */
    static String maskAccount(String account) {
        int at = account.indexOf('@');
        if (at > 0) {
            return account.charAt(0) + "***" + account.substring(at);
        }
        return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
    }

    /** Saves (or replaces) the user's Alipay account. */
    private static void bindAliPay(Call call, Map<String, Object> answer) {
        User user = call.user();
        String realName = call.required("realName", "真实姓名");
        String account = call.required("accountName", "支付宝账号");
        if (!account.matches("1\\d{10}") && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(BAD_REQUEST, "支付宝账号应为手机号或邮箱");
        }
        if (user.alipay == null) {
            user.alipay = new State.Account();
            user.alipay.id = call.server.state.newId("A");
        } else if (!account.equals(user.alipay.account) || !realName.equals(user.alipay.realName)) {
            // payouts under way to the account replaced fail, and their money goes back to the balance
            for (State.Withdrawal w : call.server.state.withdrawals) {
                if (w.userId.equals(user.id) && !w.failed && !paid(call.server.state, w)) {
                    w.failed = true;
                    user.cash += w.amount;
                }
            }
        }
        user.alipay.realName = realName;
        user.alipay.account = account;
        BackendServer.message(answer, "支付宝账号已保存");
    }

    private static boolean usable(State state, Card card) {
        return !card.used && card.expires > state.now();
    }

    private static void cards(Call call, Map<String, Object> answer) {
        User user = call.user();
        State state = call.server.state;
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Card card : user.cards) {
            if (usable(state, card)) {
                cards.add(cardJson(state, card));
            }
        }
        answer.put("cards", cards);
    }

    /** A card granted but not yet shown to the user comes once. */
    private static void notice(Call call, Map<String, Object> answer) {
        User user = call.user();
        if (user.notice != null) {
            answer.put("notice", cardJson(call.server.state, user.notice));
            user.notice = null;
        }
    }

    private static boolean signedToday(State state, User user) {
        return state.localNow().toLocalDate().equals(user.lastSignDay);
    }

    private static void signStatus(Call call, Map<String, Object> answer) {
        User user = call.user();
        State state = call.server.state;
        boolean signed = signedToday(state, user);
        answer.put("isSigned", signed ? 1 : 0);
        if (signed) {
            answer.put("cards", cardJson(state, user.cards.get(user.cards.size() - 1)));
        }
    }

    /** One draw a day: a card worth more the more days in a row the user signs in. */
    private static void signIn(Call call, Map<String, Object> answer) {
        User user = call.user();
        State state = call.server.state;
        if (signedToday(state, user)) {
            throw new ApiError(REFUSED, "今天已经领过提现卡了，明天再来");
        }
        boolean inARow = state.localNow().toLocalDate().minusDays(1).equals(user.lastSignDay);
        user.signDays = inARow ? user.signDays + 1 : 1;
        user.lastSignDay = state.localNow().toLocalDate();
        Card card = state.grantCard(user, Math.min(1.0, 0.3 + 0.1 * (user.signDays - 1)), 3);
        answer.put("isSigned", 1);
        answer.put("info", cardJson(state, card));
        BackendServer.message(answer, "领取成功，获得" + Catalog.money(card.cash) + "元提现卡");
    }

    private static void withdraw(Call call, Map<String, Object> answer) {
        User user = call.user();
        State state = call.server.state;
        if (user.alipay == null) {
            throw new ApiError(REFUSED, "请先绑定支付宝账号");
        }
        if (!user.alipay.id.equals(call.field("accountId"))) {
            throw new ApiError(REFUSED, "提现账号不存在");
        }
        double cash;
        try {
            cash = Double.parseDouble(call.field("cash"));
        } catch (NumberFormatException e) {
            cash = 0;
        }
        if (cash <= 0) {
            throw new ApiError(BAD_REQUEST, "提现金额不正确");
        }
        Card card = null;
        if (!call.field("cardId").isEmpty()) {
            for (Card c : user.cards) {
                if (c.id.equals(call.field("cardId")) && usable(state, c)) {
                    card = c;
                }
            }
            if (card == null) {
                throw new ApiError(REFUSED, "提现卡已使用或已过期");
            }
            if (Math.abs(card.cash - cash) > 0.001) {
                throw new ApiError(BAD_REQUEST, "提现金额与提现卡不符");
            }
        }
        if (cash > user.cash + 1e-9) {
            throw new ApiError(REFUSED, "余额不足，当前可提现" + Catalog.money(user.cash) + "元");
        }
        user.cash -= cash;
        user.withdrew = true;
        if (card != null) {
            card.used = true;
        }
        State.Withdrawal record = new State.Withdrawal();
        record.userId = user.id;
        record.amount = cash;
        record.time = state.now();
        record.account = user.alipay.account;
        state.withdrawals.add(0, record);
        BackendServer.message(answer, "提现申请已提交，预计1-3个工作日到账");
    }

    /** The user's own withdrawals, newest first. */
    private static void records(Call call, Map<String, Object> answer) {
        User user = call.user();
        State state = call.server.state;
        List<Map<String, Object>> items = new ArrayList<>();
        for (State.Withdrawal w : state.withdrawals) {
            if (w.userId.equals(user.id)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("amount", Catalog.money(w.amount));
                item.put("time", state.date(w.time, "yyyy-MM-dd HH:mm"));
                boolean done = paid(state, w);
                item.put("status", w.failed ? "提现失败，请联系客服" : done ? "已到账" : "审核中");
                item.put("s", w.failed ? "26" : done ? "2" : "1");
                items.add(item);
            }
        }
        answer.put("items", Catalog.page(items, call, 20));
    }

    /** A withdrawal is paid out a day after it was made, unless it failed. */
    private static boolean paid(State state, State.Withdrawal w) {
        return !w.failed && state.now() - w.time > 86_400_000L;
    }

    /** The latest withdrawals of all users, names masked. */
    private static void ticker(Call call, Map<String, Object> answer) {
        State state = call.server.state;
        List<Map<String, Object>> records = new ArrayList<>();
        for (State.Withdrawal w : state.withdrawals.subList(0, Math.min(10, state.withdrawals.size()))) {
            if (w.failed) {
                continue;
            }
            User user = state.users.get(w.userId);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("name", State.mask(user.nickname));
            record.put("headimg", user.headimg);
            record.put("cash", Catalog.money(w.amount));
            record.put("time", state.ago(w.time));
            record.put("text", State.mask(user.nickname) + " " + state.ago(w.time) + "成功提现" + Catalog.money(w.amount) + "元");
            records.add(record);
        }
        answer.put("records", records);
    }

    /** The new-user red packet (claimable for 7 days) and one claimed packet per credited rebate. */
    private static void redPackets(Call call, Map<String, Object> answer) {
        answer.put("items", packets(call.server.state, call.user()));
    }

    static List<Map<String, Object>> packets(State state, User user) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (!user.guest) {
            boolean expired = state.now() - user.created > 7 * 86_400_000L;
            items.add(packet(expired ? 2 : 0, "新人红包", 2, expired ? "已过期" : "下单确认收货后可领取"));
        }
        for (State.Order order : state.orders) {
            if (order.userId.equals(user.id) && "61".equals(order.status)) {
                items.add(packet(1, "返利红包", order.retcash, order.product.shortTitle));
            }
        }
        return items;
    }

    private static Map<String, Object> packet(int get, String title, double money, String remark) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("get", get);
        item.put("title", title);
        item.put("money", Catalog.money(money));
        item.put("remark", remark);
        return item;
    }

    static Map<String, Object> cardJson(State state, Card card) {
        Map<String, Object> m = new LinkedHashMap<>();
        long left = Math.max(0, card.expires - state.now());
        m.put("card_id", card.id);
        m.put("cash", Catalog.money(card.cash));
        m.put("exp", "有效期至" + state.date(card.expires, "yyyy-MM-dd HH:mm"));
        m.put("exp_days", String.valueOf((left + 86_399_999L) / 86_400_000L));
        m.put("days", String.valueOf(card.days));
        m.put("count", 1);
        m.put("msg", "可提现" + Catalog.money(card.cash) + "元");
        m.put("tColor", "#FF3B30");
        m.put("showType", "1");
        m.put("signed", 1);
        m.put("lt", left / 1000);
        return m;
    }
}

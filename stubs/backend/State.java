// Backend replacement (see BackendServer): the state it keeps while it runs. Every call works on it
// under the server's lock.
package backend;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class State {

    static final class User {
        String id;
        boolean guest;
        String nickname;
        String headimg = "";
        String mobile = "";
        String taobaoId;
        boolean weixin;
        long created;
        /** Withdrawable, pending and credited rebate, and what coupons saved. */
        double cash;
        double unclose;
        double close;
        double couponSaved;
        boolean welcomeCouponGiven;
        boolean withdrew;
        Account alipay;
        LocalDate lastSignDay;
        int signDays;
        final List<Card> cards = new ArrayList<>();
        Card notice;
        final LinkedList<String> history = new LinkedList<>();
    }

    static final class Account {
        String id;
        String realName;
        String account;
    }

    static final class SmsCode {
        String code;
        String type;
        long issued;
    }

    /** A withdrawal card: lets the user withdraw its amount once before it expires. */
    static final class Card {
        String id;
        double cash;
        long expires;
        int days;
        boolean used;
    }

    static final class Coupon {
        String id;
        Catalog.CouponKind kind;
        String userId;
        long granted;
        long expires;
        long used;
        String orderId;

        /** "0" usable, "1" used, "2" expired. */
        String status(long now) {
            return used > 0 ? "1" : now >= expires ? "2" : "0";
        }
    }

    /** status: "62" paid, "61" credited, "64" invalid (as the order list shows them). */
    static final class Order {
        String id;
        String iid;
        String userId;
        String shareUserId;
        Catalog.Product product;
        double payPrice;
        double couponPrice;
        double retcash;
        double sharePrice;
        String status = "62";
        String received = "0";
        long created;
    }

    static final class Withdrawal {
        String userId;
        double amount;
        long time;
        /** The Alipay account paid to; a payout fails when the user rebinds another one before it is paid. */
        String account;
        boolean failed;
    }

    final Catalog catalog;
    Clock clock = Clock.systemDefaultZone();
    private final Random random = new Random();
    private int nextId = 10001;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> searches = new LinkedHashMap<>();
    final List<String> compareRequests = new ArrayList<>();
    final Map<String, Integer> pushClicks = new HashMap<>();
    /** Flash-sale claims: slot id -> product id -> user ids. */
    final Map<String, Map<String, List<String>>> limitClaims = new HashMap<>();

    State(Catalog catalog) {
        this.catalog = catalog;
    }

    long now() {
        return clock.millis();
    }

    LocalDateTime localNow() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), clock.getZone());
    }

    ZoneId zone() {
        return clock.getZone();
    }

    String date(long millis, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(millis).atZone(zone()));
    }

    String newId(String prefix) {
        return prefix + nextId++;
    }

    String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    User sessionUser(String sessionId) {
        String userId = sessionId == null ? null : sessions.get(sessionId);
        return userId == null ? null : users.get(userId);
    }

    User newUser(boolean guest) {
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.guest = guest;
        user.created = now();
        user.nickname = (guest ? "游客" : "用户") + user.id.substring(user.id.length() - 4);
        users.put(user.id, user);
        if (!guest) {
            // the new-user withdrawal card, shown once as a notice
            user.notice = grantCard(user, 1, 7);
        }
        return user;
    }

    String openSession(User user) {
        String sessionId = Long.toHexString(random.nextLong()) + Long.toHexString(now());
        sessions.put(sessionId, user.id);
        return sessionId;
    }

    Card grantCard(User user, double cash, int validDays) {
        Card card = new Card();
        card.id = newId("K");
        card.cash = cash;
        card.expires = now() + validDays * 86_400_000L;
        card.days = user.signDays;
        user.cards.add(card);
        return card;
    }

    Coupon grantCoupon(User user, Catalog.CouponKind kind) {
        Coupon coupon = new Coupon();
        coupon.id = newId("Q");
        coupon.kind = kind;
        coupon.userId = user.id;
        coupon.granted = now();
        coupon.expires = now() + kind.days * 86_400_000L;
        coupons.add(coupon);
        return coupon;
    }

    List<Coupon> couponsOf(User user) {
        List<Coupon> own = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon.userId.equals(user.id)) {
                own.add(coupon);
            }
        }
        return own;
    }

    /** A coupon applies to every product, or to those of its category. */
    static boolean applies(Coupon coupon, Catalog.Product product) {
        return coupon.kind.cat == null || coupon.kind.cat.equals(product.cat);
    }

    boolean hasOrders(User user) {
        for (Order order : orders) {
            if (order.userId.equals(user.id)) {
                return true;
            }
        }
        return false;
    }

    /** A purchase: the order comes in as paid, its rebate pending until receipt is confirmed. */
    Order placeOrder(User user, Catalog.Product product, double payPrice, Coupon coupon, String shareUserId) {
        Order order = new Order();
        order.id = newId("O");
        order.iid = digits(18);
        order.userId = user.id;
        order.product = product;
        order.payPrice = payPrice;
        order.couponPrice = product.coupon;
        order.retcash = product.rebate;
        if (coupon != null) {
            coupon.used = now();
            coupon.orderId = order.id;
            if ("1".equals(coupon.kind.type)) {
                order.retcash = product.rebate * coupon.kind.num;
            } else {
                order.payPrice = Math.max(0, payPrice - coupon.kind.cash);
                user.couponSaved += payPrice - order.payPrice;
            }
        }
        if (shareUserId != null && users.containsKey(shareUserId) && !shareUserId.equals(user.id)) {
            order.shareUserId = shareUserId;
            order.sharePrice = product.rebate / 2;
        }
        order.created = now();
        orders.add(order);
        user.unclose += order.retcash;
        user.couponSaved += product.coupon;
        return order;
    }

    /** Masks a name for lists other users see: "用户0001" -> "用***1". */
    static String mask(String name) {
        if (name == null || name.length() < 2) {
            return "***";
        }
        return name.charAt(0) + "***" + name.charAt(name.length() - 1);
    }

    /** "3分钟前" style age of a moment. */
    String ago(long millis) {
        long minutes = Math.max(1, (now() - millis) / 60_000);
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }
}

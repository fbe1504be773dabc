// Backend replacement (see BackendServer): coupons (give-away, claim, list by status, use in a
// purchase), purchases (buy links, flash sales) and the orders they make, receipt confirmation.
package backend;

import static backend.BackendServer.BAD_REQUEST;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.REFUSED;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.BackendServer.Handler;
import backend.State.Coupon;
import backend.State.Order;
import backend.State.User;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DealApi {

    /** requestCoupon's answer when the user's zero-buy of the day is taken (the app offers "明日再战"). */
    static final int ZERO_BUY_TAKEN = 1001;

    private DealApi() {
    }

    static void register(Map<String, Handler> api) {
        api.put("getCouponList", DealApi::couponList);
        api.put("obtainCoupon", DealApi::obtainCoupon);
        api.put("getCouponProducts", DealApi::couponProducts);
        api.put("requestCoupon", DealApi::buyLink);
        api.put("getCouponJump", DealApi::buyLink);
        api.put("notifyBuyComplete", (call, answer) -> call.user());
        api.put("getOrderList", DealApi::orderList);
        api.put("getShareOrderList", DealApi::shareOrderList);
        api.put("confirmReceipt", DealApi::confirmReceipt);
        api.put("getLimitList", DealApi::limitList);
        api.put("buyLimit", DealApi::buyLimit);
    }

    /** status "0" usable, "1" used, "2" expired, "3" not yet valid (none: coupons are valid when granted). */
    private static void couponList(Call call, Map<String, Object> answer) {
        User user = call.user();
        State state = call.server.state;
        String status = call.field("status");
        if (!Arrays.asList("0", "1", "2", "3").contains(status)) {
            throw new ApiError(BAD_REQUEST, "优惠券状态不正确");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coupon coupon : state.couponsOf(user)) {
            if (coupon.status(state.now()).equals(status)) {
                list.add(couponJson(state, coupon));
            }
        }
        answer.put("couponList", list);
    }

    /** Without coupon_id: the welcome coupon, once per user. With it: claims that coupon. */
    private static void obtainCoupon(Call call, Map<String, Object> answer) {
        User user = call.user();
        State state = call.server.state;
        String kindId = call.field("coupon_id");
        if (kindId.isEmpty()) {
            if (!user.welcomeCouponGiven) {
                user.welcomeCouponGiven = true;
                for (Catalog.CouponKind kind : state.catalog.couponKinds) {
                    if (kind.welcome) {
                        answer.put("couponInfo", couponJson(state, state.grantCoupon(user, kind)));
                    }
                }
            }
            return;
        }
        Catalog.CouponKind kind = null;
        for (Catalog.CouponKind k : state.catalog.couponKinds) {
            if (k.id.equals(kindId)) {
                kind = k;
            }
        }
        if (kind == null) {
            throw new ApiError(NOT_FOUND, "优惠券不存在");
        }
        for (Coupon coupon : state.couponsOf(user)) {
            if (coupon.kind == kind && "0".equals(coupon.status(state.now()))) {
                throw new ApiError(REFUSED, "您已领取过该优惠券");
            }
        }
        answer.put("couponInfo", couponJson(state, state.grantCoupon(user, kind)));
        BackendServer.message(answer, "领取成功");
    }

    /** The products a coupon applies to (its dataLink.api). */
    private static void couponProducts(Call call, Map<String, Object> answer) {
        State state = call.server.state;
        Coupon coupon = null;
        for (Coupon c : state.coupons) {
            if (c.id.equals(call.field("coupon_id"))) {
                coupon = c;
            }
        }
        if (coupon == null) {
            throw new ApiError(NOT_FOUND, "优惠券不存在");
        }
        List<Catalog.Product> products = new ArrayList<>();
        for (Catalog.Product p : state.catalog.query(call.fields)) {
            if (State.applies(coupon, p)) {
                products.add(p);
            }
        }
        answer.put("productList", state.catalog.productsJson(call.baseUrl(), Catalog.page(products, call, 20)));
    }

    /**
     * The link that sends the user to buy an item: its coupon link and its plain link. Going to
     * buy places the order (paid, rebate pending); a couponId given is used up in it.
     */
    private static void buyLink(Call call, Map<String, Object> answer) {
        User user = call.user();
        State state = call.server.state;
        Catalog.Product product = state.catalog.product(call.required("itemId", "商品"));
        Coupon coupon = null;
        if (!call.field("couponId").isEmpty()) {
            for (Coupon c : state.couponsOf(user)) {
                if (c.id.equals(call.field("couponId"))) {
                    coupon = c;
                }
            }
            if (coupon == null || !"0".equals(coupon.status(state.now()))) {
                throw new ApiError(REFUSED, "优惠券已使用或已过期");
            }
            if (!State.applies(coupon, product)) {
                throw new ApiError(REFUSED, "该优惠券不适用于此商品");
            }
        }
        if (product.topics.contains("zero") && zeroBuyToday(state, user)) {
            throw new ApiError(ZERO_BUY_TAKEN, "今天的0元购机会已用完，明天再来吧");
        }
        String shareUserId = call.field("shareUserId");
        state.placeOrder(user, product, product.payPrice(), coupon, shareUserId.isEmpty() ? null : shareUserId);
        String clickUrl = state.catalog.outUrl(call.baseUrl(), product);
        answer.put("clickUrl", clickUrl);
        answer.put("couponUrl", product.coupon > 0 ? clickUrl + "?coupon=" + Catalog.money(product.coupon) : "");
        answer.put("couponPrice", Catalog.money(product.coupon));
        answer.put("platform", product.platform);
    }

    /** One zero-buy ("zero" topic) order per user and day. */
    static boolean zeroBuyToday(State state, User user) {
        String today = state.date(state.now(), "yyyyMMdd");
        for (Order order : state.orders) {
            if (order.userId.equals(user.id) && order.product.topics.contains("zero") && today.equals(state.date(order.created, "yyyyMMdd"))) {
                return true;
            }
        }
        return false;
    }

    /** orderType "1" all, "2" pending, "3" credited, "4" invalid. */
    private static void orderList(Call call, Map<String, Object> answer) {
        User user = call.user();
        String type = call.field("orderType");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : newestFirst(call.server.state)) {
            if (order.userId.equals(user.id) && ("".equals(type) || "1".equals(type)
                    || "2".equals(type) && "62".equals(order.status)
                    || "3".equals(type) && "61".equals(order.status)
                    || "4".equals(type) && "64".equals(order.status))) {
                list.add(orderJson(call, order));
            }
        }
        answer.put("orderList", Catalog.page(list, call, 20));
    }

    /** Orders bought through the user's shares; status "", "unclose", "close" or "invalid". */
    private static void shareOrderList(Call call, Map<String, Object> answer) {
        User user = call.user();
        String status = call.field("status");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : newestFirst(call.server.state)) {
            if (user.id.equals(order.shareUserId) && ("".equals(status)
                    || "unclose".equals(status) && "62".equals(order.status)
                    || "close".equals(status) && "61".equals(order.status)
                    || "invalid".equals(status) && "64".equals(order.status))) {
                list.add(orderJson(call, order));
            }
        }
        answer.put("orderList", Catalog.page(list, call, 20));
    }

    private static List<Order> newestFirst(State state) {
        List<Order> list = new ArrayList<>(state.orders);
        java.util.Collections.reverse(list);
        return list;
    }

    /** Receipt confirmed: the order is credited and its rebate becomes withdrawable. */
    private static void confirmReceipt(Call call, Map<String, Object> answer) {
        User user = call.user();
        State state = call.server.state;
        Order order = null;
        for (Order o : state.orders) {
            if (o.id.equals(call.field("orderId")) && o.userId.equals(user.id)) {
                order = o;
            }
        }
        if (order == null) {
            throw new ApiError(NOT_FOUND, "订单不存在");
        }
        if (!"62".equals(order.status)) {
            throw new ApiError(REFUSED, "该订单已确认收货");
        }
        order.status = "61";
        order.received = "1";
        user.unclose -= order.retcash;
        user.close += order.retcash;
        user.cash += order.retcash;
        User sharer = order.shareUserId == null ? null : state.users.get(order.shareUserId);
        if (sharer != null) {
            sharer.cash += order.sharePrice;
        }
        BackendServer.message(answer, "已确认收货，返利" + Catalog.money(order.retcash) + "元已到账");
    }

    private static Map<String, Object> orderJson(Call call, Order order) {
        State state = call.server.state;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_id", order.id);
        m.put("order_iid", order.iid);
        m.put("goods_id", order.product.id);
        m.put("goods_name", order.product.title);
        m.put("goods_img", state.catalog.image(call.baseUrl(), "p" + order.product.id));
        m.put("eplatform", order.product.platform);
        m.put("pay_price", Catalog.money(order.payPrice));
        m.put("coupon_price", Catalog.money(order.couponPrice));
        m.put("retcash_price", Catalog.money(order.retcash));
        m.put("share_price", Catalog.money(order.sharePrice));
        m.put("status", order.status);
        m.put("time_create", state.date(order.created, "yyyy-MM-dd HH:mm:ss"));
        m.put("has_received_record", order.received);
        return m;
    }

    static Map<String, Object> couponJson(State state, Coupon coupon) {
        Catalog.CouponKind kind = coupon.kind;
        Map<String, Object> m = new LinkedHashMap<>();
        boolean multiply = "1".equals(kind.type);
        m.put("coupon_id", coupon.id);
        m.put("name", kind.name);
        m.put("cash", Catalog.money(kind.cash));
        m.put("num", (float) (multiply ? kind.num : kind.cash));
        m.put("type", kind.type);
        m.put("type_desc", multiply ? "返利加倍" : "无门槛");
        m.put("title", multiply ? "返利" + kind.num + "倍" : "¥" + Catalog.money(kind.cash));
        m.put("desc", kind.desc);
        m.put("status", coupon.status(state.now()));
        m.put("exp", "有效期至" + state.date(coupon.expires, "yyyy-MM-dd"));
        m.put("exptime", state.date(coupon.expires, "yyyy-MM-dd HH:mm:ss"));
        m.put("usetime", coupon.used > 0 ? state.date(coupon.used, "yyyy-MM-dd HH:mm:ss") : "");
        m.put("lt", Math.max(0, coupon.expires - state.now()));
        m.put("url", Catalog.route("/baice100/couponUse"));
        Map<String, Object> dataLink = Catalog.route("/baice100/couponUse", "coupon_id", coupon.id);
        dataLink.put("api", "api/getCouponProducts");
        m.put("dataLink", dataLink);
        return m;
    }

    // Flash sales: a slot starts at each of the catalogue's hours of the day and lasts until the next.

    static final class Slot {
        String lid;
        LocalDateTime start;
        LocalDateTime end;

        /** 1 running, 0 upcoming, -1 over. */
        int phase(LocalDateTime now) {
            return now.isBefore(start) ? 0 : now.isBefore(end) ? 1 : -1;
        }

        String title(LocalDateTime now) {
            String[] words = {"已结束", "即将开抢", "抢购中"};
            return DateTimeFormatter.ofPattern("HH:mm").format(start) + "*" + words[phase(now) + 1];
        }
    }

    static List<Slot> slots(State state) {
        LocalDateTime day = state.localNow().toLocalDate().atStartOfDay();
        List<Integer> hours = state.catalog.limitHours;
        List<Slot> slots = new ArrayList<>();
        for (int i = 0; i < hours.size(); i++) {
            Slot slot = new Slot();
            slot.start = day.plusHours(hours.get(i));
            slot.end = i + 1 < hours.size() ? day.plusHours(hours.get(i + 1)) : day.plusDays(1);
            slot.lid = DateTimeFormatter.ofPattern("yyyyMMddHH").format(slot.start);
            slots.add(slot);
        }
        return slots;
    }

    static Slot runningSlot(State state) {
        for (Slot slot : slots(state)) {
            if (slot.phase(state.localNow()) == 1) {
                return slot;
            }
        }
        throw new IllegalStateException("the slots cover the day");
    }

    /**
     * The flash-sale products of a slot: those with stock; buy_status 1 running (buy on the item's page),
     * 2 sold out or over, 3 not started (can be reserved with buyLimit).
     */
    static List<Map<String, Object>> slotProducts(Call call, Slot slot) {
        State state = call.server.state;
        Map<String, List<String>> claims = state.limitClaims.getOrDefault(slot.lid, new LinkedHashMap<>());
        int phase = slot.phase(state.localNow());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Product p : state.catalog.products) {
            if (p.stock <= 0) {
                continue;
            }
            int sold = claims.getOrDefault(p.id, new ArrayList<>()).size();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lid", slot.lid);
            m.put("goods_info", state.catalog.productJson(call.baseUrl(), p));
            m.put("snum", String.valueOf(sold));
            m.put("tnum", String.valueOf(p.stock));
            int status = phase == 0 ? 3 : phase < 0 || sold >= p.stock ? 2 : 1;
            m.put("buy_status", status);
            m.put("button_text", status == 3 ? "预约抢购" : status == 1 ? "马上抢" : phase < 0 ? "已结束" : "已抢光");
            list.add(m);
        }
        return list;
    }

    private static void limitList(Call call, Map<String, Object> answer) {
        State state = call.server.state;
        String lid = call.field("lid");
        Slot chosen = lid.isEmpty() ? runningSlot(state) : null;
        List<Map<String, Object>> limits = new ArrayList<>();
        for (Slot slot : slots(state)) {
            if (slot.lid.equals(lid)) {
                chosen = slot;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lid", slot.lid);
            m.put("name", slot.title(state.localNow()));
            m.put("hi", DateTimeFormatter.ofPattern("HH:mm").format(slot.start));
            m.put("text", slot.title(state.localNow()).substring(6));
            m.put("active", slot.phase(state.localNow()) == 1 ? 1 : 0);
            limits.add(m);
        }
        if (chosen == null) {
            throw new ApiError(NOT_FOUND, "场次不存在");
        }
        answer.put("limits", limits);
        answer.put("productList", Catalog.page(slotProducts(call, chosen), call, 30));
    }

    /**
     * One item per user and slot while stock lasts: before the slot starts it is a reservation, while it
     * runs a purchase (an order).
     */
    private static void buyLimit(Call call, Map<String, Object> answer) {
        User user = call.user();
        State state = call.server.state;
        Slot slot = null;
        for (Slot s : slots(state)) {
            if (s.lid.equals(call.field("lid"))) {
                slot = s;
            }
        }
        if (slot == null) {
            throw new ApiError(NOT_FOUND, "场次不存在");
        }
        Catalog.Product product = state.catalog.product(call.required("goodsId", "商品"));
        if (product.stock <= 0) {
            throw new ApiError(NOT_FOUND, "该商品不在本场抢购中");
        }
        int phase = slot.phase(state.localNow());
        if (phase < 0) {
            throw new ApiError(REFUSED, "本场抢购已结束");
        }
        Map<String, List<String>> claims = state.limitClaims.computeIfAbsent(slot.lid, k -> new LinkedHashMap<>());
        List<String> buyers = claims.computeIfAbsent(product.id, k -> new ArrayList<>());
        if (buyers.size() >= product.stock) {
            throw new ApiError(REFUSED, "该商品已抢完");
        }
        if (buyers.contains(user.id)) {
            throw new ApiError(REFUSED, "每场限抢一件");
        }
        buyers.add(user.id);
        if (phase == 0) {
            BackendServer.message(answer, "预约成功，开抢时提醒您");
            return;
        }
        state.placeOrder(user, product, product.payPrice(), null, null);
        BackendServer.message(answer, "抢购成功，请在订单中查看");
    }
}

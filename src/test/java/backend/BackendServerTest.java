package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;

/** The backend replacement's own rules, over plain HTTP. */
public class BackendServerTest {

    private BackendServer server;

    @Before
    public void start() throws IOException {
        server = BackendServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String call, String session, String... fields) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + call).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (session != null) {
            c.setRequestProperty("session-id", session);
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static int errcode(JsonObject answer) {
        return answer.getAsJsonObject("messageHeader").get("errcode").getAsInt();
    }

    private static String errmsg(JsonObject answer) {
        return answer.getAsJsonObject("messageHeader").get("errmsg").getAsString();
    }

    private String login(String phone) throws IOException {
        assertEquals(0, errcode(post("sendVerifyCode", null, "phone", phone, "type", "login")));
        JsonObject user = post("loginBySms", null, "phone", phone, "code", server.smsCode(phone), "type", "login");
        assertEquals(0, errcode(user));
        return user.getAsJsonObject("sessionInfo").get("sessionId").getAsString();
    }

    @Test
    public void searchFiltersSortsAndPages() throws IOException {
        JsonArray earphones = post("searchProducts", null, "keyword", "蓝牙耳机", "pageIndex", "1", "pageSize", "20").getAsJsonArray("productList");
        assertEquals(3, earphones.size());
        for (JsonElement p : earphones) {
            assertTrue(p.getAsJsonObject().get("name").getAsString().contains("蓝牙耳机"));
        }
        JsonArray jd = post("searchProducts", null, "keyword", "蓝牙耳机", "eplatform", "3").getAsJsonArray("productList");
        assertEquals(1, jd.size());
        assertEquals("3", jd.get(0).getAsJsonObject().get("eplatform").getAsString());

        String[] byPrice = {"sortType", "price", "categoryId", "2", "filterPlatform", "tb,pdd", "pageSize", "3"};
        JsonArray page1 = post("searchProducts", null, join(byPrice, "pageIndex", "1")).getAsJsonArray("productList");
        JsonArray page2 = post("searchProducts", null, join(byPrice, "pageIndex", "2")).getAsJsonArray("productList");
        JsonArray page3 = post("searchProducts", null, join(byPrice, "pageIndex", "3")).getAsJsonArray("productList");
        assertEquals(3, page1.size());
        assertEquals(3, page2.size()); // food on Taobao (with Tmall) and Pinduoduo: 6 products
        assertEquals(0, page3.size());
        double last = 0;
        for (JsonArray page : new JsonArray[]{page1, page2}) {
            for (JsonElement p : page) {
                double price = p.getAsJsonObject().get("pay_price").getAsDouble();
                assertTrue(price >= last);
                last = price;
            }
        }
        assertEquals(1, post("searchProducts", null, "keyword", "坚果", "hasCoupon", "1", "eplatform", "4").getAsJsonArray("productList").size());
    }

    private static String[] join(String[] a, String... b) {
        String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Test
    public void smsCodeIsCheckedAndSessionsEnd() throws IOException {
        assertEquals(1, errcode(post("sendVerifyCode", null, "phone", "12345", "type", "login")));
        assertEquals(0, errcode(post("sendVerifyCode", null, "phone", "13800000001", "type", "login")));
        String code = server.smsCode("13800000001");
        assertTrue(code.matches("\\d{4}"));
        String wrong = code.equals("0000") ? "1111" : "0000";
        assertEquals(2, errcode(post("loginBySms", null, "phone", "13800000001", "code", wrong, "type", "login")));
        JsonObject user = post("loginBySms", null, "phone", "13800000001", "code", code, "type", "login");
        assertEquals("13800000001", user.getAsJsonObject("userInfo").get("mobile").getAsString());
        // a code serves once
        assertEquals(2, errcode(post("loginBySms", null, "phone", "13800000001", "code", code, "type", "login")));

        String session = user.getAsJsonObject("sessionInfo").get("sessionId").getAsString();
        assertEquals(0, errcode(post("modifyNickname", session, "nickname", "小明")));
        assertEquals("小明", post("getUserInfo", session).getAsJsonObject("userInfo").get("nickname").getAsString());
        server.dropSession(session);
        assertEquals(6, errcode(post("getUserInfo", session)));
        assertEquals(6, errcode(post("getUserInfo", null)));
    }

    @Test
    public void withdrawalNeedsAnAccountAndBalance() throws IOException {
        String session = login("13800000002");
        JsonObject card = post("getWithdrawCards", session).getAsJsonArray("cards").get(0).getAsJsonObject();
        String cardId = card.get("card_id").getAsString();
        String cash = card.get("cash").getAsString();

        JsonObject refused = post("withdraw", session, "accountId", "A1", "cash", cash, "cardId", cardId);
        assertEquals(4, errcode(refused));
        assertEquals("请先绑定支付宝账号", errmsg(refused));
        assertEquals(0, errcode(post("bindAliPayAccount", session, "realName", "张三", "accountName", "13800000002")));
        String account = post("getAccountList", session).getAsJsonArray("accountList").get(0).getAsJsonObject().get("id").getAsString();
        refused = post("withdraw", session, "accountId", account, "cash", cash, "cardId", cardId);
        assertEquals(4, errcode(refused));
        assertTrue(errmsg(refused).startsWith("余额不足"));

        // a purchase credited on receipt brings the rebate into the balance
        assertEquals(0, errcode(post("requestCoupon", session, "itemId", "201")));
        String order = post("getOrderList", session, "orderType", "2").getAsJsonArray("orderList").get(0).getAsJsonObject().get("order_id").getAsString();
        assertEquals(3, errcode(post("confirmReceipt", session, "orderId", "O0")));
        assertEquals(0, errcode(post("confirmReceipt", session, "orderId", order)));
        assertEquals(5.0, post("getUserInfo", session).getAsJsonObject("userInfo").getAsJsonObject("profit").get("cash").getAsDouble(), 1e-9);

        assertEquals(0, errcode(post("withdraw", session, "accountId", account, "cash", cash, "cardId", cardId)));
        assertEquals(4.0, post("getUserInfo", session).getAsJsonObject("userInfo").getAsJsonObject("profit").get("cash").getAsDouble(), 1e-9);
        assertEquals(cash, post("getWithdrawRecords", session, "pageIndex", "1", "pageSize", "20").getAsJsonArray("items").get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals(4, errcode(post("withdraw", session, "accountId", account, "cash", cash, "cardId", cardId)));
    }

    @Test
    public void couponsMoveFromUnusedToUsedOrExpired() throws IOException {
        String session = login("13800000003");
        String welcome = post("obtainCoupon", session).getAsJsonObject("couponInfo").get("coupon_id").getAsString();
        assertEquals(welcome, post("getCouponList", session, "status", "0").getAsJsonArray("couponList").get(0).getAsJsonObject().get("coupon_id").getAsString());
        assertEquals(0, errcode(post("requestCoupon", session, "itemId", "102", "couponId", welcome)));
        assertEquals(0, post("getCouponList", session, "status", "0").getAsJsonArray("couponList").size());
        assertEquals(welcome, post("getCouponList", session, "status", "1").getAsJsonArray("couponList").get(0).getAsJsonObject().get("coupon_id").getAsString());
        assertEquals(4, errcode(post("requestCoupon", session, "itemId", "102", "couponId", welcome)));

        JsonObject food = post("obtainCoupon", session, "coupon_id", "c2").getAsJsonObject("couponInfo");
        assertNotNull(food);
        assertEquals(4, errcode(post("obtainCoupon", session, "coupon_id", "c2")));
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(4)));
        assertEquals(food.get("coupon_id").getAsString(), post("getCouponList", session, "status", "2").getAsJsonArray("couponList").get(0).getAsJsonObject().get("coupon_id").getAsString());
        assertEquals(4, errcode(post("requestCoupon", session, "itemId", "201", "couponId", food.get("coupon_id").getAsString())));
    }
}

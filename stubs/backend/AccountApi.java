// Backend replacement (see BackendServer): sessions and users. Login as guest, by SMS code or by
// Taobao; profile edits (nickname, avatar upload), phone and WeChat binding, browse history.
package backend;

import static backend.BackendServer.BAD_REQUEST;
import static backend.BackendServer.LOGIN_EXPIRED;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.REFUSED;
import static backend.BackendServer.WRONG_CODE;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.BackendServer.Handler;
import backend.State.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {

    private static final long CODE_LIFETIME = 5 * 60_000L;

    private AccountApi() {
    }

    static void register(Map<String, Handler> api) {
        api.put("login", AccountApi::login);
        api.put("sendVerifyCode", AccountApi::sendVerifyCode);
        api.put("loginBySms", AccountApi::loginBySms);
        api.put("loginTaobao", AccountApi::loginTaobao);
        api.put("getUserInfo", (call, answer) -> answer.put("userInfo", userInfo(call.server.state, call.user())));
        api.put("logout", (call, answer) -> {
            call.user();
            call.server.state.sessions.remove(call.sessionId);
            BackendServer.message(answer, "已退出登录");
        });
        api.put("bindMobile", AccountApi::bindMobile);
        api.put("bindWeixin", AccountApi::bindWeixin);
        api.put("modifyNickname", AccountApi::modifyNickname);
        api.put("uploadFile", AccountApi::uploadFile);
        api.put("updateHeadImage", AccountApi::updateHeadImage);
        api.put("getBrowseHistory", AccountApi::browseHistory);
        api.put("clearBrowseHistory", (call, answer) -> call.user().history.clear());
    }

    /** "" makes a guest; a known user id gets a new session; any other id has expired. */
    private static void login(Call call, Map<String, Object> answer) {
        State state = call.server.state;
        String userId = call.field("userId");
        User user;
        if (userId.isEmpty()) {
            user = state.newUser(true);
        } else {
            user = state.users.get(userId);
            if (user == null) {
                throw new ApiError(LOGIN_EXPIRED, "登录已过期，请重新登录");
            }
        }
        session(call, answer, user, userId.isEmpty());
    }

    private static void session(Call call, Map<String, Object> answer, User user, boolean isNew) {
        State state = call.server.state;
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("sessionId", state.openSession(user));
        session.put("autoToken", Long.toHexString(user.id.hashCode() * 31L + state.now()));
        answer.put("sessionInfo", session);
        answer.put("isNewUser", isNew ? 1 : 0);
        answer.put("scoreServiceKey", "u" + user.id);
        if (user.guest) {
            answer.put("isTmp", Integer.parseInt(user.id));
        } else {
            answer.put("userInfo", userInfo(state, user));
        }
    }

    private static void sendVerifyCode(Call call, Map<String, Object> answer) {
        String phone = phone(call);
        String type = call.field("type");
        if (!type.equals("login") && !type.equals("bind")) {
            throw new ApiError(BAD_REQUEST, "验证码类型不正确");
        }
        State state = call.server.state;
        State.SmsCode code = new State.SmsCode();
        code.code = state.digits(4);
        code.type = type;
        code.issued = state.now();
        state.smsCodes.put(phone, code);
        BackendServer.message(answer, "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
    }

    private static String phone(Call call) {
        String phone = call.field("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(BAD_REQUEST, "请输入正确的手机号");
        }
        return phone;
    }

    /** Checks and uses up the code last sent to the phone. */
    private static void checkCode(Call call, String phone) {
        State state = call.server.state;
        State.SmsCode code = state.smsCodes.get(phone);
        String given = call.required("code", "验证码");
        if (code == null || state.now() - code.issued > CODE_LIFETIME) {
            throw new ApiError(WRONG_CODE, "验证码已失效，请重新获取");
        }
        if (!code.code.equals(given)) {
            throw new ApiError(WRONG_CODE, "验证码错误");
        }
        state.smsCodes.remove(phone);
    }

    private static void loginBySms(Call call, Map<String, Object> answer) {
        String phone = phone(call);
        checkCode(call, phone);
        State state = call.server.state;
        User user = null;
        for (User u : state.users.values()) {
            if (phone.equals(u.mobile)) {
                user = u;
            }
        }
        boolean isNew = user == null;
        if (isNew) {
            user = state.newUser(false);
            user.mobile = phone;
        }
        session(call, answer, user, isNew);
        BackendServer.message(answer, "登录成功");
    }

    /** Logs in by the Taobao account (pid = its open id): links it to the logged-in user, or finds or makes its user. */
    private static void loginTaobao(Call call, Map<String, Object> answer) {
        State state = call.server.state;
        String openId = call.field("pid");
        if (openId.isEmpty() || call.field("nick").isEmpty()) {
            throw new ApiError(BAD_REQUEST, "淘宝授权信息不完整");
        }
        User user = null;
        for (User u : state.users.values()) {
            if (openId.equals(u.taobaoId)) {
                user = u;
            }
        }
        User current = call.userOrNull();
        boolean isNew = false;
        if (user == null) {
            isNew = current == null || current.guest;
            user = isNew ? state.newUser(false) : current;
            user.taobaoId = openId;
            user.nickname = call.field("nick");
            if (!call.field("ava").isEmpty()) {
                user.headimg = call.field("ava");
            }
        }
        session(call, answer, user, isNew);
        BackendServer.message(answer, "淘宝授权成功");
    }

    private static void bindMobile(Call call, Map<String, Object> answer) {
        User user = call.user();
        String phone = phone(call);
        checkCode(call, phone);
        for (User other : call.server.state.users.values()) {
            if (other != user && phone.equals(other.mobile)) {
                throw new ApiError(REFUSED, "该手机号已绑定其他账号");
            }
        }
        user.mobile = phone;
        BackendServer.message(answer, "手机号绑定成功");
    }

    private static void bindWeixin(Call call, Map<String, Object> answer) {
        User user = call.user();
        call.required("code", "微信授权码");
        if (user.weixin) {
            throw new ApiError(REFUSED, "已绑定微信");
        }
        user.weixin = true;
        BackendServer.message(answer, "微信绑定成功");
    }

    private static void modifyNickname(Call call, Map<String, Object> answer) {
        User user = call.user();
        String nickname = call.required("nickname", "昵称");
        if (nickname.length() > 16) {
            throw new ApiError(BAD_REQUEST, "昵称不能超过16个字");
        }
        user.nickname = nickname;
        BackendServer.message(answer, "昵称修改成功");
    }

    private static void uploadFile(Call call, Map<String, Object> answer) {
        call.user();
        if (call.files.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "请选择图片");
        }
        State state = call.server.state;
        List<Map<String, Object>> images = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
            String original = file.getKey();
            String name = state.newId("f") + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : "");
            state.files.put(name, file.getValue());
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("name", name);
            image.put("url", call.baseUrl() + "files/" + name);
            images.add(image);
        }
        answer.put("image", images);
        BackendServer.message(answer, "上传成功");
    }

    /** Takes the name or URL of an uploaded file. */
    private static void updateHeadImage(Call call, Map<String, Object> answer) {
        User user = call.user();
        String given = call.required("headimg", "头像");
        String name = given.substring(given.lastIndexOf('/') + 1);
        if (!call.server.state.files.containsKey(name)) {
            throw new ApiError(NOT_FOUND, "头像图片不存在，请重新上传");
        }
        user.headimg = call.baseUrl() + "files/" + name;
        BackendServer.message(answer, "头像修改成功");
    }

    private static void browseHistory(Call call, Map<String, Object> answer) {
        User user = call.user();
        Catalog catalog = call.server.catalog;
        List<Catalog.Product> seen = new ArrayList<>();
        for (String id : user.history) {
            seen.add(catalog.byId.get(id));
        }
        answer.put("productList", catalog.productsJson(call.baseUrl(), Catalog.page(seen, call, 10)));
    }

    /** Writes a viewed product to the front of the user's history. */
    static void recordView(User user, String productId) {
        user.history.remove(productId);
        user.history.addFirst(productId);
        if (user.history.size() > 200) {
            user.history.removeLast();
        }
    }

    static Map<String, Object> userInfo(State state, User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userid", user.id);
        info.put("nickname", user.nickname);
        info.put("mobile", user.mobile);
        info.put("headimg", user.headimg);
        info.put("sex", "0");
        info.put("vipLevel", "0");
        info.put("hasWeixin", user.weixin ? 1 : 0);
        info.put("hasTaobao", user.taobaoId != null ? 1 : 0);
        info.put("hasFirstWithdraw", user.withdrew ? 1 : 0);
        info.put("hasFirstOrder", state.hasOrders(user) ? "1" : "0");
        info.put("scoreServiceKey", "u" + user.id);
        Map<String, Object> profit = new LinkedHashMap<>();
        profit.put("cash", round(user.cash));
        profit.put("unclose", round(user.unclose));
        profit.put("close", round(user.close));
        profit.put("total", round(user.unclose + user.close));
        profit.put("couponTotal", round(user.couponSaved));
        profit.put("returnClose", round(user.close));
        profit.put("returnUnclose", round(user.unclose));
        profit.put("returnTotal", round(user.close + user.unclose));
        double redClose = 0;
        double redUnclose = 0;
        for (Map<String, Object> packet : WalletApi.packets(state, user)) {
            double money = Double.parseDouble((String) packet.get("money"));
            if (Integer.valueOf(1).equals(packet.get("get"))) {
                redClose += money;
            } else if (Integer.valueOf(0).equals(packet.get("get"))) {
                redUnclose += money;
            }
        }
        profit.put("redClose", round(redClose));
        profit.put("redUnclose", round(redUnclose));
        profit.put("redTotal", round(redClose + redUnclose));
        double shareUnclose = 0;
        double shareClose = 0;
        int shareOrders = 0;
        List<String> buyers = new ArrayList<>();
        for (State.Order order : state.orders) {
            if (user.id.equals(order.shareUserId)) {
                shareOrders++;
                if (!buyers.contains(order.userId)) {
                    buyers.add(order.userId);
                }
                if ("61".equals(order.status)) {
                    shareClose += order.sharePrice;
                } else if ("62".equals(order.status)) {
                    shareUnclose += order.sharePrice;
                }
            }
        }
        profit.put("shareClose", round(shareClose));
        profit.put("shareUnclose", round(shareUnclose));
        profit.put("shareTotal", round(shareClose + shareUnclose));
        info.put("profit", profit);
        Map<String, Object> fans = new LinkedHashMap<>();
        fans.put("count", String.valueOf(buyers.size()));
        fans.put("orders", String.valueOf(shareOrders));
        fans.put("earnings", round(shareClose));
        info.put("fans", fans);
        // the user's invite link (MineFragment's "invite friends" shares it)
        Map<String, Object> servant = new LinkedHashMap<>();
        servant.put("shareUrl", "http://app.example/h5/html/invite.html?suid=" + user.id);
        info.put("servant", servant);
        return info;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}

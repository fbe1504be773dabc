// Backend replacement (see BackendServer): what the app shows from the catalogue. Splash, ads and
// version; home modules and categories; product lists, search and suggestions; product detail with
// recommendations, shops and price comparison; share pages; selling videos.
package backend;

import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.REFUSED;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.BackendServer.Handler;
import backend.Catalog.Product;
import backend.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ShopApi {

    /** Below this similarity a title search offers "similar" items rather than the item itself. */
    private static final float REC_RATE = 0.6f;

    private ShopApi() {
    }

    static void register(Map<String, Handler> api) {
        api.put("getSplashAd", ShopApi::splash);
        api.put("getAdInfo", ShopApi::ad);
        api.put("reportPushClick", (call, answer) -> call.server.state.pushClicks.merge(call.required("rid", "推送编号"), 1, Integer::sum));
        api.put("getVersionInfo", ShopApi::version);
        api.put("getHomeCategories", ShopApi::homeCategories);
        api.put("getHomeItemData", ShopApi::homeItemData);
        api.put("getProductList", ShopApi::productList);
        api.put("getTopicProductList", ShopApi::productList);
        api.put("getLowPriceList", ShopApi::lowPriceList);
        api.put("getQuickSellList", ShopApi::quickSellList);
        api.put("fetchTabList", ShopApi::tabList);
        api.put("getSuggestWords", (call, answer) -> {
            // a word searched three times or more carries the "HOT" mark the search screen shows
            List<String> words = hotWords(call.server.state);
            words.replaceAll(w -> call.server.state.searches.getOrDefault(w, 0) >= 3 ? w + "HOT" : w);
            answer.put("words", words);
        });
        api.put("getSearchSuggestions", ShopApi::suggestions);
        api.put("searchProducts", ShopApi::search);
        api.put("searchCompareProducts", (call, answer) -> {
            call.fields.put("eplatform", "bj");
            search(call, answer);
        });
        api.put("searchClipboard", (call, answer) -> match(call, answer, call.required("content", "搜索内容")));
        api.put("search", (call, answer) -> match(call, answer, call.required("keyword", "搜索内容")));
        api.put("applyCompare", (call, answer) -> {
            call.server.state.compareRequests.add(call.required("keyword", "商品名称"));
            BackendServer.message(answer, "已提交比价申请");
        });
        api.put("getProductDetail", ShopApi::detail);
        api.put("getItemRecommendList", ShopApi::related);
        api.put("getShopProducts", ShopApi::shopProducts);
        api.put("getParityDetail", ShopApi::parity);
        api.put("getCompareAllList", ShopApi::compareAll);
        api.put("getCompareProductList", (call, answer) -> answer.put("productList",
                call.server.catalog.productsJson(call.baseUrl(), Catalog.page(call.server.catalog.groupHeads(), call, 10))));
        api.put("getShareH5", ShopApi::sharePage);
        api.put("getTaobaoToken", ShopApi::taobaoToken);
        api.put("getSellGoodsVideoList", ShopApi::videos);
        api.put("getSingleVideo", ShopApi::video);
    }

    /** The splash shows the best seller; a tap opens it. */
    private static void splash(Call call, Map<String, Object> answer) {
        Catalog catalog = call.server.catalog;
        Product top = catalog.query(new LinkedHashMap<>()).get(0);
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("img", catalog.image(call.baseUrl(), "splash" + top.id));
        ad.put("target_type", 1);
        ad.put("target_info", Catalog.route("/baice100/productdetail", "itemId", top.id));
        Map<String, Object> title = new LinkedHashMap<>();
        title.put("s", top.shortTitle);
        title.put("m", "券后¥" + Catalog.money(top.payPrice()));
        ad.put("title_info", title);
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(ad);
        answer.put("data", data);
    }

    /** The home pop-up: the new-user topic for those who never bought, else the best sellers. */
    private static void ad(Call call, Map<String, Object> answer) {
        User user = call.userOrNull();
        String topic = user == null || !call.server.state.hasOrders(user) ? "new" : "hot";
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", "ad-" + topic);
        data.put("pic", call.server.catalog.image(call.baseUrl(), "ad-" + topic));
        data.put("direct", Catalog.route("/baice100/ActivitiDetail", "topic", topic));
        answer.put("data", data);
        answer.put("img", call.server.catalog.image(call.baseUrl(), "float-" + topic));
    }

    /** urgence "M" below the minimum version, "Y" below the latest, "N" up to date. */
    private static void version(Call call, Map<String, Object> answer) {
        Catalog.VersionInfo v = call.server.catalog.version;
        String client = call.clientVersion == null ? "0" : call.clientVersion;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("urgence", older(client, v.minimum) ? "M" : older(client, v.latest) ? "Y" : "N");
        info.put("desc", "最新版本" + v.latest + "：" + v.desc);
        info.put("downloadUrl", call.baseUrl() + v.apk);
        info.put("url", call.baseUrl() + v.apk);
        answer.put("version", info);
    }

    static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Searched words, most searched first, then the catalogue's hot words. */
    private static List<String> hotWords(State state) {
        Set<String> words = new LinkedHashSet<>();
        state.searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(6).forEach(e -> words.add(e.getKey()));
        words.addAll(state.catalog.hotWords);
        return new ArrayList<>(words).subList(0, Math.min(10, words.size()));
    }

    /** The tabs, the search hints, and the modules of one category ("" the home tab). */
    private static void homeCategories(Call call, Map<String, Object> answer) {
        Catalog catalog = call.server.catalog;
        String categoryId = call.field("categoryId");
        String base = call.baseUrl();
        List<Map<String, Object>> modules = new ArrayList<>();
        List<Map<String, Object>> tabs = new ArrayList<>();
        tabs.add(item("", "精选", null, null));
        for (Catalog.Named c : catalog.categories) {
            tabs.add(item(c.id, c.name, null, null));
        }
        modules.add(module("category", "", tabs));
        List<Map<String, Object>> hints = new ArrayList<>();
        for (String word : hotWords(call.server.state)) {
            Map<String, Object> hint = item(word, word, null, null);
            hint.put("kw", word);
            hints.add(hint);
        }
        modules.add(module("search", "", hints));
        if (categoryId.isEmpty()) {
            List<Map<String, Object>> banners = new ArrayList<>();
            List<Map<String, Object>> entries = new ArrayList<>();
            List<Map<String, Object>> tiny = new ArrayList<>();
            List<Map<String, Object>> blocks = new ArrayList<>();
            for (Catalog.Named t : catalog.topics) {
                banners.add(item(t.id, t.title, catalog.image(base, "banner-" + t.id), Catalog.route("/baice100/ActivitiDetail", "topic", t.id)));
                entries.add(item(t.id, t.title, catalog.image(base, "icon-" + t.id), Catalog.route("/baice100/ActivitiDetail", "topic", t.id)));
                tiny.add(item(t.id, t.title, catalog.image(base, "tiny-" + t.id), Catalog.route("/baice100/ActivitiDetail", "topic", t.id)));
                blocks.add(item(t.id, t.title, catalog.image(base, "block-" + t.id), Catalog.route("/baice100/ActivitiDetail", "topic", t.id)));
            }
            entries.add(item("limit", "限时抢购", catalog.image(base, "icon-limit"), Catalog.route("/baice100/limitTimeBuy")));
            entries.add(item("compare", "全网比价", catalog.image(base, "icon-compare"), Catalog.route("/baice100/compareAll")));
            entries.add(item("video", "好物视频", catalog.image(base, "icon-video"), Catalog.route("/baice100/videoList")));
            entries.add(item("compareNew", "比价中心", catalog.image(base, "icon-compareNew"), Catalog.route("/baice100/compareAllNew")));
            entries.add(item("cheap", "特价专区", catalog.image(base, "icon-cheap"), Catalog.route("/baice100/lowPrice", "topic", "low")));
            // the most liked video, and the best-selling JD item's shop page
            Catalog.Video video = java.util.Collections.max(catalog.videos, Comparator.comparingInt((Catalog.Video v) -> v.likes));
            blocks.add(item(video.id, video.title, catalog.image(base, "block-" + video.id), Catalog.route("/baice100/singleVideo", "videoId", video.id)));
            Product jd = catalog.query(Map.of("eplatform", "3")).get(0);
            blocks.add(item("jd", "京东自营", catalog.image(base, "block-jd"), Catalog.route("/baice100/browser", "url", catalog.outUrl(base, jd), "eplatForm", jd.platform)));
            // an app's banner (type 10), dropped where that app is installed
            Map<String, Object> app = item("app-jd", "京东APP新人礼", catalog.image(base, "banner-app-jd"), Catalog.route("/baice100/productdetail", "itemId", jd.id));
            app.put("type", 10);
            app.put("package_name", "com.jingdong.app.mall");
            banners.add(app);
            // the zero-price offer (type 22) to a signed-in user: the zero-buy item's trade page, whose rebate (to the account) pays it back
            User user = call.userOrNull();
            if (user != null && !user.guest) {
                Product zero = catalog.query(Map.of("topic", "zero")).get(0);
                Map<String, Object> offer = item("zero", "0元购", catalog.image(base, "tiny-zero"), Catalog.route("/alibc/AlibcCustomWebView",
                        "couponUrl", catalog.outUrl(base, zero) + "?coupon=" + Catalog.money(zero.coupon), "title", "0元购", "rebate", Catalog.money(zero.rebate), "itemId", zero.id));
                offer.put("type", 22);
                tiny.add(offer);
            }
            modules.add(module("bigBanner", "", banners));
            modules.add(module("jingang", "", entries));
            Map<String, Object> limit = module("limitSale", "限时抢购", null);
            limit.put("param", api("api/getHomeItemData?module=limitSale"));
            limit.put("url", Catalog.route("/baice100/limitTimeBuy"));
            modules.add(limit);
            modules.add(module("tinyBanner", "", tiny));
            modules.add(module("tweet", "", tweets(call)));
            Map<String, Object> saleTop = module("saleTop", "热销榜", null);
            saleTop.put("param", api("api/getHomeItemData?module=saleTop"));
            saleTop.put("url", Catalog.route("/baice100/hotSale"));
            modules.add(saleTop);
            modules.add(module("blockTopic", "", blocks));
            if (double11(call.server.state)) {
                Map<String, Object> act = module("doubleAct", "", null);
                act.put("datas", double11Data(call, blocks));
                modules.add(act);
            }
        } else {
            catalog.category(categoryId);
        }
        Map<String, Object> feed = module("suggestion", "猜你喜欢", null);
        feed.put("param", api(categoryId.isEmpty() ? "api/getProductList" : "api/getProductList?categoryId=" + categoryId));
        modules.add(feed);
        answer.put("list", modules);
    }

    /** The best sellers, each with how many are looking at it. */
    private static List<Map<String, Object>> tweets(Call call) {
        Catalog catalog = call.server.catalog;
        List<Map<String, Object>> tweets = new ArrayList<>();
        for (Product p : bestSellers(catalog, 4)) {
            Map<String, Object> m = item(p.id, p.shortTitle, catalog.image(call.baseUrl(), "p" + p.id), Catalog.route("/baice100/productdetail", "itemId", p.id));
            m.put("pv", String.valueOf(p.sales / 100));
            m.put("head_img", catalog.image(call.baseUrl(), "head-" + p.shop));
            tweets.add(m);
        }
        return tweets;
    }

    private static List<Product> bestSellers(Catalog catalog, int count) {
        List<Product> all = new ArrayList<>(catalog.products);
        all.sort(Comparator.comparingInt((Product p) -> p.sales).reversed());
        return all.subList(0, Math.min(count, all.size()));
    }

    /** The Double-11 campaign runs from November 1 to 11. */
    static boolean double11(State state) {
        java.time.LocalDateTime now = state.localNow();
        return now.getMonthValue() == 11 && now.getDayOfMonth() <= 11;
    }

    /**
     * The Double-11 block: its head picture, the coupons of the running flash-sale slot (status 3
     * once the user holds one of that kind, else 2, open to claim) and the topics under them.
     */
    private static Map<String, Object> double11Data(Call call, List<Map<String, Object>> blocks) {
        State state = call.server.state;
        User user = call.userOrNull();
        String hour = String.valueOf(DealApi.runningSlot(state).start.getHour());
        List<Map<String, Object>> coupons = new ArrayList<>();
        for (Catalog.CouponKind kind : state.catalog.couponKinds) {
            if (kind.welcome) {
                continue;
            }
            boolean held = false;
            for (State.Coupon c : user == null ? new ArrayList<State.Coupon>() : state.couponsOf(user)) {
                held |= c.kind == kind && "0".equals(c.status(state.now()));
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("coupon_id", kind.id);
            c.put("time", hour);
            c.put("unit", kind.cash > 0 ? "¥" : "×");
            c.put("amount", kind.cash > 0 ? Catalog.money(kind.cash) : String.valueOf(kind.num));
            c.put("img", state.catalog.image(call.baseUrl(), "coupon-" + kind.id));
            c.put("status", held ? 3 : 2);
            coupons.add(c);
        }
        Map<String, Object> mb = new LinkedHashMap<>();
        mb.put("t", "双11实惠券 " + hour + "点场");
        mb.put("list", coupons);
        Map<String, Object> img = new LinkedHashMap<>();
        img.put("img", state.catalog.image(call.baseUrl(), "double11-head"));
        img.put("url", Catalog.route("/baice100/limitTimeBuy"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("img", img);
        data.put("mb", mb);
        data.put("lb", blocks);
        data.put("sColor", "#7301A8");
        data.put("cColor", "#7301A8");
        data.put("eColor", "#FF0260");
        return data;
    }

    /** Module rows served apart from the module list (param.api). */
    private static void homeItemData(Call call, Map<String, Object> answer) {
        if ("saleTop".equals(call.field("module"))) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Product p : bestSellers(call.server.catalog, 3)) {
                Map<String, Object> m = item(p.id, p.shortTitle, null, Catalog.route("/baice100/productdetail", "itemId", p.id));
                m.put("goods_info", call.server.catalog.productJson(call.baseUrl(), p));
                items.add(m);
            }
            answer.put("items", items);
            answer.put("url", Catalog.route("/baice100/hotSale"));
            return;
        }
        if (!"limitSale".equals(call.field("module"))) {
            throw new ApiError(NOT_FOUND, "模块不存在");
        }
        State state = call.server.state;
        List<Map<String, Object>> items = new ArrayList<>();
        for (DealApi.Slot slot : DealApi.slots(state)) {
            int phase = slot.phase(state.localNow());
            if (phase < 0) {
                continue;
            }
            Map<String, Object> m = item(slot.lid, slot.title(state.localNow()), null, Catalog.route("/baice100/limitTimeBuy"));
            java.time.LocalDateTime until = phase == 1 ? slot.end : slot.start;
            m.put("lt", java.time.Duration.between(state.localNow(), until).getSeconds());
            m.put("goods_list", DealApi.slotProducts(call, slot));
            items.add(m);
        }
        answer.put("items", items);
        answer.put("url", Catalog.route("/baice100/limitTimeBuy"));
    }

    private static Map<String, Object> module(String type, String title, List<Map<String, Object>> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("title", title);
        m.put("has_data", data == null ? 0 : 1);
        m.put("data", data == null ? new ArrayList<>() : data);
        return m;
    }

    private static Map<String, Object> api(String path) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("api", path);
        return m;
    }

    private static Map<String, Object> item(String id, String name, String img, Map<String, Object> url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("title", name);
        if (img != null) {
            m.put("img", img);
        }
        if (url != null) {
            m.put("url", url);
        }
        return m;
    }

    /** A feed or topic list: keyword, categoryId, topic; hot words go in at kwIndex on page 1. */
    private static void productList(Call call, Map<String, Object> answer) {
        Catalog catalog = call.server.catalog;
        String topic = call.field("topic");
        if (!topic.isEmpty()) {
            Catalog.Named t = catalog.topic(topic);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("topic_id", t.id);
            info.put("title", t.title);
            info.put("status", t.ended ? "2" : "1");
            info.put("img_logo", catalog.image(call.baseUrl(), "topic-" + t.id));
            info.put("back_img", catalog.image(call.baseUrl(), "topic-back-" + t.id));
            answer.put("info", info);
        }
        List<Product> page = Catalog.page(catalog.query(call.fields), call, 20);
        answer.put("productList", catalog.productsJson(call.baseUrl(), page));
        User user = call.userOrNull();
        answer.put("isNew", user == null || !call.server.state.hasOrders(user) ? 1 : 0);
        if (call.intField("pageIndex", 1) == 1 && page.size() > 6) {
            answer.put("words", hotWords(call.server.state));
            answer.put("kwIndex", 6);
            if (topic.isEmpty() && call.field("categoryId").isEmpty()) {
                // the featured feed's ad card
                Map<String, Object> ad = item("ad1", "9.9元包邮专区", catalog.image(call.baseUrl(), "topic-low"), Catalog.route("/baice100/lowPrice", "topic", "low"));
                ad.put("idx", 12);
                ad.put("cid", "ad1");
                ad.put("content", "每天十点上新");
                answer.put("adIndex", List.of(ad));
            }
        }
    }

    private static void lowPriceList(Call call, Map<String, Object> answer) {
        Catalog catalog = call.server.catalog;
        String topicId = call.field("topic").isEmpty() ? "low" : call.field("topic");
        Catalog.Named topic = catalog.topic(topicId);
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("img", catalog.image(call.baseUrl(), "topic-" + topic.id));
        head.put("title", topic.title);
        answer.put("headInfo", head);
        List<Map<String, Object>> banner = new ArrayList<>();
        for (Catalog.Named other : catalog.topics) {
            if (!other.id.equals(topicId)) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("img", catalog.image(call.baseUrl(), "banner-" + other.id));
                b.put("url", Catalog.route("/baice100/ActivitiDetail", "topic", other.id));
                banner.add(b);
            }
        }
        answer.put("banner", banner);
        Map<String, String> filter = new LinkedHashMap<>(call.fields);
        filter.put("topic", topicId);
        filter.put("sortType", "price");
        answer.put("productList", catalog.productsJson(call.baseUrl(), Catalog.page(catalog.query(filter), call, 20)));
    }

    /** Best sellers of one platform ("0" or "" all), ranked. */
    private static void quickSellList(Call call, Map<String, Object> answer) {
        Catalog catalog = call.server.catalog;
        List<Map<String, Object>> platforms = new ArrayList<>();
        for (int i = 0; i < Catalog.PLATFORM_NAMES.length; i++) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("platform", String.valueOf(i));
            p.put("name", i == 0 ? "全部" : Catalog.PLATFORM_NAMES[i]);
            platforms.add(p);
        }
        answer.put("platformList", platforms);
        Map<String, String> filter = new LinkedHashMap<>(call.fields);
        String platform = call.field("platform");
        filter.put("eplatform", "0".equals(platform) ? "" : platform);
        filter.put("sortType", "volumn");
        List<Product> ranked = catalog.query(filter);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            Product p = ranked.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            Map<String, Object> goods = catalog.productJson(call.baseUrl(), p);
            m.put("rank", String.valueOf(i + 1));
            m.put("goods_info", goods);
            for (String key : new String[]{"img", "zk_price", "coupon_price", "need_price", "return_cash", "volumn30", "tag_id", "eplatform"}) {
                m.put(key, goods.get(key));
            }
            list.add(m);
        }
        answer.put("productList", Catalog.page(list, call, 20));
    }

    /** The search tabs (one per platform, and the comparable items) with their sort and filter fields. */
    private static void tabList(Call call, Map<String, Object> answer) {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (int i = 0; i <= Catalog.PLATFORM_NAMES.length; i++) {
            Map<String, Object> tab = new LinkedHashMap<>();
            boolean compare = i == Catalog.PLATFORM_NAMES.length;
            tab.put("name", i == 0 ? "全部" : compare ? "比价" : Catalog.PLATFORM_NAMES[i]);
            tab.put("plh", compare ? "搜索比价商品" : "搜索商品名称或粘贴标题");
            tab.put("p", "eplatform");
            tab.put("v", i == 0 ? "" : compare ? "bj" : String.valueOf(i));
            tab.put("ifChoosed", i == 0);
            List<Map<String, Object>> params = new ArrayList<>();
            params.add(param(1, "综合", "sortType", "smart"));
            params.add(param(1, "销量", "sortType", "volumn"));
            params.add(param(2, "价格", "sortType", "price"));
            tab.put("param", params);
            List<Map<String, Object>> filter = new ArrayList<>();
            filter.add(param(3, "仅看有券", "hasCoupon", "1"));
            if (i == 0) {
                Map<String, Object> platforms = param(4, "平台", "filterPlatform", "");
                List<Map<String, Object>> values = new ArrayList<>();
                for (int k = 1; k < Catalog.PLATFORM_NAMES.length; k++) {
                    if (k == 2) {
                        continue; // "tb" covers Tmall, as the coupon cell sends it
                    }
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("t", Catalog.PLATFORM_NAMES[k]);
                    v.put("v", Catalog.PLATFORM_CODES[k]);
                    values.add(v);
                }
                platforms.put("vlist", values);
                filter.add(platforms);
            }
            tab.put("filter", filter);
            tabs.add(tab);
        }
        answer.put("list", tabs);
    }

    private static Map<String, Object> param(int type, String label, String key, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("t", label);
        m.put("p", key);
        m.put("v", value);
        m.put("value", "sortType".equals(key) ? "smart" : "");
        return m;
    }

    private static void suggestions(Call call, Map<String, Object> answer) {
        String keyword = call.field("keyword").toLowerCase(java.util.Locale.ROOT);
        Set<String> found = new LinkedHashSet<>();
        if (!keyword.isEmpty()) {
            List<String> candidates = new ArrayList<>(hotWords(call.server.state));
            for (Catalog.Named c : call.server.catalog.categories) {
                candidates.add(c.name);
            }
            for (Product p : call.server.catalog.query(new LinkedHashMap<>())) {
                candidates.add(p.shortTitle);
            }
            for (String c : candidates) {
                if (c.toLowerCase(java.util.Locale.ROOT).contains(keyword) && found.size() < 10) {
                    found.add(c);
                }
            }
        }
        answer.put("suggestions", new ArrayList<>(found));
    }

    private static void search(Call call, Map<String, Object> answer) {
        String keyword = call.field("keyword");
        if (!keyword.isEmpty() && call.intField("pageIndex", 1) == 1) {
            call.server.state.searches.merge(keyword, 1, Integer::sum);
        }
        Catalog catalog = call.server.catalog;
        answer.put("productList", catalog.productsJson(call.baseUrl(), Catalog.page(catalog.query(call.fields), call, 20)));
    }

    private static final Pattern ITEM_ID = Pattern.compile("(?:itemId|itemid|id)=(\\d+)");
    private static final Pattern SHARER = Pattern.compile("(?:u|shareUserId)=(\\d+)");

    /**
     * Finds the product a pasted text or a seen title names: a link with its id is method "1"
     * (that product); otherwise method "2", the products most like the text, most alike first.
     */
    private static void match(Call call, Map<String, Object> answer, String text) {
        Catalog catalog = call.server.catalog;
        answer.put("recRate", REC_RATE);
        Matcher id = ITEM_ID.matcher(text);
        if (id.find() && catalog.byId.containsKey(id.group(1))) {
            Map<String, Object> product = catalog.productJson(call.baseUrl(), catalog.byId.get(id.group(1)));
            product.put("similarity", 1f);
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(product);
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("itemId", id.group(1));
            Matcher sharer = SHARER.matcher(text);
            extra.put("shareUserId", sharer.find() ? sharer.group(1) : "");
            answer.put("method", "1");
            answer.put("productList", list);
            answer.put("extra", extra);
            return;
        }
        List<Product> alike = new ArrayList<>(catalog.products);
        alike.removeIf(p -> Catalog.similarity(text, p.title) == 0);
        alike.sort(Comparator.comparingDouble((Product p) -> Catalog.similarity(text, p.title)).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product p : alike.subList(0, Math.min(10, alike.size()))) {
            Map<String, Object> product = catalog.productJson(call.baseUrl(), p);
            product.put("similarity", Catalog.similarity(text, p.title));
            list.add(product);
        }
        answer.put("method", "2");
        answer.put("productList", list);
    }

    /** A product by itemId (the view goes into the user's history) or a compared item by bjId. */
    private static void detail(Call call, Map<String, Object> answer) {
        Catalog catalog = call.server.catalog;
        State state = call.server.state;
        Product p = call.field("itemId").isEmpty() ? catalog.group(call.required("bjId", "商品")).get(0)
                : catalog.product(call.field("itemId"));
        User user = call.userOrNull();
        if (user != null) {
            AccountApi.recordView(user, p.id);
        }
        Map<String, Object> item = catalog.productJson(call.baseUrl(), p);
        Catalog.Shop shop = catalog.shops.get(p.shop);
        item.put("shop_info", shopJson(call, shop));
        item.put("seller_id", shop.id);
        item.put("need_bj", p.bj == null ? "0" : "1");
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            images.add(catalog.image(call.baseUrl(), "p" + p.id + "-" + i));
        }
        item.put("masterImageList", images);
        item.put("detailImageList", images);
        item.put("posterImageList", images.subList(0, 1));
        List<String> period = new ArrayList<>();
        period.add(state.date(state.now(), "yyyy.MM.dd"));
        period.add(state.date(state.now() + 7 * 86_400_000L, "yyyy.MM.dd"));
        item.put("coupon_period", period);
        List<Map<String, Object>> tags = new ArrayList<>();
        List<Map<String, Object>> said = new ArrayList<>();
        if (p.comments != null) {
            int total = 0;
            for (Map.Entry<String, Object> tag : ((Map<String, Object>) p.comments.get("tags")).entrySet()) {
                int count = ((Number) tag.getValue()).intValue();
                tags.add(Map.of("tag", tag.getKey(), "count", String.valueOf(count)));
                total += count;
            }
            item.put("commentTotal", String.valueOf(total));
            for (Object comment : (List<?>) p.comments.get("said")) {
                List<?> c = (List<?>) comment;
                said.add(Map.of("name", c.get(0), "t1", c.get(1), "img", catalog.image(call.baseUrl(), "user-" + said.size())));
            }
        }
        item.put("commentTags", tags);
        if (p.topics.contains("zero") && user != null && DealApi.zeroBuyToday(state, user)) {
            item.put("is_zero_activity", "2");
        }
        answer.put("item", item);
        if (call.field("itemId").isEmpty()) {
            Map<String, Object> compareInfo = catalog.productJson(call.baseUrl(), p);
            compareInfo.put("source", Catalog.PLATFORM_NAMES[Integer.parseInt(p.platform)]);
            answer.put("compareInfo", compareInfo);
        }
        List<Map<String, Object>> compare = new ArrayList<>();
        if (p.bj != null) {
            for (Product other : catalog.group(p.bj)) {
                if (other != p) {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("eplatform", Integer.parseInt(other.platform));
                    c.put("platform", Integer.parseInt(other.platform));
                    c.put("itemId", other.id);
                    c.put("name", other.title);
                    c.put("shop", catalog.shops.get(other.shop).name);
                    c.put("is_reg", other == catalog.group(p.bj).get(0) ? 1 : 0);
                    c.put("price", Catalog.money(other.price));
                    c.put("pay_price", Catalog.money(other.payPrice()));
                    c.put("shop_title", catalog.shops.get(other.shop).name);
                    c.put("source", Catalog.PLATFORM_NAMES[Integer.parseInt(other.platform)]);
                    c.put("out_url", catalog.outUrl(call.baseUrl(), other));
                    compare.add(c);
                }
            }
        }
        answer.put("compare", compare);
        List<Map<String, Object>> coupons = new ArrayList<>();
        List<Map<String, Object>> buyers = new ArrayList<>();
        if (user != null) {
            for (State.Coupon coupon : state.couponsOf(user)) {
                if ("0".equals(coupon.status(state.now())) && State.applies(coupon, p)) {
                    coupons.add(DealApi.couponJson(state, coupon));
                }
            }
        }
        for (State.Order order : state.orders) {
            if (order.product == p && buyers.size() < 10) {
                User buyer = state.users.get(order.userId);
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("name", State.mask(buyer.nickname));
                b.put("img", buyer.headimg);
                b.put("t1", state.ago(order.created));
                b.put("money", Catalog.money(order.retcash));
                b.put("t2", "购买了此商品");
                buyers.add(0, b);
            }
        }
        answer.put("cashCoupon", coupons);
        answer.put("buyList", buyers);
        answer.put("commentDetail", said);
        // a new-user item (topic "new") while the user has never bought: login first (a notice), then a confirm
        boolean newUserItem = p.topics.contains("new") && (user == null || !state.hasOrders(user));
        answer.put("isNew", newUserItem ? 1 : 0);
        answer.put("notice_0", newUserItem && user != null && !user.guest ? "1" : "0");
    }

    /** Products of the same category as itemId, best sellers first. */
    private static void related(Call call, Map<String, Object> answer) {
        Catalog catalog = call.server.catalog;
        Product p = catalog.product(call.required("itemId", "商品"));
        Map<String, String> filter = new LinkedHashMap<>();
        filter.put("categoryId", p.cat);
        List<Product> list = catalog.query(filter);
        list.remove(p);
        answer.put("productList", catalog.productsJson(call.baseUrl(), Catalog.page(list, call, 20)));
    }

    private static void shopProducts(Call call, Map<String, Object> answer) {
        Catalog catalog = call.server.catalog;
        Catalog.Shop shop = catalog.shops.get(call.required("sellerId", "店铺"));
        if (shop == null) {
            throw new ApiError(NOT_FOUND, "店铺不存在");
        }
        answer.put("shopInfo", shopJson(call, shop));
        answer.put("productList", catalog.productsJson(call.baseUrl(), Catalog.page(catalog.query(call.fields), call, 20)));
    }

    private static Map<String, Object> shopJson(Call call, Catalog.Shop shop) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", shop.id);
        info.put("name", shop.name);
        info.put("title", shop.name);
        info.put("eplatform", shop.platform);
        info.put("icon", call.server.catalog.image(call.baseUrl(), "shop-" + shop.id));
        info.put("item_score", shop.item);
        info.put("service_score", shop.service);
        info.put("delivery_score", shop.delivery);
        return info;
    }

    /** One comparison group: the cheapest offer on top, the offers by platform. */
    private static void parity(Call call, Map<String, Object> answer) {
        Catalog catalog = call.server.catalog;
        List<Product> group = catalog.group(call.required("bjId", "比价商品"));
        answer.put("headerInfo", parityJson(call, group.get(0)));
        Map<String, List<Map<String, Object>>> byPlatform = new LinkedHashMap<>();
        for (Product p : group) {
            byPlatform.computeIfAbsent(p.platform, k -> new ArrayList<>()).add(parityJson(call, p));
        }
        answer.put("itemList", new ArrayList<>(byPlatform.values()));
    }

    private static Map<String, Object> parityJson(Call call, Product p) {
        Catalog catalog = call.server.catalog;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Long.parseLong(p.id));
        m.put("name", p.title);
        m.put("short_title", p.shortTitle);
        m.put("status", 1);
        m.put("eplatform", Integer.parseInt(p.platform));
        m.put("source", Catalog.PLATFORM_NAMES[Integer.parseInt(p.platform)]);
        m.put("zk_price", (float) p.price);
        m.put("pay_price", (float) p.payPrice());
        m.put("volumn1", String.valueOf(p.sales / 30));
        m.put("volumn30", String.valueOf(p.sales));
        m.put("shop_title", catalog.shops.get(p.shop).name);
        m.put("img", catalog.image(call.baseUrl(), "p" + p.id));
        m.put("invalid", 0);
        m.put("is_bj", 1);
        m.put("bj_id", Long.parseLong(p.bj));
        m.put("out_url", catalog.outUrl(call.baseUrl(), p));
        return m;
    }

    /** The comparison page: banners of the groups, the categories that have some, one category's groups (cid). */
    private static void compareAll(Call call, Map<String, Object> answer) {
        Catalog catalog = call.server.catalog;
        List<Product> heads = catalog.groupHeads();
        List<Map<String, Object>> banner = new ArrayList<>();
        Set<String> cats = new LinkedHashSet<>();
        for (Product head : heads) {
            banner.add(item(head.bj, head.shortTitle, catalog.image(call.baseUrl(), "banner-bj" + head.bj),
                    Catalog.route("/baice100/productdetail", "itemId", head.id)));
            cats.add(head.cat);
        }
        List<Map<String, Object>> categories = new ArrayList<>();
        for (String cid : cats) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("cid", cid);
            c.put("name", catalog.categoryName(cid));
            categories.add(c);
        }
        String cid = call.field("cid");
        heads.removeIf(p -> !cid.isEmpty() && !cid.equals(p.cat));
        answer.put("banner", banner);
        answer.put("categoryList", categories);
        answer.put("productList", catalog.productsJson(call.baseUrl(), Catalog.page(heads, call, 20)));
    }

    private static void sharePage(Call call, Map<String, Object> answer) {
        Catalog catalog = call.server.catalog;
        Product p = catalog.product(call.required("itemId", "商品"));
        User user = call.userOrNull();
        Map<String, Object> h5 = new LinkedHashMap<>();
        h5.put("url", call.baseUrl() + "h5/share.html?itemId=" + p.id + (user == null ? "" : "&u=" + user.id));
        h5.put("title", p.title);
        h5.put("desc", "券后价¥" + Catalog.money(p.payPrice()) + "，原价¥" + Catalog.money(p.price));
        h5.put("img", catalog.image(call.baseUrl(), "p" + p.id));
        answer.put("h5content", h5);
    }

    private static void taobaoToken(Call call, Map<String, Object> answer) {
        Product p = call.server.catalog.product(call.required("itemId", "商品"));
        if (!"1".equals(p.platform) && !"2".equals(p.platform)) {
            throw new ApiError(REFUSED, "只有淘宝和天猫商品有淘口令");
        }
        User user = call.userOrNull();
        String token = Long.toString(Math.abs((p.id + (user == null ? "" : user.id)).hashCode()), 36).toUpperCase(java.util.Locale.ROOT);
        answer.put("tokenContent", p.title + "\n【券后价】¥" + Catalog.money(p.payPrice()) + "\n复制这条信息￥" + token + "￥打开手机淘宝");
    }

    private static void videos(Call call, Map<String, Object> answer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Video v : call.server.catalog.videos) {
            list.add(videoJson(call, v));
        }
        answer.put("videoList", Catalog.page(list, call, 20));
    }

    private static void video(Call call, Map<String, Object> answer) {
        String id = call.required("videoId", "视频");
        for (Catalog.Video v : call.server.catalog.videos) {
            if (v.id.equals(id)) {
                answer.put("info", videoJson(call, v));
                return;
            }
        }
        throw new ApiError(NOT_FOUND, "视频不存在或已下架");
    }

    private static Map<String, Object> videoJson(Call call, Catalog.Video v) {
        Catalog catalog = call.server.catalog;
        Product p = catalog.product(v.product);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", v.id);
        m.put("goods_id", p.id);
        m.put("item_id", p.id);
        m.put("dy_video_url", call.baseUrl() + "video/" + v.id + ".mp4");
        m.put("dy_video_title", v.title);
        m.put("first_frame", catalog.image(call.baseUrl(), "video-" + v.id));
        m.put("dy_video_like_count", v.likes);
        m.put("dy_video_share_count", v.shares);
        Map<String, Object> goods = catalog.productJson(call.baseUrl(), p);
        goods.put("eplatform", Integer.parseInt(p.platform));
        goods.put("zk_price", p.price);
        goods.put("share_price", (int) Math.round(p.rebate / 2));
        goods.put("coupon_total", String.valueOf(goods.get("coupon_total")));
        goods.put("coupon_remain", String.valueOf(goods.get("coupon_remain")));
        goods.put("status", "1");
        m.put("goods_info", goods);
        return m;
    }
}

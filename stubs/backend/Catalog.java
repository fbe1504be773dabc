// Backend replacement (see BackendServer): the product catalogue it ships (catalog.json), and the
// queries on it: filter by keyword, platform, category, topic and filter fields, sort, page; and the
// JSON shapes of a product the app's beans read.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

final class Catalog {

    static final String[] PLATFORM_NAMES = {"", "淘宝", "天猫", "京东", "拼多多"};
    /** The short platform codes of the search filter ("tb,jd,pdd"), by platform number. */
    static final String[] PLATFORM_CODES = {"", "tb", "tm", "jd", "pdd"};

    static final class Product {
        String id;
        String title;
        String shortTitle;
        String platform;
        double price;
        double coupon;
        double rebate;
        String shop;
        String cat;
        int sales;
        String bj;
        List<String> topics = new ArrayList<>();
        int stock;
        /** 3: a list or the clipboard finder buys the item at once (ProductJumpHelper) instead of opening its detail. */
        int status;
        /** Shoppers' comments: tags (tag to count) and said ([name, text] pairs). */
        Map<String, Object> comments;

        double payPrice() {
            return Math.max(0, price - coupon);
        }
    }

    static final class Shop {
        String id;
        String name;
        String platform;
        double item;
        double service;
        double delivery;
    }

    static final class Named {
        String id;
        String name;
        String title;
        /** A topic whose campaign is over: its list answers status "2". */
        boolean ended;
    }

    static final class CouponKind {
        String id;
        String name;
        double cash;
        double num;
        String type;
        int days;
        String desc;
        String cat;
        boolean welcome;
    }

    static final class Video {
        String id;
        String product;
        String title;
        int likes;
        int shares;
    }

    static final class VersionInfo {
        String latest;
        String minimum;
        String desc;
        String apk;
    }

    /** The file as it is laid out (catalog.json). */
    private static final class Data {
        List<Named> categories;
        List<Shop> shops;
        List<Map<String, Object>> products;
        List<Named> topics;
        List<CouponKind> coupons;
        List<Video> videos;
        List<String> hotWords;
        List<Integer> limitHours;
        VersionInfo version;
    }

    final List<Product> products = new ArrayList<>();
    final Map<String, Product> byId = new LinkedHashMap<>();
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final List<Named> categories;
    final List<Named> topics;
    final List<CouponKind> couponKinds;
    final List<Video> videos;
    final List<String> hotWords;
    final List<Integer> limitHours;
    final VersionInfo version;

    private Catalog(Data data) {
        for (Map<String, Object> row : data.products) {
            Product p = new Product();
            p.id = (String) row.get("id");
            p.title = (String) row.get("title");
            p.shortTitle = (String) row.get("short");
            p.platform = (String) row.get("platform");
            p.price = ((Number) row.get("price")).doubleValue();
            p.coupon = ((Number) row.get("coupon")).doubleValue();
            p.rebate = ((Number) row.get("rebate")).doubleValue();
            p.shop = (String) row.get("shop");
            p.cat = (String) row.get("cat");
            p.sales = ((Number) row.get("sales")).intValue();
            p.bj = (String) row.get("bj");
            for (Object topic : (List<?>) row.get("topics")) {
                p.topics.add((String) topic);
            }
            p.stock = row.containsKey("stock") ? ((Number) row.get("stock")).intValue() : 0;
            p.status = row.containsKey("status") ? ((Number) row.get("status")).intValue() : 1;
            p.comments = (Map<String, Object>) row.get("comments");
            products.add(p);
            byId.put(p.id, p);
        }
        for (Shop shop : data.shops) {
            shops.put(shop.id, shop);
        }
        categories = data.categories;
        topics = data.topics;
        couponKinds = data.coupons;
        videos = data.videos;
        hotWords = data.hotWords;
        limitHours = data.limitHours;
        version = data.version;
    }

    static Catalog load() {
        try (InputStream in = Catalog.class.getResourceAsStream("catalog.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/catalog.json is not on the class path");
            }
            return new Catalog(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Product product(String id) {
        Product p = byId.get(id);
        if (p == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "商品不存在或已下架");
        }
        return p;
    }

    Named topic(String id) {
        for (Named topic : topics) {
            if (topic.id.equals(id)) {
                return topic;
            }
        }
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "专题不存在");
    }

    Named category(String id) {
        for (Named category : categories) {
            if (category.id.equals(id)) {
                return category;
            }
        }
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "分类不存在");
    }

    /** Every product of a comparison group, cheapest first. */
    List<Product> group(String bj) {
        List<Product> group = products.stream().filter(p -> bj.equals(p.bj))
                .sorted(Comparator.comparingDouble(Product::payPrice)).collect(Collectors.toList());
        if (group.isEmpty()) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "比价商品不存在");
        }
        return group;
    }

    /** The cheapest product of each comparison group. */
    List<Product> groupHeads() {
        Map<String, Product> heads = new LinkedHashMap<>();
        for (Product p : products) {
            if (p.bj != null) {
                Product head = heads.get(p.bj);
                if (head == null || p.payPrice() < head.payPrice()) {
                    heads.put(p.bj, p);
                }
            }
        }
        return new ArrayList<>(heads.values());
    }

    /**
     * Filters and sorts by the search and list fields: keyword (every word must occur in the
     * title, short title, shop or category), eplatform ("1".."4"; "zh" = all; "bj" = comparable
     * items only), categoryId, topic, sellerId, hasCoupon "1", filterPlatform ("tb,jd,...", "tb"
     * with Tmall), sortType (smart, volumn, price, priceDesc, discount = most rebate; smart = most sold first).
     */
    List<Product> query(Map<String, String> f) {
        String keyword = value(f, "keyword").toLowerCase(Locale.ROOT);
        String platform = "zh".equals(value(f, "eplatform")) ? "" : value(f, "eplatform");
        String category = value(f, "categoryId");
        String topic = value(f, "topic");
        String seller = value(f, "sellerId");
        List<String> platforms = new ArrayList<>();
        for (String code : value(f, "filterPlatform").split(",")) {
            int i = Arrays.asList(PLATFORM_CODES).indexOf(code.trim());
            if (i > 0) {
                platforms.add(String.valueOf(i));
            }
            if (i == 1) {
                platforms.add("2");
            }
        }
        List<Product> found = new ArrayList<>();
        for (Product p : products) {
            boolean otherPlatform = "bj".equals(platform) ? p.bj == null : !platform.isEmpty() && !platform.equals(p.platform);
            if (otherPlatform
                    || !category.isEmpty() && !category.equals(p.cat)
                    || !topic.isEmpty() && !p.topics.contains(topic)
                    || !seller.isEmpty() && !seller.equals(p.shop)
                    || "1".equals(value(f, "hasCoupon")) && p.coupon <= 0
                    || !platforms.isEmpty() && !platforms.contains(p.platform)
                    || !matches(p, keyword)) {
                continue;
            }
            found.add(p);
        }
        Comparator<Product> order;
        switch (value(f, "sortType")) {
            case "price":
                order = Comparator.comparingDouble(Product::payPrice);
                break;
            case "priceDesc":
                order = Comparator.comparingDouble(Product::payPrice).reversed();
                break;
            case "discount":
                order = Comparator.comparingDouble((Product p) -> p.rebate).reversed();
                break;
            default:
                order = Comparator.comparingInt((Product p) -> p.sales).reversed();
        }
        found.sort(order);
        return found;
    }

    private boolean matches(Product p, String keyword) {
        if (keyword.isEmpty()) {
            return true;
        }
        Shop shop = shops.get(p.shop);
        String text = (p.title + " " + p.shortTitle + " " + (shop == null ? "" : shop.name) + " "
                + categoryName(p.cat)).toLowerCase(Locale.ROOT);
        for (String word : keyword.split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    String categoryName(String id) {
        for (Named category : categories) {
            if (category.id.equals(id)) {
                return category.name;
            }
        }
        return "";
    }

    /** One page (pageIndex from 1) of a list; past the end an empty list. */
    static <T> List<T> page(List<T> all, BackendServer.Call call, int defaultSize) {
        int size = Math.max(1, call.intField("pageSize", defaultSize));
        int index = Math.max(1, call.intField("pageIndex", 1));
        int from = (index - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String value(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    String image(String base, String name) {
        return base + "img/" + name + ".png";
    }

    String outUrl(String base, Product p) {
        String code = PLATFORM_CODES[Integer.parseInt(p.platform)];
        // Pinduoduo's promotion pages are duo_coupon_landing pages, which its app opens by its scheme
        return base + "go/" + code + "/" + ("pdd".equals(code) ? "duo_coupon_landing/" : "") + p.id;
    }

    /** A product as ProductListBean.ProductBean reads it. */
    Map<String, Object> productJson(String base, Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        Shop shop = shops.get(p.shop);
        m.put("id", p.id);
        m.put("item_iid", p.id);
        m.put("name", p.title);
        m.put("title", p.title);
        m.put("long_title", p.title);
        m.put("short_title", p.shortTitle);
        m.put("img", image(base, "p" + p.id));
        m.put("zk_price", money(p.price));
        m.put("coupon_price", money(p.coupon));
        // two decimals always: the lists cut the price at its "." (CommonUtil.formatPrice)
        m.put("pay_price", BigDecimal.valueOf(p.payPrice()).setScale(2, RoundingMode.HALF_UP).toPlainString());
        m.put("need_price", money(Math.max(0, p.payPrice() - p.rebate)));
        m.put("return_cash", money(p.rebate));
        m.put("share_price", money(p.rebate / 2));
        m.put("volumn1", String.valueOf(p.sales / 30));
        m.put("volumn30", String.valueOf(p.sales));
        m.put("eplatform", p.platform);
        m.put("shop_title", shop == null ? "" : shop.name);
        m.put("coupon_total", p.coupon > 0 ? 10000 : 0);
        m.put("coupon_remain", p.coupon > 0 ? Math.max(0, 10000 - p.sales / 10) : 0);
        m.put("tag_id", p.cat);
        m.put("out_url", outUrl(base, p));
        m.put("is_zero_activity", p.topics.contains("zero") ? "1" : "");
        m.put("invalid", 0);
        m.put("status", p.status);
        if (p.bj != null) {
            List<Product> group = group(p.bj);
            m.put("is_bj", "1");
            m.put("bj_id", p.bj);
            m.put("bj_pl", String.valueOf(group.size()));
            m.put("bj_m", money(group.get(group.size() - 1).payPrice() - group.get(0).payPrice()));
        } else {
            m.put("is_bj", "0");
        }
        return m;
    }

    List<Map<String, Object>> productsJson(String base, List<Product> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Product p : list) {
            out.add(productJson(base, p));
        }
        return out;
    }

    /** A jump target (AdBean.DataBean.DirectBean) to an app route with its extras (URL-encoded, as DirectJumper decodes them). */
    static Map<String, Object> route(String path, String... params) {
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("type", "native");
        target.put("url", path);
        Map<String, Object> param = new LinkedHashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            param.put(params[i], java.net.URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        target.put("param", param);
        return target;
    }

    /** The similarity (0..1) of two texts: the share of character pairs they have in common. */
    static float similarity(String a, String b) {
        List<String> pa = pairs(a);
        List<String> pb = pairs(b);
        if (pa.isEmpty() || pb.isEmpty()) {
            return 0;
        }
        int common = 0;
        List<String> rest = new ArrayList<>(pb);
        for (String pair : pa) {
            if (rest.remove(pair)) {
                common++;
            }
        }
        return 2f * common / (pa.size() + pb.size());
    }

    private static List<String> pairs(String s) {
        String t = s.toLowerCase(Locale.ROOT).replaceAll("\\s+", "");
        List<String> out = new ArrayList<>();
        for (int i = 0; i + 1 < t.length(); i++) {
            out.add(t.substring(i, i + 2));
        }
        return out;
    }
}

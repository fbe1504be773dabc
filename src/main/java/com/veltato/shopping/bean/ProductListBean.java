/*
 * Holds a product-list response as plain mutable fields. The outer ProductListBean carries req_id,
 * exp_ids, flags, ad and keyword index data, a message header, an optional Summary and shop info,
 * and each product row is a ProductBean in productList. The only logic beyond accessors is
 * ProductBean's equals and hashCode, which make two rows equal exactly when their id strings
 * match, so collections of rows deduplicate and look up by id alone. Setters store references as
 * given, so lists and nested beans are shared with whoever passed them in.
 */
package com.veltato.shopping.bean;

import java.io.Serializable;
import java.util.List;

public class ProductListBean {
    private String req_id;
    private String exp_ids;
    /**
     * isNew and kwIndex are ints that read 0 until set, so an explicit 0 cannot be told apart from
     * a value that was never supplied.
     */
    private int isNew;
    private FlexibilityListBean.FlexiInfoBean info;
    /**
     * adIndex and words are held by reference and stay null until set. Later changes to the
     * caller's list show up through the getters.
     */
    private List<FlexibilityItem> adIndex;
    private int kwIndex;
    private List<String> words;
    private List<ProductBean> productList;
    private MessageHeader messageHeader;
    private Summary summary;
    private ProductDetail.DataBean.ShopInfoBean shopInfo;
    public String getReq_id() {
        return req_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public String getExp_ids() {
        return exp_ids;
    }

    public void setExp_ids(String exp_ids) {
        this.exp_ids = exp_ids;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public FlexibilityListBean.FlexiInfoBean getInfo() {
        return info;
    }

    public void setInfo(FlexibilityListBean.FlexiInfoBean info) {
        this.info = info;
    }

    public List<FlexibilityItem> getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(List<FlexibilityItem> adIndex) {
        this.adIndex = adIndex;
    }

    public int getKwIndex() {
        return kwIndex;
    }

    public void setKwIndex(int kwIndex) {
        this.kwIndex = kwIndex;
    }

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    public ProductListBean.Summary getSummary() {
        return summary;
    }

    public void setSummary(ProductListBean.Summary summary) {
        this.summary = summary;
    }

    public ProductDetail.DataBean.ShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ProductDetail.DataBean.ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }
    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    /**
     * The parameter is named message_header but fills the camel-case messageHeader field. It is
     * stored as given, with no null check.
     */
    public void setMessageHeader(MessageHeader message_header) {
        this.messageHeader = message_header;
    }

    public List<ProductBean> getProductList() {
        return productList;
    }

    /**
     * Keeps the caller's list itself, not a copy. Adding or removing ProductBean rows through
     * either reference changes what getProductList returns.
     */
    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }

    /**
     * Static nested and Serializable, so a row can be created and serialized without any
     * ProductListBean, which itself does not implement Serializable. Apart from the coupon_period
     * list, every field is a String or a primitive.
     */
    public static class ProductBean implements Serializable {

        private String is_bj;

        private String bj_id;

        private String bj_pl;

        private String bj_m;

        private String tag_imgurl;

        private String is_zero_activity;
        private String id;

        private String name;

        private String img;

        /**
         * Prices such as coupon_price, zk_price and pay_price are Strings, so arithmetic needs
         * parsing first. Compared as text, "10" sorts before "9".
         */
        private String coupon_price;

        private String zk_price;

        private String pay_price;

        private String volumn1;

        private String volumn30;
        private String eplatform;
        /**
         * coupon_remain and coupon_total are ints that read 0 until set.
         */
        private int coupon_remain;
        private int coupon_total;

        private String rs_id;
        private String dot_id;

        private String exp_ids;

        private String out_url;

        private String tag_id;

        /**
         * similarity reads 0.0f until set.
         */
        private float similarity;
        private String short_title;
        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getOut_url() {
            return out_url;
        }

        public void setOut_url(String out_url) {
            this.out_url = out_url;
        }

        public String getRs_id() {
            return rs_id;
        }

        public void setRs_id(String rs_id) {
            this.rs_id = rs_id;
        }

        public String getDot_id() {
            return dot_id;
        }

        public void setDot_id(String dot_id) {
            this.dot_id = dot_id;
        }

        public String getExp_ids() {
            return exp_ids;
        }

        public void setExp_ids(String exp_ids) {
            this.exp_ids = exp_ids;
        }

        public String getShort_title() {
            return short_title;
        }

        public void setShort_title(String short_title) {
            this.short_title = short_title;
        }

        public float getSimilarity() {
            return similarity;
        }

        public void setSimilarity(float similarity) {
            this.similarity = similarity;
        }

        public String getIs_bj() {
            return is_bj;
        }

        public void setIs_bj(String is_bj) {
            this.is_bj = is_bj;
        }

        public String getBj_id() {
            return bj_id;
        }

        public void setBj_id(String bj_id) {
            this.bj_id = bj_id;
        }

        public String getBj_pl() {
            return bj_pl;
        }

        public void setBj_pl(String bj_pl) {
            this.bj_pl = bj_pl;
        }

        public String getBj_m() {
            return bj_m;
        }

        public void setBj_m(String bj_m) {
            this.bj_m = bj_m;
        }

        /**
         * The accessor pair is named tag_img while the field is tag_imgurl. Property names taken
         * from these methods and from the field therefore differ.
         */
        public String getTag_img() {
            return tag_imgurl;
        }

        public void setTag_img(String tag_imgurl) {
            this.tag_imgurl = tag_imgurl;
        }

        public String getIs_zero_activity() {
            return is_zero_activity;
        }

        public void setIs_zero_activity(String is_zero_activity) {
            this.is_zero_activity = is_zero_activity;
        }

        private int recommend;

        private int invalid;

        private String h5url;

        private String url;

        private String title;
        private String long_title;

        private String item_iid;

        /**
         * Like the outer lists, coupon_period is stored by reference and is null until
         * setCoupon_period is called.
         */
        private List<String> coupon_period;

        public List<String> getCoupon_period() {
            return coupon_period;
        }

        public void setCoupon_period(List<String> coupon_period) {
            this.coupon_period = coupon_period;
        }

        private boolean isFromTaoBaoCar = false;

        public boolean isFromTaoBaoCar() {
            return isFromTaoBaoCar;
        }

        public void setFromTaoBaoCar(boolean fromTaoBaoCar) {
            isFromTaoBaoCar = fromTaoBaoCar;
        }

        private String share_price;

        public String getShare_price() {
            return share_price;
        }

        public void setShare_price(String share_price) {
            this.share_price = share_price;
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        /**
         * discount is a double while the price fields are Strings, so combining them needs a
         * conversion by the caller.
         */
        private double discount;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getLong_title() {
            return long_title;
        }

        public void setLong_title(String long_title) {
            this.long_title = long_title;
        }

        public String getItem_iid() {
            return item_iid;
        }

        public void setItem_iid(String item_iid) {
            this.item_iid = item_iid;
        }

        public int getInvalid() {
            return invalid;
        }

        public void setInvalid(int invalid) {
            this.invalid = invalid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * image is a separate field from img. getImage/setImage and getImg/setImg read and write
         * different values.
         */
        private String image;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getH5url() {
            return h5url;
        }

        public void setH5url(String h5url) {
            this.h5url = h5url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public String getZk_price() {
            return zk_price;
        }

        public void setZk_price(String zk_price) {
            this.zk_price = zk_price;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getVolumn1() {
            return volumn1;
        }

        public void setVolumn1(String volumn1) {
            this.volumn1 = volumn1;
        }

        public String getVolumn30() {
            return volumn30;
        }

        public void setVolumn30(String volumn30) {
            this.volumn30 = volumn30;
        }

        public String getEplatform() {
            return eplatform;
        }

        public void setEplatform(String eplatform) {
            this.eplatform = eplatform;
        }

        public int getCoupon_remain() {
            return coupon_remain;
        }

        public void setCoupon_remain(int coupon_remain) {
            this.coupon_remain = coupon_remain;
        }

        public int getCoupon_total() {
            return coupon_total;
        }

        public void setCoupon_total(int coupon_total) {
            this.coupon_total = coupon_total;
        }

        /**
         * Defaults to the text "0", so a row built without setReturn_cash reports "0" rather than
         * null. Passing null to the setter still stores null.
         */
        private String return_cash = "0";

        public String getReturn_cash() {
            return return_cash;
        }

        public void setReturn_cash(String return_cash) {
            this.return_cash = return_cash;
        }

        private String need_price;

        public String getNeed_price() {
            return need_price;
        }

        public void setNeed_price(String need_price) {
            this.need_price = need_price;
        }

        private String shop_title;

        public String getShop_title() {
            return shop_title;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        /**
         * Equality rests on id alone. Every other field, prices included, is ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            // instanceof is false for null and true for subclasses, so equals(null) returns false
            // without a separate check.
            if (!(o instanceof ProductBean)) {
                return false;
            }

            ProductBean p = (ProductBean) o;
            // Null-safe id comparison. Rows with ids "A" and "A" are equal even if every price
            // differs, two null ids are equal, and "A" against null is unequal. List.contains and
            // List.remove(Object) therefore match the first row with the same id.
            return this.getId() == null ? p.getId() == null : this.getId().equals(p.getId());
        }

        @Override
        public int hashCode() {
            // Hashes only id, which keeps it consistent with equals. Every null-id row hashes to
            // 0, so a HashSet keeps one row per id, null included. Changing id while a row sits in
            // a hash-based collection leaves it filed under the old hash.
            return this.id == null ? 0 : this.id.hashCode();
        }
    }

    /**
     * An inner class, not static. Creating one needs an enclosing ProductListBean, as in list.new
     * Summary(), and each instance keeps a reference to that outer object.
     */
    public class Summary {
        private int count;
        /**
         * The totals are Strings like the row prices, and count reads 0 until set. Nothing here
         * derives them from productList, so they can differ from the rows' own values.
         */
        private String coupon_price_total;
        private String return_cash_total;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCoupon_price_total() {
            return coupon_price_total;
        }

        public void setCoupon_price_total(String coupon_price_total) {
            this.coupon_price_total = coupon_price_total;
        }

        public String getReturn_cash_total() {
            return return_cash_total;
        }

        public void setReturn_cash_total(String return_cash_total) {
            this.return_cash_total = return_cash_total;
        }
    }
}

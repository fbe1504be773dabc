/*
 * Holds product detail data as a tree of plain mutable beans with no logic of their own: the outer
 * object carries int and long scalars plus references to a main item bean, one comparison record,
 * and lists of comparison, purchase, coupon and comment entries, each typed by a static nested
 * class. Every accessor reads or replaces its field directly, so lists and nested beans are shared
 * by reference between whoever sets them and whoever reads them; nothing is copied, validated or
 * converted. No call order is required. Some accessor names differ from their fields, so mapping
 * by property name and mapping by field name see different keys.
 */
package com.veltato.shopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class does not implement Serializable, although CashCouponBean and DataBean nested in
 * it do. A new instance has every reference field null and every int or long field 0 until a
 * setter runs. No equals or hashCode is declared, so two instances with identical contents still
 * compare unequal.
 */
public class ProductDetail {

    /**
     * A single CompareInfo, kept apart from the compare list of CompareBean below. The two types
     * share names such as out_url, shop_title and pay_price, but eplatform is a String here and an
     * int in CompareBean, so values cannot be copied across without conversion.
     */
    private CompareInfo compareInfo;
    private String notice_0;
    /**
     * Flags here (isVip, isNew, showW, isFavorite) are ints, not booleans, so any value passed to
     * a setter is stored as is with no range check, and an unset flag reads 0.
     */
    private int isVip;


    /**
     * A separate long from CashCouponBean.lt of the same name; each object keeps its own value,
     * and setting one never touches the other.
     */
    private long lt;
    private int isNew;
    private int showW;
    /**
     * Exposed through getMessageheader and setMessageheader with a lowercase h, so JavaBeans
     * introspection names the property messageheader while the field is messageHeader.
     */
    private MessageHeader messageHeader;
    /**
     * Exposed as getData and setData, so the property name is data while the field is item. Its
     * type is the nested ProductDetail.DataBean, not the AdBean.DataBean whose DirectBean the
     * coupon bean uses.
     */
    private DataBean item;
    /**
     * Exposed through isLiked and setLiked, so neither the field name nor the favourite wording
     * appears in the accessor names.
     */
    private int isFavorite;
    private List<CompareBean> compare;


    /**
     * These three lists, like compare above, stay null until set; callers that iterate them must
     * handle null as well as empty.
     */
    private List<BuyListBean> buyList;
    private List<CashCouponBean> cashCoupon;
    private List<CommentDetail> commentDetail;

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * what every other holder of this object sees.
     */
    public List<CommentDetail> getCommentDetail() {
        return commentDetail;
    }

    /**
     * Stores the caller's list reference; later changes the caller makes to that list show up here
     * as well.
     */
    public void setCommentDetail(List<CommentDetail> commentDetail) {
        this.commentDetail = commentDetail;
    }

    /**
     * Reads 0 until setLt is called, since long fields start at zero.
     */
    public long getLt() {
        return lt;
    }

    public void setLt(long lt) {
        this.lt = lt;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getShowW() {
        return showW;
    }

    public void setShowW(int showW) {
        this.showW = showW;
    }

    public CompareInfo getCompareInfo() {
        return compareInfo;
    }

    public void setCompareInfo(CompareInfo compareInfo) {
        this.compareInfo = compareInfo;
    }

    public String getNotice_0() {
        return notice_0;
    }

    public void setNotice_0(String notice_0) {
        this.notice_0 = notice_0;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public MessageHeader getMessageheader() {
        return messageHeader;
    }

    public void setMessageheader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    /**
     * Hands back the same DataBean instance each time, so edits to its fields are visible through
     * this object without calling setData again.
     */
    public DataBean getData() {
        return item;
    }

    public void setData(DataBean item) {
        this.item = item;
    }

    // favourite flag kept as an int, not a boolean
    public int isLiked() {
        return isFavorite;
    }

    /**
     * Because isLiked returns int, JavaBeans introspection does not count it as a getter, since an
     * is-prefixed read method must return boolean. A property named liked seen that way has only
     * this setter.
     */
    public void setLiked(int isFavorite) {
        this.isFavorite = isFavorite;
    }


    public List<CompareBean> getCompare() {
        return compare;
    }

    public void setCompare(List<CompareBean> compare) {
        this.compare = compare;
    }

    public List<BuyListBean> getBuyList() {
        return buyList;
    }

    public void setBuyList(List<BuyListBean> buyList) {
        this.buyList = buyList;
    }

    public List<CashCouponBean> getCashCoupon() {
        return cashCoupon;
    }

    public void setCashCoupon(List<CashCouponBean> cashCoupon) {
        this.cashCoupon = cashCoupon;
    }

    /**
     * Three String fields and no Serializable marker, unlike DataBean.CommentTag. It has no link
     * to DataBean's commentCommit or commentTags lists; the commentDetail list is filled
     * independently.
     */
    public static class CommentDetail {

        private String t1;
        private String img;
        private String name;

        public String getT1() {
            return t1;
        }

        public void setT1(String t1) {
            this.t1 = t1;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Every field is a String, including invalid and is_bj, so any flag test on them is a string
     * comparison. DataBean.invalid is an int, so moving a value between the two needs parsing one
     * way and formatting the other.
     */
    public static class CompareInfo {

        private String bj_m;
        private String bj_id;
        private String bj_pl;
        private String shop_title;
        private String img;
        private String invalid;
        private String is_bj;
        private String out_url;
        private String zk_price;
        private String eplatform;
        private String source;
        private String name;
        private String volumn30;
        private String id;
        private String volumn1;
        private String pay_price;
        private String short_title;

        public String getOut_url() {
            return out_url;
        }

        public void setOut_url(String out_url) {
            this.out_url = out_url;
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

        public String getShort_title() {
            return short_title;
        }

        public void setShort_title(String short_title) {
            this.short_title = short_title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getZk_price() {
            return zk_price;
        }

        public void setZk_price(String zk_price) {
            this.zk_price = zk_price;
        }

        public String getShop_title() {
            return shop_title;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        /**
         * Declared among the accessors but an ordinary instance field like the rest; its position
         * in the class changes nothing about how it is stored or read.
         */
        private String status;

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getEplatform() {
            return eplatform;
        }

        public void setEplatform(String eplatform) {
            this.eplatform = eplatform;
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

        public String getInvalid() {
            return invalid;
        }

        public void setInvalid(String invalid) {
            this.invalid = invalid;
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
    }

    /**
     * All five fields are Strings, including money, so arithmetic needs parsing first; Java's
     * parse methods throw on null or non-numeric text.
     */
    public static class BuyListBean {

        private String t1;
        private String money;
        private String t2;
        private String img;
        private String name;

        public String getT1() {
            return t1;
        }

        public void setT1(String t1) {
            this.t1 = t1;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getT2() {
            return t2;
        }

        public void setT2(String t2) {
            this.t2 = t2;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Declares no serialVersionUID, so the runtime computes one from the class structure; adding
     * or removing members changes it, and streams written before the change can no longer be read
     * back.
     */
    public static class CashCouponBean implements Serializable {

        private String earnMoney;
        private long lt;
        private String type_desc;
        /**
         * dataLink and url share the type AdBean.DataBean.DirectBean. For Java serialization of
         * this bean to succeed, each of them must be null or an instance of a serializable class,
         * or writing fails with NotSerializableException.
         */
        private AdBean.DataBean.DirectBean dataLink;
        private String name;
        private String cash;
        private String title;
        private String exp;
        /**
         * A real boolean, so isChoosed follows the boolean getter convention and an unset coupon
         * reads false.
         */
        private boolean choosed;
        private String coupon_id;
        private String type;
        private String desc;
        /**
         * Stored as a float, which holds integers exactly only up to 16777216; setNum(16777217f)
         * already reads back 16777216, and fractions such as 0.1 are approximated.
         */
        private float num;
        private String status;
        /**
         * exptime, usetime and exp are Strings while lt is a long; no conversion between them
         * happens in this class.
         */
        private String exptime;
        private String usetime;
        private AdBean.DataBean.DirectBean url;

        public AdBean.DataBean.DirectBean getUrl() {
            return url;
        }

        public void setUrl(AdBean.DataBean.DirectBean url) {
            this.url = url;
        }

        public String getEarnMoney() {
            return earnMoney;
        }

        public void setEarnMoney(String earnMoney) {
            this.earnMoney = earnMoney;
        }

        public long getLt() {
            return lt;
        }

        public void setLt(long lt) {
            this.lt = lt;
        }

        public String getType_desc() {
            return type_desc;
        }

        public void setType_desc(String type_desc) {
            this.type_desc = type_desc;
        }

        public AdBean.DataBean.DirectBean getDataLink() {
            return dataLink;
        }

        public void setDataLink(AdBean.DataBean.DirectBean dataLink) {
            this.dataLink = dataLink;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public float getNum() {
            return num;
        }

        public void setNum(float num) {
            this.num = num;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getExptime() {
            return exptime;
        }

        public void setExptime(String exptime) {
            this.exptime = exptime;
        }

        public String getUsetime() {
            return usetime;
        }

        public void setUsetime(String usetime) {
            this.usetime = usetime;
        }


    }

    /**
     * Serializable, and its nested types platForm, CommentTag and ShopInfoBean are also declared
     * Serializable. Whether an instance actually serializes still depends on the concrete List
     * classes stored in its list fields. No serialVersionUID is declared.
     */
    public static class DataBean implements Serializable {

        private String img;
        private String name;
        private String zk_price;
        private String volumn1;
        private String volumn30;
        private String coupon_price;
        private String coupon_total;
        private String coupon_remain;
        private String shop_title;
        private String seller_id;
        /**
         * The only String field here with a non-null starting value: an unset bean returns "0",
         * but setReturn_cash(null) replaces it with null.
         */
        private String return_cash = "0";
        private String pay_price;
        private String need_price;
        private String out_url;
        private List<String> coupon_period;
        private String price_comment;
        private String id;
        private String eplatform;
        private String tag_id;
        /**
         * discount and share_price are doubles starting at 0.0, while the price fields around them
         * are Strings; an unset value and a real zero cannot be told apart.
         */
        private double discount;
        private String need_bj;
        private String is_zero_activity;
        /**
         * An int here but a String in CompareInfo; an unset bean reads 0.
         */
        private int invalid;
        private double share_price;
        private List<String> commentCommit;
        private List<CommentTag> commentTags;
        private String commentTotal;
        private ShopInfoBean shop_info;
        /**
         * Each entry pairs a String eplatform with a String price, so comparing prices across
         * entries requires parsing each one.
         */
        private List<platForm> price_compare;
        /**
         * The three image lists are independent references and stay null until their setters run;
         * none is derived from img.
         */
        private List<String> masterImageList;
        private List<String> posterImageList;
        private List<String> detailImageList;
        private String zsh_coupon;

        public String getZsh_coupon() {
            return zsh_coupon;
        }

        public void setZsh_coupon(String zsh_coupon) {
            this.zsh_coupon = zsh_coupon;
        }


        private String double_text;

        public String getDouble_text() {
            return double_text;
        }

        public void setDouble_text(String double_text) {
            this.double_text = double_text;
        }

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

        public ShopInfoBean getShop_info() {
            return shop_info;
        }

        public void setShop_info(ShopInfoBean shop_info) {
            this.shop_info = shop_info;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public String getNeed_bj() {
            return need_bj;
        }

        public void setNeed_bj(String need_bj) {
            this.need_bj = need_bj;
        }

        public String getIs_zero_activity() {
            return is_zero_activity;
        }

        public void setIs_zero_activity(String is_zero_activity) {
            this.is_zero_activity = is_zero_activity;
        }

        public int getInvalid() {
            return invalid;
        }

        public void setInvalid(int invalid) {
            this.invalid = invalid;
        }

        public double getShare_price() {
            return share_price;
        }

        public void setShare_price(double share_price) {
            this.share_price = share_price;
        }

        public List<String> getCommentCommit() {
            return commentCommit;
        }

        public void setCommentCommit(List<String> commentCommit) {
            this.commentCommit = commentCommit;
        }

        public List<CommentTag> getCommentTags() {
            return commentTags;
        }

        public void setCommentTags(List<CommentTag> commentTags) {
            this.commentTags = commentTags;
        }

        public String getCommentTotal() {
            return commentTotal;
        }

        public void setCommentTotal(String commentTotal) {
            this.commentTotal = commentTotal;
        }

        public List<String> getCoupon_period() {
            return coupon_period;
        }

        public String getPrice_comment() {
            return price_comment;
        }

        public void setPrice_comment(String price_comment) {
            this.price_comment = price_comment;
        }

        public void setCoupon_period(List<String> coupon_period) {
            this.coupon_period = coupon_period;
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

        public String getEplatform() {
            return eplatform;
        }

        public void setEplatform(String eplatform) {
            this.eplatform = eplatform;
        }

        public String getZk_price() {
            return zk_price;
        }

        public void setZk_price(String zk_price) {
            this.zk_price = zk_price;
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

        public String getCoupon_price() {
            return coupon_price;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public String getCoupon_total() {
            return coupon_total;
        }

        public void setCoupon_total(String coupon_total) {
            this.coupon_total = coupon_total;
        }

        public String getCoupon_remain() {
            return coupon_remain;
        }

        public void setCoupon_remain(String coupon_remain) {
            this.coupon_remain = coupon_remain;
        }

        public String getShop_title() {
            return shop_title;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getReturn_cash() {
            return return_cash;
        }

        public void setReturn_cash(String return_cash) {
            this.return_cash = return_cash;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getNeed_price() {
            return need_price;
        }

        public void setNeed_price(String need_price) {
            this.need_price = need_price;
        }

        public List<platForm> getPrice_compare() {
            return price_compare;
        }

        public void setPrice_compare(List<platForm> price_compare) {
            this.price_compare = price_compare;
        }

        public List<String> getMasterImageList() {
            return masterImageList;
        }

        public void setMasterImageList(List<String> masterImageList) {
            this.masterImageList = masterImageList;
        }

        public List<String> getDetailImageList() {
            return detailImageList;
        }

        public void setDetailImageList(List<String> detailImageList) {
            this.detailImageList = detailImageList;
        }

        public List<String> getPosterImageList() {
            return posterImageList;
        }

        public void setPosterImageList(List<String> posterImageList) {
            this.posterImageList = posterImageList;
        }


        /**
         * A lowercase class name, so code that refers to it must use exactly DataBean.platForm.
         */
        public static class platForm implements Serializable {

            private String eplatform;
            private String price;

            public String getEplatform() {
                return eplatform;
            }

            public void setEplatform(String eplatform) {
                this.eplatform = eplatform;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * count and weight are Strings, so ordering tags by them as text is lexical: "10" sorts
         * before "9". Numeric ordering needs parsing.
         */
        public static class CommentTag implements Serializable {

            private String count;
            private String weight;
            private String id;
            private String tag;
            /**
             * A boolean read through isPosi, defaulting to false when unset.
             */
            private boolean posi;

            public boolean isPosi() {
                return posi;
            }

            public void setPosi(boolean posi) {
                this.posi = posi;
            }


            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }


        }

        /**
         * Three scores are doubles and the three matching _comp fields are Strings; nothing here
         * keeps a score and its _comp text consistent.
         */
        public static class ShopInfoBean implements Serializable {
            private String id;
            private String name;
            private String eplatform;
            private String icon;
            private String title;
            private String desc;
            /**
             * Scores start at 0.0, so a shop never scored reads the same as one scored zero.
             */
            private double item_score;
            private double service_score;
            private double delivery_score;
            private String item_comp;
            private String service_comp;
            private String delivery_comp;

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

            public String getEplatform() {
                return eplatform;
            }

            public void setEplatform(String eplatform) {
                this.eplatform = eplatform;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public double getItem_score() {
                return item_score;
            }

            public void setItem_score(double item_score) {
                this.item_score = item_score;
            }

            public double getService_score() {
                return service_score;
            }

            public void setService_score(double service_score) {
                this.service_score = service_score;
            }

            public double getDelivery_score() {
                return delivery_score;
            }

            public void setDelivery_score(double delivery_score) {
                this.delivery_score = delivery_score;
            }

            public String getItem_comp() {
                return item_comp;
            }

            public void setItem_comp(String item_comp) {
                this.item_comp = item_comp;
            }

            public String getService_comp() {
                return service_comp;
            }

            public void setService_comp(String service_comp) {
                this.service_comp = service_comp;
            }

            public String getDelivery_comp() {
                return delivery_comp;
            }

            public void setDelivery_comp(String delivery_comp) {
                this.delivery_comp = delivery_comp;
            }
        }
    }

    /**
     * Not Serializable, unlike the DataBean types; it is held only through the outer compare list.
     */
    public static class CompareBean {

        /**
         * eplatform starts at 1 while platform starts at 0, so a freshly built CompareBean already
         * reports eplatform 1 before any setter runs.
         */
        private int eplatform = 1;
        private int platform;
        private String name;
        /**
         * An int that reads 0 until set; any value is stored unchecked.
         */
        private int is_reg;
        /**
         * price and pay_price are both Strings with no link between them; setting one leaves the
         * other unchanged.
         */
        private String price;
        private String shop;

        private String out_url;
        private String shop_title;
        private String pay_price;
        private String source;

        public String getOut_url() {
            return out_url;
        }

        public void setOut_url(String out_url) {
            this.out_url = out_url;
        }

        public String getShop_title() {
            return shop_title;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getEplatform() {
            return eplatform;
        }

        public void setEplatform(int eplatform) {
            this.eplatform = eplatform;
        }


        /**
         * The only camelCase field in this class, so its property name is itemId while its
         * siblings keep underscores, such as out_url.
         */
        private String itemId;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }


        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_reg() {
            return is_reg;
        }

        public void setIs_reg(int is_reg) {
            this.is_reg = is_reg;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Returns the shop String, which is separate from shop_title; the two are set
         * independently.
         */
        public String getShop() {
            return shop;
        }

        public void setShop(String shop) {
            this.shop = shop;
        }
    }

}

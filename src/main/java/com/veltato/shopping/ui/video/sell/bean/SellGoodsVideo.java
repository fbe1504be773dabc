/*
 * Holds one video record together with one product record, so that both can be handed between
 * Android components through a Parcel or through Java serialization. The outer class keeps the
 * video fields plus two boolean flags, and the nested GoodsInfo keeps the product fields and a
 * list of coupon periods. For parceling, each class's writeToParcel writes its fields in a fixed
 * order, and its protected Parcel constructor reads them back in that same order. Android reaches
 * that constructor through the class's CREATOR. The outer write step nests the product record with
 * writeParcelable, and the outer read step rebuilds it through GoodsInfo's own CREATOR.
 */
package com.veltato.shopping.ui.video.sell.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Implements two independent transport paths. Any new field must be added to writeToParcel and to
 * the Parcel constructor at the same position, or it is silently dropped when parceled. Java
 * serialization also walks goods_info, so GoodsInfo must stay Serializable or serializing this
 * object throws NotSerializableException.
 */
public class SellGoodsVideo implements Parcelable, Serializable {

    private String id;
    private String goods_id;
    private String item_id;
    private String dy_video_url;
    /**
     * Primitive counts default to 0 on a new instance and travel as plain ints in the Parcel, so
     * they cannot carry a null.
     */
    private int dy_video_like_count;
    private int dy_video_share_count;
    private String dy_video_title;
    private String first_frame;
    private String eb_status;
    private String eb_create_time;
    private String eb_update_time;
    /**
     * May be null: writeParcelable writes a null marker in that case, and readParcelable then
     * returns null, so callers must check before using it.
     */
    private GoodsInfo goods_info;

    /**
     * The two flags below are plain local state that no other field controls; both start false and
     * are parceled as single bytes.
     */
    private boolean videoLike;//视频是否点赞
    private boolean showGoodsCard;//是否展示卡片

    public boolean isVideoLike() {
        return videoLike;
    }

    /**
     * Changes only the flag; dy_video_like_count is not adjusted here, so any count shown next to
     * it must be updated separately.
     */
    public void setVideoLike(boolean videoLike) {
        this.videoLike = videoLike;
    }

    public boolean isShowGoodsCard() {
        return showGoodsCard;
    }

    public void setShowGoodsCard(boolean showGoodsCard) {
        this.showGoodsCard = showGoodsCard;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getDy_video_url() {
        return dy_video_url;
    }

    public void setDy_video_url(String dy_video_url) {
        this.dy_video_url = dy_video_url;
    }

    public int getDy_video_like_count() {
        return dy_video_like_count;
    }

    public void setDy_video_like_count(int dy_video_like_count) {
        this.dy_video_like_count = dy_video_like_count;
    }

    public int getDy_video_share_count() {
        return dy_video_share_count;
    }

    public void setDy_video_share_count(int dy_video_share_count) {
        this.dy_video_share_count = dy_video_share_count;
    }

    public String getDy_video_title() {
        return dy_video_title;
    }

    public void setDy_video_title(String dy_video_title) {
        this.dy_video_title = dy_video_title;
    }

    public String getFirst_frame() {
        return first_frame;
    }

    public void setFirst_frame(String first_frame) {
        this.first_frame = first_frame;
    }

    public String getEb_status() {
        return eb_status;
    }

    public void setEb_status(String eb_status) {
        this.eb_status = eb_status;
    }

    public String getEb_create_time() {
        return eb_create_time;
    }

    public void setEb_create_time(String eb_create_time) {
        this.eb_create_time = eb_create_time;
    }

    public String getEb_update_time() {
        return eb_update_time;
    }

    public void setEb_update_time(String eb_update_time) {
        this.eb_update_time = eb_update_time;
    }

    public GoodsInfo getGoods_info() {
        return goods_info;
    }

    /**
     * Stores the given reference as is, so later changes to that GoodsInfo object are seen through
     * this record.
     */
    public void setGoods_info(GoodsInfo goods_info) {
        this.goods_info = goods_info;
    }

    /**
     * Static nested type, so it holds no reference to an enclosing SellGoodsVideo and can be
     * parceled or serialized alone.
     */
    public static class GoodsInfo implements Parcelable, Serializable {
        private String id;
        private String name;
        private String short_title;
        private String status;
        private int eplatform;
        private String shop_title;
        private String item_iid;
        private String seller_id;
        private String srcsite;
        /**
         * Unlike most price-like fields here, this one is a double and is parceled with
         * writeDouble/readDouble, so its read and write calls must stay the double variants.
         */
        private double zk_price;
        private String volumn1;
        private String volumn30;
        private String commission_price;
        private String coupon_id;
        private String coupon_price;
        private String coupon_total;
        private String coupon_remain;
        private String coupon_time_start;
        private String coupon_time_end;
        private String origin_coupon_price;
        private String time_import;
        private String price_compare;
        /**
         * The int fields in this class travel with writeInt/readInt; turning one into a String
         * would need both sides changed together.
         */
        private int coupon_volumn;
        private String pay_price;
        private String return_cash;
        private int share_price;
        private String need_price;
        private String img;
        private String img_lc;
        private int invalid;
        private String long_title;
        private String discount;
        /**
         * Parceled with writeStringList and rebuilt by createStringArrayList; a null list is
         * written as a length of -1 and read back as null.
         */
        private List<String> coupon_period;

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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getEplatform() {
            return eplatform;
        }

        public void setEplatform(int eplatform) {
            this.eplatform = eplatform;
        }

        public String getShop_title() {
            return shop_title;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public String getItem_iid() {
            return item_iid;
        }

        public void setItem_iid(String item_iid) {
            this.item_iid = item_iid;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getSrcsite() {
            return srcsite;
        }

        public void setSrcsite(String srcsite) {
            this.srcsite = srcsite;
        }

        public double getZk_price() {
            return zk_price;
        }

        public void setZk_price(double zk_price) {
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

        public String getCommission_price() {
            return commission_price;
        }

        public void setCommission_price(String commission_price) {
            this.commission_price = commission_price;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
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

        public String getCoupon_time_start() {
            return coupon_time_start;
        }

        public void setCoupon_time_start(String coupon_time_start) {
            this.coupon_time_start = coupon_time_start;
        }

        public String getCoupon_time_end() {
            return coupon_time_end;
        }

        public void setCoupon_time_end(String coupon_time_end) {
            this.coupon_time_end = coupon_time_end;
        }

        public String getOrigin_coupon_price() {
            return origin_coupon_price;
        }

        public void setOrigin_coupon_price(String origin_coupon_price) {
            this.origin_coupon_price = origin_coupon_price;
        }

        public String getTime_import() {
            return time_import;
        }

        public void setTime_import(String time_import) {
            this.time_import = time_import;
        }

        public String getPrice_compare() {
            return price_compare;
        }

        public void setPrice_compare(String price_compare) {
            this.price_compare = price_compare;
        }

        public int getCoupon_volumn() {
            return coupon_volumn;
        }

        public void setCoupon_volumn(int coupon_volumn) {
            this.coupon_volumn = coupon_volumn;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getReturn_cash() {
            return return_cash;
        }

        public void setReturn_cash(String return_cash) {
            this.return_cash = return_cash;
        }

        public int getShare_price() {
            return share_price;
        }

        public void setShare_price(int share_price) {
            this.share_price = share_price;
        }

        public String getNeed_price() {
            return need_price;
        }

        public void setNeed_price(String need_price) {
            this.need_price = need_price;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg_lc() {
            return img_lc;
        }

        public void setImg_lc(String img_lc) {
            this.img_lc = img_lc;
        }

        public int getInvalid() {
            return invalid;
        }

        public void setInvalid(int invalid) {
            this.invalid = invalid;
        }

        public String getLong_title() {
            return long_title;
        }

        public void setLong_title(String long_title) {
            this.long_title = long_title;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public List<String> getCoupon_period() {
            // Returns the stored list itself, not a copy, so a caller that edits it changes this
            // object.
            return coupon_period;
        }

        public void setCoupon_period(List<String> coupon_period) {
            this.coupon_period = coupon_period;
        }

        @Override
        public int describeContents() {
            // Returns 0 because none of the fields is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of these writes is the wire format. If, for example, name and short_title
            // were swapped here but not in the constructor, each would be read into the other with
            // no error. If an int write were moved past a string write, every later field would be
            // misread.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.short_title);
            dest.writeString(this.status);
            dest.writeInt(this.eplatform);
            dest.writeString(this.shop_title);
            dest.writeString(this.item_iid);
            dest.writeString(this.seller_id);
            dest.writeString(this.srcsite);
            dest.writeDouble(this.zk_price);
            dest.writeString(this.volumn1);
            dest.writeString(this.volumn30);
            dest.writeString(this.commission_price);
            dest.writeString(this.coupon_id);
            dest.writeString(this.coupon_price);
            dest.writeString(this.coupon_total);
            dest.writeString(this.coupon_remain);
            dest.writeString(this.coupon_time_start);
            dest.writeString(this.coupon_time_end);
            dest.writeString(this.origin_coupon_price);
            dest.writeString(this.time_import);
            dest.writeString(this.price_compare);
            dest.writeInt(this.coupon_volumn);
            dest.writeString(this.pay_price);
            dest.writeString(this.return_cash);
            dest.writeInt(this.share_price);
            dest.writeString(this.need_price);
            dest.writeString(this.img);
            dest.writeString(this.img_lc);
            dest.writeInt(this.invalid);
            dest.writeString(this.long_title);
            dest.writeString(this.discount);
            // Last entry, matching the final read in the Parcel constructor.
            dest.writeStringList(this.coupon_period);
        }

        /**
         * Leaves every reference field null and every number 0, for callers that fill the object
         * through setters.
         */
        public GoodsInfo() {
        }

        /**
         * Called only from CREATOR; each line must use the same read type and position as the
         * matching write in writeToParcel.
         */
        protected GoodsInfo(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.short_title = in.readString();
            this.status = in.readString();
            this.eplatform = in.readInt();
            this.shop_title = in.readString();
            this.item_iid = in.readString();
            this.seller_id = in.readString();
            this.srcsite = in.readString();
            this.zk_price = in.readDouble();
            this.volumn1 = in.readString();
            this.volumn30 = in.readString();
            this.commission_price = in.readString();
            this.coupon_id = in.readString();
            this.coupon_price = in.readString();
            this.coupon_total = in.readString();
            this.coupon_remain = in.readString();
            this.coupon_time_start = in.readString();
            this.coupon_time_end = in.readString();
            this.origin_coupon_price = in.readString();
            this.time_import = in.readString();
            this.price_compare = in.readString();
            this.coupon_volumn = in.readInt();
            this.pay_price = in.readString();
            this.return_cash = in.readString();
            this.share_price = in.readInt();
            this.need_price = in.readString();
            this.img = in.readString();
            this.img_lc = in.readString();
            this.invalid = in.readInt();
            this.long_title = in.readString();
            this.discount = in.readString();
            // Produces a new ArrayList holding the parceled strings, or null when the writer had a
            // null list.
            this.coupon_period = in.createStringArrayList();
        }

        /**
         * Android looks up a public static field named CREATOR by reflection when readParcelable
         * rebuilds a GoodsInfo, so this field's name and modifiers must not change.
         */
        public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
            @Override
            public GoodsInfo createFromParcel(Parcel source) {
                return new GoodsInfo(source);
            }

            @Override
            public GoodsInfo[] newArray(int size) {
                // Returns an array of the given size filled with nulls, which the Parcel fills
                // when it reads an array of this type.
                return new GoodsInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither this class nor the nested GoodsInfo holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the video fields in the order the Parcel constructor expects them. The two flags
        // follow as bytes, and the nested product record comes last.
        dest.writeString(this.id);
        dest.writeString(this.goods_id);
        dest.writeString(this.item_id);
        dest.writeString(this.dy_video_url);
        dest.writeInt(this.dy_video_like_count);
        dest.writeInt(this.dy_video_share_count);
        dest.writeString(this.dy_video_title);
        dest.writeString(this.first_frame);
        dest.writeString(this.eb_status);
        dest.writeString(this.eb_create_time);
        dest.writeString(this.eb_update_time);
        // Each boolean takes one byte, 1 for true and 0 for false. For example, videoLike true
        // with showGoodsCard false writes the bytes 1 then 0.
        dest.writeByte(this.videoLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showGoodsCard ? (byte) 1 : (byte) 0);
        // Writes the class name of goods_info and then calls its own writeToParcel with the same
        // flags. A null value is written as a null marker instead.
        dest.writeParcelable(this.goods_info, flags);
    }

    /**
     * Leaves every field at its default: strings and goods_info null, counts 0, flags false.
     */
    public SellGoodsVideo() {
    }

    /**
     * Used only by CREATOR; the reads must mirror writeToParcel one for one, since the Parcel
     * carries no field names.
     */
    protected SellGoodsVideo(Parcel in) {
        this.id = in.readString();
        this.goods_id = in.readString();
        this.item_id = in.readString();
        this.dy_video_url = in.readString();
        this.dy_video_like_count = in.readInt();
        this.dy_video_share_count = in.readInt();
        this.dy_video_title = in.readString();
        this.first_frame = in.readString();
        this.eb_status = in.readString();
        this.eb_create_time = in.readString();
        this.eb_update_time = in.readString();
        // Reads any nonzero byte as true, so only the 0 written for false gives false.
        this.videoLike = in.readByte() != 0;
        this.showGoodsCard = in.readByte() != 0;
        // Passes GoodsInfo's class loader so the class name written by writeParcelable can be
        // resolved and its CREATOR found; a null marker yields null here.
        this.goods_info = in.readParcelable(GoodsInfo.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild a SellGoodsVideo from a Parcel; it is found by the name
     * CREATOR, so it must stay public static final.
     */
    public static final Creator<SellGoodsVideo> CREATOR = new Creator<SellGoodsVideo>() {
        @Override
        public SellGoodsVideo createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which performs every read in order.
            return new SellGoodsVideo(source);
        }

        @Override
        public SellGoodsVideo[] newArray(int size) {
            // Allocates an array of nulls of the requested size for the Parcel to fill when it
            // reads an array of this type.
            return new SellGoodsVideo[size];
        }
    };
}

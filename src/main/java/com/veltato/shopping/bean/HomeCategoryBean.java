package com.veltato.shopping.bean;

import java.io.Serializable;
import java.util.List;

public class HomeCategoryBean {
    private MessageHeader messageHeader;
    private List<ListBean> list;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        /**
         * Set when the module comes with data of its own (has_data 1 fetches it from param.api).
         */
        public Double11Data datas;

        private String type;
        private String title;
        private int has_data;
        private List<DataBean> data;
        private ParamBean param;
        private AdBean.DataBean.DirectBean url;
        private boolean cache;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getHas_data() {
            return has_data;
        }

        public void setHas_data(int has_data) {
            this.has_data = has_data;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        public AdBean.DataBean.DirectBean getUrl() {
            return url;
        }

        public void setUrl(AdBean.DataBean.DirectBean url) {
            this.url = url;
        }

        public boolean isCache() {
            return cache;
        }

        public void setCache(boolean cache) {
            this.cache = cache;
        }

        public static class ParamBean implements Serializable {
            private String api;

            public String getApi() {
                return api;
            }

            public void setApi(String api) {
                this.api = api;
            }
        }

        public static class DataBean implements Serializable {
            private String id;
            private String name;
            private String img;
            private String title;
            private String head_img;
            private String pv;
            private String hi;
            private String text;
            private String package_name;
            private String kw;
            private int type;
            private AdBean.DataBean.DirectBean url;
            private boolean ifChoosed;
            private long lt;
            private List<GoodsListBean> goods_list;
            private ProductListBean.ProductBean goods_info;
            private String coupon_price;
            private String is_bj;
            private String bj_id;
            private String bj_pl;
            private String bj_m;
            private String return_cash;
            private String shop_title;
            private String eplatform;
            private String pay_price;
            private String need_price;
            private String zk_price;
            private String volumn30;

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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getPv() {
                return pv;
            }

            public void setPv(String pv) {
                this.pv = pv;
            }

            public String getHi() {
                return hi;
            }

            public void setHi(String hi) {
                this.hi = hi;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getPackage_name() {
                return package_name;
            }

            public void setPackage_name(String package_name) {
                this.package_name = package_name;
            }

            public String getKw() {
                return kw;
            }

            public void setKw(String kw) {
                this.kw = kw;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public AdBean.DataBean.DirectBean getUrl() {
                return url;
            }

            public void setUrl(AdBean.DataBean.DirectBean url) {
                this.url = url;
            }

            public boolean isIfChoosed() {
                return ifChoosed;
            }

            public void setIfChoosed(boolean ifChoosed) {
                this.ifChoosed = ifChoosed;
            }

            public long getLt() {
                return lt;
            }

            public void setLt(long lt) {
                this.lt = lt;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            public ProductListBean.ProductBean getGoods_info() {
                return goods_info;
            }

            public void setGoods_info(ProductListBean.ProductBean goods_info) {
                this.goods_info = goods_info;
            }

            public String getCoupon_price() {
                return coupon_price;
            }

            public void setCoupon_price(String coupon_price) {
                this.coupon_price = coupon_price;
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

            public String getReturn_cash() {
                return return_cash;
            }

            public void setReturn_cash(String return_cash) {
                this.return_cash = return_cash;
            }

            public String getShop_title() {
                return shop_title;
            }

            public void setShop_title(String shop_title) {
                this.shop_title = shop_title;
            }

            public String getEplatform() {
                return eplatform;
            }

            public void setEplatform(String eplatform) {
                this.eplatform = eplatform;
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

            public String getZk_price() {
                return zk_price;
            }

            public void setZk_price(String zk_price) {
                this.zk_price = zk_price;
            }

            public String getVolumn30() {
                return volumn30;
            }

            public void setVolumn30(String volumn30) {
                this.volumn30 = volumn30;
            }

            /**
             * One item of a flash-sale slot on the home page.
             */
            public static class GoodsListBean extends ProductBeanNew {

            }
        }
    }
}

/*
 * Serializable holder for lb entries, three colour strings, an image with its link target and an
 * mb block of coupon entries. Each nested class declared here is also Serializable, since Java
 * serialization fails on a field object that is not.
 */
package com.veltato.shopping.bean;

import java.io.Serializable;
import java.util.List;

public class Double11Data implements Serializable{
    public List<HomeCategoryBean.ListBean.DataBean> lb;

    public String sColor;

    public String cColor;

    public String eColor;

    public DoubleImg img;

    public DoubleMb mb;

    public static class DoubleCouponList implements Serializable{
        public String img;
        public String amount;
        public String time;
        public String coupon_id;
        public int status;
        /**
         * couponType and unit start with default text, which stays unless a value is assigned.
         */
        public String couponType = "定额券";
        public String unit = "¥";
    }

    public static class DoubleMb implements Serializable{
        public String t;
        public List<DoubleCouponList> list;
    }

    public static class DoubleImg implements Serializable{
        public String img;
        public AdBean.DataBean.DirectBean url;
    }


}

/*
 * Public-field holder for a link, an Info block with has_next, lt and product items, and a message
 * header.
 */
package com.veltato.shopping.bean;

import java.util.List;

public class IsNewUserBean {

    public AdBean.DataBean.DirectBean url;
    public IsNewUserBean.Info info;
    public MessageHeader messageHeader;


    public static class Info {

        public int has_next;
        public int lt;
        public List<ProductListBean.ProductBean> items;


    }

}

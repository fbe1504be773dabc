/*
 * Holds one int type value, given at construction.
 */
package com.veltato.shopping.bean;

public class NewsRefreshtBean {
    public int type;

    public NewsRefreshtBean(int type) {
        this.type = type;
    }
}

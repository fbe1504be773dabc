/*
 * Carries a price string and an image string, both set through the constructor.
 */
package com.veltato.shopping.bean;

public class MainCartPopupEvent {

    public MainCartPopupEvent(String price, String img) {
        this.price = price;
        this.img = img;
    }


    public String price; //价格
    public String img; //图片
}

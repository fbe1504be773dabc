/*
 * Groups one platform's goods with a select flag, a price and its platfromName.
 */
package com.veltato.shopping.bean;

import java.util.List;

public class ParityPlatform {

    public boolean select;
    public float price;
    public String platfromName;
    public List<ParityPlatformGoods> goodsList;
}

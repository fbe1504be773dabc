/*
 * Each product-detail module constant's string equals its own identifier, so getName matches
 * name() until setName replaces it. Because an enum constant exists only once, that change is then
 * seen process-wide.
 */
package com.veltato.shopping.common.constants;

public enum ProductDetailModuleName {

    category("category"), clipeBoard("clipeBoard"), couponlist("couponlist"), push("push")
    , detailRecommend("detailRecommend"), historyScan("historyScan"), searchResult("searchResult")
    , shopInfo("shopInfo"), h5buySuccess("h5buySuccess"), lowrice("lowrice"), hotsale("hotsale")
    , zhuanti("zhuanti"), videolist("videolist"), limitbuy("limitbuy"), compareAll("compareAll")
    , singleVideo("singleVideo"), zq("zq"), double11H5("double11H5");
    /**
     * Mutable through setName, so it can later differ from the identifier the constant was
     * declared with.
     */
    private String name;
    ProductDetailModuleName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

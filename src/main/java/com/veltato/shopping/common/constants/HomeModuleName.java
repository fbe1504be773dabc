/*
 * Gives each home-screen module constant a numeric code string from "1" to "22", with no constant
 * holding "9". Because setName changes an enum constant, and each constant exists only once, a new
 * name is seen everywhere the constant is used.
 */
package com.veltato.shopping.common.constants;

public enum HomeModuleName {
    bigbanner("1"), jingang("2"), tinybanner("3"), limitSale("4")
    , blockTopic("5"), saletop("6"), tweet("7"), guessyoulike("8")
    , refresh("10"), search("11"), flexibility_item("12"), push("13"), ad("14")
    , zq("15"), tsksdk("16"), double11topimg("17"), double11center("18")
    , double11bottom("19"), adredwallet("20"), webview("21"), splash("22")
    ;
    /**
     * Not final, so setName can overwrite the code given in the constructor.
     */
    private String name;

    HomeModuleName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

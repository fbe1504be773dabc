package com.veltato.shopping.bean;

/**
 * An EventBus message: type says what happened (1 login, 2 logout, 3 nickname, 4 avatar, 6 phone
 * bound, 7 withdrawal, 13 session expired, 14 guest session, 15 coupons changed), changeData carries
 * the new value where there is one.
 */
public class EventBusBean {
    private int type;
    private String changeData;

    public EventBusBean(int type) {
        this.type = type;
    }

    public EventBusBean(int type, String changeData) {
        this.type = type;
        this.changeData = changeData;
    }

    public int getType() {
        return type;
    }

    public String getChangeData() {
        return changeData;
    }
}

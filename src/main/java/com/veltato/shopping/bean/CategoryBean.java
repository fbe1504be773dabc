package com.veltato.shopping.bean;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    private int cid;
    private String name;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
